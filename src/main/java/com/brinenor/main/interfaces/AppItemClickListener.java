/*
 * EditAppAdapter calls this with the position of the tapped control button.
 */
package com.brinenor.main.interfaces;

public interface AppItemClickListener {
    void setItemClick(int position);
}
