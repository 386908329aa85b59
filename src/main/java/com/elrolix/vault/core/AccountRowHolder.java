/*
 * Holds the title, count text and menu button views of one account row.
 */
package com.elrolix.vault.core;

import android.widget.ImageButton;
import android.widget.TextView;

class AccountRowHolder {
	TextView title;
	TextView countText;
	ImageButton menuButton;
}
