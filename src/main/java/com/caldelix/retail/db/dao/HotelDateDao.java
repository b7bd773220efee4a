/*
 * Inserts HotelDate rows through the helper's cached Dao, with add as its only operation.
 */
package com.caldelix.retail.db.dao;

import com.j256.ormlite.dao.Dao;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.HotelDate;

import java.sql.SQLException;

/**
 * 酒店入离日期 Dao类
 */
public class HotelDateDao {
    private DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
    private Dao<HotelDate, Integer> dao;

    public  HotelDateDao() {
        try {
            dao = databaseHelper.getDao(HotelDate.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the insert succeeds. A SQLException is printed and turned into false.
     */
    public boolean add(HotelDate hotelDate) {
        try {
            dao.create(hotelDate);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }


}
