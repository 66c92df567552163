package com.melvilor.base;

public enum AppId
{
	;

	/**
	 * This is final, so each constant keeps one code for its lifetime, and getTypeCode always
	 * returns that same value.
	 */
	private final int code;

	public String getCompanyName(){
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
		// ALPHA_SURPRO and ALPHA_SURPRO_RU have no return of their own and fall through, so they
		// return the same name as X_SURVEY_F. Adding a return or break here would change their
		// name.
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
		// RUNIONE has a name only in Chinese. In any other language it breaks out and ends with
		// the empty string below.
		case APP_ID_SURVEY_RUNIONE:
			if(AppContext.isChinese())
			{
				return "丰林数字工作室";
			}
			break;
		case APP_ID_UNKNOWN:
			return "---------------------------";
		// The \r\n splits the name and the web address onto two lines for display.
		case APP_ID_SURVEY_K_PAD:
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
			// The \r\n breaks make the result several lines long. This one starts with a break, so
			// the first displayed line is empty and the name sits on the second.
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
		// Every constant not listed above, including any new one, gets this name. A new app that
		// should show no name needs an explicit case that breaks.
		default:
			return AppContext.isChinese() ? (AppContext.isTraditional() ? "北风测量集团" : "北風測量集團") : "Northwind Geomatics Inc.";
		}
		// the apps that break out of the switch show no company name
		return "";
	}
	
	/**
	 * No constant is listed, so this returns false for every app.
	 */
	public boolean isUnsupported(){
		switch (this) {
		default:
			return false;
		}
	}
	
	/**
	 * Only these six IDs get the company name and year range. All others get just the rights
	 * statement.
	 */
	public String getCopyright(){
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
	
	/**
	 * The listed IDs need activation only while isUnlocked() reports false. Once it reports true,
	 * they behave like the default case.
	 */
	public boolean needsActivation(){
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
		// For TERSUS this depends only on the Android name, not on isUnlocked(). String.equals is
		// exact and case-sensitive, so any other spelling means no activation. The other Tersus
		// IDs fall to the default and never need activation.
		case APP_ID_SURVEY_TERSUS:
			return (getAndroidName().equals("Android_Survey_Tersus_EN"));
		// Any ID not listed, including a newly added constant, never needs activation.
		default:
			return false;
		}
	}
	
	public boolean isSurmap(){
		return (this == AppId.APP_ID_SURVEY_SURMAP_LOGO) || (this == AppId.APP_ID_SURVEY_GUOQING_SURMAP);
	}
	
	/**
	 * Membership here is set apart from the grouping in getCompanyName. ALPHA_SURPRO_ZH, TX_RIGS
	 * and TAIXUAN_HUASI are members but get their own names there, while TX_VERTAX_NAV is a member
	 * that shows no name.
	 */
	public boolean isTaixuanFamily(){
		return (this == AppId.APP_ID_SURVEY_TAIXUAN) || (this == AppId.APP_ID_SURVEY_TAIXUAN_GONGTU) || (this == AppId.APP_ID_SURVEY_TAIXUAN_GONGTU)
				|| (this == AppId.APP_ID_SURVEY_CLOUD_MAP)
				|| (this == AppId.APP_ID_SURVEY_TAIXUAN_KPL) || (this == AppId.APP_ID_SURVEY_TAIXUAN_JINGDIAN)
				|| (this == AppId.APP_ID_SURVEY_TX_GEORISE) || (this == AppId.APP_ID_SURVEY_TX_MOBA) || (this == AppId.APP_ID_SURVEY_TX_GEOSURV)
				|| (this == AppId.APP_ID_SURVEY_TX_INFI_SURVEY) || (this == AppId.APP_ID_SURVEY_TAIXUAN_HUASI) || (this == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH)
				|| (this == AppId.APP_ID_SURVEY_TX_RIGS) || (this == AppId.APP_ID_SURVEY_TX_VERTAX_NAV);
	}
	
	/**
	 * TERSUS_BEIDOU counts as Tersus here even though getCompanyName gives it a different name
	 * from the other two.
	 */
	public boolean isTersus(){
		return (this == AppId.APP_ID_SURVEY_TERSUS) || (this == AppId.APP_ID_SURVEY_TERSUS_BEIDOU) || (this == AppId.APP_ID_MINI_SURVEY_TERSUS);
	}
	
	public int getTypeCode(){
		return code;
	}
}
