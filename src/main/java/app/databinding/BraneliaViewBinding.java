/*
 * Wraps the views of a layout so callers reach them through typed fields. inflate inflates the
 * layout without attaching it, optionally adds it to the parent, then hands the root to bind. bind
 * looks up each child id in a fixed order and wraps the shimmer child in its own
 * SingleRootBinding. It then either builds the binding or throws, naming the first id it could not
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView;
import com.telvilor.main.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of R.layout.branelia_view, looked up once in bind. The root view is not kept,
 * so callers must hold on to the View they passed in.
 */
public final class BraneliaViewBinding {
  @NonNull
  public final MaterialButton buttonAktivasi;

  @NonNull
  public final LinearLayout layoutSaldo;

  @NonNull
  public final ConstraintLayout layoutTopup;

  @NonNull
  public final LinearLayout linearLayoutNonActiveBranelia;

  @NonNull
  public final RelativeLayout relativeLayoutActiveBranelia;

  /**
   * Not the raw view but a nested binding, built from the found view by SingleRootBinding.bind.
   */
  @NonNull
  public final SingleRootBinding shimerLoadingMainBranelia;

  @NonNull
  public final SimpleErrorView simpleErrorView;

  @NonNull
  public final TextView textViewSaldo;

  @NonNull
  public final MaterialButton topupButton;

  /**
   * bind requires imageViewBranelia to exist, but it is not kept in a field.
   */
  private BraneliaViewBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonAktivasi,
      @NonNull ImageView imageViewBranelia, @NonNull LinearLayout layoutSaldo,
      @NonNull ConstraintLayout layoutTopup, @NonNull LinearLayout linearLayoutNonActive,
      @NonNull RelativeLayout relativeLayoutActive, @NonNull SingleRootBinding shimerLoadingMainBranelia,
      @NonNull SimpleErrorView simpleErrorView, @NonNull TextView textViewSaldo,
      @NonNull MaterialButton topupButton) {
    this.buttonAktivasi = buttonAktivasi;
    this.layoutSaldo = layoutSaldo;
    this.layoutTopup = layoutTopup;
    this.linearLayoutNonActiveBranelia = linearLayoutNonActive;
    this.relativeLayoutActiveBranelia = relativeLayoutActive;
    this.shimerLoadingMainBranelia = shimerLoadingMainBranelia;
    this.simpleErrorView = simpleErrorView;
    this.textViewSaldo = textViewSaldo;
    this.topupButton = topupButton;
  }

  /**
   * root must be non-null and must itself be a LinearLayout, because the constructor call casts
   * it. A different root type throws ClassCastException, but only after all lookups succeed.
   */
  public static BraneliaViewBinding bind(View root) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A break jumps out of this labeled block to the throw below, with id still holding the lookup
    // that failed; only reaching the return means every view was found. For example, if
    // layout_topup is missing, the first three lookups pass, id becomes R.id.layout_topup, and the
    // exception names that id.
    missingId: {
      id = R.id.button_aktivasi;
      MaterialButton buttonAktivasi = ViewBindings.findChildViewById(root, id);
      if (buttonAktivasi == null) {
        break missingId;
      }

      id = R.id.image_view_branelia;
      ImageView imageViewBranelia = ViewBindings.findChildViewById(root, id);
      if (imageViewBranelia == null) {
        break missingId;
      }

      id = R.id.layout_saldo;
      LinearLayout layoutSaldo = ViewBindings.findChildViewById(root, id);
      if (layoutSaldo == null) {
        break missingId;
      }

      id = R.id.layout_topup;
      ConstraintLayout layoutTopup = ViewBindings.findChildViewById(root, id);
      if (layoutTopup == null) {
        break missingId;
      }

      id = R.id.linear_layout_non_active_branelia;
      LinearLayout linearLayoutNonActive = ViewBindings.findChildViewById(root, id);
      if (linearLayoutNonActive == null) {
        break missingId;
      }

      id = R.id.relative_layout_active_branelia;
      RelativeLayout relativeLayoutActive = ViewBindings.findChildViewById(root, id);
      if (relativeLayoutActive == null) {
        break missingId;
      }

      id = R.id.shimer_loading_main_branelia;
      View shimerLoadingMainBranelia = ViewBindings.findChildViewById(root, id);
      if (shimerLoadingMainBranelia == null) {
        break missingId;
      }
      // Runs only after the shimmer view was found, so the nested bind never receives null; any
      // exception it throws leaves this bind unchanged.
      SingleRootBinding binding_shimerLoadingMainBranelia = SingleRootBinding.bind(shimerLoadingMainBranelia);

      id = R.id.simple_error_view;
      SimpleErrorView simpleErrorView = ViewBindings.findChildViewById(root, id);
      if (simpleErrorView == null) {
        break missingId;
      }

      id = R.id.text_view_saldo;
      TextView textViewSaldo = ViewBindings.findChildViewById(root, id);
      if (textViewSaldo == null) {
        break missingId;
      }

      id = R.id.topup_button;
      MaterialButton topupButton = ViewBindings.findChildViewById(root, id);
      if (topupButton == null) {
        break missingId;
      }

      return new BraneliaViewBinding((LinearLayout) root, buttonAktivasi, imageViewBranelia,
          layoutSaldo, layoutTopup, linearLayoutNonActive, relativeLayoutActive,
          binding_shimerLoadingMainBranelia, simpleErrorView, textViewSaldo, topupButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BraneliaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params; the view is then added at most once, below.
    View root = inflater.inflate(R.layout.branelia_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
