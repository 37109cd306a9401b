package pena.lwtaiwan;

/**
 * A touch point kept for drawCircles, at x and y in pixels. Its label is not drawn, so it is not kept.
 */
public class MyPoint {
	float x;
	float y;

	public MyPoint(String label, float x, float y) {
		this.x = x;
		this.y = y;
	}
}
