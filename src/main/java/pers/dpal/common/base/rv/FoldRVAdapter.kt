/*
 * Grid adapter for a flattened tree: each FoldItem is a row, and an unfolded item's children sit
 * directly after it in the same list. Attaching installs a GridLayoutManager that takes each row's
 * span from its item, and the view type is the item's fold level. expand and fold insert or remove
 * an item's direct children in the backing list, notify RecyclerView and flip isFold.
 */
package pers.dpal.common.base.rv

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class FoldRVAdapter(val spanCount: Int) : BaseRVAdapter<FoldRVAdapter.FoldItem, RecyclerView.ViewHolder>() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = GridLayoutManager(
            recyclerView.context,
            spanCount,
        )
        // Throws when an item asks for more spans than the grid has; for example, spanSize 3 with
        // spanCount 2 fails during layout.
        manager.spanSizeLookup = object  : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = getItem(position)
                if (item.spanSize > spanCount) throw Exception("foldItem's spanSize can't > spanCount")
                return item.spanSize
            }
        }
        // Replaces whatever layout manager the RecyclerView had.
        recyclerView.layoutManager = manager
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).foldLevel
    }

    @JvmOverloads
    fun expand(position: Int, animate: Boolean = true) {
        val item = getItem(position)
        if (!item.isFold) return
        val items = getItems()
        val childItems = item.childItems
        // With null children nothing changes and isFold stays true.
        if (childItems != null) {
            // Children go right after the parent: expanding position 2 with three children puts
            // them at 3, 4 and 5 and notifies the range (3, 3).
            items.addAll(position + 1, childItems)
            if (animate)
                notifyItemRangeInserted(position + 1, childItems.size)
            else
                notifyDataSetChanged()
            item.isFold = false
        }
    }

    @JvmOverloads
    fun fold(position: Int, animate: Boolean = true) {
        val items = getItems()
        val item = getItem(position)
        if (item.isFold) return
        val childItems = item.childItems
        if (childItems != null) {
            // Removing at position + 1 once per child works because each removal shifts the next
            // child into that slot.
            for (i in 1..childItems.size) items.removeAt(position + 1)
            if (animate)
                notifyItemRangeRemoved(position + 1, childItems.size)
            else
                notifyDataSetChanged()
            item.isFold = true
        }
    }

    override fun add(data: FoldItem) {
        // An unfolded item is stored with its direct children after it, which matches the layout
        // expand would produce.
        if (!data.isFold) {
            getItems().add(data)
            data.childItems?.let { childItems ->
                getItems().addAll(childItems)
            }
        } else {
            super.add(data)
        }
    }

    override fun addAll(datas: List<FoldItem>) {
        datas.forEach {
            add(it)
        }
    }

    interface FoldItem {

        var spanSize: Int
        val childItems: List<FoldItem>?
        var isFold: Boolean
        val foldLevel: Int
    }


}
