/*
 * Adds nothing to ShootObject; Player moves, draws and removes these boxes itself.
 */
package com.games.shootObject;

/**
 * A shot of the ship's, flying up.
 */
public class PlayerBullet01 extends ShootObject {
	public PlayerBullet01(float x, float y, float w, float h) {
		super(x, y, w, h);
	}
}
