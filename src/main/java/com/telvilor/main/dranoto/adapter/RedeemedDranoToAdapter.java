/*
 * Shows redeemed vouchers as RecyclerView rows, each with its code, a "new" badge and a barcode
 * button. setVouchers installs the list and starts a fresh, empty record of opened vouchers.
 * Tapping a row or its barcode adds that voucher to the record and rebinds the row, which hides
 * the badge. A barcode tap also passes the voucher code to the optional OnBarcodeClickListener.
 */
package com.telvilor.main.dranoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvilor.main.R;
import com.telvilor.main.dranoto.model.DranoToDetail;

import java.util.ArrayList;

public class RedeemedDranoToAdapter extends RecyclerView.Adapter<RedeemedDranoToAdapter.ViewHolder> {

    private ArrayList<DranoToDetail> vouchers;
    // Vouchers the user has already tapped; their "new" badge is hidden.
    private ArrayList<DranoToDetail> openedVouchers;
    private OnBarcodeClickListener barcodeClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so rows are not bound before setVouchers supplies data.
        return vouchers == null ? 0 : vouchers.size();
    }

    public DranoToDetail getVoucher(int position) {
        // Returns null only when no list is set; an index outside the list still throws.
        return vouchers == null ? null : vouchers.get(position);
    }

    @Override
    public RedeemedDranoToAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_redeem_dranoto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RedeemedDranoToAdapter.ViewHolder holder, final int position) {
        final DranoToDetail voucher = getVoucher(position);
        if (voucher != null) {
            holder.textViewDranoToCode.setText(voucher.getCode());
            // Membership uses ArrayList.contains, so it relies on DranoToDetail's equals.
            // INVISIBLE keeps the badge's space, so the row layout does not shift.
            if (openedVouchers.contains(voucher)) {
                holder.imageViewNew.setVisibility(View.INVISIBLE);
            } else {
                holder.imageViewNew.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The check keeps each voucher in the record at most once across repeated
                    // taps.
                    if (!openedVouchers.contains(voucher)) {
                        openedVouchers.add(voucher);
                    }
                    // Rebinding this position reruns the badge check above, which now hides the
                    // badge.
                    notifyItemChanged(position);
                }
            });
            holder.imageViewBarcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!openedVouchers.contains(voucher)) {
                        openedVouchers.add(voucher);
                    }
                    notifyItemChanged(position);
                    if (barcodeClickListener != null) {
                        barcodeClickListener.onVoucherCodeSelected(voucher.getCode());
                    }
                }
            });
        }
    }

    public void setOnBarcodeClickListener(OnBarcodeClickListener listener) {
        this.barcodeClickListener = listener;
    }

    public void setVouchers(ArrayList<DranoToDetail> vouchers) {
        this.vouchers = vouchers;
        // A new list starts with no opened vouchers, so every badge shows again after each call.
        this.openedVouchers = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_new)
        ImageView imageViewNew;
        @BindView(R.id.image_view_barcode)
        ImageView imageViewBarcode;
        @BindView(R.id.text_view_dranoto_code)
        TextView textViewDranoToCode;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface OnBarcodeClickListener {
        void onVoucherCodeSelected(String code);
    }
}
