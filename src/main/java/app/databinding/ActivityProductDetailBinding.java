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
 * passed in but not kept. The field names are ordinal, so match each one to its constructor
 * argument rather than to its position on screen.
 */
public abstract class ActivityProductDetailBinding extends ViewDataBinding {
  public final Button secondButton;

  public final Button thirdButton;

  public final ImageView firstImageView;

  public final ImageView secondImageView;

  public final TextView firstTextView;

  public final TextView secondTextView;

  public final TextView thirdTextView;

  public final TextView fourthTextView;

  public final TextView fifthTextView;

  public final TextView sixthTextView;

  public final TextView seventhTextView;

  public final TextView eighthTextView;

  public final TextView ninthTextView;

  public final TextView tenthTextView;

  public final TextView eleventhTextView;

  public final TextView twelfthTextView;

  public final TextView thirteenthTextView;

  protected ProfileViewModel viewModel;

  protected ActivityProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton, ImageView firstImageView,
      ImageView secondImageView, ImageView thirdImageView, LayoutError layoutError,
      NestedScrollView nestedScrollView, SmoothProgressBar smoothProgressBar,
      SwipeRefreshLayout swipeRefreshLayout, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView, TextView fifthTextView,
      TextView sixthTextView, TextView seventhTextView, TextView eighthTextView,
      TextView ninthTextView, TextView tenthTextView, TextView eleventhTextView,
      TextView twelfthTextView, TextView thirteenthTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.tenthTextView = tenthTextView;
    this.eleventhTextView = eleventhTextView;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
  }

  /**
   * Implemented by a subclass that stores the model and schedules a rebind.
   */
  public ProfileViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(ProfileViewModel viewModel);
}
