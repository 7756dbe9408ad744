/*
 * Writes the download result's final value into the task's download text with the shared format,
 * replacing the instant value shown during the sweep animation.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import unnamed.DownloadTest;

public class SetThirdMetricRunnable implements Runnable {
    public final SpeedTestTask speedTestTask;
    public final DownloadTest result;

    public SetThirdMetricRunnable(SpeedTestTask speedTestTask, DownloadTest result) {
        this.speedTestTask = speedTestTask;
        this.result = result;
    }

    @Override
    public void run() {
        this.speedTestTask.downloadText.setText(this.speedTestTask.clickListener.format.format(result.getFinalValue()));
    }
}
