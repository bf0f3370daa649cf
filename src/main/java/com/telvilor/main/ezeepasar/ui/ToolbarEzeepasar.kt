/*
 * A Toolbar subclass holding a search field, a navigation image button and a menu with cart and
 * menu items, and reporting taps through ToolbarListener. The constructor inflates the binding
 * first, then applyAttributes sets insets, the menu, click routing and the optional XML flags, and
 * finally draws the cart badge. cartIcon and cartSize are shared with setCartSize. Because
 * cartIcon is lateinit and assigned from the inflated menu, setCartSize works only after
 * applyAttributes has run.
 */
package com.telvilor.main.ezeepasar.ui

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import badge.CartBadge
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import app.databinding.SearchToolbarBinding
import app.di3.EzNumberPickerStyleable

class ToolbarEzeepasar : Toolbar, View.OnClickListener {
    /**
     * The cart item's menu icon; it must be a LayerDrawable, since CartBadge draws the count into
     * it and the cast fails otherwise.
     */
    private lateinit var cartIcon: LayerDrawable
    private val binding: SearchToolbarBinding
    private var listener: ToolbarListener? = null
    private var cartSize = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = SearchToolbarBinding.inflate(LayoutInflater.from(getContext()), this, true)
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // With zero insets the inflated layout starts at the toolbar's left edge, and no gap is
        // reserved for a navigation icon.
        contentInsetStartWithNavigation = 0
        setContentInsetsAbsolute(0, 0)
        setBackgroundResource(android.R.color.white)
        inflateMenu(R.menu.menu_ezeepasar_home)
        val menuItemCart = getMenu().findItem(R.id.action_cart)
        cartIcon = menuItemCart?.icon as LayerDrawable
        binding.imageButton.setOnClickListener(this)
        // Returns true for every item, so clicks are reported as consumed even for ids other than
        // the two handled.
        setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.action_cart -> listener?.onCartClick()
                R.id.action_menu -> listener?.onMenuClick()
            }
            true
        }
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, EzNumberPickerStyleable.ToolbarEzeepasar, 0, 0)
            val showCart = a.getBoolean(1, true)
            val showMenu = a.getBoolean(2, true)
            val showSearch = a.getBoolean(4, true)
            // Index 0 defaults to false and the rest to true. In read-only mode the field takes no
            // focus, TYPE_NULL keeps the keyboard away, and its click listener is this view's
            // onClick.
            val editable = a.getBoolean(0, false)
            a.recycle()
            getMenu().findItem(R.id.action_cart).isVisible = showCart
            getMenu().findItem(R.id.action_menu).isVisible = showMenu
            binding.textInputLayout.visibility = if (showSearch) View.VISIBLE else View.GONE
            if (editable) {
                binding.editTextSearch.setOnClickListener(null)
                binding.editTextSearch.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                binding.editTextSearch.setOnClickListener(this)
                binding.editTextSearch.setFocusable(false)
                binding.editTextSearch.setClickable(false)
                binding.editTextSearch.inputType = InputType.TYPE_NULL
            }
        }
        // Draws the badge with the stored count, 0 at construction; this must come after cartIcon
        // is assigned.
        setCartSize(cartSize)
    }

    fun getEditText(): EditText = binding.editTextSearch
    /**
     * Leading and trailing spaces are dropped, so "  abc " gives "abc".
     */
    fun getKeyword(): String = getEditText().text.toString().trim()
    fun setKeyword(keyword: String) {
        getEditText().setText(keyword)
        // Places the cursor after the new text.
        getEditText().setSelection(keyword.length)
    }

    /**
     * Routes by view identity: the image button maps to navigation and the search field to search;
     * any other view is ignored.
     */
    override fun onClick(v: View?) {
        if (v == binding.imageButton) {
            listener?.onNavigationClick()
        } else if (v == binding.editTextSearch) {
            listener?.onSearchClick()
        }
    }

    /**
     * Stores the count for later redraws and updates the badge using the application context.
     */
    fun setCartSize(size: Int) {
        cartSize = size
        CartBadge.setCount(EzeelinkApplication.getInstance(), cartIcon, size)
    }

    fun setListener(listener: ToolbarListener) {
        this.listener = listener
    }

    interface ToolbarListener {
        fun onNavigationClick()
        fun onSearchClick()
        fun onMenuClick()
        fun onCartClick()
    }

}
