package com.garnovex.southcloud;

// The cloud account service's interface (SouthCloudService.MyBinder).
interface IAccountInterface {
    String getToken();
    boolean isLogin();
    boolean isLoginIgnoreExpired();
    void logout();
    void autoLogin(boolean b);
    void disableTokenWorker();
    void setLastGPSTime(long p);
    long getLastGPSTime();
    void requestRefreshVIPInfo();
    void requestRefreshVIPAuthInfo();
    String getMemberShipInfo();
    String getUser();
    void toLoginOrRegister(boolean isLogin, String account, int feature);
    void toLoginOrRegisterCompatible(boolean isLogin, String account, int feature, boolean platform, int client);
    int checkProductNumAvailable(int productNum, int modelId);
}
