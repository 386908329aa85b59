/*
 * One shared instance fronts the VaultDatabase, the CryptoHelper and the default SharedPreferences
 * for every screen and service, once initialize has run. Category and account calls pass straight
 * to the database. File calls work under filesDir/vault/<session uid>, where each dot-named folder
 * holds encrypted files and a .thumbnails folder of encrypted JPEG previews. Encrypting writes the
 * file, then its thumbnail, then its row. Decrypting writes plain copies to Downloads or a cache
 * folder. The Session singleton supplies the uid, so it must be filled before any per-user call.
 */
package com.elrolix.vault.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * App-wide singleton over the database, the cipher, the session, the default preferences and the
 * vault's folders on disk. Loaded lists are kept in fields, so each get returns the same object
 * until the next load.
 */
public class VaultManager {
	// Unlock flags, set from the purchases at start: ads shown, import size limit in whole MB,
	// files per share, and the Amazon store build.
	public static boolean showHints = true;
	public static boolean autoPlay = false;
	public static int typeFilter = 5;
	public static boolean offline = false;
	public static int sortMode = 5;
	public static boolean hidden = false;
	public static String marketUrl = "market://details?id=com.elrolix.vault";
	public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.elrolix.vault";
	public static String amazonUrl = "amzn://apps/android?p=com.elrolix.vault";
	public static final String THUMB_DIRECTORY_NAME = ".thumbnails";

	/**
	 * Created lazily by getInstance. The fields below stay null until initialize gives them a
	 * context.
	 */
	private static VaultManager instance;
	private Context context;
	private VaultDatabase database;
	private CryptoHelper cipher;
	private boolean loggedIn = false;
	private ArrayList<Uri> sharedImages;
	private LinkedHashMap securityQuestions = new LinkedHashMap();
	private ArrayList categories = new ArrayList();
	private ArrayList accounts = new ArrayList();
	private ArrayList favoriteAccounts = new ArrayList();

	/**
	 * Synchronized so that two threads calling first at the same moment still get one shared
	 * instance.
	 */
	public static synchronized VaultManager getInstance() {
		if (instance == null) {
			instance = new VaultManager();
		}
		return instance;
	}

	public static void log(String message) {
		Log.d("Vault", message);
	}

	/**
	 * Must run before any database, cipher or file call, since those fields are null until here.
	 * Keeping the application context rather than ctx keeps the singleton from holding on to one
	 * activity.
	 */
	public void initialize(Context ctx) {
		context = ctx.getApplicationContext();
		database = new VaultDatabase(context);
		cipher = new CryptoHelper(context);
	}

	public String getPublicKey() {
		return "";
	}

	public CryptoHelper getCipher() {
		return cipher;
	}

	/**
	 * All preference helpers use the default SharedPreferences. The setters use commit, so the
	 * value is saved when they return.
	 */
	public boolean getBooleanPreference(Context ctx, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defValue);
	}

	public void setBooleanPreference(Context ctx, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).commit();
	}

	public String getStringPreference(Context ctx, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defValue);
	}

	public void setStringPreference(Context ctx, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}

	public int getIntPreference(Context ctx, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
	}

	public void setIntPreference(Context ctx, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).commit();
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	// Streams sent to the app, kept until they are imported.
	public void setSharedImages(ArrayList<Uri> uris) {
		sharedImages = uris;
	}

	/**
	 * False for both null and an empty list, so callers need only this one check.
	 */
	public boolean hasSharedImages() {
		return sharedImages != null && !sharedImages.isEmpty();
	}

	public ArrayList<Uri> getSharedImages() {
		return sharedImages;
	}

	public void clearSharedImages() {
		sharedImages = null;
	}

	/**
	 * Stores the user with the encrypted PIN (and the fake user), then fills the session.
	 */
	public ResultCode registerPin(String pin, String email) {
		// A failed insert is returned as is and skips the load. After a successful insert, the
		// session is filled from whatever uid Session then holds.
		ResultCode result = database.insertUser(cipher.encrypt(pin, false));
		if (result == ResultCode.SUCCESS) {
			result = database.loadUser(Session.getInstance().getUid());
		}
		return result;
	}

	/**
	 * Stores a new PIN for uid; the fake user's PIN is the session's fake PIN.
	 */
	public ResultCode updatePin(String uid, String pin) {
		// The session changes even when the database update fails. For the fake uid only the fake
		// PIN changes. Any other uid replaces the session PIN and keeps its email.
		ResultCode result = database.updatePin(uid, cipher.encrypt(pin, false));
		Session session = Session.getInstance();
		if (uid.equals(session.getFakeUid())) {
			session.setFakePin(pin);
		} else {
			session.setCredentials(null, pin, session.getEmail());
		}
		return result;
	}

	// Fills the session from the stored user.
	public ResultCode loadUser(String uid) {
		return database.loadUser(uid);
	}

	public boolean hasFavoriteAccounts() {
		return database.hasFavoriteAccounts(Session.getInstance().getUid());
	}

	// SUCCESS when security questions are stored, FAIL when none are.
	public ResultCode checkSecurityQuestions(String uid) {
		return database.checkSecurityQuestions(uid);
	}

	// Loads the encrypted question -> answer map.
	public ResultCode loadSecurityQuestions(String uid) {
		// Always reports SUCCESS. The map the database returns replaces the cached one, and
		// loadCategories, loadAccounts and loadFavoriteAccounts work the same way.
		securityQuestions = database.getSecurityQuestions(uid);
		return ResultCode.SUCCESS;
	}

	public LinkedHashMap getSecurityQuestions() {
		return securityQuestions;
	}

	// Stores the security questions, replacing the old ones when isUpdate.
	public ResultCode saveSecurityQuestions(String[] questions, String[] answers, boolean isUpdate) {
		return database.insertSecurityQuestions(questions, answers, isUpdate);
	}

	public ResultCode loadCategories(String uid) {
		categories = database.getCategories(uid);
		return ResultCode.SUCCESS;
	}

	public ArrayList getCategories() {
		return categories;
	}

	// The loaded category with this id, or null.
	public AccountItem getCategory(int catId) {
		// Linear search over the cached list, so loadCategories must have run for the right user.
		// Every element is cast to AccountItem, and with duplicate ids the first one wins.
		for (Object item : categories) {
			if (((AccountItem) item).getId() == catId) {
				return (AccountItem) item;
			}
		}
		return null;
	}

	public ResultCode addCategory(String uid, AccountItem item) {
		return database.insertCategory(uid, item);
	}

	// Renames a category.
	public ResultCode updateCategory(AccountItem item) {
		return database.updateCategory(item);
	}

	// Deletes categories with their accounts.
	public ResultCode deleteCategories(ArrayList ids) {
		return database.deleteCategories(ids);
	}

	public ResultCode loadAccounts(int catId) {
		accounts = database.getAccounts(catId);
		return ResultCode.SUCCESS;
	}

	public ArrayList getAccounts() {
		return accounts;
	}

	public ResultCode loadFavoriteAccounts() {
		favoriteAccounts = database.getFavoriteAccounts(Session.getInstance().getUid());
		return ResultCode.SUCCESS;
	}

	public ArrayList getFavoriteAccounts() {
		return favoriteAccounts;
	}

	// Adds an account with its fields.
	public ResultCode addAccount(String uid, Folder account) {
		return database.insertAccount(uid, account);
	}

	// Updates the account row.
	public ResultCode updateAccount(Folder account) {
		return database.updateAccount(account);
	}

	public ResultCode deleteAccountDetails(int accountId) {
		return database.deleteAccountDetails(accountId);
	}

	public ResultCode insertAccountDetails(Folder account) {
		return database.insertAccountDetails(account);
	}

	public ResultCode deleteAccounts(ArrayList ids) {
		return database.deleteAccounts(ids);
	}

	// The vault of the session's user; each user, the fake one too, has its own.
	private File getRoot() {
		// The path depends on the session uid, e.g. uid 7 gives files/vault/7.
		return new File(context.getFilesDir(), "vault/" + Session.getInstance().getUid());
	}

	// One FolderItem per hidden folder of the vault, named with its dot (the lists drop it).
	public ArrayList listFolders() {
		ArrayList<FolderItem> folders = new ArrayList<FolderItem>();
		// listFiles gives null while the user's vault does not exist yet, which yields an empty
		// list rather than an error.
		File[] dirs = getRoot().listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir.isDirectory() && dir.getName().startsWith(".")) {
					folders.add(new FolderItem(dir.getName(), dir.getAbsolutePath()));
				}
			}
		}
		return folders;
	}

	public String createHiddenDir(String name) throws IOException {
		// A blank name is refused before disk is touched. mkdirs returns false for a folder that
		// already exists, so the isDirectory check lets such a folder through and only a real
		// failure throws. Example: "Trip" becomes <root>/.Trip.
		if (name.trim().length() == 0) {
			throw new IOException("No folder name");
		}
		File dir = new File(getRoot(), "." + name);
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("Could not create " + dir);
		}
		return dir.getAbsolutePath();
	}

	// The folder's files (not its thumbnail folder) with their rows.
	public ArrayList scanDirectory(String folder) {
		ArrayList<String> paths = new ArrayList<String>();
		File[] files = new File(folder).listFiles();
		if (files != null) {
			for (File file : files) {
				// isFile leaves out the .thumbnails subfolder. The remaining paths are matched to
				// their database rows.
				if (file.isFile()) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		return database.getFiles(paths);
	}

	// The favourite files of all folders.
	public ArrayList listFavoriteFiles() {
		ArrayList<FileItem> images = new ArrayList<FileItem>();
		// Scans every folder and loads every row on each call, so its cost grows with the whole
		// vault.
		for (Object folder : listFolders()) {
			for (Object file : scanDirectory(((FolderItem) folder).getPath())) {
				if (((FileItem) file).isFavorite()) {
					images.add((FileItem) file);
				}
			}
		}
		return images;
	}

	public ResultCode updateFile(FileItem file) {
		return database.updateFile(file);
	}

	public ResultCode deleteFiles(ArrayList<Integer> ids) {
		return database.deleteFiles(ids);
	}

	public ResultCode deleteFilesByPath(ArrayList<String> paths) {
		return database.deleteFilesByPath(paths);
	}

	/**
	 * Encrypts src into folder under its own name, with an encrypted, scaled-down thumbnail for
	 * an image, and adds its row.
	 */
	public void encryptFile(String src, String folder, boolean deleteOriginal) throws IOException {
		File source = new File(src);
		// The encrypted copy keeps the source name, so an existing vault file with that name is
		// overwritten.
		File target = new File(folder, source.getName());
		cipher.encryptStream(new FileOutputStream(target), new FileInputStream(source));
		FileItem item = new FileItem(target.getAbsolutePath(), 0, false);
		if (item.isImage()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the image size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, options);
			options.inJustDecodeBounds = false;
			// Doubles the sample size until both sides fit in 1024. A 4000x3000 photo goes 1 to 2
			// (2000x1500) to 4 (1000x750), so it is decoded at 4.
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > 1024 || options.outHeight / options.inSampleSize > 1024) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(src, options);
			// If the image cannot be decoded, no thumbnail is written, but the file is still kept
			// and gets its row.
			if (bitmap != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File thumb = new File(getThumbPath(target.getAbsolutePath()));
				// Creates the .thumbnails folder beside the file on first use.
				thumb.getParentFile().mkdirs();
				cipher.encryptStream(new FileOutputStream(thumb), new ByteArrayInputStream(bytes.toByteArray()));
			}
		}
		// The row is added only after both writes succeed, and the source is deleted last. An
		// IOException above therefore leaves no row and keeps the source.
		database.insertFile(Session.getInstance().getUid(), item);
		if (deleteOriginal) {
			source.delete();
		}
	}

	/**
	 * Writes a plain copy of a vault file to the Downloads folder; with deleteOriginal the vault
	 * file and its thumbnail go.
	 */
	public void decryptFile(Context ctx, String vaultFile, boolean deleteOriginal) throws IOException {
		// The plain copy goes to the public Downloads folder under the vault file's name,
		// replacing any file with that name there.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		decryptTo(vaultFile, new File(dir, new File(vaultFile).getName()));
		// Only files are removed here; the database row stays. DecryptFileService deletes rows by
		// path afterwards.
		if (deleteOriginal) {
			new File(vaultFile).delete();
			new File(getThumbPath(vaultFile)).delete();
		}
	}

	// A plain copy in the cache for a viewer or a share; the caller deletes it.
	public Uri exportToCache(Context ctx, String vaultFile) throws IOException {
		// Writes to the external cache of ctx, not of the manager's own context.
		return Uri.fromFile(decryptTo(vaultFile, new File(ctx.getExternalCacheDir(), new File(vaultFile).getName())));
	}

	public Bitmap decryptImage(String path) throws IOException {
		// Decrypts into a temp file in the internal cache, decodes it, then deletes the temp.
		// decodeFile gives null when the bytes are not an image.
		File temp = decryptTo(path, File.createTempFile("image", null, context.getCacheDir()));
		Bitmap bitmap = BitmapFactory.decodeFile(temp.getAbsolutePath());
		temp.delete();
		return bitmap;
	}

	private File decryptTo(String vaultFile, File target) throws IOException {
		InputStream in = new FileInputStream(vaultFile);
		FileOutputStream out = new FileOutputStream(target);
		// The output is closed in finally, so the plain copy is flushed and released even when
		// decryption throws.
		try {
			cipher.decryptStream(out, in);
		} finally {
			out.close();
		}
		return target;
	}

	public String getThumbPath(String file) {
		File f = new File(file);
		// Example: /v/.Trip/a.jpg maps to /v/.Trip/.thumbnails/thumb_a.jpg.
		return f.getParent() + "/" + THUMB_DIRECTORY_NAME + "/thumb_" + f.getName();
	}

	public boolean isIntentResolvable(Context ctx, Intent intent) {
		// True when at least one activity can handle the intent, so callers can check before
		// starting it.
		return !ctx.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	// A new picture file for the camera.
	public Uri getImageUri() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Named by the current time in milliseconds, so shots taken at least a millisecond apart
		// get distinct names.
		return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	public String getPathFromUri(Context ctx, Uri uri) throws URISyntaxException {
		// file: URIs carry the path directly. Other URIs are looked up through the MediaStore DATA
		// column.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		// A missing row and a null DATA value both end here as a URISyntaxException.
		if (path == null) {
			throw new URISyntaxException(uri.toString(), "No file path");
		}
		return path;
	}

	// Clears the accounts, categories and file rows; users and questions stay.
	public void deleteAllData() {
		database.deleteAllData();
	}

	// Deletes every vault folder on disk.
	public void clearHiddenData() {
		// Works on the vault folder itself, so the files of every user go, the fake user's
		// included.
		deleteTree(new File(context.getFilesDir(), "vault"));
	}

	private void deleteTree(File file) {
		// Children go first because File.delete fails on a non-empty directory. listFiles is null
		// for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
