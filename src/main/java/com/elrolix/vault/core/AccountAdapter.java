/*
 * Binds a list of AccountItem objects to rows of the row_accounts layout, showing each item's
 * title and count, with the orange background for selected items and the blue selector for the
 * rest. The hosting activity must implement AccountSelectListener, because the constructor casts
 * it to that type. Each row's menu button gets an AccountMenuListener, which passes the tapped
 * item to that activity.
 */
package com.elrolix.vault.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrolix.vault.R;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {
	private Activity activity;
	ArrayList items;
	private AccountRowHolder holder;
	private LayoutInflater inflater = null;
	AccountSelectListener listener; 

	public AccountAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Throws ClassCastException at construction if the activity does not implement
		// AccountSelectListener.
		listener = (AccountSelectListener)activity;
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
		// The row position doubles as its id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a newly inflated view gets a new holder; the row's child views are looked up again
		// below on every call, whether or not the row was recycled.
		if (vi == null) {
			this.holder = new AccountRowHolder();
			vi = inflater.inflate(R.layout.row_accounts, null);
			vi.setTag(this.holder);
		} 
		
		if(!((AccountItem)items.get(position)).isSelected()){
			vi.setBackgroundResource(R.drawable.blue_button_selector);
		} else {
			vi.setBackgroundResource(R.drawable.orange_button);
		}
		
		this.holder.title = (TextView) vi.findViewById(R.id.mainTitle);
		this.holder.title.setText(((AccountItem)items.get(position)).getTitle());

		this.holder.countText = (TextView) vi.findViewById(R.id.noItemsTxt);
		// Appending an empty string turns the int count into text; setText(int) would instead
		// treat the number as a resource id.
		this.holder.countText.setText(((AccountItem)items.get(position)).getCount() + "");
		this.holder.countText.setVisibility(View.VISIBLE);

		this.holder.menuButton = (ImageButton) vi.findViewById(R.id.listmenubtn);
		this.holder.menuButton
				.setOnClickListener(new AccountMenuListener(this, position));
		return vi;
	}

}
