/*
 * Carries one template message. builder fixes the app, the template type, the recipient open ids
 * and the jump url, and chained set calls then fill the data map.
 */
package com.cyvedex.wx.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One template message to the given open ids: the template type, the jump url and the values.
 */
public class WxMsgTemplateParamter {

    private String appId;

    private String templateType;

    private List<String> openIds;

    private String url;

    /**
     * 3 sends a mini-program subscribe message, anything else an official-account template message.
     */
    private int serviceType = 3;

    /**
     * LinkedHashMap keeps keys in the order set was first called for them, and getData returns
     * them in that order. Setting an existing key replaces its value in place.
     */
    private Map<String, Object> data = new LinkedHashMap<>();

    /**
     * serviceType is left alone here, so every built message stays at 3 until setServiceType
     * changes it. The openIds list is stored as given.
     */
    public static WxMsgTemplateParamter builder(String appId, String templateType, List<String> openIds, String url) {
        WxMsgTemplateParamter paramter = new WxMsgTemplateParamter();
        paramter.appId = appId;
        paramter.templateType = templateType;
        paramter.openIds = openIds;
        paramter.url = url;
        return paramter;
    }

    public WxMsgTemplateParamter set(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public List<String> getOpenIds() {
        return openIds;
    }

    public String getUrl() {
        return url;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
