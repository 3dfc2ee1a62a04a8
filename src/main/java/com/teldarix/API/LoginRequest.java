/*
 * Login body whose constructor copies the device token and app version from AppConfig, so set
 * those before building it.
 */
package com.teldarix.API;

import android.content.Context;

import com.teldarix.Utils.AppConfig;

public class LoginRequest {

    public String email;
    public String password;
    public String deviceToken;
    public String appVersion;

    public LoginRequest(Context context) {
        deviceToken = AppConfig.DEVICE_TOKEN;
        appVersion = AppConfig.APP_VERSION;
    }
}
