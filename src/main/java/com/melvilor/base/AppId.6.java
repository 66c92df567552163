package com.melvilor.base;

/**
 * Identifies one app build. Each constant maps to a storage folder through getFolderName and to an
 * Android name through getAndroidName. Both methods only switch on this and return string
 * literals, so they never return null and never throw.
 */
public enum AppId {
	;

    /**
     * Returns a single path segment that always starts with "/". The text is the folder name
     * itself, so any edit, even to letter case or spacing, names a different folder.
     */
    public String getFolderName()
    {
        switch (this)
        {
            case APP_ID_LOCATION_SERVER:
                return "/LocationServer";
            case APP_ID_FACTORY_CALIBRATION:
                return "/Calibration";
            case APP_ID_SURVEY_ALLYNAV:
            // In each fall-through group, all listed ids share the folder returned at the end of
            // the group.
            case APP_ID_SURVEY_ALLYNAV_LOGO:
                return "/AllyNavSurvey";
            case APP_ID_SURVEY_ALLYNAV_TBNET:
                return "/STOPGOGOGO";
            case APP_ID_SURVEY_ALLYNAV_SMA:
                // Several folder names contain a space: this one, "/xField pro", "/FOIF SurvStar",
                // "/PN Survey Pro" and "/Filed Mapper". Code that builds or parses paths from
                // these must not split on whitespace.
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
                // "/xField pro" is a separate folder from "/XField". It differs in letter case and
                // in its suffix, and on case-sensitive storage the two never overlap.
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
            // Seven ids share "/SurPro". They keep separate Android names below but read and write
            // the same directory.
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
                // This returns the same "/XField" as APP_ID_SURVEY_XFIELD, so both ids resolve to
                // one directory. Changing only one of them splits them apart.
                return "/XField";
            case APP_ID_SURVEY_MERIDIAN_G:
                return "/GSurvey";
            case APP_ID_SURVEY_MERIDIAN_PRECISE:
                return "/PRECISE";
            case APP_ID_SURVEY_NTS:
                return "/NSurvey";
            // Every constant without its own case ends up here. That includes APP_ID_X_SURVEY,
            // APP_ID_X_SURVEY_PRO, the CUSTOMIZE ids, APP_ID_SURVEY_TAIXUAN and several others. A
            // constant added to the enum later also lands here silently, with no compiler warning,
            // so give it a case if it needs its own folder.
            default:
                return "/XSurvey";
        }
    }

    /**
     * Returns a fixed name for each id. Unlisted ids get "Android_unknown". Unlike the folder
     * names, these carry no leading "/".
     */
    public String getAndroidName()
    {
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
            // These three ids share one Android name. getFolderName has no case for any of them,
            // so all three use "/XSurvey".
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
                // This case and the next return the constant's own spelling rather than a name
                // with the "Android_" prefix. Callers therefore cannot rely on every result
                // starting with "Android_".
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
                // APP_ID_SURVEY_DIMAP, APP_ID_SURVEY_DI_MAP and APP_ID_SURVEY_DI_MAP_TJ have
                // distinct Android names but share "/DiMapPro". APP_ID_SURVEY_DI_MAP_GZG instead
                // gets its own folder, "/GZG".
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
                // Only the Android name separates APP_ID_X_SURVEY from the other unlisted ids. Its
                // folder comes from the getFolderName default, "/XSurvey".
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
                // APP_ID_SURVEY_MERIDIAN_G maps to "/GSurvey" for its folder, even though its
                // Android name contains XFIELD.
                return "Android_Survey_G_XFIELD";
            case APP_ID_SURVEY_MERIDIAN_PRECISE:
                return "Android_Survey_PRECISE_M";
            case APP_ID_SURVEY_SOUTH_CH:
                return "Android_Survey_South_CH";
            case APP_ID_SURVEY_CUSTOM:
                return "Android_Survey_Custom";
            // Every unlisted constant shares "Android_unknown", so this value cannot tell those
            // ids apart. A newly added constant also falls here until it is given a case.
            default:
                return "Android_unknown";
        }
    }
}
