/*
 * Validates device IDs with a 5-bit CRC check character and runs a firmware upgrade over the
 * cradle's BLE service. The upgrade flow pads the image, requests the upgrade, sends numbered
 * frames with retries, then sends the key and an end message carrying size and CRC32. Progress is
 * emitted as (bytes sent, total), and the listener overload collects it on the main scope.
 */
package com.talvivio.cradlesdk.cradlesdk

import android.util.Log
import com.talvivio.cradlesdk.cradle.FirmwareType
import com.talvivio.cradlesdk.cradle.requestUpgrade
import com.talvivio.cradlesdk.cradle.sendUpgradeEnd
import com.talvivio.cradlesdk.cradle.sendUpgradeFrame
import com.talvivio.cradlesdk.cradle.sendUpgradeKey
import com.talvivio.cradlesdk.utils.CRC32
import java.io.InputStream
import kotlin.io.readBytes
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Byte 5 must equal the base-36 character of the CRC5 over bytes 0..8 without byte 5; bytes after
 * index 8 are not checked.
 */
fun isDeviceIdValid(devId: ByteArray): Boolean {
    if (devId.size < 9) return false
    val cmp = calculateCRC5(devId, 9).toInt().toBase36()?.get(0)

    return cmp!=null && cmp== devId[5]
}

/**
 * Writes three ASCII digits least significant first, so 37 gives '1','1','0' and index 0 is always
 * value % 36.
 */
fun Int.toBase36(): ByteArray? {
    if (this < 0 || this > (36 * 36 * 36)) return null

    val group = ByteArray(3)
    for (i in 0 until 3) {
        val digit = when (i) {
            2 -> this / (36 * 36)
            1 -> (this % (36 * 36)) / 36
            else -> this % 36
        }
        group[i] = (if (digit in 0..9) digit + '0'.code else digit - 10 + 'A'.code).toByte()
    }
    return group
}

/**
 * Each crc element is one bit of a 5-stage shift register; data bits enter most significant first,
 * the feedback bit goes into stage 0 and is xored into stage 4, and the stages are packed into a
 * value 0..31.
 */
fun calculateCRC5(data: ByteArray, size: Int): UByte {
    val crc = UByteArray(5) { 0u }
    var idx: UByte
    for (i in 0 until size) {
        // byte 5 holds the check digit and is left out of the CRC
        if (i == 5) continue
        for (j in 7 downTo 0) {
            idx = ((data[i].toInt() shr j and 1) xor crc[4].toInt()).toUByte()
            crc[4] = crc[3] xor idx
            crc[3] = crc[2]
            crc[2] = crc[1]
            crc[1] = crc[0]
            crc[0] = idx

        }
    }

    return ((crc[4].toInt() shl 4) or (crc[3].toInt() shl 3) or (crc[2].toInt() shl 2) or (crc[1].toInt() shl 1) or (crc[0].toInt())).toUByte()
}

/**
 * Any exception from the flow goes to onError instead of onProgress.
 */
fun CradleSDK.firmwareUpgrade(type: FirmwareType, inputStream: InputStream, frameSize: Int, listener: FirmwareUpgradeListener) {
    MainScope().launch {
        try {
            firmwareUpgrade(type, inputStream, frameSize).collect {
                listener.onProgress(it.first, it.second)
            }
        } catch (e: Exception) {
            listener.onError(e)
        }
    }
}

/**
 * Nothing runs until collected; throws if the key resource is missing or empty, the cradle is not
 * ready, the request is rejected, or a frame fails three times.
 */
suspend fun CradleSDK.firmwareUpgrade(type: FirmwareType, inputStream: InputStream, proposedFrameSize: Int): Flow<Pair<Int, Int>> = flow {
    var toReturn = proposedFrameSize
    val keyInputStream = javaClass.getResourceAsStream("/res/raw/upgrade_plain_firmware_key.bin")
    val upgradeKeyData = keyInputStream?.use { it.readBytes() }
    if (upgradeKeyData == null || upgradeKeyData.isEmpty()) throw Exception("Upgrade key file invalid")
    var im_data = inputStream.readBytes()
    Log.i(javaClass.simpleName, "Firmware upgrade bin file accepted, size = ${im_data.size}")
    // Pads with zero bytes to a multiple of 4, e.g. 10 bytes become 12; the CRC32 and end size
    // cover the padded image.
    when (im_data.size % 4) {
        3 -> im_data += ByteArray(1)
        2 -> im_data += ByteArray(2)
        1 -> im_data += ByteArray(3)
    }
    if(toReturn > maxPayloadSize)
        toReturn = maxPayloadSize
    // Ceiling division: 12 bytes in 5-byte frames gives 2 + 1 = 3 frames.
    val ct = im_data.size / toReturn + if (im_data.size % toReturn == 0) 0 else 1
    var im_index = 0
    var pid = 0
    var trialCount = 0
    val crc32Result = CRC32().run {
        init()
        accumulate(im_data,im_data.size)
    }
    if (!mBLE_Service.isReadyForCommand())
        throw Exception("Cradle not ready for command")
    if(mBLE_Service.requestUpgrade(type, toReturn, ct) != true)
        throw Exception("Upgrade rejected")
    Log.i(javaClass.simpleName, "Start sending upgrade frame data")
    while(im_index < im_data.size) {
        val currentSize = if(im_data.size - im_index > toReturn) toReturn else im_data.size - im_index
        // Every frame has the full frame size, so the last one is zero-filled past currentSize.
        val current = ByteArray(toReturn)
        im_data.copyInto(current, 0, im_index, im_index + currentSize)
        // Counts attempts for the current pid and resets on success, giving each frame at most
        // three tries.
        trialCount++
        if (mBLE_Service.sendUpgradeFrame(pid, current,2000) == true) {
            Log.i(javaClass.simpleName, "Sent pid = $pid")
            pid++
            im_index += currentSize
            emit(Pair(im_index, im_data.size))
            trialCount = 0
        } else if (trialCount >= 3) {
            Log.i(javaClass.simpleName, "Timeout sending pid = $pid. Abort")
            throw Exception("Firmware upgrade aborted")
        } else {
            Log.i(javaClass.simpleName, "Timeout sending pid = $pid. Retry $trialCount")
        }
    }
    Log.i(javaClass.simpleName, "Finish sending upgrade frame data")
    Log.i(javaClass.simpleName, "Start sending upgrade key")
    mBLE_Service.sendUpgradeKey(upgradeKeyData, 3000)
    Log.i(javaClass.simpleName, "Finish sending upgrade key")
    Log.i(javaClass.simpleName, "Start sending upgrade end")
    mBLE_Service.sendUpgradeEnd(im_data.size, crc32Result)
}
