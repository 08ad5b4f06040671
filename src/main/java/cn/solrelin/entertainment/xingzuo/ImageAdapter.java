/*
 * Supplies a fixed twelve icons of one theme to a grid by building each drawable name from the
 * theme code and position, looked up at runtime, and getItem returns that same resource ID.
 */
package cn.solrelin.entertainment.xingzuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The 12 sign icons of one theme, "<code>00" to "<code>11".
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private String sThemeCode;

	public ImageAdapter(Context context, String themeCode) {
		mContext = context;
		sThemeCode = themeCode;
	}

	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return getIconID(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int getIconID(int position) {
		// The theme code "gold" at position 7 becomes "gold07"; the two-digit padding makes 4
		// match "gold04", and a name with no drawable resolves to 0.
		String sIconName = String.format("%s%02d", sThemeCode, position);
		return mContext.getResources().getIdentifier(sIconName, "drawable", mContext.getPackageName());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.iconview, parent, false);
		((ImageView) v.findViewById(R.id.imgV)).setImageResource(getIconID(position));
		return v;
	}
}
