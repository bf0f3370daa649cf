/*
 * Wraps the inflated bottom-sheet menu layout and holds direct references to its buttons, images,
 * text items and account sections, so callers need no per-view lookups. Either inflate overload
 * inflates the layout and passes the root to bind. bind looks up every required child by id in a
 * fixed order and then either builds the binding or throws, naming the first id it could not find.
 * The root must be a LinearLayout because bind casts it to one. Every field is final and set once
 * in the private constructor, so a binding does not change after it is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.home.view.customeview.BraneliaView;

public final class BottomSheetMenuBarBinding {
    /**
     * The inflated layout root. bind casts whatever view it receives to LinearLayout, so a
     * different root type fails there with a ClassCastException.
     */
    private final LinearLayout rootView;

    public final ImageButton buttonFacebook;

    public final Button buttonIn;

    public final ImageButton buttonInstagram;

    public final ImageButton buttonWhatsApp;

    public final BraneliaView braneliaView;

    public final ImageButton imageClose;

    public final ImageView imageViewProfile;

    public final LinearLayout layoutDetailAccount;

    /**
     * Declared as a RelativeLayout although its id reads linear_layout_account. This type must
     * match the layout's element, or the assignment in bind throws a ClassCastException.
     */
    public final RelativeLayout linearLayoutAccount;

    public final LinearLayout linearLayoutNeedLogin;

    public final TextView textViewAboutUs;

    public final TextView textViewBackHome;

    public final TextView textViewBeAgent;

    public final TextView textViewCallUs;

    public final TextView textViewDate;

    public final TextView textViewHistory;

    public final TextView textViewName;

    public final TextView textViewPrivacy;

    public final TextView textViewProduct;

    public final TextView textViewPromo;

    public final TextView textViewRegisterHere;

    public final TextView textViewWayShopping;

    public final View viewDivider;

    public final View viewDividerSocialMedia;

    /**
     * Private, so an instance can come only from bind, and bind passes a non-null view for every
     * argument; callers never see a partly filled binding.
     */
    private BottomSheetMenuBarBinding(LinearLayout rootView,
            ImageButton buttonFacebook, Button buttonIn,
            ImageButton buttonInstagram, ImageButton buttonWhatsApp,
            BraneliaView braneliaView, ImageButton imageClose,
            ImageView imageViewBackground, ImageView imageViewProfile,
            LinearLayout layoutDetailAccount,
            RelativeLayout linearLayoutAccount,
            LinearLayout linearLayoutNeedLogin, ScrollView scrollView,
            TextView textViewAboutUs, TextView textViewBackHome,
            TextView textViewBeAgent, TextView textViewCallUs,
            TextView textViewDate, TextView textViewEzeepasar,
            TextView textViewHistory, TextView textViewName,
            TextView textViewPrivacy, TextView textViewProduct,
            TextView textViewPromo, TextView textViewRegisterHere,
            TextView textViewWayShopping, View viewDivider,
            View viewDividerSocialMedia) {
        this.rootView = rootView;
        this.buttonFacebook = buttonFacebook;
        this.buttonIn = buttonIn;
        this.buttonInstagram = buttonInstagram;
        this.buttonWhatsApp = buttonWhatsApp;
        this.braneliaView = braneliaView;
        this.imageClose = imageClose;
        this.imageViewProfile = imageViewProfile;
        this.layoutDetailAccount = layoutDetailAccount;
        this.linearLayoutAccount = linearLayoutAccount;
        this.linearLayoutNeedLogin = linearLayoutNeedLogin;
        this.textViewAboutUs = textViewAboutUs;
        this.textViewBackHome = textViewBackHome;
        this.textViewBeAgent = textViewBeAgent;
        this.textViewCallUs = textViewCallUs;
        this.textViewDate = textViewDate;
        this.textViewHistory = textViewHistory;
        this.textViewName = textViewName;
        this.textViewPrivacy = textViewPrivacy;
        this.textViewProduct = textViewProduct;
        this.textViewPromo = textViewPromo;
        this.textViewRegisterHere = textViewRegisterHere;
        this.textViewWayShopping = textViewWayShopping;
        this.viewDivider = viewDivider;
        this.viewDividerSocialMedia = viewDividerSocialMedia;
    }

    /**
     * Returns the view that was passed to bind, already cast to LinearLayout. When the
     * one-argument inflate was used, it has no parent yet.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached; the caller has to add getRoot() somewhere itself.
     */
    public static BottomSheetMenuBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BottomSheetMenuBarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
        // params. The addView below then attaches the root, and bind still receives the layout
        // root itself rather than the parent that inflate would return if attachToRoot were true.
        View root = inflater.inflate(R.layout.bottom_sheet_menu_bar, parent, false);
        // Passing attachToParent true with a null parent fails here with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomSheetMenuBarBinding bind(View rootView) {
        // Stops at the first required child view that is missing
        int id;
        // The id variable always holds the last id tried, so when a lookup returns null and the
        // break leaves this block, it names the view to report. For example, if button_facebook
        // and button_in exist but button_instagram does not, the third lookup returns null and the
        // block exits with id set to button_instagram, so the exception message carries that
        // resource name.
        missingId: {
            id = R.id.button_facebook;
            // The result is cast to the declared type on assignment. A view that has this id but a
            // different class throws ClassCastException instead of reaching the missing-id path.
            ImageButton buttonFacebook = ViewBindings.findChildViewById(rootView, id);
            if (buttonFacebook == null) {
                break missingId;
            }

            id = R.id.button_in;
            Button buttonIn = ViewBindings.findChildViewById(rootView, id);
            if (buttonIn == null) {
                break missingId;
            }

            id = R.id.button_instagram;
            ImageButton buttonInstagram = ViewBindings.findChildViewById(rootView, id);
            if (buttonInstagram == null) {
                break missingId;
            }

            // The id is used exactly as the layout declares it; the lookup only succeeds if the
            // layout's view carries this same id.
            id = R.id.button_whatApps;
            ImageButton buttonWhatsApp = ViewBindings.findChildViewById(rootView, id);
            if (buttonWhatsApp == null) {
                break missingId;
            }

            id = R.id.branelia_view;
            // The view found under branelia_view must be a BraneliaView for the assignment to
            // succeed.
            BraneliaView braneliaView = ViewBindings.findChildViewById(rootView, id);
            if (braneliaView == null) {
                break missingId;
            }

            id = R.id.image_close;
            ImageButton imageClose = ViewBindings.findChildViewById(rootView, id);
            if (imageClose == null) {
                break missingId;
            }

            id = R.id.image_view_background;
            ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
            if (imageViewBackground == null) {
                break missingId;
            }

            id = R.id.image_view_profile;
            ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
            if (imageViewProfile == null) {
                break missingId;
            }

            id = R.id.layout_detail_account;
            LinearLayout layoutDetailAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutDetailAccount == null) {
                break missingId;
            }

            id = R.id.linear_layout_account;
            RelativeLayout linearLayoutAccount = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutAccount == null) {
                break missingId;
            }

            id = R.id.linear_layout_need_login;
            LinearLayout linearLayoutNeedLogin = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutNeedLogin == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.text_view_about_us;
            TextView textViewAboutUs = ViewBindings.findChildViewById(rootView, id);
            if (textViewAboutUs == null) {
                break missingId;
            }

            id = R.id.text_view_back_home;
            TextView textViewBackHome = ViewBindings.findChildViewById(rootView, id);
            if (textViewBackHome == null) {
                break missingId;
            }

            id = R.id.text_view_be_agent;
            TextView textViewBeAgent = ViewBindings.findChildViewById(rootView, id);
            if (textViewBeAgent == null) {
                break missingId;
            }

            id = R.id.text_view_call_us;
            TextView textViewCallUs = ViewBindings.findChildViewById(rootView, id);
            if (textViewCallUs == null) {
                break missingId;
            }

            id = R.id.text_view_date;
            TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewDate == null) {
                break missingId;
            }

            id = R.id.text_view_ezeepasar;
            TextView textViewEzeepasar = ViewBindings.findChildViewById(rootView, id);
            if (textViewEzeepasar == null) {
                break missingId;
            }

            id = R.id.text_view_history;
            TextView textViewHistory = ViewBindings.findChildViewById(rootView, id);
            if (textViewHistory == null) {
                break missingId;
            }

            id = R.id.text_view_name;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }

            id = R.id.text_view_privacy;
            TextView textViewPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrivacy == null) {
                break missingId;
            }

            id = R.id.text_view_product;
            TextView textViewProduct = ViewBindings.findChildViewById(rootView, id);
            if (textViewProduct == null) {
                break missingId;
            }

            id = R.id.text_view_promo;
            TextView textViewPromo = ViewBindings.findChildViewById(rootView, id);
            if (textViewPromo == null) {
                break missingId;
            }

            id = R.id.text_view_register_here;
            TextView textViewRegisterHere = ViewBindings.findChildViewById(rootView, id);
            if (textViewRegisterHere == null) {
                break missingId;
            }

            id = R.id.text_view_way_shopping;
            TextView textViewWayShopping = ViewBindings.findChildViewById(rootView, id);
            if (textViewWayShopping == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            id = R.id.view_divider_social_media;
            View viewDividerSocialMedia = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerSocialMedia == null) {
                break missingId;
            }

            // Reached only after every lookup above has succeeded. rootView is cast here, so a
            // root of another type fails with a ClassCastException only after all the child checks
            // have passed.
            return new BottomSheetMenuBarBinding((LinearLayout) rootView, buttonFacebook, buttonIn,
                    buttonInstagram, buttonWhatsApp, braneliaView, imageClose,
                    imageViewBackground, imageViewProfile, layoutDetailAccount,
                    linearLayoutAccount, linearLayoutNeedLogin, scrollView, textViewAboutUs,
                    textViewBackHome, textViewBeAgent, textViewCallUs, textViewDate,
                    textViewEzeepasar, textViewHistory, textViewName, textViewPrivacy,
                    textViewProduct, textViewPromo, textViewRegisterHere, textViewWayShopping,
                    viewDivider, viewDividerSocialMedia);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, and it throws Resources.NotFoundException if these resources do not know
        // the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of inflate or bind either get a binding
        // whose fields are all non-null or get no binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
