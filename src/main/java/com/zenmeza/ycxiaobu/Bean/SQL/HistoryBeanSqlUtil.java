/*
 * Stores recognition records in one SQLite table keyed by historyID, so saving an ID that exists
 * overwrites its row instead of adding one. Every read goes through query, which turns rows into
 * HistoryBean objects sorted by the time text; every write goes through add, either directly or
 * via addImg, which stamps the current time. One shared helper comes from getInstance and follows
 * MyApp's current context.
 */
package com.zenmeza.ycxiaobu.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmeza.ycxiaobu.AD.MyApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 识别记录表的增删查，一张 SQLite 表，以 historyID 为主键。
 */
public class HistoryBeanSqlUtil extends SQLiteOpenHelper {

    private static final String TABLE = "history";
    private static HistoryBeanSqlUtil ourInstance;
    private final Context mContext;

    public static synchronized HistoryBeanSqlUtil getInstance() {
        // 以当前应用为准：应用重建后（如测试中）不再沿用旧应用的数据库
        if (ourInstance == null || ourInstance.mContext != MyApp.getContext()) {
            ourInstance = new HistoryBeanSqlUtil(MyApp.getContext());
        }
        return ourInstance;
    }

    private HistoryBeanSqlUtil(Context context) {
        // Database file history.db at schema version 1; onCreate builds the table the first time
        // the file is opened.
        super(context, "history.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (historyID TEXT PRIMARY KEY, type TEXT, ocrResult TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<HistoryBean> searchAll() {
        return query(null, null);
    }

    public HistoryBean searchByID(String id) {
        if (id == null) {
            return null;
        }
        List<HistoryBean> list = query("historyID = ?", new String[]{id});
        // historyID is the primary key, so at most one row can match.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 新增一条记录，时间为当前时间
     */
    public void addImg(String id, String type, String ocrResult) {
        // A fixed-width, zero-padded format makes text order equal time order, e.g. hour 09 sorts
        // before hour 10 because both have two digits, which the ORDER BY time in query relies on.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        add(new HistoryBean(id, type, ocrResult, time));
    }

    /**
     * 按ID插入或替换
     */
    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("historyID", bean.getHistoryID());
        values.put("type", bean.getType());
        values.put("ocrResult", bean.getOcrResult());
        values.put("time", bean.getTime());
        // CONFLICT_REPLACE removes the row with the same historyID and inserts the new one, so
        // type and time are replaced along with the text.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delByID(String id) {
        getWritableDatabase().delete(TABLE, "historyID = ?", new String[]{id});
    }

    public void delAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<HistoryBean> query(String selection, String[] args) {
        List<HistoryBean> list = new ArrayList<>();
        // Null columns selects all four in table order, which the index-based reads below depend
        // on; rows come back ascending by time.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "time");
        while (cursor.moveToNext()) {
            list.add(new HistoryBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }
}
