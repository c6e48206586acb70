/*
 * Sizes every grid cell from the screen width and a column count held in resources, then gives
 * each view holder that the parent adapter creates this fixed size and an equal margin on all four
 * sides. Subclasses also get thumbnail sizes at one and a half times the cell size.
 */
package norravio.android.scanner.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import norravio.android.scanner.R;

public abstract class CommonGridAdapter<T> extends RecyclerAdapter<T> {
    private final int itemWidth;
    private final int itemHeight;
    protected final int mThumbnailWidth;
    protected final int mThumbnailHeight;
    private final int spacing;

    public CommonGridAdapter(Context context, int i) {
        this(context, new ArrayList(), i);
    }

    public CommonGridAdapter(Context context, List<T> list, int i) {
        super(context, list, i);

        int integer = context.getResources().getInteger(R.integer.module_preview_pages_num_column);
        // Example: a 1080px width and 3 columns give 360px columns; with a 24px spacing, itemWidth
        // is 360-48=312, itemHeight is 540-48=492, and thumbnails are 468 by 738. A column count
        // of zero throws ArithmeticException here.
        int columnWidth = context.getResources().getDisplayMetrics().widthPixels / integer;
        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.spacing_8dp);
        int doubleSpacing = dimensionPixelOffset * 2;
        itemWidth = columnWidth - doubleSpacing;
        itemHeight = (int) (columnWidth * 1.5F) - doubleSpacing;
        mThumbnailWidth = (int) (itemWidth * 1.5);
        mThumbnailHeight = (int) (itemHeight * 1.5);
        spacing = dimensionPixelOffset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        View view = vh.itemView;
        // A margin of spacing on each side adds back the doubled spacing taken from the cell, so
        // each cell plus its margins spans one column width.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        params.leftMargin = spacing;
        params.topMargin = spacing;
        params.rightMargin = spacing;
        params.bottomMargin = spacing;
        view.setLayoutParams(params);
        return vh;
    }
}
