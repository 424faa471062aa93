/*
 * Paints the strip as two filled halves, blue on the left and red on the right. Each half gets a
 * white label whose text depends on the end flag.
 */
package com.games.shootObject;

import android.graphics.Color;
import android.graphics.Paint;

import cross.field.stage.Graphics;

/**
 * The control strip at the bottom of the stage: its left and right halves steer while playing,
 * and restart or end the game once it is over.
 */
public class Button01 extends ShootObject {
	public Button01(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	public void draw(Graphics g, Paint paint, boolean end) {
		int half = (int) (w / 2f);
		g.drawSquare((int) getImagex(), (int) getImagey(), half, (int) h, Color.rgb(30, 70, 160), true);
		g.drawSquare((int) getImagex() + half, (int) getImagey(), half, (int) h, Color.rgb(150, 40, 40), true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(h * 0.5f);
		// The baseline sits 0.2 h below the centre y, and each label is anchored a quarter width
		// left or right of the centre x, in the middle of its half.
		float text_y = y + h * 0.2f;
		g.canvas.drawText(end ? "RETRY" : "< LEFT", x - w / 4f, text_y, paint);
		g.canvas.drawText(end ? "END" : "RIGHT >", x + w / 4f, text_y, paint);
	}
}
