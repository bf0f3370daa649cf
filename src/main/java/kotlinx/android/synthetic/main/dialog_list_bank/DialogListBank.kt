// The views of layout dialog_list_bank under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.dialog_list_bank

import android.app.Dialog
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R

val Dialog.editTextSearch: EditText get() = findViewById(R.id.editTextSearch)
val Dialog.historyList: RecyclerView get() = findViewById(R.id.historyList)
val Dialog.linearLayoutRoot: LinearLayout get() = findViewById(R.id.linearLayoutRoot)
