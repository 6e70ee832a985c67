/*
 * Yes/no dialog with a title and a content text, built from compile-time resources. Setters only
 * store the title, content, button labels, commit color and listeners. onCreate copies whichever
 * of these are non-null into the views, so the setters must run before the dialog is first
 * created. The commit button reports to yesListener through TitleContentYesListener, and the back
 * key is swallowed.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

public final class TitleContentYesNoDialog extends Dialog
{
	private Button commitButton, cancelButton;
	private String noText, yesText;
	/**
	 * Null keeps the layout's commit text color; otherwise it must parse with Color.parseColor or
	 * onCreate throws.
	 */
	String commitColor;

	public final void setTitleText(String title) {
		this.title = title;
	}

	private String title;

	private TextView titleText, contentText;

	public final void setContent(String content) {
		this.content = content;
	}

	private String content;
	onNoOnclickListener noListener;
	onYesOnclickListener yesListener;
	
	public TitleContentYesNoDialog(final Context context)
	{
		// Unlike SelfDialogs, the theme comes straight from R, so it must exist at build time.
		super(context, R.style.Wr_MyDialog);

	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_content_yes_no_dialog);
		setCanceledOnTouchOutside(false);

		titleText = (TextView) findViewById(R.id.wr_title);
		contentText = (TextView) findViewById(R.id.wr_title_content);

		commitButton = (Button)findViewById(R.id.wr_btn_commit_tc);

		if (commitColor != null)
			commitButton.setTextColor(Color.parseColor(commitColor));

		cancelButton = (Button)findViewById(R.id.wr_btn_cancel_tc);

		if (title != null)
			titleText.setText(title);

		if (content != null)
			contentText.setText(content);

		if (yesText != null)
		{
			commitButton.setText(yesText);
		}

		if (noText != null)
		{
			cancelButton.setText(noText);
		}

		commitButton.setOnClickListener(new TitleContentYesListener(this));
		cancelButton.setOnClickListener(new NoClickListener(this));
	}
	
	/**
	 * A null label keeps the previous one; the listener is always replaced, even by null.
	 */
	public final void setNoButton(final String str, onNoOnclickListener onNoOnclickListener)
	{
		if (str != null)
		{
			noText = str;
		}
		this.noListener = onNoOnclickListener;
	}
	
	public final void setYesButton(final String str, onYesOnclickListener onYesOnclickListener)
	{
		if (str != null)
		{
			yesText = str;
		}
		this.yesListener = onYesOnclickListener;
	}

	public final void setCommitColor(String commitColor) {
		this.commitColor = commitColor;
	}

	/**
	 * With back consumed and outside taps off, the dialog stays open until code dismisses it.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.i("ecglib", "-----key event back");
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	public interface onNoOnclickListener
	{
		public void onNoClick();
	}
	public interface onYesOnclickListener
	{
		public void onYesClick();
	}

}
