/*
 * Drives the feed screens against a local FeedServer that answers per path. Each test starts with
 * only the leo feed served and may replace or add paths before opening a screen. Loading is
 * asynchronous, so assertions first wait with Idle.until for a title, toast or row. The widget
 * tests build the update service themselves and join its threads.
 */
package cn.solrelin.entertainment.xingzuo;

import static cn.solrelin.entertainment.xingzuo.host.Screens.loaded;
import static cn.solrelin.entertainment.xingzuo.host.Screens.openTab;
import static cn.solrelin.entertainment.xingzuo.host.Screens.resIdOf;
import static cn.solrelin.entertainment.xingzuo.host.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.activity.DetailController;
import cn.solrelin.entertainment.xingzuo.activity.MyWeb;
import cn.solrelin.entertainment.xingzuo.host.FeedServer;
import cn.solrelin.entertainment.xingzuo.host.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Today's fortune, its buttons, the ranking and the widget. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
	/**
	 * Seven fields joined by a literal backslash-n: the detail screen turns it into line breaks,
	 * the share text keeps it raw, and the widget drops the first field and comma-joins the rest.
	 */
	static final String LEO = "综合运势[5\\n爱情运势[2\\n工作运势[3\\n财运运势[1\\n幸运颜色：金色\\n幸运数字：5\\n速配星座：射手座";
	private final XingzuoApp app = (XingzuoApp) RuntimeEnvironment.getApplication();
	private FeedServer server;

	/**
	 * Arguments must come in whole triples of title, description and guid.
	 */
	static String feed(String... items) {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>");
		for (int i = 0; i < items.length; i += 3)
			rss.append("<item><title>").append(items[i]).append("</title><description>").append(items[i + 1])
					.append("</description><guid>").append(items[i + 2]).append("</guid></item>");
		return rss.append("</channel></rss>").toString();
	}

	@Before
	public void serve() throws Exception {
		server = new FeedServer();
		// Only leo is served by default, so any other sign's detail finds no feed.
		server.put("/today/leo.xml", feed("狮子座今日运势", LEO, "leo"));
	}

	@After
	public void stop() {
		server.close();
	}

	private Activity openDetail(int position) {
		// The position is the sign's index; leo is 4, matching icon xingzuo04.
		Intent intent = new Intent(app, DetailController.class).putExtra("com.example.position", position);
		return Robolectric.buildActivity(DetailController.class, intent).setup().get();
	}

	private Activity showDetailOfLeo() {
		Activity detail = openDetail(4);
		TextView title = detail.findViewById(R.id.detailTitle);
		// The title is only filled once the feed has arrived, so it serves as the signal that
		// loading is done.
		Idle.until(() -> title.getText().length() > 0);
		return detail;
	}

	@Test
	public void detailShowsTodaysFortuneOfTheSign() {
		// The &amp; must reach the screen as a single &, which shows the XML was parsed rather
		// than copied.
		server.put("/today/leo.xml", feed("狮子座&amp;今日运势", LEO, "leo"));
		Activity detail = showDetailOfLeo();
		assertEquals("狮子座&今日运势", ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
		assertEquals("狮子座", ((TextView) detail.findViewById(R.id.detailExtInfo)).getText().toString());
		assertEquals(LEO.replace("\\n", "\n"),
				((TextView) detail.findViewById(R.id.detailDescription)).getText().toString());
		assertEquals(R.drawable.xingzuo04, resIdOf(detail.findViewById(R.id.detailIcon)));
	}

	@Test
	public void detailShowsTheErrorToastWithoutAFeedOrWithABadLevel() {
		openDetail(0);
		Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Cannot get data, please try again later...", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Taurus now has a feed, but its first level after [ is x, not a digit; the screen must
		// still show the error toast and leave the title empty.
		server.put("/today/taurus.xml", feed("金牛座", "综合运势[x\\n1\\n2\\n3\\n4\\n5\\n6", "taurus"));
		Activity detail = openDetail(1);
		Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Cannot get data, please try again later...", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
	}

	@Test
	public void shareSendsTheSignAndItsDescription() {
		Activity detail = showDetailOfLeo();
		detail.findViewById(R.id.detailBtnShare).performClick();
		Intent send = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("狮子座", send.getStringExtra(Intent.EXTRA_TITLE));
		// The share text is the sign name, a newline, then the description exactly as fetched.
		assertEquals("狮子座\n" + LEO, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void widgetButtonKeepsTheSignForTheWidget() {
		Activity detail = showDetailOfLeo();
		detail.findViewById(R.id.btnWidget).performClick();
		// Clearing xingzuo_id and rerunning onCreate proves the widget button stored 4, not just
		// assigned it.
		app.xingzuo_id = 0;
		app.onCreate();
		assertEquals(4, app.xingzuo_id);
		assertEquals("当前星座设定成Widget部件的默认表示星座．", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storyButtonOpensTheSignsStoryPage() {
		Activity detail = showDetailOfLeo();
		detail.findViewById(R.id.btnStory).performClick();
		Intent story = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyWeb.class.getName(), story.getComponent().getClassName());
		assertEquals("http://m.stories.example/android/infoapp/story/story_4.html",
				story.getStringExtra(app.getString(R.string.param_url)));
		assertEquals("story", story.getStringExtra("action"));
	}

	@Test
	public void rankingTabListsTheFeedInOrderAndOpensTheSignOfARow() {
		// Rows keep the feed's order, and each row's sign comes from its item: pisces shows
		// xingzuo11, and tapping taurus passes position 1.
		server.put("/ranking.xml", feed("第1名 双鱼座", "", "pisces", "第2名 金牛座", "", "taurus"));
		ListView list = loaded(openTab(1), R.id.lvRanking);

		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("第1名 双鱼座", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(R.drawable.xingzuo11, resIdOf(first.findViewById(R.id.imgItem)));
		Intent detail = tap(list, 1);
		assertEquals(DetailController.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("com.example.position", -1));
	}

	@Test
	public void rankingShowsTheErrorToastWithoutAFeed() {
		openTab(1);
		Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// The ranking uses its own error text, not the detail screen's.
		assertEquals("非常抱歉，无法访问服务器，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * createWidget leaves a started service intent. The service is built from it, and every thread
	 * whose class name starts with UpdateService's is joined, up to 10 seconds each, so the widget
	 * views are final before reading.
	 */
	private int updateWidget(ShadowAppWidgetManager widgets) throws InterruptedException {
		int id = widgets.createWidget(MyXingzuoWidget.class, R.layout.widgetrow);
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		for (Thread worker : Thread.getAllStackTraces().keySet())
			if (worker.getClass().getName().startsWith(UpdateService.class.getName())) worker.join(10000);
		return id;
	}

	@Test
	public void widgetShowsTheSavedSignsFortuneAndOpensItsDetail() throws InterruptedException {
		app.xingzuo_id = 4;
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View widget = widgets.getViewFor(updateWidget(widgets));
		assertEquals("狮子座今日运势", ((TextView) widget.findViewById(R.id.tvTitle)).getText().toString());
		// The first field is dropped and each remaining field ends with a comma, the last
		// included.
		assertEquals("爱情运势[2,工作运势[3,财运运势[1,幸运颜色：金色,幸运数字：5,速配星座：射手座,",
				((TextView) widget.findViewById(R.id.tvInfo)).getText().toString());
		assertEquals(R.drawable.xingzuo04, resIdOf(widget.findViewById(R.id.imgItem)));

		widget.findViewById(R.id.btnMore).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(DetailController.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("com.example.position", -1));
	}

	@Test
	public void widgetStaysAsItWasWithFewerThanSevenFields() throws InterruptedException {
		// Six fields, one short of LEO's seven: the widget keeps its default title, the app name.
		server.put("/today/leo.xml", feed("狮子座今日运势", "1\\n2\\n3\\n4\\n5\\n6", "leo"));
		app.xingzuo_id = 4;
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View widget = widgets.getViewFor(updateWidget(widgets));
		assertEquals(app.getString(R.string.app_name), ((TextView) widget.findViewById(R.id.tvTitle)).getText().toString());
	}
}
