/*
 * Drives the VaultManager and Session singletons through the calls the screens make, with a user
 * signed up afresh before every test. Each test writes through VaultManager, reads back through a
 * load or list call and only then checks the getters.
 */
package com.elrolix.vault.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The core layer as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class VaultManagerTest {
	private Application app;
	private VaultManager vault;
	private String uid;

	/** Signs a user up with PIN 1234, as SplashInitTask and SignUpTask prepare and call it. */
	@Before
	public void signUp() {
		app = RuntimeEnvironment.getApplication();
		vault = VaultManager.getInstance();
		vault.initialize(app);
		vault.getCipher().initSessionKey(app);
		vault.getCipher().initKey(app);
		assertEquals(ResultCode.SUCCESS, vault.registerPin("1234", ""));
		uid = Session.getInstance().getUid();
	}

	@Test
	public void signUpStoresAnEncryptedPinAndTheFakeUser() {
		Session session = Session.getInstance();
		// Blanking the session first means the PINs and fake uid checked below can only come from
		// what loadUser reads back from storage.
		session.setCredentials(null, null, null);
		session.setFakePin(null);
		assertEquals(ResultCode.SUCCESS, vault.loadUser(uid));
		assertEquals("1234", session.getPin());
		// registerPin also makes a fake user, with its own uid and the PIN 0000.
		assertEquals("0000", session.getFakePin());
		assertFalse(uid.equals(session.getFakeUid()));
		assertFalse("1234".equals(vault.getCipher().encrypt("1234", false)));

		vault.updatePin(uid, "9876");
		vault.updatePin(session.getFakeUid(), "5555");
		// One loadUser call with the real uid brings back both PINs, so the fake user's record is
		// read along with it.
		vault.loadUser(uid);
		assertEquals("9876", session.getPin());
		assertEquals("5555", session.getFakePin());
		assertEquals(ResultCode.ERROR, vault.loadUser("999"));
	}

	/** Each install makes its own file key, and a cipher whose keys are not set up fails instead of passing data through. */
	@Test
	public void fileKeysAreRandomAndAMissingKeyFails() throws Exception {
		// Two installs on one device.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07b5e68");
		// With ANDROID_ID pinned, the two keys can differ only through randomness in initKey; each
		// round blanks the test_data preference that initKey writes its key to.
		String[] keys = new String[2];
		for (int i = 0; i < 2; i++) {
			vault.setStringPreference(app, "test_data", "");
			vault.getCipher().initKey(app);
			keys[i] = vault.getStringPreference(app, "test_data", "");
		}
		assertFalse(keys[0].equals(keys[1]));

		// Re-running initialize alone leaves the cipher without keys, so encrypt gives null and
		// encryptFile throws IOException.
		vault.initialize(app);
		assertNull(vault.getCipher().encrypt("1234", false));
		File original = picture("key.png");
		try {
			vault.encryptFile(original.getPath(), vault.createHiddenDir("Keys"), true);
			fail();
		} catch (IOException expected) {
		}
		// Even with the third argument true, which otherwise removes the source, a failed
		// encryption keeps the original file.
		assertTrue(original.exists());
	}

	@Test
	public void securityQuestionsAreSavedFoundAndReplaced() {
		assertEquals(ResultCode.FAIL, vault.checkSecurityQuestions(uid));
		vault.saveSecurityQuestions(new String[] {"q1", "q2", "q3"}, new String[] {"a1", "a2", "a3"}, false);
		assertEquals(ResultCode.SUCCESS, vault.checkSecurityQuestions(uid));
		// With the last argument true the new set replaces the old one, so only q4 to q6 load
		// back.
		vault.saveSecurityQuestions(new String[] {"q4", "q5", "q6"}, new String[] {"a4", "a5", "a6"}, true);
		vault.loadSecurityQuestions(uid);
		// Comparing the keys as a list also checks that the map keeps them in the order they were
		// saved.
		assertEquals(Arrays.asList("q4", "q5", "q6"), new ArrayList<Object>(vault.getSecurityQuestions().keySet()));
		assertEquals("a5", vault.getSecurityQuestions().get("q5"));
	}

	@Test
	public void categoriesAreAddedRenamedAndDeleted() {
		vault.loadCategories(uid);
		// A new user starts with two categories, one of them Bank Accounts, which the account test
		// uses.
		assertEquals(2, vault.getCategories().size());
		vault.addCategory(uid, new AccountItem(0, "Mail", 0, 0, false));
		vault.loadCategories(uid);
		AccountItem mail = category("Mail");
		vault.updateCategory(new AccountItem(mail.getId(), "Post", 0, 0, false));
		vault.loadCategories(uid);
		assertNull(category("Mail"));
		assertEquals(mail.getId(), category("Post").getId());
		assertEquals("Post", vault.getCategory(mail.getId()).getTitle());

		vault.deleteCategories(new ArrayList<Integer>(Arrays.asList(mail.getId())));
		vault.loadCategories(uid);
		assertNull(category("Post"));
		assertEquals(2, vault.getCategories().size());
	}

	@Test
	public void accountWithFieldsIsAddedEditedStarredAndDeleted() {
		vault.loadCategories(uid);
		int catId = category("Bank Accounts").getId();
		Folder account = new Folder(catId, "Bank", "logo_bank", 0, 0, false, false);
		account.addField(new PhotoEntry(0, 0, "Password", "secret"));
		vault.addAccount(uid, account);
		vault.loadAccounts(catId);
		Folder saved = (Folder) vault.getAccounts().get(0);
		assertEquals("Bank", saved.getTitle());
		assertEquals("secret", saved.getFields().get(0).getValue());
		vault.loadCategories(uid);
		assertEquals(1, category("Bank Accounts").getCount());

		// The fifth argument carries the saved id, so updateAccount changes that account; the
		// sixth, true, makes it a favorite, which hasFavoriteAccounts then reports.
		Folder edited = new Folder(catId, "My Bank", "logo_key", 0, saved.getId(), true, false);
		edited.addField(new PhotoEntry(0, 0, "PIN", "4321"));
		vault.updateAccount(edited);
		// Fields are replaced by deleting all of the account's details and inserting the edited
		// ones; the lone PIN field below shows Password did not survive.
		vault.deleteAccountDetails(saved.getId());
		vault.insertAccountDetails(edited);
		assertTrue(vault.hasFavoriteAccounts());
		vault.loadFavoriteAccounts();
		Folder favorite = (Folder) vault.getFavoriteAccounts().get(0);
		assertEquals("My Bank", favorite.getTitle());
		assertEquals(1, favorite.getFields().size());
		assertEquals("PIN", favorite.getFields().get(0).getName());

		vault.deleteAccounts(new ArrayList<Integer>(Arrays.asList(saved.getId())));
		vault.loadAccounts(catId);
		assertTrue(vault.getAccounts().isEmpty());
		assertFalse(vault.hasFavoriteAccounts());
	}

	@Test
	public void importedImageIsEncryptedListedAndExportsBack() throws Exception {
		String folder = vault.createHiddenDir("Photos");
		File original = picture("beach.png");
		byte[] plain = Files.readAllBytes(original.toPath());
		// With true the file is moved into the folder under its own name, encrypted, and the
		// source is removed.
		vault.encryptFile(original.getPath(), folder, true);

		assertFalse(original.exists());
		File stored = new File(folder, "beach.png");
		assertFalse(Arrays.equals(plain, Files.readAllBytes(stored.toPath())));
		assertTrue(new File(vault.getThumbPath(stored.getPath())).isFile());
		assertNotNull(vault.decryptImage(vault.getThumbPath(stored.getPath())));
		// The hidden folder is listed under a dot-prefixed name, Photos becoming .Photos; get(0)
		// relies on it being the only folder.
		assertEquals(".Photos", ((FolderItem) vault.listFolders().get(0)).getName());
		FileItem item = (FileItem) vault.scanDirectory(folder).get(0);
		assertEquals(stored.getAbsolutePath(), item.getPath());
		// A positive id shows the file was recorded; updateFile below saves the favorite flag
		// through this same item.
		assertTrue(item.getId() > 0);

		Uri copy = vault.exportToCache(app, stored.getPath());
		assertArrayEquals(plain, Files.readAllBytes(new File(copy.getPath()).toPath()));

		item.setFavorite(true);
		vault.updateFile(item);
		assertEquals(1, vault.listFavoriteFiles().size());
	}

	@Test
	public void unlockedFileLeavesTheVaultAndResetClearsIt() throws Exception {
		String folder = vault.createHiddenDir("Docs");
		File original = picture("scan.png");
		byte[] plain = Files.readAllBytes(original.toPath());
		vault.encryptFile(original.getPath(), folder, false);
		assertTrue(original.exists());
		String stored = new File(folder, "scan.png").getPath();

		// Unlocking with true removes the encrypted file and its thumbnail and writes the plain
		// bytes, under the same name, to the public Downloads folder.
		vault.decryptFile(app, stored, true);
		assertFalse(new File(stored).exists());
		assertFalse(new File(vault.getThumbPath(stored)).exists());
		File unlocked = new File(android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_DOWNLOADS), "scan.png");
		assertArrayEquals(plain, Files.readAllBytes(unlocked.toPath()));

		FolderItem docs = (FolderItem) vault.listFolders().get(0);
		// After deleteAllData and clearHiddenData no hidden folder and no category remains, not
		// even the two defaults, yet the user record survives and loadUser still succeeds.
		vault.deleteAllData();
		vault.clearHiddenData();
		assertTrue(vault.listFolders().isEmpty());
		assertEquals(0, docs.countFiles());
		vault.loadCategories(uid);
		assertTrue(vault.getCategories().isEmpty());
		assertEquals(ResultCode.SUCCESS, vault.loadUser(uid));
	}

	@Test
	public void blankFolderNamesAndUnknownUrisAreRefused() throws Exception {
		try {
			vault.createHiddenDir(" ");
			fail();
		} catch (IOException expected) {
		}
		// A file Uri gives its path as is; a content Uri from an unknown authority throws
		// URISyntaxException.
		assertEquals("/sdcard/a.jpg", vault.getPathFromUri(app, Uri.parse("file:///sdcard/a.jpg")));
		try {
			vault.getPathFromUri(app, Uri.parse("content://nobody/1"));
			fail();
		} catch (URISyntaxException expected) {
		}
	}

	@Test
	public void backgroundTaskDeliversOnTheMainLooper() throws Exception {
		final String[] delivered = new String[1];
		new BackgroundTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				// This runs off the main thread, giving "done false"; onPostExecute runs on the
				// main looper and appends true, for "done falsetrue".
				return params[0] + (Looper.myLooper() == Looper.getMainLooper());
			}

			@Override
			protected void onPostExecute(String result) {
				delivered[0] = result + (Looper.myLooper() == Looper.getMainLooper());
			}
		}.execute("done ");
		// Waits up to 100 rounds of 20 ms, about 2 s, idling the main looper each round so the
		// posted onPostExecute can run.
		for (int i = 0; i < 100 && delivered[0] == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("done falsetrue", delivered[0]);
	}

	/**
	 * Returns the first loaded category with this exact title, or null; it sees only what the last
	 * loadCategories left in getCategories.
	 */
	private AccountItem category(String title) {
		for (Object item : vault.getCategories()) {
			if (((AccountItem) item).getTitle().equals(title)) {
				return (AccountItem) item;
			}
		}
		return null;
	}

	private File picture(String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
