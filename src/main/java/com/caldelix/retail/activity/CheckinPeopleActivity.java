/*
 * Lets the user pick check-in guests from a locally stored customer list and add new guests by
 * name. initData reads the type and roomCount from the Intent and loads customers from
 * CustomerDao, asking the server for the list only when the local store is empty; replies come
 * back to result, which saves them and refreshes the adapter. The current selection is shared
 * through the static MapVo entry "selectCustomer". It is written when the screen opens with a
 * single room and no stored selection, and again on 完成, and it is removed when the user leaves by
 * back or by the navigation icon. roomCount decides between single and multiple choice and caps
 * how many guests stay checked.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.CustomerListItemAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.CustomerDao;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.Required;
import com.caldelix.retail.verification.annotation.TextRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckinPeopleActivity extends CommonActivity implements Validator
        .ValidationListener, View.OnClickListener {


    /**
     * Replaced from the DAO or the server reply; each new list is handed to the adapter through
     * setCustomers.
     */
    private List<Customer> customers;
    private CustomerListItemAdapter customerAdapter;
    /**
     * 客人信息列表
     */
    private ListView peopleListView;
    /**
     * 入住人姓名
     */
    @Required(order = 1, message = "请输入入住人信息")
    @TextRule(order = 2, minLength = 2, maxLength = 50, message = "请输入正确的入住人信息")
    private EditText nameEditText;
    /**
     * 添加按钮
     */
    private Button addButton;
    private TextView text;
    private CustomerDao customerDao;
    /**
     * 1 gives single choice with the first guest preselected; larger values give multiple choice
     * capped at this count.
     */
    private int roomCount = 1;
    Validator validator;
    /**
     * Request code checked in onActivityResult, which reloads the list from the DAO on RESULT_OK.
     */
    public static int REQUEST_UPDATA_CUMTOMER = 102;

    /**
     * Value 2 changes the title background, and the value is also passed to the adapter.
     */
    int checkinType = 0;//入住类型


    @Override
    public int getLayoutId() {
        return R.layout.activity_checkin_people;
    }

    public void initView() {
        peopleListView = (ListView) findViewById(R.id.lv_peoples);
        nameEditText = (EditText) findViewById(R.id.ed_customer_name);
        addButton = (Button) findViewById(R.id.btn_add);
        text = (TextView) findViewById(R.id.tv_customer);
        addButton.setOnClickListener(this);
        // btn_right comes from the base activity and acts as the 完成 button.
        btn_right.setOnClickListener(this);
    }

    @Override
    public void initViewHandle() {
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded from the DAO, and the returned position is passed to the adapter;
        // it is -1 when the result carries none.
        if (requestCode == REQUEST_UPDATA_CUMTOMER && resultCode == RESULT_OK) {
            customers = customerDao.findAll();
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                customerAdapter.onPositionSelected(position);
            }
            customerAdapter.setCustomers(customers);
            // 完成 is enabled only while the adapter has at least one customer.
            if (customerAdapter.getCount() > 0) {
                btn_right.setEnabled(true);
            } else {
                btn_right.setEnabled(false);
            }
        }
    }

    private void requestCustomerList() {
        showProDialo();
        // The list request sends an empty JSON object; its reply is handled under key 401.
        JsonObject member = new JsonObject();
        MyApplication.instance.http.create(this).customerArray(
                member.toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the stored selection on back means the next opening starts without restoring
        // old choices.
        MapVo.remove("selectCustomer");
    }

    private void initData() {
        checkinType = getIntent().getIntExtra("type", 0);
        if (checkinType == 2) {//类型为2时更换标题背景色
            setTitleBg(R.color.v_title_bg);
        }
        // 完成 is disabled until the customer list is known.
        btn_right.setEnabled(false);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("完成");
        int position = getIntent().getIntExtra("position", -1);
        roomCount = getIntent().getIntExtra("roomCount", 1);
        customers = new ArrayList<>();
        customerDao = new CustomerDao();
        customers = customerDao.findAll();
        // The server is queried only when the local store is empty; otherwise the stored customers
        // are used directly.
        if (customers == null || customers.size() == 0) {
            btn_right.setEnabled(false);
            requestCustomerList();
        } else {
            btn_right.setEnabled(true);
        }
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon clears the selection the same way the back key does.
                MapVo.remove("selectCustomer");
                finish();
            }
        });
        setupListView();

        /**
         * 判断入住人输入框是否为空，设置添加按钮状态
         */
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The add button is hidden while the name field is empty.
                if (s.length() == 0) {
                    addButton.setVisibility(View.INVISIBLE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void setupListView() {

        // The adapter receives the list view, the customers, the check-in type and the room count
        // before it is attached.
        customerAdapter = new CustomerListItemAdapter(peopleListView, customers, checkinType);
        customerAdapter.setRoomCount(roomCount);
        customerAdapter.setCustomers(customers);
        customerAdapter.setOnDataChangeListener(new CustomerListItemAdapter.OnDataChangeListener() {
            @Override
            public void onDataChanged(List list) {
                if (list != null && list.size() > 0) {
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }
            }
        });
        // Single choice for one room, multiple choice otherwise.
        if (roomCount == 1) {
            peopleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            peopleListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        peopleListView.setAdapter(customerAdapter);
        // With one room and no stored selection, the first guest is checked and the selection is
        // stored at once; in all other cases any stored selection is restored.
        if (customers.size() > 0 && roomCount == 1 && MapVo.get("selectCustomer") == null) {  //如果是单间，默认选择第一个用户
            peopleListView.setItemChecked(0, true);
            customerAdapter.notifyDataSetChanged();
            MapVo.put("selectCustomer", customerAdapter.getCheckedItems());
        } else {
            restoreSelection();
        }

        peopleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple choice, once the checked count reaches roomCount and the tapped item
                // is checked, the position reported by getCheckedPosition is unchecked to keep the
                // count at the limit.
                customerAdapter.notifyDataSetChanged();
                if (roomCount > 1 && customerAdapter.getCheckedCount() >= roomCount) {
                    //选中的item个数达到房间数
                    if (peopleListView.isItemChecked(position)) {
                        peopleListView.setItemChecked(customerAdapter.getCheckedPosition(), false);
                        customerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void restoreSelection() {
        // Keys of the stored map are list positions as strings, and each one is re-checked; a key
        // that is not numeric would throw when parsed.
        HashMap map = (HashMap) MapVo.get("selectCustomer");
        if (map == null) return;
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            peopleListView.setItemChecked(Integer.valueOf((String) entry.getKey()), true);
        }
        customerAdapter.notifyDataSetChanged();
    }

    @InHttp({402, 401})
    private void result(ResponseEntity r) {
        dismissProDialog();
        // Status 1 returns early, leaving the button state unchanged.
        if (r.getStatus() == 1) {
            return;
        } else {
            HashMap responseMap = (HashMap) Handler_Json.jsonToMap(r.getContent());
            // A non-empty errCode shows errMessage and stops before any list update.
            if (responseMap.get("errCode") != null && !"".equals(responseMap.get("errCode"))) {
                Toast.makeText(this, "" + responseMap.get("errMessage"), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (r.getKey()) {
                case 401://下载入住人数据
                    Gson gson = new Gson();
                    // Only the "list" field of the content is parsed; appending to an empty string
                    // turns a missing value into the text "null".
                    String r_data = "" + Handler_Json.getValue("list", r.getContent());
                    customers = gson.fromJson(r_data, new
                            TypeToken<List<Customer>>() {
                            }.getType());
                    // Saving the downloaded list lets the next opening use the local store instead
                    // of the server.
                    customerDao.saveAll(customers);
                    customerAdapter.setCustomers(customers);
                    break;
                case 402://添加入住人信息成功
                    Gson g = new Gson();
                    Customer c = g.fromJson(r.getContent(), Customer.class);
                    // The new guest is flagged, saved, and the list reloaded from the DAO;
                    // position 0 is then selected and the input cleared.
                    c.setFlag(true);
                    customerDao.save(c);
                    customers = customerDao.findAll();
                    customerAdapter.setCustomers(customers);
                    customerAdapter.onPositionSelected(0);
                    nameEditText.setText("");
                    break;

            }
        }
        // Refreshes 完成 after any handled reply, enabling it only when customers exist.
        if (customerAdapter.getCount() > 0) {
            btn_right.setEnabled(true);
        } else {
            btn_right.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // The result Intent is empty, and the chosen guests travel through MapVo instead.
                setResult(RESULT_OK, new Intent());
                MapVo.put("selectCustomer", customerAdapter.getCheckedItems());
                finish();
                break;
            case R.id.btn_add:
                //添加入住人
                validator = new Validator(this);
                validator.setValidationListener(this);
                validator.validate();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void submitCustomer() {
        // Sends only the typed name, with sex "0" and an empty phone; the reply arrives in result
        // under key 402.
        showProDialo();
        JsonObject customer = new JsonObject();
        customer.addProperty("name", nameEditText.getText() + "");
        customer.addProperty("sex", "0");
        customer.addProperty("phone", "");
        MyApplication.instance.http.create(this).addCustomer(
                customer.toString());
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Shows the failed rule's message, so an empty name and a name of the wrong length each
        // get their own text.
        ToastUtil.show(this, failedRule.getFailureMessage());
    }

    @Override
    public void onValidationSucceeded() {
        submitCustomer();
    }
}
