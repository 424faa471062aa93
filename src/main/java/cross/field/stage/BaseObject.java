/*
 * Holds one drawable game object: its image index, rectangle, draw offsets, speeds, hit sizes,
 * color, mode and delete flag. It paints itself through the Graphics passed in. draw() always
 * paints the image, while draw(int) chooses image or filled rectangle by its argument. Other
 * classes, such as BlockManager, drive the object by changing its mode and position between
 * frames.
 */
package cross.field.stage;

import android.graphics.Color;

public class BaseObject {
	
	/**
	 * Mode values; BlockManager steps each object through them, NORMAL to BLOCK to PLAYER,
	 * advancing one step per action call.
	 */
	public static final int NORMAL = 0;
	public static final int BLOCK = 1;
	public static final int PLAYER = 2;
	
	private Graphics g;
	private int id;
	private int mode;
	private int color;
	private float x,y,w,h;
	private float xspeed, yspeed;
	private float xoff, yoff;
	private float xhit, yhit;
	private boolean delete_flag;
	
    
    /**
     * Every constructor first resets all fields to zero, black, NORMAL and not deleted, then
     * applies its arguments, so fields its parameters don't cover keep those defaults.
     */
    public BaseObject(Graphics g, int id, float x, float y, float w, float h) {

    	this.id				= 0;
		this.mode			= NORMAL;
		this.color			= Color.BLACK;
		this.x				= 0.0f;
		this.y				= 0.0f;
		this.w				= 0.0f;
		this.h				= 0.0f;
		this.xspeed			= 0.0f;
		this.yspeed			= 0.0f;
		this.xoff			= 0.0f;
		this.yoff			= 0.0f;
		this.xhit			= 0.0f;
		this.yhit			= 0.0f;
		this.delete_flag	= false;

		this.setG(g);
		this.setX(x);
		this.setY(y);
		this.setW(w);
		this.setH(h);
		this.setId(id);
    }

    /**
     * Same as above, plus the offset that is added to x and y when the image is drawn.
     */
    public BaseObject(Graphics g, int id, float x, float y, float w, float h,
					  float xoff, float yoff) {
    	
    	this.id				= 0;
		this.mode			= NORMAL;
		this.color			= Color.BLACK;
		this.x				= 0.0f;
		this.y				= 0.0f;
		this.w				= 0.0f;
		this.h				= 0.0f;
		this.xspeed			= 0.0f;
		this.yspeed			= 0.0f;
		this.xoff			= 0.0f;
		this.yoff			= 0.0f;
		this.xhit			= 0.0f;
		this.yhit			= 0.0f;
		this.delete_flag	= false;
    	
		this.setG(g);
		this.setX(x);
		this.setY(y);
		this.setW(w);
		this.setH(h);
		this.setId(id);
      
		this.setXOff(xoff);
		this.setYOff(yoff);
    }

    /**
     * Same as above, plus xhit and yhit, which this class only stores.
     */
    public BaseObject(Graphics g, int id, float x, float y, float w, float h,
                      float xoff, float yoff, float xhit, float yhit)	{

    	this.id				= 0;
		this.mode			= NORMAL;
		this.color			= Color.BLACK;
		this.x				= 0.0f;
		this.y				= 0.0f;
		this.w				= 0.0f;
		this.h				= 0.0f;
		this.xspeed			= 0.0f;
		this.yspeed			= 0.0f;
		this.xoff			= 0.0f;
		this.yoff			= 0.0f;
		this.xhit			= 0.0f;
		this.yhit			= 0.0f;
		this.delete_flag	= false;

		this.setG(g);
		this.setX(x);
		this.setY(y);
		this.setW(w);
		this.setH(h);
		this.setId(id);
		
		this.setXOff(xoff);
		this.setYOff(yoff);
		this.setXHit(xhit);
		this.setYHit(yhit);
    }
    
    /**
     * Resets only the Graphics, image and rectangle; mode, color, offsets, speeds and the delete
     * flag keep their current values.
     */
    public void init(Graphics g, int id, float x, float y, float w, float h)  {
		this.setG(g);
		this.setId(id);
		this.setX(x);
		this.setY(y);
		this.setW(w);
		this.setH(h);
    }

    /**
     * Does nothing here; a subclass can override it for per-frame behaviour.
     */
    public void action() {
    	
    }

    public void draw() {
    	
    	// The image is drawn at the offset position, with each value truncated to int; e.g. x 10.9
    	// with xoff 0.5 gives 11.
    	g.drawImage(this.id, (int)(this.x+this.xoff), (int)(this.y+this.yoff), (int)(this.w), (int)(this.h));
    }

    /**
     * Switches on the argument, not on the mode field. BLOCK fills a rectangle in the object's
     * color at x and y without the offsets; any other value, PLAYER included, draws nothing.
     */
    public void draw(int mode) {
    	
		switch (mode) 
		{
		case NORMAL:

			g.drawImage(this.id, (int)(this.x+this.xoff), (int)(this.y+this.yoff), (int)(this.w), (int)(this.h));
			
			break;
		
		case BLOCK:
			
			g.drawSquare((int)(this.getX()), (int)(this.getY()), (int)(this.getW()), (int)(this.getH()), this.getColor(), true);

			break;
		
		default:
			
			break;	
		}
    }
    

	public void setG(Graphics g) {
		this.g = g;
	}
	
	public Graphics getG() {
		return g;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getX() {
		return x;
	}
	
	public void setY(float y) {
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public void setW(float w) {
		this.w = w;
	}

	public float getW() {
		return w;
	}

	public void setH(float h) {
		this.h = h;
	}

	public float getH() {
		return h;
	}

	public void setXSpeed(float xspeed) {
		this.xspeed = xspeed;
	}
	
	public float getXSpeed() {
		return xspeed;
	}
	
	public void setYSpeed(float yspeed) {
		this.yspeed = yspeed;
	}
	
	public float getYSpeed() {
		return yspeed;
	}
	
	public void setXOff(float xoff) {
		this.xoff = xoff;
	}
	
	public float getXOff() {
		return xoff;
	}
	
	public void setYOff(float yoff) {
		this.yoff = yoff;
	}
	
	public float getYOff() {
		return yoff;
	}
	
	public void setXHit(float xhit) {
		this.xhit = xhit;
	}
	
	public float getXHit() {
		return xhit;
	}
	
	public void setYHit(float yhit) {
		this.yhit = yhit;
	}
	
	public float getYHit() {
		return yhit;
	}	

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setColor(int color) {
		this.color = color;
	}
	
	public int getColor() {
		return color;
	}
	
	public void setDeleteFlag(boolean delete_flag) {
		this.delete_flag = delete_flag;
	}
	
	public boolean isDeleteFlag() {
		return delete_flag;
	}
}
