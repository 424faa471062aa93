/*
 * Shows a tabbed high-score screen: tab 0 lists scores kept on the device, while tabs 1 and 2 list
 * scores fetched from the server for the local country and for the whole world. onCreate fills the
 * local list from shared preferences. Tab changes and the interval radio buttons both lead to
 * populateRankingData, which queries the server, sets the player's own rank label and refills the
 * list of the current tab. getCountry turns the current tab into the country parameter, and
 * setRanking turns one score into a RankingBean row for either path.
 */
package cross.field.ranking;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.crossfd.android.MeteorBreaker.common.database.model.UserPointDto;
import com.crossfd.android.MeteorBreaker.utility.RestWebServiceClient;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.gson.Gson;

import cross.field.MeteorBreaker.Analytics;
import cross.field.MeteorBreaker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RankingActivity extends TabActivity implements TabHost.OnTabChangeListener {

	/**
	 * Reference screen size in pixels; getDisplayRatio divides the real display size by these
	 * values to get the scale factors.
	 */
	public static final float XPERIA_WIDTH  = 480.0f;
	public static final float XPERIA_HEIGHT = 854.0f;
	
	public static final int WRAP_CONTENT    = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Created at the end of onCreate; the button handlers use it, so they rely on onCreate having
	 * run first.
	 */
	Analytics tracker;
	
	private int disp_width;
	private int disp_height;
	
	private float ratio_width;
	private float ratio_height;
	
	RankingLayout layout;
	
    /**
     * Holds the last value computed by getCountry, which is the only method that writes it.
     */
    private String country = "";
    
    public void getDisplaySize() {
    	
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		setDispWidth(disp.getWidth());
		setDispHeight(disp.getHeight());
    }
    
    /**
     * Refreshes the stored display size first, then derives both ratios from it; e.g. a 720x1280
     * display gives 720 / 480 = 1.5 and 1280 / 854 ≈ 1.499.
     */
    public void getDisplayRatio() {

    	getDisplaySize();
    	
    	setRatioWidth( getDispWidth()   / XPERIA_WIDTH );
    	setRatioHeight(getDispHeight()  / XPERIA_HEIGHT);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	    // Must come before setContentView, since Android rejects window feature requests once
	    // content has been set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
        
    	setContentView(R.layout.ranking);
    	
    	layout = new RankingLayout(this);

    	List<RankingBean> ranking_area = new ArrayList<RankingBean>();
        ListView list_area = (ListView)findViewById(R.id.list_private);
        
    	SharedPreferences pref = getSharedPreferences("Preference", MODE_PRIVATE);
        int num=0;
        // Reads at most 100 stored scores, keys "Score0" to "Score99", and stops at the first
        // missing one, so any score after a gap is not shown. Example: Score0 = 1200 and Score1 =
        // 900 with no Score2 give two rows, numbered 1 with 1200pt and 2 with 900pt.
        for(int i = 0; i<100; i++){
        	if((int)pref.getLong("Score"+i, -1)==-1){
        		break;
        	}
        	// Local rows have no name or date; the empty date fails to parse in setRanking, so the
        	// row's date is left unset.
        	ranking_area.add(setRanking(++num + "   ", "   "+(int)pref.getLong("Score"+i, -1)+"pt" + "       ", "", "", getCountry()));
        }

		RankingLayout.ListAdapter adapter_area = layout.new ListAdapter(getApplicationContext(), ranking_area);
    	// When the layout has no such list view, the adapter is simply not attached.
    	if( list_area != null ) list_area.setAdapter(adapter_area);

    	TextView tub_sub = (TextView)findViewById(R.id.tab_sub);
    	// The own-rank label starts empty, since tab 0 has no server rank.
    	tub_sub.setText("");

		tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);
		tracker.trackPageView("Ranking");
    }
    
	/**
	 * Returns without any request when no player name is saved. The reply must be a JSON object
	 * with "self_rank" and "list_rank", each list entry being mapped to a UserPointDto by Gson.
	 * Any exception from the request, the JSON or the views ends in one "Connection Failure!"
	 * dialog, and the list adapter is then not replaced, because setAdapter is the last step.
	 */
	private void populateRankingData(String category) {
    	TelephonyManager tel = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		SharedPreferences pref = getSharedPreferences("Preference", MODE_PRIVATE);
		String name = pref.getString("Name", "");
		if(name.length() == 0 ){
			return;
		}

        String url = getString(R.string.server_url) + "get_ranking.rs";
        RestWebServiceClient restClient = new RestWebServiceClient(url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("category", category);
		params.put("country_code", getCountry());
		params.put("user_name", name);
		// The device ID is sent along with the interval, country and player name.
		params.put("device_id", tel.getDeviceId());
		
		try {
			String response = restClient.webGet("", params);
			
			JSONObject object = (JSONObject) new JSONTokener(response).nextValue();
			int userRank = object.getInt("self_rank");
			JSONArray arrayJson = object.getJSONArray("list_rank");
			List<UserPointDto> list = new ArrayList<UserPointDto>();
			for (int  i = 0; i < arrayJson.length(); i++) {
				JSONObject obj = arrayJson.getJSONObject(i);
				list.add(new Gson().fromJson(obj.toString(), UserPointDto.class));
			}
        	TextView tub_sub = (TextView)findViewById(R.id.tab_sub);
        	// Picks the English ordinal suffix: "th" by default, overridden by "st", "nd" or "rd"
        	// for a last digit of 1, 2 or 3, except 11 to 13. E.g. 21 gives "21st", 112 "112th",
        	// 23 "23rd"; -1 means no own rank and clears the label.
        	if(userRank!=-1){
	        	tub_sub.setText(userRank+"th");
				if(userRank % 10 == 1 && userRank % 100 != 11)
					tub_sub.setText(userRank+"st");
				if(userRank % 10 == 2 && userRank % 100 != 12)
					tub_sub.setText(userRank+"nd");
				if(userRank % 10 == 3 && userRank % 100 != 13)
					tub_sub.setText(userRank+"rd");
        	}
        	if(userRank ==-1)
        		tub_sub.setText("");
        	
	    	List<RankingBean> ranking_area = new ArrayList<RankingBean>();
	        ListView list_area  = null;
	        
	        // Only tabs 1 and 2 have a server list; on any other tab list_area stays null and the
	        // fetched rows are not shown.
	        switch(getTabHost().getCurrentTab()){
	        case 1:
		        list_area  = (ListView)findViewById(R.id.list_domestic);
	        	break;
	        case 2:
		        list_area  = (ListView)findViewById(R.id.list_world);
	        	break;
	        default:
	        	break;
	        }
	        
	        int num=0;
	        for (UserPointDto dto : list) {
				// Rows are numbered by their order in the reply, starting at 1, not by any rank
				// field.
				ranking_area.add(setRanking(++num + "   ", "   "+(int)dto.getUserPoint() + "pt" + "       ", dto.getUserName(),dto.getInsertTime(),dto.getCountryCode()));
			}
	    	
			RankingLayout.ListAdapter adapter_area = layout.new ListAdapter(getApplicationContext(), ranking_area);
	    	if( list_area != null ) list_area.setAdapter(adapter_area);
		}catch(Exception e) {
			showDialog(this, "Failure", "Connection Failure!");
		}
	}
    
    /**
     * Builds one list row. The date is parsed and written back with the same pattern, so only text
     * matching "yyyy-MM-dd HH:mm:ss" is kept. Anything else, such as the empty date of local
     * scores, is caught and leaves the date unset.
     */
    public RankingBean setRanking(String number, String time, String name, String date, String country) {
    	RankingBean ranking = new RankingBean();
    	
    	ranking.setNumber(number);
    	ranking.setTime(time);
    	ranking.setName(name);
    	
        SimpleDateFormat formatReceive = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatUpdate  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dateReceived = formatReceive.parse(date);
			ranking.setDate(formatUpdate.format(dateReceived));

		} catch (ParseException e) {
		}
    	
    	ranking.setCountry(country);
    	
    	return ranking;
    }
    
	/**
	 * Used by populateRankingData for its failure message; shows the title and text with a single
	 * OK button that only closes the dialog.
	 */
	private static void showDialog(Context context, String title, String text) {

		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(text);
		ad.setPositiveButton("OK", null);
		ad.show();
	}
    
    public void showDialog(String title, String text) {
    	
    	
    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
    	ad.setTitle(title);
    	ad.setMessage(text);
    	ad.setPositiveButton("OK", null);
    	ad.show();
    }
    
    /**
     * Gives the country parameter for the current tab: "world" on tab 2, otherwise the locale's
     * country code, e.g. "US". The result is also kept in the country field.
     */
    private String getCountry() {
    	country = getResources().getConfiguration().locale.getCountry();

		switch(getTabHost().getCurrentTab()){
    	case 0:
    		country = getResources().getConfiguration().locale.getCountry();
        	break;
    	case 1:
    		country = getResources().getConfiguration().locale.getCountry();
        	break;
    	case 2:
    		country = "world";

        	break;
    	}
		return country;
    }
    
    /**
     * Each radio handler reloads only on server tabs 1 and 2, passing its own interval name; on
     * tab 0 a click does nothing.
     */
    public void radioDaily(View view){
    	switch(getTabHost().getCurrentTab()){
    	case 1:
    	case 2:
    		populateRankingData("today");
    		break;
    	}
    }
    
    public void radioWeekly(View view){
    	switch(getTabHost().getCurrentTab()){
    	case 1:
    	case 2:
    		populateRankingData("weekly");
    		break;
    	}
    }
    
    public void radioMonthly(View view){
    	switch(getTabHost().getCurrentTab()){
    	case 1:
    	case 2:
    		populateRankingData("monthly");
    		break;
    	}
    }
    
    public void radioAll(View view){
    	switch(getTabHost().getCurrentTab()){
    	case 1:
    	case 2:
    		populateRankingData("all");
    		break;
    	}
    }
    
	@Override
	public void onTabChanged(String s) {
		RadioGroup radioGroup_interval = (RadioGroup)findViewById(R.id.radioGroup_interval);
		RadioButton radioButton = (RadioButton)findViewById(radioGroup_interval.getCheckedRadioButtonId());
		String interval="";
		switch(radioButton.getId()){
		case R.id.radioButton_daily:
			interval = "today";
			break;
		case R.id.radioButton_weekly:
			interval = "weekly";
			break;
		case R.id.radioButton_monthly:
			interval = "monthly";
			break;
		case R.id.radioButton_all:
			interval = "all";
			break;
		}
    	switch(getTabHost().getCurrentTab()){
    	case 0:
    		TextView tub_sub = (TextView)findViewById(R.id.tab_sub);
        	tub_sub.setText("");
        	break;
    	case 1:
    		populateRankingData(interval);
        	break;
    	case 2:
    		populateRankingData(interval);
        	break;
    	}
	}
    
    public void buttonBack(View view){
		// Reports the click before the activity closes.
		tracker.trackEvent("Ranking", "Click", "Back", 1);
    	finish();
    }

    public void buttonMore(View v){
		// Opens the link in whatever app handles ACTION_VIEW for it.
		tracker.trackEvent("Ranking", "Click", "More", 1);
		Uri uri = Uri.parse("http://more-apps.example");
		Intent intent_more = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent_more);
    }

    public void buttonBuy(View v){
    }

    /**
     * Set by getDisplaySize; the ratio fields below are derived from these values.
     */
    public void setDispWidth(int disp_width) {
    	this.disp_width = disp_width;
    }
    
    public int  getDispWidth() {
    	return disp_width;
    }

    public void setDispHeight(int disp_height) {
    	this.disp_height = disp_height;
    }
    
    public int  getDispHeight() {
    	return disp_height;
    }
    
    public void   setRatioWidth(float ratio_width) {
    	this.ratio_width = ratio_width;
    }
    
    public float  getRatioWidth() {
    	return ratio_width;
    }
    
    public void   setRatioHeight(float ratio_height) {
    	this.ratio_height = ratio_height;
    }
    
    public float  getRatioHeight() {
    	return ratio_height;
    }
}
