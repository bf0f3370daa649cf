/*
 * Backs an expandable list with exactly one group, a bank channel whose name is the header and
 * whose top-up instruction strings are the children. The channel is fixed at construction, so
 * counts and views are derived from it on every call. Group and child rows are recycled through a
 * holder stored in the view tag. Each instruction is rendered as HTML, with connector lines above
 * and below that are hidden at the ends of the list.
 */
package com.telvilor.main.branelia.adapter;

import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvilor.main.R;

import app.payment.model2.BankChannel;

public class BraneliaTopUpCategoryAdapter implements ExpandableListAdapter {

    /**
     * A null channel makes the adapter empty: zero groups and zero children.
     */
    private BankChannel category;

    public BraneliaTopUpCategoryAdapter(BankChannel category) {
        this.category = category;
    }

    /**
     * No observers are stored; the data never changes after construction, so there is nothing to
     * announce.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return category == null ? 0 : 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards both a missing channel and a missing instruction list, returning 0 children in
        // either case.
        return category == null || category.getBankChanTopUp() == null ? 0 : category.getBankChanTopUp().size();
    }

    @Override
    public BankChannel getGroup(int groupPosition) {
        return category;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Assumes the list view only asks for positions below getChildrenCount, so category and
        // its list are non-null here.
        return category.getBankChanTopUp().get(childPosition);
    }

    /**
     * Every id is 0, and hasStableIds returns false, so the list view does not rely on ids to
     * track rows.
     */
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

        @BindView(R.id.text_view_category)
        TextView textViewCategory;

        public ViewHolderParent(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class ViewHolderChild {

        @BindView(R.id.text_view_instruction)
        TextView textViewInstruction;

        @BindView(R.id.topup_instruksi)
        TextView topupInstruksi;

        @BindView(R.id.view_line_top)
        View viewLineTop;

        @BindView(R.id.view_line_bottom)
        View viewLineBottom;

        public ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        ViewHolderParent holder;

        // A recycled view already carries its holder in the tag. A new view is inflated and tagged
        // once, so view lookups happen only on inflation.
        if (view != null) {
            holder = (ViewHolderParent) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expand_top_up_category_name, parent, false);

            holder = new ViewHolderParent(view);

            view.setTag(holder);
        }

        BankChannel category = getGroup(groupPosition);

        if (category != null) {
            holder.textViewCategory.setText(category.getBankChanName());
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        ViewHolderChild holder;

        if (view != null) {
            holder = (ViewHolderChild) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expand_top_up_instruction, parent, false);

            holder = new ViewHolderChild(view);

            view.setTag(holder);
        }

        // Connector lines join consecutive steps. With 3 children, child 0 hides the top line,
        // child 2 hides the bottom line, and child 1 shows both. With a single child, both lines
        // are hidden.
        holder.viewLineTop.setVisibility(childPosition == 0 ? View.INVISIBLE : View.VISIBLE);

        // Instruction strings are parsed as HTML, so markup in them is styled rather than shown as
        // text.
        holder.textViewInstruction.setText(Html.fromHtml(getChild(groupPosition, childPosition)));

        holder.viewLineBottom.setVisibility(getChildrenCount(groupPosition) - 1 == childPosition ? View.INVISIBLE : View.VISIBLE);

        // The instruction heading appears only above the first step. GONE, rather than INVISIBLE,
        // removes its space on later rows.
        holder.topupInstruksi.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE );

        return view;
    }

    /**
     * Steps are display-only, so taps on them are not selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getGroupCount() == 0;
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
}
