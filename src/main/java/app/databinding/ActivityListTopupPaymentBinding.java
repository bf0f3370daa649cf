/*
 * Binds the top-up payment list layout: a ConstraintLayout root holding a RecyclerView and a
 * Toolbar, which it exposes, plus two text views that bind requires but does not keep. inflate
 * always inflates detached, optionally adds the root to the parent and hands it to bind. bind
 * looks up four ids in order and throws on the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class ActivityListTopupPaymentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * textViewBankTransfer and textViewTopupSaldo are accepted but not stored, so callers cannot
   * reach them through this object.
   */
  private ActivityListTopupPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewBankTransfer,
      @NonNull TextView textViewTopupSaldo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListTopupPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListTopupPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true for attachToParent with a null parent fails at addView, so supply a parent
    // whenever attaching.
    View root = inflater.inflate(R.layout.activity_list_topup_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListTopupPaymentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on break, it names the view that was missing.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This view is checked even though it is not kept, so a layout without it still fails to
      // bind.
      id = R.id.text_view_bank_transfer;
      TextView textViewBankTransfer = ViewBindings.findChildViewById(rootView, id);
      if (textViewBankTransfer == null) {
        break missingId;
      }

      id = R.id.text_view_topup_saldo;
      TextView textViewTopupSaldo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTopupSaldo == null) {
        break missingId;
      }

      id = R.id.toolbar_list_topup;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ActivityListTopupPaymentBinding((ConstraintLayout) rootView, recyclerView,
          textViewBankTransfer, textViewTopupSaldo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
