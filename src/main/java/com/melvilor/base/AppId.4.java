package com.melvilor.base;

public enum AppId
{
    ;

    // Vendor key of the app this id belongs to.
    public String getDisplayName() {
        // Several ids share one key, and one key can appear in more than one group, so the key
        // cannot be mapped back to a single id. A new constant falls through to the default unless
        // it is added to a group here.
        switch (this) {
            case APP_ID_MINI_SURVEY:
            case APP_ID_MINI_SURVEY_JIEBO:
                return "MiniSurvey";
            // The pro, plain and logo variants share one key, so changing it here changes it for
            // all three.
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
            // This returns the same key as the survey group further down, even though the two
            // cases sit apart.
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
            // This key is the only lowercase one besides the single id near the end. Any string
            // comparison against it must match that case exactly.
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
            // Many unrelated ids return this same generic key on separate lines. Giving one of
            // them its own key means editing only that case.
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
            // This id still has a key here even though isEnabled reports it as disabled.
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
            // Any id without a case gets this fixed string, so the method never returns null.
            default:
                return "Undefined";
        }
    }

    public boolean isEnabled() {
        switch (this) {
            case APP_ID_SURVEY_TOOL_TS:
                return false;
            default:
                return true;
        }
    }
}
