/*
 * Binds a list of categories to view-binding rows, loading each image with Picasso and sending row
 * taps to the listener. setCategories replaces the whole list and redraws every row.
 * setOnCategoryClickListener does not rebind, and each row keeps the listener it was given at bind
 * time, so rows already on screen use the old listener until they are bound again.
 */
package app.adapter3

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowCategoryEzeepasarBinding
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import product.Category

/**
 * The category grid of the market home (row_category_ezeepasar); a tap reports the category.
 */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    interface OnCategoryClickListener {
        fun onCategoryClick(category: Category)
    }

    private var categories = ArrayList<Category>()
    private var listener: OnCategoryClickListener? = null

    fun setOnCategoryClickListener(listener: OnCategoryClickListener?) {
        this.listener = listener
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to it show only
     * after another notify.
     */
    fun setCategories(categories: ArrayList<Category>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(RowCategoryEzeepasarBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position], listener)
    }

    class CategoryViewHolder(private val binding: RowCategoryEzeepasarBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(category: Category, listener: OnCategoryClickListener?) {
            // A null or empty image loads a null Uri, so the row shows only the loadingezee
            // drawable.
            Picasso.get()
                .load(if (TextUtils.isEmpty(category.image)) null else Uri.parse(category.image))
                .placeholder(R.drawable.loadingezee)
                .error(R.drawable.loadingezee)
                .fit()
                .into(binding.imageSquare)
            binding.textViewName.text = category.name
            binding.root.setOnClickListener { listener?.onCategoryClick(category) }
        }
    }
}
