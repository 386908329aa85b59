/*
 * Runs as an IntentService, so files are encrypted off the UI thread and queued intents are
 * handled one at a time. Each path goes through VaultManager.encryptFile, which writes the file,
 * its thumbnail and its row.
 */
package com.elrolix.vault.services;

import android.app.IntentService;
import android.content.Intent;

import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

/**
 * Imports the paths of "filepatharr" into the vault folder "folderpath", then broadcasts
 * com.elrolix.vault.encryptdecrypt so the list reloads.
 */
public class EncryptFileService extends IntentService {

	public EncryptFileService() {
		super("EncryptFileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		VaultManager vault = VaultManager.getInstance();
		String folderPath = intent.getStringExtra("folderpath");
		ArrayList<String> paths = intent.getStringArrayListExtra("filepatharr");
		// Defaults to true, so unless the setting is turned off, each source is deleted once it is
		// in the vault.
		boolean deleteOriginals = vault.getBooleanPreference(this, "pref_key_delete_files_encrypt", true);
		for (String path : paths) {
			// A failing file is logged and the remaining files still run.
			try {
				vault.encryptFile(path, folderPath, deleteOriginals);
			} catch (Exception e) {
				VaultManager.log("ERROR OCCURED " + e.getMessage());
			}
		}
		// Sent even when every file failed, so the list always reloads.
		sendBroadcast(new Intent("com.elrolix.vault.encryptdecrypt"));
	}
}
