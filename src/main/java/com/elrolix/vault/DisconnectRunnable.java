/*
 * Logs the disconnect, then sends a timeout intent with no extras through the application context
 * to any receiver registered for that action.
 */
package com.elrolix.vault;

import android.content.Intent;
import com.elrolix.vault.core.VaultManager;

/**
 * Broadcasts the timeout event.
 */
class DisconnectRunnable implements Runnable {
	
	private final MyApplicationClass application;

	DisconnectRunnable(MyApplicationClass application){
		this.application = application;
	}

	@Override
	public void run() {
		VaultManager.log("DISCONNECTED");
		
		Intent intent = new Intent();
		// The action string must match the receiver's filter.
		intent.setAction("com.elrolix.vault.timeout");
		application.sendBroadcast(intent);
	}
	
}
