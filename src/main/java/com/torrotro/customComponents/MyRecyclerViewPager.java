package com.torrotro.customComponents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The level list; RecycleViewController lays it out as pages.
 */
public class MyRecyclerViewPager extends RecyclerView {
    public MyRecyclerViewPager(Context context) {
        super(context);
    }

    public MyRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
