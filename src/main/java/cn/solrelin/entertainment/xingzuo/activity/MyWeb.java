/*
 * Hosts a WebView that loads a URL from the intent extras and sets a header title from that URL or
 * from an "action" extra. A cancelable loading dialog shows while pages load: the WebViewClient
 * posts show and cancel messages to dialogHandle at page start and finish, and the handler keeps
 * at most one dialog. Resource loads aimed at the market host are sent to a market search intent
 * instead. The back key walks the web history before leaving the activity.
 */
package cn.solrelin.entertainment.xingzuo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.R;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

public class MyWeb extends Activity implements AdListener {
	private WebView web;
	private static final int MSG_DIALOG_CANCEL = 1000;
	private static final int MSG_DIALOG_SHOW = 1001;
	
	private ProgressDialog dialog;
	
	/**
	 * The null check makes MSG_DIALOG_SHOW idempotent, so repeated onPageStarted calls (redirects,
	 * frames) do not stack dialogs. MSG_DIALOG_CANCEL clears the field so the next page start
	 * shows a new one.
	 */
	private Handler dialogHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DIALOG_CANCEL:
            	if(dialog!=null){
            		dialog.cancel();
            		dialog = null;
            	}
            	break;
            case MSG_DIALOG_SHOW:
            	if(dialog==null){
            		displayLoadingDlg();
            	}
            	break;
            }
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.myweb);
   
	    // Used only when the activity starts without extras; otherwise the value comes from the
	    // param_url key.
	    String sUrl="http://home.personal.example/";
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	sUrl = extras.getString(getString(R.string.param_url));
	    }
	    
	    if (sUrl.equals("http://app.vendor.example")) {
	    	((TextView)findViewById(R.id.moretitle)).setText("更多应用");
	    }
	    
	    // An unknown or missing action leaves the title as the layout or the vendor check above
	    // set it.
	    String actions=extras != null ? extras.getString("action") : null;
	    if (actions!=null) {
			if (actions.equals("story")) {
				((TextView)findViewById(R.id.moretitle)).setText("12星座物語");
			} else if (actions.equals("moon")) {
				((TextView)findViewById(R.id.moretitle)).setText("今月的12星座占卜");
			} else if (actions.equals("year")) {
				((TextView)findViewById(R.id.moretitle)).setText("今年的12星座占卜");
			}
			else if (actions.equals("person")) {
				((TextView)findViewById(R.id.moretitle)).setText("星座名人");
			}			
			else if (actions.equals("qweibo")) {
				((TextView)findViewById(R.id.moretitle)).setText("腾讯微博");
			} else if (actions.equals("sinaweibo")) {
				((TextView)findViewById(R.id.moretitle)).setText("新浪微博");
			}
		}
	    
	    web=(WebView)findViewById(R.id.webview);
	    web.getSettings().setJavaScriptEnabled(true);
	    web.clearCache(true);
	    web.getSettings().setSupportZoom(true);
	    web.getSettings().setBuiltInZoomControls(true);
	    web.loadUrl(sUrl);
	    
	    web.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Posted rather than shown directly, so the handler's null check decides whether a
				// dialog already exists.
				dialogHandle.sendEmptyMessage(MSG_DIALOG_SHOW);
			}
			
	    	@Override
			public void onLoadResource (WebView view, String url) {
			    // Market links open in the market app instead of the web view
			    if (url.contains("market.android.com")) {
			    	// Any resource whose URL contains the market host triggers this, and
			    	// stopLoading then halts the page that asked for it.
			    	Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			    	marketLaunch.setData(Uri.parse("market://search?q=pub:SamplePublisher"));
			    	startActivity(marketLaunch);

			    	web.stopLoading();
			    }
	    	}
	    	
	    	@Override
			public void onPageFinished(WebView webview, String url) {
	    		// Clearing the dialog field lets the next page start show a fresh dialog.
	    		dialogHandle.sendEmptyMessage(MSG_DIALOG_CANCEL);
	    	}
	    });
	}

	private void displayLoadingDlg() {
    	dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
        dialog.setIndeterminate(true);
        // Cancelable here, so if the user dismisses it the field stays set and no new dialog
        // appears until onPageFinished clears it.
        dialog.setCancelable(true);
        dialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		Log.v("onActivityResult myWeb", "....................a");
		// Expects the result intent to carry a "tagurl" string, which is only logged.
		String newText=data.getStringExtra("tagurl");
		Log.v("tagurl",newText);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history; otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack(); 
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The AdListener callbacks here do nothing.
	 */
	@Override
	public void onFailedToReceiveAd(AdView arg0) {
	}

	@Override
	public void onFailedToReceiveRefreshedAd(AdView arg0) {		
	}

	@Override
	public void onReceiveAd(AdView arg0) {
		
	}

	@Override
	public void onReceiveRefreshedAd(AdView arg0) {
		
	}
}
