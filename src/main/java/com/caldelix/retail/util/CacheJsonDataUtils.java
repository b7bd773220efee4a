/*
 * Caches response bodies and headers for chosen request codes in the "User" SharedPreferences
 * store through ComSharedPreferences. Each save or read first looks for the NetConfig code in
 * cacheCodes. Only a match builds a key: the MD5 hex of code, URL and parameter joined by
 * underscores, with a body or header prefix in front. A read for a code that isn't listed returns
 * null. A listed code with nothing stored gets getPreference's string default.
 */
package com.caldelix.retail.util;

import android.text.TextUtils;

import com.caldelix.retail.http.net.NetConfig;
import com.caldelix.retail.view.calendarview.util.StringUtil;

/**
 * 功能描述:缓存数据工具类
 */
public class CacheJsonDataUtils {

    private static String logTag = "CacheJsonDataUtils";

    private static String headerKeyPrefix = "Reponse_Header_Code_Key_";

    private static String bodyKeyPrefix = "Reponse_Date_Code_Key_";

    private static CacheJsonDataUtils instance;

    /**
     * Request codes whose responses are cached; each save and read method skips any other code.
     */
    private int[] cacheCodes = {317, 2002, 1030, 2001};

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static CacheJsonDataUtils getInstance() {
        if (instance == null) {
            instance = new CacheJsonDataUtils();
        }
        return instance;
    }

    /**
     * Builds the key part shared by the body and header entries. A blank parameter turns into "",
     * so code 317 with URL u becomes "317_u_" before hashing. If the hash is empty, the bare code
     * is used, and every request with that code then shares one entry.
     */
    private String buildUniqueCode(NetConfig netConfig) {
        String uniqueCode;
        String param = StringUtil.isBlank(netConfig.getParam())
                ? "" : netConfig.getParam();
        uniqueCode = netConfig.getCode() + "_"
                + netConfig.getUrl() + "_" + param;
        LogUtils.log(logTag, "uniqueCode is " + uniqueCode);
        String result = MD5Util.md5Hex(uniqueCode);
        if (TextUtils.isEmpty(result)) {
            return String.valueOf(netConfig.getCode());
        } else {
            return result;
        }
    }

    /**
     * 功能描述: 保存返回数据
     *
     * @param config         NetConfig
     * @param responseResult 返回数据
     */
    public void saveResponseBody(NetConfig config, String responseResult) {
        // Writes only when the config's code is listed; otherwise the response is not stored at
        // all.
        for (int code : cacheCodes) {
            if (code == config.getCode()) {
                String uniqueCode = buildUniqueCode(config);
                LogUtils.log(logTag, "写入缓存==== respnose code:" + uniqueCode + " responseReulst" + responseResult);
                ComSharedPreferences.putPreference("User", bodyKeyPrefix + uniqueCode, responseResult);

            }
        }
    }

    /**
     * Replaces the array that all four save and read methods check. Entries saved under codes
     * removed from it can no longer be read through this class.
     */
    public void setCacheCodes(int[] cacheCodes) {
        this.cacheCodes = cacheCodes;
    }

    /**
     * 功能描述: 保存返回数据Header
     *
     * @param config NetConfig
     */
    public void saveResponseHeader(NetConfig config, String responseHeader) {
        for (int code : cacheCodes) {
            if (code == config.getCode()) {
                String uniqueCode = buildUniqueCode(config);
                LogUtils.log(logTag, "写入缓存==== respnose code:" + uniqueCode + " responseHeader" + responseHeader);
                ComSharedPreferences.putPreference("User", headerKeyPrefix + uniqueCode, responseHeader);

            }
        }
    }


    /**
     * 功能描述:获取返回数据
     *
     * @param config
     */
    public String getResponseBody(NetConfig config) {
        // Returns on the first matching code, so the key is built only once.
        for (int code : cacheCodes) {
            if (code == config.getCode()) {
                String uniqueCode = buildUniqueCode(config);
                String result = ComSharedPreferences
                        .getPreference("User",
                                bodyKeyPrefix + uniqueCode,
                                ComSharedPreferences.STRING);
                LogUtils.log(logTag, "获取缓存=== respnose code:" + uniqueCode + " responseReulst=" + result);
                return result;
            }

        }
        return null;
    }

    /**
     * 功能描述:获取返回数据Header
     *
     * @param config
     */
    public String getResponseHeader(NetConfig config) {
        for (int code : cacheCodes) {
            if (code == config.getCode()) {
                String uniqueCode = buildUniqueCode(config);
                String result = ComSharedPreferences
                        .getPreference("User",
                                headerKeyPrefix + uniqueCode,
                                ComSharedPreferences.STRING);
                LogUtils.log(logTag, "获取缓存=== respnose code:" + uniqueCode + " responseHeader=" + result);
                return result;
            }

        }
        return null;
    }
}
