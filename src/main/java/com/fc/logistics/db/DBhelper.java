/*
 * SQLiteOpenHelper calls onCreate only when region.db does not exist yet, and it builds the region
 * table and fills it from the raw file inside a transaction. getProvince, getCity and getDistrict
 * all run the same pcode lookup in getArea and differ only in the argument. That lookup returns
 * every row whose parent code matches the argument.
 */
package com.fc.logistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fc.logistics.R;
import com.fc.logistics.moder.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 地区数据库：region 表 (code, name, pcode)，首次打开时由 res/raw/region.txt 填充。
 * Each line of the file is "code,name,pcode"; provinces have pcode "0".
 */
public class DBhelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "region.db";
    private static final int DB_VERSION = 1;
    private Context context;

    public DBhelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE region (code TEXT PRIMARY KEY, name TEXT, pcode TEXT)");
        db.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.region), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and split on commas, and only lines with exactly three values
                // are inserted. For example, "12,X,0" gives three values, while "12,X," gives two
                // because split drops trailing empty strings, so that line is skipped. A name
                // containing a comma is skipped the same way.
                String[] values = line.trim().split(",");
                if (values.length == 3) {
                    // code is the primary key, so a duplicate code in the file throws
                    // SQLException, which the catch below does not handle.
                    db.execSQL("INSERT INTO region (code, name, pcode) VALUES (?, ?, ?)", values);
                }
            }
            reader.close();
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //省
    public ArrayList<Area> getProvince() {
        return getArea("0");
    }

    //市
    public ArrayList<Area> getCity(String pcode) {
        return getArea(pcode);
    }

    //区县
    public ArrayList<Area> getDistrict(String pcode) {
        return getArea(pcode);
    }

    private ArrayList<Area> getArea(String pcode) {
        ArrayList<Area> list = new ArrayList<>();
        // code is TEXT, so ORDER BY compares strings: "10" sorts before "9".
        Cursor cursor = getReadableDatabase().rawQuery("SELECT code, name, pcode FROM region WHERE pcode = ? ORDER BY code", new String[]{pcode});
        while (cursor.moveToNext()) {
            Area area = new Area();
            area.setCode(cursor.getString(0));
            area.setName(cursor.getString(1));
            area.setPcode(cursor.getString(2));
            list.add(area);
        }
        cursor.close();
        return list;
    }
}
