/*
 * Gives typed access to the three text entries of the settings layout: change pin, FAQ, and terms
 * and conditions. inflate builds the layout, optionally adds it to a parent, then calls bind. bind
 * resolves each child by id in turn and only returns a binding when every one is present. The root
 * is cast to LinearLayout, so a different root type fails with a ClassCastException.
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
 * EZEE TUNAI SETTING BINDING
 *
 */
public final class BraneLiaSettingBinding {
    private final LinearLayout rootView;

  public final TextView textViewChangePinBranelia;
  public final TextView textViewFaq;
  public final TextView textViewTermAndCondition;

  private BraneLiaSettingBinding(LinearLayout rootView, TextView textViewChangePinBranelia, TextView textViewFaq, TextView textViewTermAndCondition) {
    this.rootView = rootView;
    this.textViewChangePinBranelia = textViewChangePinBranelia;
    this.textViewFaq = textViewFaq;
    this.textViewTermAndCondition = textViewTermAndCondition;
  }

    public LinearLayout getRoot() {
    return this.rootView;
  }

    public static BraneLiaSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_branelia_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

    public static BraneLiaSettingBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller is responsible for adding the
    // returned root to a container.
    return inflate(inflater, null, false);
  }

    public static BraneLiaSettingBinding bind(View rootView) {
    // Lookups run in the declared order and stop at the first absent view, leaving that view's id
    // in missingId. For example, the message names text_view_faq when only the change-pin view
    // exists.
    int missingId = R.id.text_view_change_pin_branelia;
    TextView textViewChangePinBranelia = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_change_pin_branelia);
    if (textViewChangePinBranelia != null) {
      missingId = R.id.text_view_faq;
      TextView textViewFaq = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_faq);
      if (textViewFaq != null) {
        missingId = R.id.text_view_term_and_condition;
        TextView textViewTermAndCondition = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_term_and_condition);
        if (textViewTermAndCondition != null) {
          return new BraneLiaSettingBinding((LinearLayout) rootView, textViewChangePinBranelia, textViewFaq, textViewTermAndCondition);
        }
      }
    }

    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
