/*
 * User profile made of an id and a display name; it is Serializable so it can be carried as an
 * intent extra.
 */
package com.brinenor.common.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    private String id;
    private String userNiceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }
}
