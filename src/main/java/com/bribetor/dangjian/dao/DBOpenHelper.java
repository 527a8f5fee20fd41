/*
 * Creates and versions a local SQLite database holding one user_contact table of name and mobile
 * rows.
 */
package com.bribetor.dangjian.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库，保存通讯录联系人(姓名name、手机号mobile)
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DBOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, mobile TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored contacts are lost
        // on upgrade.
        db.execSQL("DROP TABLE IF EXISTS user_contact");
        onCreate(db);
    }
}
