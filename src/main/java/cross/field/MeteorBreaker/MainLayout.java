/*
 * Positions MainActivity's title-screen views by scaling fixed coordinates, designed for a 480x854
 * screen, with the activity's width and height ratios. It also fills the name field from the
 * "Preference" shared preferences and installs its listeners. Pressing Done with an empty name
 * calls nameless. Pressing Done with a name that differs from the stored one calls nameCheck,
 * which asks whether to save it. Losing focus hides the soft keyboard. The constructor needs the
 * content view already set and the ratios already computed, since it looks up views by id and
 * reads the ratios once.
 */
package cross.field.MeteorBreaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainLayout {
	private MainActivity activity;
	/**
	 * These fields start at the unscaled constants and are overwritten with scaled values in the
	 * constructor. Nothing outside the constructor reads them.
	 */
	private int title_x = TITLE_X;
	private int title_y = TITLE_Y;
	private int title_width = TITLE_WIDTH;
	private int title_height = TITLE_HEIGHT;
	private int name_x = NAME_X;
	private int name_y = NAME_Y;
	private int name_width = NAME_WIDTH;
	private int name_height = NAME_HEIGHT;
	private int adlantis_x = ADLANTIS_X;
	private int adlantis_y = ADLANTIS_Y;
	private int adlantis_width = ADLANTIS_WIDTH;
	/**
	 * On the reference screen the ad area ends at 512 + 85 = 597, where the button group starts.
	 * The group ends at 597 + 256 = 853, just inside the 854 height.
	 */
	private int adlantis_height = ADLANTIS_HEIGHT;
	private int buttonGroup_x = BUTTON_GROUP_X;
	private int buttonGroup_y = BUTTON_GROUP_Y;
	private int buttonGroup_width = BUTTON_GROUP_WIDTH;
	private int buttonGroup_height = BUTTON_GROUP_HEIGHT;
	/** WRAP_CONTENTを代入*/
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	/** タイトル座標（x）*/
	public static final int TITLE_X = 0;
	/** 　タイトル座標（y）*/
	public static final int TITLE_Y = 170;
	/** タイトル長さ（幅）*/
	public static final int TITLE_WIDTH = 480;
	/** タイトル長さ（高さ）*/
	public static final int TITLE_HEIGHT = WRAP_CONTENT;
	
	/** 名前バー座標（x）*/
	public static final int NAME_X = 0;
	/** 　名前バー座標（y）*/
	public static final int NAME_Y = 427;
	/** 名前バー長さ（幅）*/
	public static final int NAME_WIDTH = 480;
	/** 名前バー長さ（高さ）*/
	public static final int NAME_HEIGHT = WRAP_CONTENT;
	
	/** アドランティス座標（x）*/
	public static final int ADLANTIS_X = 0;
	/** アドランティス座標（y）*/
	public static final int ADLANTIS_Y = 512;
	/** アドランティス長さ（幅）*/
	public static final int ADLANTIS_WIDTH = 480;
	/** アドランティス長さ（高さ）*/
	public static final int ADLANTIS_HEIGHT = 85;
	/** ボタングループ座標（x）*/
	public static final int BUTTON_GROUP_X = 0;
	/** ボタングループ座標（y）*/
	public static final int BUTTON_GROUP_Y = 597;
	/** ボタングループ長さ（幅）*/
	public static final int BUTTON_GROUP_WIDTH = 480;
	/** ボタングループ長さ（高さ）*/
	public static final int BUTTON_GROUP_HEIGHT = 256;
	/** デフォルトの名前*/
	public static final String DEFOAULT_NAME = "Breaker";

	public MainLayout(Context context)
	{
		//各ビューの配置とテキストエディットのリスナーを設定
		activity = ((MainActivity) context);
		//タイトル設定
		title_x = (int)(TITLE_X * activity.getRatioWidth());
		// Casting to int truncates. On a 1280-pixel-high display, 170 × 1.4988 ≈ 254.8 becomes
		// 254.
		title_y = (int)(TITLE_Y * activity.getRatioHeight());
		title_width = (int)(TITLE_WIDTH * activity.getRatioWidth());
		// The height stays WRAP_CONTENT unscaled, because multiplying that flag value by a ratio
		// would turn it into a meaningless size.
		title_height = TITLE_HEIGHT;
				
		LinearLayout linearLayout_title = (LinearLayout)activity.findViewById(R.id.linearLayout_title);
		// AbsoluteLayout.LayoutParams takes width, height, x, y in that order.
		linearLayout_title.setLayoutParams(new AbsoluteLayout.LayoutParams(title_width, title_height, title_x, title_y));
		
		//名前バーの設定
		name_x = (int)(NAME_X * activity.getRatioWidth());
		name_y = (int)(NAME_Y * activity.getRatioHeight());
		name_width = (int)(NAME_WIDTH * activity.getRatioWidth());
		name_height = NAME_HEIGHT;
		
		LinearLayout linearLayout_name = (LinearLayout)activity.findViewById(R.id.linearLayout_name);
		linearLayout_name.setLayoutParams(new AbsoluteLayout.LayoutParams(name_width, name_height, name_x, name_y));

		//ボタングループの設定
		buttonGroup_x = (int)(BUTTON_GROUP_X * activity.getRatioWidth());
		buttonGroup_y = (int)(BUTTON_GROUP_Y * activity.getRatioHeight());
		buttonGroup_width = (int)(BUTTON_GROUP_WIDTH * activity.getRatioWidth());
		// Unlike the title and name bars, the button group gets a fixed scaled height, not
		// WRAP_CONTENT.
		buttonGroup_height = (int)(BUTTON_GROUP_HEIGHT * activity.getRatioHeight());
		
		LinearLayout buttonGroup = (LinearLayout)activity.findViewById(R.id.linearLayout_button);
		buttonGroup.setLayoutParams(new AbsoluteLayout.LayoutParams(buttonGroup_width, buttonGroup_height, buttonGroup_x, buttonGroup_y));

		//ボタンの設定
		Button button_start = (Button)activity.findViewById(R.id.button_start);
		// Each of the three buttons is 85.4 reference pixels tall, totalling 256.2, about the
		// group's 256. At ratio 1.0 the cast gives (int)85.4 = 85.
		button_start.setLayoutParams(new LinearLayout.LayoutParams(
				buttonGroup_width,
				(int)(85.4 * activity.getRatioHeight())));
		
		Button button_ranking = (Button)activity.findViewById(R.id.button_ranking);
		button_ranking.setLayoutParams(new LinearLayout.LayoutParams(
				buttonGroup_width,
				(int)(85.4 * activity.getRatioHeight())));
		
		Button button_more = (Button)activity.findViewById(R.id.button_more);
		button_more.setLayoutParams(new LinearLayout.LayoutParams(
				buttonGroup_width,
				(int)(85.4 * activity.getRatioHeight())));

		//テキストエディットの設定
		//名前をsharedPreferenceから読み込み
		SharedPreferences pref = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		// The empty default lets the check below tell a stored name from none.
		String pre_name = pref.getString("Name", "");

		EditText edit_text = (EditText)activity.findViewById(R.id.editText_edit);
		// The two conditions are opposites, so exactly one runs: the stored name, or DEFOAULT_NAME
		// when none is stored.
		if(!pre_name.equalsIgnoreCase(""))
		{
			edit_text.setText(pre_name);
		}
		if(pre_name.equalsIgnoreCase(""))
		{
			edit_text.setText(DEFOAULT_NAME);
		}
		
		//ソフトキーボードを閉じた時の動作設定
		edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Returning true marks the Done action as consumed. Any other action, or Done with
				// an unchanged name, returns false and is left to the default handling.
				boolean decision = false;
				
				//決定が押された時のみの処理
				if(actionId==EditorInfo.IME_ACTION_DONE)
				{
					EditText name = (EditText)activity.findViewById(R.id.editText_edit);
					String newName = name.getText().toString();
					String oldName = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE).getString("Name", "");
					
					//テキストボックスが空白でないことをチェック
					if(newName.equalsIgnoreCase(""))
					{
						decision = nameless();
					}
					//名前が以前と等しくないことをチェック
					else if(!newName.equalsIgnoreCase(oldName))
					{
						decision = nameCheck();
					}
				}
				return decision;
			}
		});
		
		//フォーカスが変化した時の動作定義
		final EditText editFocus = (EditText)activity.findViewById(R.id.editText_edit);
		edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener(){  
		     public void onFocusChange(View v, boolean hasFocus){  
		          //フォーカスを失った
		          if(!hasFocus){
		        	  	//ソフトキーボードを閉じる
		        	  	InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		          }
		          //フォーカスを再セットする
		          editFocus.setFocusable(true);
		          editFocus.setFocusableInTouchMode(true);
		     }
		});
		
		//アドランティス座標設定
		adlantis_x = (int)(ADLANTIS_X * activity.getRatioWidth());
		adlantis_y = (int)(ADLANTIS_Y * activity.getRatioHeight());
		adlantis_width = (int)(ADLANTIS_WIDTH * activity.getRatioWidth());
		adlantis_height = (int)(ADLANTIS_HEIGHT * activity.getRatioHeight());
		
		LinearLayout adlantis = (LinearLayout)activity.findViewById(R.id.linearLayout_Adlantis);
		adlantis.setLayoutParams(new AbsoluteLayout.LayoutParams(adlantis_width, adlantis_height, adlantis_x, adlantis_y));
	}

	/**
	 * Shows a confirmation dialog and returns immediately, before the user answers. The result
	 * therefore comes from comparing the names, not from the choice. Yes stores the field's text
	 * under "Name"; No puts the stored name back into the field.
	 */
	public boolean nameCheck()
	{
		boolean decision = false;
		
		EditText name = (EditText)activity.findViewById(R.id.editText_edit);
		// The text is captured now, so Yes saves what was typed when Done was pressed even if the
		// field changes while the dialog is open.
		final String str = name.getText().toString();
		
		
		
		//新名称は入力欄から、旧名称はシェアドプリファレンスから取得
		String newName = str;
		String oldName = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE).getString("Name", "");
		
		//名前の変化をチェックするダイアログを表示	
		new AlertDialog.Builder(activity)
		.setIcon(R.drawable.icon)
		.setTitle("Look!")
		.setMessage("Change name ?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton)
			{
				//名前を保存
				SharedPreferences pref = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("Name", str);
				editor.commit();
				
				//フォーカス解除
				name.setFocusable(false);
				name.setFocusableInTouchMode(true);
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton)
			{
				//前の名前に戻す
				String newName = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE).getString("Name", "");
				
				name.setText(newName);
				
				//フォーカス解除
				name.setFocusable(false);
				name.setFocusableInTouchMode(true);
				
			}
		})
		.show();

		// Reached from the editor listener only when the names differ ignoring case, so that path
		// always returns true.
		if(newName.equalsIgnoreCase(oldName))
		{
			decision = false;
		}
		
		if(!newName.equalsIgnoreCase(oldName))
		{
			decision = true;
		}

		return decision;
	}

	/**
	 * Shows an "Input name" prompt whose Yes button only dismisses it. It always returns true, so
	 * the Done action with an empty field is consumed.
	 */
	public boolean nameless()
	{
		new AlertDialog.Builder(activity)
		.setIcon(R.drawable.icon)
		.setTitle("Look!")
		.setMessage("Input name")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton)
			{
				return;
			}
		})
		.show();

		return true;		
	}

}
