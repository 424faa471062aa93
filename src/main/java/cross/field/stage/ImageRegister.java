/*
 * Loads the twenty drawables in IMAGES once and in order, so index i of getImage is image i. Each
 * drawable is mutated, so the bounds or alpha set on it do not change other users of the same
 * resource.
 */
package cross.field.stage;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cross.field.MeteorBreaker.R;

/**
 * The images that Graphics draws, indexed by number: 0 field, 1 ship, 2 meteor; 1 to 4 player
 * frames, 5 block, 6 and 7 button backgrounds, 8 spare, 9 title logo, 10 to 19 the digits 0 to 9.
 */
public class ImageRegister {
	private static final int[] IMAGES = {
			R.drawable.image00, R.drawable.image01, R.drawable.image02, R.drawable.image03,
			R.drawable.image04, R.drawable.image05, R.drawable.image06, R.drawable.image07,
			R.drawable.image08, R.drawable.image09, R.drawable.image10, R.drawable.image11,
			R.drawable.image12, R.drawable.image13, R.drawable.image14, R.drawable.image15,
			R.drawable.image16, R.drawable.image17, R.drawable.image18, R.drawable.image19 };

	private Drawable[] image;

	public ImageRegister(Context context) {
		image = new Drawable[IMAGES.length];
		for (int i = 0; i < IMAGES.length; i++) {
			image[i] = context.getResources().getDrawable(IMAGES[i]).mutate();
		}
	}

	/**
	 * Returns the array itself rather than a copy, so bounds set while drawing can be read back by
	 * callers such as the tests.
	 */
	public Drawable[] getImage() {
		return image;
	}
}
