/*
 * Checks the start-up state kept by XingzuoApp and the Constellation screen's tabs. Settings are
 * written with saveSetting and then onCreate is rerun on the same application object to act as a
 * restart. Screen checks build a fresh Constellation and inspect its tab host and home grid
 * through the Screens helpers.
 */
package cn.solrelin.entertainment.xingzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.solrelin.entertainment.xingzuo.host.Screens.loaded;
import static cn.solrelin.entertainment.xingzuo.host.Screens.openTab;
import static cn.solrelin.entertainment.xingzuo.host.Screens.resIdOf;
import static cn.solrelin.entertainment.xingzuo.host.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.activity.Constellation;
import cn.solrelin.entertainment.xingzuo.activity.DetailController;
import cn.solrelin.entertainment.xingzuo.activity.MoreController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, the main screen's tabs and the home grid. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final XingzuoApp app = (XingzuoApp) RuntimeEnvironment.getApplication();

	@Test
	public void settingsAndPhoneIdComeBackOnTheNextStart() {
		assertEquals("xingzuo", app.theme_name);
		// Fresh-install defaults: theme xingzuo and sign 0.
		assertEquals(0, app.xingzuo_id);
		String phoneId = app.gPhoneID;
		// The phone ID must be a lowercase UUID in 8-4-4-4-12 form.
		assertTrue(phoneId, phoneId.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));

		app.xingzuo_id = 4;
		app.theme_name = "gold";
		app.saveSetting();
		app.xingzuo_id = 0;
		// Fields are cleared before onCreate, so only values read back from storage can pass; the
		// phone ID must come back unchanged rather than regenerated.
		app.theme_name = null;
		app.onCreate();

		assertEquals(4, app.xingzuo_id);
		assertEquals("gold", app.theme_name);
		assertEquals(phoneId, app.gPhoneID);
	}

	@Test
	public void mainScreenHasFourTabsAndReopensTheLastChosen() {
		Constellation main = Robolectric.buildActivity(Constellation.class).setup().get();
		TabHost tabHost = main.findViewById(R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();
		int[] titles = {R.string.home, R.string.ranking, R.string.theme, R.string.more};
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			TextView title = tabs.getChildTabViewAt(i).findViewById(R.id.tabText);
			assertEquals(main.getString(titles[i]), title.getText().toString());
		}
		// The first and last tabs use the left and right button backgrounds.
		assertEquals(R.drawable.leftbutton_selector,
				shadowOf(tabs.getChildTabViewAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.rightbutton_selector,
				shadowOf(tabs.getChildTabViewAt(3).getBackground()).getCreatedFromResId());
		assertEquals(0, tabHost.getCurrentTab());

		tabHost.setCurrentTab(3);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MoreController);

		// A second build opening on tab 3 shows the last chosen tab is stored and restored, along
		// with its activity.
		Constellation next = Robolectric.buildActivity(Constellation.class).setup().get();
		assertEquals(3, ((TabHost) next.findViewById(R.id.tabhost)).getCurrentTab());
		assertTrue(next.getLocalActivityManager().getCurrentActivity() instanceof MoreController);
	}

	@Test
	public void homeGridShowsTheTwelveSignsOfTheThemeAndOpensTheirDetail() {
		// With theme zise, cell 4 must use zise04, so the grid icons follow theme_name.
		app.theme_name = "zise";
		GridView grid = loaded(openTab(0), R.id.lvConstellation);

		assertEquals(12, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(4, null, grid);
		assertEquals("狮子座", ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(R.drawable.zise04, resIdOf(cell.findViewById(R.id.imgItem)));

		Intent detail = tap(grid, 4);
		assertEquals(DetailController.class.getName(), detail.getComponent().getClassName());
		// The tapped cell's index passes unchanged as the position extra.
		assertEquals(4, detail.getIntExtra("com.example.position", -1));
	}
}
