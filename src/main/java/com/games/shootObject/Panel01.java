/*
 * Fills the strip black and writes the score in white at 0.6 of the strip height, with a GAME OVER
 * prefix once end is true. The text starts at the centre x, with its baseline 0.2 h below the
 * centre y.
 */
package com.games.shootObject;

import android.graphics.Color;
import android.graphics.Paint;

import cross.field.stage.Graphics;

/**
 * The score strip at the top of the stage.
 */
public class Panel01 extends ShootObject {
	public Panel01(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	public void draw(Graphics g, Paint paint, int score, boolean end) {
		g.drawSquare((int) getImagex(), (int) getImagey(), (int) w, (int) h, Color.BLACK, true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(h * 0.6f);
		g.canvas.drawText((end ? "GAME OVER   " : "") + "SCORE " + score, x, y + h * 0.2f, paint);
	}
}
