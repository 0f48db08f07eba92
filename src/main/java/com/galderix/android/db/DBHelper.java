/*
 * Keeps one buy-item record in a local SQLite table, and every read and write targets
 * pt_buyitem_id 1. The framework calls onCreate to build the table from createBuyItemTableSQL, and
 * onUpgrade drops and rebuilds it when the version rises, which discards the stored record. Each
 * public method opens the database, does its work and closes it before returning. Until
 * insertBuyItem has stored the row, updateBuyItem changes nothing and getBuyItem returns null.
 */
package com.galderix.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galderix.android.api.IBuyItem;

public class DBHelper extends SQLiteOpenHelper {
    private static String TAG = "[PhotoText-MainActivity]";

    public DBHelper(Context context) {
        // Version 1 of the database file; raising this number makes the framework call onUpgrade
        // on devices that already have the file.
        super(context, "pt_buyitem_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String buyItemSql = createBuyItemTableSQL();
        db.execSQL(buyItemSql);
    }

    /**
     * if DB version update, delete old table and create new Table
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 先删除表 的sql语句
        String dropTableOne = "Drop Table pt_buyitem_table";
        // 当版本信息有变化时 先删掉table 然后执行create新的table
        if (newVersion > oldVersion) {
            // The drop must come first because onCreate issues a plain CREATE TABLE, which fails
            // if the table still exists.
            db.execSQL(dropTableOne);
            // create new Table
            this.onCreate(db);
        }
    }

    /*
    * INSERT
    * */
    public long insertBuyItem(IBuyItem iBuyItem) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pt_buyitem_id", 1);
        contentValues.put("pt_buyitem_type", iBuyItem.getItemType());
        contentValues.put("pt_buyitem_date", iBuyItem.getDate());
        // Returns the new row id, or -1 if the insert failed; the id column has no uniqueness
        // constraint, so calling this twice stores two rows with id 1.
        long rowId = sqLiteDatabase.insert("pt_buyitem_table", null, contentValues);
        sqLiteDatabase.close();
        return rowId;
    }


    /*
    * UPDATE
    * */
    public void updateBuyItem(IBuyItem iBuyItem) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pt_buyitem_type", iBuyItem.getItemType());
        contentValues.put("pt_buyitem_date", iBuyItem.getDate());
        sqLiteDatabase.update("pt_buyitem_table", contentValues, "pt_buyitem_id=?", new String[]{1 + ""});
        sqLiteDatabase.close();
    }

    /*
    * Query
    * */
    public IBuyItem getBuyItem() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cr = sqLiteDatabase.query("pt_buyitem_table", new String[]{
                        "pt_buyitem_id",
                        "pt_buyitem_type",
                        "pt_buyitem_date"
                },
                "pt_buyitem_id=?", new String[]{1 + ""}, null, null, null
        );
        IBuyItem iBuyItem = null;
        // With no row for id 1 the cursor is empty, so moveToFirst is false and the method returns
        // null.
        if (cr.moveToFirst()) {
            iBuyItem = new IBuyItem();
            iBuyItem.setItemType(cr.getString(cr.getColumnIndex("pt_buyitem_type")));
            iBuyItem.setDate(cr.getString(cr.getColumnIndex("pt_buyitem_date")));
        }
        if (cr != null) {
            cr.close();
        }
        sqLiteDatabase.close();
        return iBuyItem;
    }


    private String createBuyItemTableSQL() {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ");
        sql.append("pt_buyitem_table");
        sql.append(" ( ");
        // A plain INTEGER column with no key, so only the fixed value 1 written by the methods
        // above keeps the single-row use.
        sql.append("pt_buyitem_id INTEGER,");
        sql.append("pt_buyitem_type VARCHAR(" + 200 + "),");
        sql.append("pt_buyitem_date VARCHAR(" + 30 + ")");
        sql.append(" ) ");

        Log.v("####SQL ", sql.toString());
        return sql.toString();
    }

}
