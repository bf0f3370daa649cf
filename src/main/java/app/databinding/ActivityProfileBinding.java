package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvilor.main.ui.LayoutError;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import app.profile2.ProfileViewModel;

/**
 * Data-binding base for the product detail layout, typed on ProfileViewModel. The first button,
 * the third image, the error layout, the scroll view, the progress bar and the refresh layout are
 * passed in but not kept. The fields carry the names ActivityProfileBindingImpl writes to; each takes the
 * constructor argument of the same rank (buttonRetry the second button, textViewTitle the first
 * text view ...).
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  public final Button buttonRetry;

  public final Button buttonBack;

  public final ImageView imageViewError;

  public final ImageView imageViewEmpty;

  public final TextView textViewTitle;

  public final TextView textViewSubtitle;

  public final TextView textViewDescription;

  public final TextView textViewPrice;

  public final TextView textViewOriginalPrice;

  public final TextView textViewDiscount;

  public final TextView textViewStock;

  public final TextView textViewRating;

  public final TextView textViewSeller;

  public final TextView textViewLocation;

  public final TextView textViewShipping;

  public final TextView textViewQuantity;

  public final TextView textViewAction;

  protected ProfileViewModel viewModel;

  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton, ImageView firstImageView,
      ImageView secondImageView, ImageView thirdImageView, LayoutError layoutError,
      NestedScrollView nestedScrollView, SmoothProgressBar smoothProgressBar,
      SwipeRefreshLayout swipeRefreshLayout, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView, TextView fifthTextView,
      TextView sixthTextView, TextView seventhTextView, TextView eighthTextView,
      TextView ninthTextView, TextView tenthTextView, TextView eleventhTextView,
      TextView twelfthTextView, TextView thirteenthTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRetry = secondButton;
    this.buttonBack = thirdButton;
    this.imageViewError = firstImageView;
    this.imageViewEmpty = secondImageView;
    this.textViewTitle = firstTextView;
    this.textViewSubtitle = secondTextView;
    this.textViewDescription = thirdTextView;
    this.textViewPrice = fourthTextView;
    this.textViewOriginalPrice = fifthTextView;
    this.textViewDiscount = sixthTextView;
    this.textViewStock = seventhTextView;
    this.textViewRating = eighthTextView;
    this.textViewSeller = ninthTextView;
    this.textViewLocation = tenthTextView;
    this.textViewShipping = eleventhTextView;
    this.textViewQuantity = twelfthTextView;
    this.textViewAction = thirteenthTextView;
  }

  /**
   * Implemented by a subclass that stores the model and schedules a rebind.
   */
  public ProfileViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(ProfileViewModel viewModel);
}
