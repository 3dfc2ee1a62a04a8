/*
 * The launch screen opens this when no login is saved or the login fails.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class PreLoginActivity extends AppCompatActivity {
}
