/*
 * Shows one vault image full screen with its file name as the title, and offers it through the
 * action bar share provider. onCreate reads the "image_path" extra and starts ImageBitmapLoadTask
 * in the background. createShareIntent turns the bitmap field into a JPEG file for sharing, and
 * onDestroy and onLowMemory cancel the task and recycle that bitmap. While visible, the screen
 * takes part in the app's inactivity timeout: onResume registers for the timeout broadcast and
 * restarts the timer, or returns to login when the vault is no longer logged in, and onPause
 * undoes both.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.widgets.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageViewActivity extends SherlockActivity {

	ShareActionProvider mShareActionProvider;
	TouchImageView touchImageView;
	ImageView placeholderImage;

	private ImageViewReceiver timeoutReceiver;
	String imagePath;
	Bitmap bitmap;

	private ImageBitmapLoadTask imageLoadTask;

	private VaultManager vaultManager;

	final Intent createShareIntent() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/*");

		try {
			ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					byteArrayBitmapStream);
			byte[] imageBytes = byteArrayBitmapStream.toByteArray();

			// Write file
			File tempFile = new File(getExternalCacheDir() + File.separator
					+ "image_temporary_file.jpg");

			VaultManager.log("Share Path " + tempFile.getAbsolutePath());

			// The file name is fixed, so every share reuses the same file; createNewFile leaves an
			// existing file in place and the stream then overwrites its contents.
			tempFile.createNewFile();

			FileOutputStream out = new FileOutputStream(tempFile);
			out.write(imageBytes);
			out.close();
			// Deletion is only requested for process exit, so the file stays in the external cache
			// while the receiving app reads it.
			tempFile.deleteOnExit();

			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));

		} catch (Exception e) {
			VaultManager.log("Share Path Error " + e.getLocalizedMessage());
		}
		return share;
	}

	/**
	 * Clears the whole task and reopens MainActivity on its login screen, so Back cannot return to
	 * this image once the session has ended.
	 */
	final void openMainScreen() {

		Intent intent = new Intent(ImageViewActivity.this, MainActivity.class);
		intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		setContentView(R.layout.activity_full_image);

		this.vaultManager = VaultManager.getInstance();

		Bundle extras = getIntent().getExtras();
		// The activity must be started with extras holding "image_path"; without them this line
		// throws.
		imagePath = extras.getString("image_path");

		// Keeps the part after the last slash, so "/vault/thumb_cat.jpg" gives "thumb_cat.jpg",
		// which the title shows as "cat.jpg" once "thumb_" is removed.
		String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setNavigationMode(4);
		getSupportActionBar().setTitle(fileName.replace("thumb_", ""));

		placeholderImage = (ImageView) findViewById(R.id.placeholder_image);
		touchImageView = (TouchImageView) findViewById(R.id.full_image);
		touchImageView.setOnClickListener(new ImageViewToggleClickListener(this));

		imageLoadTask = new ImageBitmapLoadTask(ImageViewActivity.this,
				ImageViewActivity.this);
		imageLoadTask.execute(new Void[0]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.menu_share_action, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu
				.findItem(R.id.menu_item_share_action_provider_action_bar);

		// Fetch and store ShareActionProvider
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();

		mShareActionProvider.setShareHistoryFileName("share_history.xml");

		return true;
	}

	@Override
	public void onDestroy() {
		if (imageLoadTask != null) {

			imageLoadTask.cancel(true);
		}

		if (bitmap != null) {
			bitmap.recycle();
		}

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {

		if (imageLoadTask != null) {

			imageLoadTask.cancel(true);
		}

		if (bitmap != null) {
			bitmap.recycle();
		}

		super.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPause() {

		super.onPause();

		((MyApplicationClass) getApplication()).cancelTimer();

		// Nulled after unregistering so that a repeated onPause does not unregister the same
		// receiver twice.
		if (timeoutReceiver != null) {
			unregisterReceiver(timeoutReceiver);
			timeoutReceiver = null;
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		IntentFilter timeoutFilter = new IntentFilter(
				"com.elrolix.vault.timeout");
		timeoutReceiver = new ImageViewReceiver(this);
		registerReceiver(timeoutReceiver, timeoutFilter);

		// The receiver is registered before this check, so onPause can still find and unregister
		// it after openMainScreen finishes the screen.
		if (!vaultManager.isLoggedIn()) {

			openMainScreen();
		}
		else {
			
			((MyApplicationClass) getApplication()).resetTimer();
		}
	}

	/**
	 * Every touch or key press restarts the inactivity timer.
	 */
	@Override
	public void onUserInteraction() {
		((MyApplicationClass) getApplication()).resetTimer();
	}
}
