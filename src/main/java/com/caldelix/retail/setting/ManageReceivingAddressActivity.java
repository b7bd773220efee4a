/*
 * Lists the member's saved receiving addresses, with a footer row that opens AddAdressActivity.
 * requestAddresses() sends the member id on startup and on every resume. result() answers key 405
 * by parsing the content into AddressListBean objects and passing the list to the adapter. When
 * started with a "tag" extra of "1", tapping a row returns that row's displayed name, phone,
 * address and id as the activity result, so the screen also works as an address picker. Leaving by
 * the toolbar navigation or the back key sends a broadcast with a "web" extra.
 */
package com.caldelix.retail.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ManageAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.AddressListBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageReceivingAddressActivity extends CommonActivity {
    private ListView listView;
    private ManageAdapter addressAdapter;
    /**
     * Read once from the "tag" extra. Only "1" turns row clicks into a selection result.
     */
    String tag;

    /**
     * Assigned only in result(), which replaces it on each successful response.
     */
    List<AddressListBean> addressList;

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_manage_address);
        tag = getIntent().getStringExtra("tag");
        System.out.println("tag=========" + tag);
        new ArrayList<>();
        addressAdapter = new ManageAdapter(this, addressList);
        listView.setAdapter(addressAdapter);
        // The footer opens AddAdressActivity with the extra "no" set to "0".
        View footerView = getLayoutInflater().inflate(R.layout.activity_manage_receiving_address_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ManageReceivingAddressActivity.this, AddAdressActivity.class).putExtra("no", "0"));
            }
        });
        listView.addFooterView(footerView);

        // This first request and the one in onResume() both run when the screen opens.
        requestAddresses(memberId);
        // The toolbar back arrow sends the same broadcast as the hardware back key before closing.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentRe = new Intent("com.android.mgwaiter.WebMessageReceiver");
                intentRe.putExtra("web", "web");
                sendBroadcast(intentRe);
                finish();
            }
        });

        // The condition is true only when tag equals "1". A null or any other tag leaves rows
        // without a click listener.
        if (!TextUtils.isEmpty(tag) & "1".equals(tag)) {

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Values are read from the row's rendered TextViews rather than from
                    // addressList, so the result carries exactly what the adapter displayed,
                    // including the id held in tv_id.
                    TextView username = (TextView) view.findViewById(R.id.addressee_name);
                    TextView usernamephone = (TextView) view.findViewById(R.id.tv_peo_phone_number);
                    TextView useraddress = (TextView) view.findViewById(R.id.tv_address);
                    TextView idText = (TextView) view.findViewById(R.id.tv_id);
                    Intent intent = new Intent();
                    intent.putExtra("name", username.getText().toString());
                    intent.putExtra("phone", usernamephone.getText().toString());
                    intent.putExtra("address", useraddress.getText().toString());
                    intent.putExtra("id", idText.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Sends the id under the key "member_id". The progress dialog shown here is closed in
     * result().
     */
    public void requestAddresses(String member_id) {
        showProDialo();
        HashMap<String, Object> jobj = new HashMap<>();
        jobj.put("member_id", member_id);
        MyApplication.instance.http.with(this).addressArray(jobj);
    }

    @Override
    public void initViewHandle() {
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.manage_receiving_address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The broadcast is sent only for the back key. super.onKeyDown then applies the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentRe = new Intent("com.android.mgwaiter.WebMessageReceiver");
            intentRe.putExtra("web", "web");
            sendBroadcast(intentRe);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        requestAddresses(memberId);
        super.onResume();
    }

    /**
     * Status 1 shows the response text. Otherwise the list is replaced wholesale, so deleted
     * addresses disappear on refresh.
     */
    @InHttp(405)
    public void result(ResponseEntity m) {
        dismissProDialog();
        if (m.getStatus() == 1) {
            Toast.makeText(this, m.getText(), Toast.LENGTH_SHORT).show();
        } else {
            addressList = new Gson().fromJson(m.getContent(), new TypeToken<List<AddressListBean>>() {
            }.getType());
            addressAdapter.setAddressList(addressList);
        }
    }
}
