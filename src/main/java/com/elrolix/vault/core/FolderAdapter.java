/*
 * Shows FolderItem objects as rows of row_folders_list, each with the folder name and the number
 * of files it holds, and uses the orange background for selected folders. Every call inflates a
 * new row instead of reusing convertView, and every bind counts the files on disk.
 */
package com.elrolix.vault.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolix.vault.R;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

	private Activity activity;
	ArrayList items;
	private LayoutInflater inflater = null;
	
	public FolderAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		FolderRowHolder holder = new FolderRowHolder();
		// Every row gets a freshly inflated view
		View vi = inflater.inflate(R.layout.row_folders_list, null);
		vi.setTag(holder);
		if(((FolderItem)items.get(position)).isSelected()){
			vi.setBackgroundResource(R.drawable.orange_button);
		} else {
			vi.setBackgroundResource(R.drawable.blue_button_selector);
		}

		
		holder.icon = (ImageView) vi.findViewById(R.id.row_icon);
		// The first character of the name is dropped for display, so "/Photos" shows as "Photos";
		// a name must therefore have at least one character, or substring throws.
		String folderPath = ((FolderItem) items.get(position)).getName();

		holder.title = (TextView) vi.findViewById(R.id.mainTitle);
		holder.title.setText(folderPath.substring(1));
				
		holder.subtitle = (TextView) vi.findViewById(R.id.subTitle);
		// countFiles lists the directory on every bind, so the number is current at the moment the
		// row is drawn.
		holder.subtitle.setText( ((FolderItem)items.get(position)).countFiles() + "" );
		
		return vi;
	}

}
