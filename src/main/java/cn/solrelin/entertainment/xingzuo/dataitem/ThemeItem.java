/*
 * A mutable holder set field by field with no validation; unset strings stay null and an unset
 * icon ID stays 0.
 */
package cn.solrelin.entertainment.xingzuo.dataitem;

/**
 * One icon theme: its title, its code (the prefix of its icon names), a preview icon and its
 * status.
 */
public class ThemeItem {
	private String sTitle;
	private String sIconTag;
	/**
	 * Shown as free text in the row's tvInfo by ThemeItemAdapter.
	 */
	private String sStatus;
	private int iIconID;

	public String getTitle() {
		return sTitle;
	}

	public void setTitle(String title) {
		sTitle = title;
	}

	public String getIconTag() {
		return sIconTag;
	}

	public void setIconTag(String iconTag) {
		sIconTag = iconTag;
	}

	public String getStatus() {
		return sStatus;
	}

	public void setStatus(String status) {
		sStatus = status;
	}

	public int getIconID() {
		return iIconID;
	}

	public void setIconID(int iconID) {
		iIconID = iconID;
	}
}
