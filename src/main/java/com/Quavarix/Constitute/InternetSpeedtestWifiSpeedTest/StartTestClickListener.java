package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.view.View;
import android.widget.ImageView;

import java.text.DecimalFormat;

import unnamed.SpeedTestThread;

/**
 * Disables the start button, makes sure a SpeedTestThread exists, and starts a SpeedTestTask on a
 * new thread that waits for the loader to finish.
 */
public class StartTestClickListener implements View.OnClickListener {
    public final IST_MainActivity mainActivity;
    public final ImageView startButton;
    public final DecimalFormat format;

    public StartTestClickListener(IST_MainActivity activity, ImageView button,
                                  DecimalFormat format) {
        this.mainActivity = activity;
        this.startButton = button;
        this.format = format;
    }

    @Override
    public void onClick(View v) {
        // Deaktiviere den Start-Button, um weitere Klicks zu verhindern
        startButton.setEnabled(false);

        // Überprüfe, ob der Geschwindigkeitstest-Thread bereits existiert
        if (mainActivity.speedTestThread == null) {
            // Starte einen neuen Geschwindigkeitstest-Thread
            mainActivity.speedTestThread = new SpeedTestThread();
            mainActivity.speedTestThread.start();
        }

        // Starte einen neuen Thread für die SpeedTestTask
        Thread asyncTaskThread = new Thread(new SpeedTestTask(this));
        asyncTaskThread.start();
    }
}
