/*
 * Fills a grid with menu cells, one per title passed to the constructor, each showing the title
 * and the icon resource at the same index of the array F.getMenuArray returns. getView inflates
 * the menuitem layout only when there is no row to recycle, and keeps its two views in a
 * ViewHolder tag so later binds skip the lookups.
 */
package com.zalvivio.shahrekhabar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One menuitem cell per title, with the icon at the same position of MainMenu_Icons.
 */
public class MenuGridListAdapter extends BaseAdapter {

	private String[] titles;
	private int[] icons;
	private LayoutInflater inflater;

	MenuGridListAdapter(Activity context, String[] items) {
		titles = items;
		icons = F.getMenuArray(R.array.MainMenu_Icons, context);
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// The count follows the titles, so the icon array needs at least as many entries or
		// getView fails on the last cells.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder;
		if (row == null) {
			row = inflater.inflate(R.layout.menuitem, null);
			holder = new ViewHolder();
			holder.title = (TextViewPro) row.findViewById(R.id.txtIcon);
			holder.icon = (ImageView) row.findViewById(R.id.imgIcon);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.title.setText(titles[position]);
		// The size is read from G.FontSize on every bind, so recycled cells pick up a changed
		// setting.
		holder.title.setTextSize(G.FontSize);
		holder.icon.setImageResource(icons[position]);
		return row;
	}

	public static class ViewHolder {
		public TextViewPro title;
		public ImageView icon;
	}
}
