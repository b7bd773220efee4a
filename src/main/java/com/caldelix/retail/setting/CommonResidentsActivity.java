/*
 * Collects a customer's name, phone and gender, sends them to the server as a new customer, and
 * stores the server's reply locally. initViewHandle binds the views and wires the save button. A
 * tap runs two name checks and then the Validator, whose success callback builds the request.
 * result either shows the server's error or saves the returned Customer through customerDao and
 * closes the screen.
 */
package com.caldelix.retail.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.CustomerDao;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.Utils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.util.annotation.NotProguard;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;

import java.util.HashMap;

/**
 * 常用住客 ClassName: CommonResidentsActivity
 */
public class CommonResidentsActivity extends CommonActivity implements Validator.ValidationListener{

    /**
     * Reports back through onValidationSucceeded or onValidationFailed, because setupRightButton
     * registers this activity as its listener.
     */
    @NotProguard
    Validator validator;


    EditText nameEdit;

    EditText phoneEdit;

    RadioGroup genderGroup;

    CustomerDao customerDao;
    /**
     * Gender code sent as "sex": 1 for the boy button and 0 for the girl button. Only the gender
     * group listener changes it.
     */
    private int gender;

    /**
     * 保存客人信息
     */
    private void saveCustomer() {
        // The progress dialog opened here is closed at the start of result, whatever the reply
        // status.
        showProDialo();
        JsonObject obj = new JsonObject();
        obj.addProperty("name", nameEdit.getText().toString());
        obj.addProperty("sex", gender);
        obj.addProperty("phone", phoneEdit.getText().toString());
        // Name and phone are sent untrimmed. The reply comes back to result, which is bound to key
        // 402.
        MyApplication.instance.http.with(this).addCustomer(obj.toString());
    }

    /**
     * initialize views.
     */
    private void bindViews() {
        nameEdit=(EditText)findViewById(R.id.et_lodger_name);
        phoneEdit=(EditText)findViewById(R.id.et_lodger_number);
        genderGroup=(RadioGroup)findViewById(R.id.rg_gender);
        RadioButton boyButton=(RadioButton)findViewById(R.id.rb_lodger_boy);
        RadioButton girlButton=(RadioButton)findViewById(R.id.rb_lodger_girl);
    }

    /**
     * set up right button.
     */
    private void setupRightButton() {
        setupGenderGroup();
        customerDao = new CustomerDao();
        new Customer();
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        validator = new Validator(this);
        validator.setValidationListener(this);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isFastDoubleClick())
                    return;
                // The empty check trims, so a name made only of spaces, such as "   ", is rejected
                // here.
                if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
                    showMessage("姓名不能为空", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dismissDialog();
                        }
                    });
                }else if (nameEdit.getText().length()>30){
                    // The length limit counts the untrimmed text, so 29 letters followed by 2
                    // trailing spaces make 31 characters and are rejected.
                    showMessage("姓名不能超过30个字", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dismissDialog();
                        }
                    });
                }else{
                    // Only names that pass both checks reach the Validator, and saving continues
                    // in onValidationSucceeded.
                    validator.validate();
                }

            }
        });
    }
    private void setupGenderGroup() {
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int buttonId = genderGroup.getCheckedRadioButtonId();
                switch (buttonId) {
                    // 男
                    case R.id.rb_lodger_boy:
                        gender = 1;
                        break;
                    // 女
                    case R.id.rb_lodger_girl:
                        gender = 0;
                        break;
                    default:
                        break;
                }
            }
        });
        // The boy button is checked after the listener is attached, so the listener sets gender to
        // 1. Checked before that, gender would keep its default 0, the girl code, while the boy
        // button showed as checked.
        genderGroup.check(R.id.rb_lodger_boy);

    }


    @Override
    public void onValidationSucceeded() {
        saveCustomer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_residents;
    }
    @Override
    public void initViewHandle() {
        bindViews();
        setupRightButton();
    }
    @InHttp(402)
    public void result(ResponseEntity entity) {
        dismissProDialog();
        // Status 0 can still carry a business error in its JSON body. Any status other than 0 or 1
        // only closes the progress dialog.
        if (entity.getStatus() == 0) {

            HashMap hashMap = (HashMap) Handler_Json.jsonToMap(entity.getContent());
            // A missing or empty errCode counts as success. Any other value shows errMessage and
            // keeps the screen open for another try.
            if (hashMap.get("errCode")!=null&&!"".equals(hashMap.get("errCode"))){
                Toast.makeText(this,hashMap.get("errMessage")+"",Toast.LENGTH_SHORT).show();
            }else{
                Gson gson=new Gson();
                Customer customer = gson.fromJson(entity.getContent(), Customer.class);
                // The returned customer is flagged before it is stored locally.
                customer.setFlag(true);
                customerDao.save(customer);
                finish();
            }

        }else if (entity.getStatus() == 1){
            Toast.makeText(this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {

        showMessage(failedRule.getFailureMessage(),new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissDialog();
            }
        });
    }
}
