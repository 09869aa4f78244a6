/*
 * App grid adapter whose item buttons read 添加 (add). It passes the tapped position on to an
 * AllAppItemClickListener by wrapping it in the base class's AppItemClickListener.
 */
package com.brinenor.main.adapter;

import android.content.Context;

import com.brinenor.main.interfaces.*;

public class EditAllAppAdapter extends EditAppAdapter {

    public EditAllAppAdapter(Context context) {
        super(context, "添加");
    }

    public void setClickListener(final AllAppItemClickListener clickListener) {
        setListener(new AppItemClickListener() {
            @Override
            public void setItemClick(int position) {
                clickListener.setPosition(position);
            }
        });
    }
}
