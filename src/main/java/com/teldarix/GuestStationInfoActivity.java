/*
 * Opened by the guest search, with the found station's id in the stationId extra.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class GuestStationInfoActivity extends AppCompatActivity {
}
