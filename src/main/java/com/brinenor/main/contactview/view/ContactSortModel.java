package com.brinenor.main.contactview.view;

/**
 * Mutable contact row that holds what the contact lists display and sort by, plus a check flag
 * used for picking contacts. toString returns the name, which ArrayAdapter writes into the name
 * view and the tests read back as item text.
 */
public class ContactSortModel {

    private String name;
    private String url;
    private String uid;
    private String sortLetters;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return name;
    }
}
