/*
 * A plain mutable holder filled through setters with no checks, so an unset field reads back as
 * null or 0.
 */
package cn.solrelin.entertainment.xingzuo.dataitem;

/**
 * One sign in a grid: its name, its birthday range when known, and its icon.
 */
public class FileItem {
	private String sTitle;
	private String sBirthday;
	private int iIconID;

	public String getTitle() {
		return sTitle;
	}

	public void setTitle(String title) {
		sTitle = title;
	}

	public String getBirthday() {
		return sBirthday;
	}

	public void setBirthday(String birthday) {
		sBirthday = birthday;
	}

	public int getIconID() {
		return iIconID;
	}

	public void setIconID(int iconID) {
		iIconID = iconID;
	}
}
