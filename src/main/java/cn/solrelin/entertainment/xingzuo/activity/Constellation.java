/*
 * Hosts the app's four main screens as tabs, each running a child activity inside this
 * ActivityGroup through its LocalActivityManager. onCreate builds the tabs in a fixed order (home,
 * ranking, theme, more) and then reopens the tab index stored in the CommenWeibo object. The
 * tab-change listener writes each new index back to that same object, so a stored index means a
 * position in the addTab order.
 */
package cn.solrelin.entertainment.xingzuo.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.solrelin.checkversion.CheckVersion;
import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.weibo.CommenWeibo;

public class Constellation extends ActivityGroup {
     TabHost tabHost;
     private CommenWeibo weibo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabhost);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Tabs whose content is an Intent need the LocalActivityManager passed to setup before the
		// first addTab call.
		tabHost.setup(getLocalActivityManager());
		addTab(getString(R.string.home),
				new Intent(this, ConstellationListController.class));

		addTab(getString(R.string.ranking),
				new Intent(this, RankingViewController.class));

		addTab(getString(R.string.theme),
				new Intent(this, ConstellationThemeListController.class));
		addTab(getString(R.string.more), new Intent(this, MoreController.class));
		tabHost.setOnTabChangedListener(mTabChange);
		// weibo has to exist before setCurrentTab below, because switching tabs fires mTabChange,
		// which dereferences it.
		weibo=new CommenWeibo(this);
		weibo.share();
		// restore the last selected tab
		tabHost.setCurrentTab(weibo.getCurTab());
		CheckVersion ck=new CheckVersion(this);
		ck.Check();
	}

	private TabHost.OnTabChangeListener mTabChange = new TabHost.OnTabChangeListener() {
		public void onTabChanged(String tabId) {
			weibo.setCurTab(tabHost.getCurrentTab());
		}
	};

    private void addTab(String sTitle, Intent intent)
    {
    	LayoutInflater vi =
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabV = vi.inflate(R.layout.tab_view, null, false);
        TextView tv=(TextView)tabV.findViewById(R.id.tabText);
        
        tv.setText(sTitle);
        // Only the home and more tabs get the left and right selectors, found by comparing the
        // title text; the middle tabs keep the background from the tab_view layout.
        if(sTitle.equals(getString(R.string.home)))
        	tabV.setBackgroundResource(R.drawable.leftbutton_selector);
        if(sTitle.equals(getString(R.string.more)))
        	tabV.setBackgroundResource(R.drawable.rightbutton_selector);
        tabHost.addTab(tabHost.newTabSpec("tab").setIndicator(tabV).setContent(intent));
    	
    }

	
}
