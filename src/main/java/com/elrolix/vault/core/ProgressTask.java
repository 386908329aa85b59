/*
 * Base for background jobs shown through LoadingActivity. Unless type is 4, the constructor opens
 * that activity and registers a FinishReceiver for the cancel broadcast. Subclasses supply
 * runTask, onSuccess and onFailure. When the task finishes, it unregisters the receiver,
 * broadcasts finishdialog so the progress screen closes, and routes the result to a handler.
 * broadcastProgress tells the screen to advance.
 */
package com.elrolix.vault.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elrolix.vault.LoadingActivity;
import com.elrolix.vault.R;

public abstract class ProgressTask extends BackgroundTask {

	int type = 1;
    FinishReceiver receiver;
    Context context;
    private boolean cancelable = false;

    public ProgressTask(Context context, int type, int progressMax, boolean cancelable) {
		this.context = context;
		this.type = type;
        this.cancelable = cancelable;
		// Type 4 runs without a progress screen, so receiver stays null and no unregister is
		// needed later.
		if (4 != type) {
            Intent intent = new Intent(context, LoadingActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("progressMax", progressMax);
			intent.putExtra("iscancelable", cancelable);
			context.startActivity(intent);
            // start cancel broadcast receiver
            IntentFilter filter = new IntentFilter("com.elrolix.vault.canceldialog");
            receiver = new FinishReceiver(this);
            context.registerReceiver(receiver, filter);
		}
	}

    final void cancelTask() {
        cancel(true);
	}

    protected abstract ResultCode runTask();

	protected ResultCode doInBackgroundTask(Void... params) {
		ResultCode result = null;

		try {
			// Types 2 and 3 wait 1.5 s before running the job.
			if (type == 3 || type == 2) {
				Thread.sleep(1500L);
			}
			result = runTask();
		} catch (Exception ex) {
			VaultManager.log("ERROR OCCURED " + ex.getMessage());
			// Any exception from runTask becomes ERROR, which leads to the error dialog.
			result = ResultCode.ERROR;
		}

		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doInBackgroundTask();
	}


	protected void onTaskFinished(ResultCode resultCode) {

        // A null receiver means it was never registered or FinishReceiver already unregistered it;
        // unregistering twice would throw.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        Intent intent = new Intent();
		intent.setAction("com.elrolix.vault.finishdialog");
		context.sendBroadcast(intent);

		VaultManager.log("RESULT " + resultCode);
		// Null or ERROR shows the error dialog, NETWORK_ERROR and SUCCESS call onSuccess, and FAIL
		// calls onFailure. Any other value runs no handler.
		if (resultCode == null || resultCode == ResultCode.ERROR) {
			showErrorDialog();
        } else if (resultCode == ResultCode.NETWORK_ERROR) {
			onSuccess();
		}else{
			if (resultCode == ResultCode.SUCCESS) {
				onSuccess();
			} else if (resultCode == ResultCode.FAIL) {
				onFailure();
			}
		}

		super.onPostExecute(resultCode);
	}

	@Override
    protected void onPostExecute(Object resultCode) {
        onTaskFinished((ResultCode) resultCode);
	}

    protected abstract void onSuccess();

    protected abstract void onFailure();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
		super.onCancelled();
	}

	protected void broadcastProgress() {
		VaultManager.log("Updating Progress");
		Intent intent = new Intent();
        intent.setAction("com.elrolix.vault.progressupdate");
		context.sendBroadcast(intent);
	}

	protected void showErrorDialog() {
		try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Error!");
			builder.setMessage(context.getResources().getString(R.string.general_error)).setCancelable(
                    false).setPositiveButton(R.string.ok_caps_text, new DialogDismissListener(this));
			builder.create().show();
		} catch (Exception ex) {
			VaultManager.log("ERROR OCCURED " + ex.getMessage());
		}
	}

	public void start() {
		// Runs on threadPoolExecutor, not on the fixedThreadPool that image loads use.
		executeOnExecutor(threadPoolExecutor, new Void[0]);
	}
}
