/*
 * Shows the page at the static helpfile URL in a full-screen WebView with JavaScript and file
 * access enabled, and keeps the screen on. While it is in the foreground it sets
 * commonStuff.llDisabled and a 50 ms updateInterval, and on pause it restores false and 1000.
 */
package pena.lwtaiwan;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * wrapper to show the help files in a WebView
 */

public class helpacc extends Activity {
	
	/**
	 * Must be set before the activity starts, since onCreate loads it directly.
	 */
	public static String helpfile;
	WebView browser;
	  /** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      browser = new WebView(this);
	      setContentView(browser);
	      browser.setWebViewClient(new MyWebViewClient());
	      browser.getSettings().setJavaScriptEnabled(true);
		  browser.getSettings().setAllowFileAccess(true);
	      browser.loadUrl(helpfile);
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	  }

	 @Override
	 protected void onDestroy() {
		 	if(browser != null) {
		 		browser.destroyDrawingCache();
		 		browser.destroy();
		 		browser=null;
		 	}
	        super.onDestroy();
	 }

    @Override
    protected void onResume() {
	    super.onResume();
        commonStuff.llDisabled=true;
        commonStuff.updateInterval=50;
    }

    @Override
	protected void onPause() {
		super.onPause();
        commonStuff.llDisabled=false;
        commonStuff.updateInterval=1000;
	}


	/**
	 * Loads every followed link in this same WebView and returns true, so the system does not pass
	 * the link to another app.
	 */
	private class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
	}
	}
