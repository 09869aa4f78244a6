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

    // 登录在主程序中完成，这里只保存登录的用户
    public void setLoginInfo(String uid, UserBean userBean) {
        mUid = uid;
        mUserBean = userBean;
    }
}
