/*
 * Draws and hit-tests horizontal sliders whose position maps to a value from 0 to 255, using
 * static geometry (left edge, length, thickness) set by init. init must run before draw, because
 * it builds the gradient arrays that draw picks from by theme. touch decides whether a point lands
 * on the bar and gives its value, slide maps any x to a clamped value, and draw renders track,
 * fill and indicator for a value.
 */
package pena.lwtaiwan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class handleBars {
	
	private static float len=360;
	private static float thic=24;
	private static float barX=60;
	private static Paint mPaint;
    private static int []whiteGradient;
    private static int []redGradient;
    private static int []greenGradient;
    private static int []blueGradient;
	
	
	public handleBars() {
	}
	
	
	public static void init(float length,float thicc, float bX) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xFF00FF00);
		mPaint.setAlpha(255);
		mPaint.setTextSize(25);
		mPaint.setTextSkewX(-0.25f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		len=length;
		thic=thicc;
	    barX=bX;
	    whiteGradient=new int[] {0xFFE0E0E0,0xFFD0D0D0, 0xFFB9B9B9, 0xFF9C9C9C, 0xFF737373};
	    redGradient=new int[] {0xFFF40000,0xFFE70000, 0xFFCC0000, 0xFFA30000, 0xFF9C0000};
	    greenGradient=new int[] {0xFF00AD00,0xFF00A500, 0xFF009400, 0xFF007D00, 0xFF007500};
	    blueGradient=new int[] {0xFF0000CF,0xFF0000C2, 0xFF0000A1, 0xFF000089, 0xFF00005D};
	}
	
	
	/**
	 * Accepts points up to 12 px above or below the bar and 25 px past either end; with barX 60
	 * and len 360, x=240 gives (int)(255*0.5)=127.
	 */
	public static int touch(float x,float y,float startpix,float menusc) {// bar value 0..255 at the touch point, -1 if the touch is off the bar
		if(y<startpix-12 || y>startpix+thic+12) return -1;
		if(x<barX-25 || x>barX+len+25) return -1;
		if(x<barX) return 0;
		if(x>barX+len) return 255;
		return (int)(255*((x-barX)/len));
	}
	
	/**
	 * Same mapping as touch but without the hit test, so every x yields a value clamped to 0..255.
	 */
	public static int slide(float x,float y) {
		if(x<barX) return 0;
		if(x>barX+len) return 255;
		return (int)(255*((x-barX)/len));
	}
	
	public static void draw(Canvas cx,int y,int value,float startpix,int red,int green,int blue,int theme) {
		 
		 float halfthic=thic/2;
		 // The track is fully rounded and tinted at half the given RGB with alpha 180.
		 float []bgr = {halfthic,halfthic,halfthic,halfthic,halfthic,halfthic,halfthic,halfthic};
		 ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(bgr,null,null));
		 Paint pb=bg.getPaint();
		 pb.setARGB(180, red/2,green/2,blue/2);
		 bg.setBounds((int) barX,y,(int)(barX+len),(int)(y+thic));
		 bg.draw(cx);
		 
		 // A value of 0 puts valpix at barX, giving a zero-width fill; 255 fills out to barX+len.
		 float valpix = (float) (value / 255.0 * len + barX);
		 // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left end of
		 // the fill is rounded.
		 float []imgr = {halfthic,halfthic,0,0,0,0,halfthic,halfthic};
		 // Theme 0 or any value outside 1..3 keeps the white gradient.
		 int[] colors=whiteGradient;
		 switch(theme) {
		 case 0:
			 break;
		 case 1:
			 colors=redGradient;
			 break;
		 case 2:
			 colors=greenGradient;
			 break;
		 case 3:
			 colors=blueGradient;
			 break;
		 }
		 GradientDrawable lbar = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);		 
		 lbar.setBounds((int)barX,y,(int)valpix,(int)(y+thic));
		 lbar.setCornerRadii(imgr);
		 lbar.draw(cx);
		 
		 float []irec = {3,3,3,3,3,3,3,3};
		 ShapeDrawable rindic = new ShapeDrawable(new RoundRectShape(irec,null,null));
		 Paint ic = rindic.getPaint();
		 ic.setARGB(255,180,180,180);
		 // The indicator is 6 px wide, centred on valpix, and extends 3 px past the bar's top and
		 // bottom.
		 rindic.setBounds((int)(valpix-3),y-3,(int)(valpix+3),(int)(y+thic+3));
		 rindic.draw(cx);
		 
	}
}
