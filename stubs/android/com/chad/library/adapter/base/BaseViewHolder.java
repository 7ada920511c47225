/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x, whose API no registry here serves: a small
 * working replacement on androidx RecyclerView, with only the members this app calls. This class
 * is the row holder that the adapters' convert methods fill.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    /**
     * Sends taps on the child view to the adapter's item-child click listener, with this row's
     * position.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(view -> adapter.onItemChildClick(view, getAdapterPosition()));
        return this;
    }
}
