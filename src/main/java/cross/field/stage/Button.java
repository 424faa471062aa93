/*
 * Button paints a rectangular control on the shared Graphics canvas and filters touch events by
 * hit-testing them against its rectangle. draw() paints two images stacked at the button bounds,
 * then an optional label image inset by the margins, and clears the on flag each frame. A touch
 * that stays inside dims the button to the half alpha used by draw() until the finger lifts or
 * slides off.
 */
package cross.field.stage;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class Button extends View {
	//STATIC
	public static final int TRANSMITTANCE=127;
	public static final int ALPHA_MAX=255;

	//VALUABLE
	private Graphics g;
	/**
	 * ws and hs are the label's horizontal and vertical inset; the label rectangle is the button
	 * shrunk by that margin on every side.
	 */
	private int id,x,y,w,h,ws,hs;
	private int string_x,string_y,string_w,string_h;
	public boolean on;
	public int alpha,onEvent;
	public void setY(int y){this.y=y;}
	public int getY_2(){return y;}

	public void setId(int id){this.id=id;}

	//METHOD
	public Button(Context context,Graphics g,int id,int x,int y,int width,int height,int string_width,int string_height){
		super(context);
		this.g=g;
		this.x=x;
		this.y=y;
		this.w=width;
		this.h=height;
		this.id=id;
		on=false;
		alpha=ALPHA_MAX;
		resizeButton(width,string_width,height,string_height);
	}//CONSTRUCTOR

	public void action(){}

	public void draw(){
		g.drawImage(7,x,y,w,h);
		g.drawAlpha(6,x,y,w,h,alpha);
		if(id!=-1){
			string_x=x+ws;
			string_y=y+hs;
			string_w=w-ws*2;
			string_h=h-hs*2;
			g.drawAlpha(id,string_x,string_y,string_w,string_h,alpha);
		}
		on=false;
	}//DRAW

	/**
	 * Returns the same event when it lands on the button and null otherwise, so a caller can treat
	 * null as not meant for this button; ACTION_CANCEL passes through unchanged and keeps the
	 * current alpha.
	 */
	public MotionEvent buttonEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(onButton((int)event.getX(),(int)event.getY()))
				alpha=TRANSMITTANCE;
			else
				event=null;
			break;
		case MotionEvent.ACTION_MOVE:
			if(onButton((int)event.getX(),(int)event.getY()))
				alpha=TRANSMITTANCE;
			else{
				event=null;
				alpha=ALPHA_MAX;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(onButton((int)event.getX(),(int)event.getY()))
				alpha=ALPHA_MAX;
			else
				event=null;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			event=null;
			alpha=ALPHA_MAX;
			break;
		}
		return event;
	}//PUSH_DOWN

	public boolean onButton(int mx,int my){
		int mouse_x,mouse_y,top,bottom,left,right;
		mouse_x=mx;
		mouse_y=my;
		top=y;
		bottom=y+h;
		left=x;
		right=x+w;
		// Edges are inclusive, so a touch exactly at x+w or y+h still counts as a hit.
		return (mouse_y>=top&&mouse_y<=bottom&&mouse_x>=left&&mouse_x<=right);
	}

	public void resizeButton(int width,int string_width,int height,int string_height){
		w=width;
		h=height;
		ws=string_width;
		hs=string_height;
		string_x=x+ws;
		string_y=y+hs;
		// Example: width 100 with string_width 10 gives a label 80 wide that starts 10 px in from
		// x.
		string_w=w-ws*2;
		string_h=h-hs*2;
	}
}
