/*
 * Wraps the time-frame bottom sheet layout so callers get typed references to the checkout button,
 * the close image and the grid recycler instead of looking them up by id. The static inflate
 * methods create the layout and hand its root to bind. bind checks that all three children exist
 * before building the instance, so a binding is only ever produced through bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;
import com.telvilor.main.ui.customview.GridRecyclerView;

/**
 * BOTTOM SHEET TIME FRAME BINDING
 *
 */
public final class BottomSheetTimeFrameBinding {
    private final LinearLayout rootView;

  public final Button buttonCheckout;
  public final ImageView imageViewClose;
  public final GridRecyclerView recyclerTimeFrame;

  private BottomSheetTimeFrameBinding(LinearLayout rootView, Button buttonCheckout, ImageView imageViewClose, GridRecyclerView recyclerTimeFrame) {
    this.rootView = rootView;
    this.buttonCheckout = buttonCheckout;
    this.imageViewClose = imageViewClose;
    this.recyclerTimeFrame = recyclerTimeFrame;
  }

    public LinearLayout getRoot() {
    return this.rootView;
  }

    public static BottomSheetTimeFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so layout parameters come from parent, then adds the view
    // separately below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_time_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

    public static BottomSheetTimeFrameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

    public static BottomSheetTimeFrameBinding bind(View rootView) {
    // missingId is advanced before each lookup. If the checkout button is found but the close
    // image is not, the exception names image_view_close.
    int missingId = R.id.btnCheckout;
    Button buttonCheckout = (Button) ViewBindings.findChildViewById(rootView, R.id.btnCheckout);
    if (buttonCheckout != null) {
      missingId = R.id.image_view_close;
      ImageView imageViewClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_close);
      if (imageViewClose != null) {
        missingId = R.id.recyclerTimeFrame;
        GridRecyclerView recyclerTimeFrame = (GridRecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerTimeFrame);
        if (recyclerTimeFrame != null) {
          return new BottomSheetTimeFrameBinding((LinearLayout) rootView, buttonCheckout, imageViewClose, recyclerTimeFrame);
        }
      }
    }

    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
