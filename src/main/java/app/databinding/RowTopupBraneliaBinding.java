/*
 * Binds one row_topup_branelia item: a RelativeLayout holding a detail button, a bank image and a
 * bank name. Only the three-argument inflate exists, so a caller always supplies a parent and an
 * attach flag. bind requires all three views but keeps only the image and the name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * Holds the views of row_topup_branelia. Instances come only from bind, so each public field is
 * non-null once the object exists.
 */
public final class RowTopupBraneliaBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewBank;

  @NonNull
  public final TextView textViewBankName;

  /**
   * imageButtonDetail is accepted but not stored, so outside code cannot reach the detail button
   * through this binding.
   */
  private RowTopupBraneliaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButtonDetail, @NonNull ImageView imageViewBank,
      @NonNull TextView textViewBankName) {
    this.rootView = rootView;
    this.imageViewBank = imageViewBank;
    this.textViewBankName = textViewBankName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTopupBraneliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row's own root and lets parent set its layout params. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.row_topup_branelia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTopupBraneliaBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.image_button_detail;
      ImageButton imageButtonDetail = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDetail == null) {
        break missingId;
      }

      id = R.id.image_view_bank;
      ImageView imageViewBank = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBank == null) {
        break missingId;
      }

      id = R.id.text_view_bank_name;
      TextView textViewBankName = ViewBindings.findChildViewById(rootView, id);
      if (textViewBankName == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a RelativeLayout.
      return new RowTopupBraneliaBinding((RelativeLayout) rootView, imageButtonDetail,
          imageViewBank, textViewBankName);
    }
    // If image_view_bank is absent, the detail button lookup passes and id moves to
    // R.id.image_view_bank. The thrown message then names it in package:id/image_view_bank form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
