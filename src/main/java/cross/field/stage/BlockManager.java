/*
 * Generates and scrolls the obstacle blocks. init places one wide starting block and puts the
 * manager in INIT mode. action moves blocks left by scroll_speed each call; once the starting
 * block is removed, the manager switches to SET and spawns new blocks at the right edge after
 * random gaps. A block's own mode works as a stage: NORMAL and BLOCK advance one stage per call,
 * PLAYER moves the block, and DELETE removes it on the next call. draw paints all blocks, plus the
 * title logo while the starting block leaves in INIT mode.
 */
package cross.field.stage;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class BlockManager {

	private Random random;

	/**
	 * Gap range in reference pixels; action picks 80 plus 0 to 279, so gaps stay below
	 * BLOCK_SPACE_MAX.
	 */
	public static final float BLOCK_SPACE_MIN = 80.0f;
	public static final float BLOCK_SPACE_MAX = 360.0f;

	public static final float BLOCK_W = 50.0f;
	public static final float BLOCK_H = 0.0f;

	/**
	 * TOP and BOTTOM heights are 213.5 plus 0 to 348, so at most 561.5, below BLOCK_H_MAX.
	 */
	public static final float BLOCK_H_MIN = 213.5f;
	public static final float BLOCK_H_MAX = 563.2f;

	public static final float BLOCK_X = 0.0f;
	public static final float BLOCK_Y = 0.0f;

	public static final float SCROLL_SPEED = -20.0f;

	public static final int INIT = 0;
	public static final int SET = 1;
	public static final int SCROLL = 2;

	/**
	 * Layout kinds for model; they share values with the BaseObject modes, and INNER equals
	 * BaseObject.PLAYER, so a block that model marks INNER starts moving on the next call.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int INNER = 2;
	public static final int DOUBLE = 3;

	/**
	 * Same value as DOUBLE; as a block mode it marks the block for removal.
	 */
	public static final int DELETE = 3;
	
	public static final int SET_MODE = 4;

	public static final float LOGO_W = 300.0f;
	public static final float LOGO_H = 30.0f;
	public static final float LOGO_X = 0.0f;
	public static final float LOGO_Y = 0.0f;

	private Graphics g;

	private int mode;

	/**
	 * Distance left before the next spawn; it counts down by scroll_speed and is reset once it
	 * passes minus one block width.
	 */
	private float scroll_speed = 0.0f;
	private float space = 0.0f;

	private ArrayList<BaseObject> block;

	public BlockManager(Graphics g) {

		this.g = g;

		init();
	}

	/**
	 * Builds a fresh list, so blocks from an earlier run are dropped. The only block becomes 1.25
	 * screen widths wide, starting mid-screen at three quarters of the height, and is marked INNER
	 * so it scrolls at once. scroll_speed is scaled by the width ratio; e.g. a ratio of 1.5 gives
	 * -30 per call.
	 */
	public void init() {

		mode = INIT;

		block = new ArrayList<BaseObject>();

		createBlock();

		float set_x = (float) (g.getGameWidth() * 0.5);
		float set_y = (float) (g.getGameHeight() * 0.75);
		float set_w = (float) (g.getGameWidth() * 1.25);
		float set_h = (float) (g.getGameHeight() * 0.5);
		block.get(block.size() - 1).setX(set_x);
		block.get(block.size() - 1).setY(set_y);
		block.get(block.size() - 1).setW(set_w);
		block.get(block.size() - 1).setH(set_h);
		block.get(block.size() - 1).setMode(INNER);

		random = new Random();

		scroll_speed = SCROLL_SPEED * g.getRatioWidth();
	}

	public void action() {

		switch (mode) {
		case INIT:

			// Example with game width 480 and ratio 1: the starting block has x 240 and w 600, so
			// x + w drops below 0 on the 43rd call. It is removed on the 44th call, which switches
			// the manager to SET.
			for (Iterator<BaseObject> it = block.iterator(); it.hasNext();) {

				BaseObject b = it.next();

				switch (b.getMode()) {
				case BaseObject.NORMAL:

					b.setMode(BaseObject.BLOCK);

					break;

				case BaseObject.BLOCK:

					b.setMode(BaseObject.PLAYER);

					break;

				case BaseObject.PLAYER:

					b.setX(b.getX() + scroll_speed);

					if (b.getX() + b.getW() < 0.0f)
						b.setMode(DELETE);

					break;

				case DELETE:

					// Removing through the iterator avoids a ConcurrentModificationException while
					// the list is being walked.
					it.remove();

					mode = SET;

					break;
				}
			}

			break;

		default:

			space += scroll_speed;

			// Example at ratio 1: a gap of 200 falls by 20 per call and passes -50 on the 13th
			// call, and then a block is spawned.
			if (space < -(BLOCK_W * g.getRatioWidth())) {

				space = (BLOCK_SPACE_MIN + random.nextInt(280)) * g.getRatioWidth();
				createBlock();
				// Chooses one of four layouts with equal odds; case 3 adds a second block so that
				// the pair shares one column.
				switch (random.nextInt(4)) {
				case 0:
					model(block.get(block.size() - 1), TOP);

					break;

				case 1:
					model(block.get(block.size() - 1), BOTTOM);

					break;

				case 2:
					model(block.get(block.size() - 1), INNER);

					break;

				case 3:
					createBlock();
					model(block.get(block.size() - 1),
							block.get(block.size() - 2), DOUBLE);

					break;
				}
			}

			for (Iterator<BaseObject> it = block.iterator(); it.hasNext();) {

				BaseObject b = it.next();

				switch (b.getMode()) {
				case BaseObject.NORMAL:

					b.setMode(BaseObject.BLOCK);

					break;

				case BaseObject.BLOCK:

					b.setMode(BaseObject.PLAYER);

					break;

				case BaseObject.PLAYER:

					b.setX(b.getX() + scroll_speed);

					if (b.getX() + b.getW() < 0.0f)
						b.setMode(DELETE);

					break;

				case DELETE:

					it.remove();

					break;
				}
			}

			break;
		}
	}

	public void draw() {

		switch (mode) {
		case INIT:

			for (Iterator<BaseObject> it = block.iterator(); it.hasNext();) {

				BaseObject b = it.next();
				b.draw();

				// The logo appears once a quarter of the block's width is past the left edge, e.g.
				// w 600 and x below -150.
				if (b.getX() + b.getW() * 0.25 < 0) {
					// image index 9 is the title logo
					g.drawImage(
                            9,
                            (int) (g.getGameWidth() * 0.3),
                            (int) (g.getGameHeight() * 0.55),
                            (int) (LOGO_W * g
                                    .getRatioWidth()),
                            (int) (LOGO_H * g
                                    .getRatioHeight()));
				}
			}

			break;

		default:
			for (Iterator<BaseObject> it = block.iterator(); it.hasNext();) {

				BaseObject b = it.next();
				b.draw();
			}
			break;
		}
	}

	/**
	 * New blocks start at the right edge with mode NORMAL and zero height; model sets their real
	 * size.
	 */
	public void createBlock() {

		block.add(new BaseObject(g,

		5,

		g.getGameWidth(),
				BLOCK_Y,
				g.getRatioHeight() * BLOCK_W,
				g.getRatioHeight() * BLOCK_H));
	}

	public void deleteBlock() {

		for (Iterator<BaseObject> it = block.iterator(); it.hasNext();) {

			BaseObject b = it.next();
			// Uses <= while action uses <, so a block whose right edge sits exactly at 0 is
			// removed here but not there.
			if (b.getX() + b.getW() <= 0.0f) {
				it.remove();
			}
		}
	}

	/**
	 * Sets the size and place of one block by layout: TOP hangs from y 0, BOTTOM stands on the
	 * screen bottom, and INNER floats between margins of 80 scaled pixels. For INNER, the game
	 * height minus 160 scaled pixels minus the block height must stay at least 1 after truncation,
	 * because Random.nextInt rejects 0 or less. At height 854 and ratio 1, the tallest INNER block
	 * (481.5) leaves 212. Any other layout keeps y 0 and height 0.
	 */
	public void model(BaseObject block, int mode) {

		float set_x = g.getGameWidth();
		float set_y = BLOCK_Y;
		float set_w = BLOCK_W * g.getRatioWidth();
		float set_h = BLOCK_H;

		switch (mode) {
		case TOP:

			set_y = 0;
			set_h = (BLOCK_H_MIN + random.nextInt(349)) * g.getRatioHeight();

			break;

		case BOTTOM:

			set_h = (BLOCK_H_MIN + random.nextInt(349)) * g.getRatioHeight();
			set_y = g.getGameHeight() - set_h;

			break;

		case INNER:

			set_h = (BLOCK_H_MIN + random.nextInt(269)) * g.getRatioHeight();
			set_y = 80 * g.getRatioHeight() + random.nextInt((int)(g.getGameHeight() - 160 * g.getRatioHeight() - set_h));

			break;
		}

		block.setX(set_x);
		block.setY(set_y);
		block.setW(set_w);
		block.setH(set_h);
		block.setMode(INNER);
	}

	/**
	 * Makes a top and bottom pair in one column. The top height is below 563.2 scaled pixels, and
	 * the bottom height is drawn from what remains, so both together stay below that limit. At
	 * height 854 and ratio 1 this leaves a gap of at least 290.8 between them.
	 */
	public void model(BaseObject block1, BaseObject block2, int mode) {

		float set_x1 = g.getGameWidth();
		float set_y1 = BLOCK_Y;
		float set_w1 = BLOCK_W * g.getRatioWidth();
		float set_h1 = BLOCK_H;

		float set_x2 = g.getGameWidth();
		float set_y2 = BLOCK_Y;
		float set_w2 = BLOCK_W * g.getRatioWidth();
		float set_h2 = BLOCK_H;

		switch (mode) {
		case DOUBLE:

			set_y1 = 0;
			set_h1 = (random.nextInt((int) (BLOCK_H_MAX * g.getRatioHeight())));
			set_h2 = (random.nextInt((int) (BLOCK_H_MAX * g.getRatioHeight()
					- set_h1)));
			set_y2 = g.getGameHeight() - set_h2;
			break;
		}

		block1.setX(set_x1);
		block1.setY(set_y1);
		block1.setW(set_w1);
		block1.setH(set_h1);
		block1.setMode(INNER);

		block2.setX(set_x2);
		block2.setY(set_y2);
		block2.setW(set_w2);
		block2.setH(set_h2);
		block2.setMode(INNER);
	}

	public boolean touchEvent(MotionEvent event) {

		boolean touch = false;

		switch (event.getAction()) 
		{

		}

		return touch;
	}


	public void setBlock(ArrayList<BaseObject> block) {
		this.block = block;
	}

	/**
	 * Returns the list itself, so changes to it affect what action and draw use.
	 */
	public ArrayList<BaseObject> getBlock() {
		return block;
	}

	public void setG(Graphics g) {
		this.g = g;
	}

	public Graphics getG() {
		return g;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setSpace(float space) {
		this.space = space;
	}

	public float getSpace() {
		return space;
	}

	public void setScrollSpeed(float scroll_speed) {
		this.scroll_speed = scroll_speed;
	}

	public float getScrollSpeed() {
		return scroll_speed;
	}
}
