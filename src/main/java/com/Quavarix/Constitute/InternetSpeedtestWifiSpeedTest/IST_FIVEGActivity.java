package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

/**
 * 5G checker: the 4G checker's screen for the 5G generation.
 */
public class IST_FIVEGActivity extends IST_FourGActivity {
    /**
     * Set in the constructor, so it is in place before onCreate compares against it.
     */
    public IST_FIVEGActivity() {
        generation = "5G";
    }
}
