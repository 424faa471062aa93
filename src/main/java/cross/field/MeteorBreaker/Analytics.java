/*
 * Wraps a GoogleAnalyticsTracker. The constructor starts it with ID and the given context, and
 * every page view or event is dispatched at once instead of waiting in the tracker's queue.
 */
package cross.field.MeteorBreaker;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
	public static final String ID = "";
	private GoogleAnalyticsTracker tracker;
	
	public Analytics(GoogleAnalyticsTracker tracker, Context context)
	{
		this.tracker = tracker;
		this.tracker.start(ID, context);
	}
	
	public void trackPageView(String page)
	{
		tracker.trackPageView(page);
		tracker.dispatch();
	}
	
	public void trackEvent(String category, String action, String label, int value)
	{
		tracker.trackEvent(category,  // Category
				action,  // Action
				label,  // Label
				value); // Value
		tracker.dispatch();
	}

	
	
}
