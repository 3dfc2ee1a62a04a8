/*
 * Works as the app's launch screen: it reads any notification extras, records the installed
 * version name, and loads the stored FCM token before asking Firebase for a fresh one. It then
 * logs in again in the background with the stored credentials, or goes to PreLoginActivity when
 * none are saved. The fields action and refId are set in onCreate and read later inside the login
 * callback, so they decide which extra screen opens once login succeeds. Only a Driver account
 * that is enabled and has an ACTIVE profile gets past this screen; every other outcome, including
 * network failure, ends in preLogin.
 */
package com.teldarix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teldarix.API.ApiClient;
import com.teldarix.API.ApiInterface;
import com.teldarix.API.LoginRequest;
import com.teldarix.API.UserResponse;
import com.teldarix.Class.LoginCredentials;
import com.teldarix.Class.User;
import com.teldarix.Utils.AppConfig;
import com.teldarix.Utils.DataProcessor;
import com.teldarix.Utils.Notifications;
import com.teldarix.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullscreenActivity extends AppCompatActivity {

    private String action = "";
    private int userId = 0;
    /**
     * Carries the notification reference: a charging session id for CHARGING_SESSION, or JSON text
     * holding a stationId for NOTIFY_ME.
     */
    private String refId = "";

    private ApiInterface apiService;
    private DataProcessor dataProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen);

        /*NOTIFICATION INFO*/
        try {
            // A normal launcher start has no extras, so getExtras() returns null and the empty
            // catch keeps the defaults. Bundle.getString returns null for a missing key, and a
            // null action later makes the comparison in login throw, which its own catch absorbs.
            action = getIntent().getExtras().getString("action");
            userId = getIntent().getExtras().getInt("userId");
            refId = getIntent().getExtras().getString("refId");
        } catch (Exception e) {
        }

        /*APP VERSION*/
        try {
            // Looks up this app's own package, so the name lookup is not expected to fail;
            // APP_VERSION is static so other screens can read it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConfig.APP_VERSION = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /*CHECK INTERNET CONNECTION*/
        Utils.checkConnectivity(this);

        /*INIT API INTERFACE*/
        apiService =
                ApiClient.getClient().create(ApiInterface.class);

        /*INIT DATAPROCESSOR*/
        dataProcessor = new DataProcessor(this);
        // Seeds DEVICE_TOKEN with the last stored token before the asynchronous fetch, so code
        // running before the callback still sees a token.
        if (dataProcessor.getString(dataProcessor.fcmToken) != null)
            AppConfig.DEVICE_TOKEN = dataProcessor.getString(dataProcessor.fcmToken);

       /*FETCH DEVICE TOKEN*/
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the stored token, possibly empty, stays in effect.
                        if (!task.isSuccessful()) {
                            AppConfig.DEVICE_TOKEN = dataProcessor.getString(dataProcessor.fcmToken);

                            return;
                        }

                        // Get new FCM registration token
                        String fcmToken = task.getResult();

                        // Store the new token
                        if (fcmToken != null)
                            dataProcessor.setString(dataProcessor.fcmToken, fcmToken);

                        // Reads back from storage rather than using fcmToken directly, so a null
                        // result keeps the previously stored token.
                        AppConfig.DEVICE_TOKEN = dataProcessor.getString(dataProcessor.fcmToken);
                    }
                });

        // A non-empty stored email is the only signal used to try an automatic login.
        LoginCredentials loginCredentials = dataProcessor.getLoginCredentials();
        if (loginCredentials.email.length() > 0)
            login(this, loginCredentials);
        else
            preLogin();
    }

    /*PRE LOGIN*/
    private void preLogin() {
        // finish() removes the splash from the back stack, so Back from pre-login does not return
        // here.
        startActivity(new Intent(getBaseContext(), PreLoginActivity.class));

        finish();
    }

    /*LOGIN*/
    private void login(Context context, LoginCredentials loginCredentials) {
        // When offline there is no retry; the user goes straight to pre-login.
        if (Utils.isOnline(context)) {
            LoginRequest loginRequest =
                    new LoginRequest(context);
            loginRequest.email = loginCredentials.email;
            loginRequest.password = loginCredentials.password;

            // Asynchronous: onCreate returns before the result arrives, and this activity stays
            // visible until the callback routes away.
            apiService.login(loginRequest).
                    enqueue(new Callback<UserResponse>() {
                        @Override
                        public void onResponse(Call<UserResponse> call,
                                               Response<UserResponse> response) {
                            if (response.isSuccessful()) {
                                Utils.printResponseTime(response);

                                // The body carries its own status beside the HTTP code; only 200
                                // continues. For example, HTTP 200 with body status 401 goes to
                                // pre-login.
                                if (response.body().getStatus() == 200) {
                                    UserResponse.User user = response.body().getData();

                                    // All three checks must pass, compared without case. A role of
                                    // "driver" that is enabled but has profile status "Inactive"
                                    // still ends in preLogin.
                                    if (user.getRole().getName().equalsIgnoreCase("Driver")) {
                                        if (user.getEnabled()) {
                                            if (user.getProfile().getStatus().equalsIgnoreCase("ACTIVE")) {
                                                User.set(user, true);
                                                // MainActivity starts first, so any notification
                                                // target opens on top of it and Back returns to
                                                // MainActivity.
                                                startActivity(new Intent(getBaseContext(), MainActivity.class));

                                                try {
                                                    // RFID_ACTIVATED opens the RFID list,
                                                    // CHARGING_SESSION opens that session, LOW_BALANCE
                                                    // or TRANSACTION opens the wallet, and NOTIFY_ME
                                                    // opens station info. An action matching none of
                                                    // these starts nothing extra.
                                                    if (action.equalsIgnoreCase(Notifications.RFID_ACTIVATED))
                                                        startActivity(new Intent(getBaseContext(), RFIDListActivity.class));
                                                    else if (action.equalsIgnoreCase(Notifications.CHARGING_SESSION))
                                                        startActivity(new Intent(getBaseContext(), ChargingSessionActivity.class)
                                                                .putExtra("sessionId", refId)
                                                                .putExtra("isNotification", true));
                                                    else if (action.equalsIgnoreCase(Notifications.LOW_BALANCE) || action.equalsIgnoreCase(Notifications.TRANSACTION))
                                                        startActivity(new Intent(getBaseContext(), WalletActivity.class));
                                                    else if (action.equalsIgnoreCase(Notifications.NOTIFY_ME)) {
                                                        try {
                                                            // refId must be a JSON object with an integer
                                                            // stationId, e.g. {"stationId": 42} opens station
                                                            // 42; bad JSON or a missing key is swallowed and
                                                            // only MainActivity shows.
                                                            JSONObject jsonObject = new JSONObject(refId);
                                                            startActivity(new Intent(getBaseContext(), StationInfoActivity.class)
                                                                    .putExtra("stationId", jsonObject.getInt("stationId")));
                                                        } catch (JSONException e) {
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }

                                                // Runs whichever notification branch was taken,
                                                // including when it threw.
                                                finish();
                                            } else
                                                preLogin();
                                        } else
                                            preLogin();
                                    } else
                                        preLogin();
                                } else
                                    preLogin();
                            } else
                                preLogin();
                        }

                        @Override
                        public void onFailure(Call<UserResponse> call, Throwable t) {
                            // A network or parse failure is treated the same as a rejected login.
                            preLogin();
                        }
                    });
        } else
            preLogin();
    }
}
