/*
 * Binds Folder items to rows of the row_account_list layout, each with an icon, a title, a
 * favourite star and a background for the selected or unselected state. In normal mode the hosting
 * activity must implement FavoriteSelectListener, and each star tap passes the Folder to it
 * through FavoriteClickListener2. In favoritesOnly mode no listener is taken and the star is
 * hidden. Icons are looked up by name among the app's drawables, with push_icon as the fallback.
 */
package com.elrolix.vault.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolix.vault.R;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {
	private Activity activity;
	ArrayList items;
	private FavoriteRowHolder holder;
	private LayoutInflater inflater = null;
	FavoriteSelectListener listener;
	private boolean favoritesOnly = false;

	public FavoriteAdapter(Activity activity, ArrayList items, boolean favoritesOnly) {
		this.activity = activity;
		this.items = items;
		this.favoritesOnly = favoritesOnly;
		
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast happens only outside favoritesOnly mode, so only then must the activity
		// implement FavoriteSelectListener.
		if(!favoritesOnly){
			listener = (FavoriteSelectListener)activity;
		}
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
			// Only a newly inflated view gets a new holder; the row's child views are looked up
			// again below on every bind.
			this.holder = new FavoriteRowHolder();
			vi = inflater.inflate(R.layout.row_account_list, null);
			vi.setTag(this.holder);
		} 
		
		if(!((Folder)items.get(position)).isSelected()){
			vi.setBackgroundResource(R.drawable.blue_button_selector);
		} else {
			vi.setBackgroundResource(R.drawable.orange_button);
		}
		
		
		this.holder.title = (TextView) vi.findViewById(R.id.mainTitle);
		this.holder.icon = (ImageView) vi.findViewById(R.id.row_icon);
		this.holder.icon.setVisibility(View.VISIBLE);
		
		try {
			// getIdentifier returns 0 for an unknown name, and getDrawable(0) throws, which sends
			// control to the fallback icon below.
			int imageRes = activity.getResources().getIdentifier(((Folder)items.get(position)).getIconName(), "drawable", activity.getPackageName());
			Drawable img = activity.getResources().getDrawable(imageRes);
			this.holder.icon.setImageDrawable(img);
		} catch(Exception e){
			this.holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.push_icon));
			VaultManager.log("Image Missing");
		}
		
		
		this.holder.title.setText(((Folder)items.get(position)).getTitle());
		VaultManager.log("DETAILS COUNT " + ((Folder)items.get(position)).getFields().size());


		this.holder.favButton = (ImageButton) vi.findViewById(R.id.favbtn);
		VaultManager.log("UPDATE ACCOUNT " + ((Folder)items.get(position)).isFavorite() + "  " +((Folder)items.get(position)).getId());
		
		// The star drawable is set from the folder's current favourite flag each time the row is
		// bound.
		if(((Folder) items.get(position)).isFavorite()){
			this.holder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_on_icon));
        } else {
        	this.holder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_off_icon));
        }
		
		
		this.holder.favButton
				.setOnClickListener(new FavoriteClickListener2(this, position));

		// Hiding the star in favoritesOnly mode keeps taps away from the listener, which is never
		// assigned in that mode.
		if(favoritesOnly){
			this.holder.favButton.setVisibility(View.GONE);
		} else {
			this.holder.favButton.setVisibility(View.VISIBLE);
		}
		
		

		return vi;
	}

}
