/*
 * Lets the user rename or delete one checked-in person. initViews parses a Customer from the
 * "json" intent extra with Gson and shows its name. The submit button runs a Validator over the
 * @Required name field; if it passes, modifyCustomer sends the id, the edited name and the
 * unchanged sex and phone. The always-visible menu item 0 asks for confirmation and then calls
 * deleteCustomer. Server replies arrive in result: key 403 removes the local record and finishes,
 * and key 404 saves the new name locally and returns the caller's position.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.CustomerDao;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.Required;
import com.caldelix.retail.view.ClearEditText;

public class CheckinPeopleEditActivity extends CommonActivity implements Validator.ValidationListener {
    /**
     * The Validator built in click checks this field, and onValidationFailed shows this message in
     * a toast when the check fails.
     */
    @Required(order = 1, message = "请输入入住人信息")
    private ClearEditText nameEditText;
    private Button submitButton;
    /**
     * The Customer created in initViews is replaced by the one parsed from the intent, and its id,
     * sex and phone are resent unchanged on save.
     */
    Customer customer;
    /**
     * Read from the "position" extra, with -1 when the extra is absent, and handed back unchanged
     * after a successful edit.
     */
    int position;
    CustomerDao customerDao;
    Validator validator;
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_checkin_people;
    }
    private void initViews() {
        LinearLayout checkLinearLayout=findViewById(R.id.linearLayout4);
        nameEditText = findViewById(R.id.ed_customer_name);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v);
            }
        });
        // A type extra of 2 switches the title and button colours; any other value, including a
        // missing extra (read as 0), keeps the layout's own look.
        if (getIntent().getIntExtra("type", 0) == 2) {
            setTitleBg(R.color.v_title_bg);
            submitButton.setBackgroundResource(R.drawable.setbtn_bg_y);
        }
        customerDao = new CustomerDao();
        customer = new Customer();
        String jsonStr=getIntent().getStringExtra("json");
         position=getIntent().getIntExtra("position",-1);
        Gson gson=new Gson();
        // The Customer made just above is discarded here, so the "json" extra must carry a
        // serialized Customer.
        customer=gson.fromJson(jsonStr,Customer.class);
        nameEditText.setText(customer.getName());
    }

    private void modifyCustomer(){
        showProDialo();
        JsonObject object = new JsonObject();
        // The id is sent as a string through "" concatenation, and sex and phone come from the
        // parsed customer, so only the name can change.
        object.addProperty("id", "" +customer.getId());
        object.addProperty("name", "" + nameEditText.getText());
        object.addProperty("sex", customer.getSex());
        object.addProperty("phone", customer.getPhone());
        // No reply is read here; the progress dialog opened above is closed in result.
        MyApplication.instance.http.getApi(this).modifyCustomer(object.toString());
    }

    /**
     * 删除入住人
     */
    private void deleteCustomer(){
        showProDialo();
        JsonObject object = new JsonObject();
        object.addProperty("id",""+customer.getId());
        // Only the id is sent to the delete request.
        MyApplication.instance.http.getApi(this).delCustomer(object.toString());
    }

    @Override
    public void onValidationSucceeded() {
        modifyCustomer();

    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        ToastUtil.showToast(this, message);
    }

    @Override
    public void initViewHandle() {
        initViews();
    }
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:

                // A fresh Validator is built on each press, so it reads the field's current text.
                validator = new Validator(this);
                validator.setValidationListener(this);
                validator.validate();
                break;
            default:
                break;
        }
    }
    /**
     * Handles the responses whose key is 404 or 403, as listed in the annotation.
     */
    @InHttp({404, 403})
    private void result(ResponseEntity r){
        dismissProDialog();
        // With status 1, handling ends after the dialog is closed: nothing local changes and the
        // screen stays open.
        if (r.getStatus()==1){
            return;
        }
        switch (r.getKey()){
            case 403:
                // delete returns the number of rows removed. Only when it is above 0 does the
                // toast appear and the activity finish; with 0 the screen stays open.
                int count=  customerDao.delete(customer);
                LogUtils.d("CheckinPeopleEditActivity", "customerDao del count "+count);
                if (count>0){
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    customerDao.delete(customer);

                    // RESULT_OK is returned with no intent, unlike the 404 branch, which also
                    // returns the position.
                    setResult(RESULT_OK);
                    finish();
                }

                break;
            case 404:
                // The local copy takes the name that modifyCustomer sent before the caller gets
                // the position back.
                customer.setName(nameEditText.getText()+"");
                customerDao.save(customer);
                Intent intent=new Intent();
                intent.putExtra("position",position);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SpannableString spanString = new SpannableString("删除");
        // A size of 18 in dip units (the true flag) is applied to the whole label.
        spanString.setSpan(new AbsoluteSizeSpan(18,true), 0,spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The item is removed before it is added again, so repeated prepare calls don't stack
        // copies of the delete item.
        menu.removeItem(0);
        MenuItem item = menu.add(0, 0, 0, spanString);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 0 is the delete item added in onPrepareOptionsMenu.
            case 0:
                showConfirm("确定要删除入住人信息？", true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The delete request is sent only after the user confirms in the dialog.
                        deleteCustomer();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
