/*
 * Base for ListView adapters that share row recycling and leave only data binding to subclasses.
 * The constructor finds a holder class declared inside the concrete subclass. getView inflates the
 * given layout for new rows and builds one holder per row by reflection. It stores that holder in
 * the row's tag and passes it to the subclass's bindView.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldelix.retail.util.LogUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 此类用于描述重复代码
 */
public abstract class CommonListAdapter extends BaseAdapter {
    public Context     context;  // 运行上下文
    private         List<HashMap<String, String>>    items;    // 每一项的内容
    private         LayoutInflater inflater; // 视图容器
    private int layoutId; // 列表视图布局
    private Class holderClass; // 定义holder类
    private Class adapterClass; // 定义适配器类

    /**
     * 
     * CommonListAdapter 构造方法
     */
    public CommonListAdapter(Context context, int layout, List<HashMap<String, String>> items) {
        this.items = items;
        this.context = context;
        this.layoutId = layout;
        this.inflater = LayoutInflater.from(context);

        // 扫描子类
        adapterClass = this.getClass();
        // getClass returns the concrete subclass, so the holder is searched among that subclass's
        // own nested classes.
        holderClass = findInnerHolderClass(adapterClass);
    }

    /**
     * Replaces the reference without copying and then notifies the list to redraw.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder = null;
        // A holder is created only for fresh rows; recycled rows hand bindView the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = createHolder(holderClass, adapterClass);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }

        bindView(position, convertView, holder, parent);
        return convertView;
    }

    /**
     * 此方法用来绑定数据，在getView里面调用
     * @param position
     *            ： 当前行值
     * @param convertView
     *            ：当前视图
     * @param holder
     *            ：视图容器指向内存地址
     * @param parent
     *            ： 视图父容器
     */
    public abstract void bindView(int position, View convertView, Object holder, ViewGroup parent);

    /**
     * 
     * holderClass 反向查找内部类holder
     */
    private Class findInnerHolderClass(Class parentClass) {
        Class cls = null;
        Class[] innerClasses = parentClass.getDeclaredClasses();
        if (innerClasses.length > 0) {
            // Takes the first nested class, and getDeclaredClasses has no fixed order, so a
            // subclass with a single inner class keeps the choice predictable. With none, null is
            // returned and holder creation later fails.
            cls = innerClasses[0];
            LogUtils.debug("CommonListAdapter", "parentClass class is " + parentClass.getName() + " innterClass is "
                            + cls.getName());
        } else {
            LogUtils.error("CommonListAdapter", parentClass.getName() + " not find innter class!");
        }
        return cls;
    }

    /**
     * 
     * 通过反射创建内部类holder实例
     */
    private Object createHolder(Class holderClass, Class parentClass) {
        try {
            LogUtils.debug("CommonListAdapter", "==parentClass class is " + parentClass.getName() + " innterClass is "
                            + holderClass.getName());
            // An inner class's constructor takes the enclosing instance as its first parameter,
            // hence the lookup with parentClass and the call with this. getConstructor only finds
            // public constructors, so the holder class must be public for its default constructor
            // to match.
            Constructor con = holderClass.getConstructor(new Class[] { parentClass });
            con.setAccessible(true);
            return con.newInstance(new Object[] { this });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }

        return null;
    }
}
