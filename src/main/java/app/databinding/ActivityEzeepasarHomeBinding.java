/*
 * Holds the views of the activity_ezeepasar_home layout, one final reference per exposed view,
 * plus the HomeViewModel variable. A subclass passes the views in through the positional
 * constructor, which keeps some under new field names and drops others. Both inflate methods build
 * the binding through ViewDataBinding.inflateInternal, and the one-argument form supplies the
 * library's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView;
import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.home.view.customeview.BraneliaView;
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.telvilor.main.ui.customview.GridRecyclerView;
import com.rd.PageIndicatorView;

import home.viewmodel.HomeViewModel;
import ss.com.bannerslider.Slider;

/**
 * Abstract, so an instance comes only from inflate or from a concrete subclass.
 */
public abstract class ActivityEzeepasarHomeBinding extends ViewDataBinding {
  /**
   * The bound view model; nothing in this class assigns it, so it stays null until other code
   * writes it.
   */
  protected HomeViewModel home;

  @NonNull
  public final Button buttonFirst;

  @NonNull
  public final Button buttonSecond;

  @NonNull
  public final BraneliaView braneliaView;

  @NonNull
  public final ShimmerLoadingBinding bannerSection;

  @NonNull
  public final ListProductEzeepasarView listProductTop;

  @NonNull
  public final ListProductEzeepasarView historyProductView;

  @NonNull
  public final ListProductEzeepasarView lastOrderProductView;

  @NonNull
  public final SimpleErrorView errorViewPrimary;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final ListProductEzeepasarView listProductFourth;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final ListProductEzeepasarView listProductFifth;

  @NonNull
  public final ListProductEzeepasarView promoView;

  @NonNull
  public final ListProductEzeepasarView recomendationView;

  @NonNull
  public final GridRecyclerView gridRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SimpleErrorView errorViewSecondary;

  @NonNull
  public final Slider bannerSlider;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  /** The scrolling content, shown while the banners are not loading. */
  @NonNull
  public final NestedScrollView scroller;

  /**
   * Arguments are positional and must match the subclass call exactly. affiliateCard, layoutText,
   * tvLocation, tvFullscreen and localErrCaption are accepted but not kept. Several
   * are renamed, for example layoutLocation to layoutFirst, layoutLocalError to layoutThird and
   * listTwo to listProductFourth.
   */
  protected ActivityEzeepasarHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListProductEzeepasarView listProductTop, Button buttonFirst, Button buttonSecond, CardView affiliateCard, BraneliaView braneliaView,
      ListProductEzeepasarView listProductSecond, ShimmerLoadingBinding bannerSection,
      ListProductEzeepasarView listProductThird, SimpleErrorView localError, LinearLayout layoutLocation, LinearLayout layoutFullscreen,
      LinearLayout layoutText, LinearLayout layoutLocalError, NestedScrollView nestedScroll, ListProductEzeepasarView listTwo,
      PageIndicatorView indicator, ListProductEzeepasarView listThree, ListProductEzeepasarView listFour,
      ListProductEzeepasarView listFive, GridRecyclerView productGrid, SimpleErrorView errorViewAffiliate, Slider slider,
      SwipeRefreshLayout swipeRefresh, TextView tvLocation, TextView tvFullscreen, TextView localErrCaption, ToolbarEzeepasar toolbar) {
    // The base class gets the root and local field count unchanged, and each store below fills one
    // final field exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.listProductTop = listProductTop;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.braneliaView = braneliaView;
    // The remaining renames: listProductSecond is stored as historyProductView, listProductThird
    // as lastOrderProductView, localError as errorViewPrimary, listThree as listProductFifth,
    // listFour as promoView, listFive as recomendationView, errorViewAffiliate as
    // errorViewSecondary, indicator as pageIndicator, productGrid as gridRecycler, slider as
    // bannerSlider and nestedScroll as scroller.
    this.historyProductView = listProductSecond;
    this.bannerSection = bannerSection;
    this.lastOrderProductView = listProductThird;
    this.errorViewPrimary = localError;
    this.layoutFirst = layoutLocation;
    this.layoutSecond = layoutFullscreen;
    this.layoutThird = layoutLocalError;
    this.listProductFourth = listTwo;
    this.pageIndicator = indicator;
    this.listProductFifth = listThree;
    this.promoView = listFour;
    this.recomendationView = listFive;
    this.gridRecycler = productGrid;
    this.errorViewSecondary = errorViewAffiliate;
    this.bannerSlider = slider;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.scroller = nestedScroll;
  }

  @NonNull
  public static ActivityEzeepasarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the process-wide default component from DataBindingUtil, which is null when none has
    // been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEzeepasarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the root gets no parent layout params
    // and the caller must attach it; the generic return of inflateInternal yields the binding as
    // this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_ezeepasar_home, null, false, component);
  }
}
