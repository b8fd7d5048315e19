/*
 * Shows a list by handing each item to one of several delegates; ListAdapter diffs submitted lists
 * with the given config, and items reads back the list currently shown.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class AdapterDelegate<T>(
    val isForViewType: (T) -> Boolean,
    val onCreateViewHolder: (ViewGroup) -> ViewHolder,
    val onBindViewHolder: (T, ViewHolder) -> Unit
)

class DelegatingListAdapter<T>(config: AsyncDifferConfig<T>, private val delegates: List<AdapterDelegate<T>>) :
    ListAdapter<T, ViewHolder>(config) {

    val items: List<T> get() = currentList

    fun setItems(items: List<T>) = submitList(items)

    /**
     * The view type is the index of the first delegate that accepts the item, so list order
     * settles ties; onBindViewHolder reuses that index through holder.itemViewType.
     */
    override fun getItemViewType(position: Int) = delegates.indexOfFirst { it.isForViewType(getItem(position)) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        delegates[holder.itemViewType].onBindViewHolder(getItem(position), holder)
}
