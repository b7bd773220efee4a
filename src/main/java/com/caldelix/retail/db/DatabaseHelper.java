/*
 * Opens the app's SQLite database through OrmLite as one shared helper, creates its tables and
 * steps older schemas up to DB_VERSION. Each DAO in this package gets the helper from getInstance
 * and asks getDao for its typed Dao, which the helper caches in daoMap. onCreate builds a new file
 * and onUpgrade brings an older one forward. Both print a SQLException and return normally rather
 * than throwing it, so any steps after the failing one are skipped.
 */
package com.caldelix.retail.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.db.dao.SourceVersionDao;
import com.caldelix.retail.db.model.AllHotelSeek;
import com.caldelix.retail.db.model.CityHistory;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.db.model.HistoryModel;
import com.caldelix.retail.db.model.Hotel;
import com.caldelix.retail.db.model.HotelAroundPicModel;
import com.caldelix.retail.db.model.HotelDate;
import com.caldelix.retail.db.model.HotelHistory;
import com.caldelix.retail.db.model.HotelModel;
import com.caldelix.retail.db.model.OrderHistory;
import com.caldelix.retail.db.model.SourceVersion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理数据库helper，用来创建数据库连接和账户表
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The platform calls onCreate when the file is new and onUpgrade when the stored version is
     * below DB_VERSION, so a schema change needs this number raised together with a matching step
     * in onUpgrade.
     */
    private static final String DB_NAME = "mangrovetree.db";
    private static final int DB_VERSION = 4;

    //数据库helper对象
    private static DatabaseHelper instance;


    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The method is synchronized, so only one helper is built even when several threads make the
     * first call at the same time.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(MyApplication.getApplication());
                }
            }
        }
        return instance;
    }


    /**
     * Seeds two SourceVersion rows, both not complete, through SourceVersionDao, which reaches the
     * database through getInstance and getDao. It is called only right after that table is
     * created, in onCreate or in the version-2 upgrade step.
     */
    private void insertDefaultSourceVersions() {
        List<SourceVersion> list = new ArrayList<SourceVersion>();

        SourceVersion sourceVersion1 = new SourceVersion();
        sourceVersion1.setHotelCode("2");
        sourceVersion1.setHotelName("示例场所一");
        sourceVersion1.setVersion("");
        sourceVersion1.setComplete(false);
        list.add(sourceVersion1);

        SourceVersion sourceVersion2 = new SourceVersion();
        sourceVersion2.setHotelCode("4");
        sourceVersion2.setHotelName("示例场所二");
        sourceVersion2.setVersion("");
        sourceVersion2.setComplete(false);
        list.add(sourceVersion2);

        new SourceVersionDao().addAll(list);
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoMap.keySet()) {
            Dao dao = daoMap.get(key);
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoMap.put(className, dao);
        }
        return dao;
    }

    private Map<String, Dao> daoMap = new HashMap<String, Dao>();

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Customer.class);

            TableUtils.createTable(connectionSource, HotelModel.class);
            TableUtils.createTable(connectionSource, HistoryModel.class);
            TableUtils.createTable(connectionSource, HotelAroundPicModel.class);
            TableUtils.createTable(connectionSource, HotelHistory.class);
            TableUtils.createTable(connectionSource, AllHotelSeek.class);
            TableUtils.createTable(connectionSource, OrderHistory.class);

            TableUtils.createTable(connectionSource, HotelDate.class);
            TableUtils.createTable(connectionSource, Hotel.class);

            TableUtils.createTable(connectionSource, SourceVersion.class);
            TableUtils.createTable(connectionSource, CityHistory.class);

            insertDefaultSourceVersions();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            if (oldVersion < 2) {
                TableUtils.createTable(connectionSource, SourceVersion.class);
                insertDefaultSourceVersions();
            }
            if (oldVersion < 3) {
                TableUtils.createTable(connectionSource, HotelDate.class);
                TableUtils.createTable(connectionSource, Hotel.class);
            }
            if (oldVersion < 4) {
                TableUtils.createTable(connectionSource, AllHotelSeek.class);
                TableUtils.createTable(connectionSource, CityHistory.class);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
