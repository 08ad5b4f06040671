/*
 * Binds RssItem rows into the layout given at construction, reusing recycled views and setting
 * only icon and title, so description, link and GUID never reach the row.
 */
package cn.solrelin.entertainment.xingzuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.dataitem.RssItem;

import java.util.ArrayList;

/**
 * Ranking rows: the sign's icon and the item's title, in the order of the list.
 */
public class RssItemAdapter extends ArrayAdapter<RssItem> {
	private int iLayout;

	public RssItemAdapter(Context context, int layout, ArrayList<RssItem> items) {
		super(context, layout, items);
		iLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(iLayout, parent, false);
		// The icon ID must already be set on the item; the adapter derives nothing from the title
		// or the position.
		RssItem item = getItem(position);
		((ImageView) v.findViewById(R.id.imgItem)).setImageResource(item.getIconID());
		((TextView) v.findViewById(R.id.tvTitle)).setText(item.getTitle());
		return v;
	}
}
