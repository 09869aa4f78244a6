/*
 * Gson shape of the all-apps reply: a data list of app entries.
 */
package com.brinenor.main.bean;

import java.util.List;

public class AppAllBean {

    public List<DataBean> data;

    public static class DataBean extends MyAppBean.AttachedBean.MoApplyBean {
    }
}
