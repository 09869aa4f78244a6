/*
 * Adapter for app entries in item_cell grid cells, each showing a rounded icon, a name and a
 * control button. The button is labelled 删除 (delete) by default, or with a subclass's label, and
 * reports its item's position to the listener.
 */
package com.brinenor.main.adapter;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.brinenor.common.glide.ImgLoader;
import com.brinenor.main.R;
import com.brinenor.main.bean.MyAppBean;
import com.brinenor.main.interfaces.AppItemClickListener;

import java.util.List;

public class EditAppAdapter extends ArrayAdapter<MyAppBean.AttachedBean.MoApplyBean> {

    private final String control;
    private AppItemClickListener listener;

    public EditAppAdapter(Context context) {
        this(context, "删除");
    }

    protected EditAppAdapter(Context context, String control) {
        super(context, R.layout.item_cell, R.id.name);
        this.control = control;
    }

    /**
     * Replaces the whole contents. clear and addAll each notify the attached view, so one call
     * refreshes the grid.
     */
    public void setBeanList(List<? extends MyAppBean.AttachedBean.MoApplyBean> beanList) {
        clear();
        addAll(beanList);
    }

    public void setListener(AppItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the cell and writes the item's toString into R.id.name;
        // for MoApplyBean that is the app name.
        View view = super.getView(position, convertView, parent);
        ImgLoader.displayRounder(getContext(), getItem(position).url, view.findViewById(R.id.avatar));
        TextView button = view.findViewById(R.id.control);
        button.setText(control);
        button.setVisibility(View.VISIBLE);
        // A new click listener is set on every bind, so a reused cell reports its current
        // position. setListener must have been called before any button is tapped.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setItemClick(position);
            }
        });
        return view;
    }
}
