/*
 * Builds the theme rows on a worker thread and shows them once mHandle runs initUI on the main
 * thread, with a non-cancelable progress dialog shown in between. Each row's status comes from
 * comparing its code with XingzuoApp.theme_name. The click handler turns that status text into the
 * flag ConstellationGrid expects, so both places depend on the same literal strings.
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

import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.ThemeItemAdapter;
import cn.solrelin.entertainment.xingzuo.XingzuoApp;
import cn.solrelin.entertainment.xingzuo.dataitem.ThemeItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Theme list. A tap opens ConstellationGrid with the theme's code and status, and a RESULT_OK result
 * reloads the list.
 */
public class ConstellationThemeListController extends Activity {

	private ArrayList<ThemeItem> arryItems;
	private final int MSG_REFRESH_UI = 1000;
    private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.themelist);

		Thread thread = new Thread() {
			@Override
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

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Log.v("message", msg.toString());
			if (msg.what == MSG_REFRESH_UI) {
				initUI();
				if (dialog != null)
					dialog.cancel();
			}
			
		}
	};

	private void loadData() {
		arryItems = new ArrayList<ThemeItem>();
	         // title_theme and code_theme are paired by index, so the code string needs an entry
	         // for every title.
	         String[] arr=getString(R.string.title_theme).split("\\|");
	         String[] arrCode=getString(R.string.code_theme).split("\\|");
	         
	         // pick one random sign icon as the preview for every theme
	         Random rnd=new Random();
	 		 // nextInt(12) returns 0 to 11, the range of the two-digit icon suffixes; with iIndex
	 		 // 7 and code C the preview is C07, and every theme in this load uses the same index.
	 		 int iIndex=rnd.nextInt(12);
	 		XingzuoApp app =(XingzuoApp)getApplicationContext();
	 		 for(int x=0;x<arr.length;x++)  
	 	        {  
	 			 ThemeItem item = new ThemeItem();
	 			 item.setTitle(arr[x]);
	 			 item.setIconTag(arrCode[x]);

	 	        String sIconName= String.format("%s%02d", arrCode[x],iIndex);
	 	        int iResID = getResources().getIdentifier(sIconName, "drawable", getPackageName());
	 	        item.setIconID(iResID);
	 	       
	 			 
	 	        // Only the first twelve rows can be selected: index 12 and later get the
	 	        // full-version label, and for that label the click handler sends no status extra.
	 	        if(x<12)
	 	        {
	 	        	// These status strings must match the ones onItemClick compares against, or
	 	        	// the row is sent without a status.
	 	        	if(app.theme_name.equals(arrCode[x]))
	 	        		item.setStatus("使用中");
	 	        	else
	 	        		item.setStatus("可利用");
	 	        }
	 	        else
	 	        {
	 	        	item.setStatus("Full Version Only");
	 	        }
				arryItems.add(item);
	 	        }

		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}

	private void initUI() {

		ThemeItemAdapter arrayAdapter = new ThemeItemAdapter(this,
				R.layout.themerow, arryItems);

		ListView lvTheme = (ListView) findViewById(R.id.lvTheme);
		lvTheme.setAdapter(arrayAdapter);

		lvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("item click", ":" + position);

				ThemeItem item = arryItems.get(position);
				Intent intent = new Intent(
						ConstellationThemeListController.this,
						ConstellationGrid.class);
				intent.putExtra(getString(R.string.param_icontag), item.getIconTag());
				// The usable status sends 11 (FLAG_CAN_USE) and the in-use status 10 (FLAG_USED) to
				// ConstellationGrid. Other statuses send no status extra.
				if(item.getStatus().equals("可利用"))
					intent.putExtra(getString(R.string.param_iconstatus), 11);
				else if(item.getStatus().equals("使用中"))
					intent.putExtra(getString(R.string.param_iconstatus), 10);
				// ConstellationGrid returns RESULT_OK only after it saves a new theme; leaving it
				// with Back gives RESULT_CANCELED, and then onActivityResult does not reload.
				startActivityForResult(intent,5000);
			}
		});

	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("data...", ":" + resultCode);
		
			// reload the list after a new theme was chosen
			if(resultCode==RESULT_OK)
			{
	// The reload replaces arryItems on a worker thread and rebuilds the adapter through mHandle,
	// in the same way as the first load in onCreate.
	Thread thread = new Thread() {
			@Override
			public void run() {
				loadData();
			}
		};
		thread.start();
        displayLoadingDlg();
			}
	}
}
