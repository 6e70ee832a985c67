/*
 * Dialog that shows one text message in the blb_notice_no_bt layout and cannot be closed by
 * tapping outside it.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

public final class NoticeDialog extends Dialog
{
	private TextView noticeTextView;
	private String noticeMessage;
	
	public NoticeDialog(final Context context)
	{
		super(context);
	}
	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blb_notice_no_bt);
		setCanceledOnTouchOutside(false);
		noticeTextView = (TextView) findViewById(R.id.notice_content_blb);
		// The message reaches the view only here, so setNoticeMessage must be called before the
		// dialog is first created; later calls only change the stored field.
		if (noticeMessage != null)
		{
			noticeTextView.setText(noticeMessage);
		}
	}
	
	public final void setNoticeMessage(final String message)
	{
		noticeMessage = message;
	}
}
