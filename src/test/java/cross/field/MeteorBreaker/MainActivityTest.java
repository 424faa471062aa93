/*
 * Drives MainActivity under Robolectric. It covers the title layout scaled to the display, the
 * name prompt on Done, the start and ranking buttons that need a name, the more button, and the
 * record dialog that posts a score to a local ranking server. dialog, message and logged are
 * shared with RankingActivityTest. Tests that reach the network start RankingServer on port 8080
 * and stop it in finally, so a failing assertion does not leave the port bound.
 */
package cross.field.MeteorBreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.crossfd.android.MeteorBreaker.utility.RestWebServiceClient;

import cross.field.ranking.RankingActivity;
import cross.field.stage.StageActivity;

import java.util.HashMap;
import java.util.Map;

import meteorbreakerweb.RankingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Uses the same preference file as the app. Robolectric gives each test a fresh application,
	 * so every test starts from empty preferences.
	 */
	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE);

	public static AlertDialog dialog() {
		// Idling the main looper runs any posted work first, so a dialog shown from a posted task
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when no alert has been shown yet in this test.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(AlertDialog dialog) {
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	static void press(AlertDialog dialog, int which) {
		// The click may dismiss the dialog and post follow-up work, which the idle then runs
		// before the caller checks anything.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean logged(String message) {
		// Matches whole log messages exactly, not substrings.
		return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(item -> item.msg.equals(message));
	}

	private static EditText name(MainActivity activity) {
		return (EditText) activity.findViewById(R.id.editText_edit);
	}

	@Test
	public void theTitleIsLaidOutForTheDisplayWithTheSavedNameOrBreaker() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The design height of 854 is scaled to the 470-pixel display, so each design y becomes
		// (int)(y × 470/854): 170 gives 93 and 597 gives 328.
		float ratio = 470 / 854f;
		int[][] placed = { { R.id.linearLayout_title, 170 }, { R.id.linearLayout_name, 427 }, { R.id.linearLayout_Adlantis, 512 }, { R.id.linearLayout_button, 597 } };
		for (int[] view : placed) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) activity.findViewById(view[0]).getLayoutParams();
			assertEquals((int) (view[1] * ratio), params.y);
			// Widths are the display's full 320 pixels, not scaled.
			assertEquals(320, params.width);
		}
		assertEquals("the title's height is not scaled", AbsoluteLayout.LayoutParams.WRAP_CONTENT, activity.findViewById(R.id.linearLayout_title).getLayoutParams().height);
		assertEquals(AbsoluteLayout.LayoutParams.WRAP_CONTENT, activity.findViewById(R.id.linearLayout_name).getLayoutParams().height);
		// 85 design pixels scale to (int)(85 × 0.5504) = 46.
		assertEquals((int) (85 * ratio), activity.findViewById(R.id.linearLayout_Adlantis).getLayoutParams().height);
		// 85.4 is a double, so this product is computed as a double before it is truncated.
		assertEquals((int) (85.4 * ratio), activity.findViewById(R.id.button_ranking).getLayoutParams().height);
		// With no saved name, the field shows the default Breaker.
		assertEquals("Breaker", name(activity).getText().toString());
		assertTrue(logged("page Title"));

		// commit writes synchronously, so the activity built on the next line reads the new name.
		pref.edit().putString("Name", "Ann").commit();
		assertEquals("Ann", name(Robolectric.buildActivity(MainActivity.class).setup().get()).getText().toString());
	}

	@Test
	public void doneOnTheNameAsksBeforeChangingIt() {
		pref.edit().putString("Name", "Ann").commit();
		EditText edit = name(Robolectric.buildActivity(MainActivity.class).setup().get());
		edit.setText("");
		// 6 is EditorInfo.IME_ACTION_DONE.
		edit.onEditorAction(6);
		assertEquals("Look!: Input name", message(dialog()));

		edit.setText("Bob");
		edit.onEditorAction(6);
		assertEquals("Look!: Change name ?", message(dialog()));
		// Confirming stores the edited name in preferences.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bob", pref.getString("Name", ""));

		edit.setText("Cid");
		edit.onEditorAction(6);
		// Cancelling puts the saved name back in the field and leaves preferences unchanged.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Bob", edit.getText().toString());
		assertEquals("Bob", pref.getString("Name", ""));
	}

	/**
	 * Shared by the start and ranking tests. An empty name shows an error and starts nothing; a
	 * non-empty name is saved and opens the given screen.
	 */
	private void opensWithAName(int button, Class<?> screen) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		name(activity).setText("");
		activity.findViewById(button).performClick();
		assertEquals("Error: Input name", message(dialog()));
		// getNextStartedActivity removes the intent it returns, so the later call sees only the
		// second click's start.
		assertNull(shadowOf(activity).getNextStartedActivity());

		name(activity).setText("Dan");
		activity.findViewById(button).performClick();
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Dan", pref.getString("Name", ""));
	}

	@Test
	public void startSavesTheNameAndOpensTheStage() {
		opensWithAName(R.id.button_start, StageActivity.class);
	}

	@Test
	public void rankingSavesTheNameAndOpensTheRanking() {
		opensWithAName(R.id.button_ranking, RankingActivity.class);
	}

	@Test
	public void moreOpensTheAppsPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.button_more).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The more button starts a view intent for a web page, not another activity of the app.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://apps.example", intent.getDataString());
	}

	/**
	 * Reads a ranking list straight from the local server, sending device_id as an empty value.
	 */
	static String ranking(String category, String country, String name) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("category", category);
		params.put("country_code", country);
		params.put("user_name", name);
		params.put("device_id", "");
		return new RestWebServiceClient("http://127.0.0.1:8080/meteorbreakerweb/").webGet("get_ranking.rs", params);
	}

	/**
	 * Preloads a best score of 42 and a daily record of 17 and sets the given flag. The title
	 * screen then offers to send the record as soon as it opens. Accepting must open the ranking
	 * screen, and a pause and resume must not show the offer again. The dialog captured before the
	 * press is checked afterwards, because sending may show a newer dialog.
	 */
	private MainActivity recordAccepted(String flag) {
		pref.edit().putString("Name", "Ann").putLong("Score0", 42).putInt("Daily.Record", 17).putBoolean(flag, true).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = dialog();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(RankingActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		// Counts the dialogs shown so far, so a repeated offer on resume would raise the count.
		int shown = ShadowDialog.getShownDialogs().size();
		controller.pause().resume();
		assertEquals("the record is offered once", shown, ShadowDialog.getShownDialogs().size());
		// The title tells a best record from a daily record by the flag that was set.
		assertEquals(flag.equals("Best.Flag") ? "NewRecord!: Sending score" : "Today's NewRecord!: Sending score", message(dialog));
		return controller.get();
	}

	@Test
	public void aNewBestIsSentWithNameCountryAndDevice() throws Exception {
		// The server must listen on the same port 8080 that ranking() and the app's requests use.
		RankingServer server = RankingServer.start(8080);
		try {
			recordAccepted("Best.Flag");
			String answer = ranking("all", "world", "Ann");
			// The best score, 42 from Score0, is sent under the saved name.
			assertTrue(answer, answer.contains("{\"user_name\":\"Ann\",\"user_point\":42,"));
			assertTrue(answer, answer.contains("\"country_code\":\"US\"}"));
			assertTrue("the missing device id goes as an empty one", answer.endsWith("\"self_rank\":1}"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aNewDailyRecordSendsTheDailyRecord() throws Exception {
		RankingServer server = RankingServer.start(8080);
		try {
			recordAccepted("Daily.Flag");
			// The today list holds the daily record, 17, and not the best score.
			assertTrue(ranking("today", "US", "Ann").contains("\"user_point\":17,"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void withNoServerTheRecordShowsTransmissionFailure() {
		// No server is started, so sending fails and a failure dialog follows the offer.
		recordAccepted("Best.Flag");
		assertEquals("Failure: Transmission failure", message(dialog()));
	}
}
