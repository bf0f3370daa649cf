/*
 * Binds the bottom_sheet_dialog_time_frame_quota layout: a LinearLayout root with change-date and
 * checkout buttons and a close image. The inflate overloads inflate the sheet's layout and pass
 * its root to bind, which requires all three children. getRoot returns the view a bottom sheet
 * would display.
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

public final class TimeFrameQuotaBinding {
    public final Button buttonChangeDate;
    public final Button buttonCheckout;
    public final ImageView imageViewClose;
    private final LinearLayout rootView;

    private TimeFrameQuotaBinding(LinearLayout linearLayout, Button button, Button button2, ImageView imageView) {
        this.rootView = linearLayout;
        this.buttonChangeDate = button;
        this.buttonCheckout = button2;
        this.imageViewClose = imageView;
    }

    /**
     * Checks btnChangeDate, btnCheckout and image_view_close in that order, updating id first, so
     * the exception names the first one missing.
     */
    public static TimeFrameQuotaBinding bind(View view) {
        int id = R.id.btnChangeDate;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btnChangeDate);
        if (button != null) {
            id = R.id.btnCheckout;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.btnCheckout);
            if (button2 != null) {
                id = R.id.image_view_close;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_view_close);
                if (imageView != null) {
                    return new TimeFrameQuotaBinding((LinearLayout) view, button, button2, imageView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static TimeFrameQuotaBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The view is inflated unattached and added manually when attachToParent is true; that case
     * needs a non-null viewGroup.
     */
    public static TimeFrameQuotaBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet_dialog_time_frame_quota, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
