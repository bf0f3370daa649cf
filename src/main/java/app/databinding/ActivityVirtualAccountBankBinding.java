/*
 * Binds the virtual-account payment layout R.layout.activity_virtual_account_bank to typed fields,
 * including a countdown widget from the cn.iwgang countdownview library and an AndroidX Toolbar.
 * inflate builds the tree, attaches it only through an explicit addView, then calls bind. bind
 * checks each required id in turn and constructs the holder only when all are present. Otherwise
 * it stops at the first absent id and throws a NullPointerException carrying that id's resource
 * name. Fields are final and public, so callers reach views directly after a successful bind.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import cn.iwgang.countdownview.CountdownView;

import com.telvilor.main.R;

/**
 * Holder built only through bind, so every public field refers to a view that was present in the
 * tree when bind ran.
 */
public final class ActivityVirtualAccountBankBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCheckStatusPayment;

  /**
   * Typed as the library's CountdownView, so the view under id countdownView must be that class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView iconOpen;

  @NonNull
  public final ImageView imageCopy;

  @NonNull
  public final ImageView imageViewIconBank;

  @NonNull
  public final LinearLayout layoutTitleInstruction;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewTotalPrice;

  @NonNull
  public final TextView textViewTransferAmount;

  @NonNull
  public final TextView textViewVirtualAccount;

  /**
   * Typed as the AndroidX Toolbar, so a layout that uses another toolbar class under toolbar_va
   * fails in bind.
   */
  @NonNull
  public final Toolbar toolbarVa;

  /**
   * Receives all views bind found, in the same order bind looks them up.
   */
  private ActivityVirtualAccountBankBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCheckStatusPayment, @NonNull CardView cardViewTotal,
      @NonNull CountdownView countdownView, @NonNull ImageView iconClose,
      @NonNull ImageView iconOpen, @NonNull ImageView imageCopy,
      @NonNull ImageView imageViewIconBank, @NonNull LinearLayout layoutTitleInstruction,
      @NonNull LinearLayout linearLayoutPaymentInstruction,
      @NonNull LinearLayout linearLayoutTransferAmount, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView, @NonNull TextView textViewCountDown,
      @NonNull TextView textViewPanduanPembayaran, @NonNull TextView textViewTotalPrice,
      @NonNull TextView textViewTransferAmount, @NonNull TextView textViewVirtualAccount,
      @NonNull Toolbar toolbarVa) {
    this.rootView = rootView;
    this.buttonCheckStatusPayment = buttonCheckStatusPayment;
    this.countdownView = countdownView;
    this.iconClose = iconClose;
    this.iconOpen = iconOpen;
    this.imageCopy = imageCopy;
    this.imageViewIconBank = imageViewIconBank;
    this.layoutTitleInstruction = layoutTitleInstruction;
    this.recyclerView = recyclerView;
    this.textViewTotalPrice = textViewTotalPrice;
    this.textViewTransferAmount = textViewTransferAmount;
    this.textViewVirtualAccount = textViewVirtualAccount;
    this.toolbarVa = toolbarVa;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVirtualAccountBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVirtualAccountBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only contributes layout parameters; if
    // attachToParent is true and parent is null, addView below throws.
    View root = inflater.inflate(R.layout.activity_virtual_account_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVirtualAccountBankBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // A full run returns from inside this block; the first null result breaks out with id still
    // naming the failed lookup.
    missingId: {
      id = R.id.button_check_status_payment;
      Button buttonCheckStatusPayment = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckStatusPayment == null) {
        break missingId;
      }

      id = R.id.card_view_total;
      CardView cardViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTotal == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case ids around it, so the generated constant and
      // the error message use countdownView exactly as written.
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

      id = R.id.image_copy;
      ImageView imageCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageCopy == null) {
        break missingId;
      }

      id = R.id.image_view_icon_bank;
      ImageView imageViewIconBank = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIconBank == null) {
        break missingId;
      }

      id = R.id.layout_title_instruction;
      // findChildViewById searches the descendants of rootView but never rootView itself, so none
      // of these ids may sit on the root view.
      LinearLayout layoutTitleInstruction = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleInstruction == null) {
        break missingId;
      }

      id = R.id.linear_layout_payment_instruction;
      LinearLayout linearLayoutPaymentInstruction = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPaymentInstruction == null) {
        break missingId;
      }

      id = R.id.linear_layout_transfer_amount;
      LinearLayout linearLayoutTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTransferAmount == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A bare text_view id is required too; if it is absent, binding fails at this step even when
      // the earlier views were found.
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_view_count_down;
      TextView textViewCountDown = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountDown == null) {
        break missingId;
      }

      id = R.id.text_view_panduan_pembayaran;
      TextView textViewPanduanPembayaran = ViewBindings.findChildViewById(rootView, id);
      if (textViewPanduanPembayaran == null) {
        break missingId;
      }

      id = R.id.text_view_total_price;
      TextView textViewTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPrice == null) {
        break missingId;
      }

      id = R.id.text_view_transfer_amount;
      TextView textViewTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransferAmount == null) {
        break missingId;
      }

      id = R.id.text_view_virtual_account;
      TextView textViewVirtualAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewVirtualAccount == null) {
        break missingId;
      }

      // Last check. If several ids are missing, only the earliest in this order appears in the
      // exception; for example, with icon_open and toolbar_va both absent, icon_open is reported.
      id = R.id.toolbar_va;
      Toolbar toolbarVa = ViewBindings.findChildViewById(rootView, id);
      if (toolbarVa == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new ActivityVirtualAccountBankBinding((RelativeLayout) rootView,
          buttonCheckStatusPayment, cardViewTotal, countdownView, iconClose, iconOpen, imageCopy,
          imageViewIconBank, layoutTitleInstruction, linearLayoutPaymentInstruction,
          linearLayoutTransferAmount, recyclerView, textView, textViewCountDown,
          textViewPanduanPembayaran, textViewTotalPrice, textViewTransferAmount,
          textViewVirtualAccount, toolbarVa);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the message reads
    // like id/toolbar_va rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
