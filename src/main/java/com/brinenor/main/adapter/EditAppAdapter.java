package com.brinenor.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinenor.common.glide.ImgLoader;
import com.brinenor.main.R;
import com.brinenor.main.bean.MyAppBean;
import com.brinenor.main.interfaces.AppItemClickListener;

import java.util.List;

/**
 * 我的应用：图标、名称和删除按钮
 */
public class EditAppAdapter extends ArrayAdapter<MyAppBean.AttachedBean.MoApplyBean> {

    private final String control;
    private final int controlColor;
    private AppItemClickListener listener;

    public EditAppAdapter(Context context) {
        this(context, "删除", 0xFFD9534F);
    }

    protected EditAppAdapter(Context context, String control, int controlColor) {
        super(context, R.layout.item_edit_app);
        this.control = control;
        this.controlColor = controlColor;
    }

    public void setBeanList(List<? extends MyAppBean.AttachedBean.MoApplyBean> beanList) {
        clear();
        addAll(beanList);
    }

    public void setListener(AppItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_edit_app, parent, false);
        }
        ImgLoader.displayRounder(getContext(), getItem(position).url, (ImageView) view.findViewById(R.id.avatar));
        ((TextView) view.findViewById(R.id.name)).setText(getItem(position).name);
        TextView button = (TextView) view.findViewById(R.id.control);
        button.setText(control);
        button.setBackgroundColor(controlColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setItemClick(position);
            }
        });
        return view;
    }
}
