/*
 * Writes and queries hotel rows, mostly keyed by productId or user_id, through the helper's cached
 * Dao. The bulk deletes use raw SQL on the hotel table.
 */
package com.caldelix.retail.db.dao;

import com.j256.ormlite.dao.Dao;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.Hotel;

import java.sql.SQLException;
import java.util.List;

/**
 * 酒店 Dao类
 *
 */
public class HotelDao {
    private DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
    private Dao<Hotel, Integer> dao;

    public HotelDao() {
        try {
            dao = databaseHelper.getDao(Hotel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean add(Hotel hotel) {
        try {
            dao.create(hotel);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Deletes every row whose productId equals the argument. True means the statement ran, even if
     * it matched no row.
     */
    public boolean removeByProductId(String productId) {
        try {
            dao.executeRaw("delete from hotel where productId = ?", productId);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the product's rows with the highest id first, or null if the query throws.
     */
    public List<Hotel> findByProductId(String productId){
        try {
             List<Hotel > hotellist= dao.queryBuilder().orderBy("id",false).where().eq("productId",productId).query();
            return hotellist;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same raw delete keyed by user_id, so the table and column names here must stay in
     * step with the Hotel mapping.
     */
    public boolean removeByUserId(String userId) {
        try {
            dao.executeRaw("delete from hotel where user_id = ?", userId);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the updated row count, or 0 when the update throws.
     */
    public int update(Hotel hotel) {
        try {
            return dao.update(hotel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes by primary key. Failures are only printed, and the caller is not told.
     */
    public void removeById(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
