// Stand-in for the ZBar scanner screen. There is no camera here: it closes with no result, as when
// nothing is scanned, unless a test has set nextResult, the intent a scanned code leads to, which
// it returns with result code 80 for the caller to start.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    /** Set by a test: the intent of the next scan; used once. */
    public static Intent nextResult;

    private static final int RESULT_SCANNED = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView preview = new TextView(this);
        preview.setText("将二维码放入框内，即可自动扫描");
        preview.setGravity(Gravity.CENTER);
        preview.setTextColor(Color.WHITE);
        preview.setBackgroundColor(Color.BLACK);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent result = nextResult;
        nextResult = null;
        if (result != null) {
            setResult(RESULT_SCANNED, result);
        }
        finish();
    }
}
