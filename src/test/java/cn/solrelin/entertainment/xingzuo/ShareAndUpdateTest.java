/*
 * Exercises CommenWeibo's share dialog and CheckVersion through the Constellation screen, which
 * wires the weibo buttons and starts the update check on launch. The update checks serve the
 * version file from a local FeedServer and wait until the server has been asked. They then look
 * among the shown dialogs for a plain AlertDialog.
 */
package cn.solrelin.entertainment.xingzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.activity.Constellation;
import cn.solrelin.entertainment.xingzuo.activity.MyWeb;
import cn.solrelin.entertainment.xingzuo.host.FeedServer;
import cn.solrelin.entertainment.xingzuo.host.Idle;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Weibo share and the update check, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndUpdateTest {
	/**
	 * The requested path carries the package name, as the url_version format fills it in.
	 */
	private static final String VERSION = "/version/cn.solrelin.entertainment.xingzuo.txt";
	private final XingzuoApp app = (XingzuoApp) RuntimeEnvironment.getApplication();

	@Test
	public void weiboButtonsShareTheEditedTextOnTheirPageOrClose() throws Exception {
		Constellation main = Robolectric.buildActivity(Constellation.class).setup().get();
		int[] buttons = {R.id.btnQWeibo, R.id.btnSinaWeibo};
		String[] pages = {"http://share.v.t.qq.com/index.php?c=share&a=index&title=",
				"http://service.weibo.com/share/share.php?title="};
		String[] titles = {"腾讯微博", "新浪微博"};
		for (int i = 0; i < 2; i++) {
			main.findViewById(buttons[i]).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			EditText text = dialog.findViewById(R.id.etShare);
			assertEquals(app.getString(R.string.share_name), text.getText().toString());
			// The & and spaces must be URL-encoded so the whole text stays one title value.
			text.setText("今天 & 明天");
			dialog.findViewById(R.id.btn_yes).performClick();
			assertFalse(dialog.isShowing());
			Intent web = shadowOf(app).getNextStartedActivity();
			assertEquals(pages[i] + URLEncoder.encode("今天 & 明天", "UTF-8"),
					web.getStringExtra(app.getString(R.string.param_url)));
			MyWeb page = Robolectric.buildActivity(MyWeb.class, web).setup().get();
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.moretitle)).getText().toString());

			main.findViewById(buttons[i]).performClick();
			// Cancel must dismiss the dialog and start nothing.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	private AlertDialog checkAgainst(String newest) throws Exception {
		// A fresh server per call; when newest is null the path is unserved, so the worker's read
		// fails and no dialog appears.
		try (FeedServer server = new FeedServer()) {
			if (newest != null) server.put(VERSION, newest);
			Robolectric.buildActivity(Constellation.class).setup();
			Idle.until(() -> server.asked.contains(VERSION));
			// Seeing the request does not mean the reply has been parsed; the pause lets the
			// worker finish, then the main thread gets a turn to handle any message it posted.
			Thread.sleep(200);
			Idle.until(() -> true);
			// ProgressDialog is an AlertDialog subclass, so it is skipped to find only the update
			// offer.
			for (Dialog shown : ShadowDialog.getShownDialogs())
				if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog)) return (AlertDialog) shown;
			return null;
		}
	}

	@Test
	public void aNewerVersionIsOfferedAndOpensTheMarketPage() throws Exception {
		// Against installed version 1, "2\n" trims to 2 and counts as newer.
		AlertDialog offer = checkAgainst("2\n");
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle.until(() -> !offer.isShowing());
		assertEquals("market://details?id=cn.solrelin.entertainment.xingzuo",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void theSameVersionOrNoAnswerShowsNothing() throws Exception {
		// 1 equals the installed code, so nothing is newer; null leaves the path unserved.
		assertNull(checkAgainst("1"));
		assertNull(checkAgainst(null));
	}
}
