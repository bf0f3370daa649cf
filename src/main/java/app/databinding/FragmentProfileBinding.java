/*
 * Binds a profile screen layout to two variables, a Profile and the ProfileFragment that receives
 * clicks, using the data-binding framework. The constructor maps tagged and id-bearing views into
 * a slot array, hands most of them to the ProfileBinding superclass, keeps the rest itself and
 * then schedules a first pass. Setters record what changed as bits in mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits and updates only the views whose
 * inputs changed: the verification and completion layouts and the name and percent text come from
 * the profile, the click listeners from the fragment, and the fixed version text is written on a
 * full refresh. Flag reads and writes hold the binding's lock, so a setter that races a binding
 * pass cannot lose a bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvilor.main.profile.model.Profile;
import com.telvilor.main.ui.LayoutError;
import com.telvilor.main.ui.ProfileProgressStateView;

import app.ui.profile.ProfileFragment;

public class FragmentProfileBinding extends ProfileBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots 17 to 29 of the array that mapBindings fills; views reached through
     * binding tags take the other slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telvilor.main.R.id.header, 17);
        sViewsWithIds.put(com.telvilor.main.R.id.header2, 18);
        sViewsWithIds.put(com.telvilor.main.R.id.layout, 19);
        sViewsWithIds.put(com.telvilor.main.R.id.layoutMobile, 20);
        sViewsWithIds.put(com.telvilor.main.R.id.viewLine, 21);
        sViewsWithIds.put(com.telvilor.main.R.id.profileProgressStateView, 22);
        sViewsWithIds.put(com.telvilor.main.R.id.textViewProfile, 23);
        sViewsWithIds.put(com.telvilor.main.R.id.textViewWishlist, 24);
        sViewsWithIds.put(com.telvilor.main.R.id.textViewMyGiftCard, 25);
        sViewsWithIds.put(com.telvilor.main.R.id.textViewMyOrder, 26);
        sViewsWithIds.put(com.telvilor.main.R.id.textViewMyECard, 27);
        sViewsWithIds.put(com.telvilor.main.R.id.textViewSetting, 28);
        sViewsWithIds.put(com.telvilor.main.R.id.layoutError, 29);
    }

    private final RelativeLayout rootLayout2;
    // The verification and completion views of the layout, filled from binding tags 30 to 37.
    private final LinearLayout layoutMobileVerified;
    private final LinearLayout layoutMobileNotVerified;
    private final LinearLayout layoutEmailVerified;
    private final LinearLayout layoutEmailNotVerified;
    private final LinearLayout layoutProfileComplete;
    private final LinearLayout layoutProfileIncomplete;
    private final TextView textViewCompletionPercent;
    private final TextView textViewAppVersion;
    /**
     * Created the first time a fragment needs it and reused afterwards; executeBindings only swaps
     * the fragment the listener forwards to.
     */
    private ProfileClickListener mProfileViewModelClickerAndroidViewViewOnClickListener;

    // Bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root once and places each view in a slot by its
     * binding tag or, through sViewsWithIds, by its id.
     */
    public FragmentProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The array size 38 must stay above the highest slot used, which is 37.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 0 is the layout root. The third argument, 0, tells the superclass to track no
        // observable fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[10]
                , (ImageView) bindings[17]
                , (ImageView) bindings[18]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[19]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[5]
                , (LayoutError) bindings[29]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[11]
                , (ProfileProgressStateView) bindings[22]
                , (TextView) bindings[16]
                , (TextView) bindings[27]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (TextView) bindings[2]
                , (TextView) bindings[23]
                , (TextView) bindings[7]
                , (TextView) bindings[28]
                , (TextView) bindings[24]
                , (LinearLayout) bindings[9]
                , (View) bindings[21]
        );
        this.layoutMobileVerified = (LinearLayout) bindings[30];
        this.layoutMobileNotVerified = (LinearLayout) bindings[31];
        this.layoutEmailVerified = (LinearLayout) bindings[32];
        this.layoutEmailNotVerified = (LinearLayout) bindings[33];
        this.layoutProfileComplete = (LinearLayout) bindings[34];
        this.layoutProfileIncomplete = (LinearLayout) bindings[35];
        this.textViewCompletionPercent = (TextView) bindings[36];
        this.textViewAppVersion = (TextView) bindings[37];
        // After mapping, each bound view's binding tag has served its purpose and is cleared;
        // setRootTag then marks the root as belonging to this binding.
        this.layoutMobileVerified.setTag(null);
        this.layoutEmail.setTag(null);
        this.layoutEmailNotVerified.setTag(null);
        this.layoutEmailVerified.setTag(null);
        this.layoutAddress.setTag(null);
        this.layoutProfileIncomplete.setTag(null);
        this.layoutProfileComplete.setTag(null);
        this.imageViewAvatar.setTag(null);
        this.rootLayout.setTag(null);
        this.layoutName.setTag(null);
        this.layoutLogout.setTag(null);
        this.layoutOther.setTag(null);
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.textViewAppVersion.setTag(null);
        this.textViewName.setTag(null);
        this.textViewCompletionPercent.setTag(null);
        this.layoutMobileNotVerified.setTag(null);
        setRootTag(root);
        // Called last, so every field above is set before the first binding pass can run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them in. 0x4 on its own is enough, because
            // every mask that executeBindings tests includes that bit.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a setter or invalidateAll has recorded work that executeBindings has not
            // yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setProfileViewModel(ProfileFragment ProfileViewModel) {
        // The field is written before the flag, so a pass started by the request below sees the
        // new fragment. Bit 0x2 reruns only the click-listener work.
        this.mProfileViewModel = ProfileViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setProfile(Profile Profile) {
        // Bit 0x1 reruns the visibility and text work but leaves the click listeners alone.
        this.mProfile = Profile;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was told to track no observable fields, so this method reports every
        // change as unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock: a setter that runs during this pass sets fresh
            // bits and makes its own rebind request instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Profile profile = mProfile;
        ProfileFragment profileViewModel = mProfileViewModel;
        // Bits 0x1 or 0x4, meaning the profile changed or a full refresh is due.
        long profileDirty = dirtyFlags & 0x5L;
        String profileFullName;
        boolean fullNameMissing;
        String completionPercentText;
        int mobileVerifiedVisibility;
        int mobileNotVerifiedVisibility;
        int emailVerifiedVisibility;
        int emailNotVerifiedVisibility;
        int profileCompleteVisibility;
        int profileIncompleteVisibility;
        if (profileDirty != 0) {
            boolean profileIsProfileComplete;
            boolean profileIsMobileVerified;
            boolean profileIsEmailVerified;
            int completionPercent;
            // A null profile is shown as an empty one: 0 percent, nothing verified or complete and
            // no name. Every "not" layout then becomes visible and its counterpart gone.
            if (profile != null) {
                profileIsProfileComplete = profile.getProfileComplete();
                profileIsMobileVerified = profile.getMobileVerified();
                profileIsEmailVerified = profile.getEmailVerified();
                profileFullName = profile.getFullName();
                completionPercent = profile.getCompletionPercent();
            } else {
                completionPercent = 0;
                profileIsProfileComplete = false;
                profileIsMobileVerified = false;
                profileIsEmailVerified = false;
                profileFullName = null;
            }
            if (profileDirty != 0) {
                dirtyFlags |= profileIsProfileComplete ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= profileIsMobileVerified ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= profileIsEmailVerified ? 0x1000L : 0x800L;
            }
            // Worked example: a profile that is complete, has an unverified mobile number and a
            // verified email gives VISIBLE for the complete, mobile-not-verified and
            // email-verified layouts and GONE for their three counterparts.
            profileCompleteVisibility = profileIsProfileComplete ? View.VISIBLE : View.GONE;
            fullNameMissing = true;
            boolean notProfileComplete = !profileIsProfileComplete;
            mobileVerifiedVisibility = profileIsMobileVerified ? View.VISIBLE : View.GONE;
            boolean notMobileVerified = !profileIsMobileVerified;
            boolean notEmailVerified = !profileIsEmailVerified;
            emailVerifiedVisibility = profileIsEmailVerified ? View.VISIBLE : View.GONE;
            // fullNameMissing starts true and turns false only for a non-null name, so an empty
            // string still counts as present and is shown as it is.
            if (profileFullName != null) {
                fullNameMissing = false;
            }
            // The percent is shown without clamping: 75 gives "75%", and a null profile gives
            // "0%".
            completionPercentText = completionPercent + "%";
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= notProfileComplete ? 0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= notMobileVerified ? 0x100L : 0x80L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= notEmailVerified ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= fullNameMissing ? 0x10000L : 0x8000L;
            }
            profileIncompleteVisibility = notProfileComplete ? View.VISIBLE : View.GONE;
            mobileNotVerifiedVisibility = notMobileVerified ? View.VISIBLE : View.GONE;
            emailNotVerifiedVisibility = notEmailVerified ? View.VISIBLE : View.GONE;
        } else {
            // These placeholders never reach the views, because the writes below are guarded by
            // the same 0x5 mask, which was zero here.
            completionPercentText = null;
            mobileVerifiedVisibility = 0;
            mobileNotVerifiedVisibility = 0;
            profileCompleteVisibility = 0;
            emailNotVerifiedVisibility = 0;
            emailVerifiedVisibility = 0;
            profileIncompleteVisibility = 0;
            profileFullName = null;
            fullNameMissing = false;
        }
        // Bits 0x2 or 0x4, meaning the fragment changed or a full refresh is due.
        long clickDirty = dirtyFlags & 0x6L;
        ProfileClickListener profileViewModelClickerAndroidViewViewOnClickListener;
        // With no fragment the listener is null, so the writes below remove the click listener
        // from all seven views.
        if (clickDirty != 0 && profileViewModel != null) {
            ProfileClickListener listener = mProfileViewModelClickerAndroidViewViewOnClickListener;
            if (listener == null) {
                listener = new ProfileClickListener();
                mProfileViewModelClickerAndroidViewViewOnClickListener = listener;
            }
            // setValue returns the listener itself for a non-null fragment, so one shared instance
            // is pointed at the new fragment.
            profileViewModelClickerAndroidViewViewOnClickListener = listener.setValue(profileViewModel);
        } else {
            profileViewModelClickerAndroidViewViewOnClickListener = null;
        }
        long textDirty = dirtyFlags & 0x5L;
        if (textDirty != 0) {
            // A missing name is displayed as a dash instead of blank text.
            if (fullNameMissing) {
                profileFullName = "-";
            }
        } else {
            profileFullName = null;
        }

        if (textDirty != 0) {
            this.layoutMobileVerified.setVisibility(mobileVerifiedVisibility);
            this.layoutEmailNotVerified.setVisibility(emailNotVerifiedVisibility);
            this.layoutEmailVerified.setVisibility(emailVerifiedVisibility);
            this.layoutProfileIncomplete.setVisibility(profileIncompleteVisibility);
            this.layoutProfileComplete.setVisibility(profileCompleteVisibility);
            TextViewBindingAdapter.setText(this.textViewName, profileFullName);
            TextViewBindingAdapter.setText(this.textViewCompletionPercent, completionPercentText);
            this.layoutMobileNotVerified.setVisibility(mobileNotVerifiedVisibility);
        }
        if (clickDirty != 0) {
            this.layoutEmail.setOnClickListener(profileViewModelClickerAndroidViewViewOnClickListener);
            this.layoutAddress.setOnClickListener(profileViewModelClickerAndroidViewViewOnClickListener);
            this.imageViewAvatar.setOnClickListener(profileViewModelClickerAndroidViewViewOnClickListener);
            this.rootLayout.setOnClickListener(profileViewModelClickerAndroidViewViewOnClickListener);
            this.layoutName.setOnClickListener(profileViewModelClickerAndroidViewViewOnClickListener);
            this.layoutLogout.setOnClickListener(profileViewModelClickerAndroidViewViewOnClickListener);
            this.layoutOther.setOnClickListener(profileViewModelClickerAndroidViewViewOnClickListener);
        }
        // Only a full refresh writes the version text, because it depends on neither variable.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setText(this.textViewAppVersion, "AppVersion 3.10.8");
        }
    }

    /**
     * Forwards each click, together with the clicked view, to the ProfileFragment stored by the
     * last setValue.
     */
    public static class ProfileClickListener implements View.OnClickListener {
        private ProfileFragment value;

        public ProfileClickListener setValue(ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Through this binding's views it runs only with a non-null value, because a null
            // fragment leaves those views without this listener.
            this.value.onClick(arg0);
        }
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // A null variable matches this first test, so null clears the profile and returns true
        // without touching the fragment. Any other type falls through to the fragment check.
        if (variable == null || variable instanceof Profile) {
            setProfile((Profile) variable);
            return true;
        }
        if (variable == null || variable instanceof ProfileFragment) {
            setProfileViewModel((ProfileFragment) variable);
            return true;
        }
        // False tells the caller that the value was neither a Profile nor a ProfileFragment.
        return false;
    }
}
