/*
 * Opened by a tapped charging-session notification with sessionId and isNotification extras.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class ChargingSessionActivity extends AppCompatActivity {
}
