/*
 * Receives the position of the item whose control button was tapped.
 */
package com.brinenor.main.interfaces;

public interface AllAppItemClickListener {
    void setPosition(int position);
}
