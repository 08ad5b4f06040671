/*
 * Lists the signs in a grid and sends a tap either to the detail screen or to a web page,
 * depending on gTitle. gTitle comes from the launching intent and is empty on the home tab.
 * loadData builds the items on a worker thread, with icons named after the current theme, and
 * mHandle then runs initUI on the main thread. In initUI the moon, today and year buttons only
 * rewrite gTitle and their own backgrounds, so they change where the next tap goes without
 * reloading the list.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.FileItemAdapter;
import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.XingzuoApp;
import cn.solrelin.entertainment.xingzuo.dataitem.FileItem;

import java.util.ArrayList;

public class ConstellationListController extends Activity {

	private final int MSG_REFRESH_UI = 1000;
	ArrayList<FileItem> arryItems;
	private String gTitle;
    private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.constellationlist);

		Bundle extras = getIntent().getExtras();
		// An empty gTitle means home mode: the default title bar and backgrounds are kept, and
		// taps open DetailController.
		gTitle = "";
		if (extras != null) {
			gTitle = extras.getString(getString(R.string.param_ui_title));
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				loadData();
			}
		};
		thread.start();

		// Display the dialog
		displayLoadingDlg("Please wait while loading...");
	}

	private void displayLoadingDlg(String sMessage) {
		dialog = new ProgressDialog(this);
		dialog.setMessage(sMessage);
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
	private void loadData(){
		String sTitles = getString(R.string.title_constellation);
		String[] arrTitles = sTitles.split("\\|");
		arryItems = new ArrayList<FileItem>();
		XingzuoApp app =(XingzuoApp)getApplicationContext();
		for (int i = 0; i < arrTitles.length; i++) {
			FileItem item = new FileItem();
			// each entry is "title" or "title$birthday"
			String[] arrParts=arrTitles[i].split("\\$");
			
			item.setTitle(arrParts[0]);
			if(arrParts.length==2)
				item.setBirthday(arrParts[1]);
			// Icons follow the saved theme: theme_name plus the two-digit index, so a theme code T
			// with i = 0 gives T00.
			String sIconName= String.format("%s%02d",app.theme_name,i);
            int iResID = getResources().getIdentifier(sIconName, "drawable", getPackageName());
            Log.v("resourceid",sIconName+"------------"+iResID);
            item.setIconID(iResID);
			arryItems.add(item);
		}
		
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}
	
	private void initUI() {
		if(gTitle.length()>0)
		{
				TextView tv = (TextView) findViewById(R.id.tvListTitle);
				tv.setText(gTitle);
		}
			//set background picture
		if(gTitle.length()>0){
			findViewById(R.id.main).setBackgroundResource(R.drawable.background);
			findViewById(R.id.moretitle).setBackgroundResource(R.drawable.title_background_other);
		}
		
		GridView lvItemList = (GridView) findViewById(R.id.lvConstellation);
		FileItemAdapter listAdapter = new FileItemAdapter(this,
				R.layout.filerow, arryItems);
		lvItemList.setAdapter(listAdapter);

		lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("item click", ":" + position);

				Intent intent;
				// The checks run in order, so a title containing "当月运程" goes to the monthly page
				// before the yearly test is tried, and any other non-empty title, such as
				// "12星座物语", opens the story page. The monthly and story pages take the 0-based
				// position as id and the yearly page takes position + 1, so the first sign is id 0
				// or id 1.
				if(gTitle.length()==0){
					intent = new Intent(ConstellationListController.this,
							DetailController.class);
					intent.putExtra("com.example.position", position);
				}else
				{ 	if(gTitle.contains("当月运程")){
						intent = new Intent(ConstellationListController.this,
								MyWeb.class);
						intent.putExtra(
								getString(R.string.param_url),
								"http://m.horoscope-data.example/android/infoapp/monthly.php?id="+position);
						intent.putExtra("action","moon");
					} else if(gTitle.contains("http://yearly-fortune.example/2011/2011.html")){
						intent = new Intent(ConstellationListController.this,
								MyWeb.class);
						intent.putExtra(
								getString(R.string.param_url),
								"http://fortune-service.example/2012fortune/getconyeardata.php?id="+(position+1));
						intent.putExtra("action","year");
					}
					else{
						intent = new Intent(ConstellationListController.this,
								MyWeb.class);
						intent.putExtra(
								getString(R.string.param_url),
								"http://m.horoscope-data.example/android/infoapp/story/story_"+position+".html");
						intent.putExtra("action","story");
					}
				}
				startActivity(intent);
			}
		});

		final Button moonbutton =(Button)findViewById(R.id.moonbutton);
		final Button todaybutton =(Button)findViewById(R.id.todaybutton);
		final Button yearbutton =(Button)findViewById(R.id.yearbutton);
		// INVISIBLE hides the three buttons but keeps their layout space; their listeners are
		// still attached below.
		if(gTitle.equals("12星座物语")){
			moonbutton.setVisibility(View.INVISIBLE);
			todaybutton.setVisibility(View.INVISIBLE);
			yearbutton.setVisibility(View.INVISIBLE);
		}
		moonbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the same literal that onItemClick tests with contains, so later taps open
				// monthly pages; the list title and items stay as they were.
				gTitle="当月运程";
				todaybutton.setBackgroundResource(R.drawable.titlebutton);
				v.setBackgroundResource(R.drawable.titlebutton_chose);
				yearbutton.setBackgroundResource(R.drawable.titlebutton);
			}
		});
		todaybutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the empty home mode, so taps open DetailController again.
				gTitle="";
				v.setBackgroundResource(R.drawable.titlebutton_chose);
				moonbutton.setBackgroundResource(R.drawable.titlebutton);
				yearbutton.setBackgroundResource(R.drawable.titlebutton);
			}
		});
		yearbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Matches the yearly branch's contains test, so later taps open yearly pages with a
			// 1-based id.
			gTitle="http://yearly-fortune.example/2011/2011.html";
				todaybutton.setBackgroundResource(R.drawable.titlebutton);
				moonbutton.setBackgroundResource(R.drawable.titlebutton);
				v.setBackgroundResource(R.drawable.titlebutton_chose);
			}
		});
	}
}
