/*
 * Turns the start button held by the task's click listener back on, so another test can be
 * started; it changes a view and so belongs on the UI thread.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

public class EnableButtonRunnable implements Runnable {
    public final SpeedTestTask speedTestTask;

    public EnableButtonRunnable(SpeedTestTask speedTestTask) {
        this.speedTestTask = speedTestTask;
    }

    @Override
    public void run() {
        this.speedTestTask.clickListener.startButton.setEnabled(true);
    }
}
