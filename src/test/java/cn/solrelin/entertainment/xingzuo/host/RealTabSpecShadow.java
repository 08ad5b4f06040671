package cn.solrelin.entertainment.xingzuo.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host-side fix: lets the real TabHost.TabSpec keep its indicator and content (see
 * RealTabHostShadow).
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
