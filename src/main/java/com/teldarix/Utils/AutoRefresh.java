/*
 * Polls the guest charging-session endpoint once per call, using this device's token. When that
 * session is in progress, it tells the calling screen through a broadcast named after the screen's
 * class.
 */
package com.teldarix.Utils;

import android.content.Context;
import android.content.Intent;

import com.teldarix.API.ApiClient;
import com.teldarix.API.ApiInterface;
import com.teldarix.API.ChargingSessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoRefresh {

    /*CHARGING SESSION*/
    // While this device's charging session is in progress, the calling screen gets a broadcast.
    public static void chargingSession(final Context context, boolean isGuest) {
        ApiClient.getClient().create(ApiInterface.class)
                .guestChargingSession(AppConfig.DEVICE_TOKEN, AppConfig.ORG_ID, AppConfig.timestamp())
                .enqueue(new Callback<ChargingSessionResponse>() {
                    @Override
                    public void onResponse(Call<ChargingSessionResponse> call,
                                           Response<ChargingSessionResponse> response) {
                        // Checks run in order: HTTP success, then status 200 in the body, then the
                        // session state compared ignoring case, so "charging_in_progress" also
                        // matches. Any other answer sends nothing.
                        if (response.isSuccessful() && response.body().getStatus() == 200 &&
                                response.body().getData().getStatus().equalsIgnoreCase(AppConfig.CHARGING_IN_PROGRESS))
                            context.sendBroadcast(new Intent(context.getClass().getName())
                                    .putExtra("action", AppConfig.CHARGING_IN_PROGRESS));
                    }

                    // A failed request neither broadcasts nor reports anything.
                    @Override
                    public void onFailure(Call<ChargingSessionResponse> call, Throwable t) {
                    }
                });
    }
}
