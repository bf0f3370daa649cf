/*
 * Binds the promo banner detail layout: a buy-now button, a scalable image, a title, a toolbar and
 * a web view below a ConstraintLayout root. The inflate overloads create the layout and hand its
 * root to bind, which looks up the five ids in order. If all are present, bind casts the root and
 * builds the binding; otherwise it throws a NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.telvilor.main.util.ScaleImageView;

import androidx.viewbinding.ViewBindings;

public final class PromoBannerDetailBinding {
  /**
   * Its type must match the layout's top element, since bind casts the root to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final Button buttonBuyNow;

  public final ScaleImageView imageView;

  public final TextView textViewTitle;

  public final ToolbarEzeepasar toolbar;

  public final WebView webView;

  private PromoBannerDetailBinding(ConstraintLayout rootView,
      Button buttonBuyNow, ScaleImageView imageView,
      TextView textViewTitle, ToolbarEzeepasar toolbar,
      WebView webView) {
    this.rootView = rootView;
    this.buttonBuyNow = buttonBuyNow;
    this.imageView = imageView;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PromoBannerDetailBinding inflate(LayoutInflater inflater) {
    // A null parent with false returns a detached root.
    return inflate(inflater, null, false);
  }

  public static PromoBannerDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root. The addView below is the only
    // attach step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_promo_banner_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PromoBannerDetailBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the message: with image_view and web_view both absent, image_view is
      // reported.
      id = R.id.button_buy_now;
      Button buttonBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyNow == null) {
        break missingId;
      }

      id = R.id.image_view;
      ScaleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PromoBannerDetailBinding((ConstraintLayout) rootView, buttonBuyNow, imageView,
          textViewTitle, toolbar, webView);
    }
    // getResourceName expands the failing int id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
