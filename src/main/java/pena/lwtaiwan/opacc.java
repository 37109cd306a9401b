/*
 * Tracks which app is in front by reading the recent-task list, and keeps a list of packages, each
 * with an integer value, saved in the private file "applist". On first run, init records basepack
 * and launcherpack from the task stack, then loads the list. active, add and remove each find the
 * foreground package by skipping up to two basepack entries, then check, append or delete it.
 * preparetoexit rewrites the file only when the list has changed.
 */
package pena.lwtaiwan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * collection of "accessories" required for opacc operation
 * 
 */

public class opacc {
	public static final String SHARED_PREFS_NAME = "sticker01";
	public static ActivityManager am;
	static int MAXNUM = 4;
	public static Context context;
	public static int tasksgotten = 0;

	public static String[] pname;
	/**
	 * "**none**" marks an unset value; init replaces it from the task stack and stores the result.
	 */
	public static String basepack = "**none**";
	public static String launcherpack = "**none**";
	public static String currappname;

	public static SharedPreferences mPrefs;
	public static boolean hasbeeninitialized = false;
	public static boolean listhaschanged = false;
	static final int CURRENTFILEVERSION = 1;

	/**
	 * Must run before any other method here, since it creates am, pname and applist.
	 */
	public static void init(Context cx) {
		context = cx;
		am = (ActivityManager) cx
				.getSystemService(Context.ACTIVITY_SERVICE);
		pname = new String[MAXNUM];
		applist = new ArrayList<appb>();
		applist.ensureCapacity(100);
		mPrefs = cx.getSharedPreferences(SHARED_PREFS_NAME, 0);
		basepack = mPrefs.getString("basepack", "**none**");
		launcherpack = mPrefs.getString("launcherpack", "**none**");
		if ("**none**".equalsIgnoreCase(basepack)
				|| "**none**".equalsIgnoreCase(launcherpack)) {
			setBaseOp();
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("basepack", basepack);
			editor.putString("launcherpack", launcherpack);
			editor.commit();
		}
		LoadAppListFile(cx);
		hasbeeninitialized = true;
	}

	public static void preparetoexit(Context cx) {
		if (listhaschanged) {
			SaveAppListFile(cx);
		}
	}

	/**
	 * Fills pname with the top package of up to MAXNUM recent tasks, most recent first; slots past
	 * the returned count keep their earlier values.
	 */
	public static int getTasks() {
		List<ActivityManager.RunningTaskInfo> taskList = am
				.getRunningTasks(MAXNUM);
		tasksgotten = taskList.size();
		for (int i = 0; i < tasksgotten; i++) {
			ActivityManager.RunningTaskInfo rti = taskList.get(i);
			pname[i] = rti.topActivity.getPackageName();
		}
		return tasksgotten;
	}

	static ArrayList<appb> applist;

	/**
	 * Matches package names without regard to case; curapp must be non-null.
	 */
	public static boolean inlist(String curapp) {
		for (appb workinapp : applist) {
			if (curapp.equalsIgnoreCase(workinapp.pn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the top task as basepack and the next as launcherpack, skipping com.android.vending in
	 * second place; tasks [A, com.android.vending, C] give basepack A and launcherpack C. Returns
	 * false, leaving launcherpack unchanged, when too few tasks exist.
	 */
	private static boolean setBaseOp() {
		int ct = getTasks();
		if (ct > 1) {
			basepack = pname[0];
			if (pname[1].equalsIgnoreCase("com.android.vending")) {
				if (ct > 2) {
					launcherpack = pname[2];
					return true;
				}
			} else {
				launcherpack = pname[1];
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false while basepack is unset, and true when no task exists or the front app is the
	 * launcher or is listed. For tasks [base, base, X], currappname becomes X; for [base] or
	 * [base, base] it returns true without setting currappname.
	 */
	public static boolean active() {
		if (basepack.equalsIgnoreCase("**none**"))
			return false;

		int ct = getTasks();
		if (ct > 0) {
			if (pname[0].equalsIgnoreCase(basepack)) {
				if (ct > 1) {
					if (pname[1].equalsIgnoreCase(basepack)) {
						if (ct > 2) {
							currappname = pname[2];
						} else {
							return true;
						}
					} else {
						currappname = pname[1];
					}
				} else {
					return true;
				}

			} else {
				currappname = pname[0];
			}
			if (currappname.equalsIgnoreCase(launcherpack)) {
				return true;
			}

			if (inlist(currappname)) {
				return true;
			}

			return false;
		}
		return true;
	}

	/**
	 * Returns false only when the front package is already listed. Otherwise it either appends
	 * that package with bval and marks the list changed, or changes nothing when basepack is
	 * unset, no package resolves, or the front app is the launcher; both paths return true.
	 */
	public static boolean add(int bval) {
		if (basepack.equalsIgnoreCase("**none**"))
			return true;

		int ct = getTasks();
		if (ct > 0) {
			String tpack = pname[0];
			if (tpack.equalsIgnoreCase(basepack)) {
				if (ct > 1) {
					tpack = pname[1];
					if (tpack.equalsIgnoreCase(basepack)) {
						if (ct > 2) {
							tpack = pname[2];
						} else {
							return true;
						}
					}
				} else {
					return true;
				}
			}

			if (tpack.equalsIgnoreCase(launcherpack)) {
				return true;
			}

			if (inlist(tpack)) {
				return false;
			}
			appb workinapp = new appb();
			workinapp.pn = tpack;
			workinapp.br = bval;
			applist.add(workinapp);
			listhaschanged = true;
			return true;
		}
		return true;
	}

	/**
	 * Deletes the first match for the front package and returns true; returns false only when that
	 * package is not listed.
	 */
	public static boolean remove() {
		if (basepack.equalsIgnoreCase("**none**"))
			return true;

		int ct = getTasks();
		if (ct > 0) {
			String tpack = pname[0];
			if (tpack.equalsIgnoreCase(basepack)) {
				if (ct > 1) {
					tpack = pname[1];
					if (tpack.equalsIgnoreCase(basepack)) {
						if (ct > 2) {
							tpack = pname[2];
						} else {
							return true;
						}
					}
				} else {
					return true;
				}
			}

			if (tpack.equalsIgnoreCase(launcherpack)) {
				return true;
			}

			if (inlist(tpack)) {
				Iterator<appb> workinappit = applist.iterator();
				while (workinappit.hasNext()) {
					appb workinapp = workinappit.next();
					if (tpack.equalsIgnoreCase(workinapp.pn)) {
						workinappit.remove();
						listhaschanged = true;
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	public static void SaveAppListFile(Context cx) {
		// The file holds a version line, then one package line followed by one value line per
		// entry; write errors are ignored.
		String newline = System.getProperty("line.separator");
		try {
			BufferedWriter fos = new BufferedWriter(new OutputStreamWriter(
					cx.openFileOutput("applist", Context.MODE_PRIVATE)));
			fos.write("" + CURRENTFILEVERSION + newline);
			Iterator<appb> workinappit = applist.iterator();
			while (workinappit.hasNext()) {
				appb todo = workinappit.next();
				fos.write(todo.pn + newline);
				fos.write("" + todo.br + newline);
			}
			fos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Appends to applist, so it relies on init having just created an empty list.
	 */
	public static void LoadAppListFile(Context cx) {
		listhaschanged = false;
		BufferedReader fcr = null;
		try {
			fcr = new BufferedReader(new InputStreamReader(
					cx.openFileInput("applist")));
		} catch (Exception e) {
			return;
		}
		try {
			String givenversion = fcr.readLine();
			if (givenversion == null)
				return;
			// An unparseable version becomes 999999999, which exceeds CURRENTFILEVERSION, so the
			// file is skipped as if it used a newer format.
			int rvnum = 999999999;
			try {
				rvnum = Integer.parseInt(givenversion);
			} catch (NumberFormatException e) {
			}
			if (rvnum > CURRENTFILEVERSION)
				return;
			for (;;) {
				appb workinapp = new appb();
				String appask = fcr.readLine();
				if (appask == null) {
					break;
				}
				workinapp.pn = appask;
				appask = fcr.readLine();
				// A package line with no value line after it is dropped.
				if (appask == null) {
					break;
				}
				try {
					workinapp.br = Integer.parseInt(appask);
				} catch (NumberFormatException e) {
					// A non-numeric value falls back to 127 instead of dropping the entry.
					workinapp.br = 127;
				}
				applist.add(workinapp);
			}
		} catch (Exception e) {
		} finally {
			try {
				fcr.close();
			} catch (Exception e) {
			}
		}
	}
}
