/*
 * Feeds contacts to a RecyclerView as item_cell views, each showing a rounded avatar and a name.
 * setLongList swaps in a new list and asks for a full rebind.
 */
package com.brinenor.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.brinenor.common.glide.ImgLoader;
import com.brinenor.main.R;
import com.brinenor.main.contactview.view.ContactSortModel;

import java.util.*;

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before setLongList. The list passed in is kept by
     * reference, so later edits to it appear on the next rebind.
     */
    private List<ContactSortModel> longList = new ArrayList<>();

    public GroupChatAdapter(Context context) {
        mContext = context;
    }

    public void setLongList(List<ContactSortModel> longList) {
        this.longList = longList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout params of item_cell's root are not
        // applied. The anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(View.inflate(mContext, R.layout.item_cell, null)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImgLoader.displayRounder(mContext, longList.get(position).getUrl(), holder.itemView.findViewById(R.id.avatar));
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(longList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return longList.size();
    }
}
