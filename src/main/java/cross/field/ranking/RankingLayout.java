/*
 * Adds three tabs to the activity's TabHost, each showing one of three list views, and makes the
 * activity itself the listener for tab changes. The stored activity is also the context in which
 * ListAdapter creates its row views.
 */
package cross.field.ranking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import cross.field.MeteorBreaker.R;

import java.util.List;

/**
 * Sets up RankingActivity's tabs: 0 private, 1 domestic, 2 world.
 */
public class RankingLayout {
	private RankingActivity activity;

	public RankingLayout(RankingActivity activity) {
		this.activity = activity;
		TabHost tabHost = activity.getTabHost();
		tabHost.addTab(tabHost.newTabSpec("private").setIndicator("Private").setContent(R.id.list_private));
		tabHost.addTab(tabHost.newTabSpec("domestic").setIndicator("Domestic").setContent(R.id.list_domestic));
		tabHost.addTab(tabHost.newTabSpec("world").setIndicator("World").setContent(R.id.list_world));
		tabHost.setOnTabChangedListener(activity);
	}

	/** Shows one line for each RankingBean: number, points, name, date and country. */
	public class ListAdapter extends ArrayAdapter<RankingBean> {
		public ListAdapter(Context context, List<RankingBean> list) {
			// Resource id 0 is passed because getView is overridden and builds its own TextView
			// instead of inflating a layout.
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A TextView handed back for reuse is kept; anything else, including null, is replaced
			// by a new one.
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			RankingBean bean = getItem(position);
			// A null date is left out together with its trailing space.
			row.setText(bean.getNumber() + bean.getTime() + bean.getName() + " "
					+ (bean.getDate() == null ? "" : bean.getDate() + " ") + bean.getCountry());
			return row;
		}
	}
}
