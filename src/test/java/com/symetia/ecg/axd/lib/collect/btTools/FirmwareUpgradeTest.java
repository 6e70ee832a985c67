/*
 * Runs the collecting screen against EcgRecorderStandIn and EcgServerStandIn. open writes a
 * 1000-byte firmware image, configures the recorder with samples and a damage_block setting, and
 * has the server offer that image under a chosen version. upgrade waits for the upgrade dialog,
 * accepts it, then waits until the server holds an upgrade_status report, which the tests search.
 * The @After step closes the screen and stops the server, so each test starts a new one.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import static com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivity;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import ecgrecorder.EcgRecorderStandIn;
import ecgserver.EcgServerStandIn;

/** After the recorder connects, the firmware check against the server, the download and the XMODEM transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class FirmwareUpgradeTest {
    private ActivityController<EcgCollectingActivity> screen;

    private byte[] image;

    private void open(String serverVersion, int damageBlock) throws Exception {
        image = new byte[1000];
        // Seed 9 gives the same image on every run; it is kept in the field so tests can compare
        // it with what the recorder stored.
        new Random(9).nextBytes(image);
        Path file = Path.of("target/knx-firmware.bin");
        Files.write(file, image);
        JSONObject recorder = new JSONObject();
        recorder.put("samples", "example/knx-ecg-60bpm.txt");
        // The tests that expect success pass 0. reportsAFailedTransfer passes 3 and expects no
        // stored firmware and status=2.
        recorder.put("damage_block", damageBlock);
        EcgRecorderStandIn.install(recorder);
        JSONObject firmware = JSONObject.parseObject("{\"key_ind\":\"0\",\"is_upload\":\"1\",\"memo\":\"\"}");
        firmware.put("version_name", serverVersion);
        firmware.put("image", file.toString());
        JSONObject server = new JSONObject();
        server.put("store", "target/ecg-server");
        server.put("firmware", firmware);
        EcgServerStandIn.start(server);
        screen = EcgCollectingActivityTest.openScreen();
    }

    @After
    public void close() {
        // screen is still null if open threw before openScreen, and the check keeps that first
        // failure from being hidden by another.
        if (screen != null) screen.pause().stop().destroy();
        EcgServerStandIn.stop();
    }

    private static boolean offered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a SelfDialogMix that is showing counts; any other latest dialog, or a dismissed
        // one, does not.
        return dialog instanceof SelfDialogMix && dialog.isShowing();
    }

    private String upgrade(String serverVersion, int damageBlock) throws Exception {
        open(serverVersion, damageBlock);
        await(FirmwareUpgradeTest::offered, 40000);
        // This assertion is what fails the test when the wait ended with no dialog.
        assertTrue("upgrade offered", offered());
        // Clicks the dialog's yes button. Both the passing and the failing transfer test then wait
        // for the same upgrade_status report.
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_dialog_yes).performClick();
        await(() -> EcgServerStandIn.running().reports().toString().contains("upgrade_status"), 80000);
        return EcgServerStandIn.running().reports().toString();
    }

    @Test
    public void upgradesToANewerVersion() throws Exception {
        String reports = upgrade("2.20", 0);
        assertArrayEquals(image, EcgRecorderStandIn.firmware);
        // The recorder reports 2.16 as its current version, and the offered 2.20 appears in the
        // report as 2.2.
        assertTrue(reports, reports.contains("current_version=2.16") && reports.contains("update_version=2.2"));
        assertTrue(reports, reports.matches("(?s).*upgrade_status.*status=1.*"));
    }

    @Test
    public void collectsWithoutUpgradeOnTheSameVersion() throws Exception {
        open("2.16", 0);
        // The wait stops on either outcome: a received command starting aa550103, or an offered
        // dialog. A wrong offer therefore ends the wait early instead of after 10 s.
        await(() -> EcgRecorderStandIn.received().stream().anyMatch(c -> c.startsWith("aa550103")) || offered(), 10000);
        assertFalse("no upgrade offered for the same version", offered());
        assertTrue(EcgRecorderStandIn.received().toString(), EcgRecorderStandIn.received().stream().anyMatch(c -> c.startsWith("aa550103")));
    }

    @Test
    public void reportsAFailedTransfer() throws Exception {
        String reports = upgrade("2.20", 3);
        // With a damaged block the recorder keeps no firmware, so the field stays null.
        assertNull(EcgRecorderStandIn.firmware);
        assertTrue(reports, reports.matches("(?s).*upgrade_status.*status=2.*"));
    }
}
