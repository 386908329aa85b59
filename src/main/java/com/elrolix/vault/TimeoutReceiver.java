package com.elrolix.vault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeoutReceiver extends BroadcastReceiver { 
	
	private final LoggedInFrameActivity activity;

	TimeoutReceiver(LoggedInFrameActivity loggedInFrameActivity){
		activity = loggedInFrameActivity;
	}


	/**
	 * Intent contents are ignored; every broadcast delivered here ends the session through
	 * openMainScreen.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.openMainScreen();
	} 

}
