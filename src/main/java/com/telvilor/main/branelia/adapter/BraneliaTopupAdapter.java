/*
 * Drives a two-level expandable list of banks for top-up. Each group row shows a bank's name and
 * logo. Each child row is itself an expandable list, backed by a fresh
 * BraneliaTopUpCategoryAdapter for one of that bank's channels, so a channel expands to show its
 * instructions. Data arrives through setData or setGroups, which do the same thing, and every
 * getter tolerates a missing bank list or a bank without channels.
 */
package com.telvilor.main.branelia.adapter;

import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvilor.main.R;
import com.telvilor.main.ui.customview.CustomExpandList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.payment.model2.BankChannel;
import app.payment.model2.BankInfo;
import logging.Logger;

/**
 * Groups are banks. Each bank's children are its channels, and each channel is drawn as a nested
 * expandable list backed by BraneliaTopUpCategoryAdapter.
 */
public class BraneliaTopupAdapter extends BaseExpandableListAdapter {

    /**
     * Banks in display order; null means no data yet, and the counts then report zero.
     */
    private ArrayList<BankInfo> groups;

    /** Shows the banks of [groups], each with its channels as children. */
    public void setData(ArrayList<BankInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A bank whose channel list is null reports 0 children instead of failing.
        return groups == null || groups.get(groupPosition).getBankChannel() == null ? 0 :
                groups.get(groupPosition).getBankChannel().size();
    }

    @Override
    public BankInfo getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public BankChannel getChild(int groupPosition, int childPosition) {
        // Returns null, not an exception, when there is no data or the bank has no channel list.
        return groups == null || groups.get(groupPosition).getBankChannel() == null ? null :
                groups.get(groupPosition).getBankChannel().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public class ViewHolderParent {

        @BindView(R.id.image_view_bank)
        ImageView imageViewBank;

        @BindView(R.id.text_view_bank_name)
        TextView textViewBankName;

        public ViewHolderParent(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class ExpandListHolder {
        CustomExpandList expandList;

        public ExpandListHolder(CustomExpandList expandList) {
            this.expandList = expandList;
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        ViewHolderParent holder;

        if (view != null) {
            holder = (ViewHolderParent) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expand_top_up, parent, false);

            holder = new ViewHolderParent(view);

            view.setTag(holder);
        }

        BankInfo bank = getGroup(groupPosition);

        if (bank != null) {
            holder.textViewBankName.setText(bank.getBankName());

            // A null or empty logo URL becomes a null Uri. Picasso then shows the placeholder
            // instead of fetching anything.
            Uri url = TextUtils.isEmpty(bank.getBankLogoUrl()) ? null : Uri.parse(bank.getBankLogoUrl());

            // fit() waits for the ImageView's measured size and scales to it, with centerCrop
            // filling it. The same drawable serves as both placeholder and error image.
            Picasso.get()
                    .load(url)
                    .error(R.drawable.loadingezee)
                    .placeholder(R.drawable.loadingezee)
                    .fit()
                    .centerCrop()
                    .into(holder.imageViewBank);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, final ViewGroup parent) {

        ExpandListHolder holder;

        if (view != null) {
            holder = (ExpandListHolder) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expand_top_up_category, parent, false);

            // The root of row_expand_top_up_category must itself be a CustomExpandList, because
            // the inflated view is cast directly.
            holder = new ExpandListHolder((CustomExpandList) view);

            view.setTag(holder);
        }

        // dp values are converted to pixels with +0.5 rounding. At density 2.0 and width 1080,
        // diff is 100.5 and margin is 20.5, giving indicator bounds 979 to 1059, about 40 dp wide.
        float density = view.getContext().getResources().getDisplayMetrics().density;
        int width = view.getContext().getResources().getDisplayMetrics().widthPixels;
        float diff = density * 50 + 0.5F;
        float margin = density * 10 + 0.5F;

        // place the group indicator near the right edge
        holder.expandList.setIndicatorBounds((int) (width - diff), (int) (width - margin));

        // A new inner adapter on every bind makes a recycled row show the channel for its current
        // position rather than a previous one.
        holder.expandList.setAdapter(new BraneliaTopUpCategoryAdapter(getChild(groupPosition, childPosition)));

        holder.expandList.setChildDivider(null);

        holder.expandList.setDividerHeight(0);

        // Returning false leaves the default expand and collapse to the ExpandableListView; the
        // callback only logs.
        holder.expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Logger.log("BraneliaAdapter onGroupClick");

                return false;
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Reports non-empty even when groups is null or has no entries.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Same effect as setData.
     */
    public void setGroups(ArrayList<BankInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }
}
