/*
 * Shows City rows in a RecyclerView and narrows them by a typed name. setCities stores the full
 * list and shows it whole. filter passes the query to an inner Filter, which builds a new list of
 * matches off the main thread and then swaps it in as the displayed list. Binding reads by
 * position from that displayed list, and every row's click goes to the one listener set on the
 * adapter.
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
import regionmodel.City

class CityAdapter : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {
        /**
         * Full list used as the source for every search; it stays null until setCities, so an
         * earlier search yields an empty list.
         */
        private var cities: ArrayList<City>? = null
        private var filteredCities: ArrayList<City>? = ArrayList()
        private var listener: OnCityClickListener? = null

        private val cityFilter = CityFilter()

        fun filter(name: String) { cityFilter.filter(name) }

        /**
         * Reads from the displayed list, not the full one; a position outside 0 until its size
         * makes ArrayList.get throw.
         */
        fun getCity(position: Int): City? { return filteredCities?.get(position) }

        override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
                holder.bind(getCity(position), listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_city, parent, false)
                return CityViewHolder(view)
        }

        fun setCities(cities: ArrayList<City>) {
                this.cities = cities
                // The displayed list becomes the same list object as the source, so every city
                // shows until a filter result replaces it.
                this.filteredCities = cities
                this.notifyDataSetChanged()
        }

        override fun getItemCount(): Int { return this.filteredCities?.size ?: 0 }

        fun setOnCityClickListener(listener: OnCityClickListener) {
                this.listener = listener
        }

        interface OnCityClickListener {
                fun onCityClick(city: City?)
        }

        private inner class CityFilter : Filter() {
                /**
                 * Lowercases the query and the names with the default locale and keeps substring
                 * matches, so "FIELD" matches "Northfield". An empty query keeps every city with a
                 * non-null name, and cities whose name is null are always dropped.
                 */
                override fun performFiltering(charSequence: CharSequence): FilterResults {
                        val searchCity = charSequence.toString().lowercase(Locale.getDefault())
                        val filteredCities = ArrayList<City>()

                        this@CityAdapter.cities?.let {
                                for (city in it) {
                                        if (city == null) { continue }

                                        val cityName = city.name ?: continue
                                        val cityNameLower = cityName.lowercase(Locale.getDefault())
                                        if (cityNameLower.contains(searchCity)) {
                                                filteredCities.add(city)
                                        }
                                }
                        }

                        val filteredCitiesResults = FilterResults()
                        filteredCitiesResults.values = filteredCities
                        filteredCitiesResults.count = filteredCities.size
                        return filteredCitiesResults
                }

                override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                        @Suppress("UNCHECKED_CAST")
                        this@CityAdapter.filteredCities = filterResults.values as ArrayList<City>
                        this@CityAdapter.notifyDataSetChanged()
                }
        }

        class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                fun bind(city: City?, listener: OnCityClickListener?) {
                        // A null city shows an empty name, and a click on it still reaches the
                        // listener with null.
                        itemView.findViewById<TextView>(ViewIds.textName).text = city?.name ?: ""
                        itemView.setOnClickListener { listener?.onCityClick(city) }
                }
        }
}
