/*
 * Single no-argument callback a host implements to hear that folder creation has run.
 */
package com.elrolix.vault.dialogs;

public interface OnFolderCreatedListener {
	public void onFolderCreated();
}
