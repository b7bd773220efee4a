/*
 * Shows an order-confirmation screen as a two-level list: each group row is a seller from
 * sellerList showing its name, and each child row is one of that seller's products with its image,
 * name, spec, unit price and quantity, plus the seller's item count, subtotal and invoice row.
 * Text typed into a child's message, name and phone fields goes straight into the seller bean
 * through text watchers. getReceiverInfoList later copies each seller bean's id, message, name and
 * phone into a list for submission. priceType and invoiceText are single adapter-wide values, so
 * every child row uses the same price rule and every seller shows the same invoice text.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.ConfirmOrderActivity;
import com.caldelix.retail.entity.ConfirmOrderEntity;
import com.caldelix.retail.entity.ReceverInfoListEntity;
import com.caldelix.retail.util.ComSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单adapter
 */

public class ConfirmOrderAdapter extends BaseExpandableListAdapter {
    private Context context = null;

    /**
     * Holds the holder of the child row being bound right now; getChildView reassigns it on every
     * call, so listeners capture the final local copy instead.
     */
    private ViewHolder viewHolder = null;
    private onItemClick itemClickListener;
    /**
     * One entry per group. The beans also store the receiver name, phone and message typed into
     * child rows, so those edits live only on the beans in this list.
     */
    private List<ConfirmOrderEntity.SellerProductListBean> sellerList;
    private Integer selectedPosition = -1;
    /**
     * These fields through subTotal are scratch values overwritten on every getChildView call;
     * they carry nothing from one bind to the next.
     */
    private String productName;
    private String productSpecInfo;
    private String productNumber;
    private String productMoney;
    private String productCount;
    private String subTotal;
    private String postType;
    private String flashSalePrice;
    /**
     * "2" makes every child show the flash-sale price as its unit price; any other value,
     * including null, shows productMoney.
     */
    private String priceType;
    /**
     * One invoice label shared by all sellers; null or empty shows the default no-invoice text.
     */
    private String invoiceText;
    private int isSupOpenInvoice;
    private int isSupInvoice;

    /**
     * Called when a seller's invoice row is tapped, with the group position of that seller.
     */
    public interface onItemClick {
        void onSellerSelected(int position);
    }

    /**
     * Cleared and refilled by getReceiverInfoList, so a list returned earlier changes on the next
     * call.
     */
    List<ReceverInfoListEntity.ReceverInfoListBean> receiverInfoList;

    /**
     * Group rows fill only tvMerchantName; child rows fill the rest. The three watcher fields keep
     * the listeners added last so a rebind can remove them before adding new ones.
     */
    class ViewHolder {
        private TextView tvMerchantName;
        private ImageView ivProduct;
        private TextView tvProductName;
        private TextView tvProperty;
        private TextView tvUnitPrice;
        private TextView tvQuantity;
        private TextView tvGoodsTotal;
        private TextView tvTotalPrice;
        private EditText etBuyerName;
        private EditText etBuyerPhone;
        private ImageView ivPhoneDelete;
        private EditText etBuyerMessage;
        private LinearLayout llBuyerName;
        private LinearLayout llBuyerPhone;
        private LinearLayout llChildHide;
        private View vNameDivider;
        private View vPhoneDivider;
        private View vInvoiceDivider;
        private LinearLayout llInvoice;
        private TextView tvInvoice;
        private TextView tvSupport;
        private TextWatcher messageWatcher;
        private TextWatcher nameWatcher;
        private TextWatcher phoneWatcher;
    }

    /**
     * The list is stored by reference, so the beans the caller holds are the ones the watchers
     * write into.
     */
    public ConfirmOrderAdapter(Context context, List<ConfirmOrderEntity.SellerProductListBean> sellerList) {
        this.context = context;
        this.sellerList = sellerList;
        receiverInfoList = new ArrayList<>();
        new Handler() {
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups; getGroup and getChild do not check and need a non-null
        // list.
        if (sellerList == null) {
            return 0;
        }
        int[] pros = new int[sellerList.size()];
        return sellerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (sellerList == null) {
            return 0;
        }
        // The child count is the seller's product count. With 3 products the children are
        // positions 0 to 2, and getChildView treats position 2 as the last row.
        return sellerList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sellerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sellerList.get(groupPosition).getProductList().get(childPosition);
    }

    /**
     * Ids are plain positions and child ids repeat across groups, which matches hasStableIds
     * returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take input through their fields and invoice row, not through list selection.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and stores its holder in the view tag; a recycled row
        // reads the holder back from that tag.
        if (null == convertView) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.confirm_order_item, null);
            holder = new ViewHolder();
            holder.tvMerchantName = (TextView) convertView.findViewById(R.id.tv_merchant_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConfirmOrderEntity.SellerProductListBean bean = sellerList.get(groupPosition);
        holder.tvMerchantName.setText(bean.getSeller().getSellerName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Index of this seller's last child. Only that row gets the name and phone watchers and
        // shows llChildHide; with 3 products, number is 2.
        final int number = getChildrenCount(groupPosition) - 1;
        if (null == convertView) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivProduct = (ImageView) convertView.findViewById(R.id.im_shop_name);
            viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tvProperty = (TextView) convertView.findViewById(R.id.tv_property);
            viewHolder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
            viewHolder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            viewHolder.tvGoodsTotal = (TextView) convertView.findViewById(R.id.tv_goods_total);
            viewHolder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
            viewHolder.etBuyerName = (EditText) convertView.findViewById(R.id.et_buyer_name);
            viewHolder.etBuyerPhone = (EditText) convertView.findViewById(R.id.et_buyer_phone);
            viewHolder.ivPhoneDelete = (ImageView) convertView.findViewById(R.id.iv_edit_text_del);
            viewHolder.etBuyerMessage = (EditText) convertView.findViewById(R.id.et_buyer_message);
            viewHolder.llBuyerName = (LinearLayout) convertView.findViewById(R.id.ll_buyer_name);
            viewHolder.llBuyerPhone = (LinearLayout) convertView.findViewById(R.id.ll_buyer_phone);
            viewHolder.llChildHide = (LinearLayout) convertView.findViewById(R.id.ll_child_hide);
            viewHolder.vNameDivider = convertView.findViewById(R.id.v_name);
            viewHolder.vPhoneDivider = convertView.findViewById(R.id.v_phone);
            viewHolder.vInvoiceDivider = convertView.findViewById(R.id.v_invoice);
            viewHolder.llInvoice = (LinearLayout) convertView.findViewById(R.id.ll_invoice);
            viewHolder.tvInvoice = (TextView) convertView.findViewById(R.id.tv_invoice);
            viewHolder.tvSupport = (TextView) convertView.findViewById(R.id.tv_support);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The seller bean, final so the watchers and listeners below can write into it.
        final ConfirmOrderEntity.SellerProductListBean bean = sellerList.get(groupPosition);
        postType = bean.getProductList().get(childPosition).getPostType() + "";
        productName = bean.getProductList().get(childPosition).getProductName();
        productSpecInfo = bean.getProductList().get(childPosition).getProductSpecInfo();
        productNumber = bean.getProductList().get(childPosition).getProductNumber() + "";
        flashSalePrice = bean.getProductList().get(childPosition).getFlashSalePrice();
        productMoney = bean.getProductList().get(childPosition).getProductMoney();
        isSupInvoice = bean.getProductList().get(childPosition).getIsSupInvoice();
        ConfirmOrderActivity activity = new ConfirmOrderActivity();
        // A value other than 0 or 1 leaves whatever text the recycled view showed before.
        if (isSupInvoice == 0) {
            viewHolder.tvSupport.setText("不支持开具发票");
        } else if (isSupInvoice == 1) {
            viewHolder.tvSupport.setText("支持开具发票");
        }

        if ("2".equals(priceType)) {
            viewHolder.tvUnitPrice.setText("¥" + flashSalePrice);//单价

        } else {
            viewHolder.tvUnitPrice.setText("¥" + productMoney);//单价

        }


        // Count and subtotal come from the seller, so every child of one seller shows the same
        // totals line.
        productCount = bean.getProductCount() + "";
        subTotal = bean.getSubTotal() + "";
        isSupOpenInvoice = bean.getIsSupOpenInvoice();
        sellerList.get(groupPosition).getSeller().getId();
        System.out.println("ssssssssssssssssssssss" + invoiceText);
        // Set on every bind so the listener reports this row's current groupPosition;
        // itemClickListener is called without a null check, so it must be set before a tap.
        viewHolder.llInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onSellerSelected(groupPosition);

            }
        });

        if (TextUtils.isEmpty(invoiceText)) {
            viewHolder.tvInvoice.setText("不需要发票");
        } else {
            viewHolder.tvInvoice.setText(invoiceText);
        }

        // The invoice row and its divider appear only for 1 and hide only for 0; other values keep
        // the recycled view's visibility.
        if (isSupOpenInvoice == 0) {
            viewHolder.llInvoice.setVisibility(View.GONE);
            viewHolder.vInvoiceDivider.setVisibility(View.GONE);
        } else if (isSupOpenInvoice == 1) {
            viewHolder.llInvoice.setVisibility(View.VISIBLE);
            viewHolder.vInvoiceDivider.setVisibility(View.VISIBLE);


        }

        viewHolder.tvProductName.setText(productName);//商品名字
        viewHolder.tvProperty.setText(productSpecInfo);//属性
        viewHolder.tvQuantity.setText("×" + productNumber);//购买数量
        viewHolder.tvGoodsTotal.setText("共计商品" + productCount + "件" + "  小计：");
        viewHolder.tvTotalPrice.setText("¥" + subTotal);//实际总价

        viewHolder.etBuyerName = (EditText) convertView.findViewById(R.id.et_buyer_name);
        viewHolder.etBuyerPhone = (EditText) convertView.findViewById(R.id.et_buyer_phone);


        // A bind of a seller without a receiver phone fills it from stored user data, and every
        // bind shows the seller's current receiver phone. The value read later therefore starts
        // from the stored number even if the field is never touched.
        viewHolder.etBuyerMessage.removeTextChangedListener(viewHolder.messageWatcher);
        // The old watchers come off before the phone field is filled below. Otherwise setText on a
        // recycled view would fire a watcher bound to another seller's bean and overwrite that
        // seller's phone.
        viewHolder.etBuyerName.removeTextChangedListener(viewHolder.nameWatcher);
        viewHolder.etBuyerPhone.removeTextChangedListener(viewHolder.phoneWatcher);
        if (TextUtils.isEmpty(bean.getReceiverPhone())) {
            bean.setReceiverPhone((String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING));
        }
        viewHolder.etBuyerPhone.setText(bean.getReceiverPhone());//电话号码
        viewHolder.etBuyerMessage = (EditText) convertView.findViewById(R.id.et_buyer_message);
        System.out.println("number======" + number + "childPosition======" + childPosition);

        // Glide shows a 10% thumbnail first, skips the memory cache but caches on disk, and uses
        // the default image while loading or on error.
        if (null != viewHolder.ivProduct) {
            RequestOptions options = new RequestOptions()
                    .centerCrop().skipMemoryCache(true)
                    .placeholder(R.drawable.default_load_image).error(R.drawable.default_load_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(bean.getProductList().get(childPosition).getProductImageUrl())
                    .thumbnail(0.1f)
                    .apply(options)
                    .into(viewHolder.ivProduct);
        }


        // Added on every child of a seller and each writes to the same bean, so the last edit made
        // in any of that seller's rows is the stored message.
        viewHolder.etBuyerMessage.addTextChangedListener(viewHolder.messageWatcher = new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                bean.setMemberWords(charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The name and phone watchers are attached only on the last child, whose llChildHide
        // section is the only one shown, so the bean is written only from visible fields.
        if (childPosition == number) {
            viewHolder.etBuyerName.addTextChangedListener(viewHolder.nameWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    bean.setReceiverName(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            viewHolder.etBuyerPhone.addTextChangedListener(viewHolder.phoneWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    bean.setReceiverPhone(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            viewHolder.llChildHide.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llChildHide.setVisibility(View.GONE);
        }
        // postType comes from the current product: "2" shows the name and phone inputs, "1" hides
        // them, and other values keep the recycled visibility.
        if ("2".equals(postType)) {
            viewHolder.llBuyerName.setVisibility(View.VISIBLE);
            viewHolder.llBuyerPhone.setVisibility(View.VISIBLE);
            viewHolder.vNameDivider.setVisibility(View.VISIBLE);
            viewHolder.vPhoneDivider.setVisibility(View.VISIBLE);
        } else if ("1".equals(postType)) {
            viewHolder.llBuyerName.setVisibility(View.GONE);
            viewHolder.llBuyerPhone.setVisibility(View.GONE);
            viewHolder.vNameDivider.setVisibility(View.GONE);
            viewHolder.vPhoneDivider.setVisibility(View.GONE);
        }

        viewHolder.etBuyerName.clearFocus();
        if (selectedPosition != -1) {
            selectedPosition.intValue();
        }

        // The delete icon starts hidden on each bind. It appears when the phone field gains focus
        // with text in it, hides whenever the field is empty on a focus change, and stays as it is
        // when a non-empty field loses focus.
        viewHolder.ivPhoneDelete.setVisibility(View.GONE);
        // Final copy of the current holder, so these listeners keep pointing at this row after
        // viewHolder is reassigned.
        final ViewHolder holder = viewHolder;
        viewHolder.etBuyerPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (((EditText) view).getText().length() > 0) {
                    if (hasFocus) {
                        holder.ivPhoneDelete.setVisibility(View.VISIBLE);
                    }
                } else
                    holder.ivPhoneDelete.setVisibility(View.GONE);
            }
        });

        // Clearing the field fires the phone watcher on the last row and sets the bean's phone to
        // empty; the next bind of that seller then refills it from the stored user number.
        viewHolder.ivPhoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.etBuyerPhone.setText("");
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(onItemClick listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only stores the text; rows show it after the list is next redrawn, for example through
     * setSellerList.
     */
    public void setInvoiceText(String s) {
        this.invoiceText = s;
    }

    /**
     * Builds one entry per seller in list order, with the seller id turned into a string. It reads
     * the values as the watchers last wrote them into the beans.
     */
    public List<ReceverInfoListEntity.ReceverInfoListBean> getReceiverInfoList() {
        receiverInfoList.clear();
        for (ConfirmOrderEntity.SellerProductListBean bean : sellerList) {
            ReceverInfoListEntity.ReceverInfoListBean entity = new ReceverInfoListEntity.ReceverInfoListBean();
            entity.setSellerId(bean.getSeller().getId() + "");
            Log.e("TAG", "getReceverInfoList====" + bean.getMemberWords());
            entity.setMemberWords(bean.getMemberWords());
            entity.setReceiverName(bean.getReceiverName());
            entity.setReceiverPhone(bean.getReceiverPhone());

            receiverInfoList.add(entity);
        }

        return receiverInfoList;
    }

    /**
     * Replaces the list reference and redraws every row; the edits stored on the old beans are not
     * carried over.
     */
    public void setSellerList(List<ConfirmOrderEntity.SellerProductListBean> list) {
        this.sellerList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Stored only; rows use it on their next bind.
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }


}
