package com.alpha.knxmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app hook puts the ECG SDK in uni-app mode with automatic collection and no voice. */
@RunWith(RobolectricTestRunner.class)
public class KnxAppProxyTest {
    @Test
    public void onCreateSetsUniAppModes() {
        new KnxAppProxy().onCreate(RuntimeEnvironment.getApplication());
        assertEquals(1, ECGGlobalSettings.getSDKMode());
        assertTrue(ECGGlobalSettings.getCollectMode());
        assertFalse(ECGGlobalSettings.isEcgcollectvoice());
    }
}
