/*
 * Fetches a ranking RSS feed on a background thread and parses it with MsnRssParser. Each item is
 * tagged with the index of its GUID in the code list and a matching icon. A message to mHandle
 * then fills the ListView through RssItemAdapter, or shows an error toast. Tapping a row opens
 * DetailController with that item's index, which DetailController uses to pick the same code and
 * name.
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
import android.widget.Toast;

import cn.solrelin.entertainment.xingzuo.MsnRssParser;
import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.RssItemAdapter;
import cn.solrelin.entertainment.xingzuo.XingzuoApp;
import cn.solrelin.entertainment.xingzuo.dataitem.RssItem;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RankingViewController extends Activity implements AdListener {
	
	private ArrayList<RssItem> arryItems;
	private ProgressDialog dialog;
	private final int MSG_REFRESH_UI = 1000;
	private final int MSG_REQUEST_ERROR= 1001;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.rankinglist);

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
        // Unlike DetailController, the user can dismiss this dialog while loading continues.
        dialog.setCancelable(true);
        dialog.show();
	}
	
	private void loadData() {
		arryItems = new ArrayList<RssItem>();
		
		// Get a SAXParser from the SAXPArserFactory
		try {
			String sUrl=getString(R.string.url_ranking);
			Log.v("loadData", sUrl);
			
			URL url = new URL(sUrl);
			
			// Get the XMLReader of the SAXParser we created
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			MsnRssParser rssParser = new MsnRssParser();
			xr.setContentHandler(rssParser);
			// Create a new InputSource with the InputStream we want to parse
			InputSource is=new InputSource(url.openStream());
			is.setEncoding("UTF-8");
			
			xr.parse(is);			
			arryItems.addAll(rssParser.getData());
			
			String []arrNames=getString(R.string.xingzuo_name).split("\\|");
			
			int iIndex=0;
			int iResID;
	        String sName;
			XingzuoApp app=(XingzuoApp) getApplicationContext();
			for (RssItem item : arryItems) {
				// Reset for each item, so an unmatched GUID gets index 0 rather than the previous
				// item's match.
				iIndex=0;
				for (int i=0;i<arrNames.length;i++){
					if (item.getGUID().equals(arrNames[i])) {
						iIndex=i;
						break;
					}
				}

				// This ID is the index sent to DetailController on click, so it must come from the
				// same code list DetailController puts into its URL.
				item.setID(iIndex);
				
				// Same naming as DetailController: theme prefix plus two digits, e.g. index 11
				// gives the prefix followed by "11".
				sName=String.format("%s%02d", app.theme_name, iIndex);
				iResID=getResources().getIdentifier(sName, "drawable", getPackageName());
				item.setIconID(iResID);
			}
			
			mHandle.sendEmptyMessage(MSG_REFRESH_UI);
			
		} catch (Exception e) {
			// Any failure while fetching, parsing or tagging ends here, and the list view is never
			// filled.
			mHandle.sendEmptyMessage(MSG_REQUEST_ERROR);
		}
	}
	
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("message", msg.toString());
			
			if (msg.what == MSG_REFRESH_UI) {
				initUI();
				
				// The dialog is closed after the adapter is set, and also on the error path.
				if (dialog!=null) dialog.cancel();
				
			} else if (msg.what == MSG_REQUEST_ERROR) {
				Toast.makeText(RankingViewController.this, "非常抱歉，无法访问服务器，请稍后再试！", Toast.LENGTH_LONG).show();
				if (dialog!=null) dialog.cancel();
			}
		}
	};
	
	private void initUI(){
		ListView lvXingzuoList = (ListView)findViewById(R.id.lvRanking);
		RssItemAdapter listAdapter= new RssItemAdapter(this, R.layout.rankingrow, arryItems);
		
		lvXingzuoList.setAdapter(listAdapter);
		lvXingzuoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		         Log.v("item click",":"+position);

		         // Row positions match arryItems because the adapter was built on the same list.
		         RssItem item=arryItems.get(position);
		         
		         Intent intent = new Intent(RankingViewController.this, DetailController.class);
		         intent.putExtra("com.example.position", item.getID());
		         startActivity(intent);
		       }
		});
	}
	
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
