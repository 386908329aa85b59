/*
 * A Handler bound to the application object; handleMessage takes no action, so every message sent
 * to it is dropped.
 */
package com.elrolix.vault;

import android.os.Handler;
import android.os.Message;

class AppHandler extends Handler {

	private final MyApplicationClass application;

	AppHandler(MyApplicationClass myApplicationClass){
		application = myApplicationClass; 
	}



	@Override 
	public void handleMessage(Message msg) { 
	} 
}
