/*
 * Stores and reads city search history through the helper's cached Dao. Each method prints a
 * SQLException and reports failure through its return value instead of throwing.
 */
package com.caldelix.retail.db.dao;

import com.j256.ormlite.dao.Dao;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.CityHistory;

import java.sql.SQLException;
import java.util.List;

/**
 * 城市搜索Dao类
 */
public class CityHistoryDao {
    private DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
    private Dao<CityHistory, Integer> dao;

    public CityHistoryDao() {
        try {
            dao = databaseHelper.getDao(CityHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the insert succeeds and false when it throws. remove and update follow the
     * same rule and do not check how many rows changed.
     */
    public boolean add(CityHistory cityHistory) {
        try {
            dao.create(cityHistory);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean remove(CityHistory cityHistory) {
        try {
            dao.delete(cityHistory);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean update(CityHistory cityHistory) {
        try {
            dao.update(cityHistory);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives null rather than an empty list when the query fails.
     */
    public List<CityHistory> findAll() {
        List<CityHistory> cityHistoryList = null;
        try {
            //降序排列
            cityHistoryList = dao.queryBuilder().orderBy("update_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cityHistoryList;
    }

    /**
     * Both city_id and city_name must match. Returns the first such row, or null when none matches
     * or the query fails.
     */
    public CityHistory findByCityIdAndName(String cityId,String cityName){
        try {
            CityHistory cityHistory = dao.queryBuilder().where().eq("city_id",cityId).and().eq("city_name",cityName).queryForFirst();
            return cityHistory;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
