/*
 * Enumerates the app builds the program can run as, and derives from the chosen constant its
 * device vendor lists, brand strings, storage folder, unlock rules and feature switches. Each
 * constant gets a numeric code from its constructors through a shared counter. Many methods
 * instead switch on ordinal(), so code and ordinal differ: APP_ID_X_SURVEY_F has code 0 and
 * ordinal 1. Unlock and compatibility answers combine getProductGroup and getVendorCode with flag
 * values read from SoftwareSettings. Several list and string methods also read AppContext, so
 * their result can change at run time, while getCurrentApp holds the one static selection.
 */
package com.melvilor.base;

import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.command.SurveyMode;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.splash.MainMenuType;
import com.south.survx.R;
import java.util.ArrayList;

/**
 * The switches in this enum match on ordinal(), so inserting, removing or reordering a constant
 * changes which app each numbered case selects. New constants belong at the end.
 *
 *
 * Identifies one app build. Each constant maps to a storage folder through getFolderName and to an
 * Android name through getAndroidName. Both methods only switch on this and return string
 * literals, so they never return null and never throw.
 */
public enum AppId
{
	/**
	 * Ordinal 0 with code -1. The int constructor then sets the shared counter to 0. Because of
	 * this first constant, every ordinal literal in the switches below is one higher than the
	 * matching code from getTypeCode for the constants up to APP_ID_SURVEY_ALLYNAV_TBNET.
	 */
	APP_ID_UNKNOWN		(-1),
	
	/**
	 * Code 0, ordinal 1. Its constructor leaves the counter at 1, so the no-argument constants
	 * that follow take 1, 2, 3 and so on. From here through APP_ID_SURVEY_ALLYNAV_TBNET, each
	 * constant's code equals its ordinal minus one.
	 */
	APP_ID_X_SURVEY_F	(0),
	
	/**
	 * Takes code 1 from IdCounter and leaves the counter at 2. The run continues one by one down
	 * to APP_ID_SURVEY_ALLYNAV_TBNET, which ends with code 99 and ordinal 100.
	 */
	APP_ID_X_SURVEY_LOGO,
	APP_ID_X_SURVEY,
	APP_ID_SURVEY_CARTOCAD,
	APP_ID_SURVEY_SOUTH_FIELD_PRO,
	/**
	 * Ordinal 8, code 7. No case of listFactoryTypes names it, so it reaches that switch's default
	 * and gets GEO then OTHER. getChannel and getAndroidName also give it their default values.
	 */
	APP_ID_SURVEY_SOUTH_SURVX,
	APP_ID_SURVEY_LOGO_FIELD_PRO,
	APP_ID_SURVEY_SOUTH_SVNDING,
	APP_ID_SURVEY_ALLYNAV,
	APP_ID_SURVEY_DEVECENT,
	APP_ID_SURVEY_SUNNAV,
	APP_ID_SURVEY_SOUTH_GEOPAD,
	APP_ID_SURVEY_SINGULAR_PAD,
	APP_ID_SURVEY_ALPHA_SURPRO,
	APP_ID_SURVEY_ART_GEO,
	APP_ID_SURVEY_FOR_GEO,
	APP_ID_SURVEY_ALPHA_SURPRO_G,
	APP_ID_SURVEY_GINTEC,
	APP_ID_SURVEY_TAIXUAN,
	APP_ID_SURVEY_ALLYNAV_LOGO,
	APP_ID_SURVEY_SUNNAV_QX,
	APP_ID_SURVEY_TOKNAV,
	APP_ID_SURVEY_ZX_MERIDIAN,
	APP_ID_SURVEY_ALPHA_TRUST,
	APP_ID_SURVEY_ALPHA_HORIZON,
	APP_ID_SURVEY_CLOUD_MAP,
	APP_ID_SURVEY_PING_GIS,
	APP_ID_SURVEY_TERSUS,
	APP_ID_SURVEY_GEO_POSITION,
	APP_ID_SURVEY_FENNEL_CONSTRUCT,
	APP_ID_SURVEY_MERIDIAN,
	APP_ID_SURVEY_XFIELD,
	APP_ID_SURVEY_GOOD_SURVEY,
	APP_ID_SURVEY_PENTAX,
	APP_ID_SURVEY_DI_MAP,
	APP_ID_SURVEY_ALPHA_SURVPAL,
	APP_ID_SURVEY_GZG_GNSS,
	APP_ID_SURVEY_ZX_GEOSURVEY,
	APP_ID_SURVEY_ZX_NAVIGO,
	APP_ID_SURVEY_VERTAX_NAV,
	APP_ID_SURVEY_GEOFIX,
	APP_ID_SURVEY_TAIXUAN_GONGTU,
	APP_ID_SURVEY_FIELDER,
	APP_ID_SURVEY_K_PAD,
	APP_ID_SURVEY_ZX_KPL_SURVEY,
	APP_ID_SURVEY_GEODEX,
	APP_ID_SURVEY_GEOMATOS,
	APP_ID_SURVEY_ALPHA_LEVEL_PRO,
	APP_ID_SURVEY_QXWZ,
	APP_ID_SURVEY_TAIXUAN_KPL,
	APP_ID_SURVEY_SUPER_SURVEY,
	APP_ID_SURVEY_PILOT_SURV,
	APP_ID_SURVEY_TAIXUAN_JINGDIAN,
	APP_ID_SURVEY_MERIDIAN_NFIELD,
	APP_ID_SURVEY_TERSUS_BEIDOU,
	APP_ID_SURVEY_GEO_POSITION_MUYA,
	APP_ID_SURVEY_GUOQING_SURMAP,
	APP_ID_SURVEY_DI_MAP_TJ,
	APP_ID_SURVEY_TAIXUAN_HUASI,
	APP_ID_SURVEY_ZX_FIELD_MAPPER,
	APP_ID_SURVEY_FOIF_SURV_STAR,
	APP_ID_SURVEY_ALLYNAV_GEOCELL,
	APP_ID_SURVEY_SURMAP_LOGO,
	APP_ID_SURVEY_GEO_POSITION_LAYCOM,
	APP_ID_SURVEY_TOOL_TS,
	APP_ID_SURVEY_INFI_SURVEY,
	APP_ID_SURVEY_TX_INFI_SURVEY,
	APP_ID_SURVEY_TX_INPAD,
	APP_ID_SURVEY_DI_MAP_GZG,
	APP_ID_SURVEY_TX_APEK_SURVEY,
	APP_ID_SURVEY_TX_SURPLUS,
	APP_ID_SURVEY_ALPHA_SURPRO_RU,
	APP_ID_SURVEY_TX_XFIELD_PRO,
	APP_ID_SURVEY_PILOT_STAN_PAD,
	APP_ID_SURVEY_ALLYNAV_SMA,
	APP_ID_SURVEY_SPHERE_FIX,
	APP_ID_SURVEY_TX_GEORISE,
	APP_ID_SURVEY_TX_GEOSURV,
	APP_ID_SURVEY_ALLYNAV_PENTAX,
	APP_ID_SURVEY_ALPHA_SURPRO_ZH,
	APP_ID_SURVEY_TX_INSURVEY,
	APP_ID_SURVEY_TX_RIGS,
	APP_ID_SURVEY_SURPRO_JANAK,
	APP_ID_SURVEY_MERIDIAN_TGIS,
	APP_ID_SURVEY_MERIDIAN_METTA,
	APP_ID_SURVEY_DIMAP,
	APP_ID_SURVEY_TX_VERTAX_NAV,
	APP_ID_SURVEY_RUNIONE,
	APP_ID_SURVEY_TX_TMAP,
	APP_ID_SURVEY_SURPRO_PN,
	APP_ID_SURVEY_HYPAI_ZJ,
	APP_ID_SURVEY_SINGULAR_PAD_LOGO,
	APP_ID_SURVEY_TX_MOBA,
	APP_ID_SURVEY_SINGULAR_SURVPAD,
	APP_ID_SURVEY_MERIDIAN_XFIELD,
	APP_ID_SURVEY_ACCROBO,
	APP_ID_SURVEY_NTS,
	APP_ID_SURVEY_MERIDIAN_G,
	APP_ID_SURVEY_MERIDIAN_PRECISE,
	APP_ID_SURVEY_ALLYNAV_TBNET,
	
	/**
	 * The explicit code 240 breaks the run. Codes jump from 99 to 240 while the ordinal only moves
	 * from 100 to 101, so from here on code and ordinal no longer differ by one.
	 */
	APP_ID_SURVEY_CUSTOM	(0x00F0),
	
	/**
	 * Codes 253, 254 and 255 with ordinals 102, 103 and 104. Each is passed explicitly, so the
	 * counter value left by the previous constant is overwritten rather than used.
	 */
	APP_ID_SURVEY_CUSTOMIZE_B	(0x00FD),
	APP_ID_SURVEY_CUSTOMIZE_A	(0x00FE),
	APP_ID_SURVEY_CUSTOMIZE	(0x00FF),
	
	/**
	 * Code 256, ordinal 105. The three constants after it take 257, 258 and 259 from the counter
	 * this call sets to 257. The three mini-survey constants here are the ones isMiniSurvey
	 * accepts.
	 */
	APP_ID_MINI_SURVEY	(0x0100),
	APP_ID_MINI_SURVEY_JIEBO,
	APP_ID_MINI_SURVEY_TERSUS,
	APP_ID_SURVEY_SOUTH_CH,
	
	/**
	 * Codes 495 and 511 with ordinals 109 and 110. getAppKey, getProductGroup, getDisplayName and
	 * isEnabled2 refer to these two only by those ordinal numbers, not by name.
	 */
	APP_ID_FACTORY_CALIBRATION		(0x01EF),
	APP_ID_LOCATION_SERVER			(0x01FF),

	/**
	 * Code 512, ordinal 111. It is the only constant that getProductGroup places in group 2.
	 */
	APP_ID_X_SURVEY_PRO	(0x0200),
	
	/**
	 * Codes 768 and 778, ordinals 112 and 113. getProductGroup returns 3 for both, and getAppKey
	 * gives both the same key.
	 */
	APP_ID_X_PILING			(0x0300),
	APP_ID_PILING_SUNNAV	(0x030A),
	;
	
	private AppId()
	{
		// Copies the counter's current value as this constant's code, then advances it. The
		// counter was left there by the constant declared just before, so declaration order
		// decides the code. Example: APP_ID_X_SURVEY_F leaves 1, so APP_ID_X_SURVEY_LOGO gets 1
		// and leaves 2 for APP_ID_X_SURVEY.
		code = IdCounter.counter++;
	}
	
    /**
     * Holds the running code outside AppId because Java does not let an enum constructor read a
     * non-constant static field of its own enum. The nested class is initialised on first use,
     * during APP_ID_UNKNOWN's constructor, so counter is 0 before setCounter first overwrites it.
     */
    private static class IdCounter
    {
        private static int counter = 0;
        
        /**
         * Overwrites the counter instead of adding to it, so an explicit code restarts numbering
         * for the constants that follow. The int constructor ignores the returned value.
         */
        static int setCounter(int id) 
        {
            counter = id;
            return id;
        }
    }
    
    /**
     * Code reported by getTypeCode, fixed at construction. It is not the ordinal, so ordinal-based
     * switches and comparisons on this value cannot be swapped for each other.
     */
    private final int code;
    
    /// 当前APP ID
    private static AppId currentApp = AppId.APP_ID_UNKNOWN;
	/////////////////////////////////////////////////////////////////
	/// 是否是小勘测
    private boolean isMiniSurvey()
    {
    	// Called only from isUnlocked, and only after neither SoftwareSettings flag value there
    	// gave an answer. All three constants listed here have ordinals 105 to 107, which
    	// getProductGroup places in group 1, so the group check before the call always lets them
    	// through.
    	switch(this)
    	{
    	case APP_ID_MINI_SURVEY:
    	case APP_ID_MINI_SURVEY_TERSUS:
    	case APP_ID_MINI_SURVEY_JIEBO:
    		return true;
    	}
    	
    	return false;
    }


	/**
	 * Builds a new list on each call, so a caller may change it without affecting later results.
	 * Entries come out in the order they are added, and many branches end with TYPE_FACTORY_OTHER.
	 * Some branches read run-time state: SoftwareSettings function flags, AppContext switches, the
	 * registration text, or the global AppContext.getAppId(). Two calls on the same constant can
	 * therefore return different lists.
	 */
	private ArrayList<DeviceFactoryType> listFactoryTypes()
	{
		ArrayList<DeviceFactoryType> listTypes = new ArrayList<DeviceFactoryType>();
		
		// Java allows each enum constant in at most one case label of a switch, so moving a
		// constant into another group means removing it from its current one.
		switch (this) 
		{
		// These eleven constants get TYPE_FACTORY_TAIXUAN alone, with no OTHER entry, so the list
		// holds one element.
		case APP_ID_SURVEY_TAIXUAN:
		case APP_ID_SURVEY_TAIXUAN_HUASI:
		case APP_ID_SURVEY_TAIXUAN_JINGDIAN:
		case APP_ID_SURVEY_TAIXUAN_KPL:
		case APP_ID_SURVEY_TAIXUAN_GONGTU:
		case APP_ID_SURVEY_TX_RIGS:
		case APP_ID_SURVEY_TX_INSURVEY:
		case APP_ID_SURVEY_TX_GEORISE:
		case APP_ID_SURVEY_TX_MOBA:
		case APP_ID_SURVEY_TX_INFI_SURVEY:
		case APP_ID_SURVEY_ALPHA_SURPRO_ZH:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TAIXUAN);
			break;
		case APP_ID_SURVEY_XFIELD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX_XMAP);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ZX_MERIDIAN:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX_MERIDIAN);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_CLOUD_MAP:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_CLOUD_MAP);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// The location server gets OTHER alone, and the calibration tool below gets DEBUG alone.
		// Neither list mixes in brand vendor types.
		case APP_ID_LOCATION_SERVER:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_FACTORY_CALIBRATION:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_DEBUG);
			break;
		case APP_ID_SURVEY_CUSTOMIZE_B:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_CUSTOMIZE:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			// Function flag value 8 inserts QIANXUN between UNISTRONG and ZHD. Example: flags 12
			// (8 plus 4) add it and flags 4 do not. With it the list has 20 entries, without it
			// 19.
			if (0 != (SoftwareSettings.getInstance().getFunctionFlags() & 8))
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_QIANXUN);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GOOD_SURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_KQGEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_CUSTOMIZE_A:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ICEGPS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Both piling constants get the single SUNNAV_P type. The JIEBO mini build below likewise
		// gets one entry and no OTHER.
		case APP_ID_X_PILING:
		case APP_ID_PILING_SUNNAV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SUNNAV_P);
			break;
		case APP_ID_MINI_SURVEY:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GOOD_SURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FMI);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_MINI_SURVEY_TERSUS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TERSUS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_MINI_SURVEY_JIEBO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_JIEBO);
			break;
		case APP_ID_X_SURVEY_PRO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Four entries and no OTHER, unlike the neighbouring TX branches, which end with OTHER.
		case APP_ID_SURVEY_TX_XFIELD_PRO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PRECISE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			break;
		case APP_ID_SURVEY_TX_APEK_SURVEY:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_APEKS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_TX_INPAD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_INTEC);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ESURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_TERSUS:
		case APP_ID_SURVEY_TERSUS_BEIDOU:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TERSUS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Two constants share the single TX_KQ entry.
		case APP_ID_SURVEY_TX_SURPLUS:
		case APP_ID_SURVEY_TX_GEOSURV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TX_KQ);
			break;
		case APP_ID_SURVEY_TX_TMAP:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TECHGEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_TX_VERTAX_NAV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TX_VERTAX_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_FIELDER:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_LOCATO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FIELDER);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_MERIDIAN_TGIS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TECHNOGIS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_MERIDIAN_METTA:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_METTATEC);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_MERIDIAN:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_SURPRO_JANAK:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_JANAK);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_DIMAP:
		case APP_ID_SURVEY_DI_MAP:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Both SurMap constants get GUOQING alone.
		case APP_ID_SURVEY_SURMAP_LOGO:
		case APP_ID_SURVEY_GUOQING_SURMAP:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GUOQING);
			break;
		case APP_ID_SURVEY_FOR_GEO:
		case APP_ID_SURVEY_ART_GEO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_GOOD_SURVEY:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_LELYNAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_MERIDIAN_XFIELD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_M_XMAP);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_SINGULAR_PAD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SINGULAR);
			// RGK sits between SINGULAR and OTHER only while AppContext.isRgkEnabled() is true
			// when this runs. Otherwise the list is SINGULAR, OTHER.
			if (AppContext.isRgkEnabled())
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_RGK);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// The logo and SurvPad variants each get one dedicated type, without the OTHER fallback
		// that APP_ID_SURVEY_SINGULAR_PAD has.
		case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SINGULAR_PAD);
			break;
		case APP_ID_SURVEY_SINGULAR_SURVPAD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SINGULAR_SURVPAD);
			break;
		case APP_ID_SURVEY_RUNIONE:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_RUNIONE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ESURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_X_SURVEY:
		case APP_ID_X_SURVEY_LOGO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			// Adds QIANXUN when indexOf finds the fixed digit string at an index above 0 in the
			// registration text. A match that starts at index 0 returns 0 and adds nothing, and a
			// miss returns -1. indexOf is called on the returned text directly, so a null text
			// would throw NullPointerException.
			if (SoftwareSettings.getInstance().getRegisterInfo().indexOf("2021100302418") > 0)
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_QIANXUN);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ESURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_HEMISPHERE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOMAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TERSUS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_JIEBO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FMI);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GOOD_SURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_DA_DAO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOFIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ICEGPS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_JMS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GINTEC);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEODEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZAELET);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOBOX_2);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_VECTOR);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_LOVD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_YAO_YOU);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_KQGEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// The unset id gets COM_NAV, GEO and TYPE_UNKNOWN. Unlike the default branch, it has no
		// OTHER entry.
		case APP_ID_UNKNOWN:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEO);
			listTypes.add(DeviceFactoryType.TYPE_UNKNOWN);
			break;
		case APP_ID_SURVEY_K_PAD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STELLA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GINTEC);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ESURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
			
		case APP_ID_SURVEY_ACCROBO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ACCROBO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;

		case APP_ID_SURVEY_GZG_GNSS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GZG_GNSS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
			
		case APP_ID_SURVEY_SUPER_SURVEY:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SUPER_GIS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;

		case APP_ID_SURVEY_PILOT_SURV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PILOTNAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_PILOT_STAN_PAD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STANrg);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_GEODEX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEODEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_CARTOCAD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPO_TECH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_GINTEC:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GINTEC);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_HEMISPHERE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOMAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_KQGEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GENEQ);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_HOWAY_GIS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOBOX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_NORTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_LOGO_FIELD_PRO:
		case APP_ID_SURVEY_SOUTH_FIELD_PRO:
		case APP_ID_SURVEY_SOUTH_SURVX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_SOUTH_GEOPAD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_FOIF_SURV_STAR:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_DEVECENT:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX_MERIDIAN);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX_TOKNAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX_KANQ);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX_SP);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SPHERE_FIX);

			// Function flag value 4 inserts eleven vendor types between SPHERE_FIX and OTHER.
			// Without it, the list is the seven fixed entries plus OTHER, eight in all; with it,
			// nineteen.
			if (0 != (SoftwareSettings.getInstance().getFunctionFlags() & 4))
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_TOKNAV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZX_TOKNAV);
			// Reads the same flag value 4 as the DEVECENT branch but adds only three types.
			// Example: flags 4 give TOKNAV, SOUTH, UNISTRONG, ZHD, OTHER, while flags 0 give
			// TOKNAV, OTHER.
			if (0 != (SoftwareSettings.getInstance().getFunctionFlags() & 4))
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_SPHERE_FIX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SPHERE_FIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_PENTAX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ZX_GEOSURVEY:
		case APP_ID_SURVEY_ZX_NAVIGO:
		case APP_ID_SURVEY_ZX_FIELD_MAPPER:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEONAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ZX_KPL_SURVEY:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_KPL);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALLYNAV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALLYNAV);
			// ZHD is left out while AppContext.isZhdHidden() is true, which leaves ALLYNAV, OTHER.
			if (!AppContext.isZhdHidden())
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Three AllyNav variants get ALLYNAV alone. APP_ID_SURVEY_ALLYNAV_PENTAX below likewise
		// gets a single PENTAX entry.
		case APP_ID_SURVEY_ALLYNAV_LOGO:
		case APP_ID_SURVEY_ALLYNAV_SMA:
		case APP_ID_SURVEY_ALLYNAV_GEOCELL:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALLYNAV);
			break;
		case APP_ID_SURVEY_ALLYNAV_TBNET:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TBNET);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALLYNAV_PENTAX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			break;
		case APP_ID_SURVEY_NTS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_NST);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// APP_ID_SURVEY_SUNNAV_QX gets the SDK type alone, while APP_ID_SURVEY_QXWZ below also
		// gets OTHER.
		case APP_ID_SURVEY_SUNNAV_QX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_QIANXUN_SDK);
			break;
		case APP_ID_SURVEY_QXWZ:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_QIANXUN_SDK);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_CUSTOM:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_VERTAX_NAV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_VERTAX_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_SUNNAV:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SUNNAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_GEOMATOS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOMATOS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_FENNEL_CONSTRUCT:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FENNEL_CONSTRUCT);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_SURPRO_PN:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PRONIVO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALPHA_SURPRO_G:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALPHA_SURPRO_RU:
		case APP_ID_SURVEY_ALPHA_SURPRO:
		case APP_ID_X_SURVEY_F:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PRONIVO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ESURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_HEMISPHERE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOMAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TERSUS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			// Tests the app id held by AppContext, not this constant. The three constants of this
			// case get VD only when the running app is APP_ID_SURVEY_ALPHA_SURPRO_RU, so even
			// APP_ID_X_SURVEY_F's list gains VD inside that app.
			if (AppContext.getAppId() == APP_ID_SURVEY_ALPHA_SURPRO_RU)
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_VD);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALPHA_TRUST:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRUST);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALPHA_HORIZON:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_HORIZON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALPHA_SURVPAL:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PRONIVO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PRIMAGEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ESURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_HEMISPHERE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOMAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TERSUS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HUAXING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_HISIND);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD_TS);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_EMLID_REACH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_LEVEL_TEC);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PRONIVO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_PING_GIS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ISURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_GEOFIX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOFIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_DI_MAP_TJ:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_TJ);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_DI_MAP_GZG:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GZG);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_TOOL_TS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_INFI_SURVEY:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_INFIPAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ESURVEY);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEOMAX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_COM_NAV);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_HYPAI_ZJ:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_HYPAI);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_GEO_POSITION:
		case APP_ID_SURVEY_GEO_POSITION_MUYA:
		case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEO_POSITION);
			// Also reads AppContext.getAppId(). OTHER follows GEO_POSITION only when the running
			// app is APP_ID_SURVEY_GEO_POSITION_LAYCOM; otherwise all three constants get a
			// one-entry list.
			if (AppContext.getAppId() == APP_ID_SURVEY_GEO_POSITION_LAYCOM)
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			}
			break;
		case APP_ID_SURVEY_MERIDIAN_NFIELD:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_NILAMTEC);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_MERIDIAN_G:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEO_PULSE);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_MERIDIAN_PRECISE:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PRECISE_M);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		case APP_ID_SURVEY_SOUTH_CH:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Reached by any constant without its own case, such as APP_ID_SURVEY_SOUTH_SVNDING,
		// giving GEO then OTHER.
		default:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		}
		
		return listTypes;
	}

    private ArrayList<DeviceFactoryType> getLocalFactoryTypes()
    {
        // Every constant gets the same one-entry list. It is a new list on each call, so callers
        // can add to it freely.
        ArrayList<DeviceFactoryType> listFactoryType = new ArrayList<>();
        listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
        return listFactoryType;
    }

    // The cases in the switches below are ordinals of the constants.
    private ArrayList<DeviceFactoryType> getSlamFactoryTypes() {
        // Ordinals not named below fall to the default and get an empty list, not null. Only six
        // constants get an entry, so callers must handle zero entries.
        ArrayList<DeviceFactoryType> listFactoryType = new ArrayList<>();

        switch (ordinal()) {
            // Ordinals 14, 72, 80, 16 and 15 are APP_ID_SURVEY_ALPHA_SURPRO, _ALPHA_SURPRO_RU,
            // _ALPHA_SURPRO_ZH, _FOR_GEO and _ART_GEO in the declaration order above. Inserting a
            // constant before any of them changes which app each number selects.
            case 14:
            case 72:
            case 80:
            case 16:
            case 15:
            {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
            }
            break;
            // Ordinal 90 is APP_ID_SURVEY_SURPRO_PN, the only SLAM entry that is not ALPHA_GEO.
            case 90: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_PRONIVO);
            }
            break;
            default:
                break;
        }
        return listFactoryType;
    }

    private ArrayList<DeviceFactoryType> getTpsFactoryTypes() {
        // Unlisted ordinals yield an empty list here too. Each case number is a position in the
        // constant list, not the getTypeCode value: ordinal 3 is APP_ID_X_SURVEY, whose code is 2.
        ArrayList<DeviceFactoryType> listFactoryType = new ArrayList<>();

        switch (ordinal()) {
            // Ordinals 14, 72, 16, 15, 1, 17, 24 and 36 are ALPHA_SURPRO, ALPHA_SURPRO_RU,
            // FOR_GEO, ART_GEO, X_SURVEY_F, ALPHA_SURPRO_G, ALPHA_TRUST and ALPHA_SURVPAL. They
            // share the eleven-entry list ending in OTHER.
            case 14:
            case 72:
            case 16:
            case 15:
            case 1:
            case 17:
            case 24:
            case 36: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_LEICA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_NIKON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinals 86, 35 and 65 are APP_ID_SURVEY_DIMAP, APP_ID_SURVEY_DI_MAP and
            // APP_ID_SURVEY_TOOL_TS. They get ALPHA alone, with no OTHER.
            case 86:
            case 35:
            case 65: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ALPHA);
            } break;
            // Ordinals 2 and 3 are APP_ID_X_SURVEY_LOGO and APP_ID_X_SURVEY.
            case 2:
            case 3: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_HUACE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZOOM);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinal 47 is APP_ID_SURVEY_GEOMATOS and ordinal 30 below is
            // APP_ID_SURVEY_FENNEL_CONSTRUCT. Each gets a single type and no OTHER.
            case 47: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_GEOMATOS);
            } break;
            case 30: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FENNEL_CONSTRUCT);
            } break;
            // Ordinal 66 is APP_ID_SURVEY_INFI_SURVEY. Ordinal 67, the TX variant, has no case and
            // gets an empty list.
            case 66: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_HUACE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinal 26 is APP_ID_SURVEY_CLOUD_MAP, 28 below APP_ID_SURVEY_TERSUS, and 31
            // APP_ID_SURVEY_MERIDIAN.
            case 26: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 28: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 31: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_HUACE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_GEOMAX);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinal 52 is APP_ID_SURVEY_PILOT_SURV, 46 below APP_ID_SURVEY_GEODEX, and 4
            // APP_ID_SURVEY_CARTOCAD.
            case 52: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 46: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SEEWE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_DADI);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 4: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinal 18 is APP_ID_SURVEY_GINTEC. Below, 12 is APP_ID_SURVEY_SOUTH_GEOPAD, 61
            // APP_ID_SURVEY_FOIF_SURV_STAR, and 10 APP_ID_SURVEY_DEVECENT.
            case 18: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_GINTEC);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 12: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 61: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 10: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_HUACE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinal 58 is APP_ID_SURVEY_DI_MAP_TJ. It has its own case, yet gets the same single
            // ALPHA entry as ordinals 86, 35 and 65.
            case 58: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ALPHA);
            } break;
            // Ordinals 29, 56 and 64 are the plain, _MUYA and _LAYCOM GEO_POSITION constants.
            case 29:
            case 56:
            case 64: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinal 70 is APP_ID_SURVEY_TX_APEK_SURVEY. Below, 68 and 81 are TX_INPAD and
            // TX_INSURVEY, and 71 is TX_SURPLUS; those three get one entry each.
            case 70:
            {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_APEKS);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TOPCON);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            case 68:
            case 81: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_INTEC);
            } break;
            case 71: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
            } break;
            // Ordinals 7, 5 and 6 are APP_ID_SURVEY_LOGO_FIELD_PRO, _SOUTH_FIELD_PRO and
            // _SOUTH_SURVX, the three constants that isFieldPro tests by name.
            case 7:
            case 5:
            case 6: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FOIF);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_HUACE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_TRIMBLE);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SOKKIA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_LEICA);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            // Ordinal 13 is APP_ID_SURVEY_SINGULAR_PAD. The _LOGO and _SURVPAD variants (92 and
            // 94) have no case and get an empty list.
            case 13:
            {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_SINGULAR);
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
            } break;
            default:
                break;
        }
        return listFactoryType;
    }

    public static AppId getCurrentApp() {
        // The field starts as APP_ID_UNKNOWN, and this private field's only writer in AppId is
        // this method. The first call therefore stores the fallback, and every later call returns
        // it.
        if (currentApp!= APP_ID_UNKNOWN) {
            return currentApp;
        }

        // Assigns and returns in one expression. Because the fallback is stored, the UNKNOWN test
        // above fails on all later calls.
        return currentApp = APP_ID_SURVEY_LOGO_FIELD_PRO;
    }

    public boolean isUnlocked() {
        // Three constants are unlocked without any check. Otherwise only product group 1 can
        // unlock, and the SoftwareSettings flags decide in a fixed order: value 8 locks before
        // value 1 unlocks. Example: flags 9 give false, flags 1 give true, and flags 0 fall back
        // to isMiniSurvey.
        switch (this) {
            case APP_ID_LOCATION_SERVER:
            case APP_ID_FACTORY_CALIBRATION:
            case APP_ID_SURVEY_CUSTOMIZE_B:
                return true;

            default:
                switch (this.getProductGroup())
                {
                    case 1:
                        if ((SoftwareSettings.getInstance().getFlags() & 8) > 0)
                        {
                            return false;
                        }

                        if ((SoftwareSettings.getInstance().getFlags() & 1) > 0)
                        {
                            return true;
                        }

                        return isMiniSurvey();
                }

                // Reached for product groups 0, 2 and 3. The inner switch has no default, so
                // control falls out to this line.
                return false;
        }
    }

    public String getAppKey() {
        // Ordinals 110, 109, 107, 105 and 106 are LOCATION_SERVER, FACTORY_CALIBRATION,
        // MINI_SURVEY_TERSUS, MINI_SURVEY and MINI_SURVEY_JIEBO, and they share the first key.
        // Ordinals 112 and 113, the two piling constants, share the second. All others,
        // APP_ID_UNKNOWN included, get the third.
        switch (ordinal()) {
            case 110:
            case 109:
            case 107:
            case 105:
            case 106:
                return "APP_KEY_PLACEHOLDER_0001";

            case 112:
            case 113:
                return "APP_KEY_PLACEHOLDER_0002";

            default:
                return "APP_KEY_PLACEHOLDER_0003";
        }
    }

    public boolean isPiling() {
        // Returns the two constants that getProductGroup puts in group 3. isSurveyCapable returns
        // the exact opposite.
        switch (this) {
            case APP_ID_X_PILING:
            case APP_ID_PILING_SUNNAV:
                return true;
            default:
                return false;
        }
    }

    public boolean isDeviceConnected() {
        // Compatible-mode apps, those with vendor code 9 or 10 in product group 0, answer from
        // authorisation alone and skip the receiver checks below.
        if (isCompatibleMode()) {
            // compatible device support
            return AppContext.isAuthorized();
        }

        // Exactly the ten constants with vendor code 7 reach the receiver checks. This is
        // isZxFamily's set plus APP_ID_SURVEY_ZX_MERIDIAN.
        switch (this) {
            case APP_ID_SURVEY_DEVECENT:
            case APP_ID_SURVEY_TOKNAV:
            case APP_ID_SURVEY_SPHERE_FIX:
            case APP_ID_SURVEY_PENTAX:
            case APP_ID_SURVEY_XFIELD:
            case APP_ID_SURVEY_ZX_MERIDIAN:
            case APP_ID_SURVEY_ZX_GEOSURVEY:
            case APP_ID_SURVEY_ZX_NAVIGO:
            case APP_ID_SURVEY_ZX_FIELD_MAPPER:
            case APP_ID_SURVEY_ZX_KPL_SURVEY: {
                if (AppContext.isAuthorized()) {
                    return true;
                }
                // Without authorisation, the link counts as connected only when the active command
                // type is neither ZX nor NMEA and the device reports itself neither locked nor
                // expired. Evaluation stops at the first false term, so getDeviceInfo is called
                // only when the command type passes.
                CommandType commandType = CommandManager.getInstance().getCommandType();
                return CommandType.TYPE_COMMAND_ZX != commandType && CommandType.TYPE_COMMAND_NMEA != commandType
                        && !CommandSender.getInstance().getDeviceInfo().isLocked() && !CommandSender.getInstance().getDeviceInfo().isExpired();
            }
        }

        // Every constant that is outside compatible mode and has no case above reports false.
        return false;
    }

    public boolean supportsMenuType(MainMenuType mainMenuType)
    {
        // Ordinal 104, APP_ID_SURVEY_CUSTOMIZE, accepts only MENU_TYPE_SURVEY_CUSTOM_1. The listed
        // ordinals fall through to the range test below, and every other constant accepts no menu
        // type. A null mainMenuType returns false in the first and last cases but throws
        // NullPointerException for the listed ordinals, where getCode is called.
        switch (ordinal()) {
            case 104:
                return MainMenuType.MENU_TYPE_SURVEY_CUSTOM_1 == mainMenuType;

            case 59:
            case 26:
            case 110:
            case 107:
            case 105:
            case 106:
            case 80:
            case 67:
            case 13:
            case 27:
            case 97:
            case 50:
            case 73:
            case 70:
            case 68:
            case 81:
            case 71:
            case 89:
            case 42:
            case 19:
            case 82:
            case 87:
            case 53:
            case 77:
            case 93:
            case 78:
            case 31:
            case 84:
            case 85:
            case 11:
            case 40:
            case 21:
            case 92:
            case 94:
            case 47:
            case 30:
            case 29:
            case 56:
            case 64:
            case 54:
            case 95:
            case 98:
            case 99:
            case 108:
                // Leaves the switch so the shared range test below decides for every listed
                // ordinal.
                break;

            default:
                return false;
        }

        // Accepts menu codes from 128 to 191 inclusive, except the five named types. Example: a
        // menu with code 150 passes unless it is one of those five, while codes 127 and 192 fail
        // whatever the type.
        return mainMenuType.getCode() >= 128 && mainMenuType.getCode() <= 191
                && MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY != mainMenuType
                && MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT != mainMenuType
                && MainMenuType.MENU_TYPE_SURVEY_POINT_STATEOUT != mainMenuType
                && MainMenuType.MENU_TYPE_SURVEY_LINE_STATEOUT != mainMenuType
                && MainMenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION != mainMenuType
                ;
    }

    public boolean isCompatibleMode() {
        // Checked against both switches, every constant with vendor code 9 or 10 is in product
        // group 0. So this returns true for exactly those fourteen: the three FieldPro/SurvX
        // constants (code 9) and the eleven SurPro-family constants with code 10.
        if (getProductGroup() == 0) {
            // The value comes from getVendorCode, whatever the variable is called.
            int seriesCode = getVendorCode();
            if (seriesCode == 9 || seriesCode == 10) {
                return true;
            }
        }

        return false;
    }

    public boolean isSingularPad() {
        // The three SINGULAR constants, without the two others that isSingularFamily adds.
        if (AppId.APP_ID_SURVEY_SINGULAR_PAD == this || AppId.APP_ID_SURVEY_SINGULAR_PAD_LOGO == this || AppId.APP_ID_SURVEY_SINGULAR_SURVPAD == this) {
            return true;
        }

        return false;
    }

    public boolean isSingularFamily() {
        // Adds GEOMATOS and FENNEL_CONSTRUCT to the three Singular pad constants. These same five
        // share vendor code 8 and the SingularPad channel.
        if (AppId.APP_ID_SURVEY_SINGULAR_PAD == this
                || AppId.APP_ID_SURVEY_SINGULAR_SURVPAD == this
                || AppId.APP_ID_SURVEY_SINGULAR_PAD_LOGO == this
                || AppId.APP_ID_SURVEY_FENNEL_CONSTRUCT == this
                || AppId.APP_ID_SURVEY_GEOMATOS == this) {
            return true;
        }

        return false;
    }

    public boolean isFieldPro() {
        // Returns true for the three constants with vendor code 9, which also share one vendor
        // list in listFactoryTypes. canPromptRoverSetup returns this value.
        if (AppId.APP_ID_SURVEY_SOUTH_FIELD_PRO == this
            || AppId.APP_ID_SURVEY_LOGO_FIELD_PRO == this
            || AppId.APP_ID_SURVEY_SOUTH_SURVX == this
        ) {
            return true;
        }

        return false;
    }

    public ArrayList<DeviceFactoryType> getFactoryTypes(SurveyMode mode) {
        // Picks the builder by survey mode. TPS, SLAM and LOCAL have their own builders, and any
        // other mode, null included, uses listFactoryTypes. The == comparisons mean a null mode
        // does not throw. TPS and SLAM results may be empty lists.
        if (mode == SurveyMode.TYPE_TPS) {
            return getTpsFactoryTypes();
        } else if (mode == SurveyMode.TYPE_SLAM) {
            return getSlamFactoryTypes();
        } else if (mode == SurveyMode.TYPE_LOCAL) {
            return getLocalFactoryTypes();
        } else {
            return listFactoryTypes();
        }
    }

    public boolean isStandard() {
        // True when the build is neither unlocked nor piling. isUnlocked reads SoftwareSettings
        // flags for group-1 apps, so the answer for those apps follows the flags. isStandardBrand
        // returns this value.
        return !isUnlocked() && !isPiling();
    }

    public boolean hasExtraFeatures() {
        // Ordinals named here include the TaiXuan and TX builds (59, 67, 73, 70, 68, 81, 71, 89,
        // 19, 82, 87), the SurPro set (14, 72, 83, 80, 16, 15), the DiMap and SurMap builds (86,
        // 35, 63, 57), the Meridian trio (31, 84, 85) and FieldPro/SurvX (7, 5, 6). Three export
        // methods below return this value unchanged.
        switch (ordinal()) {
            case 59:
            case 28:
            case 73:
            case 70:
            case 68:
            case 81:
            case 71:
            case 89:
            case 19:
            case 82:
            case 87:
            case 14:
            case 72:
            case 83:
            case 80:
            case 16:
            case 15:
            case 67:
            case 43:
            case 86:
            case 35:
            case 63:
            case 57:
            case 31:
            case 84:
            case 85:
            case 7:
            case 5:
            case 6:
            case 13:
            case 88:
                return true;

            default:
                return false;
        }
    }

    public boolean isSurveyCapable()
    {
        // The exact opposite of isPiling: false for the two piling constants and true for every
        // other one, APP_ID_UNKNOWN included. hasTps returns this value.
        switch (this) {
            case APP_ID_X_PILING:
            case APP_ID_PILING_SUNNAV:
                return false;

            default:
                return true;
        }
    }

    public boolean isExtended()
    {
        // Tests the twelve SurPro-family constants first, then two more by name, so fourteen
        // constants return true in all.
        if (isAlphaSurProFamily()) {
            return true;
        }

        switch (this) {
            case APP_ID_SURVEY_TAIXUAN_HUASI:
            case APP_ID_SURVEY_CLOUD_MAP:
                return true;

            default:
                return false;
        }
    }


    // Analytics key of the app: the app is counted under its channel.
    public String getUmengAppKey() {
        // Returns the channel string itself. Every constant with the same channel therefore has
        // the same key, and constants without a channel case all get "Undefined".
        return getChannel();
    }

    // Vendor key of the app this id belongs to (the analytics channel).
    public String getChannel() {
        // Some channels come from scattered cases. "SunNav" covers APP_ID_PILING_SUNNAV as well as
        // four survey constants, "AlphaSurvey" covers the DiMap group and APP_ID_SURVEY_TOOL_TS,
        // and "Custom" covers ten constants with separate cases. Constants with no case, such as
        // APP_ID_UNKNOWN and APP_ID_SURVEY_SOUTH_SVNDING, return "Undefined".
        switch (this) {
            case APP_ID_MINI_SURVEY:
            case APP_ID_MINI_SURVEY_JIEBO:
                return "MiniSurvey";
            case APP_ID_X_SURVEY_PRO:
            case APP_ID_X_SURVEY:
            case APP_ID_X_SURVEY_LOGO:
                return "XSurvey";
            case APP_ID_X_PILING:
                return "XPiling";
            case APP_ID_LOCATION_SERVER:
                return "LocationServer";
            case APP_ID_FACTORY_CALIBRATION:
                return "Calibration";
            case APP_ID_PILING_SUNNAV:
                return "SunNav";
            case APP_ID_SURVEY_TAIXUAN:
            case APP_ID_SURVEY_TAIXUAN_HUASI:
            case APP_ID_SURVEY_TAIXUAN_KPL:
            case APP_ID_SURVEY_TAIXUAN_GONGTU:
            case APP_ID_SURVEY_TAIXUAN_JINGDIAN:
            case APP_ID_SURVEY_TX_RIGS:
            case APP_ID_SURVEY_TX_INFI_SURVEY:
            case APP_ID_SURVEY_TX_MOBA:
            case APP_ID_SURVEY_TX_GEORISE:
            case APP_ID_SURVEY_TX_VERTAX_NAV:
            case APP_ID_SURVEY_CLOUD_MAP:
                return "TaiXuan";
            case APP_ID_SURVEY_TX_XFIELD_PRO:
            case APP_ID_SURVEY_TX_APEK_SURVEY:
            case APP_ID_SURVEY_TX_GEOSURV:
            case APP_ID_SURVEY_TX_SURPLUS:
            case APP_ID_SURVEY_TX_TMAP:
            case APP_ID_SURVEY_TX_INPAD:
            case APP_ID_SURVEY_TX_INSURVEY:
                return "intec";
            case APP_ID_SURVEY_VERTAX_NAV:
            case APP_ID_SURVEY_SUNNAV:
            case APP_ID_SURVEY_SUNNAV_QX:
            case APP_ID_SURVEY_NTS:
                return "SunNav";
            case APP_ID_SURVEY_ALLYNAV:
            case APP_ID_SURVEY_ALLYNAV_LOGO:
            case APP_ID_SURVEY_ALLYNAV_TBNET:
            case APP_ID_SURVEY_ALLYNAV_SMA:
            case APP_ID_SURVEY_ALLYNAV_GEOCELL:
            case APP_ID_SURVEY_ALLYNAV_PENTAX:
                return "AllyNav";
            case APP_ID_SURVEY_RUNIONE:
                return "Runione";
            case APP_ID_SURVEY_MERIDIAN:
            case APP_ID_SURVEY_MERIDIAN_TGIS:
            case APP_ID_SURVEY_MERIDIAN_METTA:
            case APP_ID_SURVEY_MERIDIAN_NFIELD:
            case APP_ID_SURVEY_MERIDIAN_XFIELD:
            case APP_ID_SURVEY_MERIDIAN_G:
            case APP_ID_SURVEY_MERIDIAN_PRECISE:
                return "DaDao";
            case APP_ID_SURVEY_ALPHA_SURPRO:
            case APP_ID_SURVEY_ALPHA_SURPRO_RU:
            case APP_ID_SURVEY_SURPRO_JANAK:
            case APP_ID_SURVEY_ALPHA_SURPRO_ZH:
            case APP_ID_SURVEY_FOR_GEO:
            case APP_ID_SURVEY_ART_GEO:
            case APP_ID_X_SURVEY_F:
            case APP_ID_SURVEY_SURPRO_PN:
            case APP_ID_SURVEY_ALPHA_SURPRO_G:
            case APP_ID_SURVEY_ALPHA_TRUST:
            case APP_ID_SURVEY_ALPHA_HORIZON:
            case APP_ID_SURVEY_ALPHA_SURVPAL:
            case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
                return "AlphaGeo";
            case APP_ID_SURVEY_TERSUS:
            case APP_ID_MINI_SURVEY_TERSUS:
            case APP_ID_SURVEY_TERSUS_BEIDOU:
                return "Tersus";
            case APP_ID_SURVEY_SINGULAR_PAD:
            case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
            case APP_ID_SURVEY_SINGULAR_SURVPAD:
            case APP_ID_SURVEY_GEOMATOS:
            case APP_ID_SURVEY_FENNEL_CONSTRUCT:
                return "SingularPad";
            case APP_ID_SURVEY_ZX_MERIDIAN:
            case APP_ID_SURVEY_DEVECENT:
            case APP_ID_SURVEY_PENTAX:
            case APP_ID_SURVEY_XFIELD:
            case APP_ID_SURVEY_ZX_GEOSURVEY:
            case APP_ID_SURVEY_SPHERE_FIX:
            case APP_ID_SURVEY_TOKNAV:
            case APP_ID_SURVEY_ZX_NAVIGO:
            case APP_ID_SURVEY_ZX_FIELD_MAPPER:
            case APP_ID_SURVEY_ZX_KPL_SURVEY:
                return "Devecent";
            case APP_ID_SURVEY_GEO_POSITION:
            case APP_ID_SURVEY_GEO_POSITION_MUYA:
            case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
                return "SurveySpace";
            case APP_ID_SURVEY_DIMAP:
            case APP_ID_SURVEY_DI_MAP:
            case APP_ID_SURVEY_DI_MAP_GZG:
            case APP_ID_SURVEY_DI_MAP_TJ:
                return "AlphaSurvey";
            case APP_ID_SURVEY_SUPER_SURVEY:
                return "Custom";
            case APP_ID_SURVEY_SURMAP_LOGO:
            case APP_ID_SURVEY_GUOQING_SURMAP:
                return "GuoQing";
            case APP_ID_SURVEY_GOOD_SURVEY:
                return "GoodSurvey";
            case APP_ID_SURVEY_INFI_SURVEY:
                return "infipax";
            case APP_ID_SURVEY_PILOT_SURV:
                return "Custom";
            case APP_ID_SURVEY_LOGO_FIELD_PRO:
            case APP_ID_SURVEY_SOUTH_FIELD_PRO:
            case APP_ID_SURVEY_SOUTH_SURVX:
                return "SOUTH";
            case APP_ID_SURVEY_TOOL_TS:
                return "AlphaSurvey";
            case APP_ID_SURVEY_ACCROBO:
                return "Custom";
            case APP_ID_SURVEY_PILOT_STAN_PAD:
                return "Custom";
            case APP_ID_SURVEY_FIELDER:
                return "Custom";
            case APP_ID_SURVEY_K_PAD:
                return "Custom";
            case APP_ID_SURVEY_GEODEX:
                return "Custom";
            case APP_ID_SURVEY_GEOFIX:
                return "Custom";
            case APP_ID_SURVEY_GZG_GNSS:
                return "Custom";
            case APP_ID_SURVEY_CUSTOM:
                return "Custom";
            case APP_ID_SURVEY_GINTEC:
            case APP_ID_SURVEY_CARTOCAD:
                return "Gintec";
            case APP_ID_SURVEY_SOUTH_GEOPAD:
                return "GeoPad";
            case APP_ID_SURVEY_FOIF_SURV_STAR:
                return "FOIF";
            case APP_ID_SURVEY_CUSTOMIZE:
            case APP_ID_SURVEY_CUSTOMIZE_A:
            case APP_ID_SURVEY_CUSTOMIZE_B:
                return "Customize";
            case APP_ID_SURVEY_HYPAI_ZJ:
                return "HYPAI";
            case APP_ID_SURVEY_PING_GIS:
                return "Stonex";
            case APP_ID_SURVEY_QXWZ:
                return "QXWZ";
            case APP_ID_SURVEY_SOUTH_CH:
                return "SouthCH";
            default:
                return "Undefined";
        }
    }

    public boolean isEnabled() {
        // False only for APP_ID_SURVEY_TOOL_TS, which is also the one constant that hasGnss
        // rejects.
        switch (this) {
            case APP_ID_SURVEY_TOOL_TS:
                return false;
            default:
                return true;
        }
    }


	public String getCompanyName(){
		// Each case ends one of three ways: a fixed string, a string chosen by
		// AppContext.isChinese() (some also consult isTraditional()), or a break that reaches the
		// empty-string return below. Constants not named at all take the default string, so
		// APP_ID_SURVEY_SOUTH_SVNDING, for example, never gets an empty result here.
		switch (this) {
		case APP_ID_SURVEY_TAIXUAN_HUASI:
			return "晨星测绘服务社";
		case APP_ID_SURVEY_CLOUD_MAP:
		case APP_ID_SURVEY_TAIXUAN_KPL:
		case APP_ID_SURVEY_TAIXUAN_GONGTU:
		case APP_ID_SURVEY_TAIXUAN:
		case APP_ID_SURVEY_TAIXUAN_JINGDIAN:
		case APP_ID_SURVEY_TX_GEORISE:
		case APP_ID_SURVEY_TX_MOBA:
		case APP_ID_SURVEY_TX_GEOSURV:
		case APP_ID_SURVEY_TX_INFI_SURVEY:
			AppContext.isChinese();
			break;
		case APP_ID_LOCATION_SERVER:
		case APP_ID_FACTORY_CALIBRATION:
		case APP_ID_SURVEY_CUSTOMIZE_B:
		case APP_ID_SURVEY_ALLYNAV_LOGO:
		case APP_ID_SURVEY_ALLYNAV_GEOCELL:
		case APP_ID_SURVEY_TX_VERTAX_NAV:
		case APP_ID_MINI_SURVEY_JIEBO:
		case APP_ID_X_SURVEY_LOGO:
		case APP_ID_SURVEY_DEVECENT:
		case APP_ID_SURVEY_ZX_MERIDIAN:
		case APP_ID_SURVEY_ZX_GEOSURVEY:
		case APP_ID_SURVEY_VERTAX_NAV:
		case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
		case APP_ID_SURVEY_SURPRO_PN:
		case APP_ID_SURVEY_PING_GIS:
		case APP_ID_SURVEY_TOOL_TS:
		case APP_ID_SURVEY_CUSTOM:
		case APP_ID_SURVEY_NTS:
			break;
		case APP_ID_SURVEY_ALLYNAV:
			return AppContext.isChinese() ? "远帆定位集团" : "Farsail Positioning Group";
		case APP_ID_SURVEY_ALLYNAV_TBNET:
			return AppContext.isChinese() ? "青禾测控工作室" : "Greenleaf Instruments Studio..";
		case APP_ID_SURVEY_ALLYNAV_SMA:
			return "BRIGHTPEAK(EASTPORT) GROUP";
		case APP_ID_SURVEY_ALLYNAV_PENTAX:
			return "银杉精密仪器（东港）集团";
		case APP_ID_SURVEY_TERSUS:
		case APP_ID_MINI_SURVEY_TERSUS:
			return AppContext.isChinese() ? "蓝岭卫星定位集团" : "Blueridge-Sat";
		case APP_ID_SURVEY_TERSUS_BEIDOU:
			return "海湾空间信息服务站";
		case APP_ID_SURVEY_TX_XFIELD_PRO:
		case APP_ID_SURVEY_TX_INPAD:
		case APP_ID_SURVEY_TX_INSURVEY:
			AppContext.isChinese();
			break;
		case APP_ID_SURVEY_TX_APEK_SURVEY:
			return "Copperline Optics Works Inc";
		case APP_ID_SURVEY_TX_SURPLUS:
			return "Riverbend Gauges Group";
		case APP_ID_SURVEY_TX_TMAP:
			return "MapCraft";
		case APP_ID_SURVEY_TX_RIGS:
			return "ANVIL SYSTEMS";
		case APP_ID_PILING_SUNNAV:
		case APP_ID_SURVEY_SUNNAV:
		case APP_ID_SURVEY_SUNNAV_QX:
			return AppContext.isChinese() ? "曙光定位系统（南港）集团" : "Dawnstar Systems Group";
		// These two cases have no return of their own and continue into the APP_ID_X_SURVEY_F
		// case, so all three return the same string.
		case APP_ID_SURVEY_ALPHA_SURPRO:
		case APP_ID_SURVEY_ALPHA_SURPRO_RU:
			AppContext.isChinese();
		case APP_ID_X_SURVEY_F:
			return "HARBORVIEW TERRAIN DATA GROUP";
		case APP_ID_SURVEY_SURPRO_JANAK:
			return "OAKRIDGE FIELDWORK SOLUTIONS INC";
		case APP_ID_SURVEY_ALPHA_SURPRO_ZH:
			return "松涛测图工作室";
		case APP_ID_SURVEY_FOR_GEO:
			return "TERRAVO";
		case APP_ID_SURVEY_ART_GEO:
			return "PIX-LAND";
		case APP_ID_SURVEY_FIELDER:
			return "SUNDIAL WORKS.INC";
		case APP_ID_SURVEY_DIMAP:
		case APP_ID_SURVEY_DI_MAP:
			return AppContext.isChinese() ? "白桦测量(西港)集团" : "Birchwood Mapping Group";
		case APP_ID_SURVEY_SURMAP_LOGO:
			AppContext.isChinese();
			break;
		case APP_ID_SURVEY_GUOQING_SURMAP:
			return AppContext.isChinese() ? "云杉地图（湖城）工作室" : "Sprucefield Maps (Lakeside) Studio";
		case APP_ID_SURVEY_MERIDIAN:
			return AppContext.isChinese() ? "星河定位集团" : "Starriver Positioning Group";
		case APP_ID_SURVEY_MERIDIAN_TGIS:
			return "Islandmap Surveys";
		case APP_ID_SURVEY_MERIDIAN_METTA:
			return "Andes Field Systems";
		case APP_ID_SURVEY_LOGO_FIELD_PRO:
		case APP_ID_SURVEY_SOUTH_GEOPAD:
			AppContext.isChinese();
			break;
		case APP_ID_SURVEY_SOUTH_FIELD_PRO:
		case APP_ID_SURVEY_SOUTH_SURVX:
			AppContext.isChinese();
			break;
		case APP_ID_SURVEY_SINGULAR_PAD:
			return AppContext.isChinese() ? "东湖测绘集团" : "Eastlake Survey Systems Group";
		// Only the Chinese locale gets a name for APP_ID_SURVEY_RUNIONE. Any other locale takes
		// the break and gets the empty string.
		case APP_ID_SURVEY_RUNIONE:
			if(AppContext.isChinese())
			{
				return "丰林数字工作室";
			}
			break;
		// APP_ID_UNKNOWN gets a row of dashes rather than the empty string.
		case APP_ID_UNKNOWN:
			return "---------------------------";
		case APP_ID_SURVEY_K_PAD:
			// The \r\n pairs split this value into lines, as in the values for
			// APP_ID_SURVEY_CARTOCAD, APP_ID_SURVEY_TOKNAV and others below. The TOKNAV and
			// ZX_NAVIGO values even begin with a line break.
			return "HILLTOP\r\nwww.hilltop.example";
		case APP_ID_SURVEY_ACCROBO:
			return "SURVBOTIX";
		case APP_ID_SURVEY_GZG_GNSS:
		case APP_ID_SURVEY_DI_MAP_GZG:
			return "Ovalar Olcum Grubu";
		case APP_ID_SURVEY_SUPER_SURVEY:
			return "LAKEVIEW MAPPING GROUP";
		case APP_ID_SURVEY_PILOT_SURV:
			return "Plainfield Seabird Instruments Group";
		case APP_ID_SURVEY_PILOT_STAN_PAD:
		case APP_ID_SURVEY_MERIDIAN_G:
			return "Terra Beacon";
		case APP_ID_SURVEY_GEODEX:
			return AppContext.isChinese() ? "金石地信（南城）集团" : "Goldstone Mapping Group";
		case APP_ID_SURVEY_CARTOCAD:
			return "office@fieldmark.example\r\nSample City, Exampleland\r\n+00 000 000 000\r\nwww.fieldmark.example";
		case APP_ID_SURVEY_GINTEC:
			return AppContext.isChinese() ? (AppContext.isTraditional() ? "翠峰测量集团" : "翠峰測量集團") : "Jadepeak Survey Group";
		case APP_ID_SURVEY_FOIF_SURV_STAR:
			return AppContext.isChinese() ? "长风光学集团" : "Longwind Optics Group";
		case APP_ID_SURVEY_TOKNAV:
			return AppContext.isChinese() ? "\r\n海岸地理工作室\r\ninfo@coastline.example\r\nwww.coastline.example"
		: "\r\nCoastline Geo Studio\r\ninfo@coastline.example\r\nwww.coastline.example";
		case APP_ID_SURVEY_SPHERE_FIX:
			return AppContext.isChinese() ? "天环定位工作室" : "Ringway Positioning Studio";
		case APP_ID_SURVEY_PENTAX:
			return AppContext.isChinese() ? "银杉精密仪器(东港)集团" : "Silverfir Instruments Eastport Group";
		case APP_ID_SURVEY_XFIELD:
			AppContext.isChinese();
			break;
		case APP_ID_SURVEY_ZX_NAVIGO:
			return "\r\nPolaris Field Works\r\nsupport@polarisfield.example\r\nwww.polarisfield.example";
		case APP_ID_SURVEY_ZX_FIELD_MAPPER:
			return "Lotus Ridge Tools Co-op\r\nsales@lotusridge.example\r\nhttp://www.lotusridge.example";
		case APP_ID_SURVEY_ZX_KPL_SURVEY:
			return AppContext.isChinese() ? "远航空间(江城)集团" : "Voyager Space (Rivertown) Group";
		case APP_ID_SURVEY_QXWZ:
			return AppContext.isChinese() ? "万象定位服务集团" : "Myriad Positioning Services Group ";
		case APP_ID_SURVEY_SINGULAR_SURVPAD:
			return "Skyline Rover is trademark of Bison Devices Group";
		case APP_ID_SURVEY_GEOMATOS:
			return "KARAVAN SURVEY PARTNERS";
		case APP_ID_SURVEY_FENNEL_CONSTRUCT:
			return "terra-DILL AG";
		case APP_ID_SURVEY_ALPHA_SURPRO_G:
			return "RIVETO MAPPING";
		case APP_ID_SURVEY_ALPHA_TRUST:
			return "ANCHOR";
		case APP_ID_SURVEY_ALPHA_HORIZON:
			return "SUMMIT";
		case APP_ID_SURVEY_ALPHA_SURVPAL:
		case APP_ID_SURVEY_GOOD_SURVEY:
			AppContext.isChinese();
			break;
		case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
			return "Plumbline Europe";
		case APP_ID_SURVEY_GEOFIX:
			return "TRAILSEEK POSITIONING GROUP";
		case APP_ID_SURVEY_DI_MAP_TJ:
			return "紫荆测量服务集团";
		case APP_ID_SURVEY_INFI_SURVEY:
			return AppContext.isChinese() ? "海鸥定位集团\r\n示例市示例区示例路1号" : "Seagull Positioning Group\r\nNo. 1, Sample Road, Sample District, Sample City\r\nwww.seagull.example";
		case APP_ID_SURVEY_HYPAI_ZJ:
			return "南岭道桥建设集团";
		case APP_ID_SURVEY_GEO_POSITION:
			return AppContext.isChinese() ? "红枫空间集团" : "Redmaple Spatial Group";
		case APP_ID_SURVEY_GEO_POSITION_MUYA:
			return "Calibra Works Group";
		case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
			return "Yayla Arazi Grubu\r\nwww.yaylaarazi.example";
		case APP_ID_SURVEY_MERIDIAN_NFIELD:
			return "Harborline (Orient) Group\r\nSupport: info@harborline.example";
		case APP_ID_SURVEY_MERIDIAN_XFIELD:
			return "Campo Mapas Grupo\r\nRua Exemplo, 100, Cidade Exemplo";
		case APP_ID_SURVEY_MERIDIAN_PRECISE:
			return "Exacta";
		case APP_ID_SURVEY_SOUTH_CH:
			return "松林地理集团";
		// Covers every constant without a case, including APP_ID_SURVEY_CUSTOMIZE, APP_ID_X_SURVEY
		// and APP_ID_MINI_SURVEY.
		default:
			return AppContext.isChinese() ? (AppContext.isTraditional() ? "北风测量集团" : "北風測量集團") : "Northwind Geomatics Inc.";
		}
		// the apps that break out of the switch show no company name
		return "";
	}
	
	public boolean isUnsupported(){
		// The switch has only a default, so every constant returns false.
		switch (this) {
		default:
			return false;
		}
	}
	
	public String getCopyright(){
		// Six constants get the long notice that names the owner, and all others get the short
		// rights line. Both branches depend on AppContext.isChinese() and isTraditional() at call
		// time.
		switch (this) {
		case APP_ID_SURVEY_CUSTOMIZE:
		case APP_ID_SURVEY_CUSTOMIZE_A:
		case APP_ID_X_PILING:
		case APP_ID_X_SURVEY_PRO:
		case APP_ID_MINI_SURVEY:
		case APP_ID_X_SURVEY:
			return AppContext.isChinese() ? (AppContext.isTraditional() ? "©2021-2024 北风测量集团。保留所有权利。":"©2021-2024 北風測量集團。保留所有權利。") : "Copyright © 2021-2024 Northwind Geomatics Inc. All Rights Reserved.";
		default:
			return AppContext.isChinese() ? (AppContext.isTraditional() ? "保留所有权利。" : "保留所有權利。") : "All Rights Reserved.";
		}
	}
	
	public boolean needsActivation(){
		// For the listed constants, activation is needed exactly while the build is not unlocked.
		// None of isUnlocked's three always-unlocked constants is listed, so listed members
		// outside group 1 always return true. Example: APP_ID_SURVEY_GINTEC (ordinal 18, group 0)
		// always needs it, while APP_ID_SURVEY_CLOUD_MAP (ordinal 26, group 1) does not when flag
		// value 1 is set and 8 is clear.
		switch (this) {
		case APP_ID_SURVEY_CLOUD_MAP:
		case APP_ID_SURVEY_FOIF_SURV_STAR:
		case APP_ID_SURVEY_GINTEC:
		case APP_ID_SURVEY_SINGULAR_PAD:
		case APP_ID_SURVEY_ALPHA_SURPRO:
		case APP_ID_SURVEY_ALPHA_SURPRO_RU:
		case APP_ID_SURVEY_FOR_GEO:
		case APP_ID_SURVEY_ART_GEO:
		case APP_ID_SURVEY_DIMAP:
		case APP_ID_SURVEY_DI_MAP_TJ:
		case APP_ID_SURVEY_MERIDIAN:
		case APP_ID_SURVEY_LOGO_FIELD_PRO:
		case APP_ID_SURVEY_SOUTH_FIELD_PRO:
		case APP_ID_SURVEY_SOUTH_SURVX:
		case APP_ID_SURVEY_GEODEX:
		case APP_ID_SURVEY_ALPHA_SURPRO_G:
		case APP_ID_SURVEY_DEVECENT:
		case APP_ID_SURVEY_ALPHA_SURVPAL:
		case APP_ID_SURVEY_DI_MAP:
		case APP_ID_SURVEY_PILOT_SURV:
		case APP_ID_SURVEY_TX_APEK_SURVEY:
		case APP_ID_SURVEY_INFI_SURVEY:
		case APP_ID_SURVEY_TX_INPAD:
		case APP_ID_SURVEY_TX_INSURVEY:
		case APP_ID_SURVEY_TX_SURPLUS:
		case APP_ID_SURVEY_GEOMATOS:
		case APP_ID_SURVEY_FENNEL_CONSTRUCT:
		case APP_ID_SURVEY_TOOL_TS:
		case APP_ID_SURVEY_CARTOCAD:
		case APP_ID_X_SURVEY_F:
		case APP_ID_X_SURVEY:
		case APP_ID_SURVEY_GEO_POSITION:
		case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
			return (!isUnlocked());
		case APP_ID_SURVEY_TERSUS:
			// getAndroidName returns exactly this literal for APP_ID_SURVEY_TERSUS, so this case
			// yields true as long as the two strings match. Changing either one changes the
			// result.
			return (getAndroidName().equals("Android_Survey_Tersus_EN"));
		default:
			return false;
		}
	}
	
	public boolean isSurmap(){
		// The two constants with vendor code 21 and channel GuoQing.
		return (this == AppId.APP_ID_SURVEY_SURMAP_LOGO) || (this == AppId.APP_ID_SURVEY_GUOQING_SURMAP);
	}
	
	public boolean isTaixuanFamily(){
		// Thirteen distinct constants: every constant with vendor code 5 except
		// APP_ID_SURVEY_TX_TMAP. isArTargetV2Style and isImuKeySupported return this value.
		return (this == AppId.APP_ID_SURVEY_TAIXUAN) || (this == AppId.APP_ID_SURVEY_TAIXUAN_GONGTU) || (this == AppId.APP_ID_SURVEY_TAIXUAN_GONGTU)
				|| (this == AppId.APP_ID_SURVEY_CLOUD_MAP)
				|| (this == AppId.APP_ID_SURVEY_TAIXUAN_KPL) || (this == AppId.APP_ID_SURVEY_TAIXUAN_JINGDIAN)
				|| (this == AppId.APP_ID_SURVEY_TX_GEORISE) || (this == AppId.APP_ID_SURVEY_TX_MOBA) || (this == AppId.APP_ID_SURVEY_TX_GEOSURV)
				|| (this == AppId.APP_ID_SURVEY_TX_INFI_SURVEY) || (this == AppId.APP_ID_SURVEY_TAIXUAN_HUASI) || (this == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH)
				|| (this == AppId.APP_ID_SURVEY_TX_RIGS) || (this == AppId.APP_ID_SURVEY_TX_VERTAX_NAV);
	}
	
	public boolean isTersus(){
		// The three constants with vendor code 13. enterCommandModeOnConnect returns this value.
		return (this == AppId.APP_ID_SURVEY_TERSUS) || (this == AppId.APP_ID_SURVEY_TERSUS_BEIDOU) || (this == AppId.APP_ID_MINI_SURVEY_TERSUS);
	}
	
	public int getTypeCode(){
		// Returns the constructor-assigned code, not ordinal(). APP_ID_X_SURVEY gives 2 here but 3
		// from ordinal(), and APP_ID_X_PILING gives 768 here but 112.
		return code;
	}


    public String getFolderName()
    {
        // Every value begins with a slash, and some contain spaces or dots. Several constants
        // share a folder; for example APP_ID_SURVEY_XFIELD and APP_ID_SURVEY_MERIDIAN_XFIELD both
        // get "/XField", and the SurPro group shares "/SurPro".
        switch (this)
        {
            case APP_ID_LOCATION_SERVER:
                return "/LocationServer";
            case APP_ID_FACTORY_CALIBRATION:
                return "/Calibration";
            case APP_ID_SURVEY_ALLYNAV:
            case APP_ID_SURVEY_ALLYNAV_LOGO:
                return "/AllyNavSurvey";
            case APP_ID_SURVEY_ALLYNAV_TBNET:
                return "/STOPGOGOGO";
            case APP_ID_SURVEY_ALLYNAV_SMA:
                return "/SMA G-survey";
            case APP_ID_SURVEY_ALLYNAV_GEOCELL:
                return "/GeoCell";
            case APP_ID_SURVEY_ALLYNAV_PENTAX:
                return "/PBD";
            case APP_ID_SURVEY_TERSUS:
            case APP_ID_MINI_SURVEY_TERSUS:
                return "/Tersus";
            case APP_ID_SURVEY_TERSUS_BEIDOU:
                return "/Beidou";
            case APP_ID_SURVEY_TAIXUAN_KPL:
            case APP_ID_SURVEY_ZX_KPL_SURVEY:
                return "/KplSurvey";
            case APP_ID_SURVEY_TX_XFIELD_PRO:
                return "/xField pro";
            case APP_ID_SURVEY_TX_APEK_SURVEY:
                return "/ApekSurv";
            case APP_ID_SURVEY_TX_INPAD:
                return "/InPad";
            case APP_ID_SURVEY_TX_INSURVEY:
                return "/InSurvey";
            case APP_ID_SURVEY_TX_SURPLUS:
                return "/SurPlus";
            case APP_ID_SURVEY_TX_TMAP:
                return "/TMap";
            case APP_ID_SURVEY_TX_VERTAX_NAV:
            case APP_ID_SURVEY_VERTAX_NAV:
                return "/VertexNavS";
            case APP_ID_SURVEY_TX_GEOSURV:
                return "/GeoSurv";
            case APP_ID_X_PILING:
                return "/XPiling";
            case APP_ID_PILING_SUNNAV:
                return "/SPiling";
            case APP_ID_MINI_SURVEY:
            case APP_ID_MINI_SURVEY_JIEBO:
                return "/MiniSurvey";
            case APP_ID_SURVEY_ALPHA_SURPRO:
            case APP_ID_SURVEY_ALPHA_SURPRO_RU:
            case APP_ID_SURVEY_SURPRO_JANAK:
            case APP_ID_SURVEY_ALPHA_SURPRO_ZH:
            case APP_ID_X_SURVEY_F:
            case APP_ID_SURVEY_ALPHA_SURPRO_G:
            case APP_ID_SURVEY_ALPHA_TRUST:
                return "/SurPro";
            case APP_ID_SURVEY_FOR_GEO:
                return "/FORGEO";
            case APP_ID_SURVEY_ART_GEO:
                return "/ArtGeo";
            case APP_ID_SURVEY_TX_INFI_SURVEY:
            case APP_ID_SURVEY_INFI_SURVEY:
                return "/InfiSurvey";
            case APP_ID_SURVEY_FIELDER:
                return "/FIELDER";
            case APP_ID_SURVEY_DIMAP:
            case APP_ID_SURVEY_DI_MAP:
            case APP_ID_SURVEY_DI_MAP_TJ:
                return "/DiMapPro";
            case APP_ID_SURVEY_SURMAP_LOGO:
            case APP_ID_SURVEY_GUOQING_SURMAP:
                return "/SurMap";
            case APP_ID_SURVEY_MERIDIAN:
                return "/MeridianGNSS";
            case APP_ID_SURVEY_MERIDIAN_TGIS:
                return "/TechnogisGNSS";
            case APP_ID_SURVEY_MERIDIAN_METTA:
                return "/MettaSurvey";
            case APP_ID_SURVEY_LOGO_FIELD_PRO:
            case APP_ID_SURVEY_SOUTH_FIELD_PRO:
                return "/FieldPro";
            case APP_ID_SURVEY_SOUTH_SURVX:
                return "/SurvX";
            case APP_ID_SURVEY_SINGULAR_PAD:
                return "/SingularPad";
            case APP_ID_SURVEY_RUNIONE:
                return "/RunioneSurvey";
            case APP_ID_SURVEY_K_PAD:
                return "/KPAD";
            case APP_ID_SURVEY_ACCROBO:
                return "/ACCROBO";
            case APP_ID_SURVEY_GZG_GNSS:
                return "/GZG_GNSS";
            case APP_ID_SURVEY_SUPER_SURVEY:
                return "/SuperSurvey";
            case APP_ID_SURVEY_PILOT_SURV:
                return "/PilotNav";
            case APP_ID_SURVEY_PILOT_STAN_PAD:
                return "/StanPad";
            case APP_ID_SURVEY_CARTOCAD:
                return "/CartoCAD";
            case APP_ID_SURVEY_GINTEC:
                return "/CreateYours";
            case APP_ID_SURVEY_SOUTH_GEOPAD:
                return "/GeoPad";
            case APP_ID_SURVEY_FOIF_SURV_STAR:
                return "/FOIF SurvStar";
            case APP_ID_SURVEY_TOKNAV:
                return "/tSurvey";
            case APP_ID_SURVEY_SPHERE_FIX:
                return "/Spherefix1.0";
            case APP_ID_SURVEY_PENTAX:
                return "/Pentax";
            case APP_ID_SURVEY_XFIELD:
                return "/XField";
            case APP_ID_SURVEY_ZX_MERIDIAN:
                return "/mSurvey";
            case APP_ID_SURVEY_ZX_GEOSURVEY:
                return "/GeoSurvey";
            case APP_ID_SURVEY_ZX_NAVIGO:
                return "/Navigo";
            case APP_ID_SURVEY_ZX_FIELD_MAPPER:
                return "/Filed Mapper";
            case APP_ID_SURVEY_SUNNAV:
            case APP_ID_SURVEY_SUNNAV_QX:
                return "/SSurvey";
            case APP_ID_SURVEY_QXWZ:
                return "/QXWZ";
            case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
                return "/Pad";
            case APP_ID_SURVEY_SINGULAR_SURVPAD:
                return "/SurvPad";
            case APP_ID_SURVEY_GEOMATOS:
                return "/GEOMATOS";
            case APP_ID_SURVEY_FENNEL_CONSTRUCT:
                return "/FennelConstruct";
            case APP_ID_SURVEY_SURPRO_PN:
                return "/PN Survey Pro";
            case APP_ID_SURVEY_ALPHA_HORIZON:
                return "/MapPro";
            case APP_ID_SURVEY_ALPHA_SURVPAL:
                return "/SurvPal";
            case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
                return "/LevelPro";
            case APP_ID_SURVEY_PING_GIS:
                return "/iSurvey";
            case APP_ID_SURVEY_GEOFIX:
                return "/Geofind";
            case APP_ID_SURVEY_DI_MAP_GZG:
                return "/GZG";
            case APP_ID_SURVEY_TOOL_TS:
                return "/SurveyTool";
            case APP_ID_SURVEY_GEO_POSITION:
                return "/GeoPosition";
            case APP_ID_SURVEY_GEO_POSITION_MUYA:
                return "/Muya";
            case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
                return "/Laycom";
            case APP_ID_SURVEY_MERIDIAN_NFIELD:
                return "/NilamtecNField";
            case APP_ID_SURVEY_MERIDIAN_XFIELD:
                return "/XField";
            case APP_ID_SURVEY_MERIDIAN_G:
                return "/GSurvey";
            case APP_ID_SURVEY_MERIDIAN_PRECISE:
                return "/PRECISE";
            case APP_ID_SURVEY_NTS:
                return "/NSurvey";
            // APP_ID_X_SURVEY, APP_ID_X_SURVEY_PRO, APP_ID_UNKNOWN and every other constant
            // without a case share this folder.
            default:
                return "/XSurvey";
        }
    }

    public String getAndroidName()
    {
        // The three CUSTOMIZE constants share one name. needsActivation compares
        // APP_ID_SURVEY_TERSUS's result with a literal, so that entry must keep its exact
        // spelling.
        switch (this)
        {
            case APP_ID_SURVEY_TAIXUAN_HUASI:
                return "Android_Survey_TaiXuan_Huasi";
            case APP_ID_SURVEY_CLOUD_MAP:
                return "Android_Survey_CloudMap";
            case APP_ID_LOCATION_SERVER:
                return "Android_Location_Server";
            case APP_ID_FACTORY_CALIBRATION:
                return "Android_Tools_Calibration";
            case APP_ID_SURVEY_CUSTOMIZE_B:
            case APP_ID_SURVEY_CUSTOMIZE:
            case APP_ID_SURVEY_CUSTOMIZE_A:
                return "Android_Survey_Customize";
            case APP_ID_SURVEY_ALLYNAV:
                return "Android_Survey_AllyNav";
            case APP_ID_SURVEY_ALLYNAV_LOGO:
                return "Android_Survey_AllyNav_A";
            case APP_ID_SURVEY_ALLYNAV_TBNET:
                return "Android_Survey_AllyNav_TBNET";
            case APP_ID_SURVEY_ALLYNAV_SMA:
                return "Android_Survey_AllyNav_SMA";
            case APP_ID_SURVEY_ALLYNAV_GEOCELL:
                return "Android_Survey_AllyNav_GeoCell";
            case APP_ID_SURVEY_ALLYNAV_PENTAX:
                return "Android_Survey_AllyNav_Pentax";
            case APP_ID_SURVEY_TERSUS:
                return "Android_Survey_Tersus_EN";
            case APP_ID_MINI_SURVEY_TERSUS:
                return "Android_Mini_Survey_Tersus";
            case APP_ID_SURVEY_TERSUS_BEIDOU:
                return "Android_Survey_Beidou";
            case APP_ID_SURVEY_TAIXUAN_KPL:
                return "Android_Survey_TaiXuan_KPL";
            case APP_ID_SURVEY_TX_XFIELD_PRO:
                return "Android_Survey_xField_pro";
            case APP_ID_SURVEY_TX_APEK_SURVEY:
                return "Android_Survey_ApekSurv";
            case APP_ID_SURVEY_TX_INPAD:
                return "Android_Survey_TaiXuan_InPad";
            case APP_ID_SURVEY_TX_INSURVEY:
                return "Android_Survey_TaiXuan_InSurvey";
            case APP_ID_SURVEY_TX_SURPLUS:
                return "Android_Survey_SurPlus";
            case APP_ID_SURVEY_TX_TMAP:
                return "Android_Survey_TaiXuan_TMap";
            case APP_ID_SURVEY_TAIXUAN_GONGTU:
                return "Android_Survey_TaiXuan_Gongtu";
            case APP_ID_SURVEY_TAIXUAN:
                return "Android_Survey_TaiXuan";
            case APP_ID_SURVEY_TX_RIGS:
                return "Android_Survey_TaiXuan_RIGS";
            case APP_ID_SURVEY_TX_VERTAX_NAV:
                return "Android_Survey_TX_VertaxNav";
            case APP_ID_SURVEY_TAIXUAN_JINGDIAN:
                return "Android_Survey_TaiXuan_JingDian";
            case APP_ID_SURVEY_TX_GEORISE:
                return "Android_Survey_TaiXuan_GeoRise";
            case APP_ID_SURVEY_TX_MOBA:
                return "Android_Survey_TaiXuan_MOBA";
            case APP_ID_SURVEY_TX_GEOSURV:
                return "Android_Survey_TaiXuan_GeoSurv";
            case APP_ID_X_PILING:
                return "Android_X_Piling";
            case APP_ID_PILING_SUNNAV:
                return "Android_Piling_SunNav";
            case APP_ID_MINI_SURVEY:
                return "Android_Mini_Survey";
            case APP_ID_MINI_SURVEY_JIEBO:
                return "Android_Mini_Survey_JIEBO";
            case APP_ID_X_SURVEY_PRO:
                return "Android_X_Survey_Pro";
            case APP_ID_SURVEY_ALPHA_SURPRO:
                return "Android_SurPro_ALPHA";
            case APP_ID_SURVEY_ALPHA_SURPRO_RU:
                return "Android_SurPro_ALPHA_RU";
            case APP_ID_SURVEY_SURPRO_JANAK:
                return "Android_SurPro_JANAK";
            case APP_ID_SURVEY_ALPHA_SURPRO_ZH:
                return "Android_SurPro_ALPHA_ZH";
            case APP_ID_SURVEY_FOR_GEO:
                return "APP_ID_SURVEY_FOR_GEO";
            case APP_ID_SURVEY_ART_GEO:
                return "APP_ID_SURVEY_ART_GEO";
            case APP_ID_SURVEY_TX_INFI_SURVEY:
                return "Android_Survey_TaiXuan_InfiPax";
            case APP_ID_SURVEY_FIELDER:
                return "Android_Survey_Fielder";
            case APP_ID_SURVEY_DIMAP:
                return "Android_DI_MAP";
            case APP_ID_SURVEY_DI_MAP:
                return "Android_A_MAP";
            case APP_ID_SURVEY_SURMAP_LOGO:
                return "Android_Survey_SurMap_logo";
            case APP_ID_SURVEY_GUOQING_SURMAP:
                return "Android_Survey_SurMap";
            case APP_ID_SURVEY_MERIDIAN:
                return "Android_Survey_DaDao";
            case APP_ID_SURVEY_MERIDIAN_TGIS:
                return "Android_Survey_TGIS";
            case APP_ID_SURVEY_MERIDIAN_METTA:
                return "Android_Survey_Metta";
            case APP_ID_SURVEY_LOGO_FIELD_PRO:
                return "Android_Survey_LOGO_FIELD_PRO";
            case APP_ID_SURVEY_SOUTH_FIELD_PRO:
                return "Android_Survey_SOUTH_FIELD_PRO";
            case APP_ID_SURVEY_SOUTH_SURVX:
                return "Android_Survey_SOUTH_SurvX";
            case APP_ID_SURVEY_SINGULAR_PAD:
                return "Android_Survey_SingularPad";
            case APP_ID_SURVEY_RUNIONE:
                return "Android_Survey_Runione";
            case APP_ID_X_SURVEY:
                return "Android_XSurvey";
            case APP_ID_X_SURVEY_F:
                return "Android_SurPro_ALPHA_V2";
            case APP_ID_X_SURVEY_LOGO:
                return "Android_XSurvey_logo";
            case APP_ID_SURVEY_K_PAD:
                return "Android_Survey_K_Pad";
            case APP_ID_SURVEY_ACCROBO:
                return "Android_Survey_ACCROBO";
            case APP_ID_SURVEY_GZG_GNSS:
                return "Android_GZG_GNSS";
            case APP_ID_SURVEY_SUPER_SURVEY:
                return "Android_SUPER_SURVEY";
            case APP_ID_SURVEY_PILOT_SURV:
                return "Android_PILOT_SURVEY";
            case APP_ID_SURVEY_PILOT_STAN_PAD:
                return "Android_Pilot_StanPad";
            case APP_ID_SURVEY_GEODEX:
                return "Android_Geodex";
            case APP_ID_SURVEY_CARTOCAD:
                return "Android_Survey_CartoCAD";
            case APP_ID_SURVEY_GINTEC:
                return "Android_Survey_Gintec";
            case APP_ID_SURVEY_SOUTH_GEOPAD:
                return "Android_Survey_SOUTH_GEOPAD";
            case APP_ID_SURVEY_FOIF_SURV_STAR:
                return "Android_Survey_FOIF";
            case APP_ID_SURVEY_DEVECENT:
                return "Android_Survey_Devecent";
            case APP_ID_SURVEY_TOKNAV:
                return "Android_Survey_TokNav";
            case APP_ID_SURVEY_SPHERE_FIX:
                return "Android_Survey_Spherefix";
            case APP_ID_SURVEY_PENTAX:
                return "Android_Survey_Pentax";
            case APP_ID_SURVEY_XFIELD:
                return "Android_Survey_XField";
            case APP_ID_SURVEY_ZX_MERIDIAN:
                return "Android_Survey_Meridian";
            case APP_ID_SURVEY_ZX_GEOSURVEY:
                return "Android_GEO_SURVEY";
            case APP_ID_SURVEY_ZX_NAVIGO:
                return "Android_ZX_NAVIGO";
            case APP_ID_SURVEY_ZX_FIELD_MAPPER:
                return "Android_ZX_FIELD_MAPPER";
            case APP_ID_SURVEY_ZX_KPL_SURVEY:
                return "Android_ZX_KPL_SURVEY";
            case APP_ID_SURVEY_SUNNAV:
                return "Android_Survey_SunNav";
            case APP_ID_SURVEY_VERTAX_NAV:
                return "Android_Survey_VertaxNav";
            case APP_ID_SURVEY_SUNNAV_QX:
                return "Android_Survey_SunNav_QX";
            case APP_ID_SURVEY_QXWZ:
                return "Android_Survey_QXWZ";
            case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
                return "Android_Survey_Singular_Pad";
            case APP_ID_SURVEY_SINGULAR_SURVPAD:
                return "Android_Survey_Singular_SurvPad";
            case APP_ID_SURVEY_GEOMATOS:
                return "Android_Survey_GEOMATOS";
            case APP_ID_SURVEY_FENNEL_CONSTRUCT:
                return "Android_Survey_FennelConstruct";
            case APP_ID_SURVEY_SURPRO_PN:
                return "Android_Survey_ALPHA_PN";
            case APP_ID_SURVEY_ALPHA_SURPRO_G:
                return "Android_SurPro_G";
            case APP_ID_SURVEY_ALPHA_TRUST:
                return "Android_SurPro_TRUST";
            case APP_ID_SURVEY_ALPHA_HORIZON:
                return "Android_SurPro_HORIZON";
            case APP_ID_SURVEY_ALPHA_SURVPAL:
                return "Android_SurvPal";
            case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
                return "Android_LevelPro";
            case APP_ID_SURVEY_PING_GIS:
                return "Android_iSurvey";
            case APP_ID_SURVEY_GOOD_SURVEY:
                return "Android_Good_Survey";
            case APP_ID_SURVEY_GEOFIX:
                return "Android_Survey_GeoFix";
            case APP_ID_SURVEY_DI_MAP_TJ:
                return "Android_A_MAP_JT";
            case APP_ID_SURVEY_DI_MAP_GZG:
                return "Android_A_MAP_GZG";
            case APP_ID_SURVEY_TOOL_TS:
                return "Android_SurveyTool_TS";
            case APP_ID_SURVEY_INFI_SURVEY:
                return "Android_Survey_Infi";
            case APP_ID_SURVEY_HYPAI_ZJ:
                return "Android_Survey_HYPAI_ZJ";
            case APP_ID_SURVEY_GEO_POSITION:
                return "Android_Survey_Space";
            case APP_ID_SURVEY_GEO_POSITION_MUYA:
                return "Android_Survey_Muya";
            case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
                return "Android_Survey_Laycom";
            case APP_ID_SURVEY_MERIDIAN_NFIELD:
                return "Android_Survey_NField";
            case APP_ID_SURVEY_MERIDIAN_XFIELD:
                return "Android_Survey_M_XFIELD";
            case APP_ID_SURVEY_MERIDIAN_G:
                return "Android_Survey_G_XFIELD";
            case APP_ID_SURVEY_MERIDIAN_PRECISE:
                return "Android_Survey_PRECISE_M";
            case APP_ID_SURVEY_SOUTH_CH:
                return "Android_Survey_South_CH";
            case APP_ID_SURVEY_CUSTOM:
                return "Android_Survey_Custom";
            // Reached by APP_ID_UNKNOWN, APP_ID_SURVEY_SOUTH_SVNDING and APP_ID_SURVEY_NTS, the
            // constants with no case here.
            default:
                return "Android_unknown";
        }
    }


    AppId(int code)
    {
        // Stores the given code and then sets the counter to code plus one, so the next
        // no-argument constant continues from here. Example: APP_ID_MINI_SURVEY(0x0100) stores 256
        // and leaves 257 for APP_ID_MINI_SURVEY_JIEBO.
        this.code = code;
        // Enum constants are built one at a time in declaration order, so the counter set here is
        // what the next constant's constructor reads.
        IdCounter.setCounter(code + 1);
    }

    // Cases are the constants' ordinals.
    public String getDisplayName()
    {
        // Ordinals listed here map to fixed names, and any other ordinal falls out of the switch
        // to AppContext.getAppName(). Ordinals 59, 26, 33, 50, 42, 19, 82, 53 and 91 all return
        // "X-Survey": TAIXUAN_HUASI, CLOUD_MAP, GOOD_SURVEY, TAIXUAN_KPL, TAIXUAN_GONGTU, TAIXUAN,
        // TX_RIGS, TAIXUAN_JINGDIAN and HYPAI_ZJ.
        switch (ordinal())
        {
            case 59:
            case 26:
            case 33:
            case 50:
            case 42:
            case 19:
            case 82:
            case 53:
            case 91:
                return "X-Survey";

            // Ordinals 110 and 109 are APP_ID_LOCATION_SERVER and APP_ID_FACTORY_CALIBRATION.
            case 110:
                return "LocationServer";

            case 109:
                return "ToolsCalibration";

            case 13:
                return "SingularPad";

            case 88:
                return "Runione Survey";

            case 61:
                return "FOIF SurvStar";

            case 27:
                return "i-Survey";

            // Ordinals 9, 20 and 62 are APP_ID_SURVEY_ALLYNAV, _ALLYNAV_LOGO and _ALLYNAV_GEOCELL.
            // Below, 100 is _ALLYNAV_TBNET, 75 _ALLYNAV_SMA and 79 _ALLYNAV_PENTAX.
            case 9:
            case 20:
            case 62:
                return "AllyPad";

            case 100:
                return "STOPGOGOGO";

            case 75:
                return "G-survey";

            case 79:
                return "PBD";

            // Ordinals 28 and 107 are APP_ID_SURVEY_TERSUS and APP_ID_MINI_SURVEY_TERSUS, and 55
            // below is APP_ID_SURVEY_TERSUS_BEIDOU.
            case 28:
            case 107:
                return "T-Survey";

            case 55:
                return "Beidou";

            case 73:
                return "xField";

            case 70:
                return "ApekSurv";

            case 68:
                return "InPad";

            case 81:
                return "InSurvey";

            case 71:
                return "SurPlus";

            case 89:
                return "TMap";

            case 77:
                return "GeoRise";

            case 93:
                return "MOBA";

            case 78:
                return "GeoSurv";

            case 63:
            case 57:
                return "SurMap";

            case 31:
                return "Meridian GNSS";
            case 84:
                return "TGIS Survey";
            case 85:
                return "MettaSurvey";

            case 92:
                return "Pad";
            case 94:
                return "SurvPad";
            case 47:
                return "GeoMatos";
            case 30:
                return "FennelConstruct";

            // Ordinals 86, 35 and 58 are APP_ID_SURVEY_DIMAP, APP_ID_SURVEY_DI_MAP and
            // APP_ID_SURVEY_DI_MAP_TJ. Below, 69 is _DI_MAP_GZG and 65 _TOOL_TS.
            case 86:
            case 35:
            case 58:
                return "DiMap Pro";
            case 69:
                return "GZG";
            case 65:
                return "Survey Tool";

            case 67:
            case 66:
                return "Infi Survey";

            // Ordinals 29 and 64 are APP_ID_SURVEY_GEO_POSITION and its _LAYCOM variant. Ordinal
            // 56, the _MUYA variant, has its own name.
            case 29:
            case 64:
                return "GEO-POSITION";
            case 56:
                return "Muya";
            case 54:
                return "NField";
            case 95:
                return "XField";
            case 98:
                return "G-Survey";
            case 99:
                return "PRECISE";
        }

        // Fallback for ordinals not listed, such as 3 (APP_ID_X_SURVEY). The result then comes
        // from AppContext, and getAppName in this enum passes it on unchanged.
        return AppContext.getAppName();

    }


    // Cases are the constants' ordinals; the common address is always appended last.
    public String getSupportEmail()
    {
        // Starts empty and appends one address chosen by ordinal group (two joined by a comma for
        // ordinal 48, APP_ID_SURVEY_ALPHA_LEVEL_PRO). A comma follows only if something was added,
        // and then the shared address. Example: ordinal 48 yields three addresses, and an unlisted
        // ordinal such as 0 yields the shared one alone. Each byte array is decoded with the
        // platform default charset, and every length argument equals its array's length.
        String supportEmail = "";

        switch (ordinal())
        {
            // Ordinals 13, 92, 94, 47 and 30 are the five SingularPad-channel constants.
            case 13:
            case 92:
            case 94:
            case 47:
            case 30:
                supportEmail += new String(new byte[]{115, 117, 112, 112, 111, 114, 116, 64, 115, 105, 110, 103, 117,
                        108, 97, 114, 120, 121, 122, 46, 99, 111, 109}, 0, 23);
                break;
            // Ordinal 44 is APP_ID_SURVEY_K_PAD. Below, 4 and 18 are APP_ID_SURVEY_CARTOCAD and
            // APP_ID_SURVEY_GINTEC.
            case 44:
                supportEmail += new String(new byte[]{106, 97, 109, 105, 115, 64, 107, 97, 107, 97, 111, 46, 99, 111,
                        109}, 0, 15);
                break;
            case 4:
            case 18:
                supportEmail += new String(new byte[]{111, 118, 101, 114, 115, 101, 97, 115, 64, 103, 105, 110, 116,
                        101, 99, 46, 99, 110}, 0, 18);
                break;
            // These eleven ordinals are the SurPro family except _ALPHA_LEVEL_PRO (48). That
            // constant gets the same address plus a second one in its own case below.
            case 14:
            case 72:
            case 83:
            case 80:
            case 16:
            case 15:
            case 90:
            case 17:
            case 24:
            case 25:
            case 36:
                supportEmail += new String(new byte[]{97, 108, 112, 104, 97, 103, 101, 111, 105, 110, 102, 111, 64,
                        103, 109, 97, 105, 108, 46, 99, 111, 109}, 0, 22);
                break;
            case 48:
                supportEmail += new String(new byte[]{97, 108, 112, 104, 97, 103, 101, 111, 105, 110, 102, 111, 64,
                        103, 109, 97, 105, 108, 46, 99, 111, 109}, 0, 22);
                supportEmail += ",";
                supportEmail += new String(new byte[]{115, 117, 112, 112, 111, 114, 116, 64, 108, 101, 118, 101, 108,
                        116, 101, 99, 46, 100, 101}, 0, 19);
                break;
            // Ordinals 86, 35, 58 and 69 are the four DiMap constants, and 65 is
            // APP_ID_SURVEY_TOOL_TS. Ordinal 22 below is APP_ID_SURVEY_TOKNAV.
            case 86:
            case 35:
            case 58:
            case 69:
            case 65:
                supportEmail += new String(new byte[]{108, 120, 113, 64, 97, 46, 122, 111, 110, 101}, 0, 10);
                break;
            case 22:
                supportEmail += new String(new byte[]{105, 110, 102, 111, 64, 116, 111, 107, 110, 97, 118, 46, 99,
                        110}, 0, 14);
                break;
            // Ordinals 10, 76, 32, 38, 39, 60, 45 and 23 are the vendor-code-7 constants other
            // than TOKNAV (22) and PENTAX (34). TOKNAV has its own case above, and PENTAX gets
            // only the shared address.
            case 10:
            case 76:
            case 32:
            case 38:
            case 39:
            case 60:
            case 45:
            case 23:
                supportEmail += new String(new byte[]{120, 115, 117, 114, 118, 101, 121, 45, 105, 110, 102, 111, 64,
                        100, 101, 118, 101, 99, 101, 110, 116, 46, 99, 111, 109}, 0, 25);
                break;
            default:
                break;
        }
        // The comma is added only when a group address came first, so the result never begins with
        // a comma.
        if (!supportEmail.isEmpty())
            supportEmail += ",";
        supportEmail += new String(new byte[]{115, 117, 112, 112, 111, 114, 116, 64, 120, 115, 117, 114, 118, 101,
                121, 103, 110, 115, 115, 46, 99, 111, 109}, 0, 23);
        return supportEmail;
    }


    // Cases are the constants' ordinals.
    public int getProductGroup()
    {
        // Four groups by ordinal: 3 for the two piling constants (112, 113), 2 for
        // APP_ID_X_SURVEY_PRO (111), 1 for the listed ordinals and 0 for the rest. isUnlocked can
        // unlock only in group 1, and isCompatibleMode applies only in group 0, so moving an
        // ordinal between lists changes both.
        switch (ordinal())
        {
            case 112:
            case 113:
                return 3;
            case 111:
                return 2;

            // Group 1 begins here and runs through the blank-separated blocks down to the single
            // return. The blank lines only separate blocks visually.
            case 59:
            case 26:
            case 110:
            case 109:
            case 107:
            case 80:
            case 67:
            case 13:
            case 88:
            case 61:
            case 27:
            case 97:

            case 50:
            case 73:
            case 70:
            case 68:
            case 81:
            case 71:
            case 89:
            case 42:
            case 19:
            case 82:
            case 87:
            case 53:
            case 77:
            case 93:
            case 78:
            // Ordinals 105 and 106 are APP_ID_MINI_SURVEY and _JIEBO, and 107,
            // APP_ID_MINI_SURVEY_TERSUS, sits in the first block. All three are therefore in group
            // 1, where isUnlocked can reach isMiniSurvey.
            case 105:
            case 106:

            case 86:
            case 35:
            case 63:
            case 57:
            case 31:
            case 84:
            case 85:

            case 11:
            case 40:
            case 21:

            case 92:
            case 94:
            case 47:
            case 30:

            case 58:
            case 69:
            case 65:
            case 66:

            case 29:
            case 56:
            case 64:
            case 54:
            case 95:
            case 98:
            case 99:
            // Ordinal 108 is APP_ID_SURVEY_SOUTH_CH.
            case 108:
                return 1;
            default:
                // Group 0 includes APP_ID_UNKNOWN (0), APP_ID_X_SURVEY (3) and the CUSTOM and
                // CUSTOMIZE constants (101 to 104).
                return 0;
        }
    }


    public int getVendorCode()
    {
        // Sorts constants into numbered vendor families. Within this enum only isCompatibleMode
        // reads it, testing for 9 and 10. The default of 0 covers APP_ID_UNKNOWN and every
        // constant without a case.
        switch (this)
        {
            case APP_ID_SURVEY_TAIXUAN_HUASI:
            case APP_ID_SURVEY_CLOUD_MAP:
            case APP_ID_SURVEY_TAIXUAN_KPL:
            case APP_ID_SURVEY_TX_TMAP:
            case APP_ID_SURVEY_TAIXUAN_GONGTU:
            case APP_ID_SURVEY_TAIXUAN:
            case APP_ID_SURVEY_TX_RIGS:
            case APP_ID_SURVEY_TX_VERTAX_NAV:
            case APP_ID_SURVEY_TAIXUAN_JINGDIAN:
            case APP_ID_SURVEY_TX_GEORISE:
            case APP_ID_SURVEY_TX_MOBA:
            case APP_ID_SURVEY_TX_GEOSURV:
            case APP_ID_SURVEY_ALPHA_SURPRO_ZH:
            case APP_ID_SURVEY_TX_INFI_SURVEY:
                return 5;
            case APP_ID_LOCATION_SERVER:
            case APP_ID_SURVEY_CUSTOMIZE:
            case APP_ID_SURVEY_CUSTOMIZE_A:
                return 255;
            case APP_ID_FACTORY_CALIBRATION:
                return 199;
            case APP_ID_SURVEY_CUSTOMIZE_B:
                return 254;
            case APP_ID_SURVEY_ALLYNAV:
            case APP_ID_SURVEY_ALLYNAV_LOGO:
            case APP_ID_SURVEY_ALLYNAV_TBNET:
            case APP_ID_SURVEY_ALLYNAV_SMA:
            case APP_ID_SURVEY_ALLYNAV_GEOCELL:
            case APP_ID_SURVEY_ALLYNAV_PENTAX:
                return 4;
            case APP_ID_SURVEY_TERSUS:
            case APP_ID_MINI_SURVEY_TERSUS:
            case APP_ID_SURVEY_TERSUS_BEIDOU:
                return 13;
            case APP_ID_SURVEY_TX_XFIELD_PRO:
            case APP_ID_SURVEY_TX_APEK_SURVEY:
            case APP_ID_SURVEY_TX_INPAD:
            case APP_ID_SURVEY_TX_INSURVEY:
            case APP_ID_SURVEY_TX_SURPLUS:
                return 24;
            case APP_ID_PILING_SUNNAV:
            case APP_ID_SURVEY_SUNNAV:
            case APP_ID_SURVEY_VERTAX_NAV:
            case APP_ID_SURVEY_NTS:
                return 6;
            case APP_ID_MINI_SURVEY:
            case APP_ID_X_SURVEY:
            case APP_ID_X_SURVEY_F:
            case APP_ID_X_SURVEY_LOGO:
            case APP_ID_SURVEY_GZG_GNSS:
            case APP_ID_SURVEY_SUPER_SURVEY:
            case APP_ID_SURVEY_GEODEX:
                return 1;
            case APP_ID_SURVEY_ALPHA_SURPRO:
            case APP_ID_SURVEY_ALPHA_SURPRO_RU:
            case APP_ID_SURVEY_SURPRO_JANAK:
            case APP_ID_SURVEY_FOR_GEO:
            case APP_ID_SURVEY_ART_GEO:
            case APP_ID_SURVEY_SURPRO_PN:
            case APP_ID_SURVEY_ALPHA_SURPRO_G:
            case APP_ID_SURVEY_ALPHA_TRUST:
            case APP_ID_SURVEY_ALPHA_HORIZON:
            case APP_ID_SURVEY_ALPHA_SURVPAL:
            case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
                return 10;
            case APP_ID_SURVEY_FIELDER:
            case APP_ID_SURVEY_ACCROBO:
            case APP_ID_SURVEY_PILOT_SURV:
            case APP_ID_SURVEY_PILOT_STAN_PAD:
            case APP_ID_SURVEY_GEOFIX:
            case APP_ID_SURVEY_CUSTOM:
                return 200;
            case APP_ID_SURVEY_DIMAP:
            case APP_ID_SURVEY_DI_MAP:
            case APP_ID_SURVEY_DI_MAP_TJ:
            case APP_ID_SURVEY_DI_MAP_GZG:
            case APP_ID_SURVEY_TOOL_TS:
                return 17;
            case APP_ID_SURVEY_SURMAP_LOGO:
            case APP_ID_SURVEY_GUOQING_SURMAP:
                return 21;
            case APP_ID_SURVEY_MERIDIAN:
            case APP_ID_SURVEY_MERIDIAN_TGIS:
            case APP_ID_SURVEY_MERIDIAN_METTA:
            case APP_ID_SURVEY_MERIDIAN_NFIELD:
            case APP_ID_SURVEY_MERIDIAN_XFIELD:
            case APP_ID_SURVEY_MERIDIAN_G:
            case APP_ID_SURVEY_MERIDIAN_PRECISE:
                return 15;
            case APP_ID_SURVEY_LOGO_FIELD_PRO:
            case APP_ID_SURVEY_SOUTH_FIELD_PRO:
            case APP_ID_SURVEY_SOUTH_SURVX:
                return 9;
            case APP_ID_SURVEY_SINGULAR_PAD:
            case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
            case APP_ID_SURVEY_SINGULAR_SURVPAD:
            case APP_ID_SURVEY_GEOMATOS:
            case APP_ID_SURVEY_FENNEL_CONSTRUCT:
                return 8;
            case APP_ID_SURVEY_RUNIONE:
                return 28;
            case APP_ID_SURVEY_K_PAD:
                return 18;
            case APP_ID_SURVEY_CARTOCAD:
            case APP_ID_SURVEY_GINTEC:
                return 2;
            case APP_ID_SURVEY_SOUTH_GEOPAD:
                return 3;
            case APP_ID_SURVEY_FOIF_SURV_STAR:
                return 22;
            case APP_ID_SURVEY_DEVECENT:
            case APP_ID_SURVEY_TOKNAV:
            case APP_ID_SURVEY_SPHERE_FIX:
            case APP_ID_SURVEY_PENTAX:
            case APP_ID_SURVEY_XFIELD:
            case APP_ID_SURVEY_ZX_MERIDIAN:
            case APP_ID_SURVEY_ZX_GEOSURVEY:
            case APP_ID_SURVEY_ZX_NAVIGO:
            case APP_ID_SURVEY_ZX_FIELD_MAPPER:
            case APP_ID_SURVEY_ZX_KPL_SURVEY:
                return 7;
            case APP_ID_SURVEY_SUNNAV_QX:
                return 11;
            case APP_ID_SURVEY_QXWZ:
                return 19;
            case APP_ID_SURVEY_PING_GIS:
                return 12;
            case APP_ID_SURVEY_GOOD_SURVEY:
                return 16;
            case APP_ID_SURVEY_INFI_SURVEY:
                return 23;
            case APP_ID_SURVEY_HYPAI_ZJ:
                return 25;
            case APP_ID_SURVEY_GEO_POSITION:
            case APP_ID_SURVEY_GEO_POSITION_MUYA:
            case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
                return 14;
            case APP_ID_SURVEY_SOUTH_CH:
                return 20;
            default:
                return 0;
        }
    }


    public String getWebsite()
    {
        // Returns an empty string, not null, for every constant but the two listed.
        switch (this)
        {
            case APP_ID_SURVEY_FIELDER:
                return "www.partner-one.example";
            case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
                return "www.partner-two.example";
            default:
                return "";
        }
    }


    public boolean isCustomizable()
    {
        // The three CUSTOMIZE constants, which also share the customize name from getAndroidName
        // and the Customize channel.
        switch (this)
        {
            case APP_ID_SURVEY_CUSTOMIZE:
            case APP_ID_SURVEY_CUSTOMIZE_A:
            case APP_ID_SURVEY_CUSTOMIZE_B:
                return true;
        }
        return false;
    }


    public boolean isFullFeatured()
    {
        // False only for APP_ID_MINI_SURVEY and _JIEBO. APP_ID_MINI_SURVEY_TERSUS is accepted by
        // isMiniSurvey yet counts as full featured here. canSwitchToRover returns this value.
        switch (this)
        {
            case APP_ID_MINI_SURVEY:
            case APP_ID_MINI_SURVEY_JIEBO:
                return false;
            default:
                return true;
        }
    }

    // Cases are the constants' ordinals.
    public boolean isSpecialType()
    {
        // These sixteen ordinals are every constant with vendor code 5 or 24 except CLOUD_MAP
        // (26), ALPHA_SURPRO_ZH (80) and TX_INFI_SURVEY (67).
        switch (ordinal())
        {
            case 59:
            case 50:
            case 73:
            case 70:
            case 68:
            case 81:
            case 71:
            case 89:
            case 42:
            case 19:
            case 82:
            case 87:
            case 53:
            case 77:
            case 93:
            case 78:
                return true;
            default:
                return false;
        }
    }


    public boolean isAlphaSurProFamily()
    {
        // Twelve constants: the eleven with vendor code 10 plus APP_ID_SURVEY_ALPHA_SURPRO_ZH,
        // whose vendor code is 5. isExtended, isTpsVendorBrand, hasRegionalExportFormats and
        // isArTargetStyle all build on it.
        switch (this)
        {
            case APP_ID_SURVEY_ALPHA_SURPRO:
            case APP_ID_SURVEY_ALPHA_HORIZON:
            case APP_ID_SURVEY_ALPHA_LEVEL_PRO:
            case APP_ID_SURVEY_ALPHA_TRUST:
            case APP_ID_SURVEY_ALPHA_SURPRO_RU:
            case APP_ID_SURVEY_SURPRO_PN:

            case APP_ID_SURVEY_SURPRO_JANAK:
            case APP_ID_SURVEY_FOR_GEO:
            case APP_ID_SURVEY_ART_GEO:
            case  APP_ID_SURVEY_ALPHA_SURPRO_G:

            case APP_ID_SURVEY_ALPHA_SURVPAL:
            case APP_ID_SURVEY_ALPHA_SURPRO_ZH:
                return true;
        }
        return false;
    }


    // Cases are the constants' ordinals.
    public boolean isEnabled2()
    {
        // Ordinals 110, 105, 106, 27 and 108 (LOCATION_SERVER, MINI_SURVEY, MINI_SURVEY_JIEBO,
        // PING_GIS, SOUTH_CH) are enabled unless flag value 2 is set. Fixed answers follow for
        // 109, 80, 107 and 55, ordinal 28 compares the software name, and every other ordinal
        // defers to isUnlocked.
        switch (ordinal())
        {
            case 110:
            case 105:
            case 106:
            case 27:
            case 108:
                boolean enable = true;
                // Example: flags 3 (values 1 and 2) disable these five ordinals, while flags 1
                // leave them enabled.
                if ((SoftwareSettings.getInstance().getFlags() & 0x0002) > 0)
                    enable = false;
                return enable;

            case 109:
                return false;
            case 80:
                return true;
            case 28:
                // Ordinal 28 is APP_ID_SURVEY_TERSUS. The test uses the installed software name
                // from AppContext, not getAndroidName.
                return AppContext.getSoftwareInfo().getSoftwareName().equals("Android_Survey_Tersus");
            // Ordinal 107 is APP_ID_MINI_SURVEY_TERSUS and 55 below is
            // APP_ID_SURVEY_TERSUS_BEIDOU. Above, 109 is FACTORY_CALIBRATION and 80 is
            // ALPHA_SURPRO_ZH.
            case 107:
                return false;
            case 55:
                return true;
        }
        // Reached by every ordinal not named above. The result follows the unlock rules and flags
        // used by isUnlocked.
        return isUnlocked();
    }

    public boolean isInfiSurvey()
    {
        // The two constants whose folder name is "/InfiSurvey".
        switch (this)
        {
            case APP_ID_SURVEY_INFI_SURVEY:
            case APP_ID_SURVEY_TX_INFI_SURVEY:
                return true;
        }
        return false;
    }

    public boolean isCloudMap()
    {
        // Also true for APP_ID_X_SURVEY_PRO, so useEdgeButton returns true for both constants.
        switch (this)
        {
            case APP_ID_SURVEY_CLOUD_MAP:
            case APP_ID_X_SURVEY_PRO:
                return true;
        }
        return false;
    }

    public boolean isAllyNavFamily()
    {
        // The six constants with vendor code 4 and channel AllyNav. canSwitchBaseToRover returns
        // this value.
        switch (this)
        {
            case APP_ID_SURVEY_ALLYNAV:
            case APP_ID_SURVEY_ALLYNAV_LOGO:
            case APP_ID_SURVEY_ALLYNAV_GEOCELL:
            case APP_ID_SURVEY_ALLYNAV_SMA:
            case APP_ID_SURVEY_ALLYNAV_PENTAX:
            case APP_ID_SURVEY_ALLYNAV_TBNET:
                return true;
        }
        return false;
    }

    public boolean isAllyOrTersus()
    {
        // The union of isAllyNavFamily and isTersus: nine constants with vendor code 4 or 13.
        switch (this)
        {
            case APP_ID_SURVEY_ALLYNAV:
            case APP_ID_SURVEY_ALLYNAV_LOGO:
            case APP_ID_SURVEY_ALLYNAV_TBNET:
            case APP_ID_SURVEY_ALLYNAV_SMA:
            case APP_ID_SURVEY_ALLYNAV_GEOCELL:
            case APP_ID_SURVEY_ALLYNAV_PENTAX:
            case APP_ID_SURVEY_TERSUS:
            case APP_ID_MINI_SURVEY_TERSUS:
            case APP_ID_SURVEY_TERSUS_BEIDOU:
                return true;
        }
        return false;
    }

    public boolean isMeridianFamily()
    {
        // The seven constants with vendor code 15. usesComNavAccuracyScale returns this value.
        switch (this)
        {
            case APP_ID_SURVEY_MERIDIAN:
            case APP_ID_SURVEY_MERIDIAN_NFIELD:
            case APP_ID_SURVEY_MERIDIAN_TGIS:
            case APP_ID_SURVEY_MERIDIAN_METTA:
            case APP_ID_SURVEY_MERIDIAN_XFIELD:
            case APP_ID_SURVEY_MERIDIAN_G:
            case APP_ID_SURVEY_MERIDIAN_PRECISE:
                return true;
        }
        return false;
    }

    public boolean isGeoPositionFamily()
    {
        // The three constants with vendor code 14, the same three that share the GEO_POSITION
        // vendor list.
        switch (this)
        {
            case APP_ID_SURVEY_GEO_POSITION:
            case APP_ID_SURVEY_GEO_POSITION_MUYA:
            case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
                return true;
        }
        return false;
    }

    public boolean isZxFamily()
    {
        // Nine of the ten vendor-code-7 constants. APP_ID_SURVEY_ZX_MERIDIAN is left out, so
        // usesHalfAccuracyScale returns false for it even though isDeviceConnected still checks
        // it.
        switch (this)
        {
            case APP_ID_SURVEY_DEVECENT:
            case APP_ID_SURVEY_TOKNAV:
            case APP_ID_SURVEY_SPHERE_FIX:
            case APP_ID_SURVEY_XFIELD:
            case APP_ID_SURVEY_PENTAX:
            case APP_ID_SURVEY_ZX_GEOSURVEY:
            case APP_ID_SURVEY_ZX_NAVIGO:
            case APP_ID_SURVEY_ZX_FIELD_MAPPER:
            case APP_ID_SURVEY_ZX_KPL_SURVEY:
                return true;
        }
        return false;
    }

    public boolean isDiMapFamily()
    {
        // The constants with vendor code 17 except APP_ID_SURVEY_TOOL_TS.
        switch (this)
        {
            case APP_ID_SURVEY_DI_MAP:
            case APP_ID_SURVEY_DIMAP:
            case APP_ID_SURVEY_DI_MAP_TJ:
            case APP_ID_SURVEY_DI_MAP_GZG:
                return true;
        }
        return false;
    }

    public boolean isRestricted()
    {
        // Returns false for every constant.
        return false;
    }

    public int getQrCodeLogoResId()
    {
        // Every constant gets the same drawable id from the app's generated R class.
        return R.drawable.logo_qr_code;
    }

    /** Display name of the app, as reported to analytics. */
    public String getAppName() {
        return getDisplayName();
    }

    /** Apps without survey projects: the location server and the factory calibration tool. */
    public boolean isProjectCreateDisabled() {
        return this == APP_ID_LOCATION_SERVER || this == APP_ID_FACTORY_CALIBRATION;
    }

    /** Piling apps work on piling records and do not need a project to start. */
    public boolean isProjectOptional() {
        return isPiling();
    }

    /** The CH handheld app starts without asking for a new project. */
    public boolean isProjectCreateSkipped() {
        return this == APP_ID_SURVEY_SOUTH_CH;
    }

    /** Brands whose handheld TPS is an Alpha instrument. */
    public boolean isTpsVendorBrand() {
        return isAlphaSurProFamily();
    }

    /** Brands that sell the Alpha instruments under their own name. */
    public boolean isOemBrand() {
        return this == APP_ID_SURVEY_ART_GEO || this == APP_ID_SURVEY_FOR_GEO;
    }

    /** The standard builds use the standard (south) instruments. */
    public boolean isStandardBrand() {
        return isStandard();
    }

    /** The cloud-map app opens its side menu from an edge button. */
    public boolean useEdgeButton() {
        return isCloudMap();
    }

    /** Unlocked builds offer the receiver's download code (CORS account by code). */
    public boolean supportsDownloadCode() {
        return isUnlocked();
    }

    /**
     * Follows isUnlocked, like supportsDownloadCode, so for group-1 apps both change together with
     * the SoftwareSettings flags.
     */
    public boolean supportsCorsLogin() {
        return isUnlocked();
    }

    /** Tapping the project name opens project management, except in the location server. */
    public boolean supportsProjectShortcut() {
        return !isProjectCreateDisabled();
    }

    /** Tersus receivers are switched to command mode when the link opens. */
    public boolean enterCommandModeOnConnect() {
        return isTersus();
    }

    /** After a base start, the apps with full features offer to set a rover up. */
    public boolean canSwitchToRover() {
        return isFullFeatured();
    }

    /**
     * True only for the AllyNav family, whereas canSwitchToRover covers every constant but two
     * mini builds.
     */
    public boolean canSwitchBaseToRover() {
        return isAllyNavFamily();
    }

    /**
     * True for the three FieldPro/SurvX constants.
     */
    public boolean canPromptRoverSetup() {
        return isFieldPro();
    }

    /** The total-station tool has no GNSS; all other apps do. */
    public boolean hasGnss() {
        return this != APP_ID_SURVEY_TOOL_TS;
    }

    /** Apps that can survey also record total-station observations. */
    public boolean hasTps() {
        return isSurveyCapable();
    }

    /**
     * Uses the same ordinal list as hasExtraFeatures, as do the two methods below, so all three
     * export switches always agree.
     */
    public boolean exportsDeviceInfo() {
        return hasExtraFeatures();
    }

    /**
     * Same answer as exportsDeviceInfo for every constant.
     */
    public boolean exportsCoordSystemInfo() {
        return hasExtraFeatures();
    }

    /**
     * Same answer as exportsDeviceInfo for every constant.
     */
    public boolean hasExtraExportFormats() {
        return hasExtraFeatures();
    }

    /** Regional formats (JXL, AGKK) of the Alpha brands. */
    public boolean hasRegionalExportFormats() {
        return isAlphaSurProFamily();
    }

    /** GoodSurvey-protocol receivers of these brands report twice the accuracy. */
    public boolean usesHalfAccuracyScale() {
        return isZxFamily();
    }

    /**
     * True for the Meridian family, while isZxFamily drives the other scale method. The two
     * families share no constant, so no app gets both scales.
     */
    public boolean usesComNavAccuracyScale() {
        return isMeridianFamily();
    }

    /** The "_K" stake point name of the Korean K-Pad apps. */
    public boolean supportsStakeNameK() {
        return this == APP_ID_SURVEY_K_PAD || this == APP_ID_SURVEY_ZX_KPL_SURVEY;
    }

    /** AR stake-out target styles: the Alpha family's target, the TX family's second style. */
    public boolean isArTargetStyle() {
        return isAlphaSurProFamily();
    }

    /**
     * True for the TaiXuan family, and isImuKeySupported returns the same value.
     */
    public boolean isArTargetV2Style() {
        return isTaixuanFamily();
    }

    /** TX receivers with an IMU key take it at registration. */
    public boolean isImuKeySupported() {
        return isTaixuanFamily();
    }
}
