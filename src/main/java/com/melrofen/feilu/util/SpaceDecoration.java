/*
 * Adds a fixed pixel gap below every item of a RecyclerView, the last one included. Only the
 * bottom offset is set; RecyclerView zeroes outRect before asking, so the other sides stay 0.
 */
package com.melrofen.feilu.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行间距（像素）
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
