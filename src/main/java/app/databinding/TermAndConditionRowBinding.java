/*
 * Builds a holder for one terms-and-conditions row, with its number and text views, by inflating
 * row_term_and_condition or by binding an existing view. inflate creates the row detached, adds it
 * to the parent if asked and passes it to bind. bind fails on a missing view before any holder
 * exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * Binds R.layout.row_term_and_condition, one numbered line of a promo's terms and conditions.
 */
public final class TermAndConditionRowBinding {
  private final LinearLayout rootView;

  public final TextView textViewNumber;

  public final TextView textViewTermAndCondition;

  private TermAndConditionRowBinding(LinearLayout rootView, TextView textViewNumber,
      TextView textViewTermAndCondition) {
    this.rootView = rootView;
    this.textViewNumber = textViewNumber;
    this.textViewTermAndCondition = textViewTermAndCondition;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TermAndConditionRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attach set to false, inflate returns the row root rather than the parent, so bind
    // searches the right view.
    View root = inflater.inflate(R.layout.row_term_and_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TermAndConditionRowBinding bind(View rootView) {
    // A missing view is reported by its resource name.
    int id;
    // On a break, id still holds the id whose lookup returned null; textViewNumber is checked
    // first.
    missingId: {
      id = R.id.textViewNumber;
      TextView textViewNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumber == null) {
        break missingId;
      }

      id = R.id.textViewTermAndCondition;
      TextView textViewTermAndCondition = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermAndCondition == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TermAndConditionRowBinding((LinearLayout) rootView, textViewNumber,
          textViewTermAndCondition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
