package com.nortazo.util;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortazo.R;

/**
 * Holder of a home_item_shape tile: a card with an icon, two title lines and a count.
 */
public class ShapeViewHolder extends RecyclerView.ViewHolder {
    public TextView title1, title2, count;
    public ImageView icon;
    public CardView cv;

    public ShapeViewHolder(View itemView) {
        super(itemView);
        cv = itemView.findViewById(R.id.cv_list_item);
        title1 = itemView.findViewById(R.id.tvTitle1);
        title2 = itemView.findViewById(R.id.tvTitle2);
        icon = itemView.findViewById(R.id.iv_icon);
        count = itemView.findViewById(R.id.tvCount);
    }
}
