package com.melvilor.base;

import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.command.SurveyMode;
import com.melvilor.software.SoftwareSettings;
import com.melvilor.splash.MainMenuType;

import java.util.ArrayList;

/**
 * The switches in this enum match on ordinal(), so inserting, removing or reordering a constant
 * changes which app each numbered case selects. New constants belong at the end.
 */
public enum AppId
{
    ;

    /**
     * Starts as APP_ID_UNKNOWN and is filled in by getCurrentApp() on first use.
     */
    private static AppId appIdCurrent = AppId.APP_ID_UNKNOWN;

    /**
     * Gives the same single-entry list for every app. A new list is built on each call, so callers
     * may modify it.
     */
    private ArrayList<DeviceFactoryType> getLocalFactoryTypes()
    {
        ArrayList<DeviceFactoryType> listFactoryType = new ArrayList<>();
        listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_OTHER);
        return listFactoryType;
    }

    // The cases in the switches below are ordinals of the constants.
    private ArrayList<DeviceFactoryType> getSlamFactoryTypes() {
        ArrayList<DeviceFactoryType> listFactoryType = new ArrayList<>();

        switch (ordinal()) {
            case 14:
            case 72:
            case 80:
            case 16:
            case 15:
            {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
            }
            break;
            case 90: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_PRONIVO);
            }
            break;
            default:
                break;
        }
        return listFactoryType;
    }

    /**
     * Builds a new list on each call. The order of the add calls is the order of the returned
     * list, and TYPE_FACTORY_OTHER is added last in every case that includes it. Ordinals not
     * listed get an empty list.
     */
    private ArrayList<DeviceFactoryType> getTpsFactoryTypes() {
        ArrayList<DeviceFactoryType> listFactoryType = new ArrayList<>();

        switch (ordinal()) {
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
            case 86:
            case 35:
            case 65: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ALPHA);
            } break;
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
            case 47: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_GEOMATOS);
            } break;
            case 30: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_FENNEL_CONSTRUCT);
            } break;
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
            case 58: {
                listFactoryType.add(DeviceFactoryType.TYPE_FACTORY_ALPHA);
            } break;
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

    /**
     * Never returns APP_ID_UNKNOWN. If no app has been set, APP_ID_SURVEY_LOGO_FIELD_PRO is stored
     * and returned, so later calls keep returning it.
     */
    public static AppId getCurrentApp() {
        if (appIdCurrent!= APP_ID_UNKNOWN) {
            return appIdCurrent;
        }

        return appIdCurrent = APP_ID_SURVEY_LOGO_FIELD_PRO;
    }

    /**
     * Three apps are unlocked unconditionally. Otherwise only product group 1 can be unlocked, and
     * every other group returns false.
     */
    public boolean isUnlocked() {
        switch (this) {
            case APP_ID_LOCATION_SERVER:
            case APP_ID_FACTORY_CALIBRATION:
            case APP_ID_SURVEY_CUSTOMIZE_B:
                return true;

            default:
                switch (this.getProductGroup())
                {
                    case 1:
                        // The 8 bit is checked before the 1 bit, so it wins when both are set. For
                        // example, flags 9 gives false, flags 1 gives true, and flags 0 falls
                        // through to isMiniSurvey(). The flags are read on every call, so the
                        // result can change at runtime.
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

                return false;
        }
    }

    /**
     * Ordinals 105, 106, 107, 109 and 110 share the first key. Ordinals 112 and 113 share the
     * second. Every other app gets the default key.
     */
    public String getAppKey() {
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

    /**
     * isSurveyCapable() returns the exact opposite of this for the same two constants, so keep the
     * two lists in step.
     */
    public boolean isPiling() {
        switch (this) {
            case APP_ID_X_PILING:
            case APP_ID_PILING_SUNNAV:
                return true;
            default:
                return false;
        }
    }

    /**
     * Compatible mode is checked first and depends only on authorization, so the app list below is
     * never consulted for those apps.
     */
    public boolean isDeviceConnected() {
        if (isCompatibleMode()) {
            // compatible device support
            return AppContext.isAuthorized();
        }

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
                // Authorization alone is enough. Without it, a device counts as connected only
                // when the active command type is neither ZX nor NMEA and the device info is
                // neither locked nor expired.
                if (AppContext.isAuthorized()) {
                    return true;
                }
                CommandType commandType = CommandManager.getInstance().getCommandType();
                return CommandType.TYPE_COMMAND_ZX != commandType && CommandType.TYPE_COMMAND_NMEA != commandType
                        && !CommandSender.getInstance().getDeviceInfo().isLocked() && !CommandSender.getInstance().getDeviceInfo().isExpired();
            }
        }

        // Apps not listed above are never reported as connected outside compatible mode.
        return false;
    }

    public boolean supportsMenuType(MainMenuType mainMenuType)
    {
        // Ordinal 104 accepts exactly one menu type. The listed ordinals share the range rule
        // below, and every other app supports no menu type.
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
                break;

            default:
                return false;
        }

        // The range is inclusive: code 128 and code 191 pass, code 192 fails. The five named types
        // are excluded even though they may fall inside the range.
        return mainMenuType.getCode() >= 128 && mainMenuType.getCode() <= 191
                && MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY != mainMenuType
                && MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT != mainMenuType
                && MainMenuType.MENU_TYPE_SURVEY_POINT_STATEOUT != mainMenuType
                && MainMenuType.MENU_TYPE_SURVEY_LINE_STATEOUT != mainMenuType
                && MainMenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION != mainMenuType
                ;
    }

    /**
     * True only for product group 0 with series code 9 or 10. isDeviceConnected() and isUnlocked()
     * both branch on these group numbers.
     */
    public boolean isCompatibleMode() {
        if (getProductGroup() == 0) {
            int seriesCode = getSeriesCode();
            if (seriesCode == 9 || seriesCode == 10) {
                return true;
            }
        }

        return false;
    }

    public boolean isSingularPad() {
        if (AppId.APP_ID_SURVEY_SINGULAR_PAD == this || AppId.APP_ID_SURVEY_SINGULAR_PAD_LOGO == this || AppId.APP_ID_SURVEY_SINGULAR_SURVPAD == this) {
            return true;
        }

        return false;
    }

    /**
     * Contains every constant that isSingularPad() accepts, plus the FENNEL_CONSTRUCT and GEOMATOS
     * apps.
     */
    public boolean isSingularFamily() {
        if (AppId.APP_ID_SURVEY_SINGULAR_PAD == this
                || AppId.APP_ID_SURVEY_SINGULAR_SURVPAD == this
                || AppId.APP_ID_SURVEY_SINGULAR_PAD_LOGO == this
                || AppId.APP_ID_SURVEY_FENNEL_CONSTRUCT == this
                || AppId.APP_ID_SURVEY_GEOMATOS == this) {
            return true;
        }

        return false;
    }

    /**
     * Only these three constants count. APP_ID_SURVEY_LOGO_FIELD_PRO is also the default that
     * getCurrentApp() falls back to.
     */
    public boolean isFieldPro() {
        if (AppId.APP_ID_SURVEY_SOUTH_FIELD_PRO == this
            || AppId.APP_ID_SURVEY_LOGO_FIELD_PRO == this
            || AppId.APP_ID_SURVEY_SOUTH_SURVX == this
        ) {
            return true;
        }

        return false;
    }

    /**
     * TPS, SLAM and LOCAL each build a list specific to this app. Any other mode, including null,
     * goes to listFactoryTypes(); comparing with == makes null safe here.
     */
    public ArrayList<DeviceFactoryType> getFactoryTypes(SurveyMode mode) {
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

    /**
     * Depends on isUnlocked(), which reads the settings flags, so the result can change when those
     * flags change.
     */
    public boolean isStandard() {
        return !isUnlocked() && !isPiling();
    }

    public boolean hasExtraFeatures() {
        // Matches on ordinal like the other switches. Ordinals not listed, including new
        // constants, report no extra features.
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

    /**
     * Only the two piling apps are excluded, so every other constant, including new ones, is
     * survey capable by default.
     */
    public boolean isSurveyCapable()
    {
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
        // The family check runs first and returns true; the switch below only adds two further
        // apps.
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
}
