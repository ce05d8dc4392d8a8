// Stand-in for the barcode scanner library's camera screen (com.easier.code.util.CaptureActivity):
// there is no camera here, so it finishes at once with nothing scanned (RESULT_CANCELED).
package com.easier.code.util;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
