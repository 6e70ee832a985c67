package com.symetia.ecg.axd.lib.upload.otherTools;

import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

/**
 * The result of one upload: msg is the server's reply text, response is null on failure.
 */
public interface UploadEcgResult {
    void uploadResult(boolean success, String msg, UploadEcgResponse response);
}
