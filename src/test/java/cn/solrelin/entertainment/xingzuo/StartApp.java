/*
 * Boots the app in Robolectric through the launch intent its manifest declares, waits until the
 * current tab activity's lvConstellation grid has rows, then draws the window's decor view into a
 * bitmap and writes it as a PNG. Idle.until drives the main looper between checks so that work
 * finished on other threads can post its results.
 */
package cn.solrelin.entertainment.xingzuo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import cn.solrelin.entertainment.xingzuo.host.Idle;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not part of the test run (start.sh runs it): launches the activity that the
 * manifest declares as the launcher, idles until the home grid shows, and saves the screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is resolved by name from the intent, so the test follows whatever activity the
		// manifest names; asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		// This cast throws unless the launcher is an ActivityGroup, and the grid is looked up in
		// its current child activity, not in main.
		ActivityGroup home = (ActivityGroup) main;
		View screen = main.getWindow().getDecorView();
		Idle.until(() -> {
			GridView grid = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lvConstellation);
			return grid != null && grid.getChildCount() > 0;
		});
		// The size is read only after idling, once layout has measured the decor view; at mdpi one
		// dp is one pixel, so under these qualifiers the bitmap is at most 360 by 640.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or FileOutputStream throws.
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + png);
	}
}
