/*
 * Lets a guest find a charging station without logging in, either by typing a station reference or
 * by scanning a QR code. Both paths end in stationIdFromReferNo, which asks the API for the
 * numeric station id and opens GuestStationInfoActivity when it is non-zero. Scanning first needs
 * the camera permission; when it is missing, the scanner starts only from the permission result
 * callback. A broadcast receiver, registered in onCreate under this class's name and removed in
 * onDestroy, opens the guest charging session or closes this screen. Each resume starts the
 * charging-session auto refresh, but only once a device token is known.
 */
package com.teldarix;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teldarix.API.ApiClient;
import com.teldarix.API.ApiInterface;
import com.teldarix.API.StationIDFromRefNoResponse;
import com.teldarix.Utils.Alert;
import com.teldarix.Utils.AppConfig;
import com.teldarix.Utils.AutoRefresh;
import com.teldarix.Utils.ResponseMessage;
import com.teldarix.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestActivity extends AppCompatActivity {

    private ApiInterface apiService;

    private ConstraintLayout constraintLayoutActionBar;
    private Button buttonQRScanner;
    private ImageButton imageButtonBack;
    private AutoCompleteTextView editTextStationId;
    private Button buttonSearchStationByID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guest);

        /*INIT UI ELEMENTS*/
        constraintLayoutActionBar = findViewById(R.id.constraintLayoutActionBar);
        buttonQRScanner = findViewById(R.id.buttonQRScanner);
        imageButtonBack = findViewById(R.id.imageButtonBack);

        editTextStationId = findViewById(R.id.editTextStationId);
        buttonSearchStationByID = findViewById(R.id.buttonSearchStationByID);

        /*ADJUST ACTIONBAR*/
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) constraintLayoutActionBar.getLayoutParams();
        // Moves the custom action bar down by the status bar height so it does not sit under the
        // status bar.
        layoutParams.topMargin = Utils.getStatusBarHeight(this);
        constraintLayoutActionBar.setLayoutParams(layoutParams);

        /*INIT API INTERFACE*/
        apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Backed by an empty array, so the field never shows suggestions.
        ArrayAdapter stationIdArrayAdapter =
                new ArrayAdapter(this, android.R.layout.simple_list_item_1, new String[]{});
        editTextStationId.setAdapter(stationIdArrayAdapter);

        /*BUTTON CLICK - QR SCANNER*/
        buttonQRScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked first, so when offline the user gets a snackbar and is
                // never asked for camera access.
                if (Utils.isOnline(GuestActivity.this)) {
                    // With the permission granted, the scanner opens at once. Otherwise only the
                    // request is made, and onRequestPermissionsResult opens the scanner after a
                    // grant.
                    if (ContextCompat.checkSelfPermission(GuestActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(GuestActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                AppConfig.CAMERA_ACCESS_PERMISSIONS_REQUEST);
                    else
                        startActivityForResult(new Intent(getBaseContext(), QRCodeScannerActivity.class),
                                AppConfig.QR_SCANNER_REQUEST_CODE);
                } else
                    Alert.snackbarOk(buttonQRScanner, getString(R.string.no_internet_connection));
            }
        });

        /*BUTTON CLICK - BACK*/
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        buttonSearchStationByID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(GuestActivity.this);

                // Only a truly empty field is rejected; text such as a single space is not trimmed
                // and is sent as the reference.
                if (editTextStationId.getText().toString().isEmpty())
                    Alert.snackbarOk(view, getString(R.string.enter_station_id));
                else
                    stationIdFromReferNo(GuestActivity.this, editTextStationId.getText().toString());
            }
        });

        /*REGISTER RECEIVER*/
        registerReceiver(broadcastReceiver, new IntentFilter(GuestActivity.class.getName()));
    }

    /*ON ACTIVITY RESULT*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. A scan that returns no Intent leaves data null, and the
        // resulting exception is absorbed by the catch, so nothing is shown.
        if (requestCode == AppConfig.QR_SCANNER_REQUEST_CODE) {
            try {
                if ((data.getStringExtra("result") != null) && (data.getStringExtra("result").length() > 0)) {
                    // Keeps the text after the last '/', e.g. "a/b/AB12" gives "AB12". Text with
                    // no '/' gives lastIndexOf -1, so the whole string is kept. A trailing '/'
                    // gives an empty reference and the invalid-QR message.
                    String referNo = data.getStringExtra("result")
                            .substring(data.getStringExtra("result").lastIndexOf("/") + 1,
                                    data.getStringExtra("result").length());

                    if (referNo.length() > 0)
                        stationIdFromReferNo(this, referNo);
                    else
                        Alert.snackbarOk(buttonQRScanner, getString(R.string.invalid_QR_code));
                }
            } catch (Exception e) {
            }
        }
    }

    /*REQUEST PERMISSIONS RESULT*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requires both the reported grant and a fresh permission check; a denial does nothing and
        // shows no message.
        if (requestCode == AppConfig.CAMERA_ACCESS_PERMISSIONS_REQUEST)
            if ((grantResults.length > 0) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
                startActivityForResult(new Intent(getBaseContext(), QRCodeScannerActivity.class),
                        AppConfig.QR_SCANNER_REQUEST_CODE);
    }

    /*ON BACK PRESS*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /*ON RESUME*/
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, but only when a device token has been stored
        // in AppConfig.
        if (AppConfig.DEVICE_TOKEN.length() > 0)
            AutoRefresh.chargingSession(this, true);
    }

    /*ON DESTROY*/
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the catch keeps onDestroy from failing.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    /*GUEST - STATION ID FROM REFER NO*/
    private void stationIdFromReferNo(Context context, String referNo) {
        if (Utils.isOnline(context)) {
            // The progress dialog opens before the call, and both callbacks hide it first,
            // whatever the outcome.
            Alert.showProgress(context);

            // The reference is sent with the organisation id and a timestamp from AppConfig.
            apiService.guestStationIdFromReferNo(referNo, AppConfig.ORG_ID, AppConfig.timestamp()).
                    enqueue(new Callback<StationIDFromRefNoResponse>() {
                        @Override
                        public void onResponse(Call<StationIDFromRefNoResponse> call,
                                               Response<StationIDFromRefNoResponse> response) {
                            Alert.hideProgress();

                            if (response.isSuccessful()) {
                                Utils.printResponseTime(response);

                                // A body status of 200 alone is not enough; a stationId of 0 is
                                // reported as an invalid id, while e.g. 17 opens info for station
                                // 17.
                                if (response.body().getStatus() == 200) {
                                    if (response.body().getData().getStationId() != 0)
                                        startActivity(new Intent(getBaseContext(), GuestStationInfoActivity.class)
                                                .putExtra("stationId", response.body().getData().getStationId()));
                                    else
                                        Alert.alertOkButton(context, null, getString(R.string.invalid_station_id));
                                } else {
                                    // For a body status other than 200, the message is compared
                                    // without case: STATION_ID_NOT_EXISTS reads as an invalid id,
                                    // and any other message gets the generic error.
                                    if (response.body().getMessage().equalsIgnoreCase(ResponseMessage.STATION_ID_NOT_EXISTS))
                                        Alert.alertOkButton(context, null, getString(R.string.invalid_station_id));
                                    else
                                        Alert.alertOkButton(context, null, getString(R.string.somthing_went_wrong));
                                }
                            } else
                                Alert.alertOkButton(context, null, getString(R.string.server_failed));
                        }

                        @Override
                        public void onFailure(Call<StationIDFromRefNoResponse> call, Throwable t) {
                            // A transport failure shows a snackbar on the input field rather than
                            // the dialog used for HTTP errors.
                            Alert.hideProgress();

                            Alert.snackbarOk(editTextStationId, getString(R.string.server_failed));
                        }
                    });
        } else
            Alert.snackbarOk(editTextStationId, getString(R.string.no_internet_connection));
    }

    /*BROADCAST RECEIVER*/
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits this receiver to this class name, so this check passes for
            // every delivered broadcast.
            if (intent.getAction().equals(GuestActivity.class.getName())) {
                try {
                    // CHARGING_IN_PROGRESS opens the guest charging session and leaves this screen
                    // in place. Any other action, or missing extras or action (caught below),
                    // closes this screen.
                    if (intent.getExtras().getString("action").
                            equalsIgnoreCase(AppConfig.CHARGING_IN_PROGRESS))
                        startActivity(new Intent(getBaseContext(), GuestChargingSessionActivity.class));
                    else
                        finish();
                } catch (Exception e) {
                    finish();
                }
            }
        }
    };
}
