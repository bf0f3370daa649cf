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

/**
 * Keeps only the twelve text views. The buttons, images, layouts, lists and shimmer binding passed
 * in are not stored.
 */
public abstract class DetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView referenceText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView totalText;

  @Bindable
  protected TransactionReceiptViewModel model;

  /**
   * Most arguments are TextViews, so a caller that reorders them still compiles but fills the
   * wrong fields.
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
    this.titleText = titleMerchant;
    this.subtitleText = subtitleMerchant;
    this.summaryText = payWithMerchant;
    // Fields take the *Title or *Merchant parameters, e.g. dateText gets dateTitle and amountText
    // gets amountMerchant.
    this.dateText = dateTitle;
    this.timeText = timeTitle;
    this.locationText = locationMerchant;
    this.amountText = amountMerchant;
    this.statusText = statusMerchant;
    this.noteText = noteTitle;
    this.referenceText = referenceTitle;
    this.durationText = durationTitle;
    this.totalText = totalTitle;
  }
}
