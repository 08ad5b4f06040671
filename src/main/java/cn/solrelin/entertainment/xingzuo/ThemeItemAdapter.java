/*
 * Binds ThemeItem rows into the layout given at construction, reusing recycled views and setting
 * preview icon, title and status text, while the icon tag stays off screen.
 */
package cn.solrelin.entertainment.xingzuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.dataitem.ThemeItem;

import java.util.ArrayList;

/**
 * Theme rows: preview icon, title and status.
 */
public class ThemeItemAdapter extends ArrayAdapter<ThemeItem> {
	private int iLayout;

	public ThemeItemAdapter(Context context, int layout, ArrayList<ThemeItem> items) {
		super(context, layout, items);
		iLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(iLayout, parent, false);
		// Every view is rewritten per call, since a recycled row keeps the last theme's values.
		ThemeItem item = getItem(position);
		((ImageView) v.findViewById(R.id.imgItem)).setImageResource(item.getIconID());
		((TextView) v.findViewById(R.id.tvTitle)).setText(item.getTitle());
		((TextView) v.findViewById(R.id.tvInfo)).setText(item.getStatus());
		return v;
	}
}
