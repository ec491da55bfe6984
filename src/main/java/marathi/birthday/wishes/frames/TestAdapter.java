/*
 * Wraps one SQLite file in the app's database directory that holds a categories table and an
 * images table. Callers run createDatabase, then open, before any query, and close when done,
 * because every query goes through mDb, which stays null until open sets it. createDatabase builds
 * the file once from the raw frames script. The other methods then read and update the two tables,
 * where cat_total in categories is a stored number kept apart from the live count of rows in
 * images.
 */
package marathi.birthday.wishes.frames;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's frames database: the categories and their images. It is made on first use from the
 * schema and seed rows in res/raw/frames.sql.
 */
public class TestAdapter {
	private final Context mContext;
	private final String mDbName;
	private SQLiteDatabase mDb;

	public TestAdapter(Context context, String dbName) {
		mContext = context;
		mDbName = dbName;
	}

	/**
	 * Builds the file only when it is missing, so an existing file is reused as it stands whatever
	 * it holds; returning this lets a caller chain open.
	 */
	public TestAdapter createDatabase() {
		File dbFile = mContext.getDatabasePath(mDbName);
		if (!dbFile.exists()) {
			dbFile.getParentFile().mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			// Statements are split at each semicolon plus any following whitespace, so the script
			// must not put a semicolon inside a string literal.
			Scanner script = new Scanner(mContext.getResources().openRawResource(R.raw.frames), "UTF-8").useDelimiter(";\\s*");
			// All statements run in one transaction: if any execSQL throws,
			// setTransactionSuccessful is skipped and endTransaction rolls the whole script back.
			db.beginTransaction();
			try {
				while (script.hasNext()) {
					db.execSQL(script.next());
				}
				db.setTransactionSuccessful();
			} finally {
				// Closes this build-time handle; queries use the separate handle that open
				// creates.
				db.endTransaction();
				db.close();
				script.close();
			}
		}
		return this;
	}

	public TestAdapter open() {
		mDb = SQLiteDatabase.openDatabase(mContext.getDatabasePath(mDbName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		return this;
	}

	public void close() {
		mDb.close();
	}

	public ArrayList<String> GetPrempatraCategories() {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = mDb.rawQuery("SELECT cat_name FROM categories ORDER BY cat_id", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	/**
	 * Read in cat_id order, the same order as GetPrempatraCategories, so the two lists line up
	 * index for index.
	 */
	public ArrayList<Integer> GetEachCatCount() {
		ArrayList<Integer> totals = new ArrayList<Integer>();
		Cursor cursor = mDb.rawQuery("SELECT cat_total FROM categories ORDER BY cat_id", null);
		while (cursor.moveToNext()) {
			totals.add(cursor.getInt(0));
		}
		cursor.close();
		return totals;
	}

	public int GetPrempatraCatTotal(int cat) {
		// Counts image rows each time it is called, unlike cat_total, which changes only through
		// SetPrempatraCatTotal.
		return (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM images WHERE cat_id = ?", new String[] { String.valueOf(cat) });
	}

	public void SetPrempatraCatTotal(int cat, int total) {
		mDb.execSQL("UPDATE categories SET cat_total = ? WHERE cat_id = ?", new Object[] { total, cat });
	}

	/** The newest image date, as "yyyy-MM-dd HH:mm:ss". */
	public String GetImageMaxDate() {
		// MAX on the text column returns the newest date only because the fixed-width format sorts
		// in the same order as time.
		return DatabaseUtils.stringForQuery(mDb, "SELECT MAX(date_time) FROM images", null);
	}

	public boolean IsDesignIdExist(int designId) {
		return DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM images WHERE design_id = ?", new String[] { String.valueOf(designId) }) > 0;
	}

	public void SetAllImageOld() {
		// Writes N to the is_latest column of every row, which GetPrempatraImages reports as its
		// third column.
		mDb.execSQL("UPDATE images SET is_latest = ?", new Object[] { "N" });
	}

	public void InsertImageData(int designId, String fileName, String imageUrl, String dateTime, int categoryId, String isDownloaded, String isLatest) {
		mDb.execSQL("INSERT INTO images (design_id, file_name, image_url, date_time, cat_id, is_downloaded, is_latest) VALUES (?, ?, ?, ?, ?, ?, ?)",
				new Object[] { designId, fileName, imageUrl, dateTime, categoryId, isDownloaded, isLatest });
	}

	/** One category's images, or all of them, newest first: image_url, is_downloaded, is_latest, cat_id. */
	public Cursor GetPrempatraImages(int cat, boolean allImages) {
		String columns = "SELECT image_url, is_downloaded, is_latest, cat_id FROM images ";
		if (allImages) {
			// With allImages true, cat is ignored and every image row is returned.
			return mDb.rawQuery(columns + "ORDER BY date_time DESC", null);
		}
		return mDb.rawQuery(columns + "WHERE cat_id = ? ORDER BY date_time DESC", new String[] { String.valueOf(cat) });
	}
}
