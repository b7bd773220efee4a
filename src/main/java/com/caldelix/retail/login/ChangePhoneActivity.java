/*
 * Runs the two-step change of the account's phone number. Both buttons send the phone typed at
 * click time and the uuid made when the views are set up. The code request adds logicFlag 1, and
 * the submit request adds the typed code. Both responses come back to result. It stops at a
 * network failure or a status header other than OK. After a sent code it starts a 60-second
 * countdown on the code button. After a successful rebind it stores the phone and closes the
 * screen.
 */
package com.caldelix.retail.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CountTimer;
import com.caldelix.retail.util.Uuid;
import com.caldelix.retail.util.annotation.InHttp;

/**
 * 换绑手机: a code is sent to the new phone (key 4), then the phone and its code are bound to the
 * account (reBindingPhone, key 10), which becomes the stored account and call phone.
 */
public class ChangePhoneActivity extends CommonActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private Button codeButton;
    /**
     * Stays null until a code request succeeds. onDestroy cancels it, so a running countdown stops
     * together with the screen.
     */
    private CountTimer countTimer;
    /**
     * Made once per screen, so the code request and the later rebind request carry the same value.
     */
    private String uuid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initViewHandle() {
        setActionBarTitle("更换手机号");
        phoneInput = (EditText) findViewById(R.id.et_change_phone);
        codeInput = (EditText) findViewById(R.id.et_change_phone_code);
        codeButton = (Button) findViewById(R.id.bt_change_phone_code);
        codeButton.setOnClickListener(this);
        findViewById(R.id.bt_change_phone_submit).setOnClickListener(this);
        uuid = Uuid.generate();
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The phone is read at click time, so a number edited between the two steps is sent as
        // edited.
        JsonObject object = new JsonObject();
        object.addProperty("account", phoneInput.getText().toString());
        object.addProperty("uuid", uuid);
        // Any other clicked view is treated as submit; only the two buttons are given this
        // listener.
        if (v.getId() == R.id.bt_change_phone_code) {
            object.addProperty("logicFlag", "1");
            MyApplication.instance.http.getApi(this).getCode(object.toString());
        } else {
            object.addProperty("code", codeInput.getText().toString());
            MyApplication.instance.http.getApi(this).reBindingPhone(object.toString());
        }
    }

    @InHttp({4, 10})
    public void result(ResponseEntity r) {
        // Status 1 is treated as a failed request, whatever its key.
        if (r.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing status header also fails this check, and the message header is then shown as
        // the toast text.
        if (!"OK".equals(r.getHeaders().get("mymhotel-status"))) {
            Toast.makeText(this, (String) r.getHeaders().get("mymhotel-message"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (r.getKey() == 4) {
            // 60 * 1000 ms in total at 1000 ms a tick, so sixty one-second ticks on codeButton.
            countTimer = new CountTimer(60 * 1000, 1000, codeButton, "change_phone");
            countTimer.start();
        } else {
            // The phone is read from the field again when the response arrives, not taken from the
            // request that was sent.
            ComSharedPreferences.putPreference("User", "account", phoneInput.getText().toString());
            ComSharedPreferences.putPreference("User", "callPhone", phoneInput.getText().toString());
            Toast.makeText(this, "换绑成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
