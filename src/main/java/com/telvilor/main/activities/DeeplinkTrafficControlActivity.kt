/*
 * Sends an incoming deep link to the right screen and then stops routing. The link's full text is
 * checked for "EVC", then "PLS", then "PLN", so a link holding more than one of these goes by the
 * first match, and a link holding none opens nothing. If the login repository has no profile, it
 * opens sign-in with a numeric code. Otherwise it clears the task, starts the main screen, and
 * then opens the target screen on top of it.
 */
package com.telvilor.main.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import org.koin.android.ext.android.getKoin
import app.registration.repository.LoginRepository

class DeeplinkTrafficControlActivity : AppCompatActivity() {

  /**
   * Holds the whole URI as a string. The substring checks below run on it, so a marker found in
   * the host, the path or the query all count.
   */
  private var link: String = ""
  /**
   * Stays null when neither parse gives a number, and that null is passed on to sign-in or the
   * promo detail screen.
   */
  private var productId : Long? = null

  /**
   * The repository is looked up in Koin only on first use, and that happens only inside a matched
   * branch.
   */
  private val sessionHolder: Lazy<LoginRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get(LoginRepository::class, null, null)
  }

  private val session: LoginRepository
    get() = sessionHolder.value

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_deplink_traffic_control)

    if(intent.data != null) {
      link = intent.data.toString()

      if(link.contains("EVC")) {
        if(link.contains("www")){
          // When more than digits follows the prefix, the last path segment is used instead.
          // Example: ".../app/product/EVC/123" gives 123.
          productId = link.replace("https://www.shop.example/app/product/EVC/", "").toLongOrNull()
            ?: intent.data?.lastPathSegment?.toLongOrNull()
        } else{
          productId = link.replace("https://shop.example/app/product/EVC/", "").toLongOrNull()
            ?: intent.data?.lastPathSegment?.toLongOrNull()
        }
        // Without a profile, sign-in gets code 1 and the product id.
        if(!session.hasProfile()) {
          val intent = Intent(SignInActivity.createPromoDetailIntent(applicationContext, 1, productId))
          // NEW_TASK with CLEAR_TASK makes sign-in the root of a fresh task, so back cannot return
          // to earlier screens.
          with (intent) {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          startActivity(intent)
        } else {
          // The main screen is started first as the new task root, and the target is started after
          // it. Back from the target then lands on the main screen. Swapping the two calls would
          // bury the target.
          Intent(applicationContext, MainV2Activity::class.java).let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(it)
          }
          startActivity(DranoToPromoDetailActivity.createIntent(applicationContext, productId))
        }
      } else if(link.contains("PLS")) {
        if(!session.hasProfile()) {
          // Sign-in gets code 3 and -1 here, because these links carry no product id.
          val intent = Intent(SignInActivity.createPromoDetailIntent(applicationContext, 3, -1))
          with (intent) {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          startActivity(intent)
        } else {
          Intent(applicationContext, MainV2Activity::class.java).let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(it)
          }
          startActivity(Intent(applicationContext, PulsaPaketDataActivity::class.java))
        }
      } else if(link.contains("PLN")) {
        if(!session.hasProfile()) {
          // Code 2 marks this case for sign-in, again with -1 as the product id.
          val intent = Intent(SignInActivity.createPromoDetailIntent(applicationContext, 2, -1))
          with (intent) {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          startActivity(intent)
        } else {
          Intent(applicationContext, MainV2Activity::class.java).let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(it)
          }
          startActivity(Intent(applicationContext, ListPLNProductActivity::class.java))
        }
      }
    }
  }
}
