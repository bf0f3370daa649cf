/*
 * Lists outlets from a search, each row showing a logo, a name and an inline list of that outlet's
 * stores, with callbacks for taps on the outlet, on each store and on a more-stores link.
 * setOutlets replaces the list and addOutlets appends to it, and both refresh every row.
 * onBindViewHolder passes the outlet at the position and the shared listener to ViewHolder.bind.
 * bind rebuilds the store rows on each call and routes taps to the three OnOutletClickListener
 * methods.
 */
package search

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import outlet.model.Outlet
import outlet.model.Store

class OutletAdapter : RecyclerView.Adapter<OutletAdapter.ViewHolder>() {
    private var outlets: ArrayList<Outlet>? = null
    private var clickListener: OnOutletClickListener? = null

    /**
     * When no list is set, an empty one is created first, so the first call copies the argument's
     * items into a new list rather than keeping the argument itself.
     */
    fun addOutlets(outlets: ArrayList<Outlet>) {
        if (this.outlets == null) {
            setOutlets(ArrayList())
        }
        this.outlets?.addAll(outlets)
        notifyDataSetChanged()
    }

    fun setOutlets(outlets: ArrayList<Outlet>?) {
        this.outlets = outlets
        notifyDataSetChanged()
    }

    fun setClickListener(onOutletClickListener: OnOutletClickListener) {
        this.clickListener = onOutletClickListener
    }

    override fun getItemCount(): Int {
        return if (this.outlets == null || this.outlets == null) 0 else this.outlets?.let { it.size }
            ?: 0
    }

    /**
     * Null when no list is set; a position outside the list throws.
     */
    fun getItem(position: Int): Outlet? {
        return this.outlets?.let { it[position] }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.row_search_outlet, viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(this.getItem(position), this.clickListener)
    }

    interface OnOutletClickListener {
        fun onOutletActionClick(outlet: Outlet)

        fun onOutletClick(outlet: Outlet)

        fun onStoreClick(store: Store)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private fun invokeOutletActionClick(onOutletClickListener: OnOutletClickListener?, outlet: Outlet, view: View) {
            onOutletClickListener?.onOutletActionClick(outlet)
        }

        private fun invokeOutletClick(onOutletClickListener: OnOutletClickListener?, outlet: Outlet, view: View) {
            onOutletClickListener?.onOutletClick(outlet)
        }

        /**
         * The Store is read back from the tag that bind put on the view, so one handler serves
         * every store row; the callback runs only when both the listener and a Store tag are
         * present.
         */
        private fun invokeStoreClick(onOutletClickListener: OnOutletClickListener?, view: View) {
            val store = view.tag as? Store

            if (onOutletClickListener != null && store !== null) {
                onOutletClickListener?.onStoreClick(store as Store)
            }
        }

        /**
         * A null outlet leaves the row untouched, so the recycled views keep whatever an earlier
         * bind put into them.
         */
        fun bind(outlet: Outlet?, onOutletClickListener: OnOutletClickListener?) {
            outlet?.let {
                // An empty or null logoUrl hands Picasso a null Uri instead of a parsed one; the
                // same drawable is used both as placeholder and as error image.
                Picasso.get()
                    .load(if (TextUtils.isEmpty(it.logoUrl)) null else Uri.parse(it.logoUrl))
                    .placeholder(R.drawable.loadingezee).error(R.drawable.loadingezee)
                    .fit().centerCrop()
                    .into(itemView.findViewById<ImageView?>(ViewIds.imageViewOutletLogo))

                itemView.findViewById<TextView>(ViewIds.textViewOutletName).text = outlet?.name
                // A recycled row still holds store views from an earlier outlet, so the container
                // is cleared before the new ones are added.
                itemView.findViewById<LinearLayout>(ViewIds.layoutStores).removeAllViews()
                if (it.stores != null) {
                    it.stores?.let { stores ->
                        stores.forEach { store ->
                            val storeView = LayoutInflater.from(itemView.context).inflate(
                                R.layout.row_search_store,
                                null, false
                            )

                            storeView.findViewById<TextView>(R.id.text_view_store_name).text =
                                store.name

                            storeView.findViewById<TextView>(R.id.text_view_distance).text =
                                store.distanceText

                            // Only a distance of exactly 0.0 hides the distance text; any other
                            // value, negatives included, shows distanceText.
                            storeView.findViewById<TextView>(R.id.text_view_distance).visibility =
                                if (store.distance == 0.0) View.GONE else View.VISIBLE

                            storeView.tag = store

                            storeView.setOnClickListener { view: View ->
                                invokeStoreClick(
                                    onOutletClickListener,
                                    view
                                )
                            }

                            itemView.findViewById<LinearLayout>(ViewIds.layoutStores).addView(
                                storeView
                            )
                        }

                        // Only shown when the outlet has more stores than the ones listed
                        val moreStoresView = itemView.findViewById<TextView>(ViewIds.textViewMoreStores)
                        // For example, storeCount 5 with 2 listed stores shows the link, while
                        // storeCount 2 with 2 listed stores hides it.
                        val moreStoresVisibility =
                            if (it.storeCount > stores.size) View.VISIBLE else View.GONE
                        moreStoresView.visibility = moreStoresVisibility
                    }
                } else {
                    // With no store list, the link is hidden whatever storeCount says.
                    itemView.findViewById<TextView>(ViewIds.textViewMoreStores).visibility = View.GONE
                }
                itemView?.setOnClickListener { view: View ->
                    invokeOutletClick(
                        onOutletClickListener,
                        outlet,
                        view
                    )
                };

                // The more-stores link reports an outlet action rather than an outlet click, so
                // the two taps reach different listener methods.
                itemView.findViewById<TextView>(ViewIds.textViewMoreStores).setOnClickListener { view: View ->
                    invokeOutletActionClick(
                        onOutletClickListener,
                        outlet,
                        view
                    )
                }
            }

        }
    }
}
