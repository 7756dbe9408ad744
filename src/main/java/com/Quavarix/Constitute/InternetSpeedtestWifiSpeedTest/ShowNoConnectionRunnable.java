/*
 * Tells the user there is no connection with a long toast on the application context. It then
 * re-enables the start button so the test can be retried, and must run on the UI thread.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.widget.Toast;

public class ShowNoConnectionRunnable implements Runnable {
    public final SpeedTestTask speedTestTask;

    public ShowNoConnectionRunnable(SpeedTestTask speedTestTask) {
        this.speedTestTask = speedTestTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.speedTestTask.clickListener.mainActivity.getApplicationContext(), "No Connection...", Toast.LENGTH_LONG).show();
        this.speedTestTask.clickListener.startButton.setEnabled(true);
    }
}
