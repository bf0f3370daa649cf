/*
 * Adapts a list of banks for a RecyclerView, with a case-insensitive name filter. setBanks stores
 * the full list in banks and shows it by pointing filteredBanks at the same list. filter() hands
 * the text to BankFilter, which builds a new matching list from banks and then swaps it into
 * filteredBanks. Row count and binding always read filteredBanks, and a tap on a row reports its
 * Bank to the registered OnBankClickListener.
 */
package com.telvilor.main.branelia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvilor.main.R;

import bank.Bank;

import java.util.ArrayList;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {

    /**
     * Full source list; BankFilter always searches this one, so a new search never narrows a
     * previous result.
     */
    private ArrayList<Bank> banks;
    /**
     * List actually shown; it is the same object as banks after setBanks, and a fresh list after
     * each filter pass.
     */
    private ArrayList<Bank> filteredBanks;
    private OnBankClickListener listener;

    private BankFilter filter = new BankFilter();

    private class BankFilter extends Filter {

        /**
         * Keeps the banks whose name contains the constraint, ignoring case.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lower-casing both sides makes "BAN" match a name such as "Bank One". An empty
            // constraint keeps every bank, because contains("") is true.
            String filterStr = constraint.toString().toLowerCase();

            ArrayList<Bank> filterList = new ArrayList<>();

            for (Bank bank : banks) {
                if (bank.getBankName().toLowerCase().contains(filterStr)) {
                    filterList.add(bank);
                }
            }

            FilterResults results = new FilterResults();
            results.values = filterList;
            results.count = filterList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter calls this on the main thread after performFiltering has run on a
            // worker thread, so the swap and refresh happen where views may be touched.
            filteredBanks = (ArrayList<Bank>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Filtering is asynchronous, so the shown list changes only when publishResults runs, not on
     * return.
     */
    public void filter(String text) {
        filter.filter(text);
    }

    /**
     * Returns null only while no list has been set; otherwise the position must be inside
     * filteredBanks.
     */
    private Bank getBank(int position) {
        return filteredBanks == null ? null : filteredBanks.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_main)
        LinearLayout layoutMain;

        @BindView(R.id.text_view_bank_name)
        TextView textViewBankName;

        @BindView(R.id.text_view_bank_code)
        TextView textViewBankCode;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Bank bank = getBank(position);

        if (bank != null) {
            holder.textViewBankName.setText(bank.getBankName());
            holder.textViewBankCode.setText(bank.getBankCode());

            // The anonymous listener captures this bind's bank, so a recycled row always reports
            // the bank it currently shows.
            holder.layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBankClick(bank);
                    }
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero before setBanks, so an unfilled adapter draws no rows.
        return filteredBanks == null ? 0 : filteredBanks.size();
    }

    /**
     * Resets any active filter, since both fields now point at the new list.
     */
    public void setBanks(ArrayList<Bank> banks) {
        this.banks = banks;
        filteredBanks = banks;
        notifyDataSetChanged();
    }

    public void setOnBankClickListener(OnBankClickListener listener) {
        this.listener = listener;
    }

    public interface OnBankClickListener {
        void onBankClick(Bank bank);
    }
}
