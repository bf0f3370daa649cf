/*
 * Shows cart items in a RecyclerView, where each row lets the user tick the item, change its
 * quantity within stock limits, or delete it. The adapter owns the productCarts list and changes
 * its items in place. Checkbox and number-picker callbacks write back through toggleSelected and
 * updateQuantity, then report to the onCheckedChange and onQuantityChange lambdas. Deletion is
 * only forwarded to the ActionListener. When enabled is false, every row is drawn greyed out and
 * its picker is disabled.
 */
package cart.ui

import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.cart2.CartItem
import app.databinding.RowCartBinding
import app.util.formatRupiah
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ui.EzNumberPicker
import com.squareup.picasso.Picasso
import logging.logd
import product.Product

class ProductCartAdapter(val enabled: Boolean) : RecyclerView.Adapter<ProductCartAdapter.ViewHolder>() {
    var listener: ActionListener? = null
    /**
     * Receives the checked items and whether every item is checked; an empty list counts as all
     * selected, since 0 equals 0.
     */
    var onCheckedChange: (carts: ArrayList<CartItem>, allSelected: Boolean) -> Unit = {c, b -> }
    var onQuantityChange: (cart: CartItem, quantity: Int) -> Unit = {c, q -> }

    var productCarts: ArrayList<CartItem> = ArrayList()
        set(value) {
            field = value
            // The selection is reported for the new list before the views are told to refresh.
            onCheckedChange(getSelectedCarts(), getSelectedCarts().size == productCarts.size)
            notifyDataSetChanged()
        }

    fun getSelectedCarts(): ArrayList<CartItem> {return productCarts.filter { it.checked } as ArrayList<CartItem>}
    /**
     * A position at or past the end yields a fresh CartItem instead of throwing, so a callback
     * holding a stale position after the list shrinks gets a placeholder.
     */
    fun getProductCart(position: Int) = if(position >= productCarts.size) CartItem() else productCarts[position]

    /**
     * Flips the item's checked flag in place and stores the same object back at its index.
     */
    private fun toggleSelected(position: Int) {
        getProductCart(position).apply {
            checked = !checked
        }.also { productCarts.set(position, it) }
    }

    /**
     * The picker's Long is narrowed to Int. A placeholder from an out-of-range position is not
     * stored, but onQuantityChange still fires with it.
     */
    private fun updateQuantity(position: Int, quantity: Long) {
        val cart = getProductCart(position)
        cart.quantity = quantity.toInt()
        if(position < productCarts.size) productCarts[position] = cart
        onQuantityChange(cart, quantity.toInt())
    }

    override fun getItemCount(): Int = productCarts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, getProductCart(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowCartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * filterIndexed is used only for its side effect of setting checked on every item, and its
     * result is discarded. For example, selectAll(false) on 3 items reports an empty list and
     * false, while on an empty list it reports true.
     */
    fun selectAll(selected: Boolean) {
        productCarts.filterIndexed { index, cart ->
            cart.checked = selected
            true
        }
        notifyDataSetChanged()
        onCheckedChange(getSelectedCarts(), getSelectedCarts().size == productCarts.size)
    }

    inner class ViewHolder(private val binding: RowCartBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, productCart: CartItem) {
            // The minimum is reset on every bind because a zero-stock item lowers it to 0 and the
            // holder may be reused for another item.
            binding.ezNumberPicker.setMinNumber(1)
            // An empty or null image maps to a null Uri, which Picasso does not fetch, so the
            // placeholder stays.
            val url = if(TextUtils.isEmpty(productCart.image)) null else Uri.parse(productCart.image)
            Picasso
                    .get()
                    .load(url)
                    .placeholder(R.drawable.loadingezee)
                    .error(R.drawable.loadingezee)
                    .fit()
                    .centerCrop()
                    .into(binding.imageView)

            // textViewPrice only ever holds the normal price shown beside a promo, so it is always
            // struck through.
            binding.textViewPrice.paintFlags = binding.textViewPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // The old listener is removed first, so setting isChecked for this item does not fire
            // a listener bound to the holder's previous item.
            binding.checkBox.setOnCheckedChangeListener(null)
            binding.checkBox.isChecked = productCart.checked
            binding.textViewName.text = productCart.name
            binding.textViewWeight.text = productCart.weight.toString() + " " + (productCart.weightName ?: "")

            binding.buttonDelete.setOnClickListener { listener?.onActionClick(productCart) }
            if(productCart.hasPromo()) {
                logd("${productCart.name} Promo")
                binding.textViewPrice.visibility = View.VISIBLE
                binding.textViewPrice.text = formatRupiah(productCart.price)
                // With a promo, the struck-through normal price is shown next to the promo price
                // per unit.
                binding.textViewFinalPrice.text = "${productCart.promoPrice?.let { formatRupiah(it) }}/${productCart.unitName}"
            } else {
                logd("${productCart.name} No Promo")
                binding.textViewPrice.visibility = View.GONE
                binding.textViewFinalPrice.text = "${formatRupiah(productCart.price)}/${productCart.unitName}"
            }

            // The listener captures the bind-time position. It detaches itself around
            // toggleSelected, re-attaches, and then reports the full selection.
            val listener = object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    binding.checkBox.setOnCheckedChangeListener(null)
                    toggleSelected(position)
                    binding.checkBox.setOnCheckedChangeListener(this)
                    onCheckedChange(getSelectedCarts(), getSelectedCarts().size == productCarts.size)
                }
            }
            binding.checkBox.setOnCheckedChangeListener(listener)

            // Only items with a stock limit are capped; for example, stock 5 gives a maximum of 5.
            if(!productCart.hasNoStockLimit()) {
                binding.ezNumberPicker.maxNumber = productCart.getStock().toLong()
            }
            // Zero stock pins both bounds to 0, overriding the minimum of 1 set at the top of
            // bind.
            if(productCart.getStock() == 0) {
                binding.ezNumberPicker.setMinNumber(0)
                binding.ezNumberPicker.maxNumber = 0
            }

            // The initial stock labels are computed from the number set here.
            binding.ezNumberPicker.setNumber(productCart.quantity.toLong())
            updateStockLabels(productCart, binding)

            // Plus and minus only refresh the stock labels. The quantity is stored through
            // onNumberChanged using the bind-time position.
            binding.ezNumberPicker.setListener(object : EzNumberPicker.NumberPickerListener {
                override fun onMinusClicked() {
                    updateStockLabels(productCart, binding)
                }

                override fun onNumberChanged(number: Long) {
                    updateQuantity(position, number)
                }

                override fun onPlusClicked() {
                    updateStockLabels(productCart, binding)
                }
            })
            // Disabled rows get a grey price, an overlay, the empty label and a hidden checkbox;
            // INVISIBLE keeps the checkbox's space in the layout.
            val priceColor = if(enabled) EzeelinkApplication.getInstance().resources.getColor(R.color.ez_orange) else Color.GRAY
            binding.textViewFinalPrice.setTextColor(priceColor)
            binding.checkBox.visibility = if(enabled) View.VISIBLE else View.INVISIBLE
            binding.viewOverlay.visibility = if(enabled) View.GONE else View.VISIBLE
            binding.textViewEmpty.visibility = if(enabled) View.GONE else View.VISIBLE
            binding.ezNumberPicker.setEnable(enabled)
        }

        // Stock hints are shown only once the picked quantity equals the stock.
        private fun updateStockLabels(product: Product, binding: RowCartBinding) {
            // For example, stock 5 with the picker at 5 shows the hints, while the picker at 4
            // hides both. The out-of-stock label also needs maxBuy to be set, and CartItem is
            // passed here as its Product type.
            if (product.getStock() == binding.ezNumberPicker.number.toInt()) {
                if (product.maxBuy != null) binding.textViewOutOfStock.visibility = View.VISIBLE
                if (product.remainingStock != null) {
                    binding.textViewRemainingStock.visibility = View.VISIBLE
                    binding.textViewRemainingStock.text = "Stok Tersisa ${product.remainingStock}"
                }
            } else {
                binding.textViewRemainingStock.visibility = View.GONE
                binding.textViewOutOfStock.visibility = View.GONE
            }
        }
    }

    /**
     * Receives the row's CartItem when its delete button is tapped; the adapter does not remove it
     * from productCarts.
     */
    interface ActionListener {
        fun onActionClick(cart: CartItem)
    }
}
