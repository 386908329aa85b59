/*
 * Shows a blocking loading screen whose layout is chosen by the "type" extra: 1 shows only the
 * frame animation, 2 adds a progress bar and the ad view, 3 adds the ad view without progress, and
 * 4 skips the finish receiver. Progress advances one step per "progressupdate" broadcast, and the
 * screen listens for "finishdialog" broadcasts. Back works only when the screen is cancelable; it
 * then broadcasts "canceldialog" and closes.
 */
package com.elrolix.vault;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.ads.AdView;
import com.elrolix.vault.core.VaultManager;

import java.util.Timer;

public class LoadingActivity extends Activity {

	/**
	 * 
	 * For the type of the dialog
	 */
	public static int type = 1;
	private int progress = 0;
	private int progressMax;
	private boolean iscancelable = false;

	private ProgressBar updateprogress_pb;
	private LoadingQueryReceiver progressUpdateReceiver;
	AdView adView;

	LoadingFinishReceiver finishedReceiver;
	private ImageView animimg;
	private Timer timer;

	private void initViews() {

		animimg = (ImageView) findViewById(R.id.animimg);
		animimg.setImageResource(R.anim.progress_dialog_anim);

		updateprogress_pb = (ProgressBar) findViewById(R.id.updateProgressBar);
		adView = (AdView) this.findViewById(R.id.adView);

		switch (type) {
		case 1:

			updateprogress_pb.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);

			break;

		case 2:

			updateprogress_pb.setProgress(0);
			updateprogress_pb.setMax(progressMax);
			updateprogress_pb.setVisibility(View.VISIBLE);
			adView.setVisibility(View.VISIBLE);
			scheduleAdRefresh();

			break;

		case 3:

			updateprogress_pb.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
			scheduleAdRefresh();

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		if (iscancelable) {

			Intent i = new Intent();
			i.setAction("com.elrolix.vault.canceldialog");
			sendBroadcast(i);
			finish();
		}
	}

	/**
	 * Adds one step per progress broadcast. When progress reaches progressMax, for example on the
	 * third call with progressMax 3, the receiver is unregistered and nulled so that onDestroy
	 * does not unregister it again. With progressMax 0 the count never equals the maximum, so the
	 * receiver stays registered until destroy.
	 */
	final void advanceProgress() {

		progress++;
		VaultManager.log("UPDATING PROGRESS " + progress);

		updateprogress_pb.setProgress(progress);

		if (progress == progressMax) {

			unregisterReceiver(progressUpdateReceiver);
			progressUpdateReceiver = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.advert_dialog);

		Bundle extras = getIntent().getExtras();

		type = extras.getInt("type");
		iscancelable = extras.getBoolean("iscancelable");

		if (type == 2) {

			progressMax = extras.getInt("progressMax");
			IntentFilter updateProgressFilter = new IntentFilter(
					"com.elrolix.vault.progressupdate");
			progressUpdateReceiver = new LoadingQueryReceiver(LoadingActivity.this);
			registerReceiver(progressUpdateReceiver, updateProgressFilter);
		}

		// With hints off, type 3 falls back to 1 so no ad view is shown. This runs after the type
		// 2 check, so a progress screen keeps its ad.
		if (!VaultManager.showHints) {

			switch (type) {
			case 3:

				type = 1;
				break;

			default:
				break;
			}
		}

		if (type != 4) {
			IntentFilter finishDialogFilter = new IntentFilter(
					"com.elrolix.vault.finishdialog");
			finishedReceiver = new LoadingFinishReceiver(LoadingActivity.this);
			registerReceiver(finishedReceiver, finishDialogFilter);
		}

		initViews();

		((MyApplicationClass) getApplication()).cancelTimer();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// timer is set only by scheduleAdRefresh, that is for types 2 and 3, so the ad view is
		// destroyed only when it was used.
		if (timer != null) {

			adView.destroy();
			timer.cancel();
		}

		if (progressUpdateReceiver != null) {

			unregisterReceiver(progressUpdateReceiver);
		}

		if (finishedReceiver != null) {

			unregisterReceiver(finishedReceiver);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The frame animation starts once the window has focus rather than in onCreate. The cast
		// relies on initViews having set progress_dialog_anim as the image.
		if (hasFocus) {
			ImageView view = (ImageView) findViewById(R.id.animimg);
			AnimationDrawable frameAnimation = (AnimationDrawable) view
					.getDrawable();
			frameAnimation.start();
		}

		super.onWindowFocusChanged(hasFocus);
	}

	private void scheduleAdRefresh() {

		timer = new Timer();
		LoadingTimerTask timerTask = new LoadingTimerTask(this);

		// LoadingTimerTask runs at once and then every 10 seconds on the Timer's background thread
		// until onDestroy cancels it.
		timer.scheduleAtFixedRate(timerTask, 0, 10000);
	}
}
