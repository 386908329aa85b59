/*
 * Binds FileItem objects to cells of row_file_list. Image files get a thumbnail loaded from the
 * path VaultManager gives for the file; other files show their own icon resource. Every cell also
 * shows the file name, a selection marker and a favourite star whose click goes to a
 * FavoriteClickListener holding the row position. The hosting activity must implement
 * FavoriteCallback, and hideFavorite hides the stars.
 */
package com.elrolix.vault.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrolix.vault.R;
import com.elrolix.vault.cache.ImageCache;
import com.elrolix.vault.widgets.LoadingImageView;

import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {
	private Activity activity;
	ArrayList items;
	private ItemViewHolder holder;
	private LayoutInflater inflater = null;
	private boolean hideFavorite = false;
	FavoriteCallback listener;
	
	public FileAdapter(Activity activity, ArrayList items, boolean hideFavorite){
		this.activity = activity;
		this.items = items;
		this.hideFavorite = hideFavorite;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Throws ClassCastException if the activity does not implement FavoriteCallback.
		listener = (FavoriteCallback)activity;
	}
	
	/**
	 * Clears the shared ImageCache singleton, which affects every user of that cache, not only
	 * this adapter.
	 */
	public void clearImageCache(boolean releaseBitmaps){
		ImageCache.getInstance().clearAll(releaseBitmaps);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			this.holder = new ItemViewHolder();
			vi = inflater.inflate(R.layout.row_file_list, null);
			vi.setTag(this.holder);
		} 
	
		holder.container = (RelativeLayout) vi.findViewById(R.id.relLayout);
		holder.image = (LoadingImageView) vi.findViewById(R.id.theImage);
		// Resetting to the placeholder first means a recycled cell does not keep the previous
		// file's picture before the new image is set.
		holder.image.setImageResource(R.drawable.empty_photo);

		if(((FileItem)items.get(position)).isImage()){			
			holder.image.loadImage( VaultManager.getInstance().getThumbPath(((FileItem)items.get(position)).getPath()) );	
			// Thumbnails fill the cell edge to edge, cropped, on a black background. Icons in the
			// other branch get a 3-pixel inset, are scaled down to fit and sit on a transparent
			// background.
			holder.image.setPadding(0, 0, 0, 0);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.container.setBackgroundColor(Color.BLACK);
		} else { 
			holder.image.setPadding(3, 3, 3, 3);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.image.setImageResource(((FileItem)items.get(position)).getIconRes());
			holder.container.setBackgroundColor(Color.TRANSPARENT);
		}
		
		holder.icon = (ImageView) vi.findViewById(R.id.frame_select_image);

		
		// The selection marker appears only on selected files; GONE also removes it from the
		// layout.
		if( ((FileItem)items.get(position)).isSelected() ){
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		
		holder.label = (TextView) vi.findViewById(R.id.filenmTxt);
		holder.label.setText(((FileItem)items.get(position)).getFileName());
		
		holder.favoriteButton = (ImageButton) vi.findViewById(R.id.favbtn);	
		
		if( ((FileItem)items.get(position)).isFavorite() ){
			holder.favoriteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_on_icon));
        } else {
        	holder.favoriteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_off_icon));
        } 
		
		
		// A hidden star still gets a click listener below, but a view that is GONE receives no
		// taps.
		if(hideFavorite){
			holder.favoriteButton.setVisibility(View.GONE);
		} else {
			holder.favoriteButton.setVisibility(View.VISIBLE);
		}
		
		holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, position));
		
		return vi; 
	}


}
