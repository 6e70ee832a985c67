/*
 * Fills in UserDetailsActivity: it types a name, picks a sex row in one dialog, confirms a second
 * dialog without changing the date it shows, and presses confirm. It then checks the result code
 * and the name, sex, birth and Pacing extras; Pacing is never touched and comes back as "0".
 */
package com.symetia.ecg.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.symetia.ecg.axd.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the user enters comes back with result code 10010. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {
    /**
     * An id of 0 means the dialog's confirm button, found by its text because no id is given for
     * it. After each click the main looper runs, and 510 ms of real time pass before the next
     * click, as after each opening click in the test.
     */
    private void clickInDialog(int id) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = id != 0 ? dialog.findViewById(id) : confirmButton(dialog.getWindow().getDecorView());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(510);
    }

    /**
     * Depth-first search for the first Button whose text is 确定, or null if there is none;
     * contentEquals compares with the CharSequence getText returns, whatever its class.
     */
    private static View confirmButton(View view) {
        if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = confirmButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void returnsEnteredDetails() throws InterruptedException {
        UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.holter_name)).setText("李四");
        activity.findViewById(R.id.relative_holter_sex).performClick();
        Thread.sleep(510);
        // The rl_nv row is the choice that the result must report as 女.
        clickInDialog(R.id.rl_nv);
        activity.findViewById(R.id.relative_holter_date).performClick();
        Thread.sleep(510);
        // Confirms the date dialog at the date it shows, which the test expects back as birth.
        clickInDialog(0);
        activity.findViewById(R.id.tv_user_det_confirm).performClick();

        assertEquals(10010, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("李四", result.getStringExtra("name"));
        assertEquals("女", result.getStringExtra("sex"));
        assertEquals("1970-01-01", result.getStringExtra("birth"));
        assertEquals("0", result.getStringExtra("Pacing"));
    }
}
