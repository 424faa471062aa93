package cross.field.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.games.shootObject.Enemy;
import com.games.shootObject.Field01;
import com.games.shootObject.Player;

import cross.field.MeteorBreaker.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StageActivityTest.CanvasSurfaceView.class)
public class StageActivityTest {
	/** The host's side of the surface: its holder hands out a canvas, as a device's does. */
	@Implements(SurfaceView.class)
	public static class CanvasSurfaceView extends ShadowSurfaceView {
		static volatile Canvas canvas;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
			}
		};

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		public FakeSurfaceHolder getFakeSurfaceHolder() {
			return holder;
		}
	}

	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE);

	static Object get(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/** One frame of StageView.run(). */
	private static void frame(StageView view) throws Exception {
		view.draw();
		view.update();
		view.scene();
		set(view, "count", (Integer) get(view, "count") + 1);
	}

	private static String panel() {
		return shadowOf(CanvasSurfaceView.canvas).getDrawnTextEvent(0).text;
	}

	private static void touch(StageActivity activity, int action, float x) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 410, 0));
	}

	@Test
	public void theSurfaceStartsTheLoopAndTheShipSteersAndBreaksMeteors() throws Exception {
		StageActivity activity = Robolectric.buildActivity(StageActivity.class).setup().get();
		StageView view = activity.getLayout().getView();
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceView);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
		Thread loop = (Thread) get(view, "thread");
		Field01 field = (Field01) get(view, "main_field");
		boolean fell = false;
		for (long end = System.currentTimeMillis() + 20000; !fell && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			try {
				for (Enemy e : new ArrayList<Enemy>(field.getEnemys())) fell |= e.getImagey() > field.getImagey();
			} catch (RuntimeException changedMeanwhile) {
			}
		}
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceDestroyed(holder);
		assertTrue("a meteor came in and fell", fell);
		assertFalse("the loop has stopped drawing when the surface is gone", loop.isAlive());

		view.init();
		Player ship = (Player) get(view, "player");
		field = (Field01) get(view, "main_field");
		float x = ship.getx();
		touch(activity, MotionEvent.ACTION_DOWN, 40);
		frame(view);
		assertTrue(ship.getx() < x);
		touch(activity, MotionEvent.ACTION_UP, 40);
		touch(activity, MotionEvent.ACTION_DOWN, 280);
		frame(view);
		frame(view);
		assertTrue(ship.getx() > x);
		touch(activity, MotionEvent.ACTION_UP, 280);

		set(view, "nbSt", 0);
		Enemy meteor = new Enemy(ship.getx(), ship.getImagey() - 80, 20, 20);
		field.getEnemys().add(meteor);
		for (int i = 0; i < 30 && field.getEnemys().contains(meteor); i++) frame(view);
		assertFalse("the bullets broke the meteor", field.getEnemys().contains(meteor));
		assertEquals(1, get(view, "nbSt"));
		frame(view);
		assertEquals("SCORE 1", panel());
	}

	private void gameOver(int score) throws Exception {
		StageActivity activity = Robolectric.buildActivity(StageActivity.class).setup().get();
		StageView view = activity.getLayout().getView();
		Player ship = (Player) get(view, "player");
		set(view, "nbSt", score);
		((Field01) get(view, "main_field")).getEnemys2().add(new Enemy(ship.getx(), ship.getImagey(), 10, 10));
		frame(view);
		assertFalse(ship.shooting);
		assertFalse(activity.isFinishing());
		frame(view);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMeteorOnTheShipRecordsTheScoreAndEndsTheStage() throws Exception {
		long today = System.currentTimeMillis() / 86400000L;
		gameOver(50);
		assertTrue(pref.getBoolean("Best.Flag", false));
		assertEquals(50, pref.getInt("Daily.Record", 0));
		assertEquals(today, pref.getLong("Daily.Time", 0));

		gameOver(20);
		assertFalse(pref.getBoolean("Best.Flag", true));
		assertFalse(pref.getBoolean("Daily.Flag", true));
		assertEquals(50, pref.getLong("Score0", 0));
		assertEquals(20, pref.getLong("Score1", 0));

		pref.edit().putLong("Daily.Time", today - 1).commit();
		gameOver(30);
		assertTrue(pref.getBoolean("Daily.Flag", false));
		assertEquals(30, pref.getInt("Daily.Record", 0));
		assertEquals(today, pref.getLong("Daily.Time", 0));

		gameOver(40);
		assertTrue(pref.getBoolean("Daily.Flag", false));
		assertEquals(40, pref.getInt("Daily.Record", 0));
		assertEquals(30, pref.getLong("Score2", 0));
		assertEquals(20, pref.getLong("Score3", 0));

		pref.edit().remove("Daily.Time").commit();
		gameOver(10);
		assertTrue("the first daily record", pref.getBoolean("Daily.Flag", false));
		assertEquals(10, pref.getInt("Daily.Record", 0));
	}

	@Test
	public void backFinishesTheStage() {
		StageActivity activity = Robolectric.buildActivity(StageActivity.class).setup().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
