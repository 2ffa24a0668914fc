/*
 * Binds a list of RssItem objects to rows of the liverow layout. Inflated rows are reused through
 * a ViewHolder kept in the row tag. Text passes through Reshape.doReshape and is sized from
 * G.FontSize. Each item animates the first time it is bound, and tapping a row opens RssContent
 * with that item's title and link.
 */
package com.zalvivio.shahrekhabar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class LiveListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<RssItem> data;
	private LayoutInflater inflater;
	
	/**
	 * Keeps the caller's list reference rather than a copy, so the caller's edits plus
	 * notifyDataSetChanged redraw the rows.
	 */
	LiveListAdapter(Activity context, ArrayList<RssItem> items){
		
		activity = context;
		data = items;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(final int position, View row, ViewGroup parent) {
		ViewHolder holder;
		 // Inflates and looks up child views only when no recycled row is given. Recycled rows
		 // take their holder back from the tag.
		 if (row == null) {
			 row = inflater.inflate(R.layout.liverow, null);
			 holder = new ViewHolder();
			 holder.title = (TextViewPro) row.findViewById(R.id.txtLiveNewsTitle);
			 holder.source = (TextViewPro) row.findViewById(R.id.txtLiveSrc);
			 holder.sourceImg = (ImageView) row.findViewById(R.id.imgLiveSrc);
			 holder.clock = (TextViewPro) row.findViewById(R.id.txtLiveClock);
			 row.setTag(holder);
		 }
		 else{
			 holder = (ViewHolder) row.getTag();
		 }
		
		 holder.title.setText(Reshape.doReshape(data.get(position).getTitle()));
		 // Sizes follow G.FontSize: with 16 the title is 18 and the source and clock are 11.
		 holder.title.setTextSize(G.FontSize+2);
		 holder.source.setText(Reshape.doReshape(data.get(position).getSource()));
		 holder.source.setTextSize(G.FontSize-5);
		 Integer SourceImage = data.get(position).getSourceImage();
		 // A resource id of 0 means no icon, so setImageResource is skipped.
		 if (SourceImage != 0)
			 holder.sourceImg.setImageResource(SourceImage);
		 holder.clock.setText(Reshape.doReshape(data.get(position).getClock()));
		 holder.clock.setTextSize(G.FontSize-5);
		
		 // The flag lives on the item. LiveList builds fresh RssItem objects on every poll, so the
		 // flag does not carry over between polls.
		 if(!data.get(position).Moved){
			 data.get(position).Moved = true;
			 row.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rssrowanim));
		}
		
		// A new listener is attached on every bind, so a recycled row opens the item at its
		// current position.
		row.setOnClickListener(new View.OnClickListener() {
 		 @Override
 		  public void onClick(final View v) {
 		   Intent i = new Intent(activity, RssContent.class);
 		  Bundle b = new Bundle();
 		  b.putString("title", data.get(position).getTitle());
 		  b.putString("link", data.get(position).getLink());
 		  // RssContent must read the bundle under this same extra key.
 		  i.putExtra("com.zalvivio.sonnat.RssContent", b);
 		  activity.startActivity(i);
 		  }
 		 });
		
		return row;
	}
	
	public static class ViewHolder{
		public TextViewPro title;
		public TextViewPro source;
		public ImageView sourceImg;
		public TextViewPro clock;
		public ImageView divider;
		public int id;
		public boolean moved;
	}
}
