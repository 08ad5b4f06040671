/*
 * Covers the screens reached from the tabs: the home grid's three modes, the theme list and its
 * grid, the More list and MyWeb. Most checks open a tab with openTab, wait for its list with
 * loaded, and use tap to capture the Intent a row starts. They then build the target Activity from
 * that Intent to check what it shows. theme_name lives on the shared XingzuoApp, so onCreate is
 * rerun to see whether a change was stored.
 */
package cn.solrelin.entertainment.xingzuo;

import static cn.solrelin.entertainment.xingzuo.host.Screens.loaded;
import static cn.solrelin.entertainment.xingzuo.host.Screens.openTab;
import static cn.solrelin.entertainment.xingzuo.host.Screens.resIdOf;
import static cn.solrelin.entertainment.xingzuo.host.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.activity.ConstellationGrid;
import cn.solrelin.entertainment.xingzuo.activity.ConstellationListController;
import cn.solrelin.entertainment.xingzuo.activity.DetailController;
import cn.solrelin.entertainment.xingzuo.activity.MyWeb;
import cn.solrelin.entertainment.xingzuo.host.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Month and year pages, themes, the More menu and the web screen. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private final XingzuoApp app = (XingzuoApp) RuntimeEnvironment.getApplication();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private MyWeb openWeb(Intent intent) {
		return Robolectric.buildActivity(MyWeb.class, intent).setup().get();
	}

	@Test
	public void modeButtonsOpenTheMonthlyAndYearlyPagesOrTheDetail() {
		Activity home = openTab(0);
		GridView grid = loaded(home, R.id.lvConstellation);
		View moon = home.findViewById(R.id.moonbutton);

		moon.performClick();
		// A mode button swaps backgrounds: the chosen one gets titlebutton_chose and the today
		// button goes back to titlebutton.
		assertEquals(R.drawable.titlebutton_chose, shadowOf(moon.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.titlebutton,
				shadowOf(home.findViewById(R.id.todaybutton).getBackground()).getCreatedFromResId());
		Intent monthly = tap(grid, 2);
		// In month mode the grid index goes to the page as id unchanged: 2 for the third cell.
		assertEquals("http://m.horoscope-data.example/android/infoapp/monthly.php?id=2",
				monthly.getStringExtra(app.getString(R.string.param_url)));
		assertEquals("今月的12星座占卜", text(openWeb(monthly), R.id.moretitle));

		home.findViewById(R.id.yearbutton).performClick();
		Intent yearly = tap(grid, 2);
		// In year mode the same cell gives id=3, one more than the grid index.
		assertEquals("http://fortune-service.example/2012fortune/getconyeardata.php?id=3",
				yearly.getStringExtra(app.getString(R.string.param_url)));
		assertEquals("今年的12星座占卜", text(openWeb(yearly), R.id.moretitle));

		home.findViewById(R.id.todaybutton).performClick();
		// Back in today mode, a tap opens the detail screen instead of a web page.
		Intent today = tap(grid, 2);
		assertEquals(DetailController.class.getName(), today.getComponent().getClassName());
		assertEquals(2, today.getIntExtra("com.example.position", -1));
	}

	@Test
	public void themeTabListsEveryThemeWithItsStatus() {
		ListView themes = loaded(openTab(2), R.id.lvTheme);
		// code_theme is |-separated; row i's preview icon name must be that code followed by two
		// digits.
		String[] codes = app.getString(R.string.code_theme).split("\\|");
		assertEquals(12, themes.getAdapter().getCount());
		for (int i = 0; i < codes.length; i++) {
			View row = themes.getAdapter().getView(i, null, themes);
			assertTrue(app.getResources().getResourceEntryName(resIdOf(row.findViewById(R.id.imgItem)))
					.matches(codes[i] + "\\d\\d"));
			// Only the first theme, the default in use, reads 使用中; every other row reads 可利用.
			assertEquals(i == 0 ? "使用中" : "可利用", ((TextView) row.findViewById(R.id.tvInfo)).getText().toString());
		}
		assertEquals("金色", ((TextView) themes.getAdapter().getView(1, null, themes).findViewById(R.id.tvTitle))
				.getText().toString());
	}

	@Test
	public void aUsableThemeBecomesTheAppsThemeAndTheListReloads() {
		Activity themeList = openTab(2);
		ListView themes = loaded(themeList, R.id.lvTheme);
		Intent open = tap(themes, 1);
		// The theme grid is built from the row's Intent, so extras the list put there, such as the
		// status, reach it.
		ConstellationGrid grid = Robolectric.buildActivity(ConstellationGrid.class, open).setup().get();
		GridView icons = loaded(grid, R.id.gridList);
		assertEquals(12, icons.getAdapter().getCount());
		assertEquals(R.drawable.gold07, resIdOf(icons.getAdapter().getView(7, null, icons).findViewById(R.id.imgV)));

		grid.findViewById(R.id.btnSetTheme).performClick();
		assertEquals("gold", app.theme_name);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// Applying a usable theme sets theme_name, finishes the grid with RESULT_OK and shows a
		// toast.
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());

		// The result is handed back by hand; the list then reloads, so row 1 shows in use and row
		// 0 becomes usable.
		shadowOf(themeList).receiveResult(open, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		Idle.until(() -> "使用中".equals(((TextView) themes.getAdapter().getView(1, null, themes)
				.findViewById(R.id.tvInfo)).getText().toString()));
		assertEquals("可利用", ((TextView) themes.getAdapter().getView(0, null, themes)
				.findViewById(R.id.tvInfo)).getText().toString());
		// onCreate rereads storage, so gold here proves the choice was saved.
		app.onCreate();
		assertEquals("gold", app.theme_name);
	}

	@Test
	public void theThemeInUseIsReportedAndOtherStatusesGoToTheMarket() {
		Intent open = tap(loaded(openTab(2), R.id.lvTheme), 0);
		ConstellationGrid inUse = Robolectric.buildActivity(ConstellationGrid.class, open).setup().get();
		loaded(inUse, R.id.gridList);
		// For the theme already in use, the button starts nothing, leaves the grid open and only
		// shows a toast.
		inUse.findViewById(R.id.btnSetTheme).performClick();
		assertNull(shadowOf(inUse).getNextStartedActivity());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(inUse.isFinishing());

		// Without the status extra, the button sends the user to the market and the current theme
		// stays xingzuo.
		open.removeExtra(app.getString(R.string.param_iconstatus));
		ConstellationGrid grid = Robolectric.buildActivity(ConstellationGrid.class, open).setup().get();
		loaded(grid, R.id.gridList);
		grid.findViewById(R.id.btnSetTheme).performClick();
		Intent market = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		assertFalse(grid.isFinishing());
		assertEquals("xingzuo", app.theme_name);
	}

	@Test
	public void moreTabOpensItsFourPages() {
		ListView more = loaded(openTab(3), R.id.lvWiki);
		assertEquals(4, more.getAdapter().getCount());
		String url = app.getString(R.string.param_url);

		// Row 0 opens a fixed encyclopedia page, row 2 the url_person string, and row 3 a page
		// titled 更多应用.
		assertEquals("http://wapbaike.baidu.com/view/5186.htm", tap(more, 0).getStringExtra(url));
		Intent person = tap(more, 2);
		assertEquals(app.getString(R.string.url_person), person.getStringExtra(url));
		assertEquals("星座名人", text(openWeb(person), R.id.moretitle));
		assertEquals("更多应用", text(openWeb(tap(more, 3)), R.id.moretitle));

		// Row 1 opens a sign grid in stories mode instead: the month button is hidden and tapping
		// cell 3 gives story_3.
		Intent stories = tap(more, 1);
		assertEquals(ConstellationListController.class.getName(), stories.getComponent().getClassName());
		Activity grid = Robolectric.buildActivity(ConstellationListController.class, stories).setup().get();
		GridView signs = loaded(grid, R.id.lvConstellation);
		assertEquals("12星座物语", text(grid, R.id.tvListTitle));
		assertEquals(View.INVISIBLE, grid.findViewById(R.id.moonbutton).getVisibility());
		Intent story = tap(signs, 3);
		assertEquals("http://m.horoscope-data.example/android/infoapp/story/story_3.html", story.getStringExtra(url));
		assertEquals("12星座物語", text(openWeb(story), R.id.moretitle));
	}

	@Test
	public void webScreenLoadsShowsProgressStepsBackAndSendsMarketLinksToTheMarket() {
		String page = "http://m.horoscope-data.example/page.html";
		MyWeb web = openWeb(new Intent(app, MyWeb.class).putExtra(app.getString(R.string.param_url), page));
		WebView view = web.findViewById(R.id.webview);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();

		// The client callbacks are called directly: a page start must show a progress dialog and
		// the finish must hide it.
		client.onPageStarted(view, page, null);
		Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(view, page);
		Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());

		// Loading a resource from the Android market host starts a market: Intent instead.
		client.onLoadResource(view, "http://market.android.com/details?id=x");
		assertEquals("market", shadowOf(web).getNextStartedActivity().getData().getScheme());

		shadowOf(view).pushEntryToHistory(page);
		shadowOf(view).pushEntryToHistory("http://m.horoscope-data.example/next.html");
		// With two history entries, Back steps back once and keeps the screen; the second Back
		// finishes it.
		pressBack(web);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		pressBack(web);
		assertTrue(web.isFinishing());
	}

	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
