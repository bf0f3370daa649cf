/*
 * Abstract data-binding base for the teaser detail layout: it holds the TeaserDetailViewModel and
 * the name and description text views that TeaserDetailBindingImpl writes, while the other seven
 * views passed to the constructor are not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telvilor.main.util.ScaleImageView;

import app.viewmodel.TeaserDetailViewModel;

public abstract class TeaserDetailBinding extends ViewDataBinding {
  /**
   * Written by setViewModel in TeaserDetailBindingImpl and read there by executeBindings.
   */
  protected TeaserDetailViewModel viewModel;

  public final TextView textViewDescription;

  public final TextView textViewName;

  protected TeaserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScaleImageView imageView, ImageView imageViewDislike, ImageView imageViewLike,
      LinearLayout linearLayoutVote, LinearLayout mainLayout,
      RelativeLayout relativeLayoutDislike, RelativeLayout relativeLayoutLike,
      TextView textViewDescription, TextView textViewName) {
    // The subclass passes 1 here, for its one observed LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewDescription = textViewDescription;
    this.textViewName = textViewName;
  }

  public TeaserDetailViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(TeaserDetailViewModel viewModel);
}
