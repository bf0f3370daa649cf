/*
 * Concrete binding for the teaser row. The constructor maps the root's views into an array, hands
 * them to TeaserBinding, clears the binding tags and marks everything dirty. executeBindings later
 * copies the teaser's name into nameText whenever a tracked dirty bit is set, and
 * hasPendingBindings reports whether any bit remains.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.R;
import com.telvilor.main.model.Teaser;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class TeaserBindingImpl extends TeaserBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 2 of the mapped array is reserved for the view found by its imageView id. mapBindings is
   * asked for three slots, with slot 0 holding the root and slot 1 the name text.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.imageView, 2);
  }

  private final LinearLayout rootLayout;

  /**
   * Starts with all bits set, so a new binding reports pending work until the first
   * executeBindings clears the flags.
   */
  private long dirtyFlags = -1L;

  public TeaserBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TeaserBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view,
      @NonNull Object[] binds) {
    super(bindingComponent, view, 0, (ImageView) binds[2], (TextView) binds[1]);
    this.rootLayout = (LinearLayout) binds[0];
    this.rootLayout.setTag(null);
    this.nameText.setTag(null);
    setRootTag(view);

    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

    /** This layout binds no variables; every id is accepted, as in the generated binding. */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The value 2 lies inside the 3 mask used by executeBindings: 2 & 3 = 2, which is nonzero,
      // so the name is rebound on the next pass.
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, so an invalidation arriving during this pass
    // leaves fresh bits for a later one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String teaserName = null;
    Teaser teaser = this.teaser;

    long dirtyFlagsOrOperation = dirtyFlags & 3L;
    if (dirtyFlagsOrOperation != 0 && teaser != null) {
      {
        final String teaserNameJavaLangStringTrue = teaser.getName();
        teaserName = teaserNameJavaLangStringTrue;
      }
    }
    // Once a bit is set, the text is written even when teaser is null; in that case null is passed
    // to setText.
    if ((dirtyFlagsOrOperation) != 0) {
      TextViewBindingAdapter.setText(this.nameText, teaserName);
    }
  }
}
