/*
 * Stores order-history text per user in order_history through the helper's cached Dao. replace
 * deletes a row with the same user and content, then inserts, so a repeated entry is stored again
 * rather than duplicated. findRecentByUserId returns a user's latest few rows, and removeAll and
 * removeByUserId clear the table or one user's rows.
 */
package com.caldelix.retail.db.dao;

import com.j256.ormlite.dao.Dao;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.OrderHistory;

import java.sql.SQLException;
import java.util.List;

public class OrderHistoryDao {
    private DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
    private Dao<OrderHistory, Integer> dao;

    public OrderHistoryDao() {
        try {
            dao = databaseHelper.getDao(OrderHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean add(OrderHistory orderHistory) {
        try {
            dao.create(orderHistory);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean remove(OrderHistory orderHistory) {
        try {
            dao.delete(orderHistory);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null input returns false before any query. Otherwise the result is that of add, whatever
     * happened to the old row.
     */
    public boolean replace(OrderHistory orderHistory) {
        if (orderHistory == null) {
            return false;
        }

        OrderHistory queried = findByUserIdAndContent(orderHistory.getUserId(), orderHistory.getContent());
        if (queried != null) {
            remove(queried);
        }
        return add(orderHistory);
    }

    /**
     * Loads every row with findAll and then deletes the loaded rows through the Dao.
     */
    public void removeAll() {
        try {
            dao.delete(findAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every history row of this user.
     */
    public boolean removeByUserId(String userId) {
        // True means the raw delete ran, even when the user had no rows. It is false only when the
        // delete throws.
        try {
            dao.executeRaw("delete from order_history where user_id = ?", userId);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<OrderHistory> findAll() {
        List<OrderHistory> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * user_id and order_content must both match. Returns the first match, or null on no match or
     * on failure.
     */
    public OrderHistory findByUserIdAndContent(String userId, String content) {
        try {
            OrderHistory orderHistory = dao.queryBuilder().where().eq("user_id", userId).and().eq("order_content", content).queryForFirst();
            return orderHistory;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns at most 4 rows, highest id first, so a user whose rows have ids 3, 7, 9, 12 and 15
     * gets 15, 12, 9, 7. Returns null on failure.
     */
    public List<OrderHistory> findRecentByUserId(String userId) {
        try {
            List<OrderHistory> orderHistoryList = dao.queryBuilder().orderBy("id", false).limit(4L).where().eq("user_id", userId).query();
            return orderHistoryList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
