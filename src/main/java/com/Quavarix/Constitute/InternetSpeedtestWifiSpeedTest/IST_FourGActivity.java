/*
 * Builds a full-screen checker that compares the connection type from
 * IST_NetworkinfoActivity.getNetworkType with the generation field and shows a yes or no line
 * under it. Subclasses change only generation, in their constructor, so it is already set when
 * onCreate reads it.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 4G checker: shows the current connection's type as IST_NetworkinfoActivity.getNetworkType gives
 * it, and whether that is the screen's generation. IST_FIVEGActivity is the same for 5G.
 */
public class IST_FourGActivity extends AppCompatActivity {
    /**
     * Compared with equals against the type string, so it must match getNetworkType's spelling
     * exactly; a "WIFI" connection always gets the no line.
     */
    public String generation = "4G";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ist_activity_checker);

        // Read once in onCreate, so the screen does not follow later network changes.
        String networkType = IST_NetworkinfoActivity.getNetworkType(getApplicationContext());
        ((TextView) findViewById(R.id.txt_checker_networktype)).setText("Connection: " + networkType);
        ((TextView) findViewById(R.id.txt_checker_result)).setText(networkType.equals(generation)
                ? "Yes, this is a " + generation + " connection"
                : "No, this is not a " + generation + " connection");

        findViewById(R.id.BackChecker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
