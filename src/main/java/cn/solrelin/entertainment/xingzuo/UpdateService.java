/*
 * Service that refreshes the widget. It reads the chosen sign index and theme from XingzuoApp,
 * downloads that sign's RSS feed and parses it with MsnRssParser. It then sets the title, a
 * summary, an image and a button that opens DetailController, using only the first feed item.
 */
package cn.solrelin.entertainment.xingzuo;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.solrelin.entertainment.xingzuo.activity.DetailController;
import cn.solrelin.entertainment.xingzuo.dataitem.RssItem;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UpdateService extends Service {

    @Override
    public void onStart(Intent intent, int startId) {

        RemoteViews updateViews = new RemoteViews(
                getPackageName(), R.layout.widgetrow);
        
        XingzuoApp iapp = (XingzuoApp)getApplicationContext();
        
        // Read here for the click intent that opens the detail screen.
        int position = iapp.xingzuo_id;
        // onStart runs on the main thread, so the feed is fetched on a worker thread. Any failure
        // there, whether network, parsing or a bad index, is caught and the widget keeps its
        // previous content.
        new Thread() {
            @Override
            public void run() {
        try {
        	// The xingzuo_name resource holds sign codes separated by '|', and the index picks the
        	// code that is put into the url_today format.
        	String [] arrCode = getString(R.string.xingzuo_name).split("\\|");
        	
        	String sUrl = String.format(getString(R.string.url_today),arrCode[iapp.xingzuo_id]);
    		URL url = new URL(sUrl);
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		SAXParser sp = spf.newSAXParser();
    		XMLReader xr = sp.getXMLReader();
    		// the feed comes from the network, so external entities are not resolved
    		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		
    		MsnRssParser rssParser = new MsnRssParser();
    		xr.setContentHandler(rssParser);
    		InputSource is = new InputSource(url.openStream());
    		is.setEncoding("UTF-8");
    		xr.parse(is);
    		ArrayList<RssItem> arryItems = rssParser.getData();
    		
    		String sDescription = arryItems.get(0).getDescription();
			// The regex matches a backslash followed by n, so the text is split on literal "\n"
			// sequences, not on real line breaks.
			String [] arrDescription = sDescription.split("\\\\n");
			String desc = "";
			// Pieces 1 to 6 are joined, each followed by a comma, and piece 0 is skipped. With
			// fewer than seven pieces the index throws and the update is dropped.
			for(int i = 1;i<=6;i++){
				desc=desc+arrDescription[i]+",";
			}
			
			String sTitle = arryItems.get(0).getTitle();
			// The drawable name is the theme plus a two-digit index: theme "xingzuo" and index 3
			// give "xingzuo03". getIdentifier returns 0 when no such drawable exists.
			String sName = String.format("%s%02d", iapp.theme_name,iapp.xingzuo_id );
			int iResID = getResources().getIdentifier(sName, "drawable", getPackageName());
    		
			updateViews.setTextViewText(R.id.tvTitle, sTitle);
			updateViews.setTextViewText(R.id.tvInfo, desc);
			updateViews.setImageViewResource(R.id.imgItem, iResID);
			
			
        	
        	Intent intent1 = new Intent(UpdateService.this, DetailController.class);
            intent1.putExtra("com.example.position", position);
            // Extras do not count when intents are compared, but the action does. A unique action
            // makes this intent differ from earlier ones, so getActivity with flags 0 does not
            // hand back an older pending intent with a stale position.
            intent1.setAction(String.valueOf(System.currentTimeMillis()));
            PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent1, 0);
            updateViews.setOnClickPendingIntent(R.id.btnMore, pendingIntent);

            ComponentName thisWidget = new ComponentName(UpdateService.this, MyXingzuoWidget.class); 
            AppWidgetManager manager = AppWidgetManager.getInstance(UpdateService.this);
            // Passing the ComponentName applies the same views to every instance of
            // MyXingzuoWidget.
            manager.updateAppWidget(thisWidget, updateViews);
    		
        } catch (Exception e) {
        	
        }
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }


}
