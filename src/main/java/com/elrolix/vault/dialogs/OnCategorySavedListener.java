/*
 * Callback the category dialog's host receives after SaveCategoryTask finishes, whether the save
 * succeeded or not.
 */
package com.elrolix.vault.dialogs;

public interface OnCategorySavedListener {
	public void onCategorySaved();
}
