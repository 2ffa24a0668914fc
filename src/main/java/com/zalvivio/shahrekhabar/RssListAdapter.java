/*
 * Binds RssItem objects to recycled list rows and handles taps on them. getView fills a ViewHolder
 * for each row and wires the favourite button to toggle the flag in both the in-memory item and
 * the database. It also wires the row to open RssContent with the item's title, link and id. The
 * holder of the row last opened is kept in lastHolder, so updateLastRow, called when the list
 * screen resumes, can redraw that row's favourite icon from the database. In favourite mode the
 * clock is hidden.
 */
package com.zalvivio.shahrekhabar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

public class RssListAdapter extends BaseAdapter {

    private Activity activity;
    private DbHandler RssDbHandler;
    private boolean isGoFavorite = false;
    private ArrayList<RssItem> data;
    /**
     * Holder of the row most recently tapped; it stays null until a row is opened.
     */
    private ViewHolder lastHolder = null;
    private LayoutInflater inflater;
    private Drawable ic_favon, ic_favoff;

    RssListAdapter(Activity owner, ArrayList<RssItem> items, boolean goFavorite) {
    	this.isGoFavorite = goFavorite;
        activity = owner;
        data = items;

        this.RssDbHandler = F.GetDbInstance(activity.getApplicationContext());

		Resources res = activity.getResources();
		this.ic_favon = res.getDrawable(R.drawable.ic_favon);
		this.ic_favoff = res.getDrawable(R.drawable.ic_favoff);

        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the RssItem.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder;
        
        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // stored in its tag, so only the data binding below runs for it.
        if (row == null) {
            row = inflater.inflate(R.layout.rssrow, null);

            holder = new ViewHolder();
            
            holder.title = (TextViewPro) row.findViewById(R.id.txtNewsTitle);
            holder.source = (TextViewPro) row.findViewById(R.id.txtSrc);
            holder.sourceImg = (ImageView) row.findViewById(R.id.imgSrc);
            holder.clock = (TextViewPro) row.findViewById(R.id.txtClock);
            holder.isfav = (ImageButton) row.findViewById(R.id.imbFav);
            holder.isnew = (ImageView) row.findViewById(R.id.imgNew);
            
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        
        // The holder's id is rebound on every call, so the listeners below use the id of the item
        // the row shows now.
        holder.id = data.get(position).getId();
        
        String title = data.get(position).getTitle();
        holder.title.setText(Reshape.doReshape(title));
        // The title is drawn two points above the global font size, and the source and clock five
        // below it; with G.FontSize 16 that gives 18 and 11.
        holder.title.setTextSize(G.FontSize + 2);
        
        holder.source.setText(Reshape.doReshape(data.get(position).getSource()));
        holder.source.setTextSize(G.FontSize - 5);
        
        Integer sourceImage = data.get(position).getSourceImage();
        // Zero means no icon, and the image is cleared. A null image id would throw here.
        if (sourceImage.intValue() != 0)
        	holder.sourceImg.setImageResource(sourceImage);
        else
        	holder.sourceImg.setImageDrawable(null);
        
        if (!isGoFavorite){
	        holder.clock.setText(Reshape.doReshape(data.get(position).getClock()));
	        holder.clock.setTextSize(G.FontSize - 5);
        } else {
        	holder.clock.setVisibility(View.GONE);
        	((ImageView) row.findViewById(R.id.imgClock)).setVisibility(View.GONE);
        }
        
        // Any isfav above 0 counts as a favourite.
        if(data.get(position).getIsFav().intValue() > 0)
        	holder.isfav.setImageDrawable(ic_favon);
        else
        	holder.isfav.setImageDrawable(ic_favoff);
        
        if(data.get(position).getIsNew().intValue() == 0)
        	holder.isnew.setVisibility(View.GONE);
        else
        	holder.isnew.setVisibility(View.VISIBLE);

        final ViewHolder finalHolder = holder;
        
        // Each bind replaces the old listener with one that captures this call's position. A tap
        // flips the flag between 1 and 0 (1 becomes 0 with the off icon) and clears the new mark,
        // then writes both to the database under the holder's id.
        holder.isfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int isFav = data.get(position).getIsFav().intValue();
				
				if(isFav > 0){
					finalHolder.isfav.setImageDrawable(ic_favoff);
					isFav = 0;
		        }
		        else{
		        	finalHolder.isfav.setImageDrawable(ic_favon);
		        	isFav = 1;
		        }
				
				data.get(position).setIsFav(isFav);
				data.get(position).setIsNew(0);
				
				finalHolder.isnew.setVisibility(View.GONE);
				
		        RssDbHandler.updateIsNew(finalHolder.id, false);
				RssDbHandler.updateIsFav(finalHolder.id, isFav);				
			}
		});
        
        // After opening the content screen, the row listener marks the item seen in memory and
        // remembers the holder for updateLastRow.
        row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					Intent i = new Intent(activity, RssContent.class);

					// The item is reloaded from the database by id, so the content screen sees the
					// stored values rather than the list copy, unless the row is gone (pruned).
					RssItem selectedItem = RssDbHandler.getRss(finalHolder.id);
					if (selectedItem.getId() == null)
						selectedItem = data.get(position);

					Bundle bundle=new Bundle();
					bundle.putString("title",  selectedItem.getTitle());
					bundle.putString("link",  selectedItem.getLink());
					// putInt unboxes the id, so the chosen item must carry a non-null one.
					bundle.putInt("id",  selectedItem.getId());
					
					i.putExtra("com.zalvivio.sonnat.RssContent", bundle);
					activity.startActivity(i);
					data.get(position).setIsNew(0);
					lastHolder = finalHolder;
			}
		});
        
        // Moved lives on the item, not on the row, so each item animates once however often its
        // row is recycled.
        if(!data.get(position).Moved){
        	data.get(position).Moved = true;
        	Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rssrowanim);
        	row.startAnimation(anim);
        }
        
        return row;
    }
    public static class ViewHolder {
        public ImageView divider;
        public TextViewPro title;
        public TextViewPro source;
        public ImageView sourceImg;
        public TextViewPro clock;
        public ImageButton isfav;
        public ImageView isnew;
        public boolean moved;
        
        public int id;
    }
    /**
     * Re-reads the stored item for the last opened row and redraws its favourite icon, showing the
     * off icon when the flag is null. The new mark is hidden in every case, matching the in-memory
     * isNew of 0 set on click.
     */
    public void updateLastRow(){
    	if (lastHolder != null){
    		RssItem selectedItem = RssDbHandler.getRss(lastHolder.id);
    		
    		if(selectedItem.getIsFav() != null && selectedItem.getIsFav().intValue() > 0)
	        	lastHolder.isfav.setImageDrawable(ic_favon);
	        else
	        	lastHolder.isfav.setImageDrawable(ic_favoff);
	        lastHolder.isnew.setVisibility(View.GONE);
    	}
    }
    
}
