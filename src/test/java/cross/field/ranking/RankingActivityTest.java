/*
 * Checks RankingActivity's three tabs. The private tab lists the scores saved in preferences. The
 * domestic and world tabs fetch lists from a local RankingServer and show the player's place in
 * tab_sub. Scores are seeded by posting to submit_point.rs through RestWebServiceClient. Each row
 * is read by asking the list's adapter for a view, which needs no scrolling or layout.
 */
package cross.field.ranking;

import static cross.field.MeteorBreaker.MainActivityTest.dialog;
import static cross.field.MeteorBreaker.MainActivityTest.logged;
import static cross.field.MeteorBreaker.MainActivityTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crossfd.android.MeteorBreaker.utility.RestWebServiceClient;

import cross.field.MeteorBreaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import meteorbreakerweb.RankingServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
	private static final String SERVER = "http://127.0.0.1:8080/meteorbreakerweb/";

	private static RankingActivity open(String name) {
		// Saves the name and two best scores, 90 and 40, before the activity is built, so it sees
		// them from the start.
		RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
				.putString("Name", name).putLong("Score0", 90).putLong("Score1", 40).commit();
		return Robolectric.buildActivity(RankingActivity.class).setup().get();
	}

	private static String row(RankingActivity activity, int list, int position) {
		ListAdapter adapter = ((ListView) activity.findViewById(list)).getAdapter();
		// With a null convertView, RankingLayout.ListAdapter creates a new TextView on every call,
		// so the parent is never needed.
		return ((TextView) adapter.getView(position, null, null)).getText().toString();
	}

	private static String rank(RankingActivity activity) {
		return ((TextView) activity.findViewById(R.id.tab_sub)).getText().toString();
	}

	private static void submit(String name, int point, String country) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_name", name));
		pairs.add(new BasicNameValuePair("user_point", String.valueOf(point)));
		pairs.add(new BasicNameValuePair("country_code", country));
		// encode sends a null value as an empty one.
		pairs.add(new BasicNameValuePair("device_id", null));
		// The full path is already in the base URL, so the method is empty; webPost joins the two
		// by concatenation.
		new RestWebServiceClient(SERVER + "submit_point.rs").webPost("", pairs);
	}

	@Test
	public void thePrivateTabListsTheSavedScoresHighestFirst() {
		RankingActivity activity = open("Ann");
		assertEquals(2, ((ListView) activity.findViewById(R.id.list_private)).getAdapter().getCount());
		// Private rows carry only rank, points and country, with no name or date.
		assertEquals("1      90pt        US", row(activity, R.id.list_private, 0));
		assertEquals("2      40pt        US", row(activity, R.id.list_private, 1));
		// The private tab shows no place.
		assertEquals("", rank(activity));
		assertTrue(logged("page Ranking"));
	}

	@Test
	public void theDomesticAndWorldTabsReadTheRankingAndThePlayersPlace() throws Exception {
		RankingServer server = RankingServer.start(8080);
		try {
			// Three US scores and one JP score, so the domestic list has 3 rows and the world list
			// has 4.
			submit("Ann", 50, "US");
			submit("Bob", 70, "JP");
			submit("Cid", 60, "US");
			submit("Eve", 10, "US");
			RankingActivity activity = open("Ann");
			activity.getTabHost().setCurrentTab(1);
			assertEquals(3, ((ListView) activity.findViewById(R.id.list_domestic)).getAdapter().getCount());
			assertTrue(row(activity, R.id.list_domestic, 0).startsWith("1      60pt       Cid 20"));
			assertTrue(row(activity, R.id.list_domestic, 0).endsWith(" US"));
			// In the US list Ann's 50 comes after Cid's 60, giving 2nd.
			assertEquals("2nd", rank(activity));

			activity.getTabHost().setCurrentTab(2);
			assertTrue(row(activity, R.id.list_world, 0).startsWith("1      70pt       Bob"));
			// Worldwide Bob's 70 and Cid's 60 rank ahead of Ann, giving 3rd.
			assertEquals("3rd", rank(activity));

			// Weekly world places: Bob first, Eve fourth and last, and Zed, who has no score, an
			// empty place.
			String[][] places = { { "Bob", "1st" }, { "Eve", "4th" }, { "Zed", "" } };
			for (String[] place : places) {
				activity = open(place[0]);
				activity.getTabHost().setCurrentTab(2);
				// Each submission above was just made, so all of them fall inside the weekly
				// range.
				activity.findViewById(R.id.radioButton_weekly).performClick();
				assertEquals(place[1], rank(activity));
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void withNoServerOnlyTheOnlineTabsShowConnectionFailure() {
		RankingActivity activity = open("Ann");
		// Changing the period while on the private tab reaches no server, so no dialog appears
		// until an online tab is selected.
		activity.findViewById(R.id.radioButton_weekly).performClick();
		activity.radioAll(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.getTabHost().setCurrentTab(1);
		// Selecting the domestic tab calls the absent server and shows the connection failure.
		assertEquals("Failure: Connection Failure!", message(dialog()));
	}

	@Test
	public void anErrorStatusThrows() throws Exception {
		RankingServer server = RankingServer.start(8080);
		try {
			// A request with no parameters is answered with an error status, which read turns into
			// an IOException.
			new RestWebServiceClient(SERVER).webGet("get_ranking.rs", new HashMap<String, String>());
			fail("a 400 answer must throw");
		} catch (IOException expected) {
		} finally {
			server.stop();
		}
	}

	private static void click(RankingActivity activity, String word) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds views whose text contains the word, ignoring case, and clicks the first one;
		// get(0) throws if there is none.
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void backClosesAndMoreOpensTheAppsPage() {
		RankingActivity activity = open("Ann");
		click(activity, "More");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://more-apps.example", intent.getDataString());
		click(activity, "Back");
		// Back finishes the activity.
		assertTrue(activity.isFinishing());
		// Each click is logged as an event with the value 1.
		assertTrue(logged("event Ranking Click More 1"));
		assertTrue(logged("event Ranking Click Back 1"));
	}
}
