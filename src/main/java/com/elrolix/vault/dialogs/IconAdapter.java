/*
 * Grid adapter for the icon picker. The constructor collects every public field name on
 * DrawableIds that contains "logo_" and sizes both its row cache and the dialog's bitmap array to
 * that count. getView inflates each cell once, decodes the drawable resource with the same name,
 * and stores the bitmap in the dialog so IconPickerDialog can recycle it on dismiss. Each item is
 * the icon's name string.
 */
package com.elrolix.vault.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrolix.vault.DrawableIds;
import com.elrolix.vault.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class IconAdapter extends BaseAdapter {
	final IconPickerDialog dialog;
	private Activity activity;
	private LayoutInflater inflater = null;
	/**
	 * One cached cell per icon. convertView is ignored, so each position keeps its own view and
	 * decoded bitmap.
	 */
	private View[] rowViews;
	ArrayList iconNames;

	public IconAdapter(IconPickerDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		iconNames = new ArrayList();
		Field[] fields = DrawableIds.class.getFields();
		for (Field field : fields) {

			if (field.getName().contains("logo_")) {
				iconNames.add(field.getName());

			}

		}
		rowViews = new View[iconNames.size()];
		dialog.bitmaps = new Bitmap[iconNames.size()];
	}

	public String getIconName(int position) {
		return (String) iconNames.get(position);
	}

	@Override
	public int getCount() {
		return iconNames.size();
	}

	@Override
	public Object getItem(int position) {

		return getIconName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = rowViews[position];
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.row_grid_image, null);
			rowViews[position] = rowView;
			ImageView iconView = (ImageView) rowView.findViewById(R.id.icon_row_img);

			String name = (String) iconNames.get(position);
			// Looks up the drawable by name in this package; getIdentifier returns 0 when no
			// drawable has that name.
			int id = dialog.getResources().getIdentifier(name, "drawable", activity.getPackageName());

			Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), id);
			dialog.bitmaps[position] = icon;
			iconView.setImageBitmap(dialog.bitmaps[position]);
		}
		return rowView;
	}
}
