/*
 * Gson shape of a reply whose data.info lists users with an id, a nickname and an avatar URL. The
 * fields keep the server's snake_case names so that Gson maps them directly, and they can only be
 * read.
 */
package com.brinenor.main.bean;

import java.util.List;

public class BookBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String id;
            private String user_nicename;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getUser_nicename() {
                return user_nicename;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
