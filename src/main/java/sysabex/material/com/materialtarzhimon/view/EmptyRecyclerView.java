/*
 * Shows either the list or a separate empty view, chosen by the adapter's item count. Only
 * setEmptyView and setAdapter make that choice, so items added or removed later in the same
 * adapter leave both views as they were.
 */
package sysabex.material.com.materialtarzhimon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows its empty view instead of itself when the adapter it is given has no
 * items. The history screen sets a new adapter for each change.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Until an adapter is set nothing is known about the list, so both stay as they are.
        if (emptyView != null && getAdapter() != null) {
            // With 0 items the empty view turns VISIBLE and the list GONE; any other count, such
            // as 1, gives the reverse.
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
