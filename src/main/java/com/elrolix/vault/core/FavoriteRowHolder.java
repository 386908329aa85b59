/*
 * Holds the title, icon and favourite button views of one FavoriteAdapter row.
 */
package com.elrolix.vault.core;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class FavoriteRowHolder {
	TextView title;
	ImageView icon;
	ImageButton favButton;
}
