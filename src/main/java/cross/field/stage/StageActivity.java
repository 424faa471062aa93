/*
 * StageActivity hosts the stage screen: onCreate goes fullscreen without a title, measures the
 * display and its reference ratios, inflates R.layout.stage and then builds a StageLayout, which
 * reads those ratios back from this activity. Every touch is forwarded to the layout's view before
 * the default handling, and a back-key press finishes the activity.
 */
package cross.field.stage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cross.field.MeteorBreaker.R;

public class StageActivity extends Activity {
	//public static final
	//XPERIA
	public static final float XPERIA_HEIGHT = 854;
	public static final float XPERIA_WIDTH = 480;

	//valuable
	private int disp_width;
	private int disp_height;
	private float ratio_width;
	private float ratio_height;
	private StageLayout layout;

	//method
	public void getDisplaySize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		this.setDispWidth(disp.getWidth());
		this.setDispHeight(disp.getHeight());
	}//DISPLAYSIZE

	public void getDisplayRatio() {
		this.getDisplaySize();
		// An int divided by the float constant gives a float ratio; example 720/480 = 1.5.
		this.setRatioWidth(this.getDispWidth() / StageActivity.XPERIA_WIDTH);
		this.setRatioHeight(this.getDispHeight() / StageActivity.XPERIA_HEIGHT);
	}//DISPLAYRATIO

	//STANDARD
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getDisplaySize();
		// Both steps must run before StageLayout is built, because its constructor scales by
		// getRatioWidth and getRatioHeight.
		this.getDisplayRatio();

		// StageLayout finds its views by id, so the content view has to be set first.
		setContentView(R.layout.stage);
		layout = new StageLayout(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwarded for every action, not only ACTION_DOWN; the switch below does nothing.
		layout.getView().touchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//Back
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					// The activity finishes on key down, and the event still goes to the
					// superclass afterward.
					this.finish();
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	//set  get
	public void setDispWidth(int disp_width) {
		this.disp_width = disp_width;
	}

	public int getDispWidth() {
		return disp_width;
	}

	public void setDispHeight(int disp_height) {
		this.disp_height = disp_height;
	}

	public int getDispHeight() {
		return disp_height;
	}

	public void setRatioWidth(float ratio_width) {
		this.ratio_width = ratio_width;
	}

	public float getRatioWidth() {
		return ratio_width;
	}

	public void setRatioHeight(float ratio_height) {
		this.ratio_height = ratio_height;
	}

	public float getRatioHeight() {
		return ratio_height;
	}

	public void setLayout(StageLayout layout) {
		this.layout = layout;
	}

	public StageLayout getLayout() {
		return this.layout;
	}
}
