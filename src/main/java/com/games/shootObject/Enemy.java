/*
 * Adds nothing to ShootObject; a meteor is only a centred box that Field01 moves and draws.
 */
package com.games.shootObject;

/**
 * A meteor, falling through Field01.
 */
public class Enemy extends ShootObject {
	public Enemy(float x, float y, float w, float h) {
		super(x, y, w, h);
	}
}
