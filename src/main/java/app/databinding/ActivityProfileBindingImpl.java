/*
 * Binds a ProfileViewModel's profile LiveData to a RelativeLayout-rooted screen: each text view
 * gets one profile field or region name, with "-" in place of null, and four views are shown or
 * hidden by the email and mobile verification flags. setViewModel and LiveData emissions only set
 * bits in mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits,
 * re-registers the observer on the current LiveData, reads the profile and pushes every value to
 * the views. Bit 0x1 marks a profile emission, 0x2 a new view model and 0x4 a full invalidation;
 * all three share one 0x7 mask, so any change rewrites every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.telvilor.main.profile.model.Profile;

import app.profile2.ProfileViewModel;
import region.City;
import region.ProfileCity;
import region.ProfileRegion;
import region.Village;

public class ActivityProfileBindingImpl extends ActivityProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedViews;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings only collects plain views from this layout.
        sIncludedViews = null;
        // Views that carry no binding expression get fixed slots 18 to 23 of the bindings array;
        // slot 0 is the root and slots 1 to 17 hold the views that executeBindings writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telvilor.main.R.id.swipeRefreshLayout, 18);
        sViewsWithIds.put(com.telvilor.main.R.id.smoothProgressBar, 19);
        sViewsWithIds.put(com.telvilor.main.R.id.nestedScrollView, 20);
        sViewsWithIds.put(com.telvilor.main.R.id.imageViewProfile, 21);
        sViewsWithIds.put(com.telvilor.main.R.id.buttonChangePhoto, 22);
        sViewsWithIds.put(com.telvilor.main.R.id.layoutError, 23);
    }
    /**
     * Root view from slot 0; the super call does not receive it, so this class keeps its own
     * reference.
     */
    private final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings walks the inflated root and returns a 24-slot array, indices 0 to 23, which the
     * private constructor casts into typed views.
     */
    public ActivityProfileBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludedViews, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the count of observable local fields, matching the single LiveData that
        // onFieldChange handles under local field id 0.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[22]
                , (android.widget.Button) bindings[7]
                , (android.widget.Button) bindings[10]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[21]
                , (com.telvilor.main.ui.LayoutError) bindings[23]
                , (androidx.core.widget.NestedScrollView) bindings[20]
                , (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) bindings[19]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[18]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[14]
        );
        // Each bound view's tag is cleared once mapBindings has used it to place the view in the
        // array; rootLayout gets the same treatment after it is read from slot 0.
        this.buttonRetry.setTag(null);
        this.buttonBack.setTag(null);
        this.imageViewError.setTag(null);
        this.imageViewEmpty.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textViewTitle.setTag(null);
        this.textViewSubtitle.setTag(null);
        this.textViewDescription.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewOriginalPrice.setTag(null);
        this.textViewDiscount.setTag(null);
        this.textViewStock.setTag(null);
        this.textViewRating.setTag(null);
        this.textViewSeller.setTag(null);
        this.textViewLocation.setTag(null);
        this.textViewShipping.setTag(null);
        this.textViewQuantity.setTag(null);
        this.textViewAction.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets bit 0x4 so the first pass runs the whole 0x7 branch and fills every view; with no
        // view model set yet, every text view shows "-".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone already falls inside the 0x7 mask and every
                // view is rewritten, so earlier pending bits add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        // executeBindings copies this field into a local once per pass, so a single pass works
        // with one view model throughout.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch the profile LiveData from the new view model and
            // move the observer onto it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the profile LiveData registered in executeBindings. Returning true
        // makes the base class request a rebind; false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProfile((androidx.lifecycle.LiveData<com.telvilor.main.profile.model.Profile>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProfile(androidx.lifecycle.LiveData<com.telvilor.main.profile.model.Profile> ViewModelProfile, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the flags as
        // they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a bit set by another thread after
        // this point lands in a fresh mDirtyFlags and leads to another pass rather than being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when the view model or profile is null: null
        // strings become "-" further down, and false verification flags select the unverified
        // visibilities.
        String viewModelProfileZipCode = null;
        String viewModelProfileEmail = null;
        String viewModelProfileMobileNumber = null;
        String viewModelProfileSex = null;
        String viewModelProfileFullName = null;
        String viewModelProfileFullAddress = null;
        String viewModelProfileJob = null;
        String viewModelProfileBirthDate = null;
        String viewModelProfileNoId = null;
        String viewModelProfileCityName = null;
        String viewModelProfileProvinceName = null;
        String viewModelProfileDistrictName = null;
        String viewModelProfileVillageName = null;
        boolean viewModelProfileZipCodeNull = false;
        boolean viewModelProfileEmailNull = false;
        boolean viewModelProfileMobileNumberNull = false;
        boolean viewModelProfileFullNameNull = false;
        boolean viewModelProfileFullAddressNull = false;
        boolean viewModelProfileJobNull = false;
        boolean viewModelProfileBirthDateNull = false;
        boolean viewModelProfileNoIdNull = false;
        boolean viewModelProfileCityNameNull = false;
        boolean viewModelProfileProvinceNameNull = false;
        boolean viewModelProfileDistrictNameNull = false;
        boolean viewModelProfileVillageNameNull = false;
        int viewModelProfileIsEmailVerifiedViewGONEViewVISIBLE = 0;
        int viewModelProfileIsMobileVerifiedViewGONEViewVISIBLE = 0;
        int viewModelProfileIsEmailVerifiedViewVISIBLEViewGONE = 0;
        int viewModelProfileIsMobileVerifiedViewVISIBLEViewGONE = 0;

        // Each of the three change bits, 0x1, 0x2 and 0x4, falls under 0x7, so any of them sends
        // the pass through this branch.
        if ((dirtyFlags & 0x7L) != 0) {

                    LiveData<Profile> viewModelProfileLiveData = null;
                    if (viewModel != null) {
                        viewModelProfileLiveData = viewModel.getProfile();
                    }
                    // Points local field 0 at whichever LiveData the current view model returns. A
                    // null view model passes null, which drops the old observation, so emissions
                    // from a replaced LiveData no longer mark this binding dirty.
                    updateLiveDataRegistration(0, viewModelProfileLiveData);

                    Profile viewModelProfile = null;
                    if (viewModelProfileLiveData != null) {
                        // getValue may be null before the LiveData first emits; the profile then
                        // stays null and every field below keeps its default.
                        viewModelProfile = viewModelProfileLiveData.getValue();
                    }

                    boolean viewModelProfileIsMobileVerified = false;
                    boolean viewModelProfileIsEmailVerified = false;
                    City viewModelProfileCity = null;
                    ProfileCity viewModelProfileProvince = null;
                    ProfileRegion viewModelProfileDistrict = null;
                    Village viewModelProfileVillage = null;
                    // All string fields and region objects are read in one go from the same
                    // profile instance, so one pass never mixes values from two emissions.
                    if (viewModelProfile != null) {
                        viewModelProfileZipCode = viewModelProfile.getZipCode();
                        viewModelProfileIsMobileVerified = viewModelProfile.getMobileVerified();
                        viewModelProfileEmail = viewModelProfile.getEmail();
                        viewModelProfileMobileNumber = viewModelProfile.getMobilePhone();
                        viewModelProfileSex = viewModelProfile.getSexLabel();
                        viewModelProfileFullName = viewModelProfile.getFullName();
                        viewModelProfileCity = viewModelProfile.getCity();
                        viewModelProfileProvince = viewModelProfile.getProvince();
                        viewModelProfileFullAddress = viewModelProfile.getFullAddress();
                        viewModelProfileIsEmailVerified = viewModelProfile.getEmailVerified();
                        viewModelProfileJob = viewModelProfile.getJob();
                        viewModelProfileBirthDate = viewModelProfile.getBirthDate();
                        viewModelProfileNoId = viewModelProfile.getNoId();
                        viewModelProfileDistrict = viewModelProfile.getDistrict();
                        viewModelProfileVillage = viewModelProfile.getVillage();
                    }

                // record which branch of each conditional was taken
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelProfileIsMobileVerified) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelProfileIsEmailVerified) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x2000000L;
                    }
                }

                    // Example: mobileVerified true gives buttonBack GONE and imageViewEmpty
                    // VISIBLE, and false gives the reverse; email verification drives buttonRetry
                    // and imageViewError the same way.
                    viewModelProfileZipCodeNull = (viewModelProfileZipCode) == (null);
                    viewModelProfileIsMobileVerifiedViewGONEViewVISIBLE = ((viewModelProfileIsMobileVerified) ? (View.GONE) : (View.VISIBLE));
                    viewModelProfileIsMobileVerifiedViewVISIBLEViewGONE = ((viewModelProfileIsMobileVerified) ? (View.VISIBLE) : (View.GONE));
                    viewModelProfileEmailNull = (viewModelProfileEmail) == (null);
                    viewModelProfileMobileNumberNull = (viewModelProfileMobileNumber) == (null);
                    viewModelProfileFullNameNull = (viewModelProfileFullName) == (null);
                    viewModelProfileFullAddressNull = (viewModelProfileFullAddress) == (null);
                    viewModelProfileIsEmailVerifiedViewVISIBLEViewGONE = ((viewModelProfileIsEmailVerified) ? (View.VISIBLE) : (View.GONE));
                    viewModelProfileIsEmailVerifiedViewGONEViewVISIBLE = ((viewModelProfileIsEmailVerified) ? (View.GONE) : (View.VISIBLE));
                    viewModelProfileJobNull = (viewModelProfileJob) == (null);
                    viewModelProfileBirthDateNull = (viewModelProfileBirthDate) == (null);
                    viewModelProfileNoIdNull = (viewModelProfileNoId) == (null);

                if((dirtyFlags & 0x7L) != 0) {
                    // Every null check on the string fields ends in the same place: a true value
                    // swaps the field for "-" when the text strings are built below.
                    dirtyFlags |= viewModelProfileZipCodeNull ? 0x400000000L : 0x200000000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileEmailNull ? 0x1000L : 0x800L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileMobileNumberNull ? 0x40000000L : 0x20000000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileFullNameNull ? 0x4000L : 0x2000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileFullAddressNull ? 0x100000000L : 0x80000000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileJobNull ? 0x10000L : 0x8000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileBirthDateNull ? 0x100L : 0x80L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileNoIdNull ? 0x100000L : 0x80000L;
                }

                    // City, province, district and village can each be absent on their own; a
                    // missing object leaves its name null, which is then shown as "-".
                    if (viewModelProfileCity != null) {
                        viewModelProfileCityName = viewModelProfileCity.getName();
                    }
                    if (viewModelProfileProvince != null) {
                        viewModelProfileProvinceName = viewModelProfileProvince.getName();
                    }
                    if (viewModelProfileDistrict != null) {
                        viewModelProfileDistrictName = viewModelProfileDistrict.getName();
                    }
                    if (viewModelProfileVillage != null) {
                        viewModelProfileVillageName = viewModelProfileVillage.getName();
                    }

                    viewModelProfileCityNameNull = (viewModelProfileCityName) == (null);
                    viewModelProfileProvinceNameNull = (viewModelProfileProvinceName) == (null);
                    viewModelProfileDistrictNameNull = (viewModelProfileDistrictName) == (null);
                    viewModelProfileVillageNameNull = (viewModelProfileVillageName) == (null);

                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileCityNameNull ? 0x400000L : 0x200000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileProvinceNameNull ? 0x1000000L : 0x800000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileDistrictNameNull ? 0x10000000L : 0x8000000L;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelProfileVillageNameNull ? 0x10L : 0x8L;
                }
        }
        // Declared outside the branch so the view updates below can read them; they stay null only
        // if the 0x7 branch was skipped.
        String viewModelProfileVillageNameText = null;
        String viewModelProfileBirthDateText = null;
        String viewModelProfileEmailText = null;
        String viewModelProfileDistrictNameText = null;
        String viewModelProfileNoIdText = null;
        String viewModelProfileZipCodeText = null;
        String viewModelProfileMobileNumberText = null;
        String viewModelProfileFullNameText = null;
        String viewModelProfileProvinceNameText = null;
        String viewModelProfileJobText = null;
        String viewModelProfileFullAddressText = null;
        String viewModelProfileCityNameText = null;
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a profile whose email is null and whose job is "Teacher" shows "-" in
            // textViewDiscount and "Teacher" in textViewRating.
            viewModelProfileVillageNameText = viewModelProfileVillageNameNull ? "-" : viewModelProfileVillageName;
            viewModelProfileBirthDateText = viewModelProfileBirthDateNull ? "-" : viewModelProfileBirthDate;
            viewModelProfileEmailText = viewModelProfileEmailNull ? "-" : viewModelProfileEmail;
            viewModelProfileDistrictNameText = viewModelProfileDistrictNameNull ? "-" : viewModelProfileDistrictName;
            viewModelProfileNoIdText = viewModelProfileNoIdNull ? "-" : viewModelProfileNoId;
            viewModelProfileZipCodeText = viewModelProfileZipCodeNull ? "-" : viewModelProfileZipCode;
            viewModelProfileMobileNumberText = viewModelProfileMobileNumberNull ? "-" : viewModelProfileMobileNumber;
            viewModelProfileFullNameText = viewModelProfileFullNameNull ? "-" : viewModelProfileFullName;
            viewModelProfileProvinceNameText = viewModelProfileProvinceNameNull ? "-" : viewModelProfileProvinceName;
            viewModelProfileJobText = viewModelProfileJobNull ? "-" : viewModelProfileJob;
            viewModelProfileFullAddressText = viewModelProfileFullAddressNull ? "-" : viewModelProfileFullAddress;
            viewModelProfileCityNameText = viewModelProfileCityNameNull ? "-" : viewModelProfileCityName;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Each verification flag controls a pair of views with opposite visibilities, so
            // exactly one view of each pair is shown.
            this.buttonRetry.setVisibility(viewModelProfileIsEmailVerifiedViewGONEViewVISIBLE);
            this.buttonBack.setVisibility(viewModelProfileIsMobileVerifiedViewGONEViewVISIBLE);
            this.imageViewError.setVisibility(viewModelProfileIsEmailVerifiedViewVISIBLEViewGONE);
            this.imageViewEmpty.setVisibility(viewModelProfileIsMobileVerifiedViewVISIBLEViewGONE);
            // Values go to views by position, not by view name: textViewTitle gets the full
            // address, textViewSubtitle the city name and textViewLocation the full name.
            TextViewBindingAdapter.setText(this.textViewTitle, viewModelProfileFullAddressText);
            TextViewBindingAdapter.setText(this.textViewSubtitle, viewModelProfileCityNameText);
            TextViewBindingAdapter.setText(this.textViewDescription, viewModelProfileBirthDateText);
            TextViewBindingAdapter.setText(this.textViewPrice, viewModelProfileDistrictNameText);
            TextViewBindingAdapter.setText(this.textViewOriginalPrice, viewModelProfileVillageNameText);
            TextViewBindingAdapter.setText(this.textViewDiscount, viewModelProfileEmailText);
            // The sex label has no null check and no "-" fallback, so it is passed on exactly as
            // the profile returns it.
            TextViewBindingAdapter.setText(this.textViewStock, viewModelProfileSex);
            TextViewBindingAdapter.setText(this.textViewRating, viewModelProfileJobText);
            TextViewBindingAdapter.setText(this.textViewSeller, viewModelProfileNoIdText);
            TextViewBindingAdapter.setText(this.textViewLocation, viewModelProfileFullNameText);
            TextViewBindingAdapter.setText(this.textViewShipping, viewModelProfileMobileNumberText);
            TextViewBindingAdapter.setText(this.textViewQuantity, viewModelProfileZipCodeText);
            TextViewBindingAdapter.setText(this.textViewAction, viewModelProfileProvinceNameText);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x4.
     * Every method shown reads and writes it only inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Null is accepted and clears the view model, so the next pass shows "-" in every text
        // view; a value of any other type returns false and changes nothing.
        if (variable == null || variable instanceof ProfileViewModel) {
            setViewModel((ProfileViewModel) variable);
            return true;
        }
        return false;
    }
}
