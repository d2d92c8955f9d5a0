/*
 * Lists air-conditioner brands by name and provides a case-insensitive name search. On the first
 * filter pass, the adapter copies its current items into a master list. Every later pass filters
 * from that copy, and publishResults swaps the visible items for the matches. The visible items
 * can therefore shrink and grow again without losing any brand.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectacbrand

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.ACBrand
import pers.dpal.common.base.rv.BaseRVAdapter

class SelectAcBrandRVAdapter : BaseRVAdapter<ACBrand, RecyclerView.ViewHolder>(), Filterable {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_select_ac_brand_rv, parent, false)
        return SelectACBrandViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Only the brand name is bound; each row has a single text field.
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name

    }

    override fun getFilter(): Filter {
        // A fresh filter object is returned on each call, but all of them share the adapter's
        // master list and lock.
        return ACBrandFilter()
    }

    class SelectACBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }


    /**
     * The full, unfiltered brand list. It stays empty until the first filter pass and is not
     * refreshed when items are added afterwards.
     */
    var mOriginalValues: MutableList<ACBrand> = ArrayList()
    /**
     * Guards copying into and out of the master list, since filtering runs off the UI thread.
     */
    protected val mLock = Any()

    inner class ACBrandFilter : Filter() {
        // Runs on the Filter's worker thread, so it works on a locked copy of the master list
        // rather than on the live items.
        override fun performFiltering(prefix: CharSequence): FilterResults {
            val results = FilterResults()

            // The snapshot is taken only while the master list is empty. If the adapter is still
            // empty at that point, the next pass tries again.
            if (mOriginalValues.isEmpty()) {
                synchronized(mLock) {
                    mOriginalValues.addAll(items)
                }
            }

            // An empty query returns every brand, restoring the full list.
            if (prefix.isEmpty()) {
                val list: List<ACBrand>
                synchronized(mLock) {
                    list = ArrayList(mOriginalValues)
                }
                results.values = list
                results.count = list.size
            } else {
                // Lower-casing both sides makes the match case-insensitive. For example, "Gr"
                // becomes "gr" and matches "Green Air" through "green air".
                val prefixString = prefix.toString().toLowerCase()

                val values: List<ACBrand>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues)
                }

                val count = values.size
                val newValues: MutableList<ACBrand> = ArrayList()

                for (i in 0 until count) {
                    val value = values[i]

                    val valueText = value.name.toLowerCase()

                    // First match against the whole, non-splitted value
                    if (valueText.contains(prefixString)) {
                        newValues.add(value)
                    } else {
                        // Each space-separated word is checked for the query text, and one hit
                        // adds the brand once.
                        val words: List<String> = valueText.split(" ")
                        for (word in words) {
                            if (word.indexOf(prefixString) != -1) {
                                newValues.add(value)
                                break
                            }
                        }
                    }
                }

                results.values = newValues
                results.count = newValues.size
            }

            return results
        }

        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            // Runs on the UI thread and replaces the visible items with the matches; the master
            // list is left untouched.
            clear()
            addAll(results.values as MutableList<ACBrand>)
            notifyDataSetChanged()
        }
    }
}
