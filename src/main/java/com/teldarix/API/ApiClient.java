/*
 * Builds a new Retrofit client on every call, aimed at AppConfig.API_URL as it stands at that
 * moment, with Gson turning the JSON bodies into the API response classes.
 */
package com.teldarix.API;

import android.os.Handler;
import android.os.Looper;

import com.teldarix.Utils.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit getClient() {
        // Callbacks run on the main thread, where the screens show their dialogs and start screens.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
