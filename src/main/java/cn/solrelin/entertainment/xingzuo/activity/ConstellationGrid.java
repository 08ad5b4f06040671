/*
 * Shows a grid of sign icons for one theme tag and lets the user make that theme the default.
 * onCreate reads the tag and a status flag from the extras, starts loadData on a worker thread and
 * shows a non-cancelable progress dialog. loadData then posts MSG_REFRESH_UI to mHandle, which
 * builds the grid, wires the set button on the main thread and closes the dialog. What the set
 * button does depends on iFlag: save the theme and return RESULT_OK, only report that it is in
 * use, or open a market search.
 */
package cn.solrelin.entertainment.xingzuo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.solrelin.entertainment.xingzuo.ImageAdapter;
import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.XingzuoApp;
import cn.solrelin.entertainment.xingzuo.dataitem.FileItem;

import java.util.ArrayList;

public class ConstellationGrid extends Activity
{

    private ArrayList<FileItem> arryItems;
    private final int MSG_REFRESH_UI = 1000;
    private String sTag;
    private final int FLAG_USED = 10;  //使用中。
    private final int FLAG_CAN_USE = 11;  //可利用。
    private final int FLAG_DEFAULT = 13;
    /**
     * Stays FLAG_DEFAULT only when the intent carries no extras. When extras exist without the
     * status key, Bundle.getInt returns 0, which matches neither 10 nor 11, so mClick also takes
     * its else branch; the theme list sends no status for rows past the first twelve.
     */
    private int iFlag = FLAG_DEFAULT;
    private ProgressDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.constellationgrid);
        Bundle extras = getIntent().getExtras();
        sTag="xingzuo";
        if (extras != null) {
    		sTag = extras.getString(getString(R.string.param_icontag));
    		iFlag = extras.getInt(getString(R.string.param_iconstatus));
    	}

        Thread thread = new Thread() {
			@Override
			public void run() {
				loadData();
			}
		};
		thread.start();

		// Display the dialog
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
	 * Created in a field initializer, so it is bound to the main thread's looper and handleMessage
	 * runs there even though loadData posts from a worker thread; the view calls in initUI need
	 * the main thread.
	 */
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
		String sBirthday =getString(R.string.date_constellation);
		// split takes a regex, so the bar is escaped. The birthday string needs at least as many
		// entries as the title string, because arrBirthday[i] is read for every title index.
		String[] arrTitles = sTitles.split("\\|");
		String[] arrBirthday = sBirthday.split("\\|");
		arryItems = new ArrayList<FileItem>();
		for (int i = 0; i < arrTitles.length; i++) {
			FileItem item = new FileItem();
			item.setTitle(arrTitles[i]);
			item.setBirthday(arrBirthday[i]);
			// The icon name is the fixed prefix plus a two-digit index, so i = 3 gives xingzuo03;
			// getIdentifier returns 0 when no drawable has that name.
			String sIconName= String.format("xingzuo%02d", i);
            int iResID = getResources().getIdentifier(sIconName, "drawable", getPackageName());
            Log.v("resourceid",sIconName+"------------"+iResID);
            item.setIconID(iResID);
			arryItems.add(item);
		}
		
		mHandle.sendEmptyMessage(MSG_REFRESH_UI);
	}
	
	private void initUI(){
		GridView grid = (GridView) findViewById(R.id.gridList);
		ImageAdapter adapter = new ImageAdapter(this,sTag);
		grid.setAdapter(adapter);
		// The click listener is attached only here, after loading, so the button does nothing
		// until the refresh message has arrived.
		ImageButton btnSet = (ImageButton)findViewById(R.id.btnSetTheme);
		btnSet.setOnClickListener(mClick);
	}
	private View.OnClickListener mClick=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(iFlag==FLAG_CAN_USE){
				// Saves the chosen tag as the theme name. RESULT_OK makes the
				// theme list reload, so its status labels follow the new theme.
				XingzuoApp app =(XingzuoApp)getApplicationContext();
				app.theme_name=sTag;
				app.saveSetting();
				Toast.makeText(ConstellationGrid.this, "\u8bbe\u5b9a\u6210\u9ed8\u8ba4\u4e3b\u9898\uff0c\u5e94\u7528\u91cd\u65b0\u542f\u52a8\u540e\u542f\u7528\u65b0\u4e3b\u9898\uff0e", Toast.LENGTH_LONG).show();
				ConstellationGrid.this.setResult( RESULT_OK,new Intent().setAction("Corky!"));
				ConstellationGrid.this.finish();
			}else if (iFlag==FLAG_USED){
				Toast.makeText(ConstellationGrid.this, "\u6b63\u5728\u4f7f\u7528\u4e2d", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(ConstellationGrid.this, 
						"3\u3001Full Version\u3060\u3051\u5229\u7528\u30a2\u30a4\u30c6\u30e0\u3067\u3059\n\u30c7\u30d5\u30a9\u30eb\u30c8\u30c6\u30fc\u30de\u306b\u8a2d\u5b9a\u3059\u308b\u3068,\u6b21\u306e\u8d77\u52d5\u3059\u308b\u3068\u4eca\u65e5\u306e\u904b\u52e2\u3001\u30e9\u30f3\u30ad\u30f3\u30b0\u306b\u306f\u3093\u3048\u3044\u3055\u308c\u307e\u3059", 
						Toast.LENGTH_LONG).show();
				Intent marketLaunch = new Intent( Intent.ACTION_VIEW );
	            marketLaunch.setData( Uri.parse( "market://search?q=com.leefj.application.lifepro") );
	            startActivity( marketLaunch );
			}

		}
	};
}
