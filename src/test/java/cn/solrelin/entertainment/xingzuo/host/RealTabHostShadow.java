package cn.solrelin.entertainment.xingzuo.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host-side fix: replaces Robolectric's TabHost shadow, which only records tab specs, so that the
 * real TabHost builds its tabs and starts their child activities as a device does.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
