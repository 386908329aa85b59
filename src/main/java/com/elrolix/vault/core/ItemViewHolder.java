/*
 * Plain holder with package-visible fields for one row's image, icon, container, label and
 * favorite button.
 */
package com.elrolix.vault.core;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrolix.vault.widgets.LoadingImageView;

class ItemViewHolder {
    LoadingImageView image;
    ImageView icon;
    RelativeLayout container;
    TextView label;
    ImageButton favoriteButton;
}
