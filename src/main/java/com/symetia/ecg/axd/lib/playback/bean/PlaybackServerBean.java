package com.symetia.ecg.axd.lib.playback.bean;

/**
 * The server's record of one uploaded ECG: where its data file is served.
 */
public class PlaybackServerBean {
    private String ecgDataFile;

    public String getEcgDataFile() {
        return ecgDataFile;
    }

    public void setEcgDataFile(String ecgDataFile) {
        this.ecgDataFile = ecgDataFile;
    }
}
