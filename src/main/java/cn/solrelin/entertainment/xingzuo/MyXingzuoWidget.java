/*
 * Widget provider that passes each update request to UpdateService, which fetches the feed and
 * sets the widget's views.
 */
package cn.solrelin.entertainment.xingzuo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyXingzuoWidget extends AppWidgetProvider {
	
	@Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){

		Log.v("onUpdate", "I am back");
		
		// The service redraws all instances through a ComponentName, so the widget IDs are not
		// passed on.
		final Intent intent = new Intent(context, UpdateService.class);
		context.startService(intent);
	}
}
