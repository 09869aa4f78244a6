/*
 * Lists contacts with a letter header, a rounded avatar and a checkbox that mirrors each model's
 * check flag. Headers come from each contact's sort letters, and they only group correctly when
 * the list is already sorted by those letters.
 */
package com.brinenor.main.contactview;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.brinenor.common.glide.ImgLoader;
import com.brinenor.main.R;
import com.brinenor.main.contactview.view.ContactSortModel;

import java.util.List;

public class ChatBookAdapter extends ArrayAdapter<ContactSortModel> {

    public ChatBookAdapter(Context context) {
        super(context, R.layout.item_book_chat, R.id.name);
    }

    public void updateListView(List<ContactSortModel> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView catalog = view.findViewById(R.id.catalog);
        catalog.setText(String.valueOf(getSection(position)));
        // A header is shown only on the first row that carries its letter. If rows 2 and 3 both
        // start with C, row 2 shows the C header and row 3 hides it.
        catalog.setVisibility(position == getPositionForSection(getSection(position)) ? View.VISIBLE : View.GONE);
        ImgLoader.displayRounder(getContext(), getItem(position).getUrl(), view.findViewById(R.id.avatar));
        ((CheckBox) view.findViewById(R.id.check)).setChecked(getItem(position).isCheck());
        return view;
    }

    private char getSection(int position) {
        String letters = getItem(position).getSortLetters();
        // A null sort string falls under '#'. An empty one would throw at charAt(0).
        return letters == null ? '#' : letters.charAt(0);
    }

    /**
     * A linear scan, so each getView costs O(n). Returns -1 when no row starts with that letter.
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
