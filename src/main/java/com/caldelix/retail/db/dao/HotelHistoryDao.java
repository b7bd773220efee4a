/*
 * On construction, asks the shared helper for the HotelHistory Dao, which builds it and caches it
 * in the helper's map. The Dao itself is not kept here.
 */
package com.caldelix.retail.db.dao;

import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.HotelHistory;

import java.sql.SQLException;

/**
 * 酒店搜索历史 Dao类
 *
 */
public class HotelHistoryDao {
    private DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

    public  HotelHistoryDao() {
        try {
            databaseHelper.getDao(HotelHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
