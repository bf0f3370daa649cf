/*
 * Shows banners in a RecyclerView, one inflated promo row per banner, and reports a tap on a row
 * to an optional listener. Setting banners redraws the whole list, and getItemCount, getBanner and
 * bind treat a null list or null entry as nothing to show.
 */
package app.adapter5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowBannerPromoBinding
import com.squareup.picasso.Picasso
import model2.Banner

class BannerAdapter : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    var banners: ArrayList<Banner>? = null
        set(value) {
            field = value
            // No diff is computed, so every row is rebound and a list of a different size stays
            // consistent with getItemCount.
            notifyDataSetChanged()
        }

    /**
     * Passed into bind and captured by the click lambda, so rows already on screen keep the old
     * listener until they are bound again.
     */
    var listener: BannerClickListener? = null
    private fun getBanner(position: Int): Banner? = banners?.get(position)
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(getBanner(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowBannerPromoBinding.inflate(inflater, parent, false)
        return BannerViewHolder(binding)
    }

    override fun getItemCount(): Int = if (banners == null) 0 else banners!!.size
    inner class BannerViewHolder(private val binding: RowBannerPromoBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun handleClick(listener: BannerClickListener?, banner: Banner, view: View) {
            listener?.onBannerClick(banner)
        }

        fun bind(banner: Banner?, listener: BannerClickListener?) {
            // A null banner leaves the row as it was last bound.
            if (banner == null) return
            binding.apply {
                textViewTitle.text = banner.bannerName
                textViewDate.text = banner.publishDate
                textViewDescription.text = banner.bannerDesc
                Picasso.get().load(banner.bannerImage).into(imageView)
                root.setOnClickListener { view -> handleClick(listener, banner, view) }
            }
        }
    }

    interface BannerClickListener {
        fun onBannerClick(banner: Banner)
    }
}
