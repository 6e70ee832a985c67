/*
 * Handler on a supplied Looper that pushes EcgAnalyzer's prepared data into its Lead12 views.
 * Message 1 draws the first record alone, message 2 draws first and second records together, and
 * message 3 draws only the second record. Each branch gives a view its data first, then draws the
 * matching background, and ends with owner.refreshSensitivity(). Other what values do nothing. All
 * inputs are read from EcgAnalyzer fields when the message is handled, not carried in the message.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class SensitivityHandler extends Handler {
	final EcgAnalyzer owner;

	SensitivityHandler(EcgAnalyzer owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

    @Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
	    if(msg.what == 1)
		{
			// The first record is passed with index 1 and firstOffsets.
			owner.firstLead12View.setLead12Data(owner.firstPoints, owner.firstMarks, owner.leadConfig, owner.firstWidth, owner.firstOffsets, owner.firstLead12Parent, 1, owner.paperSpeed, owner.gain, owner.pixelPerMm, 
					owner.sampleFrequency, owner.leadTransposition);
			Log.i("lyj", "-------------run tools to set data");
			// A Sensitivity1Callback is created only when the background container is visible;
			// otherwise null is passed.
			owner.firstLead12Bg.drawLead12Background(owner.firstWidth, owner.firstOffsets, owner.paperSpeed, owner.gain, 
				(owner.firstLead12BgContainer.getVisibility() == View.VISIBLE) ? new Sensitivity1Callback(this) : null, 
			        owner.pixelPerMm, owner.leadTransposition);    
			owner.refreshSensitivity();
		}
		else if(msg.what == 2)
		{	
		    // In compare mode, the first record is laid out with firstCompareOffsets instead of
		    // firstOffsets.
		    owner.firstLead12View.setLead12Data(owner.firstPoints, owner.firstMarks, owner.leadConfig, owner.firstWidth, owner.firstCompareOffsets, owner.firstLead12Parent, 1, owner.paperSpeed, owner.gain, owner.pixelPerMm, 
				    owner.sampleFrequency, owner.leadTransposition);  
		    owner.firstLead12Bg.drawLead12Background(owner.firstWidth, owner.firstCompareOffsets, owner.paperSpeed, owner.gain, 
				(owner.firstLead12BgContainer.getVisibility() == View.VISIBLE) ? new Sensitivity2Callback(this) : null, 
		            owner.pixelPerMm, owner.leadTransposition);    		                 		    
		    owner.secondLead12View.setLead12Data(owner.secondPoints, owner.secondMarks, owner.leadConfig, owner.secondWidth, owner.secondOffsets, owner.secondLead12Parent, 2, owner.paperSpeed, owner.gain,  owner.pixelPerMm, 
		    		owner.sampleFrequency, owner.leadTransposition);   
		    // The second background always receives null, so in this branch only the first
		    // background is given a callback.
		    owner.secondLead12Bg.drawLead12Background(owner.secondWidth, owner.secondOffsets, owner.paperSpeed, owner.gain, null,  owner.pixelPerMm, owner.leadTransposition);
		    Log.i("lyj", "width 12:" + owner.firstLead12View.getLayoutParams().width + ", second 12 width:" + owner.secondLead12View.getLayoutParams().width + ", width 12 get:" + owner.firstLead12View.getWidth());
		    owner.refreshSensitivity();
		}
		else if(msg.what == 3)
		{
		    // Message 3 lays out the second record with firstOffsets, not secondOffsets, and
		    // passes index 2.
		    owner.secondLead12View.setLead12Data(owner.secondPoints, owner.secondMarks, owner.leadConfig, owner.secondWidth, owner.firstOffsets, owner.secondLead12Parent, 2, owner.paperSpeed, owner.gain, owner.pixelPerMm, 
				    owner.sampleFrequency, owner.leadTransposition);   
		    // The callback is conditioned on secondLead12BgContainer, not the first container.
		    owner.secondLead12Bg.drawLead12Background(owner.secondWidth, owner.firstOffsets, owner.paperSpeed, owner.gain, 
				(owner.secondLead12BgContainer.getVisibility() == View.VISIBLE) ? new Sensitivity3Callback(this) : null, 
		       owner.pixelPerMm, owner.leadTransposition);    
		    owner.refreshSensitivity();
		}
	}
}
