/*
 * Adds nothing to BaseObject; its position, speed, mode and image id are all changed from outside.
 */
package cross.field.stage;

/**
 * The runner that PlayerManager moves.
 */
public class Player extends BaseObject {
	public Player(Graphics g, int id, float x, float y, float w, float h) {
		super(g, id, x, y, w, h);
	}
}
