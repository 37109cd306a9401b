/*
 * Holds the app's settings as static fields shared across classes. init loads them once from a
 * private SharedPreferences file, and preparetoexit writes them back and clears the loaded flag so
 * the next init reads the file again. A nested class, smoothd, computes a fixed-size moving
 * average over the most recent doubles fed to it.
 */
package pena.lwtaiwan;

import android.content.Context;
import android.content.SharedPreferences;

public class commonStuff {

	public static final String SHARED_PREFS_NAME = "lwtaiwan012";
	/**
	 * Guards init so that repeated calls keep in-memory changes instead of reloading stored
	 * values; preparetoexit sets it back to false.
	 */
	public static boolean hasbeeninitialized = false;

    public static final float dwidthOld = 1080;
    public static final float dheightOld = 2181;
    public static float currrot;

	public static int maxNumber = 4;
	public static int shalpha = 175;
	public static int shR = 0;
	public static int shG = 0;
	public static int shB = 0;
	public static int defbualpha = 179;
	public static boolean hueLockMode = false;
	public static boolean lightsaverison = true;
	public static int blev = 1;
	public static boolean animatetab = true;
	public static int bannind = 0;
	public static int dispmode = 0;
	public static float scspeed = 20;
	public static float scangle = 45;
	public static float scrotangle = 0;
	public static float rotspeed = 5;
	public static float zoomscale = 1f;
	public static int delaym = 30;
	public static int opmode = 0;

	/**
	 * helpacc sets this true, with updateInterval at 50, while its page is in the foreground, and
	 * restores false and 1000 in its onPause.
	 */
	public static boolean llDisabled = false;
	
	public static int updateInterval=1000;
	
	public static float scx;
	public static float scy;
	
	public static void init(Context context) {
		if (hasbeeninitialized) {
			return;
		}
		// Mode 0 is MODE_PRIVATE; each key falls back to the second argument when absent, so a
		// first run takes these fallbacks, not the field initializers above.
		SharedPreferences mPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, 0);
		maxNumber = mPrefs.getInt("maxNumber", 4);
		shalpha = mPrefs.getInt("shalpha", 175);
		shR = mPrefs.getInt("shR", 0);
		shG = mPrefs.getInt("shG", 0);
		shB = mPrefs.getInt("shB", 0);
		defbualpha = mPrefs.getInt("defbualpha", 129);
		hueLockMode = mPrefs.getBoolean("hueLockMode", false);
		lightsaverison = mPrefs.getBoolean("lightsaverison", true);
		blev = mPrefs.getInt("blev", 1);
		animatetab = mPrefs.getBoolean("animatetab", true);
		bannind = mPrefs.getInt("bannind", 0);
		dispmode = mPrefs.getInt("dispmode", 1);
		scspeed = mPrefs.getFloat("scspeed", 120f);
		scangle = mPrefs.getFloat("scangle", 45f);
		scrotangle = mPrefs.getFloat("scrotangle", 45f);
		rotspeed = mPrefs.getFloat("rotspeed", 5f);
		zoomscale = mPrefs.getFloat("zoomscale", 0.8f);
		delaym = mPrefs.getInt("delaym", 30);
		opmode = mPrefs.getInt("opmode", 0);
		opmode=0;
		hasbeeninitialized = true;
	}
	
	public static void preparetoexit(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, 0);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt("maxNumber", maxNumber);
		editor.putInt("shalpha", shalpha);
		editor.putInt("shR", shR);
		editor.putInt("shG", shG);
		editor.putInt("shB", shB);
		editor.putInt("defbualpha", defbualpha);
		editor.putBoolean("hueLockMode", hueLockMode);
		editor.putBoolean("lightsaverison", lightsaverison);
		editor.putInt("blev",blev);
		editor.putBoolean("animatetab", animatetab);
		editor.putInt("bannind", bannind);
		editor.putInt("dispmode", dispmode);
		editor.putFloat("scspeed", scspeed);
		editor.putFloat("scangle", scangle);
		editor.putFloat("scrotangle", scrotangle);
		editor.putFloat("rotspeed", rotspeed);
		editor.putFloat("zoomscale", zoomscale);
		editor.putInt("delaym", delaym);
		editor.putInt("opmode", opmode);
		// commit writes synchronously, so the values are stored before the method returns.
		editor.commit();
		hasbeeninitialized = false;
	}

	/**
	 * Ring buffer with a running total: startPos indexes the oldest sample, endPos the newest, and
	 * faTotal equals the sum of the faCurrEntries samples held.
	 */
	static class smoothd {
		double faRaw[] = null;
		double faTotal = 0;
		int faEntries = 0;
		int startPos = 0;
		int endPos = 0;
		int faCurrEntries = 0;

		/**
		 * testSize must be at least 1, because the first smoothVald call writes faRaw[0].
		 */
		smoothd(int testSize) {
			faEntries = testSize;
			faRaw = new double[testSize];
			startPos = 0;
			endPos = 0;
			faCurrEntries = 0;
			faTotal = 0.0;
		}

		/**
		 * Only the counters are reset; stale slots in faRaw do no harm because each one is
		 * overwritten before it is next subtracted.
		 */
		void smoothdInit() {
			startPos = 0;
			endPos = 0;
			faCurrEntries = 0;
			faTotal = 0.0;
		}

		/**
		 * Returns the mean of the last faEntries values; with size 3 and inputs 3, 6, 9, 12 the
		 * results are 3, 4.5, 6, then 9, as the full-buffer branch drops faRaw[0]=3 from the total
		 * 18, adds 12 to get 27, and writes 12 into the freed slot 0.
		 */
		double smoothVald(double dval) {
			if (faCurrEntries >= faEntries) {
				faTotal -= faRaw[startPos];
				startPos++;
				if (startPos >= faEntries)
					startPos = 0;
				faTotal += dval;
				endPos++;
				if (endPos >= faEntries)
					endPos = 0;
				faRaw[endPos] = dval;
			} else if (faCurrEntries > 0) {
				faTotal += dval;
				endPos++;
				if (endPos >= faEntries)
					endPos = 0;
				faRaw[endPos] = dval;
				faCurrEntries++;
			} else { // faCurrEntries==0
				faRaw[endPos] = dval;
				faTotal = dval;
				faCurrEntries = 1;
			}
			return faTotal / faCurrEntries;
		}
	}

}
