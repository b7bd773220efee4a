/*
 * Binds a shopping cart to an expandable list, with one group row per entry in groups and one
 * child row per item in that group's cart list. Both row kinds reuse recycled views through
 * holders kept in the view tag, and each bind reapplies visibility, text, colors and listeners
 * from the entity. Row actions do not change counts or lists themselves; they report positions to
 * listener interfaces set through the setters. Edit toggles and check marks are stored back on the
 * entities, so the next bind shows them.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.entity.CarGoodsInfoEntity;

import java.util.List;

public class ShopcartAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Outer list of groups; each group's getCartList holds its child items. A null list counts as
     * empty in getGroupCount, and setGroups replaces it as a whole.
     */
    private List<CarGoodsInfoEntity.CartListVOsBean> groups;
    /**
     * Callbacks for row actions, called without a null check, so each one a row can trigger must
     * be set before the user can tap it.
     */
    private ModifyCountInterface modifyCountListener;
    private AllEditListener allEditListener;
    private GroupEdtorListener groupEditListener;
    private CondelListener condelListener;

    /**
     * 选中商品条目CheckBox的监听器
     */
    private CheckInterface checkInterface;
    /**
     * Keeps the caller's list reference, so later changes to that same list show after
     * notifyDataSetChanged.
     */
    public ShopcartAdapter(Context context, List<CarGoodsInfoEntity.CartListVOsBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the item at childPosition in the group's cart list; List.get throws when either
        // index is out of range.
        return groups.get(groupPosition).getCartList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, and hasStableIds returns false, so the list does not rely
        // on them to follow items across changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildViewHolder holder;
        // Views are inflated and looked up only when nothing is recycled; a recycled view brings
        // its holder back through its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopcart_product, null);
            holder = new ChildViewHolder();
            holder.picture = convertView.findViewById(R.id.iv_adapter_list_pic);
            holder.introText = convertView.findViewById(R.id.tv_intro);
            holder.colorSizeText = convertView.findViewById(R.id.tv_color_size);
            holder.validIcon = convertView.findViewById(R.id.bt_valid);
            holder.specText = convertView.findViewById(R.id.et_color_size);
            holder.priceText = convertView.findViewById(R.id.tv_price);
            holder.buyNumText = convertView.findViewById(R.id.tv_buy_num);
            holder.noEditLayout = convertView.findViewById(R.id.rl_no_edtor);
            holder.reduceButton = convertView.findViewById(R.id.bt_reduce);
            holder.numEdit = convertView.findViewById(R.id.et_num);
            holder.addButton = convertView.findViewById(R.id.bt_add);
            RelativeLayout changeNumLayout = convertView.findViewById(R.id.ll_change_num);
            TextView colorSizeView = convertView.findViewById(R.id.tv_colorsize);
            holder.mPriceText = convertView.findViewById(R.id.tv_M);
            holder.vPriceText = convertView.findViewById(R.id.tv_V);
            holder.deleteText = convertView.findViewById(R.id.tv_goods_delete);
            holder.editLayout = convertView.findViewById(R.id.ll_edtor);
            holder.editButton = convertView.findViewById(R.id.bt_edit);
            holder.checkBox = convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The row's item, held final so the click handlers below act on this item.
        final CarGoodsInfoEntity.CartListVOsBean.CartListBean cartItem = (CarGoodsInfoEntity.CartListVOsBean.CartListBean) getChild(groupPosition, childPosition);
        //判断整个列表的M品的显示隐藏
        if(!"".equals(groups)&&groups!=null){
            // A group showMVPrice of "0" hides both the M and V price labels on every item of that
            // group; any other value shows them.
            if("0".equals(groups.get(groupPosition).getShowMVPrice())){
                holder.vPriceText.setVisibility(View.GONE);
                holder.mPriceText.setVisibility(View.GONE);
            }else{
                holder.vPriceText.setVisibility(View.VISIBLE);
                holder.mPriceText.setVisibility(View.VISIBLE);
            }
        }

        // isEdtor chooses which of the two layouts is visible, so exactly one is shown; the edit
        // button and delete handlers flip this flag and refresh.
        if (cartItem.isEdtor()) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.noEditLayout.setVisibility(View.GONE);
        } else {
            holder.editLayout.setVisibility(View.GONE);
            holder.noEditLayout.setVisibility(View.VISIBLE);
        }
        if (cartItem != null) {
            holder.introText.setText(cartItem.getProduct().getProductName());
            // Price labels come straight from the goods prices; for example a mall price of 25
            // shows as ¥25.
            holder.priceText.setText("\u00A5" + cartItem.getProductGoods().getMallMobilePrice());
            holder.mPriceText.setText("M "+ cartItem.getProductGoods().getIndexPrice() + "点起");
            holder.vPriceText.setText("V "+ cartItem.getProductGoods().getVPrice()+"晚起");
            // The count goes to two views: a count of 3 shows 3 in the count editor and x3 in the
            // buy-count label.
            holder.numEdit.setText(cartItem.getCount() + "");
            cartItem.getProductId();
            holder.buyNumText.setText("x" + cartItem.getCount());
            // Restores the check mark stored by the checkbox handler, so a recycled row shows this
            // item's own state.
            holder.checkBox.setChecked(cartItem.isChoosed());
            // Valid "1" shows the checkbox, edit button and buy count with white text and the bg_v
            // background on the V label; valid "0" hides them, shows the invalid icon, uses grey
            // text and switches the V label to bg_m.
            if (!"".equals(cartItem.getValid())) {
                if ("1".equals(cartItem.getValid())) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.validIcon.setVisibility(View.GONE);
                    holder.introText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    holder.priceText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.vPriceText.setBackgroundResource(R.drawable.bg_v);
                    holder.buyNumText.setVisibility(View.VISIBLE);
                }
            }
            if (!"".equals(cartItem.getValid())) {
                if ("0".equals(cartItem.getValid())) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.validIcon.setVisibility(View.VISIBLE);
                    holder.editButton.setVisibility(View.GONE);
                    holder.buyNumText.setVisibility(View.GONE);
                    holder.vPriceText.setBackgroundResource(R.drawable.bg_m);
                    holder.introText.setTextColor(Color.parseColor("#6c6c6c"));
                    holder.priceText.setTextColor(Color.parseColor("#6c6c6c"));
                }
            }
            if (holder.picture != null) {
                // Skips Glide's memory cache but caches on disk, shows the same default drawable
                // while loading and on error, and center-crops into the image view.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // thumbnail(0.1f) first shows a copy at one tenth of the target size while the
                // full image loads.
                Glide.with(context)
                        .load(cartItem.getProduct().getMasterImg())
                        .thumbnail(0.1f)
                        .apply(options)
                        .into(holder.picture);
            }
            // The anonymous listeners capture holder, which is effectively final. All listeners are set
            // again on every bind, so their positions and cartItem always match the row's current
            // item.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the item is left to modifyCountListener; the adapter only turns off
                    // edit mode on the item and refreshes.
                    modifyCountListener.onDeleteItem(groupPosition, childPosition);
                    cartItem.setEdtor(false);
                    notifyDataSetChanged();
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the new state on the item before reporting it, so checkInterface and
                    // later binds read the same value. An OnClickListener, unlike a checked-change
                    // listener, is not called by the setChecked done during binding.
                    cartItem.setChoosed(((CheckBox) v).isChecked());
                    holder.checkBox.setChecked(((CheckBox) v).isChecked());
                    checkInterface.onChildChecked(groupPosition,childPosition,holder.checkBox.isChecked());
                }
            });
            // postType 1 labels delivery as 邮寄 and 2 as 自提, placed after the spec info when that
            // is neither null nor empty; for example spec Red gives "Red  配送方式: 邮寄". Both spec
            // views get the same text.
            if (1 == cartItem.getPostType()) {
                if (cartItem.getSpecInfo() != null && !"".equals(cartItem.getSpecInfo())) {
                    holder.specText.setText(cartItem.getSpecInfo() + "  配送方式: 邮寄");
                    holder.colorSizeText.setText(cartItem.getSpecInfo() + "  配送方式: 邮寄");
                } else {
                    holder.specText.setText("配送方式: 邮寄");
                    holder.colorSizeText.setText("配送方式: 邮寄");
                }
            }
            if (2 == cartItem.getPostType()) {
                if (cartItem.getSpecInfo() != null && !"".equals(cartItem.getSpecInfo())) {
                    holder.specText.setText(cartItem.getSpecInfo() + "  配送方式: 自提");
                    holder.colorSizeText.setText(cartItem.getSpecInfo() + "  配送方式: 自提");
                } else {
                    holder.specText.setText("配送方式: 自提");
                    holder.colorSizeText.setText("配送方式: 自提");
                }
            }
            holder.specText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a spec is left to allEditListener; the adapter passes only the
                    // positions.
                    allEditListener.onSpecificationClick(groupPosition, childPosition);


                }
            });

            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count editor is passed so the listener can show the new count; add also
                    // passes the item, while reduce does not.
                    modifyCountListener.onAddCount(groupPosition, childPosition, holder.numEdit, holder.checkBox.isChecked(),cartItem);
                }
            });
            holder.reduceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCountListener.onReduceCount(groupPosition, childPosition, holder.numEdit,holder.checkBox.isChecked());
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the item's edit flag, reports the row to groupEditListener, then
                    // refreshes so the bind above swaps the two layouts.
                    if (v.getId() == holder.editButton.getId()) {
                        if (cartItem.isEdtor()) {
                            cartItem.setEdtor(false);
                        } else {
                            cartItem.setEdtor(true);
                        }
                        groupEditListener.onEditToggle(groupPosition, childPosition);
                        notifyDataSetChanged();
                    }

                }
            });
        }
        // These two listeners are set outside the item null check and forward only positions to
        // condelListener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                condelListener.onItemClick(groupPosition, childPosition);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                condelListener.onChildLongClick(groupPosition, childPosition);
                // Returning false leaves the long press unconsumed, so releasing it can still
                // deliver a normal click and with it onItemClick.
                return false;
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null cart list counts as zero children.
        if(groups.get(groupPosition).getCartList()==null){
            return 0;
        }
        return groups.get(groupPosition).getCartList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Same holder reuse as the child rows: inflate only when nothing is recycled.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopcart_group, null);
            holder = new GroupViewHolder();
            holder.checkBox = convertView.findViewById(R.id.determine_chekbox);
            holder.sourceName = convertView.findViewById(R.id.tv_source_name);
            holder.headView = convertView.findViewById(R.id.view_head);
            holder.invalidIcon = convertView.findViewById(R.id.bt_valid);
            holder.joinIcon = convertView.findViewById(R.id.jion);
            TextView sourceNameView = convertView.findViewById(R.id.tv_source_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final CarGoodsInfoEntity.CartListVOsBean cartGroup = (CarGoodsInfoEntity.CartListVOsBean) getGroup(groupPosition);
        holder.sourceName.setText(cartGroup.getSellerName());
        // A seller name containing 失效商品 marks the invalid-goods group, which has no group
        // checkbox, shows the invalid icon and hides the join icon; a null name takes the normal
        // branch.
        if (cartGroup.getSellerName()!=null && cartGroup.getSellerName().contains("失效商品")) {
            holder.checkBox.setVisibility(View.GONE);
            holder.invalidIcon.setVisibility(View.VISIBLE);
            holder.joinIcon.setVisibility(View.GONE);

        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.invalidIcon.setVisibility(View.GONE);
            holder.joinIcon.setVisibility(View.VISIBLE);
        }
        // The head view shows above every group except the first.
        if (groupPosition == 0) {
            holder.headView.setVisibility(View.GONE);
        }else {
            holder.headView.setVisibility(View.VISIBLE);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group choice is stored on the group entity; checkInterface decides what happens
                // to that group's children.
                cartGroup.setChoosed(((CheckBox) v).isChecked());
                checkInterface.onGroupChecked(groupPosition,((CheckBox) v).isChecked());
            }
        });
        // Runs after the listener is attached, but setChecked does not call an OnClickListener, so
        // binding reports nothing.
        holder.checkBox.setChecked(cartGroup.isChoosed());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so the list delivers taps on them.
        return true;
    }

    public void setCondelListener(CondelListener condelListener) {
        this.condelListener = condelListener;
    }

    /**
     * Receives plain taps and long presses on a whole child row.
     */
    public interface CondelListener {
        void onItemClick(int groupPosition, int childPosition);

        void onChildLongClick(int groupPosition, int childPosition);
    }

    /**
     * 选中商品条目CheckBox的监听器
     */
    public interface CheckInterface {

        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void onGroupChecked(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void onChildChecked(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * 增加或减少按钮的监听器
     */
    public interface ModifyCountInterface {

        /**
         * Called from the delete label; afterwards the adapter clears the item's edit flag itself.
         */
        void onDeleteItem(int groupPosition, int childPosition);

        /**
         * showCountView is the row's count editor and isChecked the row's current check mark.
         */
        void onAddCount(int groupPosition, int childPosition, View showCountView, boolean isChecked, CarGoodsInfoEntity.CartListVOsBean.CartListBean cartitem);

        void onReduceCount(int groupPosition, int childPosition, View showCountView, boolean isChecked);
    }

    public interface AllEditListener {
        /**
         * Called when the row's spec text is tapped.
         */
        void onSpecificationClick(int groupPosition, int childPosition);
    }

    public interface GroupEdtorListener {
        /**
         * Called after the item's edit flag has already been flipped and before the refresh.
         */
        void onEditToggle(int groupPosition, int childPosition);
    }

    /**
     * 刷新数据
     *
     * @param groups 组元素数据列表
     */
    public void setGroups(List<CarGoodsInfoEntity.CartListVOsBean> groups) {
        // Replaces the list reference and rebinds all rows; passing null shows an empty list.
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * 创建设置选中状态的接口
     * @param checkInterface
     */
    public void setCheckInterface(CheckInterface checkInterface) {
        // Both the group and child checkbox handlers call this directly, so it must be set before
        // any checkbox is tapped.
        this.checkInterface = checkInterface;
    }

    public void setModifyCountListener(ModifyCountInterface modifyCountListener) {
        this.modifyCountListener = modifyCountListener;
    }

    public void setAllEditListener(AllEditListener allEditListener) {
        this.allEditListener = allEditListener;
    }

    public void setGroupEditListener(GroupEdtorListener groupEditListener) {
        this.groupEditListener = groupEditListener;
    }

    /**
     * Views of one child row, looked up once at inflation and kept in the view's tag.
     */
    static class ChildViewHolder {
        ImageView picture;
        //文本
        TextView introText;

        TextView specText;
        TextView priceText;
        TextView mPriceText;
        TextView vPriceText;
        TextView buyNumText;
        TextView deleteText;
        //列表选中
        CheckBox checkBox;
        LinearLayout editLayout;
        RelativeLayout noEditLayout;
        ImageButton editButton;
        Button addButton;
        Button reduceButton;
        EditText numEdit;
        TextView colorSizeText;
        ImageView validIcon;

    }

    /**
     * Flips group's edit flag when the clicked view has button's id, then refreshes owner; owner,
     * group and button must be assigned before a click.
     */
    class GroupViewClick implements View.OnClickListener {
        ShopcartAdapter owner;
        private CarGoodsInfoEntity.CartListVOsBean group;
        private Button button;

        @Override
        public void onClick(View v) {
            if (v.getId() == button.getId()) {
                if (group.isEdtor()) {
                    group.setEdtor(false);
                } else {
                    group.setEdtor(true);
                }
                owner.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reports column as the group and row as the child position, then flips cartItem's edit flag
     * when the clicked view has editButton's id, and refreshes owner.
     */
    class ChildViewClick implements View.OnClickListener {
        ShopcartAdapter owner;
        public CarGoodsInfoEntity.CartListVOsBean.CartListBean cartItem;
        private ImageButton editButton;
        private int row, column;

        @Override
        public void onClick(View v) {
            // Reports before flipping the flag, the reverse of the inline edit button handler.
            owner.groupEditListener.onEditToggle(column, row);
            if (v.getId() == editButton.getId()) {
                if (cartItem.isEdtor()) {
                    cartItem.setEdtor(false);
                } else {
                    cartItem.setEdtor(true);
                }
                owner.notifyDataSetChanged();
            }
        }
    }

    /**
     * Views of one group row, kept in the view's tag.
     */
    static class GroupViewHolder {
        CheckBox checkBox;
        TextView sourceName;
        ImageView invalidIcon;//失效图片
        ImageView joinIcon;
        View headView;
    }
}
