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

	private static VaultManager instance;
	private Context context;
	private VaultDatabase database;
	private CryptoHelper cipher;
	private boolean sharing = false;
	private ArrayList<Uri> sharedImages;
	private LinkedHashMap albums = new LinkedHashMap();
	private ArrayList folderList = new ArrayList();
	private ArrayList photoList = new ArrayList();
	private ArrayList videoList = new ArrayList();

	public static synchronized VaultManager getInstance() {
		if (instance == null) {
			instance = new VaultManager();
		}
		return instance;
	}

	public static void log(String message) {
		Log.d("Vault", message);
	}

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

	// True while a user is logged in.
	public boolean isSharing() {
		return sharing;
	}

	public void setSharing(boolean sharing) {
		this.sharing = sharing;
	}

	// Streams sent to the app, kept until they are imported.
	public void setSharedImages(ArrayList<Uri> uris) {
		sharedImages = uris;
	}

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
		ResultCode result = database.insertUser(cipher.encrypt(pin, false));
		if (result == ResultCode.SUCCESS) {
			result = database.loadUser(Session.getInstance().getVaultPath());
		}
		return result;
	}

	/**
	 * Stores a new PIN for uid; the fake user's PIN is the session token.
	 */
	public ResultCode updatePin(String uid, String pin) {
		ResultCode result = database.updatePin(uid, cipher.encrypt(pin, false));
		Session session = Session.getInstance();
		if (uid.equals(session.getLastPath())) {
			session.setToken(pin);
		} else {
			session.setCredentials(null, pin, session.getEmail());
		}
		return result;
	}

	// Fills the session from the stored user.
	public ResultCode removeFolder(String uid) {
		return database.loadUser(uid);
	}

	// Whether favourite accounts exist.
	public boolean hasImages() {
		return database.hasFavoriteAccounts(Session.getInstance().getVaultPath());
	}

	// SUCCESS when security questions are stored, FAIL when none are.
	public ResultCode removeFile(String uid) {
		return database.checkSecurityQuestions(uid);
	}

	// Loads the encrypted question -> answer map.
	public ResultCode loadAlbums(String uid) {
		albums = database.getSecurityQuestions(uid);
		return ResultCode.SUCCESS;
	}

	public LinkedHashMap getAlbums() {
		return albums;
	}

	// Stores the security questions, replacing the old ones when isUpdate.
	public ResultCode transferFiles(String[] questions, String[] answers, boolean isUpdate) {
		return database.insertSecurityQuestions(questions, answers, isUpdate);
	}

	// Loads the categories of uid.
	public ResultCode loadFolderList(String uid) {
		folderList = database.getCategories(uid);
		return ResultCode.SUCCESS;
	}

	public ArrayList getFolderList() {
		return folderList;
	}

	// The loaded category with this id, or null.
	public AccountItem getStore(int catId) {
		for (Object item : folderList) {
			if (((AccountItem) item).getId() == catId) {
				return (AccountItem) item;
			}
		}
		return null;
	}

	// Adds a category.
	public ResultCode fetchFoldersFrom(String uid, AccountItem item) {
		return database.insertCategory(uid, item);
	}

	// Renames a category.
	public ResultCode fetchFolders(AccountItem item) {
		return database.updateCategory(item);
	}

	// Deletes categories with their accounts.
	public ResultCode addItems(ArrayList ids) {
		return database.deleteCategories(ids);
	}

	// Loads the accounts of a category.
	public ResultCode loadAccounts(int catId) {
		photoList = database.getAccounts(catId);
		return ResultCode.SUCCESS;
	}

	public ArrayList getPhotoList() {
		return photoList;
	}

	// Loads the favourite accounts.
	public ResultCode loadFolders() {
		videoList = database.getFavoriteAccounts(Session.getInstance().getVaultPath());
		return ResultCode.SUCCESS;
	}

	public ArrayList getVideoList() {
		return videoList;
	}

	// Adds an account with its fields.
	public ResultCode saveFolderAs(String uid, Folder account) {
		return database.insertAccount(uid, account);
	}

	// Updates the account row.
	public ResultCode saveFolder(Folder account) {
		return database.updateAccount(account);
	}

	// Drops the fields of an account.
	public ResultCode fetchFolderAt(int accountId) {
		return database.deleteAccountDetails(accountId);
	}

	// Inserts the fields of an account.
	public ResultCode updateFolder(Folder account) {
		return database.insertAccountDetails(account);
	}

	// Deletes accounts.
	public ResultCode deleteItems(ArrayList ids) {
		return database.deleteAccounts(ids);
	}

	public ResultCode saveAccounts(ArrayList ids) {
		return deleteItems(ids);
	}

	// The vault of the session's user; each user, the fake one too, has its own.
	private File getRoot() {
		return new File(context.getFilesDir(), "vault/" + Session.getInstance().getVaultPath());
	}

	// One FolderItem per hidden folder of the vault, named with its dot (the lists drop it).
	public ArrayList listAlbums() {
		ArrayList<FolderItem> folders = new ArrayList<FolderItem>();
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
				if (file.isFile()) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		return database.getFiles(paths);
	}

	// The favourite files of all folders.
	public ArrayList listImages() {
		ArrayList<FileItem> images = new ArrayList<FileItem>();
		for (Object folder : listAlbums()) {
			for (Object file : scanDirectory(((FolderItem) folder).getPath())) {
				if (((FileItem) file).isFlagged()) {
					images.add((FileItem) file);
				}
			}
		}
		return images;
	}

	public ResultCode updateItem(FileItem file) {
		return database.updateFile(file);
	}

	public ResultCode updateItems(ArrayList<Integer> ids) {
		return database.deleteFiles(ids);
	}

	public ResultCode removeItems(ArrayList<String> paths) {
		return database.deleteFilesByPath(paths);
	}

	/**
	 * Encrypts src into folder under its own name, with an encrypted, scaled-down thumbnail for
	 * an image, and adds its row.
	 */
	public void importImage(String src, String folder, boolean deleteOriginal) throws IOException {
		File source = new File(src);
		File target = new File(folder, source.getName());
		cipher.encryptStream(new FileOutputStream(target), new FileInputStream(source));
		FileItem item = new FileItem(target.getAbsolutePath(), 0, false);
		if (item.isImage()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > 1024 || options.outHeight / options.inSampleSize > 1024) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(src, options);
			if (bitmap != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File thumb = new File(getThumbPath(target.getAbsolutePath()));
				thumb.getParentFile().mkdirs();
				cipher.encryptStream(new FileOutputStream(thumb), new ByteArrayInputStream(bytes.toByteArray()));
			}
		}
		database.insertFile(Session.getInstance().getVaultPath(), item);
		if (deleteOriginal) {
			source.delete();
		}
	}

	/**
	 * Writes a plain copy of a vault file to the Downloads folder; with deleteOriginal the vault
	 * file and its thumbnail go.
	 */
	public void importFile(Context ctx, String vaultFile, boolean deleteOriginal) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		decryptTo(vaultFile, new File(dir, new File(vaultFile).getName()));
		if (deleteOriginal) {
			new File(vaultFile).delete();
			new File(getThumbPath(vaultFile)).delete();
		}
	}

	// A plain copy in the cache for a viewer or a share; the caller deletes it.
	public Uri exportToCache(Context ctx, String vaultFile) throws IOException {
		return Uri.fromFile(decryptTo(vaultFile, new File(ctx.getExternalCacheDir(), new File(vaultFile).getName())));
	}

	public Bitmap decryptImage(String path) throws IOException {
		File temp = decryptTo(path, File.createTempFile("image", null, context.getCacheDir()));
		Bitmap bitmap = BitmapFactory.decodeFile(temp.getAbsolutePath());
		temp.delete();
		return bitmap;
	}

	public Bitmap loadDecryptedBitmap(String path) throws IOException {
		return decryptImage(path);
	}

	private File decryptTo(String vaultFile, File target) throws IOException {
		InputStream in = new FileInputStream(vaultFile);
		FileOutputStream out = new FileOutputStream(target);
		try {
			cipher.decryptStream(out, in);
		} finally {
			out.close();
		}
		return target;
	}

	public String getThumbPath(String file) {
		File f = new File(file);
		return f.getParent() + "/" + THUMB_DIRECTORY_NAME + "/thumb_" + f.getName();
	}

	public boolean isIntentResolvable(Context ctx, Intent intent) {
		return !ctx.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	// A new picture file for the camera.
	public Uri getImageUri() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	public String getPathFromUri(Context ctx, Uri uri) throws URISyntaxException {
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
		if (path == null) {
			throw new URISyntaxException(uri.toString(), "No file path");
		}
		return path;
	}

	// Clears the accounts, categories and file rows; users and questions stay.
	public void syncAll() {
		database.deleteAllData();
	}

	// Deletes every vault folder on disk.
	public void clearHiddenData() {
		deleteTree(new File(context.getFilesDir(), "vault"));
	}

	private void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
