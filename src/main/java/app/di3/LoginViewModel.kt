/*
 * ViewModel whose constructor takes a LoginRepository without storing it; it declares no members.
 */
package app.di3

import androidx.lifecycle.ViewModel
import app.registration.repository.LoginRepository

class LoginViewModel(loginRepository: LoginRepository) : ViewModel() {
}
