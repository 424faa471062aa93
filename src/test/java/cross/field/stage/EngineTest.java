/*
 * Tests the stage engine classes with a Graphics whose canvas is replaced by an off-screen bitmap.
 * Drawing can then be checked through the bounds it leaves on Graphics' image drawables. Expected
 * values are built from design units times getRatioWidth and getRatioHeight, so they hold on any
 * display size. Randomised shapes are checked over many draws against their allowed ranges.
 */
package cross.field.stage;

import static cross.field.stage.StageActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine classes drawing through Graphics onto a canvas, on the 320 x 470 display. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Graphics g;
	private Drawable[] image;

	@Before
	public void graphics() throws Exception {
		g = new Graphics(new SurfaceView(app).getHolder(), app);
		// The canvas is replaced after construction, so drawing goes to a bitmap instead of the
		// surface.
		g.canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		// Reads Graphics' image array; the assertions rely on drawImage setting the bounds of
		// these drawables.
		image = (Drawable[]) get(g, "image");
	}

	private static MotionEvent event(int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and position matter to
		// the code under test.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void playerManagerFallsJumpsAndKeepsToTheRoofAndTheAdvanceLimit() {
		PlayerManager manager = new PlayerManager(g);
		Player player = manager.getPlayer();
		// After one action from the start, the player sits at design x 80 and y 8, both scaled.
		manager.action();
		assertEquals(8 * g.getRatioHeight(), player.getY(), 0.001);
		assertEquals(80 * g.getRatioWidth(), player.getX(), 0.001);

		// Any touch down switches the player to JUMP.
		manager.touchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
		assertEquals(PlayerManager.JUMP, player.getMode());
		manager.draw();
		// While the player is rising, draw shows image 1.
		assertEquals(1, player.getId());
		manager.action();
		// A jump from y 8 would pass the roof, so the player is held with 30 percent of its height
		// above the top.
		assertEquals("held at the roof", -0.3f * player.getH(), player.getY(), 0.001);
		for (int i = 0; i < 8; i++) manager.action();
		manager.draw();
		// Eight frames later draw has switched to image 2 and given it the player's box as bounds.
		assertEquals(2, player.getId());
		assertEquals(new Rect((int) player.getX(), (int) player.getY(), (int) (player.getX() + player.getW()), (int) (player.getY() + player.getH())), image[2].getBounds());
	}

	@Test
	public void playerManagerLandsOnBumpsAndIsPushedBackByBlocks() {
		PlayerManager manager = new PlayerManager(g);
		Player player = manager.getPlayer();
		float w = player.getW(), h = player.getH();
		player.setX(0);
		ArrayList<BaseObject> blocks = new ArrayList<BaseObject>();
		// A block at x 0, y 200, 100 wide and 50 high, drawn with image 5.
		blocks.add(new BaseObject(g, 5, 0, 200, 100, 50));

		// One pixel into the block's top while moving down: the player lands on top, its speed is
		// zeroed and it shows run frame 3.
		player.setY(200 - h + 1);
		player.setYSpeed(2);
		manager.hitPB(blocks);
		assertEquals("landed", PlayerManager.RUN, player.getMode());
		assertEquals(3, player.getId());
		assertEquals(200 - h, player.getY(), 0.001);
		assertEquals(0, player.getYSpeed(), 0);
		manager.animation();
		manager.animation();
		assertEquals("the run frames alternate", 4, player.getId());

		// At y 100 the player is well above the block and no longer stands on it, so it returns to
		// JUMP.
		player.setYSpeed(8 * g.getRatioHeight());
		player.setY(100);
		manager.hitPB(blocks);
		assertEquals("walked off", PlayerManager.JUMP, player.getMode());

		// The player's hit box starts 0.3 h below its top. Moving up with that edge 1 pixel inside
		// the block's bottom at 250, the player is put back at 250 − 0.3 h.
		player.setY(250 - 0.3f * h - 1);
		player.setYSpeed(-5);
		manager.hitPB(blocks);
		assertEquals("bumped the underside", 250 - 0.3f * h, player.getY(), 0.001);

		player.setY(200 - h / 2);
		player.setYSpeed(0);
		// The player overlaps the block from the side, so it is pushed back until its right edge
		// meets the block's left edge, at block x − w.
		player.setX(-w + 10);
		blocks.get(0).setX(-w / 2 + 5);
		manager.hitPB(blocks);
		assertEquals("pushed back", -w / 2 + 5 - w, player.getX(), 0.001);

		// A block that starts past the player's right edge is skipped, so y stays at 200.
		blocks.get(0).setX(player.getX() + w + 1);
		player.setY(200);
		manager.hitPB(blocks);
		assertEquals("a block right of the player is skipped", 200, player.getY(), 0);
	}

	@Test
	public void blockManagerRunsTheOpeningThenScrollsBlocksOfEachModelInAndOut() {
		BlockManager manager = new BlockManager(g);
		// At the start, the only block is the opening one, 1.25 game widths wide.
		BaseObject opening = manager.getBlock().get(0);
		assertEquals(1.25f * g.getGameWidth(), opening.getW(), 0.001);
		int frames = 0;
		// Runs the opening until the mode leaves INIT, capped at 100 frames so a stuck opening
		// fails on the SET check instead of looping forever.
		while (manager.getMode() == BlockManager.INIT && frames++ < 100) {
			manager.action();
			manager.draw();
			// Once the opening block's first quarter is off the left edge, the logo, image 9, must
			// already have been drawn.
			if (opening.getX() + opening.getW() * 0.25 < 0) assertTrue("the logo shows", image[9].getBounds().width() > 0);
		}
		assertEquals(BlockManager.SET, manager.getMode());
		assertTrue(manager.getBlock().isEmpty());

		// 200 frames of SET both bring blocks in and scroll earlier ones out, so the list is
		// neither empty nor 8 or more.
		for (int i = 0; i < 200; i++) manager.action();
		assertTrue("blocks came in", manager.getBlock().size() > 0);
		assertTrue("blocks went out", manager.getBlock().size() < 8);

		BaseObject a = new BaseObject(g, 5, 0, 0, 0, 0), b = new BaseObject(g, 5, 0, 0, 0, 0);
		float rh = g.getRatioHeight();
		// model picks random sizes, so each shape is checked over 50 draws against its limits in
		// design units times ratio height.
		for (int i = 0; i < 50; i++) {
			manager.model(a, BlockManager.TOP);
			assertEquals(0, a.getY(), 0);
			// A TOP block hangs from y 0, between 213.5 and 562.5 design units tall.
			assertTrue(a.getH() >= 213.5f * rh && a.getH() <= 562.5f * rh);
			manager.model(a, BlockManager.BOTTOM);
			// A BOTTOM block ends exactly at the game height.
			assertEquals(g.getGameHeight(), a.getY() + a.getH(), 0.01);
			manager.model(a, BlockManager.INNER);
			assertTrue(a.getY() >= 80 * rh && a.getH() <= 482.5f * rh);
			assertTrue("the inner block ends above the bottom margin", a.getY() + a.getH() <= g.getGameHeight() - 80 * rh);
			manager.model(a, b, BlockManager.DOUBLE);
			assertEquals(0, a.getY(), 0);
			assertEquals(g.getGameHeight(), b.getY() + b.getH(), 0.01);
			// DOUBLE puts a at the top and b at the bottom, with a combined height of at most
			// 563.2 design units; b is 50 design units wide.
			assertTrue(a.getH() + b.getH() <= 563.2f * rh);
			assertEquals(50 * g.getRatioWidth(), b.getW(), 0.001);
		}
	}

	@Test
	public void pointDrawsDigitsRightToLeftLeavingTheLastOut() {
		// A Point at design x 300 and y 10 with 30 by 40 digits; x is the left edge of the
		// rightmost digit drawn.
		Point point = new Point(g, 300, 10, 30, 40);
		int x = (int) (300 * g.getRatioWidth()), w = (int) (30 * g.getRatioWidth());
		// 1230 is drawn as 123: the 3 (image 13) at x, the 2 at x − w and the 1 at x − 2w, while
		// the 0's image 10 gets no bounds.
		point.drawPoint(1230);
		assertEquals(x - 2 * w, image[11].getBounds().left);
		assertEquals(x - w, image[12].getBounds().left);
		assertEquals(x, image[13].getBounds().left);
		assertTrue("the last digit is not drawn", image[10].getBounds().isEmpty());
		point.drawPoint(7);
		// With its last digit dropped, 7 leaves 0, drawn with image 10 at x.
		assertEquals(x, image[10].getBounds().left);
		point.setPoint(3);
		point.addPoint();
		// Starting from 3, a single addPoint reaches 35.
		assertEquals(35, point.getPoint());
	}

	@Test
	public void buttonPressesSlidesOffAndReleasesWithInclusiveEdges() {
		// Image 9 button with its box at 10, 10, 100 by 50, and a label inset of 10 across and 5
		// down; the bounds checked below show these values unscaled here.
		Button button = new Button(app, g, 9, 10, 10, 100, 50, 10, 5);
		// 110, 60 is the box's bottom-right corner; edges count as inside, so this down returns
		// the event and dims the button to TRANSMITTANCE.
		MotionEvent down = event(MotionEvent.ACTION_DOWN, 110, 60);
		assertSame(down, button.buttonEvent(down));
		assertEquals(Button.TRANSMITTANCE, button.alpha);
		// Sliding off the button returns null and restores full alpha.
		assertNull(button.buttonEvent(event(MotionEvent.ACTION_MOVE, 111, 30)));
		assertEquals(Button.ALPHA_MAX, button.alpha);
		// A down outside the box is ignored.
		assertNull(button.buttonEvent(event(MotionEvent.ACTION_DOWN, 5, 30)));
		button.buttonEvent(event(MotionEvent.ACTION_MOVE, 10, 10));
		button.buttonEvent(event(MotionEvent.ACTION_CANCEL, 500, 500));
		// After a move onto the top-left corner and a cancel far outside, the button stays dimmed.
		// An up outside then returns null, and only an up inside returns the event and restores
		// full alpha.
		assertEquals(Button.TRANSMITTANCE, button.alpha);
		assertNull(button.buttonEvent(event(MotionEvent.ACTION_UP, 500, 500)));
		assertTrue(button.buttonEvent(event(MotionEvent.ACTION_UP, 50, 30)) != null);
		assertEquals(Button.ALPHA_MAX, button.alpha);

		// With on set, draw gives images 7 and 6 the button's box and image 9 the inset box, then
		// clears on.
		button.on = true;
		button.draw();
		assertEquals(new Rect(10, 10, 110, 60), image[7].getBounds());
		assertEquals(new Rect(10, 10, 110, 60), image[6].getBounds());
		assertEquals("the label's inset", new Rect(20, 15, 100, 55), image[9].getBounds());
		assertTrue(!button.on);
	}
}
