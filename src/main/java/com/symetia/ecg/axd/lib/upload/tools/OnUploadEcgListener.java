/*
 * Receives one upload's outcome: the server's response on success, only the message text on
 * failure.
 */
package com.symetia.ecg.axd.lib.upload.tools;

import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

public interface OnUploadEcgListener {
    void onSuccess(UploadEcgResponse ecgResponse);

    void onError(String msg);
}
