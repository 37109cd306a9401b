/*
 * Checks two rules that need no screen: smoothd's moving average over a fixed window, and how
 * handleBars.touch turns a touch into a bar value or -1.
 */
package pena.lwtaiwan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void movingAverageFillsAndWraps() {
		// Window of 3: until it is full the mean covers only the values seen, 1, 3/2, 6/3; after
		// that the oldest is dropped, (2+3+6)/3, (3+6+7)/3, (6+7+4)/3, (7+4+7)/3, and smoothdInit
		// empties it again.
		commonStuff.smoothd average = new commonStuff.smoothd(3);
		assertEquals(1, average.smoothVald(1), 1e-9);
		assertEquals(1.5, average.smoothVald(2), 1e-9);
		assertEquals(2, average.smoothVald(3), 1e-9);
		assertEquals(11 / 3.0, average.smoothVald(6), 1e-9);
		assertEquals(16 / 3.0, average.smoothVald(7), 1e-9);
		assertEquals(17 / 3.0, average.smoothVald(4), 1e-9);
		assertEquals(18 / 3.0, average.smoothVald(7), 1e-9);
		average.smoothdInit();
		assertEquals(9, average.smoothVald(9), 1e-9);
	}

	@Test
	public void barTouchIsOffTheBarOrClamped() {
		// After this setup, x 36 and 444 are the bar's ends, giving 0 and 255, and 240 gives 127;
		// at x 34 or 446, or at y 87 or 137, the touch is off the bar and gives -1.
		handleBars.init(360, 24, 60);
		assertEquals(127, handleBars.touch(240, 110, 100, 1));
		assertEquals(-1, handleBars.touch(240, 87, 100, 1));
		assertEquals(-1, handleBars.touch(240, 137, 100, 1));
		assertEquals(-1, handleBars.touch(34, 110, 100, 1));
		assertEquals(-1, handleBars.touch(446, 110, 100, 1));
		assertEquals(0, handleBars.touch(36, 110, 100, 1));
		assertEquals(255, handleBars.touch(444, 110, 100, 1));
	}
}
