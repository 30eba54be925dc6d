/*
 * Recolours the recycler_view_divider shape drawable and uses its intrinsic height or width as the
 * divider thickness. The resource must be a GradientDrawable, or the constructor's cast fails.
 * onDraw and getItemOffsets both branch on the orientation field, and both read that same
 * intrinsic size. The thickness drawn therefore always matches the thickness reserved.
 */
package sysabex.material.com.materialtarzhimon.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.uz.dictionary.online.R;

import sysabex.material.com.materialtarzhimon.TarApplication;

/**
 * Draws a recolored divider after each child and reserves room for it through item offsets.
 * VERTICAL puts it below each row, and HORIZONTAL puts it to the right of each column.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private GradientDrawable divider;
    private int orientation;

    public DividerDecoration(int orientation, int color) {
        divider = (GradientDrawable) TarApplication.appContext.getResources().getDrawable(R.drawable.recycler_view_divider);
        // Recolours the loaded drawable with the colour passed in, such as the translucent black
        // from HistoryFragment.
        divider.setColor(color);
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation LinearLayoutManager.HORIZONTAL or LinearLayoutManager.VERTICAL
     */
    public void setOrientation(int orientation) {
        // Only HORIZONTAL and VERTICAL are accepted. The constructor routes through here, so any
        // other value fails at construction.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // setOrientation rejects every other value, so anything not VERTICAL is HORIZONTAL here.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // A vertical divider spans the list's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child bottom of 200, a bottomMargin of 4 and an intrinsic height of 1
            // give bounds from 204 to 205.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // A horizontal divider spans the list's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child right of 300, a rightMargin of 0 and an intrinsic width of 2
            // give bounds from 300 to 302.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The space is reserved after every item, including the last one.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
