/*
 * Holds the signed-in user's id and profile in one process-wide instance. setLoginInfo writes both
 * together, and both getters return null until it has been called.
 */
package com.brinenor.common;

import com.brinenor.common.bean.UserBean;

public class CommonAppConfig {

    private static final CommonAppConfig sInstance = new CommonAppConfig();

    private String mUid;
    private UserBean mUserBean;

    public static CommonAppConfig getInstance() {
        return sInstance;
    }

    public String getUid() {
        return mUid;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setLoginInfo(String uid, UserBean userBean) {
        mUid = uid;
        mUserBean = userBean;
    }
}
