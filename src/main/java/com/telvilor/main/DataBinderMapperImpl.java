/*
 * Resolves data binding objects for this module's layouts. A static table turns a layout resource
 * id into a case number from 1 to 31. getDataBinder switches on that number, checks the root
 * view's tag against the expected "layout/<name>_0" string and constructs the matching binding
 * class. getLayoutId runs the same relation backwards, from tag to layout id. Both tables are
 * written only during class initialization and only read afterwards. Layouts outside the table
 * yield null or 0 rather than an error, while a wrong or missing tag on a known layout throws.
 */
package com.telvilor.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityCreatePinBindingImpl;
import app.databinding.ActivityRecentProductBinding;
import app.databinding.ActivityReferralCodeBinding;
import app.databinding.AddressFormBinding;
import binding.CartBinding;
import app.databinding.EzeepasarCartBinding;
import app.databinding.ContactUsBinding;
import app.databinding.DranoToPromoDetailBinding;
import app.databinding.HistoryDetailBinding;
import app.databinding.LoginBinding;
import app.databinding.LogoContinueBinding;
import app.databinding.EzeepasarHomeBinding;
import app.databinding.OtpBinding;
import app.databinding.OtpVerificationBinding;
import app.databinding.ActivityEzeepasarPhoneNumberVerificationBindingImpl;
import app.databinding.OtpVerifyBinding;
import app.databinding.PaymentDetailBinding;
import app.databinding.PendingTransactionBinding;
import app.databinding.PinEntryBindingImpl;
import app.databinding.ProductDetailBindingImpl;
import app.databinding.FragmentProfileBinding;
import app.databinding.ActivityProfileBindingImpl;
import app.databinding.ProfileFormBinding;
import app.databinding.ActivityRegisterWithEzeepasarBinding;
import app.databinding.SearchBinding;
import app.databinding.ShoppingNowBindingImpl;
import app.databinding.SwipeListBinding;
import app.databinding.FragmentMyCardV2Binding;
import app.databinding.TeaserBindingImpl;
import app.databinding.TeaserDetailBindingImpl;
import app.databinding.VerifyOtpBinding;
import app.databinding.WishListBinding;

/**
 * Holds no instance state; each method is a lookup over the two static tables, so every instance
 * behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout resource ids to the case numbers switched on in getDataBinder, with capacity for
   * the 31 entries below. SparseIntArray.get returns 0 for an absent key, and no entry uses 0, so
   * 0 means the layout is not handled here.
   */
  private static final SparseIntArray layoutIdToType = new SparseIntArray(31);

  static {
    // Each number must match the case with the same number in getDataBinder and its tag string.
    // Adding a layout means adding it here, as a switch case and in tagToLayoutId together, or the
    // lookups will disagree.
    layoutIdToType.put(R.layout.activity_cart, 1);
    layoutIdToType.put(R.layout.activity_choose_dranoto_payment, 2);
    layoutIdToType.put(R.layout.activity_edit_address, 3);
    layoutIdToType.put(R.layout.activity_ezeepasar_home, 4);
    layoutIdToType.put(R.layout.activity_ezeepasar_phone_number_verification, 5);
    layoutIdToType.put(R.layout.activity_facebook_phone_number_verification, 6);
    layoutIdToType.put(R.layout.activity_google_phone_number_verification, 7);
    layoutIdToType.put(R.layout.activity_how_to_contact_us, 8);
    layoutIdToType.put(R.layout.activity_my_card, 9);
    layoutIdToType.put(R.layout.activity_myl_list_wishlist, 10);
    layoutIdToType.put(R.layout.activity_product_detail, 11);
    layoutIdToType.put(R.layout.activity_profile, 12);
    layoutIdToType.put(R.layout.activity_profile_edit, 13);
    layoutIdToType.put(R.layout.activity_referral_code, 14);
    layoutIdToType.put(R.layout.activity_register_with_ezeepasar, 15);
    layoutIdToType.put(R.layout.activity_search_ezeepasar, 16);
    layoutIdToType.put(R.layout.activity_search_result_ezeepasar, 17);
    layoutIdToType.put(R.layout.activity_sign_in, 18);
    layoutIdToType.put(R.layout.activity_success_join_membership, 19);
    layoutIdToType.put(R.layout.activity_teaser_detail, 20);
    layoutIdToType.put(R.layout.activity_transaction_detail, 21);
    layoutIdToType.put(R.layout.activity_verification_pin_redeem_edc, 22);
    layoutIdToType.put(R.layout.activity_verification_pin_v2, 23);
    layoutIdToType.put(R.layout.activity_verify_phone_number, 24);
    layoutIdToType.put(R.layout.dialog_ezeepasar_confirmation, 25);
    layoutIdToType.put(R.layout.fragment_my_card_v2, 26);
    layoutIdToType.put(R.layout.fragment_phonenumber_verification, 27);
    layoutIdToType.put(R.layout.fragment_profile, 28);
    layoutIdToType.put(R.layout.fragment_registration_create_ecard, 29);
    // Case 30 is the only layout the View[] overload of getDataBinder also handles.
    layoutIdToType.put(R.layout.layout_empty_cart, 30);
    layoutIdToType.put(R.layout.row_teaser, 31);
  }

  /**
   * Returns one further mapper, from the data binding library's base adapters module, in a new
   * list on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call rather than cached.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout inflated as a single root view. Example:
   * R.layout.activity_sign_in maps to 18. If the root tag equals "layout/activity_sign_in_0", a
   * LoginBinding is returned. Any other non-null tag throws IllegalArgumentException quoting the
   * received tag, and a null tag throws RuntimeException before the switch is reached.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unregistered layout id reads as 0, skips every check and reaches the null return at the
    // end.
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read and null-checked once for all cases, so the null message is generic, while
      // wrong values get a per-layout message below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The class built for each case is fixed here and need not share the layout's name, e.g.
      // activity_sign_in builds LoginBinding. Renaming a layout or a binding class means editing
      // the matching case by hand.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the string literal, so a tag of any object type is compared by
          // value; a non-String tag simply fails the match.
          if ("layout/activity_cart_0".equals(tag)) {
            return new EzeepasarCartBinding(bindingComponent, view);
          }
          // Throwing rather than returning null makes a tag mismatch on a known layout fail at
          // once, instead of looking like an unknown layout.
          throw new IllegalArgumentException("The tag for activity_cart is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_choose_dranoto_payment_0".equals(tag)) {
            return new DranoToPromoDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_dranoto_payment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_edit_address_0".equals(tag)) {
            return new AddressFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_address is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_ezeepasar_home_0".equals(tag)) {
            return new EzeepasarHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ezeepasar_home is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_ezeepasar_phone_number_verification_0".equals(tag)) {
            return new ActivityEzeepasarPhoneNumberVerificationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ezeepasar_phone_number_verification is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_facebook_phone_number_verification_0".equals(tag)) {
            return new OtpVerificationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_facebook_phone_number_verification is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_google_phone_number_verification_0".equals(tag)) {
            return new OtpVerifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_google_phone_number_verification is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_how_to_contact_us_0".equals(tag)) {
            return new ContactUsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_how_to_contact_us is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_my_card_0".equals(tag)) {
            return new SwipeListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_card is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_myl_list_wishlist_0".equals(tag)) {
            return new WishListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_myl_list_wishlist is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_product_detail_0".equals(tag)) {
            return new ProductDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_detail is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_profile_edit_0".equals(tag)) {
            return new ProfileFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_edit is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_referral_code_0".equals(tag)) {
            return new ActivityReferralCodeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_referral_code is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_register_with_ezeepasar_0".equals(tag)) {
            return new ActivityRegisterWithEzeepasarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_with_ezeepasar is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_search_ezeepasar_0".equals(tag)) {
            return new ActivityRecentProductBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_ezeepasar is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_search_result_ezeepasar_0".equals(tag)) {
            return new SearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_result_ezeepasar is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_sign_in_0".equals(tag)) {
            return new LoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_success_join_membership_0".equals(tag)) {
            return new LogoContinueBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_success_join_membership is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/activity_teaser_detail_0".equals(tag)) {
            return new TeaserDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_teaser_detail is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/activity_transaction_detail_0".equals(tag)) {
            return new PaymentDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_transaction_detail is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/activity_verification_pin_redeem_edc_0".equals(tag)) {
            return new PinEntryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_verification_pin_redeem_edc is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/activity_verification_pin_v2_0".equals(tag)) {
            return new PendingTransactionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_verification_pin_v2 is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/activity_verify_phone_number_0".equals(tag)) {
            return new OtpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_phone_number is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/dialog_ezeepasar_confirmation_0".equals(tag)) {
            return new HistoryDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ezeepasar_confirmation is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_my_card_v2_0".equals(tag)) {
            return new FragmentMyCardV2Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_card_v2 is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_phonenumber_verification_0".equals(tag)) {
            return new VerifyOtpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phonenumber_verification is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_registration_create_ecard_0".equals(tag)) {
            return new ActivityCreatePinBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_registration_create_ecard is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/layout_empty_cart_0".equals(tag)) {
            // This binding's constructor takes an array of root views, so the single root is
            // wrapped in a one-element array; the View[] overload builds the same class from all
            // the roots.
            return new ShoppingNowBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_empty_cart is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/row_teaser_0".equals(tag)) {
            return new TeaserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_teaser is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from layoutIdToType; every matched case returns or throws
    // before this.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. Only layout_empty_cart (case 30) is
   * handled, so every other registered layout returns null here, even with a valid tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also guards the views[0] read
    // below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the remaining views are passed to the constructor
      // without examination.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases 1 to 29 and 31 leave this switch without a match and reach the null return.
      switch(localizedLayoutId) {
        case  30: {
          if ("layout/layout_empty_cart_0".equals(tag)) {
            return new ShoppingNowBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_empty_cart is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for ids missing from layoutIdToType.
    return null;
  }

  /** Layout ids by root tag ("layout/<name>_0"), for getLayoutId. */
  private static final java.util.HashMap<String, Integer> tagToLayoutId = new java.util.HashMap<String, Integer>(31);

  static {
    // Keys must equal exactly the strings compared in getDataBinder. Each value must be the same
    // R.layout id paired with that case in layoutIdToType, so the two tables stay inverses of each
    // other.
    tagToLayoutId.put("layout/activity_cart_0", R.layout.activity_cart);
    tagToLayoutId.put("layout/activity_choose_dranoto_payment_0", R.layout.activity_choose_dranoto_payment);
    tagToLayoutId.put("layout/activity_edit_address_0", R.layout.activity_edit_address);
    tagToLayoutId.put("layout/activity_ezeepasar_home_0", R.layout.activity_ezeepasar_home);
    tagToLayoutId.put("layout/activity_ezeepasar_phone_number_verification_0", R.layout.activity_ezeepasar_phone_number_verification);
    tagToLayoutId.put("layout/activity_facebook_phone_number_verification_0", R.layout.activity_facebook_phone_number_verification);
    tagToLayoutId.put("layout/activity_google_phone_number_verification_0", R.layout.activity_google_phone_number_verification);
    tagToLayoutId.put("layout/activity_how_to_contact_us_0", R.layout.activity_how_to_contact_us);
    tagToLayoutId.put("layout/activity_my_card_0", R.layout.activity_my_card);
    tagToLayoutId.put("layout/activity_myl_list_wishlist_0", R.layout.activity_myl_list_wishlist);
    tagToLayoutId.put("layout/activity_product_detail_0", R.layout.activity_product_detail);
    tagToLayoutId.put("layout/activity_profile_0", R.layout.activity_profile);
    tagToLayoutId.put("layout/activity_profile_edit_0", R.layout.activity_profile_edit);
    tagToLayoutId.put("layout/activity_referral_code_0", R.layout.activity_referral_code);
    tagToLayoutId.put("layout/activity_register_with_ezeepasar_0", R.layout.activity_register_with_ezeepasar);
    tagToLayoutId.put("layout/activity_search_ezeepasar_0", R.layout.activity_search_ezeepasar);
    tagToLayoutId.put("layout/activity_search_result_ezeepasar_0", R.layout.activity_search_result_ezeepasar);
    tagToLayoutId.put("layout/activity_sign_in_0", R.layout.activity_sign_in);
    tagToLayoutId.put("layout/activity_success_join_membership_0", R.layout.activity_success_join_membership);
    tagToLayoutId.put("layout/activity_teaser_detail_0", R.layout.activity_teaser_detail);
    tagToLayoutId.put("layout/activity_transaction_detail_0", R.layout.activity_transaction_detail);
    tagToLayoutId.put("layout/activity_verification_pin_redeem_edc_0", R.layout.activity_verification_pin_redeem_edc);
    tagToLayoutId.put("layout/activity_verification_pin_v2_0", R.layout.activity_verification_pin_v2);
    tagToLayoutId.put("layout/activity_verify_phone_number_0", R.layout.activity_verify_phone_number);
    tagToLayoutId.put("layout/dialog_ezeepasar_confirmation_0", R.layout.dialog_ezeepasar_confirmation);
    tagToLayoutId.put("layout/fragment_my_card_v2_0", R.layout.fragment_my_card_v2);
    tagToLayoutId.put("layout/fragment_phonenumber_verification_0", R.layout.fragment_phonenumber_verification);
    tagToLayoutId.put("layout/fragment_profile_0", R.layout.fragment_profile);
    tagToLayoutId.put("layout/fragment_registration_create_ecard_0", R.layout.fragment_registration_create_ecard);
    tagToLayoutId.put("layout/layout_empty_cart_0", R.layout.layout_empty_cart);
    tagToLayoutId.put("layout/row_teaser_0", R.layout.row_teaser);
  }

  /**
   * Translates a root view tag back to its layout resource id, e.g. "layout/row_teaser_0" gives
   * R.layout.row_teaser. A tag not in the table, including one ending in a suffix other than _0,
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = tagToLayoutId.get(tag);
    // Only a found value is unboxed. An absent key gives 0, which Android never uses as a resource
    // id, so callers can treat 0 as not found.
    return layoutId == null ? 0 : layoutId;
  }

  /** Name of a bindable property id; BR declares only _all. */
  @Override
  public String convertBrIdToString(int localId) {
    // Any other id, including a property id unknown to this module, maps to null.
    return localId == BR._all ? "_all" : null;
  }
}
