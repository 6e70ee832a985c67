/*
 * When run, finishes the activity held by the given ExitConfirmYesListener, reaching it through
 * that listener's activity field.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityPostedRunnable implements Runnable {
    final ExitConfirmYesListener owner;

    FinishActivityPostedRunnable(ExitConfirmYesListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }
}
