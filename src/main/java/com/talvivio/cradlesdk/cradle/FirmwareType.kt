/*
 * Names the four upgrade targets that requestUpgrade maps to opcodes.
 */
package com.talvivio.cradlesdk.cradle

enum class FirmwareType {
    CradleIAP, CradleAPP, RingIAP, RingAPP
}
