/*
 * Shows Village rows in a RecyclerView and narrows them by a typed name. setVillages stores the
 * full list and shows all of it. filter hands the query to an inner Filter, which collects matches
 * on a worker thread and then makes them the displayed list on the main thread. Positions for
 * binding and for getVillage always refer to that displayed list, and row clicks go to the one
 * listener set on the adapter.
 */
package region

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import java.util.Locale
import regionmodel.Village

class VillageAdapter : RecyclerView.Adapter<VillageAdapter.VillageViewHolder>() {
        /**
         * Source list for every search; until setVillages it is null, and a search then produces
         * an empty list.
         */
        private var villages: ArrayList<Village>? = null
        private var filteredVillages: ArrayList<Village>? = ArrayList()
        private var listener: OnVillageClickListener? = null

        private val villageFilter = VillageFilter()

        fun filter(name: String) { villageFilter.filter(name) }

        /**
         * Indexes the displayed list; a position at or beyond its size makes ArrayList.get throw.
         */
        fun getVillage(position: Int): Village? { return filteredVillages?.get(position) }

        override fun onBindViewHolder(holder: VillageViewHolder, position: Int) {
                holder.bind(getVillage(position), listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VillageViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_village, parent, false)
                return VillageViewHolder(view)
        }

        fun setOnVillageClickListener(listener: OnVillageClickListener) {
                this.listener = listener
        }

        override fun getItemCount(): Int { return this.filteredVillages?.size ?: 0 }

        fun setVillages(villages: ArrayList<Village>) {
                this.villages = villages
                // Both fields now point to the same list, so the whole list shows until a filter
                // result takes its place.
                this.filteredVillages = villages
                this.notifyDataSetChanged()
        }

        interface OnVillageClickListener {
                fun onVillageClick(village: Village?)
        }

        private inner class VillageFilter : Filter() {
                /**
                 * Compares lowercase forms in the default locale and keeps names that contain the
                 * query, so "HILL" keeps "Greenhill". With an empty query every village with a
                 * non-null name is kept, and null villages or names are always skipped.
                 */
                override fun performFiltering(charSequence: CharSequence): FilterResults {
                        val searchVillage = charSequence.toString().lowercase(Locale.getDefault())
                        val filteredVillages = ArrayList<Village>()

                        this@VillageAdapter.villages?.let {
                                for (village in it) {
                                        if (village == null) { continue }

                                        val villageName = village.name ?: continue
                                        val villageNameLower = villageName.lowercase(Locale.getDefault())

                                        if (villageNameLower.contains(searchVillage)) { filteredVillages.add(village) }
                                }
                        }

                        val filteredVillagesResults = FilterResults()
                        filteredVillagesResults.values = filteredVillages
                        filteredVillagesResults.count = filteredVillages.size
                        return filteredVillagesResults
                }

                override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                        @Suppress("UNCHECKED_CAST")
                        this@VillageAdapter.filteredVillages = filterResults.values as ArrayList<Village>
                        this@VillageAdapter.notifyDataSetChanged()
                }
        }

        class VillageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                fun bind(village: Village?, listener: OnVillageClickListener?) {
                        itemView.findViewById<TextView>(ViewIds.textName).text = village?.name ?: ""
                        // Unlike the text line, which shows "" for a null village, a tap reaches
                        // the listener only for a non-null village.
                        itemView.setOnClickListener { village?.let { listener?.onVillageClick(it) } }
                }
        }
}
