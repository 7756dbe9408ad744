/*
 * Writes the ping result's instant value into the task's ping text with the shared format.
 * SetSecondMetricRunnable writes the final value into the same view instead.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import unnamed.PingTest;

public class SetSecondMetricAltRunnable implements Runnable {
    public final SpeedTestTask speedTestTask;
    public final PingTest result;

    public SetSecondMetricAltRunnable(SpeedTestTask speedTestTask, PingTest result) {
        this.speedTestTask = speedTestTask;
        this.result = result;
    }

    @Override
    public void run() {
        this.speedTestTask.pingText.setText(this.speedTestTask.clickListener.format.format(result.getInstantValue()));
    }
}
