/*
 * Shadows AppWidgetManager so that the provider-wide update overload is routed to the id-array
 * overload.
 */
package cn.solrelin.entertainment.xingzuo.host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Host-side fix: Robolectric's AppWidgetManager drops updateAppWidget(ComponentName, ...); a
 * device updates every widget of that provider, as this does.
 */
@Implements(AppWidgetManager.class)
public class RoutingAppWidgetManagerShadow extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// Every id currently bound to the provider gets the same views through the inherited
		// per-id update.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
