/*
 * Checks the help screen: help.html must exist in the assets, helpacc must load the URL held in
 * its static helpfile field when the activity is set up, and its WebViewClient must open followed
 * links in that same browser.
 */
package pena.lwtaiwan;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void loadsTheHelpFileAndKeepsLinksInItsView() throws Exception {
		// read() returns -1 for an empty stream, so this fails unless the asset has at least one
		// byte and its first byte is not zero.
		assertTrue(RuntimeEnvironment.getApplication().getAssets().open("help.html").read() > 0);
		// Set before the activity is built, because the check below expects setup itself to load
		// this value.
		helpacc.helpfile = "file:///android_asset/help.html";
		WebView browser = Robolectric.buildActivity(helpacc.class).setup().get().browser;
		assertEquals(helpacc.helpfile, shadowOf(browser).getLastLoadedUrl());

		// true means the client took the link over; the next check shows it did so by loading the
		// link into the same browser.
		assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "https://example.org/"));
		assertEquals("https://example.org/", shadowOf(browser).getLastLoadedUrl());
	}
}
