/*
 * Delayed exit step: stores "1" under HolterTag in PrefsStore, cancels waitingDialog if it is
 * showing, then finishes the activity reached through HolterExitYesListenerB's callback owner.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.storage.PrefsStore;

final class HolterExitRunnableB implements Runnable {
	final HolterExitYesListenerB owner;
	
	HolterExitRunnableB(HolterExitYesListenerB owner2) { this.owner = owner2; }
	
	@Override
	public void run() {
		PrefsStore.saveString(owner.owner.activity, "HolterTag", "1");
		
		if (owner.owner.activity.waitingDialog != null && owner.owner.activity.waitingDialog.isShowing())
			owner.owner.activity.waitingDialog.cancel();
		
		// Skipped if the activity was already destroyed before the delayed post ran.
		if (!owner.owner.activity.isDestroyed())
			owner.owner.activity.finish();
	}
}
