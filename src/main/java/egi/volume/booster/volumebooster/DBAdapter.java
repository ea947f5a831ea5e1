/*
 * Stores named presets of ten integer values each in a SQLite table and inserts, reads, updates
 * and deletes them by row id. DatabaseHelper creates the table on first use and, when
 * DATABASE_VERSION rises, drops and recreates it, losing every row. Callers must call open before
 * any other method, since each one goes through the db field that open fills, and close when done;
 * the cursors from the two query methods belong to the caller.
 */
package egi.volume.booster.volumebooster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter 
{
	private static final String KEY_ROWID = "_id";
    private static final String KEY_b1 = "b1";
    private static final String KEY_b2 = "b2";
    private static final String KEY_b3 = "b3";
    private static final String KEY_b4 = "b4";
    private static final String KEY_b5 = "b5";
    private static final String KEY_b6 = "b6";
    private static final String KEY_b7 = "b7";
    private static final String KEY_b8 = "b8";
    private static final String KEY_b9 = "b9";
    private static final String KEY_b10 = "b10";
    private static final String KEY_NAME = "name";

    
    static final String TAG = "DBAdapter";

    static final String DATABASE_NAME = "MyDB";
    static final String DATABASE_TABLE = "presets";
    /**
     * Raising this makes onUpgrade run on existing installs, which drops the presets table and
     * every saved preset.
     */
    static final int DATABASE_VERSION = 1;

    /**
     * SQLite treats identifiers case-insensitively, so the upper-case PRESETS, _ID and NAME here
     * are the same table and columns as the lower-case names used by the queries and by onUpgrade.
     */
    static final String DATABASE_CREATE =
            "CREATE TABLE PRESETS(_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            		"b1 INTEGER NOT NULL," +
            		"b2 INTEGER NOT NULL," +
            		"b3 INTEGER NOT NULL," +
            		"b4 INTEGER NOT NULL," +
            		"b5 INTEGER NOT NULL," +
            		"b6 INTEGER NOT NULL," +
            		"b7 INTEGER NOT NULL," +
            		"b8 INTEGER NOT NULL," +
            		"b9 INTEGER NOT NULL," +
            		"b10 INTEGER NOT NULL," +
            		" NAME TEXT NOT NULL);";
    
    private DatabaseHelper DBHelper;
    SQLiteDatabase db;
    Context context;

    public DBAdapter(Context ctx) 
    {
        DBHelper = new DatabaseHelper(ctx);
        context = ctx;
    }
        
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db)
        {
        	// The exception is printed and not rethrown, so SQLiteOpenHelper still finishes
        	// creating the database file.
        	try {
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {

				e.printStackTrace();
			}
        }

		@Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, 
        int newVersion) {
           
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");
            // Dropped before onCreate so CREATE TABLE does not meet an existing table; no rows are
            // carried over.
            db.execSQL("DROP TABLE IF EXISTS presets");
            onCreate(db);
        }
    }    
    
    public DBAdapter open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {
        // Closes the helper's database; the db field still references it, so call open again
        // before further use.
        DBHelper.close();
    }

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public long insertPreset(String name,int b1,int b2,int b3,int b4,int b5,int b6,int b7,int b8,int b9,int b10) 
    {
        // Each b column is NOT NULL and ints cannot be null, so only a null name makes the row
        // invalid, which SQLiteDatabase.insert reports as -1.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
       
        
        initialValues.put(KEY_b1, b1);
        initialValues.put(KEY_b2, b2);
        initialValues.put(KEY_b3, b3);
        initialValues.put(KEY_b4, b4);
        initialValues.put(KEY_b5, b5);
        initialValues.put(KEY_b6, b6);
        initialValues.put(KEY_b7, b7);
        initialValues.put(KEY_b8, b8);
        initialValues.put(KEY_b9, b9);
        initialValues.put(KEY_b10, b10);
        

        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean deletePreset(long rowId) 
    {
        
        // rowId is a long, so concatenating it yields only digits; since _id is the primary key at
        // most one row matches, and an unknown id gives false.
        return db.delete(DATABASE_TABLE, KEY_ROWID + 
        		"=" + rowId, null) > 0;
    }


    public Cursor getAllPresets() 
    {
        // No filter or ordering; column indexes follow this array, so 0 is _id, 1 to 10 are b1 to
        // b10 and 11 is name, e.g. getInt(3) reads b3.
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID, 
        		KEY_b1, 
        		KEY_b2,
        		KEY_b3,
        		KEY_b4,
        		KEY_b5,
        		KEY_b6, 
        		KEY_b7,
        		KEY_b8,
        		KEY_b9,
        		KEY_b10,
                KEY_NAME
                }, 
                null, 
                null, 
                null, 
                null, 
                null);
    }

    public Cursor getPreset(long rowId) throws SQLException 
    {
        // The distinct flag merges nothing here because _id is unique, so the cursor holds zero or
        // one row.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE, new String[] {
                		KEY_ROWID, 
                		KEY_b1,
                		KEY_b2,
                		KEY_b3,
                		KEY_b4,
                		KEY_b5,
                		KEY_b6,
                		KEY_b7,
                		KEY_b8,
                		KEY_b9,
                		KEY_b10,
                		KEY_NAME
                		}, 
                		
                		KEY_ROWID + "=" + rowId, 
                		null,
                        null, 
                        null, 
                        null, 
                        null);
        if (mCursor != null) {
            // For an unknown id moveToFirst returns false and the cursor is empty, so callers
            // should check getCount before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Overwrites all ten values and the name. Returns false if no row has this id.
     */
    public boolean updatePreset(long rowId, String name,int b1,int b2,int b3,int b4,
                                 int b5,int b6,int b7,int b8,int b9,int b10)
    {
        ContentValues args = new ContentValues();
               
        args.put(KEY_b1, b1);
        args.put(KEY_b2, b2);
        args.put(KEY_b3, b3);
        
        args.put(KEY_b4, b4);
        args.put(KEY_b5, b5);
        args.put(KEY_b6, b6);
        
        args.put(KEY_b7, b7);
        args.put(KEY_b8, b8);
        args.put(KEY_b9, b9);
        args.put(KEY_b10, b10);
     
        args.put(KEY_NAME, name);
        
        // True only when a row with this id existed and was rewritten.
        return db.update(DATABASE_TABLE, args, 
                         KEY_ROWID + "=" + rowId, null) > 0;
    }
}
