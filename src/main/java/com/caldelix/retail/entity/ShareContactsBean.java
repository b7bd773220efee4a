/*
 * Wraps a contact name and code and, on construction, derives an uppercase pinyin form for
 * sorting; compareTo orders contacts by its first letter and puts # entries last.
 */
package com.caldelix.retail.entity;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.caldelix.retail.view.indexbar.Abbreviated;

/**
 * description：联系人
 */
public class ShareContactsBean implements Abbreviated,Comparable<ShareContactsBean>{

    private String mName; // 名称
    private String mCode; // 编码

    private String mAbbreviation; // 拼音左右字母的缩写
    private String mInitial; //首个拼音字母合集

    public ShareContactsBean(String name, String code) {
        try {
            mName = name;
            mCode = code;
            // The pinyin is toneless, with syllables joined by commas and then uppercased, so 北京
            // gives BEI,JING and the initial B. If conversion throws, the derived fields stay
            // null, and an empty name makes substring throw uncaught.
            mAbbreviation = PinyinHelper.convertToPinyinString(name, ",", PinyinFormat.WITHOUT_TONE).toUpperCase();
            mInitial = mAbbreviation.substring(0, 1);
        } catch (PinyinException e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return mCode;
    }

    public String getInitial() {
        return mInitial;
    }
    public String getName() {
        return mName;
    }

    @Override
    public int compareTo(ShareContactsBean another) {
        if (mAbbreviation.equals(another.mAbbreviation))
            return 0;
        boolean thisStartsWithSign= mAbbreviation.startsWith("#");
        boolean anotherStartsWithSign= another.mAbbreviation.startsWith("#");

        // Only the initials are compared, so BEI,JING and BAO,DING count as equal.
        if(thisStartsWithSign^anotherStartsWithSign)
            return thisStartsWithSign ? 1 : -1;
        else
            return getInitial().compareTo(another.getInitial());

    }
}
