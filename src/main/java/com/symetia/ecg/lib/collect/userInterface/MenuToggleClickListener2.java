/*
 * Toggles KnxFacoryActivity's mode menu. A click on an open menu hides it. A click on a hidden
 * menu shows it and colours the entry for the current collectMode green (#79D47F) and the others
 * grey. Only modes 0, 2, 3, 5, 7, 9 and 10 choose a highlight, and any other mode keeps the
 * previous colours. The observer entry is hidden each time the menu opens, after its colour has
 * been set.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

final class MenuToggleClickListener2 implements View.OnClickListener
{
	final KnxFacoryActivity activity;
	
	MenuToggleClickListener2(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// 打开一个menu layout
		if (this.activity.menuLayout.getVisibility() == View.VISIBLE)
		{
			this.activity.menuLayout.setVisibility(View.GONE);
			return;
		}
		// A menu left INVISIBLE matches neither check, so the click does nothing.
		if (this.activity.menuLayout.getVisibility() == View.GONE)
		{
			this.activity.menuLayout.setVisibility(View.VISIBLE);
			
			// Factory mode 5 shares the quick collect highlight.
			if (activity.collectMode == 0 || activity.collectMode == 5)
			{
				activity.quickCollectMenuText.setTextColor(Color.parseColor("#79D47F"));
				activity.observerMenuText.setTextColor(Color.parseColor("#595959"));
				activity.holterMenuText.setTextColor(Color.parseColor("#595959"));
				activity.monitorMenuText.setTextColor(Color.parseColor("#595959"));
			}
			else if (activity.collectMode == 2)
			{
				activity.quickCollectMenuText.setTextColor(Color.parseColor("#595959"));
				activity.observerMenuText.setTextColor(Color.parseColor("#595959"));
				activity.holterMenuText.setTextColor(Color.parseColor("#79D47F"));
				activity.monitorMenuText.setTextColor(Color.parseColor("#595959"));
			}
			else if (activity.collectMode == 3 || activity.collectMode == 7)
			{
				activity.quickCollectMenuText.setTextColor(Color.parseColor("#595959"));
				activity.observerMenuText.setTextColor(Color.parseColor("#79D47F"));
				activity.holterMenuText.setTextColor(Color.parseColor("#595959"));
				activity.monitorMenuText.setTextColor(Color.parseColor("#595959"));
			}
			else if (activity.collectMode == 9 || activity.collectMode == 10)
			{
				activity.quickCollectMenuText.setTextColor(Color.parseColor("#595959"));
				activity.observerMenuText.setTextColor(Color.parseColor("#595959"));
				activity.holterMenuText.setTextColor(Color.parseColor("#595959"));
				activity.monitorMenuText.setTextColor(Color.parseColor("#79D47F"));
			}
			activity.observerMenuText.setVisibility(View.GONE);
			return;
		}
	}
}
