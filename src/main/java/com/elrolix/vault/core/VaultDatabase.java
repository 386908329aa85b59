/*
 * Stores a vault's local data in SQLite: a user table holding a real row plus a decoy row marked
 * by the password "fake", security questions, categories, accounts with their detail rows, and
 * records for files keyed by path. VaultDatabase extends SQLiteOpenHelper and keeps one
 * SQLiteDatabase handle in a field; its data methods reopen that handle with getWritableDatabase
 * when it is null or closed, run their queries, and turn rows into AccountItem, Folder, PhotoEntry
 * and FileItem objects. Failures are caught, logged through VaultManager.log and reported as a
 * ResultCode or as an empty or partial result. Some writes take the uid from the Session singleton
 * instead of a parameter, and insertUser and loadUser are what fill that session, so the session
 * uid must already be set when those writes run. Favorite flags are stored as the text "true" or
 * "false" and read back with Boolean.parseBoolean. Constants holds the table names, column names
 * and CREATE statements used throughout.
 */
package com.elrolix.vault.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The helper owns the schema and also serves as the data access layer, so callers get rows back as
 * domain objects instead of cursors.
 */
public class VaultDatabase extends SQLiteOpenHelper {

    /**
     * The cached handle used by every query; onCreate and onUpgrade set it to the database they
     * are given, and the other methods reopen it when it is null or has been closed.
     */
    private SQLiteDatabase database;
    /**
     * Supplies the cipher that loadUser uses to decrypt the stored email, pin and password and
     * that insertFakeUser uses to encrypt the decoy pin.
     */
    private VaultManager manager;

    public VaultDatabase(Context context) {
        // The database file is named "safeVault" and no cursor factory is given; when an existing
        // file carries a lower version number, SQLiteOpenHelper calls onUpgrade instead of
        // onCreate.
        super(context,"safeVault",null, 5); // database version 5
        VaultManager.log("SQL DATABASE");
        manager = VaultManager.getInstance();
        // The field is still null at this point, so the database is always opened here;
        // SQLiteOpenHelper runs onCreate for a new file, or onUpgrade for an older version, inside
        // this call, before the constructor returns.
        if (database == null || !database.isOpen())
            database = this.getWritableDatabase();


    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Keeping the handle passed in means later calls during creation use it directly, since
        // calling getWritableDatabase while the helper is still creating or upgrading fails as a
        // recursive call.
        database = db;
        // The tables carry no foreign keys, so the order of these statements does not matter;
        // links such as account to category exist only as plain integer columns.
        db.execSQL(Constants.CREATE_USER_TABLES);
        db.execSQL(Constants.CREATE_SECURITY_TABLE);
        db.execSQL(Constants.CREATE_CATEGORY_TABLE);
        db.execSQL(Constants.CREATE_ACCOUNTS_TABLE);
        db.execSQL(Constants.CREATE_ACCOUNTS_DETAILS_TABLE);

        // The files table uses the same statement that onUpgrade runs for databases created before
        // that table existed.
        db.execSQL(Constants.CREATE_FILES_TABLE);
        VaultManager.log("DATABASE CREATED");
    }

    /*
    *
    * UPDATE DB METHOD
    * */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        VaultManager.log("UPGRADE DB "+oldVersion +" new " + newVersion);
        // This must be assigned before hasTable below, because hasTable only opens a new handle
        // when the field is null or closed, and opening one during an upgrade fails as a recursive
        // call.
        database = db;
        manager = VaultManager.getInstance();


        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
        // requested one, so this test always passes here; the only change applied is adding the
        // files table when it is missing, and the other tables are left as they are.
        if (oldVersion < newVersion){
            if (!hasTable(Constants.FILES_TABLE)){
                db.execSQL(Constants.CREATE_FILES_TABLE);
            }
        }
    }

    /**
     * Looks the name up in sqlite_master with an exact, case-sensitive match; a null name becomes
     * the literal text "null" through String.valueOf.
     */
    public boolean hasTable(String tabName){
        if (database == null || !database.isOpen())
            database = this.getWritableDatabase();
        boolean isExist = false;
        Cursor c = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(tabName)});
        // Both branches close the cursor; a null cursor leaves the result false.
        if (c != null) {
            if (c.getCount() > 0) {
                isExist = true;
                c.close();
            } else
                c.close();
        }

        return  isExist;
    }

    /**
     * Adds a decoy user whose password column holds the plain marker "fake", which is what
     * loadUser searches for, and returns its uid. If the insert fails, data is -1, the lookup
     * finds no row and getLong throws, and the exception reaches the caller because nothing here
     * catches it.
     */
    public long insertFakeUser(){


        if (database == null || !database.isOpen())
            database = this.getWritableDatabase();
        VaultManager.log("INSERTING FAKE USER");
        ContentValues values = new ContentValues();
        values.put(Constants.PASSWORD,  "fake");
        values.put(Constants.EMAIL, "");
        // Unlike insertUser, this row's pin is encrypted here, so loadUser can decrypt it into the
        // session's fake PIN.
        values.put(Constants.PIN,manager.getCipher().encrypt("0000",false));

        // insert returns the new rowid, or -1 when the row could not be written.
        long data = database.insert(Constants.USER_TABLE, null, values);

        // UID is declared INTEGER PRIMARY KEY, so it is an alias of rowid and the uid read back
        // equals data; the query still reads it through the column name.
        Cursor cursor = database.query(Constants.USER_TABLE, null, "rowid = ?",
                new String[]{String.valueOf(data)}, null, null, null);
        cursor.moveToFirst();
        long uid =cursor.getLong(cursor.getColumnIndexOrThrow(Constants.UID));
        cursor.close();
        VaultManager.log("DONE INSERTING FAKE USER "+data +" uid :  " + uid);
        return uid;
    }

    /**
     * Creates the real user with the pin exactly as passed in and an empty email and password,
     * then creates a decoy user and two default categories for the new uid. The result reflects
     * only the user insert; the category inserts' ResultCodes are ignored. Any exception,
     * including one thrown from insertFakeUser, is logged and turns into ERROR.
     */
    public ResultCode insertUser(String pin) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("INSERTING USER");
            ContentValues values = new ContentValues();
            values.put(Constants.PASSWORD,  "");
            values.put(Constants.EMAIL, "");
            values.put(Constants.PIN,pin);

            long data = database.insert(Constants.USER_TABLE, null, values);

            Cursor cursor = database.query(Constants.USER_TABLE, null, "rowid = ?",
                    new String[]{String.valueOf(data)}, null, null, null);
            cursor.moveToFirst();
            long uid = cursor.getLong(cursor.getColumnIndexOrThrow(Constants.UID));
            cursor.close();

            // The uid must be set before the categories below, because they are keyed by
            // session.getUid(). The decoy uid goes into the fake uid.
            Session session = Session.getInstance();
            session.setUid(String.valueOf(uid));
            // Each call to insertUser adds another decoy row, and loadUser later uses only the
            // first "fake" row its query returns.
            session.setFakeUid(String.valueOf(insertFakeUser()));
            VaultManager.log("DONE INSERTING USER "+data +" uid :  " + uid);

            /// init categories
            AccountItem internet = new AccountItem(0, "Internet Accounts", 0, 0, false);
            insertCategory(session.getUid(), internet);
            AccountItem bank = new AccountItem(0, "Bank Accounts", 0, 0, false);
            insertCategory(session.getUid(), bank);
            // A successful insert always returns a rowid of 1 or more, so data > 0 is equivalent
            // to the insert having worked.
            return (data > 0 ? ResultCode.SUCCESS : ResultCode.ERROR);
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * Returns the favorite flag of the first row whose path matches exactly; a missing row, a null
     * flag or any error gives false.
     */
    public boolean isFavoriteFile(String path){

        boolean isFav = false;
        try{
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            Cursor cursor = database.query(Constants.FILES_TABLE, null, Constants.FILE_PATH + " = ?",
                    new String[]{path}, null, null, null);
            if (cursor.moveToFirst()) {
                // Boolean.parseBoolean ignores case and returns false for anything other than
                // "true", including null.
                isFav = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(Constants.IS_FAV)));
            }
            cursor.close();
        }catch (Exception e) {
            VaultManager.log("ERROR OCCURED GET FILE "+ e.getMessage());

        }

        return isFav;

    }

    /**
     * Fills the Session from the user row for uid, decrypting email, pin and password, and then
     * loads the decoy uid and decoy pin, creating a decoy row first when none exists. A decrypt
     * failure or any other exception is logged and returns ERROR, possibly after some session
     * fields were already set.
     */
    public ResultCode loadUser(String uid) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("GET USER DATA");
            Cursor cursor = database.query(Constants.USER_TABLE, null, Constants.UID + " = ?",
                    new String[]{uid}, null, null, null);
            // An unknown uid returns before the session is touched, so the session keeps whatever
            // it held before.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return ResultCode.ERROR;
            }

            Session session = Session.getInstance();
            if (cursor.moveToFirst()) {
                session.setUid(uid);
                session.setCredentials(manager.getCipher().decrypt(cursor.getString(cursor.getColumnIndexOrThrow(Constants.EMAIL)),false),
                        manager.getCipher().decrypt(cursor.getString(cursor.getColumnIndexOrThrow(Constants.PIN)),false),
                        manager.getCipher().decrypt(cursor.getString(cursor.getColumnIndexOrThrow(Constants.PASSWORD)),false));
            }

            cursor.close();

            // The password column is compared with the plain "fake" marker, which insertFakeUser
            // writes unencrypted, so only decoy rows match.
            Cursor cursor2 = database.query(Constants.USER_TABLE, null, Constants.PASSWORD + " = ?",
                    new String[]{"fake"}, null, null,null);
            if (cursor2.getCount() <= 0){
                insertFakeUser();
                cursor2.close();
                // The first cursor had no rows, so it is replaced by a fresh query that can see
                // the decoy row just inserted.
                cursor2 = database.query(Constants.USER_TABLE, null, Constants.PASSWORD + " = ?",
                        new String[]{"fake"}, null, null,null);
            }
            // With several "fake" rows, only the first one found sets the fake uid and the fake PIN.
            if (cursor2.moveToFirst()) {
                VaultManager.log("FAKE UID "+cursor2.getString(cursor2.getColumnIndexOrThrow(Constants.UID)));
                session.setFakeUid(cursor2.getString(cursor2.getColumnIndexOrThrow(Constants.UID)));
                session.setFakePin(manager.getCipher().decrypt(cursor2.getString(cursor2.getColumnIndexOrThrow(Constants.PIN)),false));

            }
            cursor2.close();

        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
            return ResultCode.ERROR;
        }

        return ResultCode.SUCCESS;
    }


    /**
     * Runs the same query as getFavoriteAccounts but only tests whether it returns any row; any
     * error gives false.
     */
    public boolean hasFavoriteAccounts(String uid){
        boolean hasFav = false;
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("GET FAVORITES ACCOUNTS " + uid);
            // The SQL comparison with "true" is case-sensitive, which matches the lowercase text
            // written by the boolean-to-string conversions used in this class.
            Cursor cursor = database.query(Constants.ACCOUNTS_TABLE, null, Constants.UID + " = ? AND " +Constants.IS_FAV +" = ?",
                    new String[]{uid,"true"}, null, null, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return hasFav;
            }

            hasFav = true;
            cursor.close();

        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return hasFav;
    }


    /**
     * Builds one Folder per favorite account of the user across all categories, taking each
     * folder's category id from its own row. Each folder triggers a separate getAccountDetails
     * query; an exception part way returns the folders collected so far.
     */
    public ArrayList getFavoriteAccounts(String uid) {
        ArrayList<Folder> folders = new ArrayList<>();
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("GET FAVORITES ACCOUNTS " + uid);
            Cursor cursor = database.query(Constants.ACCOUNTS_TABLE, null, Constants.UID + " = ? AND " +Constants.IS_FAV +" = ?",
                    new String[]{uid,"true"}, null, null, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return folders;
            }


            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(Constants.ACC_ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(Constants.ACC_NAME));
                    String iconName = cursor.getString(cursor.getColumnIndexOrThrow(Constants.ACC_ICON));
                    boolean isFav = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(Constants.IS_FAV)));
                    int catId = cursor.getInt(cursor.getColumnIndexOrThrow(Constants.CAT_ID));

                    VaultManager.log("ACCOUNTS " + id + "  " + cursor.getCount() + "  " + name + "  " + isFav);
                    // The stored ORDER column is not read here; the folder's fields are filled in
                    // by the next line from the detail table.
                    Folder folder = new Folder(catId,name,iconName,0,id,isFav,false);
                    folder.setFields(getAccountDetails(id));

                    folders.add(folder);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return folders;
    }

    /**
     * Has three outcomes: SUCCESS when the user has at least one question row, FAIL when there are
     * none, and ERROR when the query throws.
     */
    public ResultCode checkSecurityQuestions(String uid) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("CHECK USER SECURITY QUESTIONS");
            Cursor cursor = database.query(Constants.USER_SECURITY_QUESTIONS_TABLE, null, Constants.UID + " = ?",
                    new String[]{uid}, null, null, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return ResultCode.FAIL;
            }

            cursor.close();
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * questList and answerList are parallel arrays. A shorter answerList throws, and that is
     * reported as ERROR. Rows are keyed by the session's uid, not by a parameter.
     */
    public ResultCode insertSecurityQuestions(String[] questList, String[] answerList, boolean isUpdate) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            // The delete has no where clause, so an update clears the question rows of every uid,
            // not only the session user's, before the new ones are inserted.
            if (isUpdate) {
                database.delete(Constants.USER_SECURITY_QUESTIONS_TABLE, null,
                        null);
            }
            VaultManager.log("INSERTING QUESTIONS");

            Session session = Session.getInstance();
            // Rows are inserted one at a time; an empty questList returns SUCCESS with nothing
            // inserted, and a failed insert returns ERROR while keeping the rows already written
            // in this loop.
            for (int i = 0; i < questList.length; i++) {

                ContentValues values = new ContentValues();
                // The uid comes from the session, so a user must have been created or loaded
                // before this runs.
                values.put(Constants.UID, session.getUid());
                values.put(Constants.QUESTION, questList[i]);
                values.put(Constants.ANSWER, answerList[i]);

                long data = database.insert(Constants.USER_SECURITY_QUESTIONS_TABLE, null, values);
                if (data < 0) {
                    return ResultCode.ERROR;
                }
            }


            VaultManager.log("DONE INSERTING QUESTIONS");
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());

        }
        return ResultCode.ERROR;
    }

    /**
     * Maps each question to its answer in the order the cursor returns rows. Two rows with the
     * same question text end up as one entry that keeps the first row's position but holds the
     * later row's answer, since put on an existing key of a LinkedHashMap replaces only the value.
     */
    public LinkedHashMap getSecurityQuestions(String uid) {
        LinkedHashMap<String,String> securityQuestions = new LinkedHashMap<>();
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("GET SECURITY QUESTIONS");
            Cursor cursor = database.query(Constants.USER_SECURITY_QUESTIONS_TABLE, null, Constants.UID + " = ?",
                    new String[]{uid}, null, null, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return securityQuestions;
            }


            if (cursor.moveToFirst()) {
                do {
                    String q = cursor.getString(cursor.getColumnIndexOrThrow(Constants.QUESTION));
                    String a = cursor.getString(cursor.getColumnIndexOrThrow(Constants.ANSWER));
                    securityQuestions.put(q,a);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
            // On an error the partially filled map is discarded, so callers see either all
            // questions or none.
            securityQuestions = new LinkedHashMap<>();
        }

        return securityQuestions;
    }

    /**
     * Returns the user's categories sorted by CAT_NAME, each with a count of its accounts. The
     * sort uses SQLite's default binary collation, so "Bank Accounts" comes before "Internet
     * Accounts", and any uppercase name sorts before a lowercase one.
     */
    public ArrayList getCategories(String uid) {
        ArrayList<AccountItem> categories = new ArrayList<>();
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("GET CATEGORIES " + uid);
            Cursor cursor = database.query(Constants.CATEGORY_TABLE, null, Constants.UID + " = ?",
                    new String[]{uid}, null, null,Constants.CAT_NAME);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return categories;
            }


            if (cursor.moveToFirst()) {
                do {

                    VaultManager.log("CATEGORY " + cursor.getString(cursor.getColumnIndexOrThrow(Constants.CAT_NAME)));
                    // The accounts are counted only by CAT_ID, without a uid filter, and one extra
                    // query runs for each category.
                    Cursor cursor2 = database.query(Constants.ACCOUNTS_TABLE, null, Constants.CAT_ID + " = ?",
                            new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(Constants.CAT_ID)))}, null, null, null);
                    // The result of moveToFirst is not used; only the cursor's row count goes into
                    // the item.
                    cursor2.moveToFirst();


                    // The fourth argument is the number of accounts in this category.
                    // updateCategory reads the id back via getId(), ORDER via getOrder() and IS_FAV
                    // via isSelected().
                    AccountItem item = new AccountItem(
                            cursor.getInt(cursor.getColumnIndexOrThrow(Constants.CAT_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(Constants.CAT_NAME)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(Constants.ORDER)),
                            cursor2.getCount(),
                            Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(Constants.IS_FAV)))
                    );

                    cursor2.close();

                    categories.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return categories;
    }

    /**
     * Writes the pin exactly as given, with no encryption in this method. The number of rows
     * changed is not checked, so an unknown uid still returns SUCCESS.
     */
    public ResultCode updatePin(String uid,String pin) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("UPDATE PIN");
            ContentValues values = new ContentValues();
            values.put(Constants.PIN,pin);

            database.update(Constants.USER_TABLE, values,Constants.UID +" = ?",new String[]{uid});
            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }
        return ResultCode.ERROR;
    }
    /**
     * Deletes file rows one FILE_ID at a time; ids with no row are skipped silently, and an
     * exception part way keeps the deletions already done and returns ERROR.
     */
    public ResultCode deleteFiles(ArrayList<Integer> ids){
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("DELETE ACCOUNTS");
            for (int i=0 ; i < ids.size();i ++){
                database.delete(Constants.FILES_TABLE, Constants.FILE_ID + " = ?", new String[]{ids.get(i)+""});
            }

            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }
        return ResultCode.ERROR;
    }

    /**
     * Returns one FileItem per input path, in input order. Paths with no row are first inserted
     * under the session's uid with IS_FAV "false".
     */
    public ArrayList getFiles(ArrayList<String> paths){
        ArrayList<FileItem> files = new ArrayList<>();
        try{
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            for (String path : paths) {
                /**
                 * if the path is not stored yet, it is added to the database first
                 */

                Cursor cursor = database.query(Constants.FILES_TABLE, null, Constants.FILE_PATH + " = ?",
                        new String[]{path}, null, null, null);
                // No row for this path yet, so a record is created with favorite false before
                // reading it back.
                if (cursor.getCount() <= 0) {
                    FileItem file = new FileItem(path,0,false);
                    ContentValues values = new ContentValues();
                    // The owner uid comes from the session, not from a parameter.
                    values.put(Constants.UID, Session.getInstance().getUid());
                    values.put(Constants.FILE_PATH,file.getPath());
                    values.put(Constants.FILE_NAME,file.getFileName());
                    values.put(Constants.IS_FAV,file.isFavorite()+"");

                    VaultManager.log("ADDED FILE DATA "+database.insert(Constants.FILES_TABLE, null, values));
                    cursor.close();
                    // The re-query picks up the FILE_ID that SQLite assigned to the new row.
                    cursor = database.query(Constants.FILES_TABLE, null, Constants.FILE_PATH + " = ?",
                            new String[]{path}, null, null, null);
                }



                // If the insert failed, the re-query finds nothing and this path adds no item, so
                // the list can be shorter than paths; a path given twice yields two items with the
                // same id.
                if (cursor.moveToFirst()) {

                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(Constants.FILE_ID));
                        boolean isFav = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(Constants.IS_FAV)));
                        VaultManager.log("FILE ID AND IS FAV : " + id + "  " + isFav);
                        FileItem file = new FileItem(path,id,isFav);
                        files.add(file);
                }
                cursor.close();

            }

            return files;
        }catch (Exception e) {
            VaultManager.log("ERROR OCCURED GET FILES "+ e.getMessage());

        }

        return files;

    }

    /**
     * Deletes every row whose path matches exactly, whatever uid owns it; paths with no row are
     * skipped.
     */
    public ResultCode deleteFilesByPath(ArrayList<String> paths){
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("DELETE ACCOUNTS");
            for (int i=0 ; i < paths.size();i ++){
                database.delete(Constants.FILES_TABLE, Constants.FILE_PATH + " = ?", new String[]{paths.get(i)});
            }

            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }
        return ResultCode.ERROR;
    }

    /**
     * Builds one Folder per account in the category, with its detail rows attached as fields.
     */
    public ArrayList getAccounts(int catid) {
        ArrayList<Folder> folders = new ArrayList<>();
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("GET ACCOUNTS " + catid);
            // Accounts are selected by category id only, without a uid filter.
            Cursor cursor = database.query(Constants.ACCOUNTS_TABLE, null, Constants.CAT_ID + " = ?",
                    new String[]{String.valueOf(catid)}, null, null, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return folders;
            }


            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(Constants.ACC_ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(Constants.ACC_NAME));
                    String iconName = cursor.getString(cursor.getColumnIndexOrThrow(Constants.ACC_ICON));
                    boolean isFav = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(Constants.IS_FAV)));
                    VaultManager.log("ACCOUNTS " + id + "  " + cursor.getCount() + "  " + name + "  " + isFav);
                    // The category id passed in is used for every folder, since all rows matched
                    // it.
                    Folder folder = new Folder(catid,name,iconName,0,id,isFav,false);
                    folder.setFields(getAccountDetails(id));

                    folders.add(folder);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return folders;
    }

    /**
     * Detail rows become PhotoEntry objects: DETAIL_TYPE goes in as the name and DETAIL_DATA as
     * the value, matching what insertAccount writes.
     */
    private ArrayList getAccountDetails(int accountID) {
        ArrayList<PhotoEntry> subAccounts = new ArrayList<>();
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("GET ACCOUNTS DETAILS " + accountID);
            // No ORDER BY is given, so the order of the detail rows is whatever SQLite returns.
            Cursor cursor = database.query(Constants.ACCOUNTS_DETAILS_TABLE, null, Constants.ACC_ID + " = ?",
                    new String[]{String.valueOf(accountID)}, null, null, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return subAccounts;
            }


            if (cursor.moveToFirst()) {
                do {
                    VaultManager.log("ACCOUNTS DETAILS " + cursor.getString(cursor.getColumnIndexOrThrow(Constants.DETAIL_TYPE)));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(Constants.ACC_DET_ID));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow(Constants.DETAIL_TYPE));
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(Constants.DETAIL_DATA));
                    // The detail's own row id is kept next to the account id, so each entry can be
                    // traced back to its row.
                    PhotoEntry details = new PhotoEntry(accountID,id,type,data);
                    subAccounts.add(details);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return subAccounts;

    }


    /**
     * For each id, removes the account row and then all of its detail rows; an exception part way
     * keeps the deletions already done and returns ERROR.
     */
    public ResultCode deleteAccounts(ArrayList<Integer> ids){
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("DELETE ACCOUNTS");
            for (int i=0 ; i < ids.size();i ++){
                database.delete(Constants.ACCOUNTS_TABLE, Constants.ACC_ID + " = ?", new String[]{ids.get(i)+""});
                database.delete(Constants.ACCOUNTS_DETAILS_TABLE, Constants.ACC_ID + " = ?", new String[]{ids.get(i)+""});
            }

            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }
        return ResultCode.ERROR;
    }

    /**
     * For each id, removes the category, then the detail rows of each account in it, then those
     * accounts. The details have to go before the accounts, because the account ids are found by
     * querying the accounts table by CAT_ID; deleting the accounts first would leave their detail
     * rows with nothing to find them by.
     */
    public ResultCode deleteCategories(ArrayList<Integer> ids){
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            VaultManager.log("DELETE CATEGORIES");
            for (int i=0 ; i < ids.size();i ++){
                database.delete(Constants.CATEGORY_TABLE, Constants.CAT_ID + " = ?", new String[]{ids.get(i)+""});
                Cursor cursor = database.query(Constants.ACCOUNTS_TABLE, null, Constants.CAT_ID + " = ?",
                        new String[]{String.valueOf(ids.get(i))}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(Constants.ACC_ID));
                        database.delete(Constants.ACCOUNTS_DETAILS_TABLE, Constants.ACC_ID + " = ?",
                                new String[]{String.valueOf(id)});
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.delete(Constants.ACCOUNTS_TABLE, Constants.CAT_ID + " = ?",
                        new String[]{String.valueOf(ids.get(i))});
            }

            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }
        return ResultCode.ERROR;
    }

    /**
     * The id is an account id, not a detail row id, so this removes all details of that account;
     * together with insertAccountDetails it replaces an account's details.
     */
    public ResultCode deleteAccountDetails(int id) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("DELETE ACCOUNT DETAILS");
            database.delete(Constants.ACCOUNTS_DETAILS_TABLE, Constants.ACC_ID + " = ?", new String[]{id+""});

            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return ResultCode.ERROR;
    }
    /**
     * Overwrites name, order and favorite flag of the category whose CAT_ID equals getId(); the
     * uid is left unchanged, and a missing id still returns SUCCESS because the row count is not
     * checked.
     */
    public ResultCode updateCategory(AccountItem item){

        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("UPDATE Category");
            ContentValues values = new ContentValues();
            values.put(Constants.CAT_NAME, item.getTitle());
            values.put(Constants.ORDER, item.getOrder());
            values.put(Constants.IS_FAV, item.isSelected()+"");


            database.update(Constants.CATEGORY_TABLE, values,Constants.CAT_ID +" = ?",new String[]{item.getId()+""});
            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }

        return ResultCode.ERROR;
    }
    /**
     * Matches on FILE_ID, taken from getId(). The path and name columns are overwritten as
     * well.
     */
    public ResultCode updateFile(FileItem file){

        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(Constants.FILE_PATH,file.getPath());
            values.put(Constants.FILE_NAME,file.getFileName());
            values.put(Constants.IS_FAV,file.isFavorite()+"");


            // update returns the number of rows changed; an id with no row gives 0, which is not
            // below zero and so reports SUCCESS.
            long  data = database.update(Constants.FILES_TABLE, values,Constants.FILE_ID +" = ?",new String[]{file.getId()+""});

            if (data < 0)
                return ResultCode.ERROR;

            VaultManager.log("UPDATE FILE "+data +"  "+file.isFavorite() +"  "+file.getId());
            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * Overwrites category, name, icon, order and favorite flag of the account with getId(), which
     * can move the account to another category; its uid and detail rows are left as they are, and
     * a missing id gives 0 rows and still SUCCESS.
     */
    public ResultCode updateAccount(Folder item) {

        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Constants.CAT_ID, item.getCategoryId());
            values.put(Constants.ACC_NAME, item.getTitle());
            values.put(Constants.ACC_ICON, item.getIconName());
            values.put(Constants.ORDER, item.getOrder());
            values.put(Constants.IS_FAV, item.isFavorite()+"");


            long  data = database.update(Constants.ACCOUNTS_TABLE, values,Constants.ACC_ID +" = ?",new String[]{item.getId()+""});

            if (data < 0)
                return ResultCode.ERROR;

            VaultManager.log("UPDATE ACCOUNT "+data);
            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * CAT_ID is not written, so SQLite assigns a new id and the id held by item is ignored; the
     * new id is not returned to the caller.
     */
    public ResultCode insertCategory(String uid,AccountItem item) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("INSERTING CATEGORY " + uid);
            ContentValues values = new ContentValues();
            values.put(Constants.UID, uid);
            values.put(Constants.CAT_NAME,item.getTitle());
            values.put(Constants.ORDER, item.getOrder());
            values.put(Constants.IS_FAV,item.isSelected()+"");

            long data = database.insert(Constants.CATEGORY_TABLE, null, values);

            VaultManager.log("DATA "+data);
            return (data < 0 ? ResultCode.ERROR : ResultCode.SUCCESS);
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * Inserts the account row and then one detail row per field. The fields must all be
     * PhotoEntry, or the cast throws after the account row already exists.
     */
    public ResultCode insertAccount(String uid,Folder item) {

        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("INSERTING ACCOUNT " + uid);
            ContentValues values = new ContentValues();
            values.put(Constants.UID, uid);
            values.put(Constants.CAT_ID, item.getCategoryId());
            values.put(Constants.ACC_NAME,item.getTitle());
            values.put(Constants.ACC_ICON, item.getIconName());
            values.put(Constants.ORDER,item.getOrder());
            values.put(Constants.IS_FAV,item.isFavorite()+"");

            long data = database.insert(Constants.ACCOUNTS_TABLE, null, values);
            VaultManager.log("DATA "+data);
             if (data < 0 )
                 return ResultCode.ERROR;

            // ACC_ID is declared INTEGER PRIMARY KEY and so aliases rowid, which makes looking up
            // by the rowid from insert return the new account's id.
            Cursor cursor = database.query(Constants.ACCOUNTS_TABLE, null, "rowid = ?",
                    new String[]{String.valueOf(data)}, null, null, null);
            cursor.moveToFirst();
            long accountID =cursor.getLong(cursor.getColumnIndexOrThrow(Constants.ACC_ID));
            cursor.close();

            for (int i = 0; i < item.getFields().size(); i++) {
                values = new ContentValues();
                values.put(Constants.ACC_ID, accountID);
                values.put(Constants.DETAIL_TYPE,item.getFields().get(i).getName());
                values.put(Constants.DETAIL_DATA,item.getFields().get(i).getValue());

                // The result of each detail insert is ignored, so a failed detail row neither
                // stops the loop nor changes the SUCCESS result.
                database.insert(Constants.ACCOUNTS_DETAILS_TABLE, null, values);
            }
            return ResultCode.SUCCESS;



        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * Appends detail rows to the account id from getId(). Existing details are kept, so
     * replacing them means calling deleteAccountDetails first.
     */
    public ResultCode insertAccountDetails(Folder folder) {

        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("INSERTING ACCOUNT DETAILS " + folder.getId());
            // The id is used as given; no check is made that an account with this id exists.
            long accountID = folder.getId();

            for (int i = 0; i < folder.getFields().size(); i++) {
                ContentValues values = new ContentValues();
                values.put(Constants.ACC_ID, accountID);
                values.put(Constants.DETAIL_TYPE,folder.getFields().get(i).getName());
                values.put(Constants.DETAIL_DATA, folder.getFields().get(i).getValue());

                database.insert(Constants.ACCOUNTS_DETAILS_TABLE, null, values);
            }
            return ResultCode.SUCCESS;


        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * Inserts without checking for an existing row with the same path, so repeated calls create
     * duplicates, and getFiles and isFavoriteFile then read whichever matching row their query
     * returns first.
     */
    public ResultCode insertFile(String uid,FileItem fileItem) {

        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(Constants.UID, uid);
            values.put(Constants.FILE_PATH,fileItem.getPath());
            values.put(Constants.FILE_NAME,fileItem.getFileName());
            values.put(Constants.IS_FAV,fileItem.isFavorite()+"");

            long data = database.insert(Constants.FILES_TABLE, null, values);

            VaultManager.log("ADDED FILE DATA "+data);

            if (data < 0 )
                return ResultCode.ERROR;


            return ResultCode.SUCCESS;



        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + e.getMessage());
        }

        return ResultCode.ERROR;
    }

    /**
     * Clears files, accounts, account details and categories for all uids, but keeps the user
     * table and the security questions, so the stored users and their questions are still there
     * afterwards.
     */
    public ResultCode deleteAllData(){
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            VaultManager.log("DELETE All DATA");


            database.delete(Constants.FILES_TABLE, null, null);
            database.delete(Constants.ACCOUNTS_TABLE, null, null);
            database.delete(Constants.ACCOUNTS_DETAILS_TABLE,null,null);
            database.delete(Constants.CATEGORY_TABLE,null,null);


            return ResultCode.SUCCESS;
        } catch (Exception e){
            VaultManager.log("ERROR OCCURED "+e.getMessage());
        }
        return ResultCode.ERROR;
    }

}

/**
 * Every table and column name here is used in both the CREATE statements and the queries, so
 * existing database files depend on these exact strings; renaming one makes queries miss tables or
 * columns already on disk unless onUpgrade migrates them.
 */
final class Constants {

    //////// > USER_TABLE  > user table & security questions
    final static String UID = "uid"; // identifier
    final static String EMAIL = "email"; // user email
    final static String PIN = "pin"; // user pin
    final static String PASSWORD = "password"; // user password
    final static String USER_TABLE = "user_table"; // Table Name

    /**
     * UID is INTEGER PRIMARY KEY and therefore the rowid, which is why insertUser and
     * insertFakeUser can read the new uid back by rowid.
     */
    final static String CREATE_USER_TABLES = "CREATE TABLE "+ USER_TABLE +
            "("+UID  +" INTEGER PRIMARY KEY,"+EMAIL  +" TEXT," +PIN +" TEXT," + PASSWORD+" TEXT" +")";

    ///// security questions

    final static String QUEST_ID = "quesid"; //identifier
    final static String QUESTION = "question"; // question
    final static String ANSWER = "answer"; // answer

    /**
     * This exact string is the table's name in existing databases, so queries only find the table
     * as long as it stays unchanged.
     */
    final static String USER_SECURITY_QUESTIONS_TABLE = "user_secuirty_questions_table"; // Table Name

    final static String CREATE_SECURITY_TABLE = "CREATE TABLE "+ USER_SECURITY_QUESTIONS_TABLE +
            "("+QUEST_ID  +" INTEGER PRIMARY KEY,"+UID  +" INTEGER," +QUESTION +" TEXT," + ANSWER+" TEXT" +")";


    ////////   > CATEGORY TABLE
    final static String CAT_ID = "catid"; // identifier
    final static String CAT_NAME = "cat_name"; // category name
    /**
     * A bare order column would be an SQL keyword and would need quoting in these unquoted
     * statements.
     */
    final static String ORDER = "order_number"; // order number
    /**
     * Shared by the category, account and files tables; it holds the text produced by appending a
     * boolean to "", read back with Boolean.parseBoolean and compared in SQL against "true".
     */
    final static String IS_FAV = "isFavorite"; // is favorite

    final static String CATEGORY_TABLE = "category_table"; // Table Name

    final static String CREATE_CATEGORY_TABLE = "CREATE TABLE "+ CATEGORY_TABLE +
            "("+ CAT_ID  +" INTEGER PRIMARY KEY," + UID + " INTEGER," + CAT_NAME +" TEXT," + ORDER +" INTEGER,"+ IS_FAV  +" TEXT"+")" ;

    ////////  > ACCOUNT TABLE
    final static String ACC_ID = "account_id"; // identifier
    final static String ACC_NAME = "account_name"; // account name
    final static String ACC_ICON = "account_icon_name"; // Folder icon name

    final static String ACCOUNTS_TABLE = "account_table"; // Table Name

    /**
     * UID and CAT_ID are plain integers with no foreign key, so removing a category's accounts
     * happens only through the code in deleteCategories.
     */
    final static String CREATE_ACCOUNTS_TABLE = "CREATE TABLE "+ ACCOUNTS_TABLE +
            "("+ACC_ID  +" INTEGER PRIMARY KEY,"+UID  +" INTEGER,"+ CAT_ID  +" INTEGER," + ACC_NAME+" TEXT,"+
            ACC_ICON  +" TEXT,"+ ORDER  +" INTEGER,"+ IS_FAV  +" TEXT"+")" ;

/////// >  ACCOUNTS DETAILS TABLE

    final static String ACC_DET_ID = "account_details_id"; // identifier
    final static String DETAIL_TYPE = "detail_type"; // account detail type
    final static String DETAIL_DATA = "detail_data"; // account detail data

    final static String ACCOUNTS_DETAILS_TABLE = "account_details_table"; // Table Name

    /**
     * Detail rows point to their account through ACC_ID alone, so deleteAccounts and
     * deleteCategories remove them explicitly.
     */
    final static String CREATE_ACCOUNTS_DETAILS_TABLE = "CREATE TABLE "+ ACCOUNTS_DETAILS_TABLE +
            "("+ACC_DET_ID  +" INTEGER PRIMARY KEY,"+ ACC_ID  +" INTEGER," + DETAIL_TYPE+" TEXT,"+
            DETAIL_DATA  +" TEXT"+")" ;

/////// >  files table
    final static String FILE_ID = "file_id"; // identifier
    final static String FILE_PATH = "file_path"; // path
    final static String FILE_NAME = "file_name"; // name



    final static String FILES_TABLE = "files_table"; // Table Name

    /**
     * FILE_PATH is not unique, so the same path can appear in several rows; this statement also
     * runs from onUpgrade when the table is missing.
     */
    final static String CREATE_FILES_TABLE = "CREATE TABLE "+ FILES_TABLE +
            "("+ FILE_ID  +" INTEGER PRIMARY KEY, "+ UID + " INTEGER, "+ FILE_PATH  +" TEXT,"+ FILE_NAME+" TEXT,"+
            IS_FAV  +" TEXT"+")" ;



}
