/*
 * View binding for the terms-and-conditions screen. inflate creates
 * activity_term_condition_branelia and passes its root to bind, which looks up nine children in a
 * fixed order and builds the holder. A missing child ends the labelled block, and a
 * NullPointerException names its resource id. Five of the nine children are exposed as fields,
 * alongside the ConstraintLayout root returned by getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_term_condition_branelia. Instances come only from inflate or bind,
 * so every public field is non-null.
 */
public final class TermConditionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView readText;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * imageView, layoutBottom, textViewIcon and textViewTitle are required by bind but discarded
   * here.
   */
  private TermConditionBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull CheckBox checkBox, @NonNull ImageView imageView,
      @NonNull ConstraintLayout layoutBottom, @NonNull TextView textViewIcon,
      @NonNull TextView textViewRead, @NonNull TextView textViewTitle,
      @NonNull ToolbarEzeepasar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.checkBox = checkBox;
    this.readText = textViewRead;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied against a container, and
    // the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the inflated root instead of the parent, and bind must receive
    // that root. The parent is still passed for layout params and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_term_condition_branelia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermConditionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the view that was missing.
    missingId: {
      id = R.id.button_agree;
      Button agreeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.text_view_icon;
      TextView textViewIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewIcon == null) {
        break missingId;
      }

      id = R.id.text_view_read;
      TextView textViewRead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewRead == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = (ToolbarEzeepasar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new TermConditionBinding((ConstraintLayout) rootView, agreeButton, checkBox, imageView,
          layoutBottom, textViewIcon, textViewRead, textViewTitle, toolbar, webView);
    }
    // If, say, the toolbar is absent, the first seven lookups succeed and the eighth breaks out
    // with id still equal to R.id.toolbar, so the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
