/*
 * Binds the my-account layout's views to typed fields so callers can reach them without repeated
 * lookups. inflate builds the view tree from R.layout.activity_my_account and passes it to bind.
 * bind looks up each required child by ID and builds the binding only when all of them are
 * present; otherwise it throws, naming the first missing ID. The binding keeps the root plus eight
 * child views, and five more views must be present but are not kept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityMyAccountBinding {
  /**
   * Root of the inflated tree, cast to LinearLayout in bind and returned unchanged by getRoot.
   */
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonEmailVerification;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout layoutEmailVerification;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewJoinDate;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so a binding can only come from bind, which has already checked every view for null.
   * appBarLayout, cardViewEmailVerification, collapsingToolbarLayout, layoutMain and toolbarMenu
   * are accepted here but not stored.
   */
  private ActivityMyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonEmailVerification,
      @NonNull CardView cardViewEmailVerification,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ImageView imageViewProfile, @NonNull LinearLayout layoutEmailVerification,
      @NonNull CoordinatorLayout layoutMain, @NonNull TabLayout tabLayout,
      @NonNull TextView textViewJoinDate, @NonNull TextView textViewName,
      @NonNull ToolbarEzeepasar toolbar, @NonNull Toolbar toolbarMenu,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonEmailVerification = buttonEmailVerification;
    this.imageViewProfile = imageViewProfile;
    this.layoutEmailVerification = layoutEmailVerification;
    this.tabLayout = tabLayout;
    this.textViewJoinDate = textViewJoinDate;
    this.textViewName = textViewName;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachment off, so the root's layout_ attributes from the XML are
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout's own root rather
    // than parent, while a non-null parent still supplies LayoutParams. Attachment, when
    // requested, is done by hand next, and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this labelled block leaves id
    // naming the missing view. The first missing view wins, and later views are not checked.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonEmailVerification;
      Button buttonEmailVerification = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailVerification == null) {
        break missingId;
      }

      id = R.id.card_view_email_verification;
      CardView cardViewEmailVerification = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardViewEmailVerification == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.image_view_profile;
      ImageView imageViewProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.layout_email_verification;
      LinearLayout layoutEmailVerification = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailVerification == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      CoordinatorLayout layoutMain = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_view_join_date;
      TextView textViewJoinDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewJoinDate == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = (ToolbarEzeepasar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      Toolbar toolbarMenu = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the root to be a
      // LinearLayout; any other root type throws ClassCastException.
      return new ActivityMyAccountBinding((LinearLayout) rootView, appBarLayout,
          buttonEmailVerification, cardViewEmailVerification, collapsingToolbarLayout,
          imageViewProfile, layoutEmailVerification, layoutMain, tabLayout, textViewJoinDate,
          textViewName, toolbar, toolbarMenu, viewPager);
    }
    // getResourceName turns the int ID into a full name of the form package:id/tabLayout. For
    // example, a missing tabLayout yields "Missing required view with ID: " followed by that name.
    // An ID that is not a known resource makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
