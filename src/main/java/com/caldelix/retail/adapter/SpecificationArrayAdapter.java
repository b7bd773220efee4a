/*
 * Shows one row per commodity specification, each a title and a flow of attribute tags, and tracks
 * one chosen attribute per row. selectedIndexes, attrIds and attrNames are parallel arrays indexed
 * by row, sized and filled by setData or setDataWithPreset before the list binds. updateSelection
 * writes one slot and rebuilds the comma-joined selectedIds and selectedNames strings. A tag tap
 * updates its row's slot and reports the new strings to itemClickListener.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.CommoditySpecification;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.view.TagLayout.FlowLayout;
import com.caldelix.retail.view.TagLayout.TagAdapter;
import com.caldelix.retail.view.TagLayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 商品指标选择RecyclerView的适配器
 */
public class SpecificationArrayAdapter extends RecyclerView.Adapter {
    private List<CommoditySpecification> specifications;
    private Context context;
    public OnSpeciItemClick itemClickListener;
    public String selectedIds;
    /**
     * Comma-separated attribute ids chosen in advance; setData does not clear it, so a preset from
     * an earlier setDataWithPreset still applies.
     */
    public String presetIds;
    private String[] attrIds;
    private String[] attrNames;
    /**
     * Chosen tag index per row; a new array starts every row at 0, the first attribute.
     */
    private int[] selectedIndexes;
    TagAdapter tagAdapter;
    private String selectedNames="";

    public SpecificationArrayAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
    /**
     * Every row starts on its preset attribute if presetIds names one, else on its first attribute,
     * which matches the 0 that selectedIndexes holds by default. Each attrList must be non-empty.
     */
    private void initDefaultSelection(){
    	
    	if(specifications==null) return;
    	for(int i=0;i<specifications.size();i++){

    		 /****兼容预选选项****/
    		 applyPresetSelection(i);
    		 // Fills slot i with the chosen attribute, so once the loop ends every slot holds an
    		 // id and a name.
    		 updateSelection(i, specifications.get(i).getAttrList().get(selectedIndexes[i]));
        }
    	
    	
    }
    public String getSelectedNames() {
        return selectedNames;
    }
    @Override
    public int getItemCount() {
        if(specifications==null){
            return 0;
        }
        return specifications.size();
    }
    /**
     * 商品指标选择item点击接口
     */
    public interface OnSpeciItemClick {
         //回调函数
        void onSpecificationChanged(String selectedId,String selectedNames, int position);
    }

    public interface  OnSpeciItemLin{

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
        bodyViewHolder.getTagLayout().setMode(TagFlowLayout.LEAST_ONE_MODE);
        bodyViewHolder.getTitleText().setText(specifications.get(position).getName());
        final List attrs = specifications.get(position).getAttrList();
        bindTags(attrs, bodyViewHolder.getTagLayout(),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        holder = new BodyViewHolder(layoutInflater.inflate(R.layout.layout_specification_item,null));

        return holder;
    }

    /**
     * 自定义ViewHolder，加载item布局UI组件
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private TagFlowLayout tagLayout;
        public BodyViewHolder(View view) {
            super(view);
            titleText=view.findViewById(R.id.tv_title);
            tagLayout=view.findViewById(R.id.tb_product_tags);

        }

        public TagFlowLayout getTagLayout() {
            return tagLayout;
        }

        public TextView getTitleText() {
            return titleText;
        }
    }
    public void setData(List<CommoditySpecification> specifications){
        this.specifications =null;
        this.specifications=specifications;
        // The arrays are sized to the new row count and start empty; a null list gives zero-length
        // arrays, and initDefaultSelection returns at once.
        attrIds=new String[this.specifications==null?0:this.specifications.size()];
        attrNames=new String[this.specifications==null?0:this.specifications.size()];
        selectedIndexes=new int[this.specifications==null?0:this.specifications.size()];

        initDefaultSelection();
        notifyDataSetChanged();
    }
    public String getSelectedIds(){
        return selectedIds;
    }
    private void applyPresetSelection(int position){
        if(presetIds==null) return;
        // Each preset id is compared as text with every attribute id of the row; a match sets the
        // row's index, and when several match the later one wins. Example: presetIds 7,12 with
        // attribute ids 5, 7, 9 gives index 1. With no match the index stays at its previous
        // value.
        for(String s:presetIds.split(",")){
            for(int i=0;i<specifications.get(position).getAttrList().size();i++){
                if(s.equals(""+specifications.get(position).getAttrList().get(i).getId())){
                    this.selectedIndexes[position]=i;
                }
            }
        }

    }

    public void setSelectedIds(String selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setDataWithPreset(List<CommoditySpecification> specifications,String presetIds){
        this.specifications =null;
        this.presetIds=null;
        this.specifications=specifications;
        this.presetIds=presetIds;
        attrIds=new String[this.specifications==null?0:this.specifications.size()];
        attrNames=new String[this.specifications==null?0:this.specifications.size()];
        selectedIndexes=new int[this.specifications==null?0:this.specifications.size()];
        initDefaultSelection();
        notifyDataSetChanged();
    }

    public void setOnSpeciItemClickListener(OnSpeciItemClick listener){
        this.itemClickListener=listener;
    }
    private void bindTags(final List attrs, TagFlowLayout  tagLayout, final int position){
        if(attrs==null||attrs.size()<=0) return;


        // A new TagAdapter is built on every bind, so the tags reflect selectedIndexes at bind
        // time; the field keeps only the last one built.
        tagAdapter= new TagAdapter(attrs) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                CommoditySpecification.AttrListBean bean=(CommoditySpecification.AttrListBean)o;
                TextView mTextView= (TextView) View.inflate(context,R.layout.layout_product_tags_item,null);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tag is 88dp wide and centered, with 14sp text and 20px margins on its top
                // and right.
                lp.setMargins(0,20,20,0);
                mTextView.setLayoutParams(lp);
                mTextView.setWidth(DensityUtil.dip2px(context,88));
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setText(bean.getName()+"");
                mTextView.setTextSize(14);
                return mTextView;
            }
        };
        // Preselects the row's current index, then writes that same choice back into the arrays,
        // which leaves the strings unchanged when the slot already held it.
        tagAdapter.setSelectedList(new int[]{this.selectedIndexes[position]});

        updateSelection(position, (CommoditySpecification.AttrListBean)attrs.get(this.selectedIndexes[position]));
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position2, FlowLayout parent) {
                // position2 is the tapped tag's index within this row, and position is the row;
                // the new choice is stored before the listener reads the rebuilt strings.
                CommoditySpecification.AttrListBean bean=(CommoditySpecification.AttrListBean)attrs.get(position2);
                selectedIndexes[position]=position2;
                updateSelection(position,bean);
                if(itemClickListener!=null){
                    itemClickListener.onSpecificationChanged(selectedIds,selectedNames, position);
                }
                return true;
            }
        });

        for(Integer p:tagLayout.getSelectedList()){
            System.out.println("2222222222222  :"  + p);
        }
    }
    private void updateSelection(int position,CommoditySpecification.AttrListBean bean){
        // Builds each string with Arrays.toString, then strips the brackets and every space: ids
        // 12 and 7 give "[12, 7]", then "12,7". Spaces inside a name are removed too, so Dark Red
        // becomes DarkRed, and a slot not yet filled appears as null.
        attrIds[position]=bean.getId()+"";
        attrNames[position]=""+bean.getName();
        selectedIds=Arrays.toString(attrIds);
        selectedNames =Arrays.toString(attrNames);
        selectedIds=selectedIds.substring(1,selectedIds.length()-1).replace(" ","");
        selectedNames=selectedNames.substring(1,selectedNames.length()-1).replace(" ","");
    }
}
