/*
 * Binds the four text views of the fragment_information layout under a NestedScrollView root.
 * inflate inflates the layout detached, optionally adds it to the given parent, and passes the
 * root to bind. bind finds each text view by id in order and returns the binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class InformationBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView bankAccountText;

  @NonNull
  public final TextView myAddressText;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final TextView wishListText;

  private InformationBinding(@NonNull NestedScrollView rootView, @NonNull TextView textViewBanAccount,
      @NonNull TextView textViewMyAddress, @NonNull TextView textViewProfile,
      @NonNull TextView textViewWishList) {
    this.rootView = rootView;
    this.bankAccountText = textViewBanAccount;
    this.myAddressText = textViewMyAddress;
    this.profileText = textViewProfile;
    this.wishListText = textViewWishList;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_information, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView; the cast happens only after all four lookups succeed, so
   * a missing child is reported before a wrong root type.
   */
  @NonNull
  public static InformationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A break skips the return and lands on the throw with id naming the failed lookup. For
    // example, if text_view__my_address is absent, the bank account lookup passes and the
    // exception names text_view__my_address.
    missingId: {
      id = R.id.text_view_bank_account;
      TextView textViewBanAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewBanAccount == null) {
        break missingId;
      }

      id = R.id.text_view__my_address;
      TextView textViewMyAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewMyAddress == null) {
        break missingId;
      }

      id = R.id.text_view_profile;
      TextView textViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfile == null) {
        break missingId;
      }

      id = R.id.text_view_wish_list;
      TextView textViewWishList = ViewBindings.findChildViewById(rootView, id);
      if (textViewWishList == null) {
        break missingId;
      }

      return new InformationBinding((NestedScrollView) rootView, textViewBanAccount,
          textViewMyAddress, textViewProfile, textViewWishList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
