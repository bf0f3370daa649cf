/*
 * Wraps a bottom-sheet row layout with a LinearLayout root and exposes its buy-again button, close
 * button and RecyclerView as typed fields. inflate builds the view tree and passes it to bind.
 * bind looks up each child by id and returns a binding only when all three are present; otherwise
 * it throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import androidx.viewbinding.ViewBindings;

public final class BuyHistoryItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBuyAgain;

  @NonNull
  public final ImageButton imageClose;

  @NonNull
  public final RecyclerView recyclerView;

  private BuyHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBuyAgain,
      @NonNull ImageButton imageClose, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.buttonBuyAgain = buttonBuyAgain;
    this.imageClose = imageClose;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies layout params, and then adds the view
    // itself when asked. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.bottom_dialog_buy_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyHistoryItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported below.
    int id;
    // id is written before each lookup, so after a break it holds the id of the first missing view
    // and the remaining lookups are skipped.
    missingId: {
      id = R.id.button_buy_again;
      Button buttonBuyAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyAgain == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageButton imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new BuyHistoryItemBinding((LinearLayout) rootView, buttonBuyAgain, imageClose,
          recyclerView);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
