/*
 * Binds the change-photo dialog layout, rooted at a ConstraintLayout, and exposes the close icon,
 * the change and delete rows and a divider view. bind looks up seven ids below the root. Three of
 * them, the two row icons and the title, are required but not kept as fields. Any missing id ends
 * in a NullPointerException naming it, and both inflate paths reach that check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class DialogChangePhotoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final ConstraintLayout layoutChangePhoto;

  @NonNull
  public final ConstraintLayout layoutDeletePhoto;

  /**
   * Found by R.id.line, not by an id matching the field name, so a missing divider is reported
   * under the name line.
   */
  @NonNull
  public final View viewLine;

  /**
   * Keeps four of the seven views. The title and both row icons are dropped once bind has
   * confirmed they exist.
   */
  private DialogChangePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewChangePhoto, @NonNull ImageView imageViewClose,
      @NonNull ImageView imageViewDelete, @NonNull ConstraintLayout layoutChangePhoto,
      @NonNull ConstraintLayout layoutDeletePhoto, @NonNull View viewLine,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.layoutChangePhoto = layoutChangePhoto;
    this.layoutDeletePhoto = layoutDeletePhoto;
    this.viewLine = viewLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false gives back the layout's own root for bind. A non-null parent only shapes its
    // layout params before the manual addView, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_change_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePhotoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.image_view_change_photo;
      ImageView imageViewChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangePhoto == null) {
        break missingId;
      }

      id = R.id.image_view_close;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.image_view_delete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.layout_change_photo;
      ConstraintLayout layoutChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangePhoto == null) {
        break missingId;
      }

      id = R.id.layout_delete_photo;
      ConstraintLayout layoutDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeletePhoto == null) {
        break missingId;
      }

      // Typed as plain View, so any view class at this id passes the type check; only its absence
      // fails.
      id = R.id.line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new DialogChangePhotoBinding((ConstraintLayout) rootView, imageViewChangePhoto,
          imageViewClose, imageViewDelete, layoutChangePhoto, layoutDeletePhoto, viewLine,
          textViewTitle);
    }
    // For example, a layout lacking image_view_delete stops after the close icon is found and
    // reports that id in package:id/image_view_delete form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
