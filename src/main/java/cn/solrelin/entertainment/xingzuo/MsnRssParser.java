/*
 * SAX handler that turns the item elements of an RSS feed into a list of RssItem objects.
 * startDocument creates an empty list, startElement opens a new item and records the current tag,
 * characters appends text to the matching item field, and endElement clears the tag and adds the
 * finished item. Call getData once parsing ends.
 */
package cn.solrelin.entertainment.xingzuo;

import android.util.Log;

import cn.solrelin.entertainment.xingzuo.dataitem.RssItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MsnRssParser extends DefaultHandler {

	private int TotalResult;
	private 	ArrayList<RssItem> arryItem;
	private	RssItem			curItem;
	private String	sCurTag;
	private boolean bItem;

	public int getTotalResult()
	{
		return TotalResult;
	}
	
	public ArrayList<RssItem> getData()
    {
        return arryItem;
    }
	
	@Override
	public void startDocument() throws SAXException {
        arryItem = new ArrayList<RssItem>();
        sCurTag = "";
		bItem = false;
	}
	
	@Override
	public void endDocument() throws SAXException {

	}
    
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals("item"))
		{
			bItem = true;
			curItem = new RssItem();
		}
		// Every element, not only children of an item, becomes the current tag, so text goes to
		// the field named by the innermost open tag.
		sCurTag = localName;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Clearing the tag on every end element keeps whitespace between elements out of the field
		// whose tag just closed.
		sCurTag = "";
        if (localName.equals("item"))
		{
			bItem = false;
			// An item is listed only when its closing tag is seen, so the list is in feed order.
			arryItem.add(curItem);
			curItem = null;
		}		
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// Text outside any item, such as the channel title, is ignored.
		if (bItem){
			if (sCurTag.equals("title")){
				curItem.setTitle(join(curItem.getTitle(), ch, start, length));
				Log.v("item title", curItem.getTitle());
			}else if (sCurTag.equals("description")){
				curItem.setDescription(join(curItem.getDescription(), ch, start, length));
				Log.v("item description", curItem.getDescription());
			}else if (sCurTag.equals("link")){
				curItem.setLink(join(curItem.getLink(), ch, start, length));
			}else if (sCurTag.equals("guid")){
				curItem.setGUID(join(curItem.getGUID(), ch, start, length));
			}
		}
	}

	// The parser may hand one element's text over in several chunks, such as around an entity
	// reference, so each chunk is added to the text already read.
	private static String join(String sBefore, char ch[], int start, int length) {
		return (sBefore == null ? "" : sBefore) + new String(ch, start, length);
	}
	
}
