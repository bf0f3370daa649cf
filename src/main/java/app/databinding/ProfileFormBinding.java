/*
 * Fills a profile form from the LiveData<Profile> exposed by a ProfileViewModel. mDirtyFlags uses
 * three bits: 0x1 when the observed profile changes, 0x2 when a view model is set and 0x4 for
 * invalidateAll. executeBindings takes and clears them under a lock. If any of the three is set,
 * it re-reads the profile, derives display values and writes every field at once. Missing city or
 * village names are replaced with prompt text, the birth-date field is enabled only while the date
 * is empty, and the two radio buttons follow isMale().
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import region.City;
import region.Village;
import app.profile2.ProfileViewModel;

import com.telvilor.main.R;
import com.telvilor.main.profile.model.Profile;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProfileFormBinding extends FormBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
		// Ids of views without binding expressions, placed in slots 16–23 of the bindings array.
		// Slots 0–15 are the root and the views that carry expressions.
		sViewsWithIds.put(R.id.textInputLayoutCity, 16);
		sViewsWithIds.put(R.id.buttonRetryCity, 17);
		sViewsWithIds.put(R.id.circularProgressBarCity, 18);
		sViewsWithIds.put(R.id.textInputLayoutDowntown, 19);
		sViewsWithIds.put(R.id.buttonRetryDowntown, 20);
		sViewsWithIds.put(R.id.circularProgressBarDowntown, 21);
		sViewsWithIds.put(R.id.buttonSave, 22);
		sViewsWithIds.put(R.id.loadingSaveProfile, 23);
  }

  private final NestedScrollView scrollView;
  /**
   * Starts with all bits set until the constructor's invalidateAll replaces it with 0x4.
   */
  private long mDirtyFlags = -1L;
	
  public ProfileFormBinding(DataBindingComponent bindingComponent, View root) {
		// 24 is the bindings array length, slots 0 to 23.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
	}

  private ProfileFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 1 is the number of observable local fields: only the profile LiveData, local id 0. Each
		// superclass field receives the view at the slot picked here.
		super(bindingComponent, root, 1, (Button) bindings[17], (Button) bindings[20], (Button) bindings[22], (CircularProgressBar) bindings[18], (CircularProgressBar) bindings[21], (TextInputEditText) bindings[10], (TextInputEditText) bindings[14], (TextInputEditText) bindings[6], (TextInputEditText) bindings[8], (TextInputEditText) bindings[7], (TextInputEditText) bindings[12], (TextInputEditText) bindings[13], (TextInputEditText) bindings[2], (TextInputEditText) bindings[3], (TextInputEditText) bindings[1], (TextInputEditText) bindings[9], (TextInputEditText) bindings[11], (TextInputEditText) bindings[15], (ProgressBar) bindings[23], (RadioButton) bindings[5], (RadioButton) bindings[4], (TextInputLayout) bindings[16], (TextInputLayout) bindings[19]);
		// Tags are cleared only on the views that carry expressions, after mapBindings has read
		// them.
		this.nameInput.setTag(null);
		this.emailInput.setTag(null);
		this.phoneInput.setTag(null);
		this.passwordInput.setTag(null);
		this.confirmPasswordInput.setTag(null);
		this.addressInput.setTag(null);
		this.cityInput.setTag(null);
		this.stateInput.setTag(null);
		this.zipInput.setTag(null);
		this.countryInput.setTag(null);
		this.dobInput.setTag(null);
		this.ssnInput.setTag(null);
		this.notesInput.setTag(null);
		this.scrollView = (NestedScrollView) bindings[0];
		this.scrollView.setTag(null);
		this.maleRadio.setTag(null);
		this.femaleRadio.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

  /**
   * A whole-value change (fieldId 0) sets bit 0x1; other field ids are ignored and reported as
   * unhandled.
   */
  private boolean onChangeViewModelProfile(LiveData<Profile> liveData, int fieldId) {
		if (fieldId != 0) {
			return false;
		} else {
			synchronized (this) {
				mDirtyFlags |= 1L;
			}
			return true;
		}
	}

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0: {
				return onChangeViewModelProfile((LiveData<Profile>) object, fieldId);
			}
		}
		return false;
	}

  @Override
  public void setViewModel(ProfileViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x2 falls inside the 0x7 mask, so setting a view model makes the next pass fetch
			// the profile LiveData from it and re-register it.
			mDirtyFlags |= 2L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

  @Override
  protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Reading and zeroing in one locked step keeps a change that arrives during this pass
			// for the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ProfileViewModel viewModel = this.viewModel;
		// Any of the three bits leads to the same full recomputation; there is no per-property
		// dirty tracking.
		long profileDirtyFlags = dirtyFlags & 0x7L;
		String viewModelProfileDataLandline;
		String viewModelProfileDataEmail;
		String viewModelProfileDataMobilePhone;
		String viewModelProfileDataNationality;
		String viewModelProfileDataCityName;
		String viewModelProfileDataVillageName;
		boolean viewModelProfileDataCityNameNull;
		boolean viewModelProfileDataVillageNameNull;
		String viewModelProfileDataBirthPlace;
		String viewModelProfileDataFullName;
		String viewModelProfileDataMotherName;
		String viewModelProfileDataFullAddress;
		String viewModelProfileDataJob;
		String viewModelProfileDataBirthDate;
		boolean viewModelProfileDataIsMale;
		String viewModelProfileDataNoId;
		boolean viewModelProfileDataIsMaleNot;
		boolean viewModelProfileDataBirthDateNotEmpty;
		if (profileDirtyFlags != 0) {
			LiveData<Profile> viewModelProfile;
			if (viewModel != null) {
				viewModelProfile = viewModel.getProfile();
			} else {
				viewModelProfile = null;
			}
			// Re-registers local field 0 on every pass, so replacing the view model moves
			// observation to the new LiveData.
			updateLiveDataRegistration(0, viewModelProfile);
			Profile viewModelProfileData;
			if (viewModelProfile != null) {
				viewModelProfileData = viewModelProfile.getValue();
			} else {
				viewModelProfileData = null;
			}
			City viewModelProfileDataCity;
			Village viewModelProfileDataVillage;
			// With no profile value every string becomes null and isMale false. That later shows
			// both prompt texts, enables the birth-date field and checks maleRadio.
			if (viewModelProfileData != null) {
				viewModelProfileDataLandline = viewModelProfileData.getLandline();
				viewModelProfileDataEmail = viewModelProfileData.getEmail();
				viewModelProfileDataMobilePhone = viewModelProfileData.getMobilePhone();
				viewModelProfileDataNationality = viewModelProfileData.getNationality();
				viewModelProfileDataBirthPlace = viewModelProfileData.getBirthPlace();
				viewModelProfileDataFullName = viewModelProfileData.getFullName();
				viewModelProfileDataCity = viewModelProfileData.getCity();
				viewModelProfileDataMotherName = viewModelProfileData.getMotherName();
				viewModelProfileDataFullAddress = viewModelProfileData.getFullAddress();
				viewModelProfileDataJob = viewModelProfileData.getJob();
				viewModelProfileDataBirthDate = viewModelProfileData.getBirthDate();
				viewModelProfileDataIsMale = viewModelProfileData.isMale();
				viewModelProfileDataNoId = viewModelProfileData.getNoId();
				viewModelProfileDataVillage = viewModelProfileData.getVillage();
			} else {
				viewModelProfileDataVillage = null;
				viewModelProfileDataLandline = null;
				viewModelProfileDataEmail = null;
				viewModelProfileDataMobilePhone = null;
				viewModelProfileDataNationality = null;
				viewModelProfileDataBirthPlace = null;
				viewModelProfileDataFullName = null;
				viewModelProfileDataCity = null;
				viewModelProfileDataMotherName = null;
				viewModelProfileDataFullAddress = null;
				viewModelProfileDataJob = null;
				viewModelProfileDataBirthDate = null;
				viewModelProfileDataIsMale = false;
				viewModelProfileDataNoId = null;
			}
			if (profileDirtyFlags != 0) {
				// The bits added here and in the blocks below sit above 0x7. They only record
				// which branch was taken and never change the result of the later 0x7 checks.
				if (viewModelProfileDataIsMale) {
					dirtyFlags |= 0x100L;
					dirtyFlags |= 0x400L;
				} else {
					dirtyFlags |= 0x80L;
					dirtyFlags |= 0x200L;
				}
			}

			if (viewModelProfileDataCity != null) {
				viewModelProfileDataCityName = viewModelProfileDataCity.getName();
			} else {
				viewModelProfileDataCityName = null;
			}
			// TextUtils.isEmpty treats null and "" alike, so a profile without a birth date counts
			// as empty.
			boolean viewModelProfileDataBirthDateEmpty = TextUtils.isEmpty(viewModelProfileDataBirthDate);
			viewModelProfileDataIsMaleNot = !viewModelProfileDataIsMale;
			if (viewModelProfileDataVillage != null) {
				viewModelProfileDataVillageName = viewModelProfileDataVillage.getName();
			} else {
				viewModelProfileDataVillageName = null;
			}
			// The null tests are made on the names, so a city or village object whose getName
			// returns null also gets the prompt text.
			viewModelProfileDataCityNameNull = viewModelProfileDataCityName == null;
			viewModelProfileDataBirthDateNotEmpty = !viewModelProfileDataBirthDateEmpty;
			viewModelProfileDataVillageNameNull = viewModelProfileDataVillageName == null;
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelProfileDataCityNameNull) {
					dirtyFlags |= 0x4000L;
				} else {
					dirtyFlags |= 0x2000L;
				}
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelProfileDataBirthDateNotEmpty) {
					dirtyFlags |= 0x40L;
				} else {
					dirtyFlags |= 0x20L;
				}
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelProfileDataVillageNameNull) {
					dirtyFlags |= 0x10L;
				} else {
					dirtyFlags |= 0x8L;
				}
			}
		} else {
			// Reached only when no bit in 0x7 is set. These defaults are never written to views,
			// because the write block below uses the same mask.
			viewModelProfileDataVillageName = null;
			viewModelProfileDataLandline = null;
			viewModelProfileDataEmail = null;
			viewModelProfileDataBirthPlace = null;
			viewModelProfileDataFullName = null;
			viewModelProfileDataCityName = null;
			viewModelProfileDataMobilePhone = null;
			viewModelProfileDataNationality = null;
			viewModelProfileDataBirthDateNotEmpty = false;
			viewModelProfileDataCityNameNull = false;
			viewModelProfileDataVillageNameNull = false;
			viewModelProfileDataMotherName = null;
			viewModelProfileDataFullAddress = null;
			viewModelProfileDataJob = null;
			viewModelProfileDataBirthDate = null;
			viewModelProfileDataIsMale = false;
			viewModelProfileDataNoId = null;
			viewModelProfileDataIsMaleNot = false;
		}
		long textDirtyFlags = dirtyFlags & 0x7L;
		boolean viewModelProfileDataBirthDateEnabled;
		if (textDirtyFlags != 0) {
			// Example: a profile whose village is null gives VillageNameNull true, so cityInput
			// shows "Choose Village" instead of an empty field. A village named Alpha shows Alpha.
			if (viewModelProfileDataVillageNameNull) {
				viewModelProfileDataVillageName = "Choose Village";
			}
			if (!viewModelProfileDataBirthDateNotEmpty) {
				viewModelProfileDataBirthDateNotEmpty = false;
			}
			if (viewModelProfileDataCityNameNull) {
				viewModelProfileDataCityName = "Choose City";
			}
			if (textDirtyFlags != 0) {
				if (viewModelProfileDataBirthDateNotEmpty) {
					dirtyFlags |= 0x1000L;
				} else {
					dirtyFlags |= 0x800L;
				}
			}
			// The birth date can only be entered while it is still empty.
			viewModelProfileDataBirthDateEnabled = !viewModelProfileDataBirthDateNotEmpty;
		} else {
			// Uses the same mask as the outer block, so this branch runs exactly when
			// profileDirtyFlags was zero and its values go unused.
			viewModelProfileDataVillageName = null;
			viewModelProfileDataBirthDateEnabled = false;
			viewModelProfileDataCityName = null;
		}
		// Each pass rewrites every field and both radio buttons, even if only one profile property
		// changed. Each input receives the getter paired with it on its line, e.g. nameInput gets
		// getEmail and emailInput gets getFullAddress.
		if ((dirtyFlags & 0x7L) != 0) {

			TextViewBindingAdapter.setText(this.nameInput, viewModelProfileDataEmail);
			TextViewBindingAdapter.setText(this.emailInput, viewModelProfileDataFullAddress);
			TextViewBindingAdapter.setText(this.phoneInput, viewModelProfileDataMotherName);
			// Example: a birth date of "" or null gives enabled true, so the field accepts input.
			// Any non-empty date string disables it while still showing the text.
			this.passwordInput.setEnabled(viewModelProfileDataBirthDateEnabled);
			TextViewBindingAdapter.setText(this.passwordInput, viewModelProfileDataBirthDate);
			TextViewBindingAdapter.setText(this.confirmPasswordInput, viewModelProfileDataBirthPlace);
			TextViewBindingAdapter.setText(this.addressInput, viewModelProfileDataCityName);
			TextViewBindingAdapter.setText(this.cityInput, viewModelProfileDataVillageName);
			TextViewBindingAdapter.setText(this.stateInput, viewModelProfileDataNoId);
			TextViewBindingAdapter.setText(this.zipInput, viewModelProfileDataJob);
			TextViewBindingAdapter.setText(this.countryInput, viewModelProfileDataFullName);
			TextViewBindingAdapter.setText(this.dobInput, viewModelProfileDataNationality);
			TextViewBindingAdapter.setText(this.ssnInput, viewModelProfileDataMobilePhone);
			TextViewBindingAdapter.setText(this.notesInput, viewModelProfileDataLandline);
			// maleRadio is checked when isMale() is false and femaleRadio when it is true, so
			// after every pass exactly one of the two is checked.
			CompoundButtonBindingAdapter.setChecked(this.maleRadio, viewModelProfileDataIsMaleNot);
			CompoundButtonBindingAdapter.setChecked(this.femaleRadio, viewModelProfileDataIsMale);
		}
	}

  @Override
  public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

  @Override
  public void invalidateAll() {
		synchronized (this) {
			// Overwrites with 0x4, which lies inside 0x7, so the next pass recomputes everything
			// from the current view model.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The variable id is not consulted. Null clears the view model, and any other type returns
        // false with no change.
        if (variable == null || variable instanceof ProfileViewModel) {
            setViewModel((ProfileViewModel) variable);
            return true;
        }
        return false;
    }
}
