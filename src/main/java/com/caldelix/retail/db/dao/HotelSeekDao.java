/*
 * Keeps per-user hotel search entries in all_hotel_seek through the helper's cached Dao. Reads
 * filter by user_id. replace deletes an entry with the same user, name and search type before
 * inserting, which keeps one row per combination while inserts go through it. countByUserId and
 * removeFirstByUserId let a caller count a user's entries and drop one.
 */
package com.caldelix.retail.db.dao;

import com.j256.ormlite.dao.Dao;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.AllHotelSeek;

import java.sql.SQLException;
import java.util.List;

public class HotelSeekDao {
    private DatabaseHelper databaseHelper;
    private Dao<AllHotelSeek, Integer> dao;

    public HotelSeekDao() {
        try {
            databaseHelper = DatabaseHelper.getInstance();
            dao = databaseHelper.getDao(AllHotelSeek.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean add(AllHotelSeek allHotelSeek) {
        try {
            dao.create(allHotelSeek);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean remove(AllHotelSeek allHotelSeek) {
        try {
            dao.delete(allHotelSeek);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns rows with the highest id first, or null rather than an empty list when the query
     * fails.
     */
    public List<AllHotelSeek> findByUserId(String userId) {
        List<AllHotelSeek> allHotelSeekList = null;
        try {
            allHotelSeekList = dao.queryBuilder().orderBy("id", false).where().eq("user_id", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return allHotelSeekList;
    }

    /**
     * Counts in the database without loading rows. A failed count also comes back as 0.
     */
    public long countByUserId(String userId) {
        long count = 0;
        try {
            count = dao.queryBuilder().where().eq("user_id", userId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public boolean removeByUserId(String userId) {
        try {
            dao.executeRaw("delete from all_hotel_seek where user_id = ?", userId);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The query has no ordering, so the row removed is whichever one SQLite returns first for that
     * user. Nothing happens when the user has no rows or the lookup fails.
     */
    public void removeFirstByUserId(String userId) {
        AllHotelSeek allHotelSeek = null;
        try {
            allHotelSeek = dao.queryBuilder().where().eq("user_id", userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (allHotelSeek != null) {
            remove(allHotelSeek);
        }
    }

    /**
     * The result is that of the insert only: a failed removal of the old row is ignored, so false
     * means the new row was not added. Null input returns false before any query.
     */
    public boolean replace(AllHotelSeek allHotelSeek) {
        if (allHotelSeek == null) {
            return false;
        }

        AllHotelSeek queried = findByUserIdNameAndType(allHotelSeek.getUserId(), allHotelSeek.getSeekName(),
                allHotelSeek.getSearchType());
        if (queried != null) {
            remove(queried);
        }
        return add(allHotelSeek);
    }


    /**
     * user_id, seek_name and search_Type must all match. Returns the first hit, or null.
     */
    public AllHotelSeek findByUserIdNameAndType(String userId, String name, String type) {
        try {
            AllHotelSeek allHotelSeek = dao.queryBuilder().where().eq("user_id", userId).and().eq("seek_name", name).and().eq("search_Type", type).queryForFirst();
            return allHotelSeek;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
