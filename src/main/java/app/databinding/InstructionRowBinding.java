/*
 * Binds one instruction row: a RelativeLayout root with two required text views, one for the
 * content and one for its number. inflate creates the row detached and passes it to bind. bind
 * looks up both children in turn and throws, naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class InstructionRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewContent;

  @NonNull
  public final TextView textViewNumber;

  private InstructionRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView textViewContent,
      @NonNull TextView textViewNumber) {
    this.rootView = rootView;
    this.textViewContent = textViewContent;
    this.textViewNumber = textViewNumber;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the row root, not the parent, comes back. When
    // attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.row_va_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.text_view_content;
      TextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      id = R.id.text_view_number;
      TextView textViewNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumber == null) {
        break missingId;
      }

      // Reached only when both children exist. The cast assumes a RelativeLayout root; any other
      // type throws ClassCastException here.
      return new InstructionRowBinding((RelativeLayout) rootView, textViewContent, textViewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
