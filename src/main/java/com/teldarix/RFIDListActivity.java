/*
 * Opened when an RFID_ACTIVATED notification is tapped, with no extras.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class RFIDListActivity extends AppCompatActivity {
}
