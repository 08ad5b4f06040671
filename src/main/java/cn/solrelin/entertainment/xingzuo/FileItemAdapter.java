/*
 * Binds FileItem objects into the cell layout given at construction, reusing a recycled view or
 * inflating iLayout, then filling icon, title and info from the item at that position.
 */
package cn.solrelin.entertainment.xingzuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solrelin.entertainment.xingzuo.dataitem.FileItem;

import java.util.ArrayList;

/**
 * Grid cells of the signs: icon, name and, when the item has one, the birthday range.
 */
public class FileItemAdapter extends ArrayAdapter<FileItem> {
	private int iLayout;

	public FileItemAdapter(Context context, int layout, ArrayList<FileItem> items) {
		super(context, layout, items);
		iLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(iLayout, parent, false);
		// All three views are set on every call, because a recycled cell still holds the previous
		// item's values; a null birthday gives empty text.
		FileItem item = getItem(position);
		((ImageView) v.findViewById(R.id.imgItem)).setImageResource(item.getIconID());
		((TextView) v.findViewById(R.id.tvTitle)).setText(item.getTitle());
		((TextView) v.findViewById(R.id.tvInfo)).setText(item.getBirthday());
		return v;
	}
}
