/*
 * Adapts a list of HistoryItem objects to RecyclerView rows. The top row uses its own layout and
 * every later row uses the regular one. Each holder shows the item's text and translation and
 * stores the item in its view's tag. A row click reads that tag and passes the item to the
 * listener set through setOnItemClickListener. A null list is accepted and yields an empty list.
 */
package sysabex.material.com.materialtarzhimon.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.uz.dictionary.online.R;

import app.log.Logger;
import sysabex.material.com.materialtarzhimon.TarApplication;
import sysabex.material.com.materialtarzhimon.model.HistoryItem;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HistoryItem> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public HistoryAdapter(List<HistoryItem> items) {
        this.items = items;
        // One inflater is built from the application context and reused for every holder created
        // later.
        inflater = LayoutInflater.from(TarApplication.appContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TranslationHolder createHolder(ViewGroup parent, int viewType) {
        // The holder stays null for a view type other than 1 or 2, but getItemViewType only
        // returns those two values.
        TranslationHolder holder = null;
        switch (viewType) {
            case 1 : {
                final View view = inflater.inflate(R.layout.recycler_view_first_item, parent, false);
                holder = new TranslationHolder(view);
                break;
            }
            case 2 : {
                final View view = inflater.inflate(R.layout.recycler_view_item, parent, false);
                // ItemHolder is a TranslationHolder subclass, so both branches fit the declared
                // return type.
                holder = new ItemHolder(view);
                break;
            }
        }

        return holder;
    }

    /**
     * The cast holds because createHolder only builds TranslationHolder or its subclass.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TranslationHolder)holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bind is never reached. HistoryFragment relies on
        // this when it passes null after clearing.
        return items == null ? 0 : items.size();
    }

    // 1 = first item layout, 2 = regular item layout
    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives 1 and position 3 gives 2. Both layouts must contain
        // R.id.text and R.id.translate, because every holder looks up both.
        return position == 0 ? 1 : 2;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(HistoryItem item);
    }

    public class TranslationHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View view;
        TextView wordText;
        TextView translationText;

        public TranslationHolder(View view) {
            super(view);
            this.view = view;
            this.view.setOnClickListener(this);

            wordText = (TextView)view.findViewById(R.id.text);
            translationText = (TextView)view.findViewById(R.id.translate);
        }

        @Override
        public void onClick(View v) {
            // The item comes from the tag that bind set, and the listener is read from the adapter
            // at click time. A listener assigned after the holders exist still receives clicks,
            // and a click with no tag or no listener only logs.
            HistoryItem item = (HistoryItem) view.getTag();
            Logger.log("item_click: {item = " + item + ", listener = " + listener + "}");
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }

        public void bind(HistoryItem item) {
            wordText.setText(item.getText());
            translationText.setText(item.getTranslation());
            // The tag is overwritten on every bind, so a recycled holder reports the item it
            // currently shows.
            view.setTag(item);
        }
    }

    /**
     * Adds no behaviour and only marks the regular rows created for view type 2.
     */
    public class ItemHolder extends TranslationHolder {

        public ItemHolder(View view) {
            super(view);
        }
    }
}
