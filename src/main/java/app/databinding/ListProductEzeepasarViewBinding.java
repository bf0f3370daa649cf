/*
 * Inflates or binds a product-list layout that has a RelativeLayout root, finding seven required
 * children by id in a fixed order: the content and text containers, the recycler view, the
 * shimmer, the error view and three text views. Before each lookup id is set to the id being
 * sought, so the single throw at the end names the first one missing. The shimmer child is wrapped
 * with RootLinearLayoutBinding.bind, so its own checks also run, and it is exposed as that binding
 * rather than as a view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView;
import com.telvilor.main.R;

public final class ListProductEzeepasarViewBinding {
  public final RelativeLayout layoutContent;
  
  public final RecyclerView recyclerView;
  
  public final RootLinearLayoutBinding shimmer;
  
  public final SimpleErrorView simpleErrorView;
  
  public final TextView textViewDescription;
  
  public final TextView textViewSeeAll;
  
  public final TextView textViewTitle;
  
  private ListProductEzeepasarViewBinding(RelativeLayout rootView, RelativeLayout layoutContent, RelativeLayout layoutText, RecyclerView recyclerView, RootLinearLayoutBinding shimmer, SimpleErrorView simpleErrorView, TextView textViewDescription, TextView textViewSeeAll, TextView textViewTitle) {
    this.layoutContent = layoutContent;
    this.recyclerView = recyclerView;
    this.shimmer = shimmer;
    this.simpleErrorView = simpleErrorView;
    this.textViewDescription = textViewDescription;
    this.textViewSeeAll = textViewSeeAll;
    this.textViewTitle = textViewTitle;
  }
  
  public static ListProductEzeepasarViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives its root; it is added to parent only if
    // attachToParent is true, and with a null parent that add throws.
    View root = inflater.inflate(R.layout.list_product_ezeepasar_view, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  public static ListProductEzeepasarViewBinding bind(View rootView) {
    int id = R.id.layout_content;
    RelativeLayout layoutContent = (RelativeLayout)ViewBindings.findChildViewById(rootView, R.id.layout_content);
    if (layoutContent != null) {
      // Each nested check advances id before its lookup, so a null at any level falls through to
      // the throw with that id.
      id = R.id.layoutText;
      RelativeLayout layoutText = (RelativeLayout)ViewBindings.findChildViewById(rootView, R.id.layoutText);
      if (layoutText != null) {
        id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView != null) {
          id = R.id.shimmer;
          View view1 = ViewBindings.findChildViewById(rootView, R.id.shimmer);
          if (view1 != null) {
            // Any exception from RootLinearLayoutBinding.bind propagates out of this method before
            // the remaining children are checked.
            RootLinearLayoutBinding shimmer = RootLinearLayoutBinding.bind(view1);
            id = R.id.simpleErrorView;
            SimpleErrorView simpleErrorView = (SimpleErrorView)ViewBindings.findChildViewById(rootView, R.id.simpleErrorView);
            if (simpleErrorView != null) {
              id = R.id.textViewDescription;
              TextView textViewDescription = (TextView)ViewBindings.findChildViewById(rootView, R.id.textViewDescription);
              if (textViewDescription != null) {
                id = R.id.textViewSeeAll;
                TextView textViewSeeAll = (TextView)ViewBindings.findChildViewById(rootView, R.id.textViewSeeAll);
                if (textViewSeeAll != null) {
                  id = R.id.textViewTitle;
                  TextView textViewTitle = (TextView)ViewBindings.findChildViewById(rootView, R.id.textViewTitle);
                  if (textViewTitle != null)
                    return new ListProductEzeepasarViewBinding((RelativeLayout)rootView, layoutContent, layoutText, recyclerView, shimmer, simpleErrorView, textViewDescription, textViewSeeAll, textViewTitle); 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // If layoutText and recyclerView exist but the shimmer view does not, id is R.id.shimmer when
    // the lookups stop, so the message is "Missing required view with ID: " followed by that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
