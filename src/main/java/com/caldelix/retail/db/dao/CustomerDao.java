/*
 * Keeps customer rows through the helper's cached Dao, with single and batched insert-or-update,
 * lookup by id, delete and a full list. Errors are printed and turned into 0, null, an empty list
 * or nothing.
 */
package com.caldelix.retail.db.dao;

import com.j256.ormlite.dao.Dao;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.db.model.Customer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 管理用户表 <br/>
 * 批量处理时使用callBatchTasks。
 *
 */

public class CustomerDao {
    private DatabaseHelper databaseHelper;
    private Dao<Customer, Integer> dao;

    public CustomerDao() {
        try {
            databaseHelper = DatabaseHelper.getInstance();
            dao = databaseHelper.getDao(Customer.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows deleted, and 0 when the delete throws, so 0 alone does not tell a
     * missing row from a failure.
     */
    public int delete(Customer customer) {
        try {
            int result = dao.delete(customer);
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only the id of the passed customer is used. The first row with that id is returned, or null
     * when there is none.
     */
    public Customer findById(Customer customer) {
        try {
            List<Customer> customers = dao.queryForEq("id", customer.getId());
            Customer customer1 = customers.isEmpty() ? null : customers.get(0);
            return customer1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void save(Customer customer) {
        try {
            dao.createOrUpdate(customer);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop is handed to callBatchTasks so all the writes run as one batch rather than
     * committing one by one. An exception from any customer ends the loop and is printed.
     */
    public void saveAll(final List<Customer> customers){
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Customer customer : customers){
                    dao.createOrUpdate(customer);
                }
                return null;
            }
        };
        try {
            dao.callBatchTasks(callable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On failure the empty list created here is returned, so this method gives no null, unlike the
     * other find methods.
     */
    public List<Customer> findAll(){
        List<Customer> customerList = new ArrayList<>();
        try {
            //降序排列
            customerList = dao.queryBuilder().orderBy("id",false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return customerList;
    }

}
