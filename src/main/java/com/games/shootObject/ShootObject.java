/*
 * Gives every stage object centre-based geometry. The fields are protected and changed directly by
 * subclasses and managers. getWidthPer and getHeightPer return the size divided by n. isHit
 * compares the distance between centres with half the summed sizes on each axis.
 */
package com.games.shootObject;

import cross.field.stage.Graphics;

/**
 * A box on the stage, given by its centre x, centre y, width and height, that the stage's objects
 * share. getImagex() and getImagey() are its left and top edges, getImageh() its bottom edge.
 */
public class ShootObject {
	protected float x, y, w, h;

	public ShootObject(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public float getx() {
		return x;
	}

	public float getw() {
		return w;
	}

	public float getImagex() {
		return x - w / 2f;
	}

	public float getImagey() {
		return y - h / 2f;
	}

	public float getImageh() {
		return y + h / 2f;
	}

	public float getWidthPer(float n) {
		return w / n;
	}

	public float getHeightPer(float n) {
		return h / n;
	}

	/** True when the two boxes overlap. */
	public boolean isHit(ShootObject o) {
		// The comparison is strict, so boxes that only touch do not hit: widths 10 and 20 overlap
		// only when the centres are under 15 apart.
		return Math.abs(x - o.x) < (w + o.w) / 2f && Math.abs(y - o.y) < (h + o.h) / 2f;
	}

	public void draw(Graphics g, int id) {
		g.drawImage(id, (int) getImagex(), (int) getImagey(), (int) w, (int) h);
	}
}
