/*
 * Abstract data binding for a transaction detail layout. It holds twelve TextView references and a
 * bindable TransactionReceiptViewModel named model. All view wiring happens in the constructor,
 * and no accessor for model is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.TransactionReceiptViewModel;

public abstract class DetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewAmountPayment;

  @NonNull
  public final TextView textViewCardNumber;

  @NonNull
  public final TextView textViewDatePayment;

  @NonNull
  public final TextView textViewPaymentMethod;

  @NonNull
  public final TextView textViewPaymentNumber;

  @NonNull
  public final TextView textViewPlnToken;

  @NonNull
  public final TextView textViewProductProvider;

  @NonNull
  public final TextView textViewProductSummary;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTransactionFee;

  @NonNull
  public final TextView textViewTransactionNumber;

  @NonNull
  public final TextView tvNoTujuan;

  /**
   * Declared bindable here but never read or written in this class.
   */
  @Bindable
  protected TransactionReceiptViewModel model;

  /**
   * The twelve fields take, in order, the constructor arguments from titleMerchant through
   * totalTitle, so a field's name and the argument that fills it differ; for example,
   * textViewStatus receives noteTitle. The buttons, images, layouts, lists, shimmerLine,
   * billLabel, textViewCallUs and textViewEmail are accepted but not kept.
   */
  protected DetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReceiptReport, Button btnHelp, ImageView imageSummary, ImageView imageStatus,
      LinearLayout layoutError, LinearLayout layoutContent, LinearLayout layoutFavourite,
      LinearLayout layoutRating, LinearLayout layoutRatingQuestion, LinearLayout layoutRelatedInfo,
      RecyclerView listRating, RecyclerView listRelatedInfo, ShimmerFrameBinding shimmerLine,
      TextView billLabel, TextView titleMerchant, TextView subtitleMerchant,
      TextView payWithMerchant, TextView dateTitle, TextView timeTitle,
      TextView locationMerchant, TextView amountMerchant, TextView statusMerchant,
      TextView noteTitle, TextView referenceTitle, TextView durationTitle,
      TextView totalTitle, TextView textViewCallUs, TextView textViewEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewAmountPayment = titleMerchant;
    this.textViewCardNumber = subtitleMerchant;
    this.textViewDatePayment = payWithMerchant;
    this.textViewPaymentMethod = dateTitle;
    this.textViewPaymentNumber = timeTitle;
    this.textViewPlnToken = locationMerchant;
    this.textViewProductProvider = amountMerchant;
    this.textViewProductSummary = statusMerchant;
    this.textViewStatus = noteTitle;
    this.textViewTransactionFee = referenceTitle;
    this.textViewTransactionNumber = durationTitle;
    this.tvNoTujuan = totalTitle;
  }
}
