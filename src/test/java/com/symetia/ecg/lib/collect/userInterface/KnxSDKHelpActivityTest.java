/*
 * Sets ApiUrls' base URL, builds KnxSDKHelpActivity, and checks that its WebView last loaded the
 * help page path under that base and that the back image finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.settings.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help page loads the help address of the configured server, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class KnxSDKHelpActivityTest {
    @Test
    public void loadsHelpPageAndClosesOnBack() {
        // Set before the activity is built, since the asserted URL is the one the WebView loaded
        // while setup ran.
        ApiUrls.setBaseUrl("http://127.0.0.1:18080");
        KnxSDKHelpActivity activity = Robolectric.buildActivity(KnxSDKHelpActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/help/default.html", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
