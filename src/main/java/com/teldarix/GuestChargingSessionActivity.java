/*
 * Opened by the guest screen when this device's charging session is in progress.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class GuestChargingSessionActivity extends AppCompatActivity {
}
