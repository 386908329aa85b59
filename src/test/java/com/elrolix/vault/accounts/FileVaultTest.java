/*
 * Drives the Files tab and the folder screens through Robolectric as a user would: options menus
 * are built and their items fired by hand, dialogs are answered through their buttons, activity
 * results and services are delivered by the helpers, and every check waits by pumping the main
 * looper. Each test signs up with PIN 1357, makes encrypted folders straight through VaultManager,
 * then asserts on what the screens list, on files in the vault, DCIM and Downloads directories,
 * and on the files_table rows of the safeVault database. Static flags are saved or reset around
 * each test because they outlive it.
 */
package com.elrolix.vault.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.internal.view.menu.MenuBuilder;
import com.elrolix.vault.AppTestCase;
import com.elrolix.vault.FavoriteScreenActivity;
import com.elrolix.vault.FolderDataActivity;
import com.elrolix.vault.ImageViewActivity;
import com.elrolix.vault.LoggedInFrameActivity;
import com.elrolix.vault.MainActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.SettingsScreenActivity;
import com.elrolix.vault.SplashActivity;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The file vault: the Files tab (BrowserController), a folder's files, import, open, move, share, delete, unlock. */
public class FileVaultTest extends AppTestCase {
	/**
	 * Set by logIn(); folder() and the path asserts need it.
	 */
	private VaultManager vault;
	/**
	 * frame, screen, beach and trips are filled only by openBeach(), for the tests that start from
	 * it.
	 */
	private LoggedInFrameActivity frame;
	private FolderDataActivity screen;
	private String beach, trips;
	/**
	 * Copies of the static VaultManager flags, taken before each test so tests that switch them
	 * leave the later ones unchanged.
	 */
	private boolean showHints;
	private int sortMode;

	@Before
	public void keepFlags() {
		showHints = VaultManager.showHints;
		sortMode = VaultManager.sortMode;
	}

	@After
	public void restoreFlags() throws Exception {
		VaultManager.showHints = showHints;
		VaultManager.sortMode = sortMode;
		// currentMode is a static int, hence the null target; setting it back to 0 stops a mode
		// left by one test's folder screen from reaching the next.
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
		// Folders load in the background, so the list is only read once both rows are shown.
		waitFor(() -> list.getCount() == 2);
		// Item 6 orders rows by title ignoring case, as attic before Beach shows; each row reads
		// title then file count.
		select(frame, menu, 6);
		assertEquals(Arrays.asList("attic 1", "Beach 2"), rows(list));

		// Item 1 opens the new-folder dialog; confirming with no name sets an error on the field
		// and leaves the dialog showing.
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
		// The next three orders match descending titles, then ascending and descending file
		// counts: Cars 0, attic 1, Beach 2 and back.
		select(frame, menu, 7);
		assertEquals(Arrays.asList("Cars 0", "Beach 2", "attic 1"), rows(list));
		select(frame, menu, 8);
		assertEquals(Arrays.asList("Cars 0", "attic 1", "Beach 2"), rows(list));
		select(frame, menu, 9);
		assertEquals(Arrays.asList("Beach 2", "attic 1", "Cars 0"), rows(list));
		// The search ignores case, so cA finds only Cars.
		search(frame, 0, "cA");
		assertEquals(Arrays.asList("Cars 0"), rows(list));
		// The first back press ends the search and brings back all three rows; the second finishes
		// the frame.
		frame.onBackPressed();
		assertEquals(3, rows(list).size());
		frame.onBackPressed();
		assertTrue(frame.isFinishing());
	}

	@Test
	public void addedFileAndPhotoAreEncryptedIntoThePickedFolder() throws Exception {
		Intent next = logIn();
		String beach = folder("Beach");
		LoggedInFrameActivity frame = open(next);
		Menu menu = filesTab(frame);
		ListView list = (ListView) frame.findViewById(R.id.folderListView);
		waitFor(() -> list.getCount() == 1);
		select(frame, menu, 6);
		File original = plain("sea.png");
		byte[] plain = Files.readAllBytes(original.toPath());

		// Item 4 asks for a file; the answer is a file: URI to the plain PNG, and the folder
		// picker then takes Beach.
		select(frame, menu, 4);
		result(frame, new Intent().setData(Uri.fromFile(original)));
		pick("Beach");
		// The original is removed once it is encrypted, so its disappearance marks the end of the
		// background import.
		waitFor(() -> !original.exists());
		assertEquals(Arrays.asList("Beach 1"), rows(list));
		File stored = new File(beach, "sea.png");
		// The stored bytes differ from the plain PNG, and a thumbnail file is made at the vault's
		// thumbnail path for it.
		assertFalse(Arrays.equals(plain, Files.readAllBytes(stored.toPath())));
		assertTrue(new File(vault.getThumbPath(stored.getPath())).isFile());
		assertEquals(Arrays.asList(stored.getPath()), rows());

		// Without ads the photo goes through EncryptFileService; "+" in the picker makes its folder.
		VaultManager.showHints = false;
		select(frame, menu, 3);
		// Item 3 starts a camera request; the photo is written to its EXTRA_OUTPUT path before the
		// picker is used.
		Uri photo = result(frame, null).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(plain("x.png").toPath(), new File(photo.getPath()).toPath());
		Dialog picker = ShadowDialog.getLatestDialog();
		// The first tap, with the name empty, only toasts proper_folder_name_text and keeps the
		// picker open; the second, with Camera typed, makes the folder and starts the service.
		picker.findViewById(R.id.addfolderbtn).performClick();
		waitFor(() -> app.getString(R.string.proper_folder_name_text).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(picker.isShowing());
		((EditText) picker.findViewById(R.id.foldername)).setText("Camera");
		picker.findViewById(R.id.addfolderbtn).performClick();
		runService();
		waitFor(() -> rows(list).equals(Arrays.asList("Beach 1", "Camera 1")));
		assertFalse(new File(photo.getPath()).exists());
		assertEquals(2, rows().size());
	}

	@Test
	public void sharedFilesAreOfferedAfterLoginWithoutTheTooBigOnes() throws Exception {
		logIn();
		String beach = folder("Beach");
		File small = plain("small.png");
		File big = big("big.txt");
		// A multi-share to the splash as another app would send it, big file first; logging in
		// then leads to the frame, which offers the shared files.
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(shared(big), shared(small)))))
				.setup();
		typePin(open(next(MainActivity.class)), "1357");
		open(next(LoggedInFrameActivity.class));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(String.format(app.getString(R.string.file_size_exceeded_multiple_text), 5),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		// Declining the size warning still lets the small file go on to the picker, while the big
		// one stays where it was.
		press(DialogInterface.BUTTON_NEGATIVE);
		pick("Beach");
		waitFor(() -> !small.exists());
		assertTrue(big.exists());
		assertEquals(Arrays.asList(new File(beach, "small.png").getPath()), rows());
		assertFalse(vault.hasSharedImages());
	}

	@Test
	public void fileOverTheSizeLimitIsRefusedWithTheUnlockOffer() throws Exception {
		LoggedInFrameActivity frame = open(logIn());
		Menu menu = filesTab(frame);
		File big = big("big.txt");
		select(frame, menu, 4);
		result(frame, new Intent().setData(Uri.fromFile(big)));
		assertEquals(String.format(app.getString(R.string.file_size_exceeded_text), 5),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		// Accepting the offer leads to settings with purchase_code 1002, and nothing is imported:
		// the file stays and no row is written.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1002, next(SettingsScreenActivity.class).getIntExtra("purchase_code", 0));
		assertTrue(big.exists());
		assertTrue(rows().isEmpty());
	}

	@Test
	public void folderScreenShowsDecryptedThumbnailsImportsHereSearchesAndSorts() throws Exception {
		GridView grid = openBeach();
		Menu menu = menu(screen);
		assertEquals("Beach", screen.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("a.txt", "b.png"), names(grid));
		// Position 1 is b.png once sorted by name; the row view is built fresh and its thumbnail
		// filled later, so the wait ends when a 40-pixel-wide bitmap arrives.
		ImageView thumbnail = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.theImage);
		waitFor(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 40);
		// (20, 15) is the middle of the 40x30 blue source, so a strong blue channel shows the
		// thumbnail decodes to the source image.
		assertTrue(Color.blue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(20, 15)) > 200);

		File original = plain("c.png");
		// Importing from inside a folder skips the picker and goes straight into Beach.
		select(screen, menu, 4);
		result(screen, new Intent().setData(Uri.fromFile(original)));
		waitFor(() -> grid.getCount() == 3);
		assertFalse(original.exists());
		select(screen, menu, 6);
		assertEquals(Arrays.asList("a.txt", "b.png", "c.png"), names(grid));
		assertTrue(new File(vault.getThumbPath(new File(beach, "c.png").getPath())).isFile());

		select(screen, menu, 7);
		assertEquals(Arrays.asList("c.png", "b.png", "a.txt"), names(grid));
		// Starring b.png makes it come first under item 8.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.favbtn).performClick();
		select(screen, menu, 8);
		assertEquals(Arrays.asList("b.png", "c.png", "a.txt"), names(grid));
		// PNG matches both images regardless of case; one back press clears the search, the next
		// leaves with result code 444.
		search(screen, 1, "PNG");
		assertEquals(Arrays.asList("b.png", "c.png"), names(grid));
		screen.onBackPressed();
		assertEquals(3, names(grid).size());
		screen.onBackPressed();
		assertEquals(444, shadowOf(screen).getResultCode());

		// Leaving a folder screen before its files have loaded.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) BackgroundTask.threadPoolExecutor;
		CountDownLatch busy = new CountDownLatch(1);
		for (int i = Math.max(tasks.getPoolSize(), tasks.getCorePoolSize()); i > 0; i--) {
			tasks.execute(() -> {
				try {
					busy.await();
				} catch (InterruptedException e) {
				}
			});
		}
		try {
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(openFolder(frame, "Trips"));
		} finally {
			busy.countDown();
		}
	}

	@Test
	public void openedImageShowsDecryptedAndSharesAndOtherFilesGoToAViewerCopy() throws Exception {
		GridView grid = openBeach();
		// With no app for text/plain, tapping a.txt only toasts no_app_text.
		grid.performItemClick(null, 0, 0);
		assertEquals(app.getString(R.string.no_app_text), ShadowToast.getTextOfLatestToast());

		// Registering an activity with an ACTION_VIEW text/plain filter lets the next tap resolve,
		// producing an implicit intent to a decrypted copy of a.txt.
		ComponentName viewer = new ComponentName("com.example", "com.example.Viewer");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter text = new IntentFilter(Intent.ACTION_VIEW, "text/plain");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, text);
		grid.performItemClick(null, 0, 0);
		Intent view = next(null);
		File copy = new File(view.getData().getPath());
		assertEquals("text/plain", view.getType());
		assertEquals("notes of a.txt", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		// Returning from the viewer deletes the copy.
		shadowOf(screen).receiveResult(view, Activity.RESULT_OK, null);
		assertFalse(copy.exists());

		grid.performItemClick(null, 1, 1);
		ActivityController<ImageViewActivity> controller = Robolectric.buildActivity(ImageViewActivity.class,
				next(ImageViewActivity.class)).create();
		ImageViewActivity image = controller.get();
		Menu menu = menu(image);
		controller.start().postCreate(null).resume().visible();
		ImageView full = (ImageView) image.findViewById(R.id.full_image);
		waitFor(() -> full.getDrawable() instanceof BitmapDrawable);
		assertEquals(40, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
		full.performClick();
		// Each tap toggles the action bar; idling for a second lets the messages due in that time
		// run before the check.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(image.getSupportActionBar().isShowing());
		full.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(image.getSupportActionBar().isShowing());

		// Share lists the apps that take an image; on this host that is the vault itself.
		menu.performIdentifierAction(R.id.menu_item_share_action_provider_action_bar, 0);
		SubMenu targets = menu.findItem(R.id.menu_item_share_action_provider_action_bar).getSubMenu();
		targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
		Intent sent = next(SplashActivity.class);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream decodes as a 40-pixel-wide image, so what is shared is the decrypted picture.
		assertEquals(40, BitmapFactory.decodeFile(stream.getPath()).getWidth());
	}

	@Test
	public void selectedFilesMoveWithTheirThumbnailsToThePickedFolder() throws Exception {
		GridView grid = openBeach();
		// Selects b.png; action 4 moves the selection and the picker takes Trips.
		longPress(grid, 1);
		action(files(screen).actionMode, 4);
		pick("Trips");
		waitFor(() -> grid.getCount() == 1);
		assertEquals(Arrays.asList("a.txt"), names(grid));
		// The thumbnail moves with the file, and the file's row path is rewritten to Trips.
		assertFalse(new File(vault.getThumbPath(beach + "/b.png")).exists());
		assertTrue(new File(vault.getThumbPath(trips + "/b.png")).isFile());
		assertEquals(Arrays.asList(beach + "/a.txt", trips + "/b.png"), rows());
	}

	@Test
	public void selectedFilesAreSharedUpToTheFreeLimit() throws Exception {
		GridView grid = openBeach();
		// a.txt and b.png are selected; action 3 shares them through a chooser whose inner intent
		// carries one decrypted copy of each.
		longPress(grid, 0, 1);
		action(files(screen).actionMode, 3);
		Intent chooser = next(null);
		ArrayList<Uri> copies = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, copies.size());
		assertEquals("notes of a.txt", new String(Files.readAllBytes(new File(copies.get(0).getPath()).toPath()), "UTF-8"));
		// The chooser's result removes the copies.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
		assertFalse(new File(copies.get(1).getPath()).exists());

		VaultManager.sortMode = 1;
		longPress(grid, 0, 1);
		// This second share of two files is refused with share_limit_exceed_text formatted with 1,
		// and its positive button leads to settings with purchase_code 1003.
		action(files(screen).actionMode, 3);
		assertEquals(String.format(app.getString(R.string.share_limit_exceed_text), 1),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1003, next(SettingsScreenActivity.class).getIntExtra("purchase_code", 0));
	}

	@Test
	public void selectedFilesAndFoldersAreDeletedWithThumbnailsAndRows() throws Exception {
		// Trips gets c.png, so its row reads Trips 1.
		GridView grid = openBeach("c.png");
		longPress(grid, 1);
		// Action 1 deletes the selected b.png once the dialog is confirmed, together with its
		// thumbnail.
		action(files(screen).actionMode, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> grid.getCount() == 1);
		assertFalse(new File(beach, "b.png").exists());
		assertFalse(new File(vault.getThumbPath(beach + "/b.png")).exists());

		ListView list = (ListView) frame.findViewById(R.id.folderListView);
		longPress(list, rows(list).indexOf("Trips 1"));
		// The same action on the folder list deletes Trips with its directory and its file's row,
		// leaving only a.txt in files_table.
		action(folders(frame).actionMode, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> list.getCount() == 1);
		assertEquals(Arrays.asList("Beach 1"), rows(list));
		assertFalse(new File(trips).exists());
		assertEquals(Arrays.asList(beach + "/a.txt"), rows());
	}

	@Test
	public void unlockedFilesAndFoldersAreWrittenOutAndLeaveTheVault() throws Exception {
		GridView grid = openBeach("c.png");
		longPress(grid, 0);
		// Action 5 unlocks the selected a.txt: it is decrypted into Downloads and removed from
		// Beach.
		action(files(screen).actionMode, 5);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> grid.getCount() == 1);
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		assertEquals("notes of a.txt", new String(Files.readAllBytes(new File(downloads, "a.txt").toPath()), "UTF-8"));
		assertFalse(new File(beach, "a.txt").exists());

		// Without ads a whole folder is unlocked by DecryptFileService.
		VaultManager.showHints = false;
		ListView list = (ListView) frame.findViewById(R.id.folderListView);
		longPress(list, rows(list).indexOf("Trips 1"));
		// Action 0 on a folder unlocks all its files into Downloads; c.png loses its thumbnail and
		// row, and Trips stays listed with no files.
		action(folders(frame).actionMode, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		runService();
		waitFor(() -> rows().size() == 1);
		assertEquals(40, BitmapFactory.decodeFile(new File(downloads, "c.png").getPath()).getWidth());
		assertFalse(new File(vault.getThumbPath(trips + "/c.png")).exists());
		assertEquals(Arrays.asList(beach + "/b.png"), rows());
		waitFor(() -> rows(list).contains("Trips 0"));
	}

	@Test
	public void starredFilesAreSavedAndTheFavouritesOpenAndShareThem() throws Exception {
		// Timer- threads running before any screen opens, compared at the end.
		Set<Thread> timers = timers();
		GridView grid = openBeach();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.favbtn).performClick();
		assertEquals(1, vault.listFavoriteFiles().size());
		screen.getSupportActionBar().getCustomView().findViewById(R.id.favBtn).performClick();
		// The favourites button sets a result on the folder screen; handing it to the frame by
		// hand is what makes the frame start FavoriteScreenActivity.
		shadowOf(frame).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		ActivityController<FavoriteScreenActivity> favouritesScreen = Robolectric.buildActivity(FavoriteScreenActivity.class,
				next(FavoriteScreenActivity.class)).setup();
		FavoriteScreenActivity favourites = favouritesScreen.get();
		GridView starred = (GridView) favourites.findViewById(R.id.imgGridView);
		waitFor(() -> starred.getCount() == 1);
		assertEquals(Arrays.asList("b.png"), names(starred));
		starred.performItemClick(null, 0, 0);
		// Opening a starred image passes its thumbnail path as image_path.
		assertEquals(vault.getThumbPath(beach + "/b.png"), next(ImageViewActivity.class).getStringExtra("image_path"));

		longPress(starred, 0);
		// The favourites grid's click listener holds the fragment whose action mode runs the
		// share.
		action(((FileItemClickListener) starred.getOnItemClickListener()).fragment.actionMode, 3);
		Intent chooser = next(null);
		ArrayList<Uri> copies = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(40, BitmapFactory.decodeFile(copies.get(0).getPath()).getWidth());
		// The screen is recreated, as on a rotation, while the chooser is open.
		favourites = favouritesScreen.recreate().get();
		shadowOf(favourites).receiveResult(chooser, Activity.RESULT_OK, null);
		assertFalse(new File(copies.get(0).getPath()).exists());

		// The screens' ad refresh ends with them.
		for (Activity left : new Activity[] {favourites, screen, frame}) {
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
		}
		// Passes once every Timer- thread still alive was already running at the start, so the
		// timers these screens made have ended.
		waitFor(() -> timers.containsAll(timers()));
	}

	@Test
	public void folderActionsNeedASelectionAndCancelEndsIt() throws Exception {
		Intent next = logIn();
		folder("Beach", "a.txt");
		folder("Trips");
		LoggedInFrameActivity frame = open(next);
		filesTab(frame);
		ListView list = (ListView) frame.findViewById(R.id.folderListView);
		waitFor(() -> list.getCount() == 2);
		BrowserController folders = folders(frame);
		// A long press alone starts selection mode without selecting the row, so action 0 only
		// toasts please_select_folders_text.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		action(folders.actionMode, 0);
		assertEquals(app.getString(R.string.please_select_folders_text), ShadowToast.getTextOfLatestToast());
		// For action 0 and then action 1: action 2 selects both folders, the negative button
		// cancels, selection mode ends with nothing selected, and a new long press restarts it for
		// the next round.
		for (int button : new int[] {0, 1}) {
			action(folders.actionMode, 2);
			assertEquals(2, folders.getSelectedCount());
			action(folders.actionMode, button);
			press(DialogInterface.BUTTON_NEGATIVE);
			assertFalse(folders.inSelectionMode);
			assertEquals(0, folders.getSelectedCount());
			list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		}
		// Drains every screen started so far; no cancelled action may have led to a settings
		// screen.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
			assertFalse(String.valueOf(started.getComponent()).contains("Settings"));
		}
		assertEquals(2, vault.listFolders().size());
		assertEquals(1, rows().size());
	}

	@Test
	public void withTheDeletePreferencesOffOriginalsAndVaultCopiesStay() throws Exception {
		GridView grid = openBeach();
		// With both preferences off, neither import nor unlock deletes its source.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_delete_files_encrypt", false)
				.putBoolean("pref_key_delete_files_decrypt", false).commit();
		VaultManager.showHints = false;
		File original = plain("d.png");
		select(screen, menu(screen), 4);
		result(screen, new Intent().setData(Uri.fromFile(original)));
		runService();
		waitFor(() -> grid.getCount() == 3);
		assertTrue(original.exists());

		// Back to the in-screen path for the folder unlock, whose end is seen as selection mode
		// closing.
		VaultManager.showHints = true;
		ListView list = (ListView) frame.findViewById(R.id.folderListView);
		// Beach 3 is Beach after the import of d.png.
		longPress(list, rows(list).indexOf("Beach 3"));
		action(folders(frame).actionMode, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> !folders(frame).inSelectionMode);
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		assertTrue(new File(downloads, "a.txt").isFile() && new File(downloads, "d.png").isFile());
		assertTrue(new File(beach, "a.txt").isFile() && new File(beach, "b.png").isFile() && new File(beach, "d.png").isFile());
		assertEquals(3, rows().size());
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
		// A fresh MenuBuilder filled by the activity's own create and prepare callbacks; feature
		// id 0 is the options panel.
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(0, menu);
		activity.onPreparePanel(0, null, menu);
		return menu;
	}

	private void select(Activity activity, Menu menu, int id) {
		// The menu must hold id, or findItem gives null.
		activity.onMenuItemSelected(0, menu.findItem(id));
		idle();
	}

	private void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/**
	 * Answers the last screen the activity started for a result (a picker, the camera) with data,
	 * as Android does when the user is done there; returns the request.
	 */
	private Intent result(Activity activity, Intent data) {
		Intent request = next(null);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		idle();
		return request;
	}

	/** The next screen of this class started (null: an implicit intent), skipping any other. */
	private Intent next(Class<?> screen) {
		Intent next = nextScreen();
		// Keeps drawing while the intent does not fit: with screen null it stops at the first
		// implicit intent, otherwise at the first whose component class is screen, so next(null)
		// skips explicit starts such as a settings screen.
		while (next.getComponent() == null ? screen != null : screen == null || !next.getComponent().getClassName().equals(screen.getName())) {
			next = nextScreen();
		}
		return next;
	}

	/** Taps the row of the folder picker titled name. */
	private void pick(String name) {
		// The picker dialog uses the folderListView id too, so rows() and row() read it.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.folderListView);
		list.performItemClick(null, row(list, name), 0);
		idle();
	}

	/** Runs the service the screen started, as Android would. */
	private void runService() throws Exception {
		// Started services are only recorded on this host; the class named by the intent is built
		// and given one start command with start id 1.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.IntentService.class), intent)
				.create().startCommand(0, 1);
	}

	/** The paths of the files_table rows. */
	private List<String> rows() {
		// A separate read-only connection to the safeVault database file; ordering by path keeps
		// the lists comparable with the asserts.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("safeVault").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT file_path FROM files_table ORDER BY file_path", null);
		List<String> paths = new ArrayList<String>();
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return paths;
	}

	/**
	 * Logs in with the folders Beach (b.png, a.txt) and Trips (tripsFiles) and opens Beach; returns
	 * its grid sorted by name.
	 */
	private GridView openBeach(String... tripsFiles) throws Exception {
		Intent next = logIn();
		beach = folder("Beach", "b.png", "a.txt");
		trips = folder("Trips", tripsFiles);
		frame = open(next);
		screen = openFolder(frame, "Beach");
		// Beach holds two files, so the grid is ready at a count of 2.
		return sortedGrid(screen, 2);
	}

	/** The folder screen's grid once it shows count files, sorted by name. */
	private GridView sortedGrid(FolderDataActivity screen, int count) throws Exception {
		GridView grid = (GridView) screen.findViewById(R.id.imgGridView);
		waitFor(() -> grid.getCount() == count);
		select(screen, menu(screen), 6);
		return grid;
	}

	/** A long press on the first row, which starts selecting, then taps on each row to select it. */
	private void longPress(AdapterView<?> list, int... positions) {
		// The long press on positions[0] starts selection mode without selecting; each tap after
		// it, that row included, selects its row, so longPress(grid, 0, 1) selects rows 0 and 1.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(positions[0], null, list), positions[0], positions[0]);
		for (int position : positions) {
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		}
	}

	private void action(com.actionbarsherlock.view.ActionMode mode, int id) {
		// Runs the action-mode item as a tap would, then lets its work start.
		mode.getMenu().performIdentifierAction(id, 0);
		idle();
	}

	/** Opens the Files tab and taps the folder titled name; returns the folder screen. */
	private FolderDataActivity openFolder(LoggedInFrameActivity frame, String name) throws Exception {
		filesTab(frame);
		ListView list = (ListView) frame.findViewById(R.id.folderListView);
		waitFor(() -> list.getCount() > 0);
		int position = row(list, name);
		// The click carries a built row view, as a real tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return open(next(FolderDataActivity.class));
	}

	private FileListFragment files(Activity screen) {
		return ((FileItemClickListener2) ((GridView) screen.findViewById(R.id.imgGridView)).getOnItemClickListener()).fragment;
	}

	private List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Views are built fresh from the adapter, so names follow its current order and
			// filter.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.filenmTxt)).getText().toString());
		}
		return names;
	}

	private BrowserController folders(Activity frame) {
		return ((FolderItemClickListener2) ((ListView) frame.findViewById(R.id.folderListView)).getOnItemClickListener()).fragment;
	}

	/** Each folder row as "title count". */
	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// For example, Beach with two files reads Beach 2.
			rows.add(((TextView) row.findViewById(R.id.mainTitle)).getText() + " " + ((TextView) row.findViewById(R.id.subTitle)).getText());
		}
		return rows;
	}

	/** The position of the folder row titled name. */
	private int row(ListView list, String name) {
		int position = 0;
		// Matching on name plus a space keeps Beach from matching a longer title; a name not
		// listed runs past the end and throws.
		while (!rows(list).get(position).startsWith(name + " ")) {
			position++;
		}
		return position;
	}

	private String folder(String name, String... files) throws IOException {
		// The returned directory is what the asserts build file paths from.
		String path = vault.createHiddenDir(name);
		for (String file : files) {
			vault.encryptFile(plain(file).getPath(), path, true);
		}
		return path;
	}

	/** The content: URI a gallery shares a file as; the gallery answers its path. */
	private Uri shared(File file) {
		// Each call registers a provider for the gallery authority whose query answers one row:
		// the path of the file named by the URI's last segment, in file's directory. Both files
		// here are in DCIM, so either registration gives the right path.
		ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(new Object[] { new File(file.getParentFile(), uri.getLastPathSegment()).getPath() });
				return cursor;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		return Uri.parse("content://gallery/images/" + file.getName());
	}

	/** A file outside the vault: a 40x30 PNG for *.png, else a line of text. */
	private File plain(String name) throws IOException {
		// DCIM of the emulated external storage, which may not exist yet.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		if (name.endsWith(".png")) {
			// 40x30 solid blue, the size and colour the thumbnail and image asserts check.
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLUE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			out.write(("notes of " + name).getBytes("UTF-8"));
		}
		out.close();
		return file;
	}

	/** A file of 6 MB, over the free import limit. */
	private File big(String name) throws IOException {
		File file = plain(name);
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		// 6 << 20 is 6,291,456 bytes; the text plain() wrote stays at the start.
		out.setLength(6 << 20);
		out.close();
		return file;
	}

	/** The threads of the timers running now. */
	private Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		// java.util.Timer names its threads Timer- followed by a number unless given a name.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 1000 idle passes; the final assert fails the test if done never becomes true
		// instead of going on.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}
}
