/*
 * Gson shape of the my-apps replies. data lists the user's added apps, each wrapped in an app
 * field, and attached.mo_apply holds a second list of app entries. MoApplyBean's toString returns
 * the app name, so ArrayAdapters display that name.
 */
package com.brinenor.main.bean;

import java.util.List;

public class MyAppBean {

    public List<DataBean> data;
    public AttachedBean attached;

    public static class DataBean {
        public AttachedBean.MoApplyBean app;
    }

    public static class AttachedBean {

        public List<MoApplyBean> mo_apply;

        public static class MoApplyBean {
            public int class_id;
            public int id;
            public String url;
            public String name;
            public String link;
            public int list_order;
            public int is_mo;
            public int fine;

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
