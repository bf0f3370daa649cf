package click;

import android.view.View;

/**
 * Click listener of the data binding classes: hands each click to the binding with the id of the
 * view it was set on, so one binding can route the clicks of several views.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickCallback mListener;
    final int mSourceId;

    public ClickHandler(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    /** The binding that receives the clicks. */
    public interface ClickCallback {
        void onClick(int sourceId, View callbackArg_0);
    }
}
