/*
 * Shows the member's delivery addresses, one row each with receiver, phone, combined address and a
 * checkbox ticked for the default address. Each row's listeners start one of three actions:
 * deleting the address after a confirm dialog, opening AddAdressActivity with the row's values for
 * editing, or asking the server to make the row the default. Requests are bound to this adapter,
 * and their replies come back to result() by key. A successful 407 or 409 reply requests the list
 * again, and a successful 405 reply is parsed and swapped in through setAddressList. The requests
 * read memberId, which getView refreshes from shared preferences on every bind.
 */
package com.caldelix.retail.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.entity.AddressListBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.AddAdressActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageAdapter extends BaseAdapter {

    String memberId;
    private LayoutInflater inflater;
    /**
     * At most one confirm dialog is kept, because showConfirmDialog closes any that is still
     * showing before it builds a new one.
     */
    public SweetAlertDialog confirmDialog = null;
    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so each load after a
     * dismiss gets a fresh Dialog.
     */
    public Dialog loadingDialog = null;
    public Context context;
    public List<AddressListBean> addressList;
    /**
     * These five fields are overwritten on every bind, so they hold the last row drawn and not the
     * row that was tapped; the listeners use the captured bean instead.
     */
    private String addressId;
    private String addressState;
    private String receiverName;
    private String mobile;
    private String fullAddress;
    /**
     * Holds the list most recently parsed from a 405 reply, which also becomes the adapter's data.
     */
    List<AddressListBean> fetchedAddresses;

    public ManageAdapter(Activity context, List<AddressListBean> addressList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.addressList = addressList;
    }
    @Override
    public int getCount() {
        return addressList == null ? 0 : addressList.size();
    }
    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("TestActivity", ManageAdapter.class.getName() + "ADAPTER   getView");
        ViewHolder holder;
        // Rows are recycled: a fresh row is inflated and its child views are looked up once, then
        // kept in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.receiving_item, null);
            holder = new ViewHolder();
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.ll_compile);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.nameView = (TextView) convertView.findViewById(R.id.addressee_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_peo_phone_number);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_address);
            holder.idView = (TextView) convertView.findViewById(R.id.tv_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Read on each bind, so the member id sent by delete, set-default and reload requests is
        // the one stored when a row was last drawn.
        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        final AddressListBean address = addressList.get(position);
        addressId = address.getId();
        // The state is turned into text so a numeric 1 becomes "1", which is the only value that
        // ticks the checkbox below.
        addressState = address.getState() + "";
        receiverName = address.getReceiverName();
        mobile = address.getMobile();
        // The two parts are joined with no separator in between.
        fullAddress = address.getAddAll() + address.getAddressInfo();

        holder.nameView.setText(receiverName);
        holder.phoneView.setText(mobile);
        holder.addressView.setText(fullAddress);
        holder.idView.setText(addressId);
        if (addressState.equals("1")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm listener does the deleting, while the cancel button only closes the
                // dialog, as set in showConfirmDialog.
                showConfirmDialog("是否确认删除地址？", true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // The captured bean's id is used rather than the addressId field, which by
                        // now may belong to another row.
                        deleteAddress(address.getId());
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

            }
        });
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edit screen gets every field of this address, and the numeric state and
                // region ids are sent as strings.
                Intent intent = new Intent();
                intent.putExtra("name", address.getReceiverName());
                intent.putExtra("id", address.getId());
                intent.putExtra("phone", address.getMobile());
                intent.putExtra("address", address.getAddressInfo());
                intent.putExtra("defDiv", address.getState()+"");
                intent.putExtra("no", "1");
                intent.putExtra("addAll", address.getAddAll());
                intent.putExtra("cityId", address.getCityId()+"");
                intent.putExtra("provinceId", address.getProvinceId()+"");
                intent.putExtra("areaId", address.getAreaId()+"");

                System.out.println("hhhhhhhhhhhhhhhhhhhhh"+address.getCityId()+address.getProvinceId()+address.getAreaId()+"nnnnnnnnnnnnnnnnnnnnn");
                // context is the Activity passed to the constructor, so startActivity can run from
                // it directly.
                intent.setClass(context, AddAdressActivity.class);
                context.startActivity(intent);

            }
        });

        // Tapping flips the box at once. Its state is set from the bean again only on the next
        // bind, which the server's reply triggers.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefaultAddress(address.getId());
            }
        });
        return convertView;
    }
    /**
     * Sends {"id", "memberId"} to the server with no loading dialog. The reply reaches result(),
     * and the checkbox is redrawn from the bean on the next bind.
     */
    private void setDefaultAddress(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("memberId", memberId);
        MyApplication.instance.http.bind(this).setDefault(body.toString());
    }
    /**
     * The annotation lists the reply keys routed to this method; any other key falls through the
     * switch and is ignored.
     */
    @InHttp({407, 405, 409})
    public void result(ResponseEntity responseEntity) {
        // Runs first for every reply; if nothing is showing it does nothing, because
        // dismissLoading checks for null.
        dismissLoading();
        Log.e("TAG", "entity.getContentAsString()====" + responseEntity.getContent());
        Map stringMap = responseEntity.getHeaders();
        int key = responseEntity.getKey();
        switch (key) {
            case 407:
            case 409:
                // A status of 0 counts as success, and any other status shows the server's
                // message.
                if (responseEntity.getStatus() == 0) {

                    // Asks for the whole list again, and its reply later replaces the data. The
                    // notify redraws the current rows at once.
                    loadAddresses();
                    notifyDataSetChanged();

                } else {
                    // The error text comes from a response header, not from the body.
                    String message = stringMap.get("mymhotel-message").toString();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // Redrawing on failure resets a checkbox the user flipped back to the
                    // unchanged bean state.
                    notifyDataSetChanged();
                }
                break;
            case 405:
                if (responseEntity.getStatus() == 0) {
                    Gson gson = new Gson();
                    // A TypeToken keeps the generic element type, which Gson would lose to erasure
                    // if given List.class.
                    Type type = new TypeToken<List<AddressListBean>>() {
                    }.getType();
                    fetchedAddresses = gson.fromJson(responseEntity.getContent(), type);
                    setAddressList(fetchedAddresses);
                } else {
                    String message = stringMap.get("mymhotel-message").toString();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Shows the loading dialog before the request, and result() closes it when any routed reply
     * arrives.
     */
    final void deleteAddress(String id) {
        showDefaultLoading();
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("memberId", memberId);
        MyApplication.instance.http.bind(this).delAddress(body.toString());
    }
    /**
     * Replaces the list reference itself, so later changes to the caller's list show up in the
     * adapter.
     */
    public void setAddressList(List<AddressListBean> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
        notifyDataSetChanged();
    }
    /**
     * Holds the child views found once per inflated row, so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        private LinearLayout editLayout, deleteLayout;
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private CheckBox checkBox;
        private TextView idView;
    }
    /**
     * Unlike the JSON bodies, this request sends the member id as a map entry keyed "member_id".
     */
    private void loadAddresses() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", memberId);
        MyApplication.instance.http.bind(this).addressArray(params);
    }
    /**
     * Closes any dialog still open and shows a new one. The given listener runs on confirm and
     * must close the dialog itself, as the delete listener does.
     */
    public void showConfirmDialog(String msg, boolean isShowCancelButton, SweetAlertDialog.OnSweetClickListener sweetClickListener) {

        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        this.confirmDialog = new SweetAlertDialog(context, 0);
        this.confirmDialog
                .setTitleText("温馨提示")
                .setContentText(msg)
                .setCancelText("取消")
                .setConfirmText("确定")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .showCancelButton(isShowCancelButton)
                .setConfirmClickListener(sweetClickListener)
                .show();
    }
    public void showDefaultLoading() {
        showLoading("正在加载...");
    }
    /**
     * If the dialog is already showing the call returns early, so its message is not changed.
     * Otherwise a new view with a running animation is set as content, and the back key cannot
     * cancel it.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.loading_dialog);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        ImageView imgView = (ImageView) view.findViewById(R.id.dialog_img);
        TextView mTvMsg = (TextView) view.findViewById(R.id.dialog_txt);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        imgView.startAnimation(loadingAnimation);
        mTvMsg.setText(msg);
        loadingDialog.setCancelable(false); // 不可以用“返回键”取消
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
    }
    /**
     * Dropping the reference makes the next showLoading build a new Dialog, not reuse the
     * dismissed one.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
