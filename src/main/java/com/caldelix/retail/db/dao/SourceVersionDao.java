/*
 * Inserts a list of SourceVersion rows through the helper's cached Dao. DatabaseHelper uses it to
 * seed that table.
 */
package com.caldelix.retail.db.dao;

import com.j256.ormlite.dao.Dao;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.SourceVersion;

import java.sql.SQLException;
import java.util.List;

public class SourceVersionDao {
    private DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
    private Dao<SourceVersion, Integer> dao;

    public SourceVersionDao() {
        try {
            dao = databaseHelper.getDao(SourceVersion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the whole list to one create call. Returns true when the call returns and false when
     * it throws.
     */
    public boolean addAll(List<SourceVersion> list) {
        try {
            dao.create(list);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
