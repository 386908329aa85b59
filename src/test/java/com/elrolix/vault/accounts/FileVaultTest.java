package com.elrolix.vault.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.elrolix.vault.AppTestCase;
import com.elrolix.vault.FolderDataActivity;
import com.elrolix.vault.LoggedInFrameActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.SettingsScreenActivity;
import com.elrolix.vault.core.VaultManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The file vault: the Files tab (BrowserController), a folder's files, import, open, move, share, delete, unlock. */
public class FileVaultTest extends AppTestCase {
	private VaultManager vault;
	private boolean showHints;
	private int typeFilter, sortMode;

	@Before
	public void keepFlags() {
		showHints = VaultManager.showHints;
		typeFilter = VaultManager.typeFilter;
		sortMode = VaultManager.sortMode;
	}

	@After
	public void restoreFlags() throws Exception {
		VaultManager.showHints = showHints;
		VaultManager.typeFilter = typeFilter;
		VaultManager.sortMode = sortMode;
		Field mode = FolderDataActivity.class.getDeclaredField("currentMode");
		mode.setAccessible(true);
		mode.setInt(null, 0);
	}

	@Test
	public void foldersAreCreatedListedWithCountsSearchedAndSorted() throws Exception {
		Intent next = logIn();
		folder("Beach", "a.png", "b.png");
		folder("attic", "c.txt");
		LoggedInFrameActivity frame = open(next);
		Menu menu = filesTab(frame);
		ListView list = (ListView) frame.findViewById(R.id.folderListView);
		waitFor(() -> list.getCount() == 2);
		select(frame, menu, 6);
		assertEquals(Arrays.asList("attic 1", "Beach 2"), rows(list));

		select(frame, menu, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.foldername);
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.proper_folder_name_text), name.getError());
		name.setText("Cars");
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> list.getCount() == 3);
		assertEquals(Arrays.asList("attic 1", "Beach 2", "Cars 0"), rows(list));
		select(frame, menu, 7);
		assertEquals(Arrays.asList("Cars 0", "Beach 2", "attic 1"), rows(list));
		select(frame, menu, 8);
		assertEquals(Arrays.asList("Beach 2", "attic 1", "Cars 0"), rows(list));
		select(frame, menu, 9);
		assertEquals(Arrays.asList("Cars 0", "attic 1", "Beach 2"), rows(list));
		folders(frame).searchView.setQuery("cA", true);
		assertEquals(Arrays.asList("Cars 0"), rows(list));
	}

	// ---- helpers ----

	/** Signs up and logs in; returns the screen the login opens. */
	private Intent logIn() {
		Intent next = signUpAndLogIn("1357");
		vault = VaultManager.getInstance();
		return next;
	}

	/** Selects the Files tab as a user taps it and returns the options menu the screen builds. */
	private Menu filesTab(LoggedInFrameActivity frame) {
		frame.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		return menu(frame);
	}

	private Menu menu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(0, menu);
		activity.onPreparePanel(0, null, menu);
		return menu;
	}

	private void select(Activity activity, Menu menu, int id) {
		activity.onMenuItemSelected(0, menu.findItem(id));
		idle();
	}

	private void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	private BrowserController folders(Activity frame) {
		return ((FolderItemClickListener2) ((ListView) frame.findViewById(R.id.folderListView)).getOnItemClickListener()).fragment;
	}

	/** Each folder row as "title count". */
	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.mainTitle)).getText() + " " + ((TextView) row.findViewById(R.id.subTitle)).getText());
		}
		return rows;
	}

	private String folder(String name, String... files) throws IOException {
		String path = vault.createHiddenDir(name);
		for (String file : files) {
			vault.importImage(plain(file).getPath(), path, true);
		}
		return path;
	}

	/** A file outside the vault: a 40x30 PNG for *.png, else a line of text. */
	private File plain(String name) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		if (name.endsWith(".png")) {
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLUE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			out.write(("notes of " + name).getBytes("UTF-8"));
		}
		out.close();
		return file;
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}
}
