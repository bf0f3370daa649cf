/*
 * Binds the payment-countdown screen, rooted in a RelativeLayout, to a holder that exposes its
 * status button, countdown widget, open and close icons, instruction header, list, and order-id
 * and total texts. Both inflate overloads call bind. bind requires twelve child ids in a fixed
 * order and throws an exception naming the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class ShopeePayCountdownBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Filled from the buttonStatusPesanan id, so the field name differs from the id.
   */
  @NonNull
  public final Button buttonStatus;

  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView iconOpen;

  @NonNull
  public final LinearLayout layoutTitleInstruction;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from the textViewOrderId view; textTotal likewise comes from textViewTotal.
   */
  @NonNull
  public final TextView textOrderId;

  @NonNull
  public final TextView textTotal;

  private ShopeePayCountdownBinding(@NonNull RelativeLayout root, @NonNull Button buttonStatus,
      @NonNull CountdownView countdownView, @NonNull ImageView iconClose,
      @NonNull ImageView iconOpen, @NonNull LinearLayout layoutTitleInstruction,
      @NonNull LinearLayout linearLayoutPaymentInstruction, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayoutGiftcard, @NonNull TextView textViewGiftcardValue,
      @NonNull TextView textViewOrderId, @NonNull TextView textViewPanduanPembayaran,
      @NonNull TextView textViewTotal) {
    this.root = root;
    this.buttonStatus = buttonStatus;
    this.countdownView = countdownView;
    this.iconClose = iconClose;
    this.iconOpen = iconOpen;
    this.layoutTitleInstruction = layoutTitleInstruction;
    this.recyclerView = recyclerView;
    this.textOrderId = textViewOrderId;
    this.textTotal = textViewTotal;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShopeePayCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopeePayCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the RelativeLayout root is returned. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_shopee_pay_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopeePayCountdownBinding bind(@NonNull View rootView) {
    int id;
    // The stored id is what the failure path reports, so it is assigned before every lookup.
    missingId: {
      id = R.id.buttonStatusPesanan;
      Button buttonStatus = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus == null) {
        break missingId;
      }

      id = R.id.countdownView;
      CountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.icon_open;
      ImageView iconOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconOpen == null) {
        break missingId;
      }

      id = R.id.layout_title_instruction;
      LinearLayout layoutTitleInstruction = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleInstruction == null) {
        break missingId;
      }

      // The payment-instruction layout, gift-card views and guide text are required too, and a
      // layout missing any of them fails here like the others.
      id = R.id.linear_layout_payment_instruction;
      LinearLayout linearLayoutPaymentInstruction = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPaymentInstruction == null) {
        break missingId;
      }

      // recycler_view is searched only among this root's descendants, so the same id used in other
      // layouts causes no clash.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutGiftcard;
      RelativeLayout relativeLayoutGiftcard = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutGiftcard == null) {
        break missingId;
      }

      // The ids here mix camel case and underscores, and each must match the layout exactly, for
      // example textViewGiftcardValue rather than text_view_giftcard_value.
      id = R.id.textViewGiftcardValue;
      TextView textViewGiftcardValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewGiftcardValue == null) {
        break missingId;
      }

      id = R.id.textViewOrderId;
      TextView textViewOrderId = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderId == null) {
        break missingId;
      }

      id = R.id.text_view_panduan_pembayaran;
      TextView textViewPanduanPembayaran = ViewBindings.findChildViewById(rootView, id);
      if (textViewPanduanPembayaran == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
      return new ShopeePayCountdownBinding((RelativeLayout) rootView, buttonStatus, countdownView,
          iconClose, iconOpen, layoutTitleInstruction, linearLayoutPaymentInstruction, recyclerView,
          relativeLayoutGiftcard, textViewGiftcardValue, textViewOrderId,
          textViewPanduanPembayaran, textViewTotal);
    }
    // For example, a layout lacking textViewTotal is reported only after the other eleven ids were
    // found, since it is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
