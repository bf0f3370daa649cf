/*
 * A RelativeLayout holding a RecyclerView of LayerInfo entries backed by a CategoryAdapter, plus a
 * shimmer placeholder and an error view. setLoading, setItem and setError switch which of the
 * three is visible. Adapter clicks come back through onCategoryClick and go to the registered
 * CategoryAndSubListener together with this view. Because the view is passed along, one listener
 * can serve several instances and tell them apart.
 */
package com.telvilor.main.ezeepasar.category.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.CategoryAndSubViewBinding
import app.layer.LayerInfo
import app.network2.ErrorMessage2
import category2.CategoryAdapter

class CategoryAndSubView(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs), CategoryAdapter.OnCategoryClickListener {
    /**
     * Property initializers run in declaration order before the init block, so binding and adapter
     * already exist when setupList wires them together.
     */
    private val binding = CategoryAndSubViewBinding.inflate(
        LayoutInflater.from(this.context),
        this,
        true
    )
    private var listener: CategoryAndSubListener? = null
    private val adapter = CategoryAdapter()

    init {
        setupList(context, attrs)
    }

    /**
     * The returned index from selectByCode, not the argument, is what gets scrolled to and read
     * back, so the two may differ.
     */
    fun selectItemAt(position: Int): LayerInfo {
        val index = adapter.selectByCode(position)
        binding.recyclerView.scrollToPosition(index)
        return adapter.getItem(index)
    }

    fun setupList(context: Context, attrs: AttributeSet?) {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        adapter.setListener(this)
    }

    fun getItems() = adapter.items

    /**
     * Only the list is made visible here; the error view and shimmer keep whatever visibility they
     * had.
     */
    fun setItem(items: ArrayList<LayerInfo>) {
        adapter.items = items
        binding.recyclerView.visibility = View.VISIBLE
    }

    fun getSelectedPosition() = adapter.getSelectedPosition()

    fun setSelectedPosition(position: Int) {
        adapter.setSelectedPosition(position)
        binding.recyclerView.scrollToPosition(position)
    }

    interface CategoryAndSubListener {
        fun onCategorySelected(view: View, categoryAndSub: LayerInfo)
        fun onRetry(view: View)
    }

    /**
     * Tapping refresh hides the error view before notifying the listener; with no listener set,
     * the error just disappears.
     */
    fun setError(errorMessage: ErrorMessage2) {
        binding.recyclerView.visibility = View.GONE
        binding.simpleErrorView.visibility = View.VISIBLE
        binding.simpleErrorView.setText(errorMessage.toString())
        binding.simpleErrorView.setOnRefreshListener {
            binding.simpleErrorView.visibility = View.GONE
            listener?.onRetry(this)
        }
    }

    fun setListener(listener: CategoryAndSubListener) {
        this.listener = listener
    }

    /**
     * The shimmer ends as INVISIBLE, so it keeps its layout space, while the list is GONE during
     * loading.
     */
    fun setLoading(loading: Boolean) {
        binding.shimmerLayout.root.visibility =
            if (loading) View.VISIBLE
            else View.INVISIBLE
        binding.recyclerView.visibility =
            if (loading) View.GONE
            else View.VISIBLE
    }

    override fun onCategoryClick(categoryAndSub: LayerInfo) {
        listener?.onCategorySelected(this, categoryAndSub)
    }

}
