/*
 * A dialog whose title, message and button texts are stored by setters and put into the views only
 * in onCreate, which runs once when the dialog is first created. They must therefore be set before
 * the first show; later calls change the fields but not the screen. Each click only calls the
 * registered listener, if any: the dialog does not dismiss itself, so a listener has to call
 * dismiss.
 */
package com.symetia.ecg.axd.lib.upgrade.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

/**
 * The firmware upgrade's question dialog: a title, a message and a yes button, with a no button
 * when showNo is set. Neither an outside touch nor Back closes it.
 */
public class SelfDialogMix extends Dialog {
    private final boolean showNo;
    private CharSequence title;
    private CharSequence message;
    private String yesText;
    private String noText;
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public SelfDialogMix(Context context, boolean showNo) {
        super(context);
        this.showNo = showNo;
        // Set before show, so Back does not cancel the dialog.
        setCancelable(false);
    }

    /**
     * Only stored; the TextView is filled in onCreate, so a call after the first show is not
     * visible.
     */
    public void setTitleText(CharSequence title) {
        this.title = title;
    }

    public void setMessageText(CharSequence message) {
        this.message = message;
    }

    /**
     * A null listener is allowed: the yes click is then ignored.
     */
    public void setYesButton(String text, onYesOnclickListener listener) {
        yesText = text;
        yesListener = listener;
    }

    public void setNoButton(String text, onNoOnclickListener listener) {
        noText = text;
        noListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the findViewById calls below find nothing before the layout is set.
        setContentView(R.layout.upgrade_dialog_mix);
        ((TextView) findViewById(R.id.upgrade_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.upgrade_dialog_message)).setText(message);
        Button yes = findViewById(R.id.upgrade_dialog_yes);
        yes.setText(yesText);
        // The listener field is read at click time, so a listener set after show still takes
        // effect, though the text passed with it does not.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) yesListener.onYesClick();
            }
        });
        Button no = findViewById(R.id.upgrade_dialog_no);
        // GONE rather than INVISIBLE, so the hidden no button takes no space in the layout.
        no.setVisibility(showNo ? View.VISIBLE : View.GONE);
        no.setText(noText);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) noListener.onNoClick();
            }
        });
    }
}
