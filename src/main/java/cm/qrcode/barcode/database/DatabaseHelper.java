/*
 * Keeps a history of QR and barcode entries in one SQLite table, with methods to add, delete and
 * read rows. SQLiteOpenHelper runs onCreate the first time a database is opened, and runs
 * onUpgrade when the version number passed to the constructor goes up. addData first checks for a
 * matching row and only inserts when none exists. getListContents returns an open cursor over
 * every row.
 */
package cm.qrcode.barcode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "qrhistory.db";
    public static final String TABLE_NAME = "myhistory";
    public static final String COL1 = "ID";
    public static final String COL2 = "ITEM1";
    public static final String COL3 = "ICON";
    public static final String COL4 = "ITEM2";
    public static final String COL5 = "ITEM3";

    public DatabaseHelper(Context context) {
        // The version is fixed at 1. Raising it makes the framework call onUpgrade, which drops
        // the table and all stored history.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID auto-increments, so each row has a unique key that deleteRecord can target. ITEM3 is
        // the only INTEGER column and takes the int passed to addData.
        String createTable = "CREATE TABLE " + TABLE_NAME + " (" + COL1 +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL2 + " TEXT," + COL3 + " TEXT," + COL4 + " TEXT," + COL5 + " INTEGER)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt, so every stored row is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addData(String text, String icon,String content, int barcode) {
        // getWritableDatabase opens or creates the database file, and onCreate runs first if the
        // table does not exist yet.
        SQLiteDatabase db = this.getWritableDatabase();
        // A row whose ITEM1 and ITEM2 equal text and content counts as a duplicate: nothing is
        // inserted and true is returned.
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME+ " WHERE " + COL2 + "=?" + " AND " + COL4 + "=?",
                new String[]{String.valueOf(text), String.valueOf(content)});
        // moveToFirst returns true only if the query matched at least one row.
        if(res.moveToFirst()){
          res.close();
          return true;
        }
        else {
            res.close();
            // Columns are named apart from the parameters: text goes to ITEM1, content to ITEM2,
            // barcode to ITEM3.
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL2, text);
            contentValues.put(COL3, icon);
            contentValues.put(COL4, content);
            contentValues.put(COL5, barcode);

            long result = db.insert(TABLE_NAME, null, contentValues);
            //if data is inserted incorrectly it will return -1
            return result != -1;
        }
    }

    public void deleteAllData(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row is removed. With AUTOINCREMENT, SQLite keeps its sequence counter, so later
        // inserts do not reuse old IDs.
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }
    public void deleteRecord(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // id is an int, so it is written into the SQL as a plain number. If no row has that ID,
        // nothing changes.
        db.execSQL("DELETE FROM " + TABLE_NAME+ " WHERE " + COL1+ "="+ id);
    }

    public Cursor getListContents(){
        SQLiteDatabase db = this.getWritableDatabase();
        // The cursor is returned still open, and the caller must close it. The query has no ORDER
        // BY, so row order is not guaranteed.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }
}
