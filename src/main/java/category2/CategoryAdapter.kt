/*
 * Shows categories as RecyclerView items, each with a circular image and a name. The selected item
 * gets a green border and text colour, and every other item is drawn in gray. The selection is a
 * single index: clicks, selectByCode and setSelectedPosition change it and redraw every row, while
 * replacing items resets it to -1 so that nothing is selected. A click updates the selection and
 * is then passed to an optional listener.
 */
package category2

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ColumnCategoryBinding
import app.layer.LayerInfo
import app.util2.CircleTransformation
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.squareup.picasso.Picasso

class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * The value -1 means no item is selected, since no bound position equals it.
     */
    private var selectedPosition = -1
    var items: ArrayList<LayerInfo> = ArrayList()
        set(value) {
            field = value
            selectedPosition = -1
            // The whole list is refreshed because both the data and the selection have changed.
            notifyDataSetChanged()
        }
    private var listener: OnCategoryClickListener? = null

    inner class CategoryViewHolder(private val binding: ColumnCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int, categoryAndSub: LayerInfo) = with(itemView) {
            // An empty or null img loads a null Uri, which makes Picasso show the placeholder
            // without making a request.
            Picasso.get()
                .load(if (TextUtils.isEmpty(categoryAndSub.img)) null else Uri.parse(categoryAndSub.img))
                .placeholder(R.drawable.ic_place_holder_profile)
                .error(R.drawable.ic_place_holder_profile)
                .fit()
                .centerCrop()
                .transform(CircleTransformation())
                .into(binding.imageView)
            binding.textViewName.text = categoryAndSub.name
            setOnClickListener {
                onItemClick(position, categoryAndSub, it)
            }
            if (selectedPosition == position) {
                binding.layoutBorder.setBackgroundResource(R.drawable.oval_category_green)
                binding.textViewName.setTextColor(
                    EzeelinkApplication.getInstance().resources.getColor(R.color.ezeepasar_green)
                )
            } else {
                binding.layoutBorder.setBackgroundResource(R.drawable.oval_category_gray)
                binding.textViewName.setTextColor(Color.GRAY)
            }
        }

        private fun onItemClick(
            position: Int,
            categoryAndSub: LayerInfo,
            view: View?,
        ) {
            // The selection changes before the listener runs, so the listener sees the clicked
            // item already marked.
            setSelectedPosition(position)
            listener?.onCategoryClick(categoryAndSub)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context).run {
            ColumnCategoryBinding.inflate(this, parent, false)
        }
        return CategoryViewHolder(inflater)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(position, getItem(position))
    }

    fun setListener(listener: OnCategoryClickListener) {
        this.listener = listener
    }

    // Selects the item whose layer key matches the code; returns its index, or 0 when none matches
    fun selectByCode(code: Int): Int {
        // Each layerKey is compared with the decimal text of code, so code 12 matches "12" but not
        // "012"; the first match wins.
        items.forEachIndexed { index, layerInfo ->
            if (layerInfo.layerKey == code.toString()) {
                setSelectedPosition(index)
                return index
            }
        }
        return 0
    }

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Every row is redrawn so the old selection turns gray and the new one green.
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    interface OnCategoryClickListener {
        fun onCategoryClick(categoryAndSub: LayerInfo)
    }
}
