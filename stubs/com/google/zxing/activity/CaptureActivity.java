// Stand-in for zxing's scanner activity, written from this app's callers: there is no camera here,
// so it only shows a hint and back ends it with RESULT_CANCELED (the default). A real scan would
// finish with RESULT_OK and the text in the extra "qr_scan_result".
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText("Point the camera at a QR code");
        hint.setGravity(Gravity.CENTER);
        setContentView(hint);
    }
}
