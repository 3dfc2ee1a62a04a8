/*
 * The launch screen opens this after a saved login is accepted.
 */
package com.teldarix;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
