/*
 * Wraps the top-up payment detail layout, whose root is a RelativeLayout, and exposes its toolbar,
 * scroll view, expandable list, bank logo, copy icon, account number texts, OK button and a plain
 * view as fields. inflate creates the view tree and hands it to bind. bind checks twelve child ids
 * in a fixed order and either builds the binding or throws, naming the first id it did not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.telvilor.main.R;
import com.telvilor.main.ui.customview.CustomExpandList;
import androidx.viewbinding.ViewBindings;

public final class DetailTopupPaymentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomExpandList expandableListView;

  @NonNull
  public final ImageView imageCopy;

  @NonNull
  public final ImageView imageViewLogoBank;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewVaBankNumber;

  @NonNull
  public final TextView textViewVirtualAccountNumber;

  @NonNull
  public final Toolbar toolbarDetailTopup;

  @NonNull
  public final View view;

  private DetailTopupPaymentBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomExpandList expandableListView, @NonNull ImageView imageCopy,
      @NonNull ImageView imageViewLogoBank, @NonNull LinearLayout linearLayoutVirtualAccountNumber,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView textView,
      @NonNull TextView textViewTitle, @NonNull TextView textViewVaBankNumber,
      @NonNull TextView textViewVirtualAccountNumber, @NonNull Toolbar toolbarDetailTopup,
      @NonNull View view) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.expandableListView = expandableListView;
    this.imageCopy = imageCopy;
    this.imageViewLogoBank = imageViewLogoBank;
    this.nestedScrollView = nestedScrollView;
    this.textView = textView;
    this.textViewTitle = textViewTitle;
    this.textViewVaBankNumber = textViewVaBankNumber;
    this.textViewVirtualAccountNumber = textViewVirtualAccountNumber;
    this.toolbarDetailTopup = toolbarDetailTopup;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailTopupPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailTopupPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params and attaches by hand afterwards. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_detail_topup_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailTopupPaymentBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported below.
    int id;
    // Each lookup overwrites id before it runs, so a break leaves id naming the first absent view.
    // Views checked after that one are never looked up.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // The result is assigned as a CustomExpandList, so a view of another class under this id
      // throws ClassCastException here rather than producing the missing-view error.
      id = R.id.expandableListView;
      CustomExpandList expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.image_copy;
      ImageView imageCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageCopy == null) {
        break missingId;
      }

      id = R.id.image_view_logo_bank;
      ImageView imageViewLogoBank = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogoBank == null) {
        break missingId;
      }

      id = R.id.linear_layout_virtual_account_number;
      LinearLayout linearLayoutVirtualAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutVirtualAccountNumber == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_va_bank_number;
      TextView textViewVaBankNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewVaBankNumber == null) {
        break missingId;
      }

      id = R.id.text_view_virtual_account_number;
      TextView textViewVirtualAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewVirtualAccountNumber == null) {
        break missingId;
      }

      id = R.id.toolbar_detail_topup;
      Toolbar toolbarDetailTopup = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDetailTopup == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast requires the root to be a
      // RelativeLayout.
      return new DetailTopupPaymentBinding((RelativeLayout) rootView, buttonOk, expandableListView,
          imageCopy, imageViewLogoBank, linearLayoutVirtualAccountNumber, nestedScrollView,
          textView, textViewTitle, textViewVaBankNumber, textViewVirtualAccountNumber,
          toolbarDetailTopup, view);
    }
    // Resolves the failed id to its resource name so the exception message identifies the view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
