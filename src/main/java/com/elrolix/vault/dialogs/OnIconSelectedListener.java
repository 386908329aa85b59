/*
 * Receives the chosen icon's name, one of the DrawableIds field names containing "logo_".
 */
package com.elrolix.vault.dialogs;

public interface OnIconSelectedListener {
	public void onIconSelected(String iconName);
}
