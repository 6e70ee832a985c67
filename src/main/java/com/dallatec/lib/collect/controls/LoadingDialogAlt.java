/*
 * Loading dialog that works like LoadingDialog but inflates loading_dialog1, which must also hold
 * a GifView with id loading_gifview for the cast and movie setup to work.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.symetia.ecg.axd.lib.R;

public final class LoadingDialogAlt extends Dialog
{
	private GifView loadingGif;
	
	public LoadingDialogAlt(final Context context)
	{
		// The theme is looked up by name; a missing style gives 0 and the default dialog theme.
		super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));
	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog1);
		setCanceledOnTouchOutside(false);
		loadingGif = (GifView) findViewById(R.id.loading_gifview);
		loadingGif.setMovieResource(R.raw.ys_loading);
	}
}
