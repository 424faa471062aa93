/*
 * StageLayout places the two containers of R.layout.stage at absolute pixel positions: the surface
 * container takes the top 768 reference units and the ADLANTIS container the 85 below it, both
 * scaled by the activity's ratios. It also wraps the layout's SurfaceView in a StageView, which
 * the activity reaches through getView() to pass touches.
 */
package cross.field.stage;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import cross.field.MeteorBreaker.R;

public class StageLayout {
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	public static final int VIEW_X = 0;
	public static final int VIEW_Y = 0;
	public static final int VIEW_WIDTH = 480;
	public static final int VIEW_HEIGHT = 768;
	public static final int ADLANTIS_X = 0;
	public static final int ADLANTIS_Y = 768;
	public static final int ADLANTIS_WIDTH = 480;
	public static final int ADLANTIS_HEIGHT = 85;

	private StageActivity activity;
	private int view_x = VIEW_X;
	private int view_y = VIEW_Y;
	private int view_width = VIEW_WIDTH;
	private int view_height = VIEW_HEIGHT;
	private int adlantis_x = ADLANTIS_X;
	private int adlantis_y = ADLANTIS_Y;
	private int adlantis_width = ADLANTIS_WIDTH;
	private int adlantis_height = ADLANTIS_HEIGHT;

	private StageView view;

	public StageLayout(Context context) {
		// The context must be a StageActivity whose ratios are already computed; with ratios still
		// at zero every size here would scale to zero.
		this.activity = (StageActivity) context;
		// The compound assignment multiplies by a float and truncates back to int; example ratio
		// 1.5 gives a height of 768*1.5 = 1152.
		this.view_x *= activity.getRatioWidth();
		this.view_y *= activity.getRatioHeight();
		this.view_width *= activity.getRatioWidth();
		this.view_height *= activity.getRatioHeight();
		LinearLayout lnearLayout_surfaceView = (LinearLayout) this.activity.findViewById(R.id.lnearLayout_surfaceView);
		// AbsoluteLayout.LayoutParams takes width, height, x and y in that order.
		lnearLayout_surfaceView.setLayoutParams(new AbsoluteLayout.LayoutParams(view_width, view_height, view_x, view_y));
		SurfaceView sv = (SurfaceView) activity.findViewById(R.id.surfaceView);
		// The view is created after the surface container is sized.
		this.setView(new StageView(activity, sv));
		this.adlantis_x *= activity.getRatioWidth();
		this.adlantis_y *= activity.getRatioHeight();
		this.adlantis_width *= activity.getRatioWidth();
		this.adlantis_height *= activity.getRatioHeight();
		LinearLayout adlantis = (LinearLayout) this.activity.findViewById(R.id.linearLayout_Adlantis);
		adlantis.setLayoutParams(new AbsoluteLayout.LayoutParams(adlantis_width, adlantis_height, adlantis_x, adlantis_y));
	}

	public void setView(StageView view) {
		this.view = view;
	}

	public StageView getView() {
		return this.view;
	}
}
