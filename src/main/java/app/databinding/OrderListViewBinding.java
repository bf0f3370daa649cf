/*
 * Inflates or binds an order-list layout that has a LinearLayout root, requiring a recycler view
 * and two text views, looked up in that order. The root is cast but not kept, and the
 * NullPointerException thrown for a missing child names the first id that was not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class OrderListViewBinding {
  public final RecyclerView recyclerView;
  
  public final TextView textViewHide;
  
  public final TextView textViewSeeAll;
  
  private OrderListViewBinding(LinearLayout rootView, RecyclerView recyclerView, TextView textViewHide, TextView textViewSeeAll) {
    this.recyclerView = recyclerView;
    this.textViewHide = textViewHide;
    this.textViewSeeAll = textViewSeeAll;
  }
  
  public static OrderListViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent afterwards only when attachToParent is
    // true, so bind always gets the layout's root.
    View root = inflater.inflate(R.layout.order_list_view, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  public static OrderListViewBinding bind(View rootView) {
    int id = R.id.recycler_view;
    RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView != null) {
      id = R.id.text_view_hide;
      TextView textViewHide = (TextView)ViewBindings.findChildViewById(rootView, R.id.text_view_hide);
      if (textViewHide != null) {
        id = R.id.text_view_see_all;
        TextView textViewSeeAll = (TextView)ViewBindings.findChildViewById(rootView, R.id.text_view_see_all);
        if (textViewSeeAll != null)
          return new OrderListViewBinding((LinearLayout)rootView, recyclerView, textViewHide, textViewSeeAll); 
      } 
    } 
    // When recycler_view is found but text_view_hide is not, id still holds R.id.text_view_hide,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
