package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.dranoto.viewmodel.PromoPaymentViewModel;

import com.telvilor.main.ui.EzNumberPicker;

/**
 * Abstract data-binding base. A subclass supplies setViewModel and the bindings, and only ten of
 * the constructor's views are kept as fields.
 */
public abstract class EzeepasarBinding extends ViewDataBinding {
  public final ImageView imageView;
  
  public final RelativeLayout layoutContent;
  
  public final TextView textViewStoreName;
  
  public final TextView textViewTransactionDate;
  
  public final TextView textViewId;
  
  public final TextView textViewTransType;
  
  public final TextView textViewTransactionValue;
  
  public final TextView textViewTransactionTime;
  
  public final TextView textViewTransactionStatus;
  
  public final TextView textViewTransactionDetail;
  
  protected PromoPaymentViewModel viewModel;
  
  /**
   * Parameter order is fixed by the subclass call. Views not assigned below are accepted so the
   * signature matches the layout's full view list.
   */
  protected EzeepasarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout buttonLayout, EzNumberPicker editText, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView, LinearLayout linearLayoutContentBelanja0, LinearLayout linearLayoutContentBelanja1, LinearLayout linearLayoutContentBelanja2, LinearLayout linearLayoutContentBelanja3, LinearLayout linearLayoutContentBelanja4, RelativeLayout layoutContent, LinearLayout linearLayoutEzPoint0, LinearLayout linearLayoutEzPoint1, LinearLayout linearLayoutEzPoint2, LinearLayout linearLayoutEzPoint3, LinearLayout linearLayoutEzPoint4, LinearLayout linearLayoutEzPoint5, LinearLayout linearLayoutEzPoint6, ImageView imageView5, ProgressBar progressBar, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.layoutContent = layoutContent;
    // Fields do not follow parameter names. For example, textView is the store name and textView3
    // is the date, so keep this mapping when reordering parameters.
    this.textViewStoreName = textView;
    this.textViewTransactionDate = textView3;
    this.textViewId = textView5;
    this.textViewTransType = textView6;
    this.textViewTransactionValue = textView7;
    this.textViewTransactionTime = textView8;
    this.textViewTransactionStatus = textView10;
    this.textViewTransactionDetail = textView13;
  }
  
  public PromoPaymentViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(PromoPaymentViewModel viewModel);
}
