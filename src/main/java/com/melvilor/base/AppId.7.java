package com.melvilor.base;

import com.south.survx.R;
import com.melvilor.software.SoftwareSettings;

public enum AppId
{
    ;

    /**
     * Enum constructors may not touch the enum's own non-constant static fields, so the running
     * counter is kept in this nested class instead.
     */
    private static class IdCounter
    {
        private static int counter;
        static int setCounter(int value)
        {
            counter = value;
            return value;
        }
    }

    /**
     * Each constant's constructor overwrites the counter, so after class initialisation it holds
     * the last-declared constant's code plus one. For example, a final constant built with code 41
     * leaves it at 42.
     */
    AppId(int code)
    {
        this.code = code;
        IdCounter.setCounter(code + 1);
    }

    private final int code;

    // Cases are the constants' ordinals.
    public String getDisplayName()
    {
        // Because these labels are ordinals, inserting, removing or reordering any constant
        // silently moves every name onto a different constant. The by-name switches below are
        // unaffected.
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

        // Any ordinal not listed falls back to the running application's name, so this never
        // returns null from the switch itself.
        return AppContext.getAppName();

    }


    // Cases are the constants' ordinals; the common address is always appended last.
    public String getSupportEmail()
    {
        String supportEmail = "";

        // An ordinal not matched here leaves the prefix empty, so the result is just the common
        // address.
        switch (ordinal())
        {
            case 13:
            case 92:
            case 94:
            case 47:
            case 30:
                supportEmail += new String(new byte[]{115, 117, 112, 112, 111, 114, 116, 64, 115, 105, 110, 103, 117,
                        108, 97, 114, 120, 121, 122, 46, 99, 111, 109}, 0, 23);
                break;
            case 44:
                supportEmail += new String(new byte[]{106, 97, 109, 105, 115, 64, 107, 97, 107, 97, 111, 46, 99, 111,
                        109}, 0, 15);
                break;
            case 4:
            case 18:
                supportEmail += new String(new byte[]{111, 118, 101, 114, 115, 101, 97, 115, 64, 103, 105, 110, 116,
                        101, 99, 46, 99, 110}, 0, 18);
                break;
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
                // This ordinal gets two addresses ahead of the common one, giving a three-entry
                // list.
                supportEmail += ",";
                supportEmail += new String(new byte[]{115, 117, 112, 112, 111, 114, 116, 64, 108, 101, 118, 101, 108,
                        116, 101, 99, 46, 100, 101}, 0, 19);
                break;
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
        // The separator is added only after a non-empty prefix, so the list never starts with a
        // comma.
        if (!supportEmail.isEmpty())
            supportEmail += ",";
        // This address is appended for every constant, so the result is never empty. Callers
        // receive a comma-separated list with this entry last.
        supportEmail += new String(new byte[]{115, 117, 112, 112, 111, 114, 116, 64, 120, 115, 117, 114, 118, 101,
                121, 103, 110, 115, 115, 46, 99, 111, 109}, 0, 23);
        return supportEmail;
    }


    // Cases are the constants' ordinals.
    public int getProductGroup()
    {
        // Results are 0 to 3: two ordinals map to 3, one to 2, the listed block to 1, and
        // everything else to 0.
        switch (ordinal())
        {
            case 112:
            case 113:
                return 3;
            case 111:
                return 2;

            // Every ordinal that isSpecialType accepts also appears in this block, so a special
            // type always has product group 1. Keep the two lists together when editing either
            // one.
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
            case 108:
                return 1;
            default:
                return 0;
        }
    }


    public int getVendorCode()
    {
        // This switch matches constants by name, unlike the ordinal-based methods, so reordering
        // constants does not change the codes. Unlisted constants get 0.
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
            // The customizable constants share 255 with one other entry, except the B variant,
            // which returns 254. A code alone therefore does not identify isCustomizable.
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
        // Only two constants have a site. Callers must handle the empty string returned for all
        // others.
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
        // These three constants are the ones treated as customizable. Everything else falls
        // through to false.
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
        // Only these two constants report a reduced feature set. Any new constant is full-featured
        // unless it is added here.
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
        // Every label here is also a product-group-1 ordinal. Renumbering constants breaks both
        // methods in the same way.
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
        // Ordinals with a fixed answer are decided here. Everything else defers to isUnlocked().
        switch (ordinal())
        {
            case 110:
            case 105:
            case 106:
            case 27:
            case 108:
                boolean enable = true;
                // Bit 0x0002 of the settings flags disables this group. For example, flags 0x0003
                // give 2 after masking, so the result is false; flags 0x0001 give 0, so it stays
                // true.
                if ((SoftwareSettings.getInstance().getFlags() & 0x0002) > 0)
                    enable = false;
                return enable;

            // These two ordinals are always disabled, whatever the flags or unlock state.
            case 109:
                return false;
            // These two ordinals are always enabled, without consulting the settings flags.
            case 80:
                return true;
            // The comparison is exact and case-sensitive, so any other software name, including a
            // differently cased one, disables this ordinal.
            case 28:
                return AppContext.getSoftwareInfo().getSoftwareName().equals("Android_Survey_Tersus");
            case 107:
                return false;
            case 55:
                return true;
        }
        return isUnlocked();
    }

    public boolean isInfiSurvey()
    {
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

    /**
     * This is the AllyNav family plus three more constants. Adding a constant to isAllyNavFamily
     * also requires adding it here.
     */
    public boolean isAllyOrTersus()
    {
        // Vendor codes line up with this list: the first six return 4 from getVendorCode, the last
        // three return 13.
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
        // These constants are exactly the ones that getVendorCode maps to 15.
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
        // These constants are exactly the ones that getVendorCode maps to 14.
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
        // Each of these returns 17 from getVendorCode. Vendor 17 also includes one more constant
        // that is not in this family.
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
        // This returns false for every constant.
        return false;
    }

    public int getQrCodeLogoResId()
    {
        // Every constant shares one QR logo resource.
        return R.drawable.logo_qr_code;
    }

}
