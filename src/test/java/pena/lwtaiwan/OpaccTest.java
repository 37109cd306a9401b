/*
 * Tests opacc's static list of apps and their brightness values against a faked task stack.
 * tasks() replaces the running tasks the ActivityManager reports, and init() sets them before
 * calling opacc.init, which takes the base and launcher packages from them. Because opacc's state
 * is static, each stage re-inits it; preparetoexit saves the list to the private file applist,
 * which the next init reads back, and writeList() plants that file by hand.
 */
package pena.lwtaiwan;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpaccTest {
	static final String BASE = "com.base", LAUNCHER = "com.launcher", APP = "com.some.app";

	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each package becomes one task whose top activity is "<package>.Main", kept in the given
	 * order.
	 */
	void tasks(String... packages) {
		List<ActivityManager.RunningTaskInfo> list = new ArrayList<>();
		for (String p : packages) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(p, p + ".Main");
			list.add(task);
		}
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(list);
	}

	void init(String... packages) {
		tasks(packages);
		opacc.init(context);
	}

	void writeList(String text) throws Exception {
		try (FileOutputStream out = context.openFileOutput("applist", Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void addActiveRemoveAndTheSavedList() {
		init(BASE, LAUNCHER);
		tasks(BASE, APP);
		assertFalse(opacc.active());
		assertTrue(opacc.add(100));
		assertTrue(opacc.active());
		assertFalse(opacc.add(100));
		// Saves the list, so the init below starts from the file rather than from memory.
		opacc.preparetoexit(context);

		init(BASE, LAUNCHER);
		tasks(BASE, "com.other.app");
		assertFalse(opacc.active());
		tasks(BASE, APP);
		// The brightness of 100 came back through the saved file.
		assertEquals(100, opacc.applist.get(0).br);
		assertTrue(opacc.remove());
		assertFalse(opacc.active());
		// With no entry left for the current app, remove reports false.
		assertFalse(opacc.remove());
		opacc.preparetoexit(context);

		init(BASE, LAUNCHER);
		tasks(BASE, APP);
		// The removal was saved too: after a fresh init the app is no longer listed.
		assertFalse(opacc.active());
	}

	@Test
	public void fileReading() throws Exception {
		// The file holds a version line, then a package line and a brightness line per app;
		// version 2 makes the whole file be skipped.
		writeList("2\n" + APP + "\n50\n");
		init(BASE, LAUNCHER);
		assertTrue("a newer version is ignored", opacc.applist.isEmpty());

		writeList("one\n" + APP + "\n50\n");
		init(BASE, LAUNCHER);
		assertTrue("an unreadable version is ignored", opacc.applist.isEmpty());

		// "bright" is not a number, so the entry gets 127; the trailing package has no brightness
		// line and is dropped, leaving one entry.
		writeList("1\n" + APP + "\nbright\ncom.trailing\n");
		init(BASE, LAUNCHER);
		assertEquals(1, opacc.applist.size());
		assertEquals(APP, opacc.applist.get(0).pn);
		assertEquals(127, opacc.applist.get(0).br);
	}

	@Test
	public void activeBranches() {
		// With a single task, init finds no base package and active() stays false.
		init(BASE);
		assertFalse("no base package", opacc.active());

		init(BASE, LAUNCHER);
		// Leading base tasks are passed over, and the next package becomes currappname.
		tasks(BASE, BASE, APP);
		assertFalse("base tasks skipped, unlisted", opacc.active());
		assertEquals(APP, opacc.currappname);
		tasks(BASE, BASE);
		assertTrue("only base tasks", opacc.active());
		tasks(LAUNCHER, BASE);
		assertTrue("launcher", opacc.active());
		tasks(APP);
		opacc.add(1);
		assertTrue("listed", opacc.active());
	}

	@Test
	public void launcherSkipsTheStore() {
		// The store package sits between base and launcher and is skipped when the launcher is
		// chosen.
		init(BASE, "com.android.vending", LAUNCHER);
		assertEquals(BASE, opacc.basepack);
		assertEquals(LAUNCHER, opacc.launcherpack);
	}
}
