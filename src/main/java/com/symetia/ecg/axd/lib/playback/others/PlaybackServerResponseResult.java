package com.symetia.ecg.axd.lib.playback.others;

import com.symetia.ecg.axd.lib.playback.bean.PlaybackServerBean;

/**
 * The answer of the server to the look-up of a recording: bean is null when none was found.
 */
public interface PlaybackServerResponseResult {
    void result(boolean successState, String message, PlaybackServerBean bean);
}
