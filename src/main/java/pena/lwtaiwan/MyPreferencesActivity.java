/*
 * Runs a full-screen settings screen for a tiled-flag live wallpaper, drawing a live preview of
 * the pattern under a translucent control panel with a fade bar and four tab panels that slide
 * open. LLView draws everything in design units: each coordinate is an offset from wd/hd times ms,
 * and the whole canvas is then panned and scaled by dXPan/dYPan and dScaleX/dScaleY, which
 * onCreate derives from the screen size. Two self-rescheduling Handler loops started in onCreate
 * move tabPos between 0 and 1 and advance the scroll offset or rotation angle. Touches are mapped
 * back into the same units and tested against fixed rectangles: a press sets a flag or grabs a
 * bar, moves drag it, and the release acts on it. Bar values are written into commonStuff's static
 * fields; onResume converts those fields back into 0..255 bar positions, and onPause writes them
 * back and re-enables wallpaper drawing.
 */
package pena.lwtaiwan;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyPreferencesActivity extends Activity
{
  /**
   * Moves tabPos toward 0 while tabUp is set and toward 1 otherwise, by tabSpeed on each 50 ms
   * tick. With tabSpeed 0.25 a panel opens from 0 to 1 in four ticks. With 150 it gets there in a
   * single tick, because of the clamp.
   */
  class TabAnimatorHandler extends Handler
  {
  	@Override
    public void handleMessage(Message msg)
	  {
	    // Drops any other queued tick, so at most one tick stays pending even if sleep() was also
	    // called elsewhere.
	    removeMessages(0);
        if(tabUp)
        { tabPos -= tabSpeed;
          // Clamping to exactly 0 or 1 matters because onDraw and onTouchEvent test tabPos == 0
          // and tabPos == 1 exactly to decide whether the panel is closed or fully open.
          if(tabPos < 0) tabPos = 0;
        }
        else
        { tabPos += tabSpeed;
          if(tabPos > 1) tabPos = 1;
        }
        // Reschedules itself on every tick, including when tabPos is already at rest, so the loop
        // runs until onDestroy removes the pending message.
        mTabAnimatorHandler.sleep();
	    return;
	  }
      /**
       * Clears any pending tick before posting one 50 ms ahead, so repeated calls never stack up
       * extra ticks.
       */
      public void sleep() // sleep for 50ms
      {
   	    removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 50);
      }
   }
  /**
   * On each tick of commonStuff.delaym ms, refreshes the per-app active flag, then advances the
   * preview according to commonStuff.dispmode: 0 holds still, 1 scrolls and 2 rotates.
   */
  class AnimatrixHandler extends Handler
  {
  @Override
  public void handleMessage(Message msg)
  {
    removeMessages(0);
	// dt is the tick length in seconds. For example, delaym 50 gives dt 0.05, so an scspeed of 220
	// moves the pattern 11 units per tick.
	double dt = commonStuff.delaym/1000.;
    // Only in opmode 1 does the flag depend on opacc.active(); in any other mode it is true.
    // onDraw reads this static field to decide whether to paint the tiled preview.
    if(commonStuff.opmode == 1) activeforcurrentapp = opacc.active(); else activeforcurrentapp = true;
    // Schedules the next tick, but the switch below still runs; the sleep() at the end replaces
    // this message, so only one tick stays pending.
    if(!activeforcurrentapp)
    { mAnimatrixHandler.sleep();
    }

    switch(commonStuff.dispmode)
    { case 0:								// no motion while user is messing with settings
      	scx = 0;
        scy = 0;
        break;
      case 1:
      	// Scroll mode moves the offset along the direction scangle (in degrees) at scspeed units
      	// per second. For example, angle 90, speed 110 and dt 0.05 give scy += 5.5 while scx stays
      	// nearly unchanged.
      	scx += commonStuff.scspeed*dt*Math.cos(Math.toRadians(commonStuff.scangle));
        scy += commonStuff.scspeed*dt*Math.sin(Math.toRadians(commonStuff.scangle));
        // Resets any component that passes ±100000 back to 0, which keeps the float offsets small
        // enough to stay precise.
        if(scx > 100000) scx=0;	// prevent numbers from getting too big
        if(scy > 100000) scy=0;
        if(scx < -100000) scx=0;
        if(scy < -100000) scy=0;
      	mView.invalidate();
        break;
      case 2:
      	// Rotate mode advances currrot, in degrees, at rotspeed degrees per second. onDraw feeds
      	// currrot to postRotate.
      	currrot += commonStuff.rotspeed*dt;
        if(currrot > 100000) currrot=0;	// prevent numbers from getting too big
        if(currrot < -100000) currrot=0;
      	mView.invalidate();
        break;
  	}
	mAnimatrixHandler.sleep();
	return;
  }

  public void sleep()
  {
   	removeMessages(0);
    // Reads delaym on every call, so a changed interval takes effect from the next tick.
    sendMessageDelayed(obtainMessage(0), commonStuff.delaym);
  }
}

  /**
   * A self-rescheduling loop that invalidates the view every 50 ms once sleep() has been called.
   */
  class ScreenUpdateHandler extends Handler
  {
  @Override
  public void handleMessage(Message msg)
  {
    removeMessages(0);
    mView.invalidate();
    mScreenUpdateHandler.sleep();
    return;
  }

  public void sleep() // sleep for 50ms
  {
    removeMessages(0);
    sendMessageDelayed(obtainMessage(0), 50);
  }
  }
  /**
   * Draws both the wallpaper preview and the control panel, and handles touch. It reads and writes
   * the activity's static fields directly.
   */
  class LLView extends View
  {
    /**
     * The composite tile produced by buildgraphics; its half sizes, bmwdiv2 and bmhdiv2, are used
     * to center the shader on the origin before scaling and rotating.
     */
    private Bitmap         mCFib;
    private Paint          mLoadPaint;
    /**
     * Repeats mCFib in both directions; onDraw replaces its local matrix on every frame.
     */
    private final Shader mShader2;
    /**
     * The reference screen size taken from commonStuff when the view is built; onDraw uses it to
     * place the pattern's center.
     */
    float stwidth,stheight;
    int bmwdiv2=0,bmhdiv2;

    float testwidth;
    public LLView(Context context,AttributeSet attrs)
    {
      super(context, attrs);
      mLoadPaint = new Paint();
      mLoadPaint.setAntiAlias(true);
      buildgraphics();

      // Must run after buildgraphics, because mCFib is created there.
      bmhdiv2 = mCFib.getHeight()/2;
      bmwdiv2 = mCFib.getWidth()/2;

      stwidth=commonStuff.dwidthOld;
      stheight=commonStuff.dheightOld;
      mShader2 =  new BitmapShader(mCFib ,
			    Shader.TileMode.REPEAT,
			    Shader.TileMode.REPEAT);

    }

    /**
     * Decodes the source image at its own pixel size (inScaled false) and builds a larger tile
     * from it: one centered copy plus four copies offset by half a tile at the corners. Repeating
     * that tile gives staggered rows separated by spacer gaps. For example, a 200x120 source gives
     * spacer 120/8 = 15, which is rounded up to 16, and a tile of 216x272.
     */
    void buildgraphics()
    { BitmapFactory.Options options = new BitmapFactory.Options();
      options.inDither = true;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;	//define options
      options.inScaled = false;
	    Bitmap mrPart = BitmapFactory.decodeResource(getResources(), R.drawable.taiwan, options);
      int sizeTile=mrPart.getWidth();
      int szpartadj=mrPart.getHeight();
      int spacer=szpartadj/8;
      // An even spacer makes spacer/2 exact, so the centered copy gets equal margins on the left
      // and right.
      if((spacer % 2) != 0) spacer=spacer+1;
      mCFib=Bitmap.createBitmap(sizeTile + spacer, szpartadj*2+spacer*2, Bitmap.Config.ARGB_8888);

      // one centered tile plus four tiles offset by half a tile at the corners
      Canvas c = new Canvas(mCFib);
      c.drawARGB(0, 0, 0, 0);
      Matrix matrix = new Matrix();
      matrix.reset();
      // Centered copy: with the 200x120 example it is drawn at x 8, y 136-60 = 76.
      matrix.preTranslate(spacer/2, mCFib.getHeight()/2-szpartadj/2);
      c.drawBitmap(mrPart, matrix, null);
      matrix.reset();
      // The corner copies partly fall outside the tile. The left copy at x -100 and the right copy
      // at x 116 are exactly one tile width (216) apart, so when the tile repeats, their halves
      // join into whole images across neighboring tiles. Vertically, the top row at y -60 and the
      // bottom row at y 212 are 272 apart in the same way.
      matrix.preTranslate(-sizeTile/2, mCFib.getHeight()/2-szpartadj/2-spacer-szpartadj);
      c.drawBitmap(mrPart, matrix, null);
      matrix.reset();
      matrix.preTranslate(sizeTile/2+spacer, mCFib.getHeight()/2-szpartadj/2-spacer-szpartadj);
      c.drawBitmap(mrPart, matrix, null);
      matrix.reset();
      matrix.preTranslate(-sizeTile/2, mCFib.getHeight()/2+szpartadj/2+spacer);
      c.drawBitmap(mrPart, matrix, null);
      matrix.reset();
      matrix.preTranslate(sizeTile/2+spacer, mCFib.getHeight()/2+szpartadj/2+spacer);
      c.drawBitmap(mrPart, matrix, null);
    };
  	  /**
  	   * Stores the current nanoTime in the shared prevtime; the interval since the previous call
  	   * is computed into a local only.
  	   */
  	  void Debugv(Canvas canvas)	// timer for debug
    {
      long tnt=System.nanoTime();
      long tditt=0;
      if(prevtime > 0) tditt=tnt-prevtime;
      prevtime=tnt;

      return;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

      // Converts the banner height into design units by dividing by ms and dScaleDeviceY. hd is
      // then recomputed on every frame (-120 in landscape, -70 in portrait, minus the banner
      // height), so the whole panel sits below the banner's current height.
      adh=adView.getHeight()/ms;
      adh=adh/dScaleDeviceY;
      int disp_rotation=mDisplay.getOrientation();
      if(disp_rotation == Surface.ROTATION_90 || disp_rotation == Surface.ROTATION_270)
      { hd=-120-adh;
      }
      else
      { hd=-70-adh;
      }

      // Fills with the chosen background color first; it shows through wherever the tile is
      // transparent or the preview is not drawn.
      canvas.drawRGB(commonStuff.shR, commonStuff.shG, commonStuff.shB);

      // The pattern is painted only when it is turned on and active for the current app. Its alpha
      // is 255-buAlpha, so buAlpha 0 draws it fully opaque.
      if(commonStuff.lightsaverison && activeforcurrentapp)
      { mLoadPaint.setAlpha(255-buAlpha);
        // The pattern is centered on whichever is wider: the current screen width or the reference
        // width stwidth.
        testwidth = getResources().getDisplayMetrics().widthPixels;
        canvas.save();
        canvas.translate(dXPan,dYPan);
        canvas.scale(dScaleX, dScaleY);
        // The canvas is shifted by the scroll offset. The shader matrix then moves the tile's
        // center to the origin, zooms and rotates it about that point, and moves it to the screen
        // center, raised by 38*ms and by the banner height.
        canvas.translate(scx,scy);	// move the graph around by offset
        Matrix fmatrix = new Matrix(); 			// create background matrix
        fmatrix.setTranslate(-bmwdiv2,-bmhdiv2);
        fmatrix.postScale(commonStuff.zoomscale,commonStuff.zoomscale);
        // Scroll mode uses the fixed tilt scrotangle, rotate mode uses the animated currrot, and
        // mode 0 applies no rotation.
        if(commonStuff.dispmode == 1)        fmatrix.postRotate(commonStuff.scrotangle);
        else if(commonStuff.dispmode == 2)  fmatrix.postRotate(currrot);
        if(testwidth > stwidth) fmatrix.postTranslate(testwidth/2,stheight/2-ms*38);
        else                    fmatrix.postTranslate(stwidth/2,stheight/2-ms*38);

        fmatrix.postTranslate(0,-adh*ms);
        mShader2.setLocalMatrix(fmatrix);
        mLoadPaint.setShader(mShader2);
        canvas.drawPaint(mLoadPaint);
        mLoadPaint.setShader(null);
        canvas.translate(-scx,-scy);
        canvas.restore();
      }

      canvas.save();
      canvas.translate(dXPan,dYPan);
      canvas.scale(dScaleX, dScaleY);
      // The eight radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
      // corners, so only the top corners are rounded. A half-transparent white rectangle is drawn
      // first, then a black one inset by 5 units at backgAlpha, which leaves a white border.
      float oradius[] = { 60, 60, 60, 60, 0, 0, 0, 0};
      ShapeDrawable uborder = new ShapeDrawable(new RoundRectShape(oradius, null, null));
      uborder.getPaint().setARGB(0x80, 0xff, 0xff, 0xff);
      uborder.setBounds((int)((wd+30)*ms), (int)((hd+200)*ms), (int)((wd+450)*ms), (int)((hd+350)*ms));
      uborder.draw(canvas);
      uborder.getPaint().setARGB(backgAlpha, 0, 0, 0);
      uborder.setBounds((int)((wd+35)*ms), (int)((hd+205)*ms), (int)((wd+445)*ms), (int)((hd+345)*ms));
      uborder.draw(canvas);

      // title page ===============================
      ibualpha=255-buAlpha;

      // The fade bar row; onTouchEvent tests presses on it with the row hd+301.
      handleBars.draw(canvas,(int)((hd+296)*ms),ibualpha, 1, 100, 100, 100, 0);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.CENTER);
      mLoadPaint.setTextSize(32.8f*ms);
      canvas.drawText("Taiwan Flag Wallpaper",(wd+236)*ms, (hd+250)*ms, mLoadPaint);
      mLoadPaint.setTextAlign(Align.LEFT);
      mLoadPaint.setTextSize(20*ms);
      canvas.drawText("Fade:"+ibualpha,(wd+58)*ms, (hd+289)*ms, mLoadPaint);

      mLoadPaint.setTextSize(20*ms);
      mLoadPaint.setTextAlign(Align.LEFT);
      mLoadPaint.setColor(Color.WHITE);

      // Status line: when turned off it shows a hint; opmode 0 shows nothing; when the current app
      // is the launcher package it shows "Turned ON"; otherwise it shows a per-app toggle button.
      // That button's press area in onTouchEvent is wd+313..411 by hd+240..280.
      if(!commonStuff.lightsaverison) canvas.drawText("Turned OFF - see Preferences",(wd+50)*ms, (hd+266)*ms, mLoadPaint);
      else if(commonStuff.opmode == 0 ) { }
      else if(opacc.currappname.equalsIgnoreCase(opacc.launcherpack)) canvas.drawText("Turned ON", (wd+50)*ms, (hd+266)*ms, mLoadPaint);
      else
      { if(addapbuttdn) canvas.drawBitmap(mButtonB, (wd+313)*ms, (hd+250)*ms, null); // add button
        else            canvas.drawBitmap(mButton, (wd+313)*ms, (hd+250)*ms, null);
        if(activeforcurrentapp)
	  		{ canvas.drawText("Activated for this APP", (wd+50)*ms, (hd+266)*ms, mLoadPaint);
          mLoadPaint.setColor(Color.RED);
          mLoadPaint.setTextSize(16*ms);
          mLoadPaint.setTextAlign(Align.CENTER);
          canvas.drawText("Deactivate", (wd+361)*ms, (hd+266)*ms, mLoadPaint);
        }
        else
        { canvas.drawText("Deactivated for this APP", (wd+50)*ms, (hd+266)*ms, mLoadPaint);
          mLoadPaint.setColor(Color.BLACK);
          mLoadPaint.setTextSize(16*ms);
          mLoadPaint.setTextAlign(Align.CENTER);
          canvas.drawText("Activate", (wd+361)*ms, (hd+266)*ms, mLoadPaint);
        }
      }

      // With tabPos exactly 0 the four tab headers sit in a row. Any other value, including
      // mid-slide, draws only the active tab's panel, which draws its own header. tabPos only
      // leaves 0 after a tab release has set activeTab.
      if(tabPos == 0)
      { Pref1TabDraw(canvas);
        Pref2TabDraw(canvas);
        RGBTabDraw(canvas);
        AboutTabDraw(canvas);
      }
      else        // tab panel open or moving
      { switch(activeTab)
        { case 0: Pref1SliderDraw(canvas);
            break;
          case 1: Pref2SliderDraw(canvas);
            break;
          case 2: RGBSliderDraw(canvas);
            break;
          case 3: AboutSliderDraw(canvas);
            break;
        }
      }
      canvas.restore();
      return;
    }
    /**
     * The header's y is 350+230*tabPos+hd, so it moves from hd+350 when closed to hd+580 when
     * open. This matches the press rectangles hd+350..390 and hd+580..620 in onTouchEvent.
     */
    private void themeTabDraw(Canvas canvas)
    { canvas.drawBitmap(mTab, (wd + 30)*ms, (230*tabPos + 350 + hd)*ms, null); // draw tab
        mLoadPaint.setTextSize(16*ms);
        mLoadPaint.setTextSkewX(-0.15f);
        mLoadPaint.setTextScaleX(1.3f);
        mLoadPaint.setTextAlign(Align.CENTER);
        mLoadPaint.setColor(Color.BLACK);
        canvas.drawText("Theme", (wd+78)*ms, (hd+365+230*tabPos)*ms, mLoadPaint);
    }
    private void PrefTabDraw(Canvas canvas)
    { canvas.drawBitmap(mTab, (wd + 126)*ms, (230*tabPos + 350 + hd)*ms, null); // draw tab
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.3f);
      mLoadPaint.setTextAlign(Align.CENTER);
      mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("Pref", (wd+174)*ms, (hd+365+230*tabPos)*ms, mLoadPaint);

    }
    /**
     * Header for activeTab 0. Its label turns green while that panel is open or moving.
     */
    private void Pref1TabDraw(Canvas canvas)
    { canvas.drawBitmap(mTab, (wd + 30)*ms, (230*tabPos + 350 + hd)*ms, null); // draw tab
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.3f);
      mLoadPaint.setTextAlign(Align.CENTER);
     if((activeTab == 0) && (tabPos !=0))  mLoadPaint.setColor(Color.rgb(0, 164, 0));
      else                    mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("Pref1", (wd+78)*ms, (hd+365+230*tabPos)*ms, mLoadPaint);

    }
    /**
     * Header for activeTab 1, in the second 96-unit slot.
     */
    private void Pref2TabDraw(Canvas canvas)
    { canvas.drawBitmap(mTab, (wd + 126)*ms, (230*tabPos + 350 + hd)*ms, null); // draw tab
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.3f);
      mLoadPaint.setTextAlign(Align.CENTER);
     if((activeTab == 1) && (tabPos !=0))  mLoadPaint.setColor(Color.rgb(0, 164, 0));
      else                    mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("Pref2", (wd+174)*ms, (hd+365+230*tabPos)*ms, mLoadPaint);

    }
    /**
     * Header for activeTab 2, in the third slot, labeled as the background-color tab.
     */
    private void RGBTabDraw(Canvas canvas)
    { canvas.drawBitmap(mTab, (wd + 222)*ms, (230*tabPos + 350 + hd)*ms, null); // draw tab
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.3f);
      mLoadPaint.setTextAlign(Align.CENTER);
     if((activeTab == 2) && (tabPos !=0))  mLoadPaint.setColor(Color.rgb(0, 164, 0));
      else                    mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("BackG", (wd+270)*ms, (hd+365+230*tabPos)*ms, mLoadPaint);

    }
    /**
     * Uses the same slot as RGBTabDraw, and turns green for activeTab 3.
     */
    private void HelpTabDraw(Canvas canvas)
    { canvas.drawBitmap(mTab, (wd + 222)*ms, (230*tabPos + 350 + hd)*ms, null); // draw tab
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.3f);
      mLoadPaint.setTextAlign(Align.CENTER);
     if((activeTab == 3) && (tabPos !=0))  mLoadPaint.setColor(Color.rgb(0, 164, 0));
      else                    mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("Help", (wd+270)*ms, (hd+365+230*tabPos)*ms, mLoadPaint);

    }
    /**
     * Header for activeTab 3, in the fourth slot.
     */
    private void AboutTabDraw(Canvas canvas)
    { canvas.drawBitmap(mTab, (wd + 318)*ms, (230*tabPos + 350 + hd)*ms, null); // draw tab
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.3f);
      mLoadPaint.setTextAlign(Align.CENTER);
     if((activeTab == 3) && (tabPos !=0))  mLoadPaint.setColor(Color.rgb(0, 164, 0));
      else                    mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("About", (wd+366)*ms, (hd+365+230*tabPos)*ms, mLoadPaint);

    }
    /**
     * The clip hides everything above hd+350. The panel text is placed at 155+hd+230*tabPos and
     * beyond, so while tabPos grows from 0 to 1 the content moves down from under the title panel
     * and appears to slide out of it.
     */
    private void themeSliderDraw(Canvas canvas)
    { canvas.clipRect((int)((wd+25)*ms), (int)((hd+350)*ms), (int)((wd+455)*ms), (int)((hd+600)*ms));  // there are no background tabs here
      // back white part
      float oradius[] = { 0, 0, 0, 0, 0, 0, 0, 0};
      ShapeDrawable uborder = new ShapeDrawable(new RoundRectShape(oradius, null, null));
      uborder.getPaint().setARGB(0x80, 0xff, 0xff, 0xff);
      uborder.setBounds((int)((wd+30)*ms), (int)((hd+300)*ms), (int)((wd+450)*ms), (int)((230*tabPos + 350 + hd)*ms));
      uborder.draw(canvas);
      uborder.getPaint().setARGB(backgAlpha, 0, 0, 0);
      uborder.setBounds((int)((wd+35)*ms), (int)((hd+300)*ms), (int)((wd+445)*ms), (int)((230*tabPos + 345 + hd)*ms));
      uborder.draw(canvas);
      themeTabDraw(canvas);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.3f);
      mLoadPaint.setTextScaleX(1.2f);
      mLoadPaint.setTextAlign(Align.CENTER);
      mLoadPaint.setTextSize(31*ms);
      canvas.drawText("Theme Collection", (wd+240)*ms, (155+hd+230*tabPos)*ms, mLoadPaint);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.LEFT);
      mLoadPaint.setTextSize(20*ms);
      canvas.drawText("If you like this theme, please consider",(wd+55)*ms, (190+hd+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("the Theme Collection - full of themes",(wd+55)*ms, (220+hd+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("that you'll enjoy!",(wd+55)*ms, (250+hd+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("For details, tap the button below:",(wd+55)*ms, (280+hd+230*tabPos)*ms, mLoadPaint);

      if(detailsbuttdn) canvas.drawBitmap(mButtonB, (wd+192)*ms, (311+hd+230*tabPos)*ms, null);
      else              canvas.drawBitmap(mButton, (wd+192)*ms, (311+hd+230*tabPos)*ms, null);
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setColor(Color.BLACK);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.1f);
      mLoadPaint.setTextAlign(Align.CENTER);
      canvas.drawText("Details", (wd+240)*ms, (326+hd+230*tabPos)*ms, mLoadPaint);
      return;
    }
    /**
     * Panel for activeTab 0. With the panel open, its bars are hit through rows hd+427 and hd+507
     * in Pref1SliderDown.
     */
    private void Pref1SliderDraw(Canvas canvas)
    { canvas.clipRect((int)((wd+25)*ms), (int)((hd+350)*ms), (int)((wd+455)*ms), (int)((hd+600)*ms));  // there are no background tabs here
      // back white part
      float oradius[] = { 0, 0, 0, 0, 0, 0, 0, 0};
      ShapeDrawable uborder = new ShapeDrawable(new RoundRectShape(oradius, null, null));
      uborder.getPaint().setARGB(0x80, 0xff, 0xff, 0xff);
      uborder.setBounds((int)((wd+30)*ms), (int)((hd+300)*ms), (int)((wd+450)*ms), (int)((230*tabPos + 350 + hd)*ms));
      uborder.draw(canvas);
      uborder.getPaint().setARGB(backgAlpha, 0, 0, 0);
      uborder.setBounds((int)((wd+35)*ms), (int)((hd+300)*ms), (int)((wd+445)*ms), (int)((230*tabPos + 345 + hd)*ms));
      uborder.draw(canvas);


      Pref1TabDraw(canvas);

      mLoadPaint.setTextSize(20*ms);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.LEFT);
      mLoadPaint.setTextSize(20*ms);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.LEFT);
      // Same mapping as the touch handlers: bar values 0..127 give zoom 0.3..1.0, and 128..255
      // give 1.0..3.0. For example, 64 gives 0.653, shown as "0.7", and 192 gives 2.008, shown as
      // "2.0".
      if(buZoom < 128)  canvas.drawText("Zoom:"+String.format("%.1f", ((buZoom/127.0)*0.7+0.3)), (wd+58)*ms, (185+hd+230*tabPos)*ms, mLoadPaint);
      else              canvas.drawText("Zoom:"+String.format("%.1f", (((buZoom-128)/127.0)*2+1)), (wd+58)*ms, (185+hd+230*tabPos)*ms, mLoadPaint);
      handleBars.draw(canvas,(int)((192+hd+230*tabPos)*ms),buZoom, 1, 100, 100, 100, 0);

      // Speed is (buSpeed-127)/127*220, so 127 reads 0 and 255 reads about 221.7. The number is
      // shown only while tabs are animated.
      if(animatetab)  canvas.drawText("Speed:"+String.format("%.1f",(((buSpeed-127)/127.0)*220)), (wd+58)*ms, (265+hd+230*tabPos)*ms, mLoadPaint);
      else            canvas.drawText("Tabs are Not Animated", (wd+50)*ms, (265+hd+230*tabPos)*ms, mLoadPaint);
      handleBars.draw(canvas,(int)((272+hd+230*tabPos)*ms),buSpeed, 1, 100, 100, 100, 0);

    }
    private void Pref2SliderDraw(Canvas canvas)
    { canvas.clipRect((int)((wd+25)*ms), (int)((hd+350)*ms), (int)((wd+455)*ms), (int)((hd+600)*ms));  // there are no background tabs here
      // back white part
      float oradius[] = { 0, 0, 0, 0, 0, 0, 0, 0};
      ShapeDrawable uborder = new ShapeDrawable(new RoundRectShape(oradius, null, null));
      uborder.getPaint().setARGB(0x80, 0xff, 0xff, 0xff);
      uborder.setBounds((int)((wd+30)*ms), (int)((hd+300)*ms), (int)((wd+450)*ms), (int)((230*tabPos + 350 + hd)*ms));
      uborder.draw(canvas);
      uborder.getPaint().setARGB(backgAlpha, 0, 0, 0);
      uborder.setBounds((int)((wd+35)*ms), (int)((hd+300)*ms), (int)((wd+445)*ms), (int)((230*tabPos + 345 + hd)*ms));
      uborder.draw(canvas);
      Pref2TabDraw(canvas);
      mLoadPaint.setTextSize(20*ms);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.LEFT);
      // Two mode buttons at wd+193 and wd+318, in the row 148+230 = 378 when open. Pref2SliderDown
      // tests them at hd+368..405. The label of the current dispmode is drawn green.
      canvas.drawText("Mode:",(wd+58)*ms, (165+hd+230*tabPos)*ms, mLoadPaint);

      canvas.drawBitmap(mButton, (wd+193)*ms, (148+hd+230*tabPos)*ms, null);
      if(commonStuff.dispmode == 1) mLoadPaint.setColor(Color.rgb(0, 164, 0));
      else                          mLoadPaint.setColor(Color.BLACK);
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.1f);
      mLoadPaint.setTextAlign(Align.CENTER);
      canvas.drawText("Scroll", (wd+241)*ms, (164+hd+230*tabPos)*ms, mLoadPaint);
      canvas.drawBitmap(mButton, (wd+318)*ms, (148+hd+230*tabPos)*ms, null);
      if(commonStuff.dispmode == 2) mLoadPaint.setColor(Color.rgb(0, 164, 0));
      else                          mLoadPaint.setColor(Color.BLACK);
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.1f);
      mLoadPaint.setTextAlign(Align.CENTER);
      canvas.drawText("Rotate", (wd+366)*ms, (164+hd+230*tabPos)*ms, mLoadPaint);

      mLoadPaint.setTextSize(20*ms);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.LEFT);
      // Bar values 0..255 map to roughly -180..181 degrees. For example, 191 gives 64/127*180 =
      // 90.7.
      canvas.drawText("Scroll Angle:"+String.format("%.1f",(((buScangle-127)/127.0)*180)), (wd+58)*ms, (217+hd+230*tabPos)*ms, mLoadPaint);
      handleBars.draw(canvas,(int)((224+hd+230*tabPos)*ms),buScangle, 1, 100, 100, 100, 0);

      if(animatetab) canvas.drawText("Graphic Tilt Angle:"+String.format("%.1f",(((buScrotangle-127)/127.0)*180)), (wd+58)*ms, (279+hd+230*tabPos)*ms, mLoadPaint);
      else           canvas.drawText("Tabs are Not Animated", (wd+50)*ms, (250+hd+230*tabPos)*ms, mLoadPaint);
      handleBars.draw(canvas,(int)((286+hd+230*tabPos)*ms),buScrotangle, 1, 100, 100, 100, 0);

    }
    /**
     * Three color bars at rows 162, 224 and 286 plus 230*tabPos. RGBSliderDown tests them at
     * hd+397, 459 and 521 once the panel is open. Each value is used directly as a 0..255 color
     * channel.
     */
    private void RGBSliderDraw(Canvas canvas)
    { canvas.clipRect((int)((wd+25)*ms), (int)((hd+350)*ms), (int)((wd+455)*ms), (int)((hd+600)*ms));  // there are no background tabs here
      // back white part
      float oradius[] = { 0, 0, 0, 0, 0, 0, 0, 0};
      ShapeDrawable uborder = new ShapeDrawable(new RoundRectShape(oradius, null, null));
      uborder.getPaint().setARGB(0x80, 0xff, 0xff, 0xff);
      uborder.setBounds((int)((wd+30)*ms), (int)((hd+300)*ms), (int)((wd+450)*ms), (int)((230*tabPos + 350 + hd)*ms));
      uborder.draw(canvas);
      uborder.getPaint().setARGB(backgAlpha, 0, 0, 0);
      uborder.setBounds((int)((wd+35)*ms), (int)((hd+300)*ms), (int)((wd+445)*ms), (int)((230*tabPos + 345 + hd)*ms));
      uborder.draw(canvas);
      RGBTabDraw(canvas);

      mLoadPaint.setTextSize(20*ms);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.LEFT);
      mLoadPaint.setTextSize(20*ms);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextAlign(Align.LEFT);
      // ARGB color integers that tint each channel's label.
      mLoadPaint.setColor(0xffa44040);
      canvas.drawText("Red:"+buShR, (wd+58)*ms, (155+hd+230*tabPos)*ms, mLoadPaint);
      handleBars.draw(canvas,(int)((162+hd+230*tabPos)*ms),buShR, 1, 100, 100, 100, 0);
      mLoadPaint.setColor(0xff00a400);
      canvas.drawText("Green:"+buShG, (wd+58)*ms, (217+hd+230*tabPos)*ms, mLoadPaint);
      handleBars.draw(canvas,(int)((224+hd+230*tabPos)*ms),buShG, 1, 100, 100, 100, 0);
      mLoadPaint.setColor(0xff1010b4);
      canvas.drawText("Blue:"+buShB, (wd+58)*ms, (279+hd+230*tabPos)*ms, mLoadPaint);
      handleBars.draw(canvas,(int)((286+hd+230*tabPos)*ms),buShB, 1, 100, 100, 100, 0);

    }
    /**
     * A help text panel with a "More Help" button in the row hd+541 once open; HelpSliderDown
     * tests the matching area hd+531..571.
     */
    private void HelpSliderDraw(Canvas canvas)
    { canvas.clipRect((int)((wd+25)*ms), (int)((hd+350)*ms), (int)((wd+455)*ms), (int)((hd+600)*ms));  // there are no background tabs here
      // back white part
      float oradius[] = { 0, 0, 0, 0, 0, 0, 0, 0};
      ShapeDrawable uborder = new ShapeDrawable(new RoundRectShape(oradius, null, null));
      uborder.getPaint().setARGB(0x80, 0xff, 0xff, 0xff);
      uborder.setBounds((int)((wd+30)*ms), (int)((hd+300)*ms), (int)((wd+450)*ms), (int)((230*tabPos + 350 + hd)*ms));
      uborder.draw(canvas);
      uborder.getPaint().setARGB(backgAlpha, 0, 0, 0);
      uborder.setBounds((int)((wd+35)*ms), (int)((hd+300)*ms), (int)((wd+445)*ms), (int)((230*tabPos + 345 + hd)*ms));
      uborder.draw(canvas);
      HelpTabDraw(canvas);

      mLoadPaint.setTextSize(19*ms);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.95f);
      mLoadPaint.setTextAlign(Align.LEFT);
      canvas.drawText("Help", (wd+50)*ms, (hd+150+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("To adjust Stars Theme for your screen",(wd+50)*ms, (hd+180+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("from most apps, pull down the Notification",(wd+50)*ms, (hd+210+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("Bar.  For apps without a Notification Bar,",(wd+50)*ms, (hd+240+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("use the Task Manager by holding down the",(wd+50)*ms, (hd+270+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("Home Button.",(wd+50)*ms, (hd+300+230*tabPos)*ms, mLoadPaint);

      if(helpbuttdn) canvas.drawBitmap(mButtonB, (wd+192)*ms, (311+hd+230*tabPos)*ms, null);
      else           canvas.drawBitmap(mButton, (wd+192)*ms, (311+hd+230*tabPos)*ms, null);
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setColor(Color.BLACK);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.1f);
      mLoadPaint.setTextAlign(Align.CENTER);
      canvas.drawText("More Help", (wd+240)*ms, (326+hd+230*tabPos)*ms, mLoadPaint);
    }
    /**
     * A logo, a title and three buttons at wd+59, 189 and 319 in the row hd+531 once open.
     * AboutSliderDown tests them at wd+72..172, 202..302 and 332..432 by hd+521..561.
     */
    private void AboutSliderDraw(Canvas canvas)
    { canvas.clipRect((int)((wd+25)*ms), (int)((hd+350)*ms), (int)((wd+455)*ms), (int)((hd+600)*ms));  // there are no background tabs here
      // back white part
      float oradius[] = { 0, 0, 0, 0, 0, 0, 0, 0};
      ShapeDrawable uborder = new ShapeDrawable(new RoundRectShape(oradius, null, null));
      uborder.getPaint().setARGB(0x80, 0xff, 0xff, 0xff);
      uborder.setBounds((int)((wd+30)*ms), (int)((hd+300)*ms), (int)((wd+450)*ms), (int)((230*tabPos + 350 + hd)*ms));
      uborder.draw(canvas);
      uborder.getPaint().setARGB(backgAlpha, 0, 0, 0);
      uborder.setBounds((int)((wd+35)*ms), (int)((hd+300)*ms), (int)((wd+445)*ms), (int)((230*tabPos + 345 + hd)*ms));
      uborder.draw(canvas);

      AboutTabDraw(canvas);

      canvas.drawBitmap(mlslogo60, (wd+55)*ms, (hd+135+230*tabPos)*ms, null);
      mLoadPaint.setColor(Color.WHITE);
      mLoadPaint.setTextSkewX(-0.3f);
      mLoadPaint.setTextScaleX(1.2f);
      mLoadPaint.setTextAlign(Align.LEFT);
      mLoadPaint.setTextSize(28*ms);
      canvas.drawText("Taiwan Wallpaper", (wd+120)*ms, (hd+175+230*tabPos)*ms, mLoadPaint);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(0.99f);
      mLoadPaint.setTextSize(20*ms);
      canvas.drawText("Version 3.1",      (wd+55)*ms, (hd+220+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("Copyright 2020",(wd+55)*ms, (hd+250+230*tabPos)*ms, mLoadPaint);
      canvas.drawText("Sample Apps Inc",(wd+55)*ms, (hd+280+230*tabPos)*ms, mLoadPaint);

      if(discbuttdn) canvas.drawBitmap(mButtonB, (wd+59)*ms, (int)(301+hd+230*tabPos)*ms, null);
      else           canvas.drawBitmap(mButton, (wd+59)*ms, (int)(301+hd+230*tabPos)*ms, null);
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setColor(Color.BLACK);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.1f);
      mLoadPaint.setTextAlign(Align.CENTER);
      canvas.drawText("Set", (wd+108)*ms, (316+hd+230*tabPos)*ms, mLoadPaint);
      if(sharebuttdn) canvas.drawBitmap(mButtonB, (wd+189)*ms, (301+hd+230*tabPos)*ms, null);
      else            canvas.drawBitmap(mButton, (wd+189)*ms, (301+hd+230*tabPos)*ms, null);
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.1f);
      mLoadPaint.setTextAlign(Align.CENTER);
      mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("Share", (wd+238)*ms, ( 316+hd+230*tabPos)*ms, mLoadPaint);
      if(morebuttdn) canvas.drawBitmap(mButtonB, (wd+319)*ms, (301+hd+230*tabPos)*ms, null);
      else           canvas.drawBitmap(mButton, (wd+319)*ms, (301+hd+230*tabPos)*ms, null);
      mLoadPaint.setTextSize(16*ms);
      mLoadPaint.setTextSkewX(-0.15f);
      mLoadPaint.setTextScaleX(1.1f);
      mLoadPaint.setTextAlign(Align.CENTER);
      mLoadPaint.setColor(Color.BLACK);
      canvas.drawText("More", (wd+368)*ms, (316+hd+230*tabPos)*ms, mLoadPaint);

    }
    /**
     * Presses only set *buttdn flags; the matching Up handler acts on the release and clears the
     * flag. The same pattern is used for every button.
     */
    private void themeSliderDown()      //======= theme slider down ======================
    { if( sx > (wd+192)*ms && sx < (wd+290)*ms && sy > (hd+531)*ms && sy < (hd+571)*ms ) detailsbuttdn=true;
      return;
    }
    /**
     * Handles presses for an on/off button, a zoom bar tested at the row hd+432, a speed bar at
     * hd+492, and a button at hd+531..571.
     */
    private void PrefSliderDown()      //======= test slider down ======================
    { if(sx > (wd+313)*ms && sx < (wd+409)*ms && sy > (hd+353)*ms && sy < (hd+390)*ms) onoffbuttdn=true;

      // A non-negative return is taken as the bar's new value; a negative one means this bar was
      // not hit.
      int in =  handleBars.touch(sx,sy, (hd+432)*ms,1);
      if(in>=0)        { buZoom=in; lzoom=true;
                        if(buZoom < 128)  commonStuff.zoomscale = (float) ((buZoom/127.0)*0.7+0.3);
                        else              commonStuff.zoomscale = (float) (((buZoom-128)/127.0)*2+1);
      }
      in =  handleBars.touch(sx,sy, (hd+492)*ms,1);
      // Speed is centered at 127: rotation runs -10..10 degrees per second and scrolling -220..220
      // units per second. For example, 254 gives 10 and 220.
      if(in>=0)        { buSpeed=in; lspeed = true; commonStuff.rotspeed = (float) (((buSpeed-127)/127.0)*10); commonStuff.scspeed = (float) (((buSpeed-127)/127.0)*220); }

      if(sx > (wd+192)*ms && sx < (wd+290)*ms && sy > (hd+531)*ms && sy < (hd+571)*ms ) othpbuttdn=true;
      return;
    }
    /**
     * lswipe starts true and is cleared when a bar is hit. A press that misses both bars therefore
     * counts as a swipe, which can close the panel on release.
     */
    private void Pref1SliderDown()      //======= test slider down ======================
    { int in;
      lswipe=true;

      in =  handleBars.touch(sx,sy, (hd+427)*ms,1);
      // lzoom makes the following ACTION_MOVE events drag the zoom bar.
      if(in>=0) { buZoom=in; lzoom=true; lswipe=false;
                  if(buZoom < 128)  commonStuff.zoomscale = (float) ((buZoom/127.0)*0.7+0.3);
                  else              commonStuff.zoomscale = (float) (((buZoom-128)/127.0)*2+1);
      }

      in =  handleBars.touch(sx,sy, (hd+507)*ms,1);
      if(in>=0) { buSpeed=in; lspeed=true; lswipe=false;
                  commonStuff.rotspeed = (float) (((buSpeed-127)/127.0)*10); commonStuff.scspeed = (float) (((buSpeed-127)/127.0)*220);
      }
      return;
    }
    /**
     * The Scroll and Rotate buttons change dispmode as soon as they are pressed, not on release.
     */
    private void Pref2SliderDown()      //======= test slider down ======================
    { int in;
      lswipe=true;

      if(sx > (wd+193)*ms && sx < (wd+289)*ms && sy > (hd+368)*ms && sy < (hd+405)*ms) { commonStuff.dispmode = 1; lswipe=false; }
      if(sx > (wd+313)*ms && sx < (wd+409)*ms && sy > (hd+368)*ms && sy < (hd+405)*ms) { commonStuff.dispmode = 2; lswipe=false; }

      in =  handleBars.touch(sx,sy, (hd+459)*ms,1);
      if(in>=0) { buScangle=in; lscangle=true; lswipe=false;
                  commonStuff.scangle = (float) (((buScangle-127)/127.0)*180);
      }
      in =  handleBars.touch(sx,sy, (hd+521)*ms,1);
      if(in>=0) { buScrotangle=in; lscrotangle=true; lswipe=false;
                  commonStuff.scrotangle = (float) (((buScrotangle-127)/127.0)*180);
      }
      return;
    }
    /**
     * Each channel that is hit updates commonStuff at once, so the background color changes while
     * the user drags.
     */
    private void RGBSliderDown()      //======= background color tab slider down ======================
    { int in;
      lswipe=true;

      in =  handleBars.touch(sx,sy, (hd+397)*ms,1);
      if(in>=0)        { buShR=in; lshR = true; lswipe=false;
                         commonStuff.shR = buShR;
      }
      in =  handleBars.touch(sx,sy, (hd+459)*ms,1);
      if(in>=0)        { buShG=in; lshG = true; lswipe=false;
                         commonStuff.shG = buShG;
      }
      in =  handleBars.touch(sx,sy, (hd+521)*ms,1);
      if(in>=0)        { buShB=in; lshB = true; lswipe=false;
                         commonStuff.shB = buShB;
      }
      return;
    }

    private void HelpSliderDown()      //======= help tab slider down ======================
    { if( (sx > (wd+192)*ms) && (sx < (wd+290)*ms) && (sy > (hd+531)*ms) && (sy < (hd+571)*ms) ) helpbuttdn=true;
      return;
    }
    /**
     * Any button hit cancels the swipe, so the release opens its target instead of closing the
     * panel.
     */
    private void AboutSliderDown()      //======= about tab slider down ======================
    { lswipe=true;
      if((sx > (wd+72)*ms) && (sx < (wd+172)*ms) && (sy > (hd+521)*ms) && (sy < (hd+561)*ms) ) { discbuttdn=true; lswipe=false; }
      if((sx > (wd+202)*ms) && (sx < (wd+302)*ms) && (sy > (hd+521)*ms) && (sy < (hd+561)*ms) ) { sharebuttdn=true; lswipe=false; }
      if((sx > (wd+332)*ms) && (sx < (wd+432)*ms) && (sy > (hd+521)*ms) && (sy < (hd+561)*ms) ) { morebuttdn=true; lswipe=false; }
      return;
    }

    /**
     * Opens a market details page through ACTION_VIEW once the Details button is released.
     */
    private void themeSliderUp()      //======= theme slider up ======================
    { if(detailsbuttdn) { detailsbuttdn = false;
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=pena.stcoll"));
      startActivity(intent);
      }
      return;
    }

    /**
     * The on/off button toggles lightsaverison. The three fade-level buttons set blev and
     * maxbualpha to 242, 229 or 204, the same table onCreate uses. The animation button switches
     * tabSpeed between 0.25 (four ticks) and 150 (one tick).
     */
    private void PrefSliderUp()      //======= test slider up ======================
    { if(onoffbuttdn)
      { onoffbuttdn = false;
        if(commonStuff.lightsaverison) commonStuff.lightsaverison = false;
        else                            commonStuff.lightsaverison = true;
      }
      if(pc5buttdn) { pc5buttdn = false; blev=0; maxbualpha = 255-13; }
      if(pc10buttdn) { pc10buttdn = false; blev=1; maxbualpha = 255-26; }
      if(pc20buttdn) { pc20buttdn = false; blev=2; maxbualpha = 255-51; }
  	  if(animbuttdn) { animbuttdn = false;
        if(animatetab)
        { animatetab=false;
          tabSpeed=150;
        }
        else
        { animatetab=true;
          tabSpeed=0.25;
        }
      }
      lzoom=false;
      lspeed=false;
      if(othpbuttdn) { othpbuttdn = false; }
      return;
    }
    /**
     * Same release logic as PrefSliderUp; clearing lzoom and lspeed ends any bar drag started on
     * the press.
     */
    private void Pref1SliderUp()      //======= test slider up ======================
    { if(onoffbuttdn)
      { onoffbuttdn = false;
        if(commonStuff.lightsaverison) commonStuff.lightsaverison = false;
        else                            commonStuff.lightsaverison = true;
      }
      if(pc5buttdn) { pc5buttdn = false; blev=0; maxbualpha = 255-13; }
      if(pc10buttdn) { pc10buttdn = false; blev=1; maxbualpha = 255-26; }
      if(pc20buttdn) { pc20buttdn = false; blev=2; maxbualpha = 255-51; }
  	  if(animbuttdn) { animbuttdn = false;
        if(animatetab)
        { animatetab=false;
          tabSpeed=150;
        }
        else
        { animatetab=true;
          tabSpeed=0.25;
        }
      }
      lzoom=false;
      lspeed=false;
      if(othpbuttdn) { othpbuttdn = false; }
      return;
    }
    /**
     * Ends the angle and tilt bar drags.
     */
    private void Pref2SliderUp()      //======= test slider up ======================
    { lscangle = false;
      lscrotangle = false;
      return;
    }
    /**
     * Ends the color bar drags.
     */
    private void RGBSliderUp()      //======= background color tab slider up ======================
    { lshR = false;
      lshG = false;
      lshB = false;
      return;
    }
    /**
     * Sets the static helpacc.helpfile to the bundled help asset, then starts helpacc.
     */
    private void HelpSliderUp()      //======= help slider up ======================
    { if( helpbuttdn )
      { helpbuttdn = false;
        helpacc.helpfile="file:///android_asset/help.html";
        Intent i = new Intent(MyPreferencesActivity.this, helpacc.class);
        startActivity(i);
      }
      return;
    }
    /**
     * "Set" calls finishAffinity. "Share" sends a text/plain chooser with a subject and a store
     * link. "More" opens a developer listing through ACTION_VIEW.
     */
    private void AboutSliderUp()      //======= about slider up ======================
    { if( discbuttdn ) { discbuttdn = false; finishAffinity(); }
      if( sharebuttdn )
      { sharebuttdn = false;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Free Taiwan Live Wallpaper");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=pena.lwtaiwan");
        startActivity(Intent.createChooser(shareIntent, "Share Taiwan Live Wallpaper:"));
      }
      if( morebuttdn)
      { morebuttdn = false;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Inc"));
        startActivity(i);
      }
      return;
    }

    /**
     * Opens currBannStr when the touch falls inside wd+35..445 by hd+144..220, and returns whether
     * it did.
     */
    private boolean BannerIsClicked()      //======= ad banner clicker ======================
    { if( (sx >  (wd+35)*ms) && (sx < (wd+445)*ms) && (sy > (hd+144)*ms) && (sy < (hd+220)*ms) && ("" != currBannStr) )
      { Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currBannStr));
        startActivity(i);
        return true;
      }
      return false;
    }

    private void HLMove(int x,int y)
    { return;
    }

    /**
     * Undoes the canvas pan and scale, so sx and sy are in the same units as the (wd+n)*ms drawing
     * coordinates. For example, dXPan 40, dScaleX 1.5 and an event x of 190 give sx 100.
     */
    @Override public boolean onTouchEvent(MotionEvent event)
    { int action = event.getAction();
      sx = (event.getX() - dXPan)/dScaleX;
      sy = (event.getY() - dYPan)/dScaleY;

      switch (action)
      { case MotionEvent.ACTION_DOWN:
          ibualpha=handleBars.touch(sx,sy, (hd+301)*ms,1);
          if(ibualpha>=0) { buAlpha=255-ibualpha; lalpha=true; }

          if( (sx > (wd+313)*ms) && (sx < (wd+411)*ms) && (sy > (hd+240)*ms) && (sy < (hd+280)*ms) ) addapbuttdn=true;

          // Headers respond only when the panel is fully closed (any of the four, at hd+350) or
          // fully open (only the active tab's header, at hd+580). While the panel is sliding, no
          // header responds.
          if(tabPos == 0)
          { if( (sx > (wd+30)*ms) && (sx < (wd+126)*ms) && (sy > (hd+350)*ms) && (sy < (hd+390)*ms) ) themeTabButt=true;
            if( (sx > (wd+126)*ms) && (sx < (wd+222)*ms) && (sy > (hd+350)*ms) && (sy < (hd+390)*ms) ) prefTabButt=true;
            if( (sx > (wd+222)*ms) && (sx < (wd+318)*ms) && (sy > (hd+350)*ms) && (sy < (hd+390)*ms) ) helpTabButt=true;
            if( (sx > (wd+318)*ms) && (sx < (wd+414)*ms) && (sy > (hd+350)*ms) && (sy < (hd+390)*ms) ) aboutTabButt=true;
          }
          else if(tabPos == 1)
          { switch(activeTab)
            { case 0: if( (sx > (wd+30)*ms) && (sx < (wd+126)*ms) && (sy > (hd+580)*ms) && (sy < (hd+620)*ms) )  themeTabButt=true;
                break;
              case 1: if( (sx > (wd+126)*ms) && (sx < (wd+222)*ms) && (sy > (hd+580)*ms) && (sy < (hd+620)*ms) ) prefTabButt=true;
                break;
              case 2: if( (sx > (wd+222)*ms) && (sx < (wd+318)*ms) && (sy > (hd+580)*ms) && (sy < (hd+620)*ms) ) helpTabButt=true;
                break;
              case 3: if( (sx > (wd+318)*ms) && (sx < (wd+414)*ms) && (sy > (hd+580)*ms) && (sy < (hd+620)*ms) ) aboutTabButt=true;
                break;
            }
          }

          // Panel handlers run only when tabPos is 1; because of the clamp, that is the only value
          // at or above 1. Presses made while the panel slides skip them.
          if(tabPos < 1)      return true;
          switch(activeTab)
          { case 0: Pref1SliderDown();
              break;
            case 1: Pref2SliderDown();
              break;
            case 2: RGBSliderDown();
              break;
            case 3: AboutSliderDown();
              break;
          }
          break;
        case MotionEvent.ACTION_UP:
          // The reset button restores the default alpha and zeroes the zoom and speed bars; the
          // set button stores the current alpha as the default.
          if(defbuttdn) { defbuttdn = false; buAlpha = defbualpha; buZoom = buSpeed = 0;  }
          if(setbuttdn) { setbuttdn = false; defbualpha = buAlpha; }

          lalpha=false;
          // On release, the per-app button adds the current app with the current alpha when it is
          // inactive, or removes it otherwise. activeforcurrentapp is refreshed on the next
          // animation tick.
          if(addapbuttdn) { addapbuttdn=false; if(!activeforcurrentapp) opacc.add(buAlpha); else opacc.remove(); }

          // Each header release selects its tab. When the panel is fully open it closes (tabUp
          // true); when it is fully closed it opens. While the panel is mid-slide the direction is
          // not changed.
          if(themeTabButt) { themeTabButt = false; activeTab = 0; if(tabPos == 1) tabUp = true; else if(tabPos == 0) tabUp = false; }
          if(prefTabButt) { prefTabButt = false; activeTab = 1; if(tabPos == 1) tabUp = true; else if(tabPos == 0) tabUp = false; }
          if(helpTabButt) { helpTabButt = false; activeTab = 2; if(tabPos == 1) tabUp = true; else if(tabPos == 0) tabUp = false; }
          if(aboutTabButt) { aboutTabButt = false; activeTab = 3; if(tabPos == 1) tabUp = true; else if(tabPos == 0) tabUp = false; }

          // Runs the active panel's release handler; with activeTab -1 none runs.
          switch(activeTab)
          { case 0: Pref1SliderUp();
              break;
            case 1: Pref2SliderUp();
              break;
            case 2: RGBSliderUp();
              break;
            case 3: AboutSliderUp();
              break;
          }

          // A swipe that moved more than 100 units upward in total closes the panel. For example,
          // a press at sy 500 dragged to 380 gives -120, which closes it.
          if(lswipe) { if(buSwipeCtr < -100) tabUp=true; }
          lswipe = false;
          // Resets the swipe tracker for the next gesture. A buSwipePrev of -1 marks "no previous
          // sample".
          buSwipeCtr = 0;
          buSwipePrev = -1;
          break;
        case MotionEvent.ACTION_MOVE:
          // A grabbed bar follows sx only, so the drag continues even after the finger leaves the
          // bar's row.
          if(lalpha) { ibualpha = handleBars.slide(sx,1); buAlpha = 255 - ibualpha; }

          // Changing the zoom also clears the scroll offset, so the pattern recenters.
          if(lzoom) { buZoom = handleBars.slide(sx,1); scx = 0; scy = 0;
                      if(buZoom < 128)  commonStuff.zoomscale = (float) ((buZoom/127.0)*0.7+0.3);
                      else              commonStuff.zoomscale = (float) (((buZoom-128)/127.0)*2+1);
          }
          if(lspeed) {  buSpeed = handleBars.slide(sx,1); commonStuff.rotspeed = (float) (((buSpeed-127)/127.0)*10); commonStuff.scspeed = (float) (((buSpeed-127)/127.0)*220); }

          if(lscangle) {  buScangle = handleBars.slide(sx,1);
                          commonStuff.scangle = (float) (((buScangle-127)/127.0)*180);
          }
          if(lscrotangle) {  buScrotangle = handleBars.slide(sx,1);
                             commonStuff.scrotangle = (float) (((buScrotangle-127)/127.0)*180);
          }

          if(lshR) { buShR = handleBars.slide(sx,1); commonStuff.shR = buShR; }
          if(lshG) { buShG = handleBars.slide(sx,1); commonStuff.shG = buShG; }
          if(lshB) { buShB = handleBars.slide(sx,1); commonStuff.shB = buShB; }

          // The first move only records the position; later moves add the vertical change since
          // the previous event.
          if(lswipe)
          { if(buSwipePrev >= 0) buSwipeCtr += (sy - buSwipePrev);
            buSwipePrev = sy;
          }
          break;
      }
  	  // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
  	  return true;
  	}
  }

  private WindowManager mWindowManager;
  private Display mDisplay;
  private LLView mView;
  
  /**
   * Shared with Debugv, and reset to -1 in onCreate.
   */
  static long prevtime = -1;
  private ScreenUpdateHandler mScreenUpdateHandler = new ScreenUpdateHandler();
  private TabAnimatorHandler mTabAnimatorHandler = new TabAnimatorHandler();
  private AnimatrixHandler mAnimatrixHandler = new AnimatrixHandler();
  /**
   * Bar positions, in the 0..255 range the bars use. onResume refills them from commonStuff, and
   * the handlers write them back.
   */
  private static int buAlpha;
  private static int buZoom;
  private static int buSpeed;
  private static int buScangle;
  private static int buScrotangle;
  private static int buShR;
  private static int buShG;
  private static int buShB;
  public  static int testi;
  public  static Bitmap mButton,mButtonB;
  public  static Bitmap mTab;
  public  static Bitmap mlslogo60;

  /**
   * A smoothing object sized 30; onCreate reinitializes it on each creation.
   */
  static commonStuff.smoothd periodD = new commonStuff.smoothd(30);
  /**
   * ws and hs relate the reference screen to the 576x960 base; ms multiplies every design
   * coordinate. wd and hd are design-unit offsets that place the panel for the current
   * orientation.
   */
  public static float  ws = 1;
  public static float  hs = 1;
  public static float  ms = 1;
  public static float  wd = 0;
  public static float  hd = 0;
  public static float dheight;
  public static float dwidth;
  /**
   * The ratio of actual pixels to the reference size. dXAdj and dYAdj are the margins that center
   * the scaled layout when the aspect ratio does not match.
   */
  public static float dScaleDeviceX;
  public static float dScaleDeviceY;
  public static float dScaleX;
  public static float dScaleY;
  public static float dXPan;
  public static float dYPan;
  public static float dXAdj;
  public static float dYAdj;
  static float adh=0;

  /**
   * The last touch point, in the same units as drawing coordinates before the dScale scaling.
   */
  private static float sx;
  private static float sy;

  /**
   * Each flag marks which bar is being dragged: it is set on a press that hits that bar and
   * cleared on release.
   */
  private static boolean lalpha;
  private static boolean lzoom;
  private static boolean lspeed;
  private static boolean lscangle;
  private static boolean lscrotangle;
  private static boolean lshR;
  private static boolean lshG;
  private static boolean lshB;
  private static boolean lswipe;
  private static float buSwipeCtr = 0;
  private static float buSwipePrev = -1;
  public static boolean activeforcurrentapp;

  /**
   * The alpha of the dark inner panel rectangle.
   */
  private static int backgAlpha=100;    // alpha for dark background
  private static int ibualpha;
  /**
   * The upper fade level chosen by blev: 0 gives 242, 1 gives 229 and 2 gives 204.
   */
  private static int maxbualpha=255;
  public static int defbualpha=179;  // default alpha level

  private static boolean themeTabButt=false,prefTabButt=false,helpTabButt=false,aboutTabButt=false;
  /**
   * -1 means no tab has been selected yet, so no panel is drawn.
   */
  private static int activeTab=-1;
  /**
   * tabUp is the slide direction (true means toward closed), tabPos the slide position from 0 to
   * 1, and tabSpeed the step per 50 ms tick.
   */
  private static boolean tabUp=true;
  public static float tabPos=0;
  public static double tabSpeed=0.08;
  public static boolean animatetab=true;

  /**
   * Press flags set on ACTION_DOWN and consumed on ACTION_UP.
   */
  private static boolean defbuttdn=false,setbuttdn=false,hrsbuttdn=false,locbuttdn=false,onoffbuttdn=false, addapbuttdn = false,
                         pc5buttdn=false,pc10buttdn=false,pc20buttdn=false,animbuttdn=false,helpbuttdn=false,othpbuttdn=false,
                         discbuttdn=false,sharebuttdn=false,morebuttdn=false,detailsbuttdn=false;
  public static int blev=1;
  public static boolean hueLockMode=false;
  public static String currBannStr;
  public static float scx=0,scy=0,currrot = 0;
  public static Context context;
  public static ActivityManager am;
  /**
   * The base screen size that all design coordinates refer to.
   */
  float baseWOld=576,baseHOld=960;			// screen size for original data
  AdView adView;

  /**
   * Shows a toast, lets commonStuff prepare to exit, and stops both loops. The pending ticks are
   * removed before the fields are nulled, because each handleMessage reschedules itself through
   * those fields.
   */
  @Override protected void onDestroy()
  { super.onDestroy();
    Toast toastMessage = Toast.makeText(getApplicationContext() , "Set Wallpaper", Toast.LENGTH_LONG);
		toastMessage.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toastMessage.show();

    commonStuff.preparetoexit(this);
    mTabAnimatorHandler.removeMessages(0);
    mTabAnimatorHandler = null;
    mAnimatrixHandler.removeMessages(0);
    mAnimatrixHandler = null;
    adView.destroy();
  }
  /**  Called when the activity is first created. */
  @Override public void onCreate(Bundle icicle)
  { super.onCreate(icicle);
    // Runs before the view is built; the LLView constructor reads commonStuff.dwidthOld and
    // dheightOld.
    commonStuff.init(this);
    prevtime = -1;
    periodD.smoothdInit();
    // Window features have to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    mDisplay = mWindowManager.getDefaultDisplay();
	// A vertical layout with the banner on top and the drawing view below it.
	LinearLayout linLay = new LinearLayout(this);
	linLay.setOrientation(LinearLayout.VERTICAL);
	linLay.setMeasureWithLargestChildEnabled(true);
	mView = new LLView(this, null);
	adh = 0;
    // Initializes the mobile ads library before the banner is created and loaded; the completion
    // callback does nothing.
    MobileAds.initialize(this, new OnInitializationCompleteListener()
    {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus)
        {

        }
    });
    adView = new AdView(this);
    adView.setAdSize( AdSize.BANNER);
    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    AdRequest adRequest = new AdRequest.Builder().build();
	linLay.addView(adView);
	linLay.setMeasureWithLargestChildEnabled(true);
	 
 	linLay.addView(mView);
	adView.loadAd(adRequest);
    setContentView(linLay);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

  	// Starts the tab and preview animation loops.
  	mTabAnimatorHandler.sleep();
  	mAnimatrixHandler.sleep();

      // Tab, button and logo images are decoded as RGB_565 and scaled to design sizes further
      // down.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inDither = true;
      options.inPreferredConfig = Bitmap.Config.RGB_565;	//define options
      mTab = BitmapFactory.decodeResource(getResources(), R.drawable.tabh02, options);
      mButton = BitmapFactory.decodeResource(getResources(), R.drawable.button2, options);
      mButtonB = BitmapFactory.decodeResource(getResources(), R.drawable.button2b, options);
      mlslogo60 = BitmapFactory.decodeResource(getResources(), R.drawable.icon, options);
    float xscale,yscale;
    // Landscape bases ms on the reference height and shifts the panel right with wd 275; portrait
    // uses ms = hs and wd -2. For example, portrait with a 720x1280 reference gives ws 1.25 and ms
    // 1.333, so the bars are 480 wide and 32 high, starting at x 77.3.
    int disp_rotation=mDisplay.getOrientation();
    if(disp_rotation == Surface.ROTATION_90 || disp_rotation == Surface.ROTATION_270)
    { ws=commonStuff.dheightOld/baseHOld; hs=commonStuff.dwidthOld/baseWOld;
      ms=0.93f*ws; xscale=360*ms; yscale=24*ms;
      wd=275;
      adh=adView.getHeight();
      adh=adh/ms;
      hd=-120-adh;
      handleBars.init(xscale,yscale, (wd+60)*ms );
    }
    else
    { ws=commonStuff.dwidthOld/baseWOld; hs=commonStuff.dheightOld/baseHOld;
      ms=hs; xscale=360*ms; yscale=24*ms;
      wd=-2;
      adh=adView.getHeight();
      adh=adh/ms;
      hd=-70-adh;
      handleBars.init(xscale,yscale, (wd+60)*ms );
    }
  	
  	// Scales the bitmaps to their design sizes times ms. The 96-unit tab width matches the 96-unit
  	// header slots.
  	mTab = Bitmap.createScaledBitmap(mTab, (int)(96*ms), (int)(22*ms), true);
    mButton = Bitmap.createScaledBitmap(mButton, (int)(98*ms), (int)(20*ms), true);
    mButtonB = Bitmap.createScaledBitmap(mButtonB, (int)(98*ms), (int)(20*ms), true);
    mlslogo60 = Bitmap.createScaledBitmap(mlslogo60, (int)(60*ms), (int)(60*ms), true);
	// These fields are static and keep the values of any earlier instance, so every creation
	// starts with the panel closed and nothing pressed.
	tabUp=true;
	tabPos=0;
	themeTabButt=false;prefTabButt=false;helpTabButt=false;aboutTabButt=false;
  	defbuttdn=false;setbuttdn=false;hrsbuttdn=false;locbuttdn=false;onoffbuttdn=false;addapbuttdn=false;
  	pc5buttdn=false;pc10buttdn=false;pc20buttdn=false;animbuttdn=false;helpbuttdn=false;othpbuttdn=false;
  	discbuttdn=false;sharebuttdn=false;morebuttdn=false; detailsbuttdn=false ;
  	activeTab=-1;

    // Restores maxbualpha from the saved fade level, matching the values set by the fade-level
    // buttons.
    switch(blev)
    { case 0:   maxbualpha = 242;
        break;
      case 1:   maxbualpha = 229;
        break;
      case 2:  maxbualpha = 204;
        break;
    }
    // Keeps tabSpeed consistent with the saved animation choice.
    if(animatetab) tabSpeed=0.25; else tabSpeed=150;

  	testi=0;
    dwidth=getResources().getDisplayMetrics().widthPixels;
    dheight=getResources().getDisplayMetrics().heightPixels;
    float standw=commonStuff.dwidthOld,standh=commonStuff.dheightOld;
    // In landscape the reference width and height are swapped, so the ratios compare like sides.
    if(dheight > dwidth) ; else { standw=commonStuff.dheightOld; standh=commonStuff.dwidthOld; }		// swap width and height if landscape
    dScaleDeviceX=dwidth/standw;
    dScaleDeviceY=dheight/standh;
    dYAdj=0;
    dXAdj=0;
    // Screens wider than 1.80 take the X scale from the height and center the layout horizontally;
    // screens narrower than 1.68 take the Y scale from the width and center it vertically. For
    // example, 2400x1080 against a 1280x720 reference gives dScaleDeviceX 1.5 and dXAdj 240.
    // Portrait, 1080x1920 against 720x1280, gives dScaleDeviceY 1.5 and dYAdj 0.
    if((dwidth/dheight) > 1.80)
    { dScaleDeviceX=(dheight*standw/standh)/standw;
      dXAdj=(dwidth-(dheight*standw/standh))/2;
    }
    else if((dwidth/dheight) < 1.68)
    { dScaleDeviceY=(dwidth*standh/standw)/standh;
      dYAdj=(dheight-(dwidth*standh/standw))/2;
    }
    // The final scale equals the device scale, and the pan equals the centering margins.
    dScaleY=(float)(dScaleDeviceY*1.0);
    dScaleX=(float)(dScaleDeviceX*1.0);
    dYPan=(float)((0.0)*dScaleDeviceY+dYAdj);
    dXPan=(float)((0.0)*dScaleDeviceX+dXAdj);
  }

  /**
   * Closes the activity whenever it is paused. Writes the alpha and speeds back to commonStuff,
   * re-enables wallpaper drawing and returns to a 1000 ms update interval.
   */
  @Override protected void onPause()
  { super.onPause();
    finishAffinity();
    commonStuff.shalpha = buAlpha;
    commonStuff.rotspeed = (float) (((buSpeed-127)/127.0)*10);
    commonStuff.scspeed = (float) (((buSpeed-127)/127.0)*220);
    commonStuff.llDisabled=false;				// enable background wallpaper draws
    commonStuff.updateInterval = 1000;
    commonStuff.preparetoexit(this);
  }

  @Override protected void onResume()
  { super.onResume();

    // Converts the stored settings back into bar positions, roughly inverting the touch formulas.
    buAlpha=commonStuff.shalpha;
    // Zoom above 1 maps to (z-1)*64+127, so 3 gives 255 and 2 gives 191. Zoom up to 1 maps to
    // (z-0.3)*181.43, which is 127/0.7, so 1 gives 127 and 0.3 gives 0.
    if(commonStuff.zoomscale > 1)
    buZoom=(int)((((double)(commonStuff.zoomscale-1))*64)+127);
    else buZoom=(int)((commonStuff.zoomscale-0.3)*181.42857142857144);
    // rotspeed 10 gives 254, and 0 gives 127.
    buSpeed=(int)(127+(commonStuff.rotspeed/10.0)*127);		//set speed based on variable from common
    // An angle of 90 gives 190.5, which truncates to 190.
    buScangle=(int)((commonStuff.scangle/180.0)*127+127);
    buScrotangle=(int)((commonStuff.scrotangle/180.0)*127+127);
    buShR=commonStuff.shR;
    buShG=commonStuff.shG;
    buShB=commonStuff.shB;

    // Wallpaper drawing stays off while this screen is open, and updates run every 50 ms.
    commonStuff.llDisabled = true;			//disable background wallpaper draws
    commonStuff.updateInterval = 50;
    // Clears the drag and swipe state, so a gesture interrupted by a pause does not keep dragging
    // after the screen resumes.
    lalpha=false;
    lzoom=false;
    lspeed=false;
    lscangle=false;
    lscrotangle=false;
	lshR=false;
	lshG=false;
	lshB=false;

	lswipe = false;
	buSwipeCtr = 0;
	buSwipePrev = -1;

	return;
  }



}
