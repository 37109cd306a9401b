package pena.lwtaiwan;

/**
 * A touch point kept for drawCircles: a label and its x and y in pixels.
 */
public class MyPoint {
	String text;
	float x;
	float y;

	public MyPoint(String text, float x, float y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}
}
