/*
 * Declares the data binding for the profile screen. It exposes the avatar, the section rows, the
 * name, email and phone texts, the error layout and a divider as public fields. Two binding
 * variables feed it: a Profile holding the displayed data and a ProfileFragment stored as the
 * profile view model. The generated subclass implements both setters, stores the values and
 * schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.profile.ProfileFragment;

import com.telvilor.main.profile.model.Profile;
import com.telvilor.main.ui.LayoutError;
import com.telvilor.main.ui.ProfileProgressStateView;

public abstract class ProfileBinding extends ViewDataBinding {
    public final View divider;
    public final ImageView imageViewAvatar;
    public final LinearLayout layoutAbout;
    public final LinearLayout layoutAddress;
    public final LinearLayout layoutBirthDate;
    public final LinearLayout layoutEmail;
    public final LinearLayout layoutError;
    public final LinearLayout layoutGender;
    public final LinearLayout layoutLogout;
    public final LinearLayout layoutName;
    public final LinearLayout layoutOther;
    public final LinearLayout layoutPassword;
    public final LinearLayout layoutPhone;
    /**
     * The profile most recently set through setProfile; null until then.
     */
    protected Profile mProfile;
    /**
     * Holds a ProfileFragment under the profile view model name, as set through
     * setProfileViewModel.
     */
    protected ProfileFragment mProfileViewModel;
    public final LinearLayout rootLayout;
    public final TextView textViewEmail;
    public final TextView textViewName;
    public final TextView textViewPhone;

    /**
     * Fields are filled from arguments by position, so a subclass must pass views in this exact
     * order. For example, the first LinearLayout becomes rootLayout and the third ImageView
     * becomes imageViewAvatar.
     */
    protected ProfileBinding(Object obj, View view, int localFieldCount, LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, RelativeLayout relativeLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LayoutError layoutError, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12, ProfileProgressStateView profileProgressStateView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, LinearLayout linearLayout13, View view2) {
        super(obj, view, localFieldCount);
        this.rootLayout = linearLayout;
        this.imageViewAvatar = imageView3;
        this.layoutName = linearLayout2;
        this.layoutPhone = linearLayout3;
        this.layoutEmail = linearLayout4;
        this.layoutAddress = linearLayout6;
        this.layoutBirthDate = linearLayout7;
        this.layoutGender = linearLayout8;
        this.layoutPassword = linearLayout9;
        this.layoutLogout = linearLayout10;
        this.layoutOther = linearLayout11;
        this.layoutAbout = linearLayout12;
        this.textViewName = textView;
        this.textViewEmail = textView5;
        this.textViewPhone = textView7;
        this.layoutError = linearLayout13;
        this.divider = view2;
    }

    public ProfileFragment getProfileViewModel() {
      return mProfileViewModel;
    }

    /**
     * Implementations must record the value and request a rebind, so any expressions that use it
     * are recomputed.
     */
    public abstract void setProfileViewModel(ProfileFragment profileFragment);

    public Profile getProfile() {
      return mProfile;
    }

    /**
     * Like setProfileViewModel, this must store the value and trigger a rebind for the bound texts
     * to update.
     */
    public abstract void setProfile(Profile profile);
}
