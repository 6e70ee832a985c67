package com.symetia.ecg.axd.lib.upgrade.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

/**
 * The firmware download and transfer dialog: a message, the progress bar wr_download_processBar
 * when showProgress is set, and one button when showButton is set. Back does not close it.
 */
public class CustomDownLoadDialog extends Dialog {
    private final boolean showButton;
    private final boolean showProgress;
    private CharSequence message;
    private String yesText;
    private onYesOnclickListener yesListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public CustomDownLoadDialog(Context context, boolean showButton, boolean showProgress) {
        super(context);
        this.showButton = showButton;
        this.showProgress = showProgress;
        setCancelable(false);
        // Built at once, so that the progress bar can be looked up before the dialog shows.
        create();
    }

    public void setMessageText(CharSequence message) {
        this.message = message;
        ((TextView) findViewById(R.id.upgrade_download_message)).setText(message);
    }

    public void setMessage(CharSequence message) {
        setMessageText(message);
    }

    public void setTipText(CharSequence message) {
        setMessageText(message);
    }

    public void setYesButton(String text, onYesOnclickListener listener) {
        yesText = text;
        yesListener = listener;
        ((Button) findViewById(R.id.upgrade_download_yes)).setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_download_dialog);
        findViewById(R.id.wr_download_processBar).setVisibility(showProgress ? View.VISIBLE : View.GONE);
        Button yes = findViewById(R.id.upgrade_download_yes);
        yes.setVisibility(showButton ? View.VISIBLE : View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) yesListener.onYesClick();
            }
        });
    }
}
