/*
 * Shows the reading for one entry picked by an index passed in the starting intent. A background
 * thread fetches an RSS feed, parses it with MsnRssParser and fills arryItems, then posts a
 * message to mHandle. The handler builds the views from the first item and closes the loading
 * dialog, or shows a toast if loading failed. The index gPosition picks both the display name and
 * the code put into the feed URL. The buttons reuse it to open a story page or to save it as the
 * widget default.
 */
package cn.solrelin.entertainment.xingzuo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrelin.entertainment.xingzuo.MsnRssParser;
import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.XingzuoApp;
import cn.solrelin.entertainment.xingzuo.dataitem.RssItem;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DetailController extends Activity implements AdListener {
	private ProgressDialog dialog;
	private final int MSG_REFRESH_UI = 1000;
	private final int MSG_ERROR = 1444;
	private ArrayList<RssItem> arryItems;
	private final int TAG_BTN_SHARE=2000;
	private final int TAG_BTN_WIDGET=2001;
	private final int TAG_BTN_STORY=2002;
	
	private int gPosition;//当前选择的星座
	private String sXingzuo;
    private int[] arrLevel;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail);
        
        Bundle extras = getIntent().getExtras();
        // Defaults to the first entry when the activity starts without extras;
        // RankingViewController passes the item's index under this key.
        gPosition=0;
        if (extras != null) {
            gPosition = extras.getInt("com.example.position");
        }
       
        // Network and parsing run off the main thread, and results come back through mHandle, so
        // views are only touched in handleMessage.
        Thread thread = new Thread() {
            public void run() {
                loadData();
            }
        };
        
        thread.start();
        
        // Shown after the thread starts and not cancelable, so it stays until the handler closes
        // it on success or error.
        displayLoadingDlg();
    }
	
	private void displayLoadingDlg() {
    	dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
	}
	
	private void loadData() {
		arryItems = new ArrayList<RssItem>();
		arrLevel =new int[4];
		
		// Display names come from a pipe-separated string resource; gPosition indexes the same
		// position in the code list below.
		String[] arrName=getString(R.string.title_constellation).split("\\|");
		sXingzuo =arrName[gPosition];
		
		// Get a SAXParser from the SAXPArserFactory
		try {
			String []arrCode=getString(R.string.xingzuo_name).split("\\|");
			String sUrl=String.format(getString(R.string.url_today), arrCode[gPosition]);
			
			URL url = new URL(sUrl);
			
			// Get the XMLReader of the SAXParser we created
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
					.getXMLReader();
			MsnRssParser rssParser = new MsnRssParser();
			xr.setContentHandler(rssParser);
			// Create a new InputSource with the InputStream we want to parse
			InputSource is=new InputSource(url.openStream());
			is.setEncoding("UTF-8");
			
			xr.parse(is);
			
			// An empty parse result makes get(0) below throw, which the catch reports as
			// MSG_ERROR.
			arryItems.addAll(rssParser.getData());

			int iIndex;
			XingzuoApp app=(XingzuoApp) getApplicationContext();
			int iResID;
	        String sName;
			for (RssItem item : arryItems) {
				// Each item's GUID is looked up in the code list; an unmatched GUID falls back to
				// index 0.
				iIndex=0;
				for (int i=0;i<arrCode.length;i++){
					if (item.getGUID().equals(arrCode[i])) {
						iIndex=i;
						break;
					}
				}
				
				// The icon name is the theme prefix plus a two-digit index, e.g. prefix "t" and
				// index 7 give "t07"; getIdentifier returns 0 when no drawable has that name.
				sName=String.format("%s%02d", app.theme_name, iIndex);
				iResID=getResources().getIdentifier(sName, "drawable", getPackageName());
				item.setIconID(iResID);
			}
			
	        // Each piece after a '[' in the first item's description gives its first character as
	        // a digit: "a[3]b[5]" splits into "a", "3]b", "5]" and sets arrLevel[0]=3,
	        // arrLevel[1]=5. A non-digit, or more than four brackets, throws and ends in
	        // MSG_ERROR.
	        String []sLevel=arryItems.get(0).getDescription().split("\\[");
			if (sLevel.length>0) {
				for (int i=1;i<sLevel.length;i++) {
					arrLevel[i-1]=Integer.parseInt(sLevel[i].substring(0, 1));
				}
			}
			
			// Sent only after every step above succeeded, so initUI can rely on at least one item.
			mHandle.sendEmptyMessage(MSG_REFRESH_UI);
			
		} catch (Exception e) {
			mHandle.sendEmptyMessage(MSG_ERROR);
		}
	}
	
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			
			if (msg.what == MSG_REFRESH_UI) {
				initUI();
				// The field is nulled after cancel, so a later message finds no dialog to cancel
				// again.
				if (dialog!=null) {
        			dialog.cancel();
        			dialog=null;
				}

			} else if (msg.what == MSG_ERROR) {
				if (dialog!=null) {
        			dialog.cancel();
        			dialog=null;
				}
				
				Toast.makeText(DetailController.this, "Cannot get data, please try again later...", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	private void initUI(){
		RssItem item = arryItems.get(0);
		ImageView imgV = (ImageView) findViewById(R.id.detailIcon);
		imgV.setImageResource(item.getIconID());
		
		TextView tvTitle = (TextView) findViewById(R.id.detailTitle);
		tvTitle.setText(item.getTitle());

		TextView tvInfo = (TextView) findViewById(R.id.detailExtInfo);
		tvInfo.setText(sXingzuo);
		
		TextView tvDetail = (TextView) findViewById(R.id.detailDescription);
		// The target is a literal backslash followed by n, turned into an HTML line break before
		// Html.fromHtml renders the markup.
		tvDetail.setText(Html.fromHtml(item.getDescription().replace("\\n", "<br>")));
		
		ImageButton btnShare=(ImageButton)findViewById(R.id.detailBtnShare);
		// Each button carries an Integer tag that mClick switches on, so all three share one
		// listener.
		btnShare.setTag(TAG_BTN_SHARE);
		btnShare.setOnClickListener(mClick);
		
		ImageButton btnWidget=(ImageButton)findViewById(R.id.btnWidget);
		btnWidget.setTag(TAG_BTN_WIDGET);
		btnWidget.setOnClickListener(mClick);

		ImageButton btnStory=(ImageButton)findViewById(R.id.btnStory);
		btnStory.setTag(TAG_BTN_STORY);
		btnStory.setOnClickListener(mClick);
	}
	
	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent ;
			int iTag=(Integer)v.getTag();
			
			RssItem item ;
			
			switch (iTag) {
			case TAG_BTN_SHARE:
				item=arryItems.get(0);
				Intent it=new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				
				it.putExtra(Intent.EXTRA_TITLE, sXingzuo);
				// The shared text is the display name on one line followed by the description as
				// stored, markup included.
				it.putExtra(Intent.EXTRA_TEXT, sXingzuo+"\n"+item.getDescription());
				startActivity(it);
				break;
				
			case TAG_BTN_STORY:
				// The story URL is built from gPosition, and the "story" action makes MyWeb set
				// its title.
				intent=new Intent(DetailController.this, MyWeb.class);
				intent.putExtra(getString(R.string.param_url), "http://m.stories.example/android/infoapp/story/story_"+gPosition+".html");
				intent.putExtra("action", "story");
				startActivity(intent);
				break;
				
			case TAG_BTN_WIDGET:
				XingzuoApp app = (XingzuoApp) getApplicationContext();
				// Stores the index on the application object and persists it with saveSetting
				// before the confirming toast.
				app.xingzuo_id=gPosition;
				app.saveSetting();
				
				Toast.makeText(DetailController.this,"当前星座设定成Widget部件的默认表示星座．"  , Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * The AdListener callbacks here do nothing.
	 */
	@Override
	public void onFailedToReceiveAd(AdView arg0) {
		
	}

	@Override
	public void onFailedToReceiveRefreshedAd(AdView arg0) {
		
	}

	@Override
	public void onReceiveAd(AdView arg0) {
		
	}

	@Override
	public void onReceiveRefreshedAd(AdView arg0) {
		
	}
}
