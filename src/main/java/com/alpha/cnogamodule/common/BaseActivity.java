/*
 * Each show first dismisses and forgets the dialog it replaces, and each dismiss clears its field
 * even if that dialog was already closed, so repeated show or dismiss calls never stack dialogs or
 * lose track of one.
 */
package com.alpha.cnogamodule.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * The console screens' base: one wait dialog and one message dialog at a time, and toasts from any
 * thread.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog mLoadingDialog;
    private AlertDialog mAlertDialog;

    public void showLoadingDialog(String message, boolean cancelable) {
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * title and message are string resource ids; the OK button has no listener, so tapping it only
     * closes the dialog.
     */
    public void showAlertDialog(int title, int message, boolean cancelable) {
        dismissAlertDialog();
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void dismissAlertDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
    }

    public void makeToastOnUiThread(final Context context, final String message) {
        // runOnUiThread runs the toast at once when called on the main thread, otherwise posts it
        // there, so worker threads can call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
