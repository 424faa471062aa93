/*
 * Title-screen activity. onCreate goes full screen and measures the display. It turns the display
 * size into width and height ratios against a 480x854 reference, which MainLayout reads to place
 * the views. Each resume checks flags in the "Preference" shared preferences; a set best or daily
 * flag shows a dialog whose OK opens RankingActivity and posts the score through insert. The Start
 * and Ranking buttons save the typed name first, and each button click is reported through
 * Analytics.
 */
package cross.field.MeteorBreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.crossfd.android.MeteorBreaker.utility.RestWebServiceClient;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import cross.field.ranking.RankingActivity;
import cross.field.stage.StageActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity{
	/**
	 * Kept as a field so the anonymous OK listeners created in onResume can launch the
	 * RankingActivity intent built just before the dialog.
	 */
	private Intent intent;
	/**ディスプレイ情報（幅）*/
	private int disp_width;
	/**ディスプレイ情報（高さ）*/
	private int disp_height;
	/**比率（幅）*/
	private float ratio_width;
	/**比率（高さ）*/
	private float ratio_height;
	/** XPERIAの解像度（幅）*/
	public static final float XPERIA_WIDTH = 480;
	/** XPERIAの解像度（高さ）*/
	public static final float XPERIA_HEIGHT = 854;
	/**ユーザーの国コード*/
	private String country = "";


	/**
	 * Created in onCreate. onResume and the button handlers call it without a null check, so they
	 * rely on onCreate having run first.
	 */
	Analytics tracker;

	public void getDisplaySize()
	{
		// The default display gives its size in pixels, which becomes disp_width and disp_height.
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		setDispWidth(disp.getWidth());
		setDispHeight(disp.getHeight());
	}

	/**
	 * Measures the display itself, then divides by the float reference size. For example, a
	 * 720x1280 display gives ratio_width 720/480 = 1.5 and ratio_height 1280/854 ≈ 1.4988.
	 */
	public void getDisplayRatio()
	{
		getDisplaySize();

		setRatioWidth(getDispWidth() / XPERIA_WIDTH);
		setRatioHeight(getDispHeight() / XPERIA_HEIGHT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//画面ディスプレイに変更
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//デバイスのサイズを取得
		getDisplaySize();
		getDisplayRatio();

		//画面属性を適用
		setContentView(R.layout.main);
		// MainLayout finds views by id and reads the ratios once, so it must come after
		// setContentView and getDisplayRatio.
		new MainLayout(this);
	
		// onResume also records "Title" and always follows onCreate, so a fresh launch records the
		// page view twice.
		tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);
		tracker.trackPageView("Title");

	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		tracker.trackPageView("Title");
		
		//スコアが記録ならRankingActivityへ
		SharedPreferences pref = getSharedPreferences("Preference", Context.MODE_PRIVATE);
		// Best.Flag is checked first. If both flags are set, only the best-score dialog appears,
		// and Daily.Flag stays set until a later resume.
		boolean flag = pref.getBoolean("Best.Flag", false);
		boolean flag_daily = pref.getBoolean("Daily.Flag", false);
		
		//ベストスコア更新した場合
		if (flag)
		{
			intent = new Intent(this, RankingActivity.class);
			// The dialog cannot be cancelled, so the only way out is OK. The flag is cleared right
			// after show() rather than in the click handler, so the dialog will not reappear on
			// the next resume even if OK was never pressed.
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle("NewRecord!")
			.setMessage("Sending score")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton)
				{
					startActivity(intent);
					// Flag 0 makes insert send the stored best score (Score0).
					insert(0);
				}
			}).show();
			//フラグ状態を初期化
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("Best.Flag", false);
			editor.commit();
		//デイリースコアを更新した場合
		}
		else if(flag_daily)
		{
			intent = new Intent(this, RankingActivity.class);
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle("Today's NewRecord!")
			.setMessage("Sending score")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton)
				{
					startActivity(intent);
					// Flag 1 makes insert send Daily.Record instead of Score0.
					insert(1);
				}
			}).show();
			//フラグ状態を初期化
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("Daily.Flag", false);
			editor.commit();
		}
	}

	/**
	 * Posts the name, the chosen score, the locale's country and the device id to the server.
	 * Missing preferences become "NoData" or "-1". Score0 is stored as a long but cast to int, so
	 * 12345L is sent as "12345".
	 */
	public void insert(int flag)
	{
		//デバイスIDの取得に使う
		TelephonyManager tel = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		
		//ユーザー名、ベストスコアをsharedPreferenceから取得
		SharedPreferences pref = getSharedPreferences("Preference", Context.MODE_PRIVATE);
		String name = pref.getString("Name", "NoData");
		// Score0 is the starting value, so any flag other than 0 or 1 still sends the best score.
		String score = String.valueOf((int)pref.getLong("Score0", -1));
		
		//送信するスコアを選択
		if(flag == 0)
		{
			score = String.valueOf((int)pref.getLong("Score0", -1));
		}
		if(flag == 1)
		{
			score = String.valueOf(pref.getInt("Daily.Record", -1));
		}

		// The endpoint is the server_url string resource with "submit_point.rs" appended; webPost
		// is then called with an empty path.
		RestWebServiceClient restClient = new RestWebServiceClient(getString(R.string.server_url) + "submit_point.rs"); 

		//POSTメッセージを生成
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_name", name));
		nameValuePairs.add(new BasicNameValuePair("user_point", score));
		// The country is read from the locale at send time, not from the country field.
		nameValuePairs.add(new BasicNameValuePair("country_code", getResources().getConfiguration().locale.getCountry()));
		nameValuePairs.add(new BasicNameValuePair("device_id", tel.getDeviceId()));

		try
		{
			//POSTを送信
			restClient.webPost("", nameValuePairs);
		}
		catch(Exception e)
		{
			// Any exception from the post only shows this dialog; the score is not kept for a
			// retry.
			showDialog(this, "Failure", "Transmission failure");
		}
	}

	/**
	 * A name counts as given when the field is non-empty, so a name of only spaces passes. It is
	 * saved under "Name" before the game starts, so later score submissions use it.
	 */
	public void buttonStart(View view)
	{
		tracker.trackEvent("Title", "Click", "Start", 1);
		
		EditText name = (EditText)this.findViewById(R.id.editText_edit);
		String edit_str = name.getText().toString();

		if(edit_str.length() != 0)
		{
			//名前を保存
			SharedPreferences pref = getSharedPreferences("Preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("Name", edit_str);
			editor.commit();

			//Playを開始
			Intent intent = new Intent(this, StageActivity.class);
			startActivity(intent);
		}
		else
		{
			showDialog(this, "Error", "Input name");
		}
	}

	/**
	 * Same check and save as buttonStart, but it opens RankingActivity.
	 */
	public void buttonRanking(View view)
	{
		tracker.trackEvent("Title", "Click", "Ranking", 1);
		
		EditText name = (EditText)this.findViewById(R.id.editText_edit);
		String edit_str = name.getText().toString();

		if(edit_str.length() != 0)
		{
			//名前を保存
			SharedPreferences pref = getSharedPreferences("Preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("Name", edit_str);
			editor.commit();

			//ランキング画面を表示
			Intent intent = new Intent(this, RankingActivity.class);
			startActivity(intent);
		}
		else
		{
			showDialog(this, "Error", "Input name");
		}
	}

	public void buttonMore(View view)
	{
		tracker.trackEvent("Title", "Click", "More", 1);
		
		Uri uri = Uri.parse("http://apps.example");
		Intent intent_more = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent_more);
	}

	public void buttonBuy(View view)
	{

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();		
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) { 
			event.getKeyCode();
		}
		return super.dispatchKeyEvent(event);
	}	

	/**
	 * ダイアログ表示処理
	 * @param context 呼び出し元のContext
	 * @param title ダイアログのタイトル文字列
	 * @param msg ダイアログのメッセージ文字列
	 */
	public void showDialog(Context context, String title, String msg) {

		// ダイアログの生成
		AlertDialog.Builder ad = new AlertDialog.Builder(context);

		ad.setTitle(title);
		ad.setMessage(msg);
		// A null listener means OK only dismisses the dialog.
		ad.setPositiveButton("OK", null);
		ad.show();
	}

	/**
	 * ディスプレイの幅をセットする.
	 * @param disp_width
	 * ディスプレイの幅
	 */
	public void setDispWidth(int disp_width) {
		this.disp_width = disp_width;
	}

	/**
	 * ディスプレイの幅を取得する.
	 * @return disp_width
	 * ディスプレイの幅
	 */
	public int getDispWidth() {
		return disp_width;
	}

	/**
	 * ディスプレイの高さをセットする.
	 * @param disp_height
	 * ディスプレイの高さ
	 */
	public void setDispHeight(int disp_height) {
		this.disp_height = disp_height;
	}

	/**
	 * ディスプレイの高さを取得する.
	 * @return disp_height
	 * ディスプレイの高さ
	 */
	public int getDispHeight() {
		return disp_height;
	}

	/**
	 * disp_width / XPERIA_WIDTHをセットする.
	 * @param ratio_width
	 * ディスプレイの幅/XPERIA_WIDTH
	 */
	public void setRatioWidth(float ratio_width)
	{
		this.ratio_width = ratio_width;
	}

	/**
	 * disp_width / XPERIA_WIDTHを取得する.
	 * @return ratio_width
	 * ディスプレイの幅/XPERIA_WIDTH
	 */
	public float getRatioWidth()
	{
		return ratio_width;
	}

	/**
	 * disp_height / XPERIA_HEIGHTをセットする.
	 * @param ratio_height
	 * ディスプレイの高さ/XPERIA_HEIGHT
	 */
	public void setRatioHeight(float ratio_height)
	{
		this.ratio_height = ratio_height;
	}

	/**
	 * disp_height / XPERIA_HEIGHTを取得する.
	 * @return ratio_height
	 * ディスプレイの高さ/XPERIA_HEIGHT
	 */
	public float getRatioHeight()
	{
		return ratio_height;
	}

	/**
	 * 国コードを端末のロケールから設定
	 */
	public void setCountry()
	{
		// Takes the country from the current locale's configuration, the same source insert uses.
		this.country = getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * 国コードを設定
	 * @param country セットする国コード
	 */
	public void setCountry(String country)
	{
		this.country = country;
	}

	/**
	 * 国コードを取得
	 * @return 国コード
	 */
	public String getCountry()
	{
		return this.country;
	}
	
}
