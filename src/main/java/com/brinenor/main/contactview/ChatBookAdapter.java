package com.brinenor.main.contactview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinenor.common.glide.ImgLoader;
import com.brinenor.main.R;
import com.brinenor.main.contactview.view.ContactSortModel;

import java.util.List;

public class ChatBookAdapter extends ArrayAdapter<ContactSortModel> {

    public ChatBookAdapter(Context context) {
        super(context, R.layout.item_book_chat);
    }

    public void updateListView(List<ContactSortModel> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_book_chat, parent, false);
        }
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        catalog.setText(String.valueOf(getSection(position)));
        catalog.setVisibility(position == getPositionForSection(getSection(position)) ? View.VISIBLE : View.GONE);
        ImgLoader.displayRounder(getContext(), getItem(position).getUrl(), (ImageView) view.findViewById(R.id.avatar));
        ((TextView) view.findViewById(R.id.name)).setText(getItem(position).getName());
        ((CheckBox) view.findViewById(R.id.check)).setChecked(getItem(position).isCheck());
        return view;
    }

    // 没有字母的好友归在 # 下
    private char getSection(int position) {
        String letters = getItem(position).getSortLetters();
        return letters == null ? '#' : letters.charAt(0);
    }

    /**
     * 该字母首次出现的位置，没有则为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSection(i) == section) {
                return i;
            }
        }
        return -1;
    }
}
