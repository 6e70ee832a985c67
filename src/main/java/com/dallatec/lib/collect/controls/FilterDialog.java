/*
 * Keeps the playback settings in package-private fields from construction until confirm. The
 * constructor stores the incoming values, and onCreate builds the views and sets their initial
 * state from those fields. Separate listener classes of this package, each given this dialog, are
 * attached to the radio group, the three filter buttons and the confirm button. The views exist
 * only after onCreate, which Dialog runs when the dialog is first shown.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.symetia.ecg.axd.lib.R;

/**
 * The playback's settings dialog: paper speed and the band-pass, power-line and baseline filters;
 * the gain and the muscle filter pass through as they were given. Confirm hands them to the
 * RightListener.
 */
public class FilterDialog extends Dialog {
    final String tag = "FilterDialog";
    float paperSpeed;
    float gain;
    boolean firstFilterOn;
    boolean secondFilterOn;
    boolean thirdFilterOn;
    int filterMode;
    View firstFilterButton;
    View secondFilterButton;
    View thirdFilterButton;
    RadioGroup paperSpeedGroup;
    RightListener filterListener;

    public interface RightListener {
        void rightListener(float unit, float calibrationScale, boolean bandPassFlag, boolean freFlag,
                           boolean baseFlag, int muscleFlag);
    }

    public FilterDialog(Context context, float paperSpeed, float gain, boolean bandPass, boolean fre,
                        boolean base, int muscle, RightListener listener) {
        super(context);
        this.paperSpeed = paperSpeed;
        this.gain = gain;
        // Parameters map to fields in order: bandPass to the first filter, fre to the second, base
        // to the third and muscle to filterMode.
        firstFilterOn = bandPass;
        secondFilterOn = fre;
        thirdFilterOn = base;
        filterMode = muscle;
        filterListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_dialog);
        paperSpeedGroup = findViewById(R.id.paperSpeedGroup);
        // The float comparison is exact, so only 12.5 and 50 select their own buttons; 25 or any
        // other value, 12.4 for example, checks the 25 button.
        paperSpeedGroup.check(paperSpeed == 12.5f ? R.id.paperSpeed12_5 : paperSpeed == 50f ? R.id.paperSpeed50 : R.id.paperSpeed25);
        paperSpeedGroup.setOnCheckedChangeListener(new PaperSpeedListener(this));
        firstFilterButton = findViewById(R.id.filterFirst);
        secondFilterButton = findViewById(R.id.filterSecond);
        thirdFilterButton = findViewById(R.id.filterThird);
        // Each filter button shows the selected drawable when its flag is on and the unselected
        // drawable when it is off.
        firstFilterButton.setBackgroundResource(firstFilterOn ? R.drawable.paper_speed_bg_selector_selected : R.drawable.paper_speed_bg_selector_unselected);
        secondFilterButton.setBackgroundResource(secondFilterOn ? R.drawable.paper_speed_bg_selector_selected : R.drawable.paper_speed_bg_selector_unselected);
        thirdFilterButton.setBackgroundResource(thirdFilterOn ? R.drawable.paper_speed_bg_selector_selected : R.drawable.paper_speed_bg_selector_unselected);
        firstFilterButton.setOnClickListener(new ToggleFirstFilterListener(this));
        secondFilterButton.setOnClickListener(new ToggleSecondFilterListener(this));
        thirdFilterButton.setOnClickListener(new ToggleThirdFilterListener(this));
        findViewById(R.id.filterConfirm).setOnClickListener(new ConfirmClickListener(this));
    }
}
