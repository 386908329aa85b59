/*
 * Runs as an IntentService, so the work happens off the UI thread and queued intents are handled
 * one at a time. Each FileItem goes through VaultManager.decryptFile with the same delete setting,
 * and the paths that succeed are collected. When deleting, only those rows are removed.
 */
package com.elrolix.vault.services;

import android.app.IntentService;
import android.content.Intent;

import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

/**
 * Decrypts the FileItems of "files" out of the vault, then broadcasts
 * com.elrolix.vault.encryptdecrypt so the list reloads.
 */
public class DecryptFileService extends IntentService {

	public DecryptFileService() {
		super("DecryptFileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		VaultManager vault = VaultManager.getInstance();
		ArrayList files = (ArrayList) intent.getSerializableExtra("files");
		// Defaults to true, so unless the setting is turned off, decrypted files leave the vault.
		boolean deleteOriginals = vault.getBooleanPreference(this, "pref_key_delete_files_decrypt", true);
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < files.size(); i++) {
			String path = ((FileItem) files.get(i)).getPath();
			// A failing file is logged and the remaining files still run.
			try {
				vault.decryptFile(this, path, deleteOriginals);
				paths.add(path);
			} catch (Exception e) {
				VaultManager.log("ERROR OCCURED " + e.getMessage());
			}
		}
		// Only files that were decrypted without an exception have their rows removed.
		if (deleteOriginals) {
			vault.deleteFilesByPath(paths);
		}
		// Sent even when every file failed, so the list always reloads.
		sendBroadcast(new Intent("com.elrolix.vault.encryptdecrypt"));
	}
}
