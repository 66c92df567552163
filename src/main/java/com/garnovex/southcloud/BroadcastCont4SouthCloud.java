package com.garnovex.southcloud;

/**
 * Extra types of the broadcast "com.garnovex.southcloud.SouthCloudService".
 */
public class BroadcastCont4SouthCloud {
    public enum TYPE {
        LOGOUT, TOKEN_REFRESHED, TOKEN_REFRESH_COMPLETE, SUCCESS, FINISHED
    }
}
