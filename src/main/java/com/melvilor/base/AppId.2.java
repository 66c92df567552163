package com.melvilor.base;

import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.software.SoftwareSettings;
import java.util.ArrayList;

public enum AppId
{
	;

	/**
	 * Builds the list of device factory types offered for this app id, in the order callers will
	 * see them. Every branch adds at least one type, so the result is never empty. The list is
	 * rebuilt on each call because several branches read runtime settings and can give a different
	 * answer later.
	 */
	private ArrayList<DeviceFactoryType> listFactoryTypes()
	{
		// A new list on every call, so a caller may change the returned list without affecting
		// later calls.
		ArrayList<DeviceFactoryType> listTypes = new ArrayList<DeviceFactoryType>();
		
		// Add and remove entries only inside the branch concerned. Stacked case labels share one
		// list, so editing such a branch changes the result for every label above it.
		switch (this) 
		{
		// All these app ids get the same single factory type and no TYPE_FACTORY_OTHER entry.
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
			// Most branches end with TYPE_FACTORY_OTHER as the last entry. Keep it last when
			// adding types, so the branch-specific types stay ahead of it.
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
		// TYPE_FACTORY_OTHER is the only choice here, so no branch-specific type comes before it.
		case APP_ID_LOCATION_SERVER:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Only the debug factory type is offered, with no TYPE_FACTORY_OTHER fallback.
		case APP_ID_FACTORY_CALIBRATION:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_DEBUG);
			break;
		case APP_ID_SURVEY_CUSTOMIZE_B:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Long list for this id; its order is the order shown to callers, so insert new types at
		// the place they should appear.
		case APP_ID_SURVEY_CUSTOMIZE:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_KOLIDA);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_RENTALIX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_SOUTH_SANDING);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_STONEX);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_UNISTRONG);
			// Bit 8 of the function flags adds Qianxun between UNISTRONG and ZHD. With the bit
			// clear the list simply skips it, and the other entries keep their relative order.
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
		// Both piling ids get the SUNNAV_P type only, with no TYPE_FACTORY_OTHER entry.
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
		// The JIEBO type only, with no TYPE_FACTORY_OTHER entry.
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
		// Four fixed types and no TYPE_FACTORY_OTHER entry, unlike most branches.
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
		// Both ids are limited to TX_KQ, with no TYPE_FACTORY_OTHER entry.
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
		// Both ids are limited to GUOQING, with no TYPE_FACTORY_OTHER entry.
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
			// RGK is offered only while AppContext reports it enabled. Because the check runs on
			// every call, the list for this id can change during a run.
			if (AppContext.isRgkEnabled())
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_RGK);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Each of these two ids is limited to its own single type, with no TYPE_FACTORY_OTHER
		// entry.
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
			// indexOf returns -1 when the text is absent. The test needs a match at index 1 or
			// later, so Qianxun is added only when the register info holds this text after its
			// first character.
			if (SoftwareSettings.getInstance().getRegisterInfo().indexOf("2021100302418") > 0)
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_QIANXUN);
			}
			// Entries after the optional Qianxun keep their order whether or not it was added.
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
		// The unknown id is the only branch that ends with TYPE_UNKNOWN rather than
		// TYPE_FACTORY_OTHER.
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

			// Bit 4 of the function flags adds the whole block of common brands before OTHER. With
			// the bit clear only the ZX-family types and OTHER remain.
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
			// Same bit 4 as the DEVECENT branch, but it gates a shorter set of three brands.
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
			// ZHD is left out while AppContext reports it hidden. This is checked on every call.
			if (!AppContext.isZhdHidden())
			{
				listTypes.add(DeviceFactoryType.TYPE_FACTORY_ZHD);
			}
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// These three ids are limited to ALLYNAV, with no TYPE_FACTORY_OTHER entry.
		case APP_ID_SURVEY_ALLYNAV_LOGO:
		case APP_ID_SURVEY_ALLYNAV_SMA:
		case APP_ID_SURVEY_ALLYNAV_GEOCELL:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_ALLYNAV);
			break;
		case APP_ID_SURVEY_ALLYNAV_TBNET:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_TBNET);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// The PENTAX type only, with no TYPE_FACTORY_OTHER entry.
		case APP_ID_SURVEY_ALLYNAV_PENTAX:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_PENTAX);
			break;
		case APP_ID_SURVEY_NTS:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_NST);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Same SDK type as the QXWZ branch below, but without the TYPE_FACTORY_OTHER fallback.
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
			// This tests the running app id from AppContext, not the constant the method was
			// called on. VD is therefore added only while the running app is ALPHA_SURPRO_RU,
			// whichever of the three ids is asked about.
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
		// TYPE_FACTORY_OTHER is the only choice for this tool id.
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
			// Like the ALPHA_SURPRO_RU check, this reads the running app id, not this constant.
			// TYPE_FACTORY_OTHER is added only while LAYCOM is running; otherwise all three ids
			// get GEO_POSITION alone.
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
		// TYPE_FACTORY_OTHER is the only choice for this id.
		case APP_ID_SURVEY_SOUTH_CH:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		// Any constant without its own case gets GEO followed by OTHER. A new constant therefore
		// lands here until a case is added for it.
		default:
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_GEO);
			listTypes.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
			break;
		}
		
		// The caller owns the returned list; nothing else keeps a reference to it.
		return listTypes;
	}
}
