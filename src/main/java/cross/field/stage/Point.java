/*
 * Point holds a score counter and draws a number as digit images laid out leftward from its scaled
 * x.
 */
package cross.field.stage;

public class Point {
	//valuable
	private Graphics g;
	private int x, y, w, h;
	private long point;

	//method
	public Point(Graphics g, int x, int y, int w, int h) {
		this.g = g;
		this.x = (int) (x * g.getRatioWidth());
		this.y = (int) (y * g.getRatioHeight());
		this.w = (int) (w * g.getRatioWidth());
		this.h = (int) (h * g.getRatioHeight());
		this.point = 0L;
	}

	public void action() {
	}

	public void draw() {
	}

	// The last digit is never drawn: scores are stored multiplied by ten
	public void drawPoint(long point) {
		int disit = String.valueOf(point).length();
		// Digit d uses image d+10, so values below 10 draw the zero image.
		if (point<10) {
			g.drawImage(10, x, y, w, h);
		} else {
			for (int i = 1; i < disit; i++) {
				int ten=1;
				for(int j=i;j<disit;j++)
					ten *= 10;
				// Example: 1234 has four digits; i runs 1 to 3 and draws 1, 2 and 3 at x-2w, x-w
				// and x.
				g.drawImage((int) (point / ten%10) + 10, x - w * (disit - i - 1), y, w, h);
			}
		}
	}

	public void addPoint() {
		// Adds half of one displayed point.
		this.point +=5;
	}

	public void setPoint(long point) {
		this.point = (long) 10 * point;
	}

	public long getPoint() {
		return this.point;
	}
}
