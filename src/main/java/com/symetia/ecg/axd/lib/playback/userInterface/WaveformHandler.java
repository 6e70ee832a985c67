/*
 * Handler that pushes EcgAnalyzer's prepared data into the Lead26 views, each split into a 261
 * part and a 262 part with their own backgrounds. Message 4 fills the first record's two parts,
 * message 5 fills both records, and message 6 fills only the second record's parts. Each part gets
 * data first, then its background. Every message, including unknown what values, ends in
 * owner.refreshSensitivity().
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class WaveformHandler extends Handler {
	final EcgAnalyzer owner;

	/**
	 * With no Looper argument, the handler binds to the constructing thread's Looper, so it must
	 * be built on a thread that has one, and messages run there.
	 */
	WaveformHandler(EcgAnalyzer owner) {
		this.owner = owner;
	}

    @Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
	    if(msg.what == 4)
		{
			Log.i("lyj", "------handler 26 single");
            
		    // The first record uses index 1 and firstOffsets for both parts.
		    owner.first261View.setLead26Data(owner.firstPoints, owner.firstMarks, owner.leadConfig, owner.firstWidth, owner.firstOffsets, owner.first261Parent, 1, owner.paperSpeed, owner.gain, owner.pixelPerMm);   
			// A text callback is passed only when that background's container is visible, else
			// null; the callback sets the shared sensitivity label.
			owner.first261Bg.drawLead26Background(owner.firstWidth, owner.firstOffsets, owner.paperSpeed, owner.gain, 
					(owner.first261BgContainer.getVisibility() == View.VISIBLE) ? new Handler261TextCallback(this) : null, 
				        owner.pixelPerMm);
		    owner.first262View.setLead26Data(owner.firstPoints, owner.firstMarks, owner.leadConfig, owner.firstWidth, owner.firstOffsets, owner.first262Parent, 1, owner.paperSpeed, owner.gain, owner.pixelPerMm);  
			owner.first262Bg.drawLead26Background(owner.firstWidth, owner.firstOffsets , owner.paperSpeed, owner.gain, 
					(owner.first262BgContainer.getVisibility() == View.VISIBLE) ? new Handler262TextCallback(this) : null, 
				            owner.pixelPerMm);	
		}
		else if(msg.what == 5)
		{
			Log.i("lyj", "-------handler 26 compare");

            // The first record's calls match message 4 except for the callback classes.
            owner.first261View.setLead26Data(owner.firstPoints, owner.firstMarks, owner.leadConfig, owner.firstWidth, owner.firstOffsets, owner.first261Parent, 1, owner.paperSpeed, owner.gain, owner.pixelPerMm);   
			owner.first261Bg.drawLead26Background(owner.firstWidth, owner.firstOffsets, owner.paperSpeed, owner.gain, 
					(owner.first261BgContainer.getVisibility() == View.VISIBLE) ? new Handler261CompareTextCallback(this) : null, 
				        owner.pixelPerMm);
		    owner.first262View.setLead26Data(owner.firstPoints, owner.firstMarks, owner.leadConfig, owner.firstWidth, owner.firstOffsets, owner.first262Parent, 1, owner.paperSpeed, owner.gain,  owner.pixelPerMm);   
			owner.first262Bg.drawLead26Background(owner.firstWidth, owner.firstOffsets, owner.paperSpeed, owner.gain, 
					(owner.first262BgContainer.getVisibility() == View.VISIBLE) ? new Handler262CompareTextCallback(this) : null, 
				            owner.pixelPerMm);
		    owner.second261View.setLead26Data(owner.secondPoints, owner.secondMarks, owner.leadConfig, owner.secondWidth, owner.secondOffsets, owner.second261Parent, 2, owner.paperSpeed, owner.gain,  owner.pixelPerMm);
		    // The second record's backgrounds get null callbacks here, so in this branch only the
		    // first record's backgrounds are given one.
		    owner.second261Bg.drawLead26Background(owner.secondWidth, owner.secondOffsets, owner.paperSpeed, owner.gain, null,  owner.pixelPerMm);  
		    owner.second262View.setLead26Data(owner.secondPoints, owner.secondMarks, owner.leadConfig, owner.secondWidth, owner.secondOffsets, owner.second262Parent, 2, owner.paperSpeed, owner.gain,  owner.pixelPerMm);
		    owner.second262Bg.drawLead26Background(owner.secondWidth, owner.secondOffsets, owner.paperSpeed, owner.gain, null, owner.pixelPerMm);  
		}
		else if(msg.what == 6)
		{
			// secondPoints must be non-null here, since size() is called for the log.
			Log.i("lyj", "-----second points size:" + owner.secondPoints.size() + ", widthparam:" + owner.secondWidth);

		    owner.second261View.setLead26Data(owner.secondPoints, owner.secondMarks, owner.leadConfig, owner.secondWidth, owner.secondOffsets, owner.second261Parent, 2, owner.paperSpeed, owner.gain,  owner.pixelPerMm);
		    // The second record uses index 2 and secondOffsets for both parts.
		    owner.second261Bg.drawLead26Background(owner.secondWidth, owner.secondOffsets, owner.paperSpeed, owner.gain, 
				(owner.second261BgContainer.getVisibility() == View.VISIBLE) ? new WaveformTextCallback(this) : null , owner.pixelPerMm);
		    owner.second262View.setLead26Data(owner.secondPoints, owner.secondMarks, owner.leadConfig, owner.secondWidth, owner.secondOffsets, owner.second262Parent, 2, owner.paperSpeed, owner.gain,  owner.pixelPerMm);   
		    // The 262 part gets a ViewSensitivityListener built on this handler, unlike the 261
		    // part, which gets WaveformTextCallback.
		    owner.second262Bg.drawLead26Background(owner.secondWidth, owner.secondOffsets, owner.paperSpeed, owner.gain,
				(owner.second262BgContainer.getVisibility() == View.VISIBLE) ? new ViewSensitivityListener(this) : null, owner.pixelPerMm);  
		}
	    // Runs after every message, including a what value that matched no branch.
	    owner.refreshSensitivity();
	}
}
