/*
 * Runs a touch-driven shooting game on its own thread, drawing on a SurfaceView. Each loop pass
 * draws a frame, updates collisions and movement, advances the scene state, counts the frame and
 * sleeps 15 ms. A player collision moves the scene to RECORD, which merges the score into the
 * saved list in SharedPreferences and updates the daily-record keys, then END closes the activity.
 * Touches on the bottom button strip set left and right flags that player.update reads each frame.
 * The thread starts in surfaceCreated and stops in surfaceDestroyed, which nulls the field and
 * joins.
 */
package cross.field.stage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.games.shootObject.Button01;
import com.games.shootObject.Enemy;
import com.games.shootObject.Field01;
import com.games.shootObject.Panel01;
import com.games.shootObject.PlayerBullet01;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class StageView extends SurfaceView implements SurfaceHolder.Callback, Runnable{//Stage上でのGame
	//tools
	private SurfaceHolder holder;
	private Graphics g;
	/**
	 * Volatile so that run's loop sees the null written by surfaceDestroyed on the UI thread; the
	 * loop keeps going while this is non-null.
	 */
	private volatile Thread thread;
	private StageActivity activity;

	private static ArrayList<Enemy> enemys;
	private static ArrayList<PlayerBullet01> playerBullets01;

	//player
	private com.games.shootObject.Player player;

	//field
	private Field01 main_field;
	private Panel01 panel01;
	private Button01 button01;

	private Paint bgPaint = new Paint();
	
	/**
	 * Read by player.update every frame; touchEvent sets left and right, while up and down are
	 * only ever cleared.
	 */
	private boolean left;
	private boolean right;
	private boolean up;
	private boolean down;
	
	private Iterator it;
	private Iterator it2;
	/**
	 * A tenth of the display height, taken off the field's height in init.
	 */
	private float adh;
	
	private Paint foreground;

	//その他変数
	private boolean end_flag;
	/**
	 * Incremented once per loop pass; spawning and enemy movement get count / 10, which changes
	 * every 10 frames.
	 */
	private int count = 0;
	/**
	 * Enemies destroyed this round, shown by panel01 and saved as the score.
	 */
	private int nbSt = 0;
	private long last_score = 0;

	//Scene
	private int scene;
	public static final int INIT = 0;
	public static final int PLAY = 1;
	public static final int RECORD = 3;
	public static final int END = 4;

	//SharedPreference
	private ArrayList<Long> score;

	//Parameter
	public static final float SCROLL_SPEED = 15f;

	/**
	 * The context must be a StageActivity, because of the cast below; the callback is registered
	 * on the holder of the given surfaceView, so the thread follows that surface's lifecycle.
	 */
	public StageView(Context context, SurfaceView surfaceView) {
		super(context);

		// ホルダー初期化
		this.holder = surfaceView.getHolder();
		this.holder.addCallback(this);
		this.holder.setFixedSize(getWidth(), getHeight());
		setFocusable(true);
		setClickable(true);

		// 描画クラスインスタンス化
		this.g = new Graphics(this.holder, context);
		this.activity = (StageActivity) context;

		//変数初期化
		enemys = new ArrayList<Enemy>();
		playerBullets01 = new ArrayList<PlayerBullet01>();
		
		//フォント設定
		this.adh = this.g.getDispHeight() / 10f;
		this.foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.foreground.setTextAlign(Paint.Align.CENTER);
		
		this.init();
	}

	public void init(){
		// The field spans the full width and the height minus adh, centred at half those sizes; on
		// a 1920-pixel-tall display adh is 192, so the field is 1728 high and centred at y = 864.
		// Player, panel and button are placed from the field's getters, and init runs again on
		// restart to rebuild them all.
		this.main_field = new Field01(this.g.getDispWidth() / 2f, (this.g.getDispHeight() - this.adh) / 2, this.g.getDispWidth(), this.g.getDispHeight() - this.adh);
		
		this.player = new com.games.shootObject.Player(this.main_field.getImagex() + this.main_field.getWidthPer(2), this.main_field.getImagey() + this.main_field.getHeightPer(5) * 4f, this.main_field.getWidthPer(10), this.main_field.getWidthPer(9));
		this.panel01 = new Panel01(this.main_field.getx(), this.main_field.getImagey() + this.main_field.getHeightPer(18) / 2f, this.main_field.getw(), this.main_field.getHeightPer(18));
		this.button01 = new Button01(this.main_field.getx(), this.main_field.getImageh() - (this.main_field.getHeightPer(10) - 10f) / 2f, this.main_field.getw(), this.main_field.getHeightPer(10) - 10f);
	}

	@Override
	public void run(){
		// Draw comes before update, so each frame shows the previous update's state; scene comes
		// last, so a hit found in this pass is recorded in the same pass.
		while(this.thread != null){
			this.draw();
			this.update();
			this.scene();

			this.count++;
			try {
				// The fixed sleep does not subtract the time spent on work, so the frame rate
				// drops as draw and update get slower.
				Thread.sleep(15);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Any enemy in either field list touching the player stores the score, requests RECORD and
	 * clears all input flags.
	 */
	public void update(){

		//EnemyHitcheck01
		it = this.main_field.getEnemys().iterator();
		while(it.hasNext()){
			Enemy e = (Enemy) it.next();
			if(this.player.isHit(e)){
				this.last_score = this.nbSt;
				// Once END is reached it is kept, so an overlap that lasts into later frames does
				// not record the score again.
				if(this.scene != END){
					this.scene = RECORD;
				}

				this.player.shooting = false;				
				this.left = false;
				this.right = false;
				this.down = false;
				this.up = false;
				
			}
		}

		//EnemyHitcheck02
		it = this.main_field.getEnemys2().iterator();
		while(it.hasNext()){
			Enemy e = (Enemy) it.next();
			if(this.player.isHit(e)){
				this.last_score = this.nbSt;
				if(this.scene != END){
					this.scene = RECORD;
				}

				this.player.shooting = false;				
				this.left = false;
				this.right = false;
				this.down = false;
				this.up = false;
			}
		}

		/*************************************************************************************************/

		this.main_field.setEnemys(count / 10);//EnemyCreate
		this.main_field.update(this.count);
		this.player.update(this.up, this.down, this.right, this.left, this.main_field, this.count);
		this.main_field.enemyMove(count / 10);

		//EnemyBombCheck01
		it = this.player.getBullets01().iterator();
		while(it.hasNext()){
			PlayerBullet01 b = (PlayerBullet01) it.next();
			boolean hit = false;
			
			//check2
			it2 = this.main_field.getEnemys2().iterator();
			while(it2.hasNext()){
				Enemy e = (Enemy) it2.next();
				if(b.isHit(e)){
					this.main_field.hitAction2(e, this.count);
					it2.remove();
					this.nbSt++;
					hit = true;
				}
			}
			
			//check1
			it2 = this.main_field.getEnemys().iterator();
			while(it2.hasNext()){
				Enemy e = (Enemy) it2.next();
				if(b.isHit(e)){
					this.main_field.hitAction(e, this.count);
					it2.remove();
					this.nbSt++;
					hit = true;
				}
			}
			
			if(hit){
				it.remove();
			}
		}
	}

	public void draw(){
		this.g.lock();

		//toBg
		Shader bgShader = new LinearGradient(0, 0, this.g.getWidth(), this.g.getHeight(), Color.WHITE, Color.GRAY, Shader.TileMode.CLAMP);
		this.bgPaint.setShader(bgShader);
		this.g.canvas.drawPaint(this.bgPaint);

		//ObjDraw
		this.main_field.draw(this.g, 0);
		
		this.player.draw(this.g, 1);

		this.main_field.drawEnemy(this.g, 2);
		this.panel01.draw(this.g, this.foreground, this.nbSt, this.end_flag);
		this.button01.draw(this.g, this.foreground, this.end_flag);

		this.g.unlock();
	}

	public void scene(){
		switch(this.scene){
		case PLAY:
			break;
		case INIT:
			break;
		case RECORD:
			//Record
			//Prefrence
			SharedPreferences pref = this.activity.getSharedPreferences("Preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			score = new ArrayList<Long>();
			// Reads Score0, Score1 and so on until the first missing key, where the -1 default
			// stops the loop, up to 100 entries. The new score is added and the list sorted in
			// descending order; stored 30 and 20 with a new 25 become 30, 25, 20 written back as
			// Score0 to Score2.
			for(int i = 0; i < 100; i++){
				try{
					if(-1 == pref.getLong("Score" + i, -1)) break;

					long s = pref.getLong("Score" + i, -1);
					score.add(s);
				}catch(Exception e){
				}
			}

			score.add(this.last_score);
			
			Collections.sort(score);
			Collections.reverse(score);
			
			//First One
			int best = 0;
			try{
				// The previous top score, read before the new list is written; -1 when none is
				// stored, so any score beats it.
				best = (int) pref.getLong("Score0", -1);
			}catch(Exception e){
				
			}
			
			//Daily
			editor.putBoolean("Best.Flag", false);
			
			Date date = new Date();
			// Whole days since the epoch, by integer division of UTC milliseconds.
			long day = date.getTime() / DateUtils.DAY_IN_MILLIS;
			
			// A new all-time best replaces the daily record and sets Best.Flag. Otherwise
			// Daily.Flag is set only when no day is stored, a later day has begun, or the same
			// day's record is beaten; with Daily.Record 12 and a score of 15 on the same day, 15
			// is stored and the flag set.
			if(best < (int)this.last_score){
				editor.putInt("Daily.Record", (int)this.last_score);
				editor.putLong("Daily.Time", day);

				editor.putBoolean("Best.Flag", true);
			}else{
				long yesterday = pref.getLong("Daily.Time", -1);
				editor.putBoolean("Daily.Flag", false);
				if(yesterday == -1){
					editor.putBoolean("Daily.Flag", true);
					editor.putInt("Daily.Record", (int)this.last_score);
					yesterday = day;
					editor.putLong("Daily.Time", yesterday);
				}else{
					if(yesterday < day){
						editor.putLong("Daily.Time", day);
						editor.putInt("Daily.Record", (int)this.last_score);
						editor.putBoolean("Daily.Flag", true);
					}else if(yesterday == day){
						int daily_record = pref.getInt("Daily.Record", (int)this.last_score);
						
						if(daily_record < (int)this.last_score){
							editor.putInt("Daily.Record", (int)this.last_score);
							editor.putBoolean("Daily.Flag", true);
						}
					}
				}
			}

			for(int i = 0; i < score.size(); i++){
				editor.putLong("Score" + i, score.get(i));
			}
			// Commit writes synchronously on the game thread before the scene changes.
			editor.commit();

			this.scene = END;
			break;
		case END:
			this.activity.finish();
			break;
		}
	}

	/**
	 * During play, only touches between the button strip's top and bottom count: x right of the
	 * field's split point steers right, anything else steers left. The method always returns
	 * false.
	 */
	public boolean touchEvent(MotionEvent me){
		boolean touch = false;
		if(!this.end_flag){
			switch(me.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(me.getX() > this.main_field.getImagex() + this.main_field.getWidthPer(2) && this.button01.getImagey() < me.getY() && me.getY() < this.button01.getImageh()){
					this.right = true;
					this.left = false;
					break;
				}
				if(me.getX() <= this.main_field.getImagex() + this.main_field.getWidthPer(2) && this.button01.getImagey() < me.getY() && me.getY() < this.button01.getImageh()){
					this.left = true;
					this.right = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				this.left = false;
				this.right = false;
				this.down = false;
				this.up = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Sliding out of the strip releases both directions.
				if(this.button01.getImagey() >= me.getY() || me.getY() >= this.button01.getImageh()) {
					this.left = false;
					this.right = false;
					break;
				}
				if(me.getX() > this.main_field.getImagex() + this.main_field.getWidthPer(2)){
					this.right = true;
					this.left = false;
					break;
				}
				if(me.getX() <= this.main_field.getImagex() + this.main_field.getWidthPer(2)){
					this.left = true;
					this.right = false;
				}
				break;
			}
		}
		else if(this.end_flag){
			this.left = false;
			this.right = false;
			this.down = false;
			this.up = false;
			switch(me.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(me.getX() > this.main_field.getImagex() + this.main_field.getWidthPer(2) && this.button01.getImagey() < me.getY() && me.getY() < this.button01.getImageh()){
					this.activity.finish();
					break;
				}
				if(me.getX() <= this.main_field.getImagex() + this.main_field.getWidthPer(2) && this.button01.getImagey() < me.getY() && me.getY() < this.button01.getImageh()){
					this.count = 0;
					this.nbSt = 0;
					this.end_flag = false;
					this.init();
				}
				break;
			}
		}
		return touch;
	}

	/*****************************************************************************************************/

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// A local copy keeps the thread reference after the field is nulled; join waits until
		// run's loop exits, so no frame is drawn after the surface is destroyed.
		Thread thread = this.thread;
		this.thread = null;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// A new thread is made each time the surface is created, since a stopped one cannot be
		// restarted.
		this.thread = new Thread(this);
		this.thread.start();
	}
}
