package com.goodsurvey.tiltlaserlibrary;

/**
 * STAND-IN for the GoodSurvey tilt-laser SDK (vendor, not served). Its activation check answers
 * "not activated": the app's activation screen opens, and no activation can be made here.
 */
public class TiltLaserMethod {
    public static boolean isActivated() {
        return false;
    }
}
