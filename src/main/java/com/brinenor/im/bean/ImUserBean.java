/*
 * Serializable chat user holding only an id, which has no setter.
 */
package com.brinenor.im.bean;

import java.io.Serializable;

public class ImUserBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
