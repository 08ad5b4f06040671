/*
 * Drives the app's screens under Robolectric: openTab builds Constellation and selects a tab,
 * loaded waits through Idle for a list's adapter, tap clicks a row and reads back the started
 * intent, and resIdOf recovers the drawable resource an image came from. Tests call them in that
 * order: openTab, loaded, then tap.
 */
package cn.solrelin.entertainment.xingzuo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.activity.Constellation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The steps the tests take as a user does: open a tab, wait for a list, tap a row. */
public final class Screens {
	private Screens() {
	}

	/** Starts the launcher activity, switches to the tab and returns that tab's activity. */
	public static Activity openTab(int tab) {
		// setup runs create, start and resume, so the TabHost already holds its tabs before
		// setCurrentTab.
		Constellation main = Robolectric.buildActivity(Constellation.class).setup().get();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(tab);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The list once the activity's worker thread has handed it its adapter. */
	public static <T extends AdapterView<?>> T loaded(Activity activity, int id) {
		T list = activity.findViewById(id);
		// The view is found once, before waiting, so it must already exist or the condition throws
		// NullPointerException.
		Idle.until(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps a row and returns the intent that the tap started. */
	public static Intent tap(AdapterView<?> list, int position) {
		// The row view is built fresh by the adapter rather than taken from the screen, and
		// position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Takes the next unread start from the application's queue, so an earlier start not yet
		// read would be returned instead.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static int resIdOf(View imageView) {
		// Reads the resource id the shadow recorded when the drawable was created; any view that
		// is not an ImageView throws ClassCastException.
		return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
	}
}
