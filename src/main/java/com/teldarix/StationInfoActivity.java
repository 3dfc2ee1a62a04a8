/*
 * Opened from a NOTIFY_ME notification, with the stationId read from its payload.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class StationInfoActivity extends AppCompatActivity {
}
