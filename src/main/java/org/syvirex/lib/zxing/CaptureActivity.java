/*
 * Builds a DecoratedBarcodeView in code as the whole content view and asks it for a single decode.
 * The first result ends the activity with RESULT_OK and the decoded text under "qrcode".
 */
package org.syvirex.lib.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The camera QR code scanner: scans once and returns the code's text as the extra "qrcode".
 */
public class CaptureActivity extends Activity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        barcodeView.decodeSingle(result -> {
            setResult(RESULT_OK, new Intent().putExtra("qrcode", result.getText()));
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only between resume and pause, so it is let go whenever the activity
        // leaves the foreground.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
