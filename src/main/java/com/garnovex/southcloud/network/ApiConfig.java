package com.garnovex.southcloud.network;

/**
 * The cloud server settings. The account service sets them from its bind extras.
 */
public class ApiConfig {
    /** Base URL of the cloud REST server; the default points at this machine. */
    public static String HOST_URL = "http://127.0.0.1:8090/";
    public static String API_KEY = "";
    public static String API_SECRET = "";
    public static String WX_PAY_REFERER = "";
    /** Key that decrypts the server's encrypted data; handed in by the host, none by default. */
    public static String RSA_PRIVATE_KEY = "";
    public static String SERVICE_AGREEMENT_URL = HOST_URL + "agreement/service.html";
    public static String PRIVACY_POLICY_URL = HOST_URL + "agreement/privacy.html";
    public static boolean showNetWorkErrorToast = true;
}
