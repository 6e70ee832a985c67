/*
 * Wraps firmware-upgrade commands to the device as suspending calls on BLE_Service. Each call
 * sends a packet through scp_pc_outbox with its own opcode. Except for the end packet, each call
 * first stores a one-shot completion in a BLE_Service property, then suspends until that
 * completion is invoked with the result. A completion clears itself after resuming, and
 * cancellation (including withTimeoutOrNull expiry) clears it too, so a later call can install a
 * fresh one. The expected order is request, frames, key, end, and each call returns null on
 * timeout.
 */
package com.talvivio.cradlesdk.cradle

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Returns the Boolean passed to the completion, or null if none arrives within timeout
 * milliseconds.
 */
suspend fun BLE_Service.requestUpgrade(
    type: FirmwareType, frameSize: Int, totalFrameCount: Int, timeout: Long = 2000L
): Boolean? {
    return withTimeoutOrNull(timeout) {
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                requestUpgradeCompletion = null //* 回调后始终要清空 */
            }

            // Big-endian header: a frameSize of 256 gives bytes 00 00 01 00 in slots 0..3, the
            // frame count fills slots 4..7, and the other 24 bytes stay zero.
            val frames = ByteArray(32).apply {
                this[0] = ((frameSize shr 24) and 0xFF).toByte()
                this[1] = ((frameSize shr 16) and 0xFF).toByte()
                this[2] = ((frameSize shr 8) and 0xFF).toByte()
                this[3] = ((frameSize) and 0xFF).toByte()

                this[4] = ((totalFrameCount shr 24) and 0xFF).toByte()
                this[5] = ((totalFrameCount shr 16) and 0xFF).toByte()
                this[6] = ((totalFrameCount shr 8) and 0xFF).toByte()
                this[7] = ((totalFrameCount) and 0xFF).toByte()
            }

            // The upgrade target selects the opcode, and the exhaustive when covers all four enum
            // values.
            val opcode = when (type) {
                FirmwareType.CradleIAP -> 0x02B
                FirmwareType.CradleAPP -> 0x02A
                FirmwareType.RingIAP -> 0x02D
                FirmwareType.RingAPP -> 0x02C
            }
            // The completion is installed before sending, so a reply arriving right after the send
            // finds it waiting.
            requestUpgradeCompletion = { success ->
                continuation.resume(success)
                requestUpgradeCompletion = null
            }
            scp_pc_outbox(opcode, 0, frames, frames.size.toShort())
        }
    }
}
suspend fun BLE_Service.sendUpgradeFrame(
    pid: Int, payload: ByteArray, timeout: Long
): Boolean? {
    return withTimeoutOrNull(timeout) {
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                sendUpgradeFrameCompletion = null //* 回调后始终要清空 */
            }

            sendUpgradeFrameCompletion = { success ->
                continuation.resume(success)
                sendUpgradeFrameCompletion = null
            }
            // pid is narrowed to Short, so only its low 16 bits travel as the packet index.
            scp_pc_outbox(0x02e, pid.toShort(), payload, payload.size.toShort())
        }
    }
}
suspend fun BLE_Service.sendUpgradeKey(
    key: ByteArray, timeout: Long
): Boolean? {
    return withTimeoutOrNull(timeout) {
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                sendUpgradeKeyCompletion = null //* 回调后始终要清空 */
            }

            sendUpgradeKeyCompletion = { success ->
                continuation.resume(success)
                sendUpgradeKeyCompletion = null
            }

            // The key is sent as four 32-byte packets, indexed 0..3
            for (index in 0 until 4) {
                val payload = ByteArray(32)
                val startIndex = index * 32
                val endIndex = startIndex + 32
                // The key must hold at least 128 bytes; a shorter array makes copyInto throw, and
                // any bytes past 128 are ignored.
                key.copyInto(payload, 0, startIndex, endIndex)
                scp_pc_outbox(0x02f, index.toShort(), payload, payload.size.toShort())
            }
        }
    }
}
suspend fun BLE_Service.sendUpgradeEnd(
    size: Int, crc: Int, timeout: Long = 2000L
): Boolean? {
    return withTimeoutOrNull(timeout) {
        suspendCancellableCoroutine { continuation ->
            val frames = ByteArray(32).apply {
                this[0] = ((size shr 24) and 0xFF).toByte()
                this[1] = ((size shr 16) and 0xFF).toByte()
                this[2] = ((size shr 8) and 0xFF).toByte()
                this[3] = ((size) and 0xFF).toByte()

                this[4] = ((crc shr 24) and 0xFF).toByte()
                this[5] = ((crc shr 16) and 0xFF).toByte()
                this[6] = ((crc shr 8) and 0xFF).toByte()
                this[7] = ((crc) and 0xFF).toByte()
            }
            // Uses the same big-endian layout as the request header, holding size and then crc.
            scp_pc_outbox(0x030, 0, frames, frames.size.toShort())
            // No reply is awaited for the end packet
            continuation.resume(true)
        }
    }
}
