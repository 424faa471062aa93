/*
 * Graphics wraps a SurfaceHolder and an array of Drawables to give the game simple drawing calls
 * on a locked Canvas, plus screen metrics. The constructor reads the display size, derives a play
 * area of full width and 80% of height, and computes scale ratios against the XPERIA_WIDTH and
 * XPERIA_HEIGHT constants; other classes multiply their layout numbers by these ratios. The draw
 * methods write to the canvas field that lock() assigns, so a frame is lock(), then draws, then
 * unlock(). Images are addressed by index into the array from ImageRegister; the surface callbacks
 * and run() do nothing.
 */
package cross.field.stage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public class Graphics extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	//static
	public static final float GAME_RATIO_HEGHT = 0.80f;
	public static final float GAME_RATIO_WIDTH = 1.00f;
	public static final float XPERIA_HEIGHT = 854.0f;
	public static final float XPERIA_WIDTH = 480.0f;

	//valuable
	public Canvas canvas;
	private Context context;
	private Paint paint;
	private Drawable[] image;
	private SurfaceHolder holder;
	private float disp_width;
	private float disp_height;
	private float ratio_width;
	private float ratio_height;
	private float game_width;
	private float game_height;

	//method
	public Graphics(SurfaceHolder holder, Context context) {
		super(context);
		this.context = context;
		this.holder = holder;
		paint = new Paint();
		paint.setAntiAlias(true);
		// Image numbers passed by callers are positions in this array; an index past its end
		// throws ArrayIndexOutOfBoundsException.
		image = new ImageRegister(context).getImage();
		this.getDisplaySize();
		this.getGameSize();
		// getGameSize reads the size stored by getDisplaySize, so it must follow it;
		// getDisplayRatio re-reads the display itself.
		this.getDisplayRatio();
	}

	public void getDisplaySize() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		this.setDispWidth(disp.getWidth());
		this.setDispHeight(disp.getHeight());
	}

	public void getGameSize() {
		// Example: a 720x1280 display yields a 720x1024 game area.
		this.setGameWidth(this.getDispWidth() * GAME_RATIO_WIDTH);
		this.setGameHeight(this.getDispHeight() * GAME_RATIO_HEGHT);
	}

	public void getDisplayRatio() {
		this.getDisplaySize();
		// Example: a 720-wide display gives 720/480 = 1.5, so a 160 px layout value becomes 240.
		this.setRatioWidth(this.getDispWidth() / Graphics.XPERIA_WIDTH);
		this.setRatioHeight(this.getDispHeight() / Graphics.XPERIA_HEIGHT);
	}

	public void drawImage(int image_No, int start_x, int start_y, int width, int height) {
		image[image_No].setBounds(start_x, start_y, start_x + width, start_y + height);
		image[image_No].draw(canvas);
	}

	/**
	 * The alpha stays set on the Drawable after drawing, so a later drawImage of the same index
	 * reuses this transmittance (0 to 255).
	 */
	public void drawAlpha(int image_No, int start_x, int start_y, int width, int height, int transmittance) {
		image[image_No].setBounds(start_x, start_y, start_x + width, start_y + height);
		image[image_No].setAlpha(transmittance);
		image[image_No].draw(canvas);
	}

	/**
	 * Sets the alpha of every image at once; it persists until drawAlpha or another fade changes
	 * it.
	 */
	public void fade(int transmittance) {
		for (int i = 0; i < image.length; i++) {
			image[i].setAlpha(transmittance);
		}
	}

	/**
	 * start_y is the text baseline, as Canvas.drawText uses it, not the top edge.
	 */
	public void drawString(String string, int start_x, int start_y, int fontsize, int color) {
		paint.setTextSize(fontsize);
		paint.setColor(color);
		canvas.drawText(string, start_x, start_y, paint);
	}

	public void drawSquare(int start_x, int start_y, int width, int height, int color, boolean fill) {
		paint.setColor(color);
		if (fill == true)
			paint.setStyle(Paint.Style.FILL);
		else
			paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(new RectF(start_x, start_y, start_x + width, start_y + height), paint);
	}

	public void drawRoundedSquare(int start_x, int start_y, int width, int height, float angle, int color, boolean fill) {
		paint.setColor(color);
		if (fill == true)
			paint.setStyle(Paint.Style.FILL);
		else
			paint.setStyle(Paint.Style.STROKE);
		// angle is used as both the x and the y corner radius.
		canvas.drawRoundRect(new RectF(start_x, start_y, start_x + width, start_y + height), angle, angle, paint);
	}

	public void lock() {
		// Must be paired with unlock() each frame; the canvas obtained here is the one every draw
		// method writes to.
		canvas = holder.lockCanvas();
	}

	public void unlock() {
		// Posts the drawn frame to the screen and releases the lock taken in lock().
		holder.unlockCanvasAndPost(canvas);
	}

	public void setcolor(int color) {
		paint.setColor(color);
	}

	public void setfontsize(int fontsize) {
		paint.setTextSize(fontsize);
	}

	public int stringwidth(String string) {
		// Width in pixels of the text at the paint's current font size, truncated to int.
		return (int) paint.measureText(string);
	}

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	public void surfaceCreated(SurfaceHolder arg0) {
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	public void run() {
	}

	public void setDispWidth(float disp_width) {
		this.disp_width = disp_width;
	}

	public float getDispWidth() {
		return disp_width;
	}

	public void setDispHeight(float disp_height) {
		this.disp_height = disp_height;
	}

	public float getDispHeight() {
		return disp_height;
	}//HEIGTH

	public void setRatioWidth(float ratio_width) {
		this.ratio_width = ratio_width;
	}

	public float getRatioWidth() {
		return ratio_width;
	}//RATIO_WIDTH

	public void setRatioHeight(float ratio_height) {
		this.ratio_height = ratio_height;
	}

	public float getRatioHeight() {
		return ratio_height;
	}//RATIO_HEIGHT

	public void setGameWidth(float game_width) {
		this.game_width = game_width;
	}

	public float getGameWidth() {
		return game_width;
	}//GAME_WIDTH

	public void setGameHeight(float game_height) {
		this.game_height = game_height;
	}

	public float getGameHeight() {
		return game_height;
	}//GAME_HEIGHT
}
