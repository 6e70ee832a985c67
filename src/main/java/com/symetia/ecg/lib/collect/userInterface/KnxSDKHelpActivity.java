/*
 * Shows a help web page in a WebView, choosing its address from ECGGlobalSettings.getLeadModel(),
 * and lets a view cover the whole window. showCustomView wraps the given view in a
 * TouchBlockingLayout laid over the window's decor view and stores the view, container and
 * callback in the activity's fields. hideCustomView removes that container and clears those
 * fields. onKeyDown calls hideCustomView first when Back is pressed, and both paths toggle the
 * window's full-screen bit through setFullscreen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

public class KnxSDKHelpActivity extends Activity{
	WebView webView;
	private ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		//允许绘制系统栏背景
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		//设置状态颜色
		window.setStatusBarColor(getResources().getColor(R.color.white));
		// Lets content draw beneath the status bar and asks for dark status-bar icons, which stay
		// readable on the white bar set above.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setContentView(R.layout.activity_help);

		backButton = findViewById(R.id.img_back);
		webView = (WebView)findViewById(R.id.webView);
		  final WebChromeClient webchromeclient = new WebChromeClient();
		  WebSettings webSetting = webView.getSettings();  
	        webSetting.setJavaScriptEnabled(true);  
	        // A wide viewport with overview mode fits the page to the screen width, and
	        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
	        webSetting.setUseWideViewPort(true);  
	        webSetting.setAllowFileAccess(true);
	        webSetting.setSupportZoom(true);  
	        webSetting.setLoadWithOverviewMode(true);
	        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); 
	        webView.setWebChromeClient(webchromeclient);
	        final UrlLoadingClient webViewClient = new UrlLoadingClient(this);
	        webView.setWebViewClient(webViewClient);
	        final FullscreenChromeClient fullscreenWebChromeClient = new FullscreenChromeClient(this);
	        webView.setWebChromeClient(fullscreenWebChromeClient);
	        //获取Url进行加载网页
		if (ECGGlobalSettings.getLeadModel()==null ||ECGGlobalSettings.getLeadModel().equals("1")) {
			// A lead model of null or exactly "1" loads the default help page; any other value,
			// such as "2", loads the other lead-mode page.
			webView.loadUrl(ApiUrls.getDefaultHelpUrl());
		}else {
			webView.loadUrl(ApiUrls.getOtherLeadModeHelpUrl());
		}
	        backButton.setOnClickListener(new NavBackClickListener(this));
		
	}
	/**
	 * -1 for width and height is MATCH_PARENT, so both the container and the view inside it fill
	 * their parent.
	 */
	protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(-1, -1);
	View customView;
	FrameLayout fullscreenContainer;
	WebChromeClient.CustomViewCallback customViewCallback;
	   /**
	    * Black backdrop for the full-screen view; onTouchEvent returns true, so touches that no
	    * child consumes stop here and never reach the WebView underneath.
	    */
	   static final class TouchBlockingLayout extends FrameLayout{

	        public TouchBlockingLayout(Context context){
	            super(context);
	            setBackgroundColor(context.getResources().getColor(android.R.color.black));
	        }
	        @Override
	        public final boolean onTouchEvent(MotionEvent motionevent)
	        {
	            return true;
	        }
	    }
	    final void hideCustomView()
	    {
	        // Nothing is showing, so there is nothing to remove and the callback is not called.
	        if(customView == null)
	            return;
	        setFullscreen(true);
	        ((FrameLayout)getWindow().getDecorView()).removeView(fullscreenContainer);
	        fullscreenContainer = null;
	        customView = null;
	        // The fields are cleared before the callback runs, so customView is already null by
	        // the time it is notified.
	        customViewCallback.onCustomViewHidden();
	        webView.setVisibility(View.VISIBLE);
	    }

	    // flag 为 true 时清除全屏标志，为 false 时进入全屏
	    final void setFullscreen(boolean flag){
	        // setFlags changes only the bits in the mask 1024: flag true writes 0 and clears that
	        // bit, and flag false writes 1024 and sets it.
	        int i = flag ? 0 : 1024;
	        getWindow().setFlags(i, 1024);
	    }
	    @Override
	    public boolean onKeyDown(int i, KeyEvent keyevent){
	    	if (i != KeyEvent.KEYCODE_BACK) {
	    		return super.onKeyDown(i, keyevent);
	    	}
	    	// Back is consumed in priority order: leave the full-screen view, else step back in
	    	// the page history, else close the activity.
	    	if (this.customView != null) {
				hideCustomView();
			} else if(this.webView.canGoBack()){
	            this.webView.goBack();
	        } else {
				this.finish();
			}
	        return true;
	    }

	    static void showCustomView(KnxSDKHelpActivity activity, View view, WebChromeClient.CustomViewCallback callback){
	        // Only one full-screen view at a time: a second request is answered at once with
	        // onCustomViewHidden, and nothing is added.
	        if (activity.customView != null) {
	            callback.onCustomViewHidden();
	            return;
	        }
	        activity.getWindow().getDecorView();
	        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
	        FrameLayout container = activity.fullscreenContainer = new TouchBlockingLayout(activity);
	        container.addView(view, FULL_SCREEN_PARAMS);
	        decorView.addView(activity.fullscreenContainer, FULL_SCREEN_PARAMS);
	        activity.customView = view;
	        activity.setFullscreen(false);
	        activity.customViewCallback = callback;
	    }
}
