/*
 * Confirm dialog whose layout, view ids and theme are resolved by resource name at construction,
 * so the host app must supply resources with these names. Callers set texts, listeners and
 * optional sections before showing it. onCreate then reads that stored state once to fill the
 * views and to show or remove the switcher, user info and notice sections. Button clicks go
 * through SelfDialogYesListener and SelfDialogNoListener, which call the yesListener or noListener
 * stored here, and the back key is swallowed.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.utils.LogUtils;

public final class SelfDialogs extends Dialog
{
	private TextView messageText;
	private ViewGroup hideSwitcher;
	private View splitLine;
	private CheckBox autoUploadCheckBox;
	private CompoundButton.OnCheckedChangeListener hideSwitchListener;
	
	private ViewGroup userInfoLayout;
	private TextView selectedUserInfoText;
	private View userInfoSplitLine;
	private View.OnClickListener userInfoClickListener;
	
	private ViewGroup noticeContentLayout;
	private TextView noticeContent;
	private View splitLine2;
	
	/**
	 * textAlignmentMode 0 gives start-aligned notice text and 1 centered; backgroundColor 0 means
	 * the commit button keeps its layout background.
	 */
	private int backgroundColor, textAlignmentMode = 0;
	private Button commitButton, cancelButton;
	private String noText, yesText;
	private CharSequence message;
	/**
	 * These flags and texts are read only in onCreate, so changing them after creation has no
	 * visible effect.
	 */
	private boolean hideSwitcherVisible = false;
	private boolean userInfoVisible      = false;
	private boolean noticeVisible 		 = false;
	private String  noticeText           = "";
	
	/**
	 * Package-visible so the click handler classes can read them; they are looked up on each
	 * click, so replacing a listener after show takes effect.
	 */
	onNoOnclickListener noListener;
	onYesOnclickListener yesListener;

	/**
	 * Each id stays 0 when getIdentifier finds no resource of that name in the context's package.
	 */
	private int layoutId;
	private int commitButtonId;
	private int cancelButtonId;
	private int messageId;
	private int hideSwitcherId;
	private int splitLineId;
	private int autoUploadId;
	private int userInfoId;
	private int userInfoSplitLineId;
	private int selectedUserInfoTextId;
	private int noticeContentLayoutId;
	private int noticeContentId;
	private int splitLine2Id;
	private String buttonColor;
	private boolean showCancelButton;


	/**
	 * showCancel decides whether the cancel button is shown; buttonColor must be a string
	 * Color.parseColor accepts, such as "#FF0000", or onCreate throws.
	 */
	public SelfDialogs(Context context,boolean showCancel,String buttonColor){
		super(context,context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));
		LogUtils.e("new--SelfDialogs");
		layoutId = context.getResources().getIdentifier("wr_dialog_layout", "layout", context.getPackageName());
		commitButtonId = context.getResources().getIdentifier("wr_btn_commit", "id", context.getPackageName());
		cancelButtonId = context.getResources().getIdentifier("wr_btn_cancel", "id", context.getPackageName());
		messageId = context.getResources().getIdentifier("wr_message", "id", context.getPackageName());
		hideSwitcherId = context.getResources().getIdentifier("wr_hide_switcher", "id", context.getPackageName());
		splitLineId = context.getResources().getIdentifier("wr_extra_split_line", "id", context.getPackageName());
		autoUploadId = context.getResources().getIdentifier("wr_automatic_upload_next_time", "id", context.getPackageName());
		userInfoId = context.getResources().getIdentifier("wr_selectUserBasicInfo", "id", context.getPackageName());
		userInfoSplitLineId = context.getResources().getIdentifier("wr_extra_split_line1", "id", context.getPackageName());
		selectedUserInfoTextId = context.getResources().getIdentifier("wr_selectedUserInfoText", "id", context.getPackageName());
		noticeContentLayoutId = context.getResources().getIdentifier("wr_notice_content_vg", "id", context.getPackageName());
		noticeContentId = context.getResources().getIdentifier("wr_notice_content", "id", context.getPackageName());
		splitLine2Id = context.getResources().getIdentifier("wr_extra_split_line_2", "id", context.getPackageName());
		this.buttonColor=buttonColor;
		this.showCancelButton=showCancel;
    }
	
	
	
	/**
	 * A null label keeps the previous one, but the listener is always replaced, even by null.
	 * Labels reach the button only in onCreate.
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
	
	/**
	 * The same buttons for callers that hand in a view click listener; it gets the pressed button.
	 */
	public final void setNoButton(final String str, final View.OnClickListener listener)
	{
		// cancelButton is read when the click happens, so the lambda passes the button found in
		// onCreate even when this runs before the dialog is created.
		setNoButton(str, () -> listener.onClick(cancelButton));
	}

	public final void setYesButton(final String str, final View.OnClickListener listener)
	{
		setYesButton(str, () -> listener.onClick(commitButton));
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		setCanceledOnTouchOutside(false);
		LogUtils.e("dialog--onCreate");
		commitButton = (Button)findViewById(commitButtonId);
		cancelButton = (Button)findViewById(cancelButtonId);

        // Both branches set the same commit text color; only the cancel button's visibility
        // differs.
        if (this.showCancelButton){
            cancelButton.setVisibility(View.VISIBLE);
            commitButton.setTextColor(Color.parseColor(this.buttonColor));
        }
        else {
			cancelButton.setVisibility(View.GONE);
            commitButton.setTextColor(Color.parseColor(this.buttonColor));
        }
		messageText = (TextView) findViewById(messageId);
		
		hideSwitcher = (ViewGroup) findViewById(hideSwitcherId);
		splitLine = findViewById(splitLineId);
		autoUploadCheckBox = (CheckBox) findViewById(autoUploadId);
		// The checkbox listener is attached only while the switcher is shown; the else branch
		// detaches any earlier one.
		if (hideSwitcherVisible)
		{
			hideSwitcher.setVisibility(View.VISIBLE);
			splitLine.setVisibility(View.VISIBLE);
			autoUploadCheckBox.setOnCheckedChangeListener(hideSwitchListener);
		}
		else
		{
			hideSwitcher.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			autoUploadCheckBox.setOnCheckedChangeListener(null);
		}
		
		userInfoLayout = (ViewGroup)findViewById(userInfoId);
		selectedUserInfoText = (TextView)findViewById(selectedUserInfoTextId);
		userInfoSplitLine = findViewById(userInfoSplitLineId);
		
		// The user info row follows the same pattern: its click listener is live only while the
		// row is visible.
		if(userInfoVisible)
		{
			userInfoLayout.setVisibility(View.VISIBLE);
			userInfoSplitLine.setVisibility(View.VISIBLE);
			userInfoLayout.setOnClickListener(userInfoClickListener);
		}
		else
		{
			userInfoLayout.setVisibility(View.GONE);
			userInfoSplitLine.setVisibility(View.GONE);
			userInfoLayout.setOnClickListener(null);
		}
		
		noticeContentLayout = (ViewGroup)findViewById(noticeContentLayoutId);
		noticeContent = (TextView)findViewById(noticeContentId);
		splitLine2 = findViewById(splitLine2Id);
		
		if(noticeVisible)
		{
			noticeContentLayout.setVisibility(View.VISIBLE);
			splitLine2.setVisibility(View.VISIBLE);
			noticeContent.setText(noticeText);
			// A mode other than 0 or 1 leaves the layout's own alignment.
			if(this.textAlignmentMode == 0)
				noticeContent.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
			else if(this.textAlignmentMode ==1)
				noticeContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}
		else
		{
			noticeContentLayout.setVisibility(View.GONE);
			splitLine2.setVisibility(View.GONE);
			noticeContent.setText("");
		}
		
		if (message != null)
		{
			messageText.setText(message);
		}

		if (yesText != null)
		{
			commitButton.setText(yesText);
		}

		// Because 0 is the unset value, a fully transparent color cannot be applied this way.
		if (backgroundColor != 0)
		{
			commitButton.setBackgroundColor(backgroundColor);
		}


		if (noText != null)
		{
			cancelButton.setText(noText);
		}

		// New handlers are attached on every onCreate; they hold this dialog and read its
		// listeners when clicked.
		commitButton.setOnClickListener(new SelfDialogYesListener(this));
		cancelButton.setOnClickListener(new SelfDialogNoListener(this));
	}
	
	/**
	 * Builds the views now (onCreate), so the dialog's own state is in place before it is shown.
	 */
	public final void initDialog()
	{
		create();
	}

	/**
	 * Sets mode 1, which onCreate renders as centered notice text.
	 */
	public final void setRightAligned()
	{
		this.textAlignmentMode = 1;
	}
	
	/**
	 * A null message is ignored; otherwise it is stored for onCreate and, if the views already
	 * exist, written to the text view at once.
	 */
	public final void setMessageText(final CharSequence message)
	{
		if (message != null) this.message = message;
		if(message != null && messageText != null)
		{
			messageText.setText(message);
		}
	}

	/**
	 * Shows or hides the notice section and also turns off the switcher and user info sections,
	 * dropping their listeners; the change appears at the next onCreate.
	 */
	public final void setNotice(boolean needShowNotice, String noticeText) {
		this.hideSwitcherVisible = false;
		this.hideSwitchListener = null;
		
		this.userInfoVisible = false;
		this.userInfoClickListener = null;
		
		this.noticeVisible = needShowNotice;
		this.noticeText = noticeText;
	}
	
	/**
	 * With back consumed and outside taps disabled, the dialog stays open until code dismisses it.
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


	/**
	 * Callback for the cancel button, run by SelfDialogNoListener.
	 */
	public interface onNoOnclickListener
	{
		public void onNoClick();
	}

	/**
	 * Callback for the commit button, run by SelfDialogYesListener.
	 */
	public interface onYesOnclickListener
	{
		public void onYesClick();
	}
}
