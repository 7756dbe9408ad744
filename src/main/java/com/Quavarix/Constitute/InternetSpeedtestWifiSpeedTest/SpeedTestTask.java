package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import android.location.Location;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.DownloadTest;
import unnamed.PingTest;
import unnamed.UploadTest;
import unnamed.di;
import unnamed.ei;

/**
 * Runs one ping, download and upload measurement off the UI thread and posts every view update
 * through runOnUiThread. Each start click creates a new instance on its own thread.
 */
public class SpeedTestTask implements Runnable {
    public final StartTestClickListener clickListener;
    public ImageView barImageView;
    public TextView pingText, downloadText, uploadText;
    public RotateAnimation spinAnimation;

    // Konstruktor: initialisierte UI-Elemente und speichert die Referenz auf den Listener
    public SpeedTestTask(StartTestClickListener listener) {
        this.clickListener = listener;
        // Holt die UI-Elemente aus der übergebenen MainActivity
        barImageView = clickListener.mainActivity.findViewById(R.id.barImageView);
        pingText = clickListener.mainActivity.findViewById(R.id.pingTextView);
        downloadText = clickListener.mainActivity.findViewById(R.id.downloadTextView);
        uploadText = clickListener.mainActivity.findViewById(R.id.uploadTextView);
    }

    @Override
    public void run() {
        clickListener.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Wartet bis zu 1 Minute darauf, dass der Speed-Test-Thread bereit ist
        int timeCount = 600;
        // Polls every 100 ms with a budget of 600 polls, which is about 60 s (600 × 100 ms) before
        // giving up. An interrupted sleep still uses up one poll.
        while (clickListener.mainActivity.speedTestThread.isFinished() == false) {
            timeCount -= 1;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // if the process is interrupted
            }
            // Wenn der Thread nicht innerhalb von 1 Minute bereit ist, wird eine Fehlermeldung angezeigt
            if (timeCount <= 0) {
                clickListener.mainActivity.runOnUiThread(new ShowNoConnectionRunnable(this));
                // Clearing the loader makes the next click create and start a fresh
                // SpeedTestThread instead of waiting on this one again.
                clickListener.mainActivity.speedTestThread = null;
                return;
            }
        }

        // Holt die notwendigen URL- und Standortinformationen für die Tests
        HashMap<Integer, String> downloadURLList = clickListener.mainActivity.speedTestThread.getServerUrls();
        // Each server entry is read by position: index 0 is the latitude, 1 the longitude, 5 the
        // value matched against uniqueValues, and 6 the ping host.
        HashMap<Integer, List<String>> virtualMachineLocations = clickListener.mainActivity.speedTestThread.getServerDetails();
        double sourceLatitude = clickListener.mainActivity.speedTestThread.getLatitude();
        double sourceLongitude = clickListener.mainActivity.speedTestThread.getLongitude();
        // A server at or beyond this starting distance is never picked. If no server is picked,
        // closestVM stays 0.
        double minDistance = 19349458.0;
        int closestVM = 0;

        // Findet den nächstgelegenen Virtual Machine Server basierend auf der Entfernung
        for (int vm : downloadURLList.keySet()) {
            // Servers whose index-5 value is already in uniqueValues are left out of the search.
            if (clickListener.mainActivity.uniqueValues.contains(virtualMachineLocations.get(vm).get(5))) {
                continue;
            }
            Location vmLoc = new Location("Source");
            vmLoc.setLatitude(sourceLatitude);
            vmLoc.setLongitude(sourceLongitude);
            List<String> vmLocationList = virtualMachineLocations.get(vm);
            Location destinationLoc = new Location("Dest");
            destinationLoc.setLatitude(Double.parseDouble(vmLocationList.get(0)));
            destinationLoc.setLongitude(Double.parseDouble(vmLocationList.get(1)));
            // distanceTo gives meters, so minDistance is compared in meters.
            double distance = vmLoc.distanceTo(destinationLoc);
            if (minDistance > distance) {
                minDistance = distance;
                closestVM = vm;
            }
        }

        // Verarbeitet die URL des nächstgelegenen VM und ersetzt http mit https
        String downloadURL = downloadURLList.get(closestVM);

        List<String> locationList = virtualMachineLocations.get(closestVM);

        // Ohne Standortdaten des Servers wird abgebrochen; then there is no URL either
        if (locationList == null) {
            clickListener.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        String httpsDownloadURL = downloadURL.replace("http://", "https://");

        clickListener.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Initialisiert die Listen für Messwerte
        List<Double> pingValues = Collections.synchronizedList(new ArrayList<Double>());
        List<Double> downloadValues = Collections.synchronizedList(new ArrayList<Double>());
        List<Double> uploadValues = Collections.synchronizedList(new ArrayList<Double>());

        // Definiert Variablen für den Teststatus
        Boolean testStarted = false;
        Boolean pingDone = false;
        Boolean downloadStarted = false;
        Boolean downloadDone = false;
        Boolean uploadStarted = false;
        Boolean uploadDone = false;

        // Initialisiert die Testklassen für Ping, Download und Upload
        PingTest pingTest = new PingTest(locationList.get(6).replace(":8080", ""), 3);
        // The ping host is the index-6 entry with ":8080" removed, so "host:8080" becomes "host".
        // The download test gets the URL without its last path segment, so ".../speed/up.php"
        // becomes ".../speed/". The upload test uses the full URL.
        DownloadTest downloadTest = new DownloadTest(httpsDownloadURL.replace(httpsDownloadURL.split("/")[httpsDownloadURL.split("/").length - 1], ""));
        UploadTest uploadTest = new UploadTest(httpsDownloadURL);

        // Startet die Testschleife
        while (true) {
            // The three tests run strictly one after another, and each starts at most once.
            // Download starts only after pingDone is set, and upload only after downloadDone is
            // set.
            if (testStarted == false) {
                pingTest.start();
                testStarted = true;
            }
            // The done flags are refreshed only at the end of each pass, so a finished test is
            // acted on in the following pass.
            if (pingDone == true && downloadStarted == false) {
                downloadTest.start();
                downloadStarted = true;
            }
            if (downloadDone == true && uploadStarted == false) {
                uploadTest.start();
                uploadStarted = true;
            }


// Führt den Ping-Test durch
            if (pingDone) {
                // A final value of 0 counts as a failed test. This branch repeats on every
                // remaining pass, so the finished result is posted again each time until the loop
                // returns.
                if (pingTest.getFinalValue() == 0) {
                    System.out.println("Ping error...");
                } else {
                    // Diese Zeile setzt spezifische UI-Elemente in der MainActivity basierend auf dem abgeschlossenen Ping-Test
                    clickListener.mainActivity.runOnUiThread(new SetSecondMetricRunnable(this, pingTest));
                }
            } else {
                // Speichere den Ping-Wert in der pingValues-Liste
                pingValues.add(pingTest.getInstantValue());
                // Aktualisiert den aktuellen Ping-Wert in der MainActivity
                clickListener.mainActivity.runOnUiThread(new SetSecondMetricAltRunnable(this, pingTest));
                // Baut eine Datenreihe aus den bisherigen Ping-Werten auf
                clickListener.mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        ei downloadSeries = new ei("");
                        downloadSeries.g("");
                        // Iterates over a snapshot of the synchronized list that the worker thread
                        // keeps appending to. Points are plotted at x = 0, 1, 2, ... in sample order.
                        List<Double> pingResultsCopy = new ArrayList<Double>(pingValues);
                        int indexCounter = 0;
                        for (Double downloadClone : pingResultsCopy) {
                            downloadSeries.a(indexCounter++, downloadClone);
                        }
                        di downloadRenderer = new di();
                        downloadRenderer.a(downloadSeries);
                    }
                });
            }


            // Führt den Download-Test durch
            if (pingDone) {
                if (downloadDone) {
                    if (downloadTest.getFinalValue() == 0) {
                        System.out.println("Download error...");
                    } else {
                        // Aktualisiert spezifische UI-Elemente basierend auf dem abgeschlossenen Download-Test
                        clickListener.mainActivity.runOnUiThread(new SetThirdMetricRunnable(this, downloadTest));
                    }
                } else {
                    double downloadSpeed = downloadTest.getInstantValue();
                    downloadValues.add(downloadSpeed);
                    // targetAngle and lastAngle are static fields on IST_MainActivity. lastAngle
                    // is advanced right after the animation is posted, so the next sample rotates
                    // from this target.
                    IST_MainActivity.targetAngle = clickListener.mainActivity.speedToAngle(downloadSpeed);
                    // Animiert die Anzeige des Download-Werts in der MainActivity


                    clickListener.mainActivity.runOnUiThread(new AnimateThirdMetricRunnable(this, downloadTest));
                    IST_MainActivity.lastAngle = IST_MainActivity.targetAngle;
                    clickListener.mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            ei downloadSeries = new ei("");
                            downloadSeries.g("");
                            List<Double> downloadResultsCopy = new ArrayList<Double>(downloadValues);
                            int indexCounter = 0;
                            for (Double downloadClone : downloadResultsCopy) {
                                downloadSeries.a(indexCounter, downloadClone);
                                indexCounter++;
                            }
                            di downloadRenderer = new di();
                            downloadRenderer.a(downloadSeries);
                        }
                    });
                }
            }
            // Führt den Upload-Test durch
            if (downloadDone) {
                if (uploadDone) {
                    if (uploadTest.getFinalValue() == 0) {
                        System.out.println("Upload error...");
                    } else {
                        // Schreibt den Endwert des Upload-Tests
                        clickListener.mainActivity.runOnUiThread(new SetFirstValueRunnable(this, uploadTest));
                    }
                } else {
                    double uploadSpeed = uploadTest.getInstantValue();
                    uploadValues.add(uploadSpeed);
                    IST_MainActivity.targetAngle = clickListener.mainActivity.speedToAngle(uploadSpeed);
                    // Animiert die Anzeige des Upload-Werts in der MainActivity
                    clickListener.mainActivity.runOnUiThread(new AnimateFirstValueRunnable(this, uploadTest));
                    IST_MainActivity.lastAngle = IST_MainActivity.targetAngle;
                    clickListener.mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            ei downloadSeries = new ei("");
                            downloadSeries.g("");
                            List<Double> downloadResultsCopy = new ArrayList<Double>(uploadValues);
                            int indexCounter = 0;
                            for (Double downloadClone : downloadResultsCopy) {
                                double elem = downloadClone;
                                // The first upload point is always plotted as 0, whatever was
                                // measured. For example, samples 3.1 and 4.2 become the points (0,
                                // 0) and (1, 4.2).
                                if (indexCounter == 0) elem = 0;
                                downloadSeries.a(indexCounter, elem);
                                indexCounter++;
                            }
                            di downloadRenderer = new di();
                            downloadRenderer.a(downloadSeries);
                        }
                    });
                }
            }
            // Überprüft, ob alle Tests (Ping, Download, Upload) abgeschlossen sind
            if (pingDone && downloadDone && uploadDone) {
                // Meldet der Oberfläche das Ende aller Tests
                clickListener.mainActivity.runOnUiThread(new EnableButtonRunnable(this));
                return;
            }
            // Überprüft, ob der Ping-Test abgeschlossen ist
            if (pingTest.isFinished() == true)
                pingDone = true;
            // Überprüft, ob der Download-Test abgeschlossen ist
            if (downloadTest.isFinished() == true)
                downloadDone = true;
            // Überprüft, ob der Upload-Test abgeschlossen ist
            if (uploadTest.isFinished() == true)
                uploadDone = true;
            // Solange der Ping-Test läuft, wird eine längere Pause eingelegt
            if (testStarted == true && pingDone == false) {
                try {
                    // Waits 300 ms between samples while ping runs and 100 ms otherwise. An
                    // interrupted sleep just shortens the pause.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
            } else {
                // Sonst wird eine kürzere Pause eingelegt
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
