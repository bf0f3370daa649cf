/*
 * A RelativeLayout compound view that shows a titled list of products through ProductAdapter, with
 * a shimmer placeholder while loading and an error view offering retry. The loading and error
 * fields are the shared state. setLoading, setError and setProduct each call refreshState, which
 * derives the visibility of the shimmer, list and error view from them. Product taps from the
 * adapter, "see all" and retry are all forwarded to one ProductListener, and with no listener set
 * they are dropped.
 */
package com.telvilor.main.ezeepasar.ui

import app.adapter3.ProductAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.databinding.ListProductEzeepasarViewBinding
import logging.Logger
import network.ErrorMessage
import product.Product
import app.di3.EzNumberPickerStyleable

class ListProductEzeepasarView : RelativeLayout, ProductAdapter.OnProductClickListener {
    private var listener: ProductListener? = null
    /**
     * Property initializers run before the constructor body, so the binding exists when
     * applyAttributes uses it. attachToRoot is true, so the layout's children become children of
     * this view.
     */
    private val binding: ListProductEzeepasarViewBinding = ListProductEzeepasarViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var loading = false
    private var error: ErrorMessage? = null
    private val adapter: ProductAdapter = ProductAdapter()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    /**
     * Indices 3, 1, 2 and 0 are read as title, description, see-all flag (default true) and
     * background resource (default transparent). The array is recycled before the values are
     * applied. The list and click wiring below runs even when attrs is null.
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, EzNumberPickerStyleable.ListProductEzeepasar, 0, 0)
            val title: String = typedArray.getString(3) ?: ""
            val description: String = typedArray.getString(1) ?: ""
            val seeAll: Boolean = typedArray.getBoolean(2, true)
            val backgroundId: Int = typedArray.getResourceId(0, android.R.color.transparent)
            typedArray.recycle()
            // A null drawable leaves the current background untouched.
            val drawable: Drawable? = ContextCompat.getDrawable(getContext(), backgroundId)
            setTitle(title)
            setDescription(description)
            setSeeAllVisible(seeAll)
            if (drawable != null) {
                setBackgroundContent(drawable)
            }
        }
        // This tells RecyclerView that adapter changes don't resize it, so it can skip relayout on
        // updates.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.textViewSeeAll.setOnClickListener { view: View? ->
            Logger.log("See all")
            listener?.seeAll(this)
        }
        adapter.setOnProductClickListener(this)
    }

    /**
     * Loading wins over error. For example, loading=true with an error held shows only the
     * shimmer; with loading=false it shows the error view if an error is held, otherwise the list.
     */
    private fun refreshState() {
        val shimmer = binding.shimmer.root
        shimmer.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) {
            binding.recyclerView.visibility = View.GONE
            binding.simpleErrorView.visibility = View.GONE
        } else if (error == null) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.simpleErrorView.visibility = View.GONE
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.simpleErrorView.visibility = View.VISIBLE
            binding.simpleErrorView.setText(error.toString())
            // Retry clears the error and hides the error view before asking the listener to
            // reload, so a following setLoading(true) shows the shimmer and not the stale error.
            binding.simpleErrorView.setOnRefreshListener {
                error = null
                binding.simpleErrorView.visibility = View.GONE
                listener?.onRetry(this)
            }
        }
    }

    override fun onProductClick(product: Product) {
        listener?.onProductClick(product)
    }

    override fun onProductAction(product: Product) {
        listener?.onProductAction(product)
    }

    fun getTitle(): CharSequence = binding.textViewTitle.text
    fun setSeeAllVisible(visible: Boolean) {
        binding.textViewSeeAll.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackgroundContent(background: Drawable) {
        binding.layoutContent.background = background
    }

    fun setDescription(description: String) {
        binding.textViewDescription.text = description
    }

    fun setError(error: ErrorMessage) {
        this.error = error
        refreshState()
    }

    fun setListener(listener: ProductListener) {
        this.listener = listener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        refreshState()
    }

    /**
     * refreshState runs after the list is made visible and hides it again while loading is true or
     * an error is held. The products therefore appear only once both are cleared.
     */
    fun setProduct(products: ArrayList<Product>) {
        binding.recyclerView.visibility = View.VISIBLE
        adapter.setProducts(products)
        refreshState()
    }

    fun setTitle(title: String) {
        binding.textViewTitle.text = title
    }

    /**
     * seeAll and onRetry receive this view, so one listener can tell several instances apart.
     */
    interface ProductListener {
        fun seeAll(view: View)
        fun onRetry(view: View)
        fun onProductClick(product: Product)
        fun onProductAction(product: Product)
    }

}
