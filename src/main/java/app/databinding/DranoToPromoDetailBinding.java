/*
 * Data binding for the promo payment detail screen: it reads a PromoPaymentViewModel and writes
 * its promo detail and six LiveData values into text views and visibilities held by
 * EzeepasarBinding. setViewModel, invalidateAll and onFieldChange each set bits in mDirtyFlags and
 * lead to a rebind. executeBindings then takes and clears the bits, reads only the values whose
 * bits are set, re-registers observers for the LiveData it reads, and updates only the views that
 * depend on them. LiveData registered in slots 0 to 5 report changes through onFieldChange, which
 * maps each slot to its own bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.dranoto.model.DranoToPromoDetail;
import com.telvilor.main.ui.EzNumberPicker;

import giftcard.data.GiftCardItem;
import outlet.model.Outlet;
import app.dranoto.viewmodel.PromoPaymentViewModel;

import java.util.ArrayList;

public class DranoToPromoDetailBinding extends EzeepasarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views without binding expressions to their slot in the array of 38 built by
     * mapBindings. Slots 0 to 11 are the root and the bound views, which are found through their
     * binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit layout: 0x1 to 0x20 are LiveData slots 0 to 5 (title, label, item list, balance, primary
     * and secondary text), 0x40 is the view model and 0x80 is full invalidation. Starting at -1
     * reports pending bindings until the constructor's invalidateAll sets the flags to 0x80.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;

    static {
        sViewsWithIds.put(R.id.imageView, 12);
        sViewsWithIds.put(R.id.ezNumberPicker, 13);
        sViewsWithIds.put(R.id.layoutCashPrice, 14);
        sViewsWithIds.put(R.id.layoutRedeemPrice, 15);
        sViewsWithIds.put(R.id.layoutChooseLocation, 16);
        sViewsWithIds.put(R.id.textViewStoreName, 17);
        sViewsWithIds.put(R.id.image_view_arrow_down, 18);
        sViewsWithIds.put(R.id.textViewNote, 19);
        sViewsWithIds.put(R.id.layoutGiftCardDetail, 20);
        sViewsWithIds.put(R.id.imageEzgift, 21);
        sViewsWithIds.put(R.id.iconRemove, 22);
        sViewsWithIds.put(R.id.layoutEzeePayment, 23);
        sViewsWithIds.put(R.id.layoutBranelia, 24);
        sViewsWithIds.put(R.id.textViewSaldoBranelia, 25);
        sViewsWithIds.put(R.id.layoutRedeem, 26);
        sViewsWithIds.put(R.id.textViewPgmName, 27);
        sViewsWithIds.put(R.id.logoEzeepoints, 28);
        sViewsWithIds.put(R.id.layoutPoint, 29);
        sViewsWithIds.put(R.id.progressBarEzeepoint, 30);
        sViewsWithIds.put(R.id.textViewRetry, 31);
        sViewsWithIds.put(R.id.layoutSeltabex, 32);
        sViewsWithIds.put(R.id.layoutVa, 33);
        sViewsWithIds.put(R.id.recyclerViewVA, 34);
        sViewsWithIds.put(R.id.layoutKartuKredit, 35);
        sViewsWithIds.put(R.id.ButtonKartuKredit, 36);
        sViewsWithIds.put(R.id.layoutUangElektronik, 37);
    }

    public DranoToPromoDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 is the size of the view array, one slot for every index used below, 0 to 37.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    private DranoToPromoDetailBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // 6 tells the base class how many local observable fields exist, matching the six slots
        // passed to updateLiveDataRegistration and handled in onFieldChange. The objs indexes must
        // match the slots fixed by the layout tags and by sViewsWithIds.
        super(bindingComponent, root, 6, (LinearLayout) objs[36], (EzNumberPicker) objs[13], (ImageView) objs[22],
                (ImageView) objs[21], (ImageView) objs[12], (ImageView) objs[18], (ImageView) objs[5],
                (LinearLayout) objs[14], (LinearLayout) objs[16], (LinearLayout) objs[23], (LinearLayout) objs[32],
                (LinearLayout) objs[24], (RelativeLayout) objs[6], (LinearLayout) objs[20], (LinearLayout) objs[35],
                (LinearLayout) objs[29], (LinearLayout) objs[26], (LinearLayout) objs[15], (LinearLayout) objs[37],
                (LinearLayout) objs[33], (ImageView) objs[28], (ProgressBar) objs[30], (RecyclerView) objs[34],
                (TextView) objs[9], (TextView) objs[19], (TextView) objs[2], (TextView) objs[27], (TextView) objs[8],
                (TextView) objs[3], (TextView) objs[4], (TextView) objs[10], (TextView) objs[31], (TextView) objs[11],
                (TextView) objs[25], (TextView) objs[17], (TextView) objs[7]);
        // Clearing these tags removes the binding tags mapBindings used to find the views, which
        // leaves the views' tags free for other code.
        imageMevoucher.setTag(null);
        layoutItemList.setTag(null);
        mboundView0 = (NestedScrollView) objs[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) objs[1];
        mboundView1.setTag(null);
        textViewNegativeLabel.setTag(null);
        textViewOutletName.setTag(null);
        textViewPrimaryText.setTag(null);
        textViewPrimaryTextSecond.setTag(null);
        textViewTitle.setTag(null);
        textViewSecondary.setTag(null);
        textViewBalance.setTag(null);
        textViewLabel.setTag(null);
        // Tags the root with this binding so the binding can be retrieved from the view, then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * fieldId 0 is a change of the LiveData value itself; any other fieldId is ignored and
     * reported as no change. Returning true lets the base class schedule a rebind that refreshes
     * the views depending on the item list.
     */
    private boolean onChangeItemList(MutableLiveData<ArrayList<GiftCardItem>> itemList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks the balance slot (0x8) so the next pass rereads getBalanceString and rewrites
     * textViewBalance.
     */
    private boolean onChangeBalanceString(MutableLiveData<String> balanceString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x20, which the 0xe0 test in executeBindings uses to refresh textViewSecondary.
     */
    private boolean onChangeSecondaryText(MediatorLiveData<String> secondaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x10; both primary text views are rewritten from this single value.
     */
    private boolean onChangePrimaryText(MediatorLiveData<String> primaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2, which refreshes both textViewLabel and its minus-prefixed copy in
     * textViewNegativeLabel.
     */
    private boolean onChangeLabelText(MediatorLiveData<String> labelText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x1, the lowest bit, for the LiveData registered in slot 0 and shown in textViewTitle.
     */
    private boolean onChangeTitleText(MediatorLiveData<String> titleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so each case must stay
        // paired with the slot number used in executeBindings. An unknown slot is reported as no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeTitleText((MediatorLiveData) object, fieldId);
            case 1:
                return onChangeLabelText((MediatorLiveData) object, fieldId);
            case 2:
                return onChangeItemList((MutableLiveData) object, fieldId);
            case 3:
                return onChangeBalanceString((MutableLiveData) object, fieldId);
            case 4:
                return onChangePrimaryText((MediatorLiveData) object, fieldId);
            case 5:
                return onChangeSecondaryText((MediatorLiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PromoPaymentViewModel ViewModel) {
        // Sets 0x40. Every mask tested in executeBindings includes this bit, so a new view model
        // refreshes all views and re-registers every LiveData.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags in one synchronized block means bits set by observers
        // during the pass stay for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PromoPaymentViewModel viewModel = mViewModel;
        String viewModelPromoDetailOutletName;
        String viewModelLabelTextGetValue;
        String viewModelPrimaryTextGetValue;
        String viewModelSecondaryTextGetValue;
        String viewModelBalanceStringGetValue;
        int viewModelItemListVisibility;
        String viewModelTitleTextGetValue;
        String viewModelPromoDetailMevoucherName;
        String viewModelLabelTextNegated;
        int viewModelPromoDetailVisibility;

        // 0xff covers the six LiveData bits, the view model and full invalidation. When none of
        // them is set, all values keep their defaults and every view update below is skipped by
        // its mask.
        if ((dirtyFlags & 0xffL) != 0L) {
            // Defaulting to GONE here matters: if the list LiveData or its value is null, the size
            // counts as 0 and the layout stays hidden.
            viewModelItemListVisibility = View.GONE;
            // 0xc0 means the view model changed or everything was invalidated. The promo detail
            // comes from a plain getter, not LiveData, so it is reread only then.
            long promoDetailDirtyFlags = dirtyFlags & 0xc0L;
            if (promoDetailDirtyFlags != 0L) {
                DranoToPromoDetail viewModelPromoDetail;
                if (viewModel != null) {
                    // read viewModel.promoDetail
                    viewModelPromoDetail = viewModel.getPromoDetail();
                } else {
                    viewModelPromoDetail = null;
                }
                Outlet viewModelPromoDetailOutlet;
                boolean viewModelPromoDetailIsProgramWithId10002;
                if (viewModelPromoDetail != null) {
                    // getOutlet may return null; the outlet name then stays null and
                    // textViewOutletName is cleared.
                    viewModelPromoDetailOutlet = viewModelPromoDetail.getOutlet();
                    viewModelPromoDetailIsProgramWithId10002 = viewModelPromoDetail.isProgramWithId10002();
                    viewModelPromoDetailMevoucherName = viewModelPromoDetail.getMevoucherName();
                } else {
                    viewModelPromoDetailMevoucherName = null;
                    viewModelPromoDetailOutlet = null;
                    viewModelPromoDetailIsProgramWithId10002 = false;
                }
                if (promoDetailDirtyFlags != 0L) {
                    dirtyFlags |= viewModelPromoDetailIsProgramWithId10002 ? 0x200L : 0x100L;
                }
                // read viewModel.promoDetail.outlet.name
                viewModelPromoDetailOutletName = viewModelPromoDetailOutlet != null
                        ? viewModelPromoDetailOutlet.getName() : null;
                // The mevoucher image shows only when isProgramWithId10002() returns true. A null
                // promo detail counts as false and hides the image.
                if (!viewModelPromoDetailIsProgramWithId10002) {
                    viewModelPromoDetailVisibility = View.GONE;
                } else {
                    viewModelPromoDetailVisibility = View.VISIBLE;
                }
            } else {
                viewModelPromoDetailMevoucherName = null;
                viewModelPromoDetailOutletName = null;
                // These defaults are never applied, because the 0xc0 check before the promo view
                // updates is false in this branch.
                viewModelPromoDetailVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0xc1L) != 0L) {
                LiveData<String> viewModelTitleText;
                if (viewModel != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.getBalanceTextLiveData();
                } else {
                    viewModelTitleText = null;
                }
                // Registering under slot 0 replaces any observer held for an earlier LiveData in
                // that slot. After a view model swap, only the new object's changes reach
                // onChangeTitleText.
                updateLiveDataRegistration(0, viewModelTitleText);
                if (viewModelTitleText != null) {
                    viewModelTitleTextGetValue = viewModelTitleText.getValue();
                } else {
                    viewModelTitleTextGetValue = null;
                }
            } else {
                viewModelTitleTextGetValue = null;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                LiveData<String> viewModelLabelText;
                if (viewModel != null) {
                    // read viewModel.labelText
                    viewModelLabelText = viewModel.getPointsTextLiveData();
                } else {
                    viewModelLabelText = null;
                }
                updateLiveDataRegistration(1, viewModelLabelText);
                if (viewModelLabelText != null) {
                    viewModelLabelTextGetValue = viewModelLabelText.getValue();
                } else {
                    viewModelLabelTextGetValue = null;
                }
                // Builds the text for textViewNegativeLabel by prefixing a minus sign, e.g.
                // "1.500" becomes "-1.500".
                viewModelLabelTextNegated = "-" + viewModelLabelTextGetValue;
            } else {
                viewModelLabelTextNegated = null;
                viewModelLabelTextGetValue = null;
            }
            long itemListDirtyFlags = dirtyFlags & 0xc4L;
            if (itemListDirtyFlags != 0L) {
                LiveData<ArrayList<GiftCardItem>> viewModelItemList;
                if (viewModel != null) {
                    // read viewModel.itemList
                    viewModelItemList = viewModel.getPointsListLiveData();
                } else {
                    viewModelItemList = null;
                }
                updateLiveDataRegistration(2, viewModelItemList);
                ArrayList<GiftCardItem> viewModelItemListGetValue;
                if (viewModelItemList != null) {
                    viewModelItemListGetValue = viewModelItemList.getValue();
                } else {
                    viewModelItemListGetValue = null;
                }
                // A null list and an empty list both count as empty. For example, a list of 3
                // items gives size 3, which is not empty, so the layout becomes VISIBLE.
                boolean viewModelItemListIsEmpty =
                        (viewModelItemListGetValue != null ? viewModelItemListGetValue.size() : 0) == 0;
                if (itemListDirtyFlags != 0L) {
                    dirtyFlags |= viewModelItemListIsEmpty ? 0x800L : 0x400L;
                }
                // the list layout stays hidden while there are no items
                if (!viewModelItemListIsEmpty) {
                    viewModelItemListVisibility = View.VISIBLE;
                }
            } else {
                // Not applied: layoutItemList is only updated when a bit in 0xc4 is set, and this
                // branch excludes that.
                viewModelItemListVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0xc8L) != 0L) {
                LiveData<String> viewModelBalanceString;
                if (viewModel != null) {
                    // read viewModel.balanceString
                    viewModelBalanceString = viewModel.getBalanceString();
                } else {
                    viewModelBalanceString = null;
                }
                // The balance text comes from getBalanceString. Its LiveData takes slot 3,
                // matching case 3 in onFieldChange and bit 0x8.
                updateLiveDataRegistration(3, viewModelBalanceString);
                if (viewModelBalanceString != null) {
                    viewModelBalanceStringGetValue = viewModelBalanceString.getValue();
                } else {
                    viewModelBalanceStringGetValue = null;
                }
            } else {
                viewModelBalanceStringGetValue = null;
            }
            if ((dirtyFlags & 0xd0L) != 0L) {
                LiveData<String> viewModelPrimaryText;
                if (viewModel != null) {
                    // read viewModel.primaryText
                    viewModelPrimaryText = viewModel.getPaymentTextLiveData();
                } else {
                    viewModelPrimaryText = null;
                }
                updateLiveDataRegistration(4, viewModelPrimaryText);
                if (viewModelPrimaryText != null) {
                    viewModelPrimaryTextGetValue = viewModelPrimaryText.getValue();
                } else {
                    viewModelPrimaryTextGetValue = null;
                }
            } else {
                viewModelPrimaryTextGetValue = null;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                LiveData<String> viewModelSecondaryText;
                if (viewModel != null) {
                    // read viewModel.secondaryText
                    viewModelSecondaryText = viewModel.getPaymentText();
                } else {
                    viewModelSecondaryText = null;
                }
                // Slot 5 holds the LiveData from getPaymentText, while slot 4 above holds
                // getPaymentTextLiveData; a change to either marks only its own bit.
                updateLiveDataRegistration(5, viewModelSecondaryText);
                if (viewModelSecondaryText != null) {
                    viewModelSecondaryTextGetValue = viewModelSecondaryText.getValue();
                } else {
                    viewModelSecondaryTextGetValue = null;
                }
            } else {
                viewModelSecondaryTextGetValue = null;
            }
        } else {
            viewModelItemListVisibility = View.VISIBLE;
            viewModelLabelTextNegated = null;
            viewModelPromoDetailOutletName = null;
            viewModelPromoDetailVisibility = View.VISIBLE;
            viewModelPromoDetailMevoucherName = null;
            viewModelTitleTextGetValue = null;
            viewModelPrimaryTextGetValue = null;
            viewModelLabelTextGetValue = null;
            viewModelSecondaryTextGetValue = null;
            viewModelBalanceStringGetValue = null;
        }
        // Each view update is guarded by the same mask used to compute its value. A view is
        // therefore written only when one of its inputs or the view model changed, or after
        // invalidateAll.
        if ((dirtyFlags & 0xc0L) != 0L) {
            this.imageMevoucher.setVisibility(viewModelPromoDetailVisibility);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelPromoDetailMevoucherName);
            TextViewBindingAdapter.setText(this.textViewOutletName, viewModelPromoDetailOutletName);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            this.layoutItemList.setVisibility(viewModelItemListVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewNegativeLabel, viewModelLabelTextNegated);
            TextViewBindingAdapter.setText(this.textViewLabel, viewModelLabelTextGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewPrimaryText, viewModelPrimaryTextGetValue);
            TextViewBindingAdapter.setText(this.textViewPrimaryTextSecond, viewModelPrimaryTextGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewTitle, viewModelTitleTextGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewSecondary, viewModelSecondaryTextGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewBalance, viewModelBalanceStringGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit, including full invalidation, waits for executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. 0x80 alone satisfies every mask in
            // executeBindings, so all views are rebound.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // null clears the view model. A variable of any other type is rejected with false, and
        // variableId is never consulted.
        if (variable == null || variable instanceof PromoPaymentViewModel) {
            setViewModel((PromoPaymentViewModel) variable);
            return true;
        }
        return false;
    }
}
