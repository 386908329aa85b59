/*
 * Holds the title, file-count subtitle and icon views of one folder row.
 */
package com.elrolix.vault.core;

import android.widget.ImageView;
import android.widget.TextView;

class FolderRowHolder {
	TextView title;
	TextView subtitle;
	ImageView icon;
}
