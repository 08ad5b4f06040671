/*
 * A mutable holder with one setter per field and no validation or defaults: the strings start null
 * and both ints start at 0.
 */
package cn.solrelin.entertainment.xingzuo.dataitem;

/**
 * One feed item as MsnRssParser reads it; the screens add the sign index and its icon.
 */
public class RssItem {
	private String sTitle;
	private String sDescription;
	private String sLink;
	private String sGUID;
	private int iIconID;
	/**
	 * An item whose ID was never set reports 0, the same as a real first sign.
	 */
	private int iID;

	public String getTitle() {
		return sTitle;
	}

	public void setTitle(String title) {
		sTitle = title;
	}

	public String getDescription() {
		return sDescription;
	}

	public void setDescription(String description) {
		sDescription = description;
	}

	public String getLink() {
		return sLink;
	}

	public void setLink(String link) {
		sLink = link;
	}

	public String getGUID() {
		return sGUID;
	}

	public void setGUID(String guid) {
		sGUID = guid;
	}

	public int getIconID() {
		return iIconID;
	}

	public void setIconID(int iconID) {
		iIconID = iconID;
	}

	public int getID() {
		return iID;
	}

	public void setID(int id) {
		iID = id;
	}
}
