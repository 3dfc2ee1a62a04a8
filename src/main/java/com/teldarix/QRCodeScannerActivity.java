/*
 * Shows a full-screen camera view, decodes the first code it sees, hands the text back to the
 * screen that opened it, and then closes.
 */
package com.teldarix;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans one QR code with the camera and returns its text in the extra "result".
 */
public class QRCodeScannerActivity extends AppCompatActivity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);

        // decodeSingle stops after one result, so the callback runs at most once and the screen
        // finishes on the first code.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera runs only between resume and pause, so the view must follow the activity's
        // lifecycle or the preview stays idle.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        barcodeView.pause();
    }
}
