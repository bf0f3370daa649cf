/*
 * Custom checkout section that lists cart items in a vertical RecyclerView through HistoryAdapter,
 * with see-all and hide links that flip the adapter's footer flag. setOrderList hands the items to
 * the adapter and shows see-all only for three or more items. The two links swap visibility with
 * each other and call notifyDataSetChanged so the list redraws after the flag changes.
 */
package com.telvilor.main.ezeepasar.checkout.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart2.CartItem
import app.databinding.OrderListViewBinding
import history.adapter.HistoryAdapter

class OrderListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val binding = OrderListViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = HistoryAdapter()

    init {
        setupViews(context, attrs)
    }

    private fun setupViews(context: Context, attrs: AttributeSet) {
        binding.textViewSeeAll.setOnClickListener {
            adapter.setFooterVisible(false)
            adapter.notifyDataSetChanged()
            binding.textViewSeeAll.visibility = View.GONE
            binding.textViewHide.visibility = View.VISIBLE
        }
        binding.textViewHide.setOnClickListener {
            adapter.setFooterVisible(true)
            adapter.notifyDataSetChanged()
            binding.textViewSeeAll.visibility = View.VISIBLE
            binding.textViewHide.visibility = View.GONE
        }
        binding.recyclerView.adapter = adapter
        // VERTICAL here resolves to LinearLayout.VERTICAL from the parent class, which has the
        // same value as the RecyclerView vertical orientation.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, VERTICAL, false)
    }


    fun setOrderList(orders: ArrayList<CartItem>) {
        binding.textViewSeeAll.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE
        adapter.setItems(orders)

        // For example 2 items hide see-all and 3 items show it; textViewHide is not touched here.
        if (orders.size < 3)
            binding.textViewSeeAll.visibility = View.GONE
        else binding.textViewSeeAll.visibility = View.VISIBLE
    }

}
