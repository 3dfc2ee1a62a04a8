/*
 * Shared settings kept in statics. API_URL, DEVICE_TOKEN and APP_VERSION are set at run time and
 * read whenever a request is built.
 */
package com.teldarix.Utils;

public class AppConfig {

    public static String APP_VERSION = "";
    public static String DEVICE_TOKEN = "";

    // The API's address, a setting: the start and the tests point it at this machine.
    public static String API_URL = "http://localhost:8080/";

    public static final int ORG_ID = 1;

    /**
     * Distinct codes tell the camera-permission answer apart from the scanner's result.
     */
    public static final int CAMERA_ACCESS_PERMISSIONS_REQUEST = 1;
    public static final int QR_SCANNER_REQUEST_CODE = 2;

    public static final String CHARGING_IN_PROGRESS = "CHARGING_IN_PROGRESS";

    public static long timestamp() {
        return System.currentTimeMillis();
    }
}
