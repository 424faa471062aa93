/*
 * Each frame the game loop spawns meteors with setEnemys, moves and culls them with enemyMove,
 * expires break-ups with update and paints everything with drawEnemy. drawEnemy uses the frame
 * count last passed to update, so update has to run first in a frame. getEnemys and getEnemys2
 * return the live lists, so a caller that removes a hit meteor changes the field directly.
 */
package com.games.shootObject;

import cross.field.stage.Graphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * The field the meteors fall through. Meteors come in at the top, large ones into enemys and
 * small, faster ones into enemys2; a broken meteor shows its pieces for BREAK_FRAMES frames.
 */
public class Field01 extends ShootObject {
	public static final int BREAK_FRAMES = 12;

	private ArrayList<Enemy> enemys = new ArrayList<Enemy>();
	private ArrayList<Enemy> enemys2 = new ArrayList<Enemy>();
	/**
	 * Parallel with broken_count: index i holds a broken meteor and the frame on which it broke,
	 * so both lists must always change together.
	 */
	private ArrayList<Enemy> broken = new ArrayList<Enemy>();
	private ArrayList<Integer> broken_count = new ArrayList<Integer>();
	private Random random = new Random();
	private int count;

	public Field01(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	/** Now and then a meteor comes in at the top, more often as the level grows. */
	public void setEnemys(int level) {
		// The spawn chance per call is (20 + level/5) in 1000, using integer division: level 0
		// gives 2 percent, level 50 gives 3 percent, and level 4 is still 2 percent.
		if (random.nextInt(1000) < 20 + level / 5) {
			boolean small = random.nextBoolean();
			// getWidthPer divides, so a small meteor is w/12 across and the other is w/8.
			float size = small ? getWidthPer(12) : getWidthPer(8);
			// The centre x is picked so the whole meteor fits within the field's width, and the
			// meteor starts half its size above the top edge, just out of view.
			Enemy e = new Enemy(getImagex() + size / 2f + random.nextFloat() * (w - size), getImagey() - size / 2f, size, size);
			if (small) {
				enemys2.add(e);
			} else {
				enemys.add(e);
			}
		}
	}

	/** Meteors fall faster as the level grows, and those below the field are dropped. */
	public void enemyMove(int level) {
		// The base step is h/200 per call, scaled linearly with level: level 0 moves h/200 and
		// level 50 moves h/100.
		float speed = getHeightPer(200) * (1 + level / 50f);
		move(enemys, speed);
		move(enemys2, speed * 1.5f);
	}

	private void move(ArrayList<Enemy> list, float speed) {
		Iterator<Enemy> it = list.iterator();
		while (it.hasNext()) {
			Enemy e = it.next();
			e.y += speed;
			// A meteor is dropped once its top edge passes the field's bottom edge, that is, once
			// it is fully out of view. Iterator.remove keeps the loop valid while it removes.
			if (e.getImagey() > getImageh()) {
				it.remove();
			}
		}
	}

	/** Drops the break-ups that have shown for BREAK_FRAMES frames. */
	public void update(int count) {
		this.count = count;
		// Going backwards means that removing index i does not shift entries still to be checked.
		for (int i = broken.size() - 1; i >= 0; i--) {
			// With BREAK_FRAMES 12, a meteor broken on frame 100 is dropped on the first update
			// whose count is 113 or more.
			if (count - broken_count.get(i) > BREAK_FRAMES) {
				broken.remove(i);
				broken_count.remove(i);
			}
		}
	}

	public void hitAction(Enemy e, int count) {
		// Only records the break-up; taking the meteor out of enemys or enemys2 is left to the
		// caller.
		broken.add(e);
		broken_count.add(count);
	}

	public void hitAction2(Enemy e, int count) {
		hitAction(e, count);
	}

	public void drawEnemy(Graphics g, int id) {
		for (Enemy e : enemys) {
			e.draw(g, id);
		}
		for (Enemy e : enemys2) {
			e.draw(g, id);
		}
		// A broken meteor shows as four quarters flying apart.
		for (int i = 0; i < broken.size(); i++) {
			Enemy e = broken.get(i);
			// The spread grows by w/8 per frame since the break: 4 frames after, each quarter has
			// moved w/2 from the centre.
			float spread = (count - broken_count.get(i)) * e.w / 8f;
			int size = (int) (e.w / 2f);
			for (int dx = -1; dx <= 1; dx += 2) {
				for (int dy = -1; dy <= 1; dy += 2) {
					// dx and dy each take -1 and 1, giving the four quarters. On a negative side
					// the quarter's size is also subtracted, so at spread 0 the four quarters tile
					// the meteor around its centre.
					g.drawImage(id, (int) (e.x + dx * spread - (dx < 0 ? size : 0)), (int) (e.y + dy * spread - (dy < 0 ? size : 0)), size, size);
				}
			}
		}
	}

	public ArrayList<Enemy> getEnemys() {
		return enemys;
	}

	public ArrayList<Enemy> getEnemys2() {
		return enemys2;
	}
}
