/*
 * Writes the ping result's final value into the task's ping text with the shared format, replacing
 * any instant value written by the alternate runnable.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import unnamed.PingTest;

public class SetSecondMetricRunnable implements Runnable {
    public final SpeedTestTask speedTestTask;
    public final PingTest result;

    public SetSecondMetricRunnable(SpeedTestTask speedTestTask, PingTest result) {
        this.speedTestTask = speedTestTask;
        this.result = result;
    }

    @Override
    public void run() {
        this.speedTestTask.pingText.setText(this.speedTestTask.clickListener.format.format(result.getFinalValue()));
    }
}
