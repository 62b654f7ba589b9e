/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), written for this app
 * from its callers. Not the library's own code. The app's holders only subclass it with a (View)
 * constructor and use RecyclerView.ViewHolder's own members (itemView, adapterPosition, layoutPosition).
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lacks the library's getView and setText helpers.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
