/*
 * Receives upgrade progress as sent and total bytes, or the failure.
 */
package com.talvivio.cradlesdk.cradlesdk

interface FirmwareUpgradeListener {
    fun onProgress(current: Int, total: Int)
    fun onError(e: Exception)
}
