/*
 * Binds the simple_error_view layout to a typed holder of its retry button and error text. inflate
 * creates the layout detached, adds it to parent if asked, and passes the root to bind. bind looks
 * up both children by id in that order and returns the holder only when both exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/** Holds the child views of the simple error view layout (simple_error_view.xml). */
public final class SimpleErrorViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView simpleErrorText;

  private SimpleErrorViewBinding(@NonNull RelativeLayout rootView, @NonNull Button retryButton, @NonNull TextView simpleErrorText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.simpleErrorText = simpleErrorText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleErrorViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block works as a jump. Any missing view breaks out with id still set to it and
    // reaches the exception below, while success returns from inside the block.
    missingId: {
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.simple_error_text;
      TextView simpleErrorText = ViewBindings.findChildViewById(rootView, id);
      if (simpleErrorText == null) {
        break missingId;
      }

      // The root is cast without a check, so bind needs a RelativeLayout root.
      return new SimpleErrorViewBinding((RelativeLayout) rootView, retryButton, simpleErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
