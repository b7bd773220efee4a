/*
 * ORMLite entity for order_history, storing one content string per row tagged with a user id under
 * a generated long key. Callers set content and userId before create and read them back after a
 * query.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "order_history")
public class OrderHistory {
    /**
     * Assigned by ORMLite on insert; this class has no getter for it.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "order_content")
    private String content;
    @DatabaseField(columnName = "user_id")
    private String userId;

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
