/*
 * Builds the contact list that the index bar groups, taking one ShareContactsBean per content
 * entry.
 */
package com.caldelix.retail.view.indexbar;

import android.content.Context;

import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.entity.ShareContactsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * One contact per entry, named by paramName and coded by paramCode, sorted by initial with
     * "#" entries last.
     */
    public static List<ShareContactsBean> convertToContacts(Context context, List<ExchangePlatformEntity.ParamContentBean.ContentBean> contents) {
        List<ShareContactsBean> contacts = new ArrayList<>();
        // Null input gives an empty list rather than null.
        if (contents == null) return contacts;
        for (ExchangePlatformEntity.ParamContentBean.ContentBean content : contents) {
            contacts.add(new ShareContactsBean(content.getParamName(), content.getParamCode()));
        }
        // The order is ShareContactsBean's own natural order; the list sort is stable, so equal
        // entries keep their input order.
        Collections.sort(contacts);
        return contacts;
    }
}
