// Stand-in for uCrop's crop screen (not served): crops without asking, see UCrop.
package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try (InputStream in = getContentResolver().openInputStream(input)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            float ratio = getIntent().getFloatExtra(UCrop.EXTRA_RATIO_X, 1f) / getIntent().getFloatExtra(UCrop.EXTRA_RATIO_Y, 1f);
            int width = source.getWidth();
            int height = source.getHeight();
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            float scale = Math.min(1f, Math.min(getIntent().getIntExtra(UCrop.EXTRA_MAX_X, width) / (float) width,
                    getIntent().getIntExtra(UCrop.EXTRA_MAX_Y, height) / (float) height));
            Bitmap result = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // This always writes PNG, while uCrop writes JPEG at quality 90 unless its options
                // say otherwise.
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, getIntent());
        } catch (Exception e) {
            // A failure reads as a cancel here, while uCrop answers RESULT_ERROR with the error
            // attached.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
