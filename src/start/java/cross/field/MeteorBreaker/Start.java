/*
 * Boots the app without naming its main activity: the package manager's launch intent supplies the
 * class. The activity is then taken through its full startup lifecycle. The window's decor view is
 * walked depth-first to print every visible TextView, then drawn into a bitmap. Native graphics
 * mode makes that drawing produce real pixels.
 */
package cross.field.MeteorBreaker;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app here. Like a phone's launcher it resolves the manifest's
 * launcher intent and opens that activity, then prints what the screen shows and saves a picture
 * of it as target/title-screen.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Returns null when no activity declares the launcher category, and the assertion turns
		// that into a clear failure.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity in the manifest", launch);
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, post-create, resume and makes the activity visible, so the
		// views are laid out and have sizes.
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + main.getName() + "; the screen shows:");
		print(screen);
		// createBitmap throws if the width or height is zero, which happens when the window was
		// never laid out.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/title-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			int[] at = new int[2];
			// Fills at with the view's left and top in window coordinates.
			view.getLocationInWindow(at);
			System.out.println("  " + view.getClass().getSimpleName() + " at (" + at[0] + ", " + at[1] + ") "
					+ view.getWidth() + "x" + view.getHeight() + ": \"" + ((TextView) view).getText() + "\"");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
