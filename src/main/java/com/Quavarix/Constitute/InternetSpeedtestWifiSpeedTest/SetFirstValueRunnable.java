/*
 * Writes the result's final upload value into the task's upload text, using the click listener's
 * shared two-decimal format; it changes a view, so it runs on the UI thread.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import unnamed.UploadTest;

public class SetFirstValueRunnable implements Runnable {
    public final SpeedTestTask speedTestTask;
    public final UploadTest result;

    public SetFirstValueRunnable(SpeedTestTask speedTestTask, UploadTest result) {
        this.speedTestTask = speedTestTask;
        this.result = result;
    }

    @Override
    public void run() {
        this.speedTestTask.uploadText.setText(this.speedTestTask.clickListener.format.format(result.getFinalValue()));
    }
}
