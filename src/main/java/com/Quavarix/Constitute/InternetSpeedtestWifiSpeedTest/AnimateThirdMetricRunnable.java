/*
 * Rotates the gauge needle between the two static angles on the main activity and shows the
 * result's instant download value in the task's download text. It uses the same formatter as the
 * other runnables and must run on the UI thread because it changes views.
 */
package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import unnamed.DownloadTest;

public class AnimateThirdMetricRunnable implements Runnable {
    public final SpeedTestTask speedTestTask;
    public final DownloadTest result;

    public AnimateThirdMetricRunnable(SpeedTestTask speedTestTask, DownloadTest result) {
        this.speedTestTask = speedTestTask;
        this.result = result;
    }

    @Override
    public void run() {
        // The rotation is rebuilt on every run and stored on the task, replacing any earlier
        // animation object. The 0.5 relative pivots make the needle turn about its centre.
        this.speedTestTask.spinAnimation = new RotateAnimation(IST_MainActivity.lastAngle, IST_MainActivity.targetAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        this.speedTestTask.spinAnimation.setInterpolator(new LinearInterpolator());
        this.speedTestTask.spinAnimation.setDuration(100);
        this.speedTestTask.barImageView.startAnimation(this.speedTestTask.spinAnimation);
        this.speedTestTask.downloadText.setText(this.speedTestTask.clickListener.format.format(result.getInstantValue()));
    }
}
