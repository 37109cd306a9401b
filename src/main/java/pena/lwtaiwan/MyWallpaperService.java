/*
 * Runs an Android live wallpaper that fills the screen with a repeating, staggered pattern built
 * from one drawable, and can scroll or rotate it. The engine constructor builds the tile bitmap
 * and its repeating shader. It then computes static scale and pan values that letterbox a
 * reference layout of commonStuff.dwidthOld by commonStuff.dheightOld onto the real display. A
 * Handler loop runs draw, which paints the commonStuff background colour and fills the canvas
 * through the shader, using a matrix built from commonStuff's zoom, angle and mode; it then
 * measures the frame period and reposts itself while visible. The static timing fields are shared
 * by every engine and are reset on construction, visibility change and surface change.
 */
package pena.lwtaiwan;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class MyWallpaperService extends WallpaperService {

	/**
	 * Implement the engine.
	 */
	@Override
	public Engine onCreateEngine() {
		// Each call returns a new engine, and every engine constructor resets the static timing
		// fields below, so creating one restarts throttling for all engines.
		return new MyWallpaperEngine();
	}

	/**
	 * These fields are static and shared by every engine. framedelayMs is the Handler delay
	 * between frames. prevtime is the nanoTime of the last measured frame, with -1 meaning none
	 * yet. periodD smooths measured periods, and throttlefac is the smoothed period divided by
	 * commonStuff.delaym.
	 */
	static int framedelayMs =10;
	static long prevtime=-1;
	static commonStuff.smoothd periodD =new commonStuff.smoothd(5);
	static float throttlefac = 1.0f;

	/**
	 * Display size in pixels and the scale and pan that draw applies before painting, all set by
	 * the engine constructor. dScaleX/dScaleY and dXPan/dYPan end up equal to dScaleDevice* and
	 * d*Adj, because the code multiplies by 1.0 and adds 0.0.
	 */
	public static float dwidth;
	public static float dheight;
	public static float dScaleDeviceX;
	public static float dScaleDeviceY;
	public static float dScaleX;
	public static float dScaleY;
	public static float dXAdj;
	public static float dYAdj;
	public static float dXPan;
	public static float dYPan;

	
	
	private class MyWallpaperEngine extends Engine {

		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

	    private Paint paint = new Paint();
	    private List<MyPoint> circles;

	    
	    private int width;
	    int height;

	    public  Bitmap mCFib;

	    /**
	     * Repeats mCFib in both directions; draw rewrites its local matrix every frame.
	     */
	    Shader mShader2;

	    /**
	     * Half of mCFib's height and width; draw subtracts these so that zoom and rotation pivot
	     * on the tile centre.
	     */
	    int bmhdiv2;
	    


    	private Paint mLoadPaint;
	    int bmwdiv2=0;
	    


	    float testwidth;
	    
	    /**
	     * ws and hs compare the reference layout with baseWOld/baseHOld; ms scales the upward
	     * shift of the pattern centre (38 units) in draw.
	     */
	    float ws = 1;
	    float hs = 1;
	    float ms = 1;

	    
	    /**
	     * Pattern scroll offset, accumulated only in mode 1 and zeroed in modes 0 and 2.
	     */
	    float scx=0;
	    float scy=0;
	    
	    /**
	     * Rotation in degrees (as Matrix.postRotate takes), accumulated only in mode 2.
	     */
	    float currrot=0;

	    float stwidth;
	    float stheight;
	    
	    float baseWOld = 576;
	    float baseHOld = 960;
	    
	    WindowManager mWindowManager;
	    Display mDisplay;
	    
	    public MyWallpaperEngine() {
			commonStuff.init(MyWallpaperService.this);
	    			    	
			framedelayMs = 10;
			prevtime=-1;
			periodD.smoothdInit();
			throttlefac = 1;

	    	
	        touchEnabled = true;
			
	    	circles = new ArrayList<>();
	        paint.setAntiAlias(true);
	        paint.setColor(Color.WHITE);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeJoin(Paint.Join.ROUND);
	        paint.setStrokeWidth(10);
			// The Handler was created on this thread, so the posted draw runs on this thread's
			// looper after the constructor returns, by which time mShader2 and mLoadPaint exist.
			handler.post(drawRunner);

			
			stwidth = commonStuff.dwidthOld;
			stheight = commonStuff.dheightOld;
			
			// Must run before the shader is created, because it allocates mCFib.
			buildgraphics();
			
		    mShader2 = new BitmapShader(mCFib, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		    
		    bmhdiv2 = mCFib.getHeight()/2;
		    bmwdiv2 = mCFib.getWidth()/2;

	    	mLoadPaint = new Paint();
	        mLoadPaint.setAntiAlias(true);
	        
	        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	        mDisplay = mWindowManager.getDefaultDisplay(); 

	        int orient = mDisplay.getOrientation();
	        // For a rotated display the reference width and height swap roles in ws and hs, and ms
	        // becomes 0.93*ws instead of hs.
	        if (orient==Surface.ROTATION_270 || orient==Surface.ROTATION_90) {
	        	ws = stheight/baseHOld;
	            hs = stwidth/baseWOld;
	            
		        ms = 0.93f*ws;
	        } else {
		        ws = stwidth/baseWOld;
		        hs = stheight/baseHOld;
		        ms = hs;
	        }
	          
	        
		       
	     
	        Resources resources = MyWallpaperService.this.getResources();
	        
	    	dwidth = resources.getDisplayMetrics().widthPixels;
			dheight = resources.getDisplayMetrics().heightPixels;
		          
	    	// Starts in landscape order and switches to portrait order when the display is taller
	    	// than wide, so the base matches the device orientation.
	    	float baseW = stheight;
	    	float baseH = stwidth;

	        if (dheight>dwidth) {
	      	    	baseW = stwidth;
	    		  	    	baseH = stheight;
	    	}
	    	
	    	dScaleDeviceX = dwidth / baseW;
	    	dScaleDeviceY = dheight / baseH;

	    	dYAdj = 0;
	    	dXAdj = 0;
	    	
	    	// Wide screens (aspect over 1.8) fit the height and centre horizontally, and narrow
	    	// ones (under 1.68) fit the width and centre vertically; both give equal X and Y
	    	// scale. For example, with baseW 1080, baseH 1920 and a 1080x2340 display, aspect is
	    	// 0.46, so the fitted height is 1920, dScaleDeviceY is 1 and dYAdj is (2340-1920)/2 =
	    	// 210. Between 1.68 and 1.8 the two scales stay independent.
	    	double aspect = dwidth/dheight;
	    	if (aspect > 1.8) {
	    		dXAdj = (dheight*baseW)/baseH;
		    	dScaleDeviceX = dXAdj / baseW;
	    		dXAdj = (dwidth-dXAdj) / 2;
	    	} else if (aspect < 1.68) {
	    		dYAdj = (dwidth*baseH)/baseW;
	    		dScaleDeviceY = dYAdj/baseH;
	    		dYAdj = (dheight-dYAdj) / 2;
	    	}
	    	
	    	
	    	dScaleY = (float) (dScaleDeviceY * 1.0);	    	
	    	dScaleX = (float) (dScaleDeviceX * 1.0); 

	    	dYPan = (float) (dYAdj + dScaleDeviceY * 0.0);	    	
	    	dXPan = (float) (dXAdj + dScaleDeviceX * 0.0); 

	    	
		}
		

	/**
	 * Builds a tile holding the image once in the centre, plus four corner copies offset by half
	 * its width and height. Those copies are clipped at the tile edges, and under REPEAT tiling
	 * their halves join across the seams to form a staggered brick pattern with an adj gap
	 * everywhere. For an 800x400 image, adj is 50 and the tile is 850x900.
	 */
	void buildgraphics(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;	    	
        Bitmap tmpbm;
        
	    tmpbm = BitmapFactory.decodeResource(getResources(), R.drawable.taiwan, options);
	    int w = tmpbm.getWidth();
	    int h = tmpbm.getHeight();
	    // adj is kept even so that adj/2 splits the horizontal gap exactly.
	    int adj = h/8;
	    if (adj%2!=0) {
	    	adj++;
	    }

	    mCFib = Bitmap.createBitmap(w+adj,h+h+adj+adj, Bitmap.Config.ARGB_8888);
	    Canvas tn1 = new Canvas(mCFib );
	    
        tn1.drawARGB(0, 0, 0, 0); 

        Matrix m1 = new Matrix();
        
        // centre tile
        m1.reset();
        // Centres the image: with w 800, h 400 and adj 50 it lands at x 25..825 and y 250..650,
        // centred on the 900-high tile.
        m1.preTranslate(adj/2, h+adj-h/2);
        tn1.drawBitmap(tmpbm, m1, null);
        
        // offset copies above and below so the pattern repeats seamlessly
        m1.reset();
        // Top corners sit at y -h/2, so only their lower halves show (0..200 in the example). The
        // bottom corners at y 3h/2+2adj show only their upper halves (700..900), and the two join
        // when tiles repeat vertically.
        m1.preTranslate(-w/2,h+adj-h/2-adj-h);
        tn1.drawBitmap(tmpbm, m1, null);

        m1.reset();
        m1.preTranslate(w/2+adj,h+adj-h/2-adj-h);
        tn1.drawBitmap(tmpbm, m1, null);

        m1.reset();
        m1.preTranslate(-w/2,h+adj+h/2+adj);
        tn1.drawBitmap(tmpbm, m1, null);

        m1.reset();
        m1.preTranslate(w/2+adj,h+adj+h/2+adj);
        tn1.drawBitmap(tmpbm, m1, null);
      }	

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Timing is reset so that the pause while hidden is not measured as a frame period;
			// the first frame after a change therefore uses throttlefac 1.
			commonStuff.init(MyWallpaperService.this);

			prevtime=-1;
			periodD.smoothdInit();
			throttlefac = 1;
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				// Removing pending runs stops the loop; draw only reposts while visible is true.
				handler.removeCallbacks(drawRunner);
			}
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared before removing callbacks, so a draw already running does not repost after
			// the surface is gone.
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			commonStuff.init(MyWallpaperService.this);

			prevtime=-1;
			periodD.smoothdInit();
			throttlefac = 1;
			// Stores the new surface size and restarts frame timing as in onVisibilityChanged.
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		private boolean touchEnabled;

		private boolean visible = true;


		private int maxNumber;

		/**
		 * Clears the surface to black and draws one circle, of radius 100 at the touch point,
		 * replacing any earlier point. The event is then passed to the base engine.
		 */
		public void onTouchEventOld(MotionEvent event) {
			if (touchEnabled) {
	            float x = event.getX();
	            float y = event.getY();
	             SurfaceHolder holder = getSurfaceHolder();
	            Canvas canvas = null;
	            try {
	                canvas = holder.lockCanvas();
	                if (canvas != null) {
	                	canvas.drawColor(Color.BLACK);
	        			circles.clear();
	                    circles.add(new MyPoint(String.valueOf(circles.size() + 1), x, y));
	                    drawCircles(canvas, circles);
	                }
	            } finally {
	                if (canvas != null) {
	                    holder.unlockCanvasAndPost(canvas);
	                }
	            }
				super.onTouchEvent(event);
			}
		}		
		
		/**
		 * Applies the same timing update as throttleSpeed, then writes the smoothed period,
		 * throttle factor and delay as centred text at fixed canvas positions.
		 */
		void DebugvOld1(Canvas canvas) {
			long currtime = System.nanoTime();
			double exectime = (prevtime > 0 ? currtime - prevtime : 0)/1e6;
			prevtime = currtime;
			double out = 0;
			if (exectime == 0) {throttlefac = 1.0f;} else {
							
			out = periodD.smoothVald(exectime);
			throttlefac = (float)(out / commonStuff.delaym);
			if (throttlefac<1.0) {
				framedelayMs = 23;
			} else {
				framedelayMs = 10;
			}
			}
	    	
			
		    mLoadPaint.setColor(Color.WHITE);
		    mLoadPaint.setTextAlign(Paint.Align.CENTER);
		    mLoadPaint.setTextSize((float) 60);
		    mLoadPaint.setTextSkewX(-0.15f);
		    mLoadPaint.setTextScaleX(0.99f);
			
	        String message = "Period:"+ String.format("%.1f ms", out);		       
		    canvas.drawText(message, 540f, 1150.5f, mLoadPaint);
	        	 message = "Throttle:"+ String.format("%.2f", throttlefac);		       
		    canvas.drawText(message, 540f, 1220.5f, mLoadPaint);

	        	 message = "Delay:"+ framedelayMs;		       
		    canvas.drawText(message, 540f, 1290.5f, mLoadPaint);
		}
		
		/**
		 * Measures the time since the previous call in ms, smooths it and compares it with
		 * commonStuff.delaym. For example, with delaym 16 a smoothed period of 12 gives
		 * throttlefac 0.75, so the next delay becomes 23 ms; a period of 20 gives 1.25 and a delay
		 * of 10 ms. The first call after a reset sees prevtime -1, so exectime is 0 and
		 * throttlefac becomes 1.
		 */
		void throttleSpeed() {
			long currtime = System.nanoTime();
			double exectime = (prevtime > 0 ? currtime - prevtime : 0)/1e6;
			prevtime = currtime;
			double out = 0;
			if (exectime == 0) {throttlefac = 1.0f;} else {
						
			out = periodD.smoothVald(exectime);
			throttlefac = (float)(out / commonStuff.delaym);
			if (throttlefac<1.0) {
				framedelayMs = 23;
			} else {
				framedelayMs = 10;
			}
			}
		}

        /**
         * Draw the current frame, then register to draw the
         * next frame.
         */
        private void draw() {
        	
         	SurfaceHolder holder = getSurfaceHolder();
         	if (holder == null) {  return; } //maybe we arent started yet
            Canvas canvas = null;
         	try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    	canvas.save();
                    	// Applies the letterbox pan and scale, so the rest of the frame is drawn
                    	// in reference-layout units.
                    	canvas.translate(dXPan, dYPan);
                    	canvas.scale(dScaleX, dScaleY);
                    	
                    	
                    	// Because throttlefac is the smoothed period over delaym, delt works out
                    	// to the smoothed period in seconds. This makes scroll and rotation speeds
                    	// per second rather than per frame.
                    	double delt = (double)commonStuff.delaym / 1000 * throttlefac;
                    	switch (commonStuff.dispmode) {
                    		case 0: {
                    			scx=0;
                    			scy=0;
                    		}
                    		break;
                    		case 1: {
                    			scx = (float) (scx + commonStuff.scspeed*delt*Math.cos(Math.toRadians(commonStuff.scangle)));
                    			scy = (float) (scy + commonStuff.scspeed*delt*Math.sin(Math.toRadians(commonStuff.scangle)));
                    			// Offsets are reset to zero once their magnitude passes 100000,
                    			// which keeps them bounded.
                    			if (scx>100000) {scx=0;}
                    			if (scy>100000) {scy=0;}
                    			if (scx<-100000) {scx=0;}
                    			if (scy<-100000) {scy=0;}                			
                    			//will overflow, so reset
                    		}
                    		break;
                    		case 2: {
                    			scx=0;
                    			scy=0;
                    			currrot = (float) (currrot + commonStuff.rotspeed*delt);
                    			if (currrot>100000) {currrot=0;}                			
                    			if (currrot<-100000) {currrot=0;}                			
                    		}
                    		break;                    	
                    	}

                    	canvas.drawRGB(commonStuff.shR, commonStuff.shG, commonStuff.shB);
                        // A larger shalpha makes the pattern more transparent over the solid
                        // background colour; 0 gives an opaque pattern.
                        mLoadPaint.setAlpha(255-commonStuff.shalpha);
                        testwidth =MyWallpaperService.this.getResources().getDisplayMetrics().widthPixels;

                    	// Shaders follow the canvas matrix, so this translation scrolls the
                    	// repeating pattern, not just the fill area.
                    	canvas.translate(scx,scy);
                    	
                    	Matrix m = new Matrix();
             	        // Order matters: the tile centre moves to the origin, then it is scaled
             	        // and rotated about it, then it is moved to its on-screen anchor.
             	        m.setTranslate(-bmwdiv2,-bmhdiv2);
             	        m.postScale(commonStuff.zoomscale, commonStuff.zoomscale);
             	       if (commonStuff.dispmode == 1) {
                           m.postRotate(commonStuff.scrotangle);
                       	} else if (commonStuff.dispmode == 2) {
                   			m.postRotate(currrot);
                       	}

                       // When the real pixel width exceeds the reference width, the anchor uses
                       // that width's centre horizontally and the reference width for the vertical
                       // position. Otherwise it uses the reference centre; both are raised by
                       // 38*ms.
                       if (testwidth>stwidth) {
                       	 m.postTranslate(testwidth/2f , stwidth/2f-38f*ms);
                       } else {
                       	m.postTranslate(stwidth/2f, stheight/2f - 38f*ms);
                       }
             		       
             	       mShader2.setLocalMatrix(m);
             	       mLoadPaint.setShader(mShader2);
             	     
                           // Fills the whole clip with the shader, so tiling covers the screen at
                           // any zoom or rotation.
                           canvas.drawPaint(mLoadPaint);
                           mLoadPaint.setShader(null);    
                                           
                           canvas.translate(-scx,-scy);
                         	
                           // Called once per drawn frame, so the measured period includes both the
                           // drawing and the Handler delay.
                           throttleSpeed();

                           canvas.restore();

                    

                }
            } catch (Exception e) {
            } finally {
                // Make sure we didn't crash and leave the surface in an
                // inconsistent state. If we did, don't leave the lock.
                if (canvas != null && holder != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
		           // Reschedule the next redraw
		           handler.removeCallbacks(drawRunner);
		           // Removing first leaves at most one pending drawRunner, even if
		           // onVisibilityChanged has posted another.
		           if (visible) {
		        	    handler.postDelayed(drawRunner, framedelayMs);
		           }
		   
        }
        
        /**
         * Renders the same frame as draw, but without the letterbox pan and scale and without
         * save/restore. It logs when drawing throws.
         */
        private void drawreal() {
            SurfaceHolder holder = getSurfaceHolder();
         	if (holder == null) {  return; } //maybe we arent started yet
         	
         
         	Canvas canvas = null;
             try {
                 canvas = holder.lockCanvas();
                 if (canvas != null) {
                         	
                     	
                     	double delt = (double)commonStuff.delaym / 1000 * throttlefac;
                     	switch (commonStuff.dispmode) {
                     		case 0: {
                     			scx=0;
                     			scy=0;
                     		}
                     		break;
                     		case 1: {
		                     	scx = (float) (scx + commonStuff.scspeed*delt*Math.cos(Math.toRadians(commonStuff.scangle)));
		                     	scy = (float) (scy + commonStuff.scspeed*delt*Math.sin(Math.toRadians(commonStuff.scangle)));
		                     	if (scx>100000) {scx=0;}
		                     	if (scy>100000) {scy=0;}
		                     	if (scx<-100000) {scx=0;}
		                     	if (scy<-100000) {scy=0;}                			
		                     	//will overflow, so reset
                     		}
                     		break;
                     		case 2: {
	                     		scx=0;
	                     		scy=0;
                     			currrot = (float) (currrot + commonStuff.rotspeed*delt);
	                         	if (currrot>100000) {currrot=0;}                			
	                         	if (currrot<-100000) {currrot=0;}                			
                     		}
                     		break;                    	
                     	}

                     	canvas.drawRGB(commonStuff.shR, commonStuff.shG, commonStuff.shB);
                         mLoadPaint.setAlpha(255-commonStuff.shalpha);
                         testwidth =MyWallpaperService.this.getResources().getDisplayMetrics().widthPixels;

                     	canvas.translate(scx,scy);
                     	
                     	Matrix m = new Matrix();
              	        m.setTranslate(-bmwdiv2,-bmhdiv2);
              	        m.postScale(commonStuff.zoomscale, commonStuff.zoomscale);
              	       if (commonStuff.dispmode == 1) {
                            m.postRotate(commonStuff.scrotangle);
                        } else if (commonStuff.dispmode == 2) {
                   			m.postRotate(currrot);
                        }

                        if (testwidth>stwidth) {
                        	 m.postTranslate(testwidth/2f , stwidth/2f-38f*ms);
                        } else {
                        	m.postTranslate(stwidth/2f, stheight/2f - 38f*ms);
                        }
              		       
              	       mShader2.setLocalMatrix(m);
              	       mLoadPaint.setShader(mShader2);
              	     
                            canvas.drawPaint(mLoadPaint);
                            mLoadPaint.setShader(null);    
                                            
                            canvas.translate(-scx,-scy);
                          	
                            throttleSpeed();


                 }
             } 
             catch (Exception e) {
            
                 Log.i("SFUSA", "Error in canvas");
		     } finally {
		         // Make sure we didn't crash and leave the surface in an
		         // inconsistent state. If we did, don't leave the lock.
		         if (canvas != null && holder != null) {
		             holder.unlockCanvasAndPost(canvas);
		         }
		     }
        
		     // Reschedule the next redraw
		     handler.removeCallbacks(drawRunner);
		     if (visible) {
		  	    handler.postDelayed(drawRunner, framedelayMs);
		     }
        }
 

		/**
		 * Clears to black, then strokes a circle of radius 100 with the white stroke paint at each
		 * point.
		 */
		private void drawCircles(Canvas canvas, List<MyPoint> mCircles) {
			canvas.drawColor(Color.BLACK);
			for(MyPoint p : mCircles){
			canvas.drawCircle(p.x,p.y, 100, paint);
			}
		}
    }

	/**
	 * The body is empty; the engine calls commonStuff.init again on construction, visibility
	 * change and surface change.
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
	    
	}
   

}
