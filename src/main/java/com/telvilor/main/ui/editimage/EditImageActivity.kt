/*
 * Lets the user edit one image with PhotoEditor and returns the saved PNG as a file URI. Callers
 * build the launch intent with createIntent, which stores the image URI string under a private
 * extra key. onCreate reads that key, wires the brush, emoji and sticker fragments, the tool and
 * filter lists and the editor to this activity, then loads the bitmap. Each tool or fragment
 * callback forwards its choice to photoEditor and updates the shared label TextView. The
 * filterMode flag decides which of the two lists is visible and how back behaves. The done menu
 * item saves through SaveListener, which sets RESULT_OK with the file URI and finishes.
 */
package com.telvilor.main.ui.editimage

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.PhotoFilter
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.ViewType
import app.dialog4.MessageDialog
import app.util.applyErrorStyle
import app.util.showSuccessSnackbar
import editor.BrushFragment
import editor.EmojiFragment
import editor.StickerFragment
import editor.TextEditorDialogs
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.snackbar.Snackbar
import filters.FilterAdapter
import filters.FilterListener
import tools.ToolType
import tools.ToolsAdapter
import java.io.File
import java.io.IOException

class EditImageActivity : BaseActivity2(), View.OnClickListener,
    OnPhotoEditorListener, BrushFragment.BrushListener,
    EmojiFragment.EmojiListener, StickerFragment.StickerListener, ToolsAdapter.ToolListener,
    FilterListener
{
	// The extra key is private, so createIntent is the only way to supply the URI that onCreate
	// reads back.
	companion object IntentFactory {
		private val fileUriKey = "EditImageActivity.fileUri"

		fun createIntent(context: Context, fileUri: String): Intent {
			return Intent(context, EditImageActivity::class.java).apply {
            	putExtra(fileUriKey, fileUri)
            }
		}
	}


	// These fields stay null until onCreate sets them, and every use goes through a safe call. Any
	// callback that arrives before setup, or after an early finish, does nothing.
	private var photoEditor: PhotoEditor? = null
	private var brushFragment: BrushFragment? = null
	private var emojiFragment: EmojiFragment? = null
	private var stickerFragment: StickerFragment? = null

	// When this is true, the filter list is shown and the tool list is hidden. Only setFilterMode
	// changes it.
	private var filterMode = false

	// Both callbacks dismiss the progress dialog first. On failure the activity stays open, so the
	// user can try saving again. On success it builds a file URI from the saved path, puts it in
	// the result intent's data and finishes.
	private class SaveListener(
		private val dialog: ProgressDialog,
		private val activity: EditImageActivity
	):
		PhotoEditor.OnSaveListener
	{
		override fun onFailure(e: Exception) {
			dialog.dismiss()
			Snackbar.make(activity.findViewById(android.R.id.content), "Failed to save Image", Snackbar.LENGTH_LONG).applyErrorStyle().show()
		}

		override fun onSuccess(imagePath: String) {
			dialog.dismiss()
			Snackbar.make(activity.findViewById(android.R.id.content), "Image Saved Successfully", Snackbar.LENGTH_LONG).showSuccessSnackbar()
			val uri = Uri.fromFile(File(imagePath))
			activity.setResult(Activity.RESULT_OK, Intent().setData(uri))
			activity.finish()
		}

	}

	// rootView is the existing text view passed to onEditTextChangeListener, so this edits that
	// text in place. updateTextInEditor adds a new text instead.
	private fun addTextToEditor(rootView: View, text: String, color: Int) {
		photoEditor?.editText(rootView, text, color)
		findViewById<TextView>(ViewIds.labelText).setText(R.string.label_text)
	}

	private fun updateTextInEditor(text: String, color: Int) {
		photoEditor?.addText(text, color)
		findViewById<TextView>(ViewIds.labelText).setText(R.string.label_text)
	}

	// The target file is the external storage root plus the current millisecond time and ".png".
	// createNewFile runs first; if it throws an IOException, the dialog is dismissed and a
	// snackbar appears only when the exception has a message. The dialog cannot be cancelled, so
	// it stays up until SaveListener dismisses it.
	@SuppressLint("MissingPermission")
	private fun saveImage() {
		val progressDialog = ProgressDialog(this)

		progressDialog.apply {
			setMessage("Saving...")
			setProgressStyle(ProgressDialog.STYLE_SPINNER)
			setCancelable(false)
			show()
		}

		val file = File(
			Environment.getExternalStorageDirectory().toString()+
				File.separator+""+System.currentTimeMillis()+".png"
		)

		try {
			file.createNewFile()

			val saveSettings = SaveSettings.Builder()
				.setClearViewsEnabled(true)
				.setTransparencyEnabled(true)
				.build()

			photoEditor?.saveAsFile(file.absolutePath, saveSettings, SaveListener(progressDialog, this))
		}
		catch (e: IOException) {
			e.printStackTrace()
			progressDialog.dismiss()
			e.message?.let { message ->
				Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).applyErrorStyle().applyErrorStyle().show()
			}
		}
	}

	// PhotoEditor calls this when an added text is tapped. The dialog opens with the current text
	// and color, and confirming it replaces that same view.
	override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
		TextEditorDialogs.createAddTextDialog(this, text, colorCode).setOnTextDone(
			object: TextEditorDialogs.OnTextDone {
				override fun textDone(inputText: String, colorCode: Int) {
					addTextToEditor(rootView, inputText, colorCode)
				}
			}
		)
	}

	// This callback is required by the interface; touches on the source image are ignored.
	override fun onTouchSourceImage(event: MotionEvent) {
	}

	// The fragment reports the size as an Int, and the editor takes it as a Float.
	override fun onBrushSizeChanged(size: Int) {
		photoEditor?.brushSize = size.toFloat()
		findViewById<TextView>(ViewIds.labelText).setText(R.string.label_brush)
	}

	// The two lists are kept in opposite states, so exactly one of them is visible at a time.
	fun setFilterMode(activate: Boolean) {
		filterMode = activate
		findViewById<RecyclerView>(ViewIds.filterRecycler).visibility = (if (filterMode) View.VISIBLE else View.GONE)
		findViewById<RecyclerView>(ViewIds.toolsRecycler).visibility = (if (filterMode) View.GONE else View.VISIBLE)
	}

	override fun onStickerSelected(bitmap: Bitmap) {
		photoEditor?.addImage(bitmap)
		findViewById<TextView>(ViewIds.labelText).setText(R.string.label_sticker)
	}

	override fun onBrushOpacityChanged(opacity: Int) {
		photoEditor?.setOpacity(opacity)
		findViewById<TextView>(ViewIds.labelText).setText(R.string.label_brush)
	}

	// TEXT opens an empty dialog that creates new text. ERASER and BRUSH switch the editor's
	// drawing mode, and FILTER swaps in the filter list. EMOJI and STICKER only open their
	// fragment; the label changes once an item is picked. Other tool types are ignored.
	override fun onToolSelected(toolType: ToolType) {
		when (toolType) {
			ToolType.TEXT -> {
				TextEditorDialogs.createTextDialog(this).setOnTextDone(
					object: TextEditorDialogs.OnTextDone {
						override fun textDone(inputText: String, colorCode: Int) {
							updateTextInEditor(inputText, colorCode)
						}
					}
				)
			}
			ToolType.ERASER -> {
				photoEditor?.brushEraser()
				findViewById<TextView>(ViewIds.labelText).setText(R.string.label_eraser)
			}
			ToolType.FILTER -> {
				findViewById<TextView>(ViewIds.labelText).setText(R.string.label_filter)
				setFilterMode(true)
			}
			ToolType.BRUSH -> {
				photoEditor?.setBrushDrawingMode(true)
				findViewById<TextView>(ViewIds.labelText).setText(R.string.label_brush)
				// The fragment is shown under its own tag, which is null before its first show.
				brushFragment?.show(supportFragmentManager, brushFragment?.tag)
			}
			ToolType.EMOJI -> emojiFragment?.show(supportFragmentManager, emojiFragment?.tag)
			ToolType.STICKER -> stickerFragment?.show(supportFragmentManager, stickerFragment?.tag)
			else -> {}
		}
	}

	override fun onBrushColorChanged(color: Int) {
		photoEditor?.brushColor = color
		findViewById<TextView>(ViewIds.labelText).setText(R.string.label_brush)
	}

	// Back is handled in order: it first only leaves filter mode and resets the label, then closes
	// straight away when isCacheEmpty is true; any other result, including a null editor, asks for
	// confirmation first.
	override fun onBackPressed() {
		if (filterMode) {
			setFilterMode(false)
			findViewById<TextView>(ViewIds.labelText).setText(R.string.app_name)
		}
		else if (photoEditor?.isCacheEmpty == true) {
			super.onBackPressed()
		}
		else {
			val dialog = MessageDialog(
				this, null, "Are you want to exit without saving image ?",
				"ya",
				"batal"
			)

			dialog.apply {
				withCancelable(true)
				withCancelVisible(true)
				withOkVisible(true)
				withListener(object:
					MessageDialog.MessageListener {
					override fun onConfirm() {
						finish()
					}

					override fun onCancel() {}

				}
				)
				show()
			}
		}

	}

	// Only the undo and redo ids are handled; a click from any other view does nothing.
	override fun onClick(view: View) {
		when (view.id) {
			R.id.imageViewUndo -> photoEditor?.undo()
			R.id.imageViewRedo -> photoEditor?.redo()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// requestWindowFeature must run before setContentView; Android throws if it is called
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		setContentView(R.layout.activity_edit_image)

		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
		}

		// Each check shows a toast, finishes and returns, so the rest of the setup never runs
		// without a URI.
		val extra = intent.getExtras()
		if (extra == null) {
			Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
			finish()
			return
		}

		val fileUriStr = extra.getString(fileUriKey)
		val fileUri = Uri.parse(fileUriStr)
		if (fileUri == null) {
			Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
			finish()
			return
		}

		brushFragment = BrushFragment()

		emojiFragment = EmojiFragment()

		stickerFragment = StickerFragment()

		// Setting the listeners routes fragment picks back to onBrushSizeChanged,
		// onBrushColorChanged, onBrushOpacityChanged, onEmojiSelected and onStickerSelected.
		brushFragment?.setBrushListener(this)
		stickerFragment?.setStickerListener(this)
		emojiFragment?.setEmojiListener(this)

		// Both lists scroll horizontally. ToolsAdapter reports to onToolSelected and FilterAdapter
		// reports to onFilterSelected.
		findViewById<RecyclerView>(ViewIds.toolsRecycler).apply {
			layoutManager = LinearLayoutManager(
				this@EditImageActivity,
				LinearLayoutManager.HORIZONTAL,
				false
			)
			adapter = ToolsAdapter(this@EditImageActivity)
		}

		findViewById<RecyclerView>(ViewIds.filterRecycler).apply {
			layoutManager = LinearLayoutManager(
				this@EditImageActivity,
				LinearLayoutManager.HORIZONTAL,
				false
			)
			adapter = FilterAdapter(this@EditImageActivity)
		}

		val photoEditorView = findViewById<PhotoEditorView>(ViewIds.photoEditorView)
		photoEditor = PhotoEditor.Builder(this, photoEditorView)
			.setPinchTextScalable(true) // set flag to make text scalable when pinch
			.build() // build photo editor sdk
		// Of the editor callbacks, only onEditTextChangeListener acts; the view add, remove and
		// change callbacks are empty.
		photoEditor?.setOnPhotoEditorListener(this)

		findViewById<ImageView>(ViewIds.undoButton).setOnClickListener(this)

		findViewById<ImageView>(ViewIds.redoButton).setOnClickListener(this)

		// If the bitmap cannot be read or decoded, the user is told and the activity closes.
		try {
			// Existing overlays are cleared before the new source bitmap is set.
			photoEditor?.clearAllViews()
			val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri)
				?: throw IOException("Image could not be decoded")
			photoEditorView.source.setImageBitmap(bitmap)
		}
		catch (e: IOException) {
			e.printStackTrace()
			Toast.makeText(applicationContext, "Failed to load Image", Toast.LENGTH_SHORT).show()
			finish()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		getMenuInflater().inflate(R.menu.menu_edit_image, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Only action_done triggers a save. Every item, including this one, still falls through to
		// the superclass handling.
		if (item.getItemId() == R.id.action_done) {
			saveImage()
		}
		return super.onOptionsItemSelected(item)
	}

	// The filter is applied right away. Filter mode stays on until back is pressed.
	override fun onFilterSelected(photoFilter: PhotoFilter) {
		photoEditor?.setFilterEffect(photoFilter)
	}

	override fun onEmojiSelected(emojiUnicode: String) {
		photoEditor?.addEmoji(emojiUnicode)
		findViewById<TextView>(ViewIds.labelText).setText(R.string.label_emoji)
	}

	// The four view callbacks below are required by OnPhotoEditorListener and are left empty.
	override fun onStartViewChangeListener(viewType: ViewType) {

	}

	override fun onAddViewListener(viewType: ViewType, viewId: Int) {

	}

	override fun onStopViewChangeListener(viewType: ViewType) {

	}

	override fun onRemoveViewListener(viewType: ViewType, viewId: Int) {

	}

}
