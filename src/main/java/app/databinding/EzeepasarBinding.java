/*
 * Abstract data-binding base for a promo-payment layout. It holds a PromoPaymentViewModel and a
 * click listener for a subclass to bind against. The constructor receives the layout's views and
 * keeps an image, a container and eight text views as public fields. setViewModel is left to the
 * subclass, while setClickHandler and getClickHandler only store and return the listener.
 */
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

public abstract class EzeepasarBinding extends ViewDataBinding {
  public final ImageView imageMevoucher;
  
  public final RelativeLayout layoutItemList;
  
  public final TextView textViewNegativeLabel;
  
  public final TextView textViewOutletName;
  
  public final TextView textViewPrimaryText;
  
  public final TextView textViewPrimaryTextSecond;
  
  public final TextView textViewSecondary;
  
  public final TextView textViewLabel;
  
  public final TextView textViewBalance;
  
  public final TextView textViewTitle;
  
  /**
   * Protected so that a subclass's bindings can read it; null until assigned.
   */
  protected PromoPaymentViewModel mViewModel;
  
  protected EzeepasarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout buttonLayout, EzNumberPicker editText, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView, LinearLayout linearLayoutContentBelanja0, LinearLayout linearLayoutContentBelanja1, LinearLayout linearLayoutContentBelanja2, LinearLayout linearLayoutContentBelanja3, LinearLayout linearLayoutContentBelanja4, RelativeLayout layoutContent, LinearLayout linearLayoutEzPoint0, LinearLayout linearLayoutEzPoint1, LinearLayout linearLayoutEzPoint2, LinearLayout linearLayoutEzPoint3, LinearLayout linearLayoutEzPoint4, LinearLayout linearLayoutEzPoint5, LinearLayout linearLayoutEzPoint6, ImageView imageView5, ProgressBar progressBar, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13) {
    super(_bindingComponent, _root, _localFieldCount);
    // It is imageView, not imageView1 to imageView5, that becomes imageMevoucher, and
    // layoutContent becomes layoutItemList.
    this.imageMevoucher = imageView;
    this.layoutItemList = layoutContent;
    // Fields do not follow parameter names: they carry the names DranoToPromoDetailBinding writes
    // to, e.g. textView is the negative label and textView13 the title.
    this.textViewNegativeLabel = textView;
    this.textViewOutletName = textView3;
    this.textViewPrimaryText = textView5;
    this.textViewPrimaryTextSecond = textView6;
    this.textViewSecondary = textView7;
    this.textViewLabel = textView8;
    this.textViewBalance = textView10;
    this.textViewTitle = textView13;
  }
  
  public PromoPaymentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * getViewModel returns mViewModel, so it reflects a new value only if the implementation stores
   * it there.
   */
  public abstract void setViewModel(PromoPaymentViewModel viewModel);

  /**
   * Null until setClickHandler is called.
   */
  protected View.OnClickListener mClickHandler;

  /** The screen that handles the layout's clicks. */
  public void setClickHandler(View.OnClickListener clickHandler) {
    // Only stores the listener; no property change is notified and no rebind is requested.
    mClickHandler = clickHandler;
  }

  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }
}
