/*
 * Opened when a LOW_BALANCE notification is tapped, with no extras.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class WalletActivity extends AppCompatActivity {
}
