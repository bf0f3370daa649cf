/*
 * Abstract data-binding base for a layout with a scalable image, holding the root layout, two text
 * views and an MgmViewModel. The constructor hands the binding component, root and local field
 * count to ViewDataBinding. setViewModel is left to a subclass, and getViewModel returns whatever
 * that subclass stored in viewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.mgm.MgmViewModel;

import com.telvilor.main.util.ScaleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public abstract class ScaleImageBinding extends ViewDataBinding {
  public final RelativeLayout layoutRoot;
  
  public final TextView textViewTitle;
  
  public final TextView textViewSubtitle;
  
  /**
   * Null until a subclass assigns it.
   */
  protected MgmViewModel viewModel;
  
  protected ScaleImageBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonBack, Button buttonShare, RelativeLayout layoutRoot, ScaleImageView scaleImage, SmoothProgressBar smoothProgressBar, TextView textViewTitle, TextView textViewSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.textViewTitle = textViewTitle;
    this.textViewSubtitle = textViewSubtitle;
  }
  
  public MgmViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(MgmViewModel viewModel);
}
