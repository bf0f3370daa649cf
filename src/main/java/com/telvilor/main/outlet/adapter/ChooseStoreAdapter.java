/*
 * Shows a list of stores in a RecyclerView, with a name filter and a click callback. setStores
 * points both the full list and the shown list at the same list. filterStores passes the query to
 * an Android Filter: performFiltering builds a subset of the full list by name, and publishResults
 * swaps that subset in as the shown list and refreshes. Positions, counts and binding read only
 * the shown list. Filtering always starts from the full list, so a new query never narrows a
 * previous result further.
 */
package com.telvilor.main.outlet.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvilor.main.R;

import outlet.model.Store;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChooseStoreAdapter extends RecyclerView.Adapter<ChooseStoreAdapter.ViewHolder> {

    /**
     * Full source list. filteredStores is the list that positions index into. Both are null until
     * setStores is called.
     */
    private ArrayList<Store> stores;
    private ArrayList<Store> filteredStores;

    private StoreFilter storeFilter = new StoreFilter();

    public interface OnStoreClickListener {
        void onItemClick(Store item);
    }

    private OnStoreClickListener listener;

    /**
     * Returns null only when no list has been set. In that case getItemCount is 0, so binding is
     * never reached.
     */
    private Store getItem(int position) {
        return filteredStores == null ? null : filteredStores.get(position);
    }

    public void filterStores(String query) {
        storeFilter.filter(query);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Store store = getItem(position);

        if (store != null) {
            holder.textViewTitle.setText(store.getName());
            holder.textViewAddress.setText(store.getAddress());
            // Quantity is formatted with Italian grouping, so 12500 shows as "12.500".
            holder.textViewQuantity.setText(NumberFormat.getInstance(Locale.ITALY).format(store.getRemainingQty()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(store);
                    }
                }
            });

            /* Hide textViewQuantity if quantity is -1 */
            holder.textViewQuantity.setVisibility(store.getRemainingQty() == -1 ?
                    View.GONE : View.VISIBLE);

            // A store with zero remaining is not clickable. A store with -1 counts as available
            // (its row stays enabled), but its quantity text is hidden.
            holder.itemView.setEnabled(store.getRemainingQty() != 0L);

            // The flag is both set and cleared because holders are recycled. Without the else
            // branch, a row reused from a sold-out store would keep its strikethrough.
            if (store.getRemainingQty() == 0L) {
                /* Strikethrough text */
                holder.textViewTitle.setPaintFlags(holder.textViewTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textViewAddress.setPaintFlags(holder.textViewAddress.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.textViewTitle.setPaintFlags(holder.textViewTitle.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                holder.textViewAddress.setPaintFlags(holder.textViewAddress.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_choose_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filteredStores == null ? 0 : filteredStores.size();
    }

    public void setListener(OnStoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied, and any earlier filter result is dropped. Call
     * this before filterStores, because filtering iterates stores.
     */
    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
        this.filteredStores = stores;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview_address)
        TextView textViewAddress;
        @BindView(R.id.textview_quantity)
        TextView textViewQuantity;
        @BindView(R.id.textview_title)
        TextView textViewTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class StoreFilter extends Filter {

        /**
         * Runs on the Filter's worker thread. Matching is a case-insensitive substring test on the
         * name, so the query "Mal" matches "Grand Mall". An empty query matches every store, which
         * restores the full list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final String query = constraint.toString().toLowerCase();
            final ArrayList<Store> filteredList = new ArrayList<>();

            for (Store item : stores) {
                if (item.getName().toLowerCase().contains(query)) {
                    filteredList.add(item);
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so the shown list is swapped only where the RecyclerView
            // reads it.
            filteredStores = (ArrayList<Store>) results.values;
            notifyDataSetChanged();
        }
    }
}
