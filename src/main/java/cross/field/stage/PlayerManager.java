/*
 * PlayerManager owns one Player and steps it each frame: action() applies gravity, forward drift
 * and a ceiling clamp, and hitPB() then resolves collisions with a list of blocks by landing on
 * them, bumping the head or being pushed back. Positions and speeds are reference values scaled by
 * the Graphics ratios. The mode drives both physics and animation: a touch down sets JUMP with an
 * upward speed, landing on a block sets RUN, and a running player clear of a block while falling
 * returns to JUMP. draw() advances the sprite id before drawing.
 */
package cross.field.stage;

import android.view.MotionEvent;

import java.util.ArrayList;

public class PlayerManager {
	//static
	public static final int INIT = 0;
	public static final int RUN = 2;
	public static final int ANM_SPEED = 2;
	public static final int JUMP = 1;
	public static final float PLAYER_X = 160.0f;
	public static final float PLAYER_Y = 0.0f;
	public static final float PLAYER_W = 80.0f;
	public static final float PLAYER_H = 80.0f;
	public static final float FALL_SPEED = 8.0f;
	public static final float JUMP_SPEED = -55.0f;
	public static final float ADVANCE_SPEED = 1.0f;

	//valuable
	private Graphics g;
	private Player player;
	private float player_x = 0.0f, player_y = 0.0f, player_w = 0.0f, player_h = 0.0f;
	private int anm_speed = 0;

	public void setG(Graphics g) {
		this.g = g;
	}

	public Graphics getG() {
		return g;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public void setAnmSpeed(int anm_speed) {
		this.anm_speed = anm_speed;
	}

	public int getAnmSpeed() {
		return anm_speed;
	}

	//method
	public PlayerManager(Graphics g) {
		this.g = g;
		this.init();
	}

	public void init() {
		player_x = PLAYER_X * g.getRatioWidth();
		player_y = PLAYER_Y * g.getRatioHeight();
		player_w = PLAYER_W * g.getRatioWidth();
		player_h = PLAYER_H * g.getRatioHeight();
		// Starts with image id 2 at the scaled spawn point; INIT matches neither animation case,
		// so the id holds until the first jump or landing.
		player = new Player(g, 2, player_x, player_y, player_w, player_h);
		player.setMode(PlayerManager.INIT);
	}

	public void action() {
		this.fall();
		this.advance();
		switch (player.getMode()) {
			case PlayerManager.RUN:
				this.run();
				break;
		}
		this.roof();
	}

	public void draw() {
		this.animation();
		player.draw();
	}

	public void animation() {
		switch (player.getMode()) {
			case PlayerManager.JUMP:
				// The id follows the vertical direction; at exactly zero speed it is left as it
				// is.
				if (player.getYSpeed() > 0.0f) {
					player.setId(2);
				} else if (player.getYSpeed() < 0.0f) {
					player.setId(1);
				}
				break;
			case PlayerManager.RUN:
				anm_speed++;
				// With ANM_SPEED 2 the run frames 3 and 4 swap on every second draw call.
				if (anm_speed >= PlayerManager.ANM_SPEED) {
					anm_speed = 0;
					if (player.getId() == 3) {
						player.setId(4);
					} else if (player.getId() == 4) {
						player.setId(3);
					}
				}
				break;
		}
	}

	public void fall() {
		// Speed grows first, then the position moves by the new speed; at ratio 1 a jump of -55
		// turns downward on the seventh frame (-55 + 7*8 = 1).
		player.setYSpeed(player.getYSpeed() + PlayerManager.FALL_SPEED * g.getRatioHeight());
		player.setY(player.getY() + player.getYSpeed());
	}

	public void jump() {
		player.setYSpeed(PlayerManager.JUMP_SPEED * g.getRatioHeight());
	}

	public void run() {
	}

	public void roof() {
		// The top 30% of the sprite may leave the screen; the player is held once its lower 70%
		// would cross y=0.
		if (player.getY() + player.getH() * 0.3 <= 0.0) {
			player.setY((float) (player.getH() * -0.3));
		}
	}

	public void advance() {
		player.setX(player.getX() + PlayerManager.ADVANCE_SPEED * g.getRatioWidth());
		// At ratio 1 with width 80 the cap is 160 - 80 = 80, so the player drifts right to x=80
		// and stays there.
		if (player.getX() >= PlayerManager.PLAYER_X * g.getRatioWidth() - player.getW()) {
			player.setX(PlayerManager.PLAYER_X * g.getRatioWidth() - player.getW());
		}
	}

	public void hitPB(ArrayList<BaseObject> block) {
		for (BaseObject b : block) {
			// Only blocks whose left edge has reached the player's right edge are tested.
			if (b.getX() <= player.getX() + player.getW()) {
				// The hitbox leaves out the top 30% and the left half of the sprite.
				float top_player = player.getY() + (float) (player.getH() * 0.3);
				float bottom_player = player.getY() + player.getH();
				float left_player = player.getX() + (float) (player.getW() * 0.5);
				float right_player = player.getX() + player.getW();
				float top_block = b.getY();
				float bottom_block = b.getY() + b.getH();
				float left_block = b.getX();
				float right_block = b.getX() + b.getW();
				if (left_player <= right_block && right_player >= left_block && bottom_player >= top_block && top_player <= bottom_block) {
					// y minus speed is where the player stood before this frame's move: a block
					// top at or below those old feet while not rising is a landing; otherwise a
					// block bottom at or above the old head while not falling is a head hit; else
					// the player is pushed to the block's left side.
					if (b.getY() >= player.getY() - player.getYSpeed() + player.getH() && player.getYSpeed() >= 0.0f) {
						player.setMode(PlayerManager.RUN);
						if (player.getId() != 3 && player.getId() != 4) {
							player.setId(3);
						}
						player.setYSpeed(0.0f);
						player.setY(b.getY() - player.getH());
					} else if (b.getY() + b.getH() <= top_player - player.getYSpeed() && player.getYSpeed() <= 0.0f) {
						player.setY(b.getY() + b.getH() - (float) (player.getH() * 0.3));
					} else {
						player.setX(b.getX() - player.getW());
					}
				} else {
					// The list is walked in order, so a landing on a later block sets RUN again in
					// the same call.
					if (player.getMode() == PlayerManager.RUN && player.getYSpeed() >= PlayerManager.FALL_SPEED * g.getRatioHeight()) {
						player.setMode(PlayerManager.JUMP);
					}
				}
			}
		}
	}

	/**
	 * Always returns false; any ACTION_DOWN starts a jump, even in mid-air.
	 */
	public boolean touchEvent(MotionEvent event) {
		boolean touch = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.jump();
				player.setMode(PlayerManager.JUMP);
				break;
		}
		return touch;
	}
}
