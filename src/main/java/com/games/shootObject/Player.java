/*
 * Each update moves the ship by the four direction flags and clamps it inside the field. It then
 * adds a bullet at the ship's top edge on every FIRE_INTERVAL-th frame and moves and culls the
 * existing bullets. Step size and bullet speed are fractions of the field's size, so they scale
 * with the display.
 */
package com.games.shootObject;

import android.graphics.Color;

import cross.field.stage.Graphics;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The ship. It fires every FIRE_INTERVAL frames while shooting is true.
 */
public class Player extends ShootObject {
	public static final int FIRE_INTERVAL = 5;

	public boolean shooting = true;
	private ArrayList<PlayerBullet01> bullets01 = new ArrayList<PlayerBullet01>();

	public Player(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	public void update(boolean up, boolean down, boolean right, boolean left, Field01 field, int count) {
		// Each flag moves the ship by 1/60 of the field's width per call; two opposite flags
		// cancel out.
		float speed = field.getWidthPer(60);
		if (right) x += speed;
		if (left) x -= speed;
		if (up) y -= speed;
		if (down) y += speed;
		// The ship stays inside the field.
		x = Math.max(field.getImagex() + w / 2f, Math.min(x, field.getImagex() + field.getw() - w / 2f));
		// The centre is kept half the ship's size away from every field edge, with getImageh
		// giving the field's bottom edge.
		y = Math.max(field.getImagey() + h / 2f, Math.min(y, field.getImageh() - h / 2f));

		// With FIRE_INTERVAL 5 this fires on frames 0, 5, 10 and so on, and never while shooting
		// is false.
		if (shooting && count % FIRE_INTERVAL == 0) {
			// The bullet is centred on the ship's x at its top edge, a fifth of the ship's width
			// wide and a third of its height tall.
			bullets01.add(new PlayerBullet01(x, getImagey(), w / 5f, h / 3f));
		}
		Iterator<PlayerBullet01> it = bullets01.iterator();
		while (it.hasNext()) {
			PlayerBullet01 b = it.next();
			b.y -= field.getHeightPer(50);
			// A bullet moves up h/50 of the field per call and is removed once its bottom edge is
			// above the field's top, that is, fully out of view.
			if (b.getImageh() < field.getImagey()) {
				it.remove();
			}
		}
	}

	public ArrayList<PlayerBullet01> getBullets01() {
		return bullets01;
	}

	@Override
	public void draw(Graphics g, int id) {
		super.draw(g, id);
		for (PlayerBullet01 b : bullets01) {
			g.drawSquare((int) b.getImagex(), (int) b.getImagey(), (int) b.w, (int) b.h, Color.YELLOW, true);
		}
	}
}
