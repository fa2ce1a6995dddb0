// Stand-in for the camera QR scanner screen (a device, not rebuilt): instead of the camera it
// shows the optional String extra "hintText", a text field for the code's text and a "确定"
// button. Confirm returns RESULT_OK with the String extra "result" (the text as typed) and
// finishes; back returns RESULT_CANCELED with no data (the Activity default).
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErCodeScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        String hint = getIntent().getStringExtra("hintText");
        if (hint != null) {
            TextView hintView = new TextView(this);
            hintView.setText(hint);
            root.addView(hintView);
        }
        final EditText codeText = new EditText(this);
        codeText.setSingleLine(true);
        root.addView(codeText);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("result", codeText.getText().toString()));
            finish();
        });
        root.addView(confirm);
        setContentView(root);
    }
}
