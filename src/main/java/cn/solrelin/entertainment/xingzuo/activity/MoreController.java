/*
 * Builds a fixed list of six labels on a background thread and posts a message whose handler fills
 * a ListView and closes the loading dialog. Only the last four labels are shown. A tap on a row
 * opens MyWeb with a page URL, or opens ConstellationListController, depending on the row
 * position.
 */
package cn.solrelin.entertainment.xingzuo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.solrelin.entertainment.xingzuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreController extends Activity {
	private ArrayList<String> arryItems;
	private ProgressDialog dialog;
	private final int MSG_REFRESH_UI = 1000;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.morelist);
        
        Thread thread = new Thread() {
            public void run() {
                loadData();
            }
        };
        
        thread.start();
        
        displayLoadingDlg();
    }
	
	private void displayLoadingDlg() {
    	dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
	}
	
	/**
	 * initUI reads indices 2 to 5, and the click handler assumes rows 0 to 3 match those labels,
	 * so order here matters.
	 */
	private void loadData() {
		arryItems = new ArrayList<String> ();
		
		arryItems.add("全年运程");
		arryItems.add("当月运程");
		arryItems.add("12星座Wiki");
		arryItems.add("12星座物语");
		arryItems.add("星座名人");
		arryItems.add("My App");
		
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}
	
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			// Other message codes are ignored; the dialog is cancelled only after the list is
			// built.
			if (msg.what != MSG_REFRESH_UI) return;
			
        	initUI();
			
			if (dialog!=null) dialog.cancel();
		}
	};
	
	private void initUI() {
		ListView lvWiki = (ListView)findViewById(R.id.lvWiki);
        ArrayList<HashMap<String, Object>> lstInfoItem = new ArrayList<HashMap<String, Object>>(); 
        // Row i shows arryItems[i+2], so the first two labels never appear, and the list needs at
        // least six entries or get throws.
        for(int i=0;i<4;i++)  
        {  
            HashMap<String, Object> map = new HashMap<String, Object>();  
            map.put("info",  arryItems.get(i+2));  
            lstInfoItem.add(map);  
        }
        
        // Each map's "info" value is bound to the nametext view of the row layout.
        SimpleAdapter wikiAdapter = new SimpleAdapter(this, lstInfoItem,
                R.layout.simple_list_item,
                new String[] {"info" },  
                new int[] {R.id.nametext});  
        
        lvWiki.setAdapter(wikiAdapter);
        
        lvWiki.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position,
	    			long id) {
	    		Intent intent;

	    		// Position 0 is the third label, 1 the fourth, 2 the fifth, and the else branch
	    		// takes the remaining row 3.
	    		if (position==0) {
	    			intent=new Intent(MoreController.this, MyWeb.class);
		    		intent.putExtra(getString(R.string.param_url), "http://wapbaike.baidu.com/view/5186.htm");
	    		} else if (position==1) {
	    			intent=new Intent(MoreController.this, ConstellationListController.class);
		    		intent.putExtra(getString(R.string.param_ui_title), "12星座物语");
	    		} else if (position==2) {
	    			intent=new Intent(MoreController.this, MyWeb.class);
			    	// The "person" action tells MyWeb which title to show.
			    	intent.putExtra(getString(R.string.param_url), getString(R.string.url_person));
			    	intent.putExtra("action", "person");
	    		} else {
	    			intent=new Intent(MoreController.this, MyWeb.class);
		    		intent.putExtra(getString(R.string.param_url), "http://app.vendor.example");
	    		}
	    		
	    		startActivity(intent);				
	    	}
		});
	}
}
