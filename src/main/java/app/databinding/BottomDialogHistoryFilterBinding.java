/*
 * Binds the views of the bottom_dialog_history_filter layout, whose root must be a RelativeLayout,
 * into one object with a final field for each exposed view. inflate builds the view tree and
 * passes its root to bind. bind looks up every required id in a fixed order and throws on the
 * first one that is absent. The private constructor is reached only from bind, so every stored
 * field is non-null once an instance exists. The chip group, scroll view and title text are
 * checked but not kept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.radiobutton.MaterialRadioButton;
import androidx.viewbinding.ViewBindings;

/**
 * Final, with a private constructor, so bind is the only way to get an instance.
 */
public final class BottomDialogHistoryFilterBinding {
  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Chip chipCancelled;

  @NonNull
  public final Chip chipCompleted;

  @NonNull
  public final Chip chipPaymentExpired;

  @NonNull
  public final Chip chipPaymentFailed;

  @NonNull
  public final Chip chipProcessed;

  @NonNull
  public final Chip chipWaitingPayment;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final LinearLayout layoutCustomDate;

  @NonNull
  public final MaterialRadioButton radioAllDate;

  @NonNull
  public final MaterialRadioButton radioCustomDate;

  @NonNull
  public final RadioGroup radioGroupDate;

  @NonNull
  public final MaterialRadioButton radioLastMonth;

  @NonNull
  public final MaterialRadioButton radioThisMonth;

  @NonNull
  public final MaterialRadioButton radioThisWeek;

  @NonNull
  public final MaterialRadioButton radioToday;

  @NonNull
  public final TextView textViewEndDate;

  @NonNull
  public final TextView textViewStartDate;

  @NonNull
  public final View separatorView;

  /**
   * Receives the views in bind's lookup order; chipGroup, scrollView and textViewTitle are
   * required arguments, but no field stores them.
   */
  private BottomDialogHistoryFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull ChipGroup chipGroup,
      @NonNull Chip chipMenungguPembayaran, @NonNull Chip chipPaymentExpired,
      @NonNull Chip chipPaymentFailed, @NonNull Chip chipPesananDibatalkan,
      @NonNull Chip chipPesananDiproses, @NonNull Chip chipPesananSelesai,
      @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutCustomDate,
      @NonNull MaterialRadioButton radioAllDate, @NonNull MaterialRadioButton radioCustomDate,
      @NonNull RadioGroup radioGroupDate, @NonNull MaterialRadioButton radioLastMonth,
      @NonNull MaterialRadioButton radioThisMonth, @NonNull MaterialRadioButton radioThisWeek,
      @NonNull MaterialRadioButton radioToday, @NonNull ScrollView scrollView,
      @NonNull TextView textViewEndDate, @NonNull TextView textViewStartDate,
      @NonNull TextView textViewTitle, @NonNull View view) {
    // root is declared below the constructor, which Java allows, and it is still assigned exactly
    // once here.
    this.root = rootView;
    this.buttonApply = buttonApply;
    // The chip ids reach fields under other names: chipMenungguPembayaran is stored as
    // chipWaitingPayment, chipPesananDibatalkan as chipCancelled, chipPesananDiproses as
    // chipProcessed and chipPesananSelesai as chipCompleted.
    this.chipWaitingPayment = chipMenungguPembayaran;
    this.chipPaymentExpired = chipPaymentExpired;
    this.chipPaymentFailed = chipPaymentFailed;
    this.chipCancelled = chipPesananDibatalkan;
    this.chipProcessed = chipPesananDiproses;
    this.chipCompleted = chipPesananSelesai;
    this.layoutButton = layoutButton;
    this.layoutCustomDate = layoutCustomDate;
    this.radioAllDate = radioAllDate;
    this.radioCustomDate = radioCustomDate;
    this.radioGroupDate = radioGroupDate;
    this.radioLastMonth = radioLastMonth;
    this.radioThisMonth = radioThisMonth;
    this.radioThisWeek = radioThisWeek;
    this.radioToday = radioToday;
    this.textViewEndDate = textViewEndDate;
    this.textViewStartDate = textViewStartDate;
    // The view with id R.id.view is exposed as separatorView; bind only checks that it exists and
    // does not cast it to a narrower type.
    this.separatorView = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast from the inflated root.
    return root;
  }

  @NonNull
  private final RelativeLayout root;

  @NonNull
  public static BottomDialogHistoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller then adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogHistoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent only supplies
    // layout params. Attaching happens below, so bind always receives the layout's own root and
    // not the parent.
    View root = inflater.inflate(R.layout.bottom_dialog_history_filter, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogHistoryFilterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step writes it before searching, so after a
    // break it names the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; reaching the
    // return means all twenty-two lookups succeeded.
    missingId: {
      id = R.id.button_apply;
      // ViewBindings.findChildViewById searches beneath the root, and the cast throws
      // ClassCastException if the view with this id has a different type.
      Button buttonApply = (Button) ViewBindings.findChildViewById(rootView, R.id.button_apply);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.chip_group);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_menunggu_pembayaran;
      Chip chipMenungguPembayaran = (Chip) ViewBindings.findChildViewById(rootView, R.id.chip_menunggu_pembayaran);
      if (chipMenungguPembayaran == null) {
        break missingId;
      }

      id = R.id.chip_payment_expired;
      Chip chipPaymentExpired = (Chip) ViewBindings.findChildViewById(rootView, R.id.chip_payment_expired);
      if (chipPaymentExpired == null) {
        break missingId;
      }

      id = R.id.chip_payment_failed;
      Chip chipPaymentFailed = (Chip) ViewBindings.findChildViewById(rootView, R.id.chip_payment_failed);
      if (chipPaymentFailed == null) {
        break missingId;
      }

      id = R.id.chip_pesanan_dibatalkan;
      Chip chipPesananDibatalkan = (Chip) ViewBindings.findChildViewById(rootView, R.id.chip_pesanan_dibatalkan);
      if (chipPesananDibatalkan == null) {
        break missingId;
      }

      id = R.id.chip_pesanan_diproses;
      Chip chipPesananDiproses = (Chip) ViewBindings.findChildViewById(rootView, R.id.chip_pesanan_diproses);
      if (chipPesananDiproses == null) {
        break missingId;
      }

      id = R.id.chip_pesanan_selesai;
      Chip chipPesananSelesai = (Chip) ViewBindings.findChildViewById(rootView, R.id.chip_pesanan_selesai);
      if (chipPesananSelesai == null) {
        break missingId;
      }

      id = R.id.layout_button;
      LinearLayout layoutButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_button);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layout_custom_date;
      LinearLayout layoutCustomDate = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_custom_date);
      if (layoutCustomDate == null) {
        break missingId;
      }

      id = R.id.radio_all_date;
      MaterialRadioButton radioAllDate = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_all_date);
      if (radioAllDate == null) {
        break missingId;
      }

      id = R.id.radio_custom_date;
      MaterialRadioButton radioCustomDate = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_custom_date);
      if (radioCustomDate == null) {
        break missingId;
      }

      id = R.id.radio_group_date;
      RadioGroup radioGroupDate = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.radio_group_date);
      if (radioGroupDate == null) {
        break missingId;
      }

      id = R.id.radio_last_month;
      MaterialRadioButton radioLastMonth = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_last_month);
      if (radioLastMonth == null) {
        break missingId;
      }

      id = R.id.radio_this_month;
      MaterialRadioButton radioThisMonth = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_this_month);
      if (radioThisMonth == null) {
        break missingId;
      }

      id = R.id.radio_this_week;
      MaterialRadioButton radioThisWeek = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_this_week);
      if (radioThisWeek == null) {
        break missingId;
      }

      id = R.id.radio_today;
      MaterialRadioButton radioToday = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_today);
      if (radioToday == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Like chipGroup, scrollView and textViewTitle must be present for bind to succeed, even
      // though no field holds them.
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view_end_date;
      TextView textViewEndDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_end_date);
      if (textViewEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_start_date;
      TextView textViewStartDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_start_date);
      if (textViewStartDate == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_title);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view;
      // Kept as a plain View with no cast, so a view of any type with this id is accepted.
      View view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout here, so a layout whose top view has another
      // type fails with ClassCastException and not with the missing-id error.
      return new BottomDialogHistoryFilterBinding((RelativeLayout) rootView, buttonApply, chipGroup,
          chipMenungguPembayaran, chipPaymentExpired, chipPaymentFailed, chipPesananDibatalkan,
          chipPesananDiproses, chipPesananSelesai, layoutButton, layoutCustomDate, radioAllDate,
          radioCustomDate, radioGroupDate, radioLastMonth, radioThisMonth, radioThisWeek, radioToday,
          scrollView, textViewEndDate, textViewStartDate, textViewTitle, view);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if
    // radio_today were absent, id would still hold R.id.radio_today and the message would end with
    // that view's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
