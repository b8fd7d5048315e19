/*
 * Builds one delegate that accepts every item and draws a facet group as a title followed by one
 * checkbox per facet.
 */
package delegates

import adapter.AdapterDelegate
import android.content.Context
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.kmm.core.experiments.data.repository.model.ExperimentBucket
import com.zalvara.kmm.engagement.refine.data.repository.model.Facet

object FacetAdapterDelegates {
    fun contentOf(facets: List<Facet>) = facets.map { it.label to it.selected }

    fun createFacetDelegate(
        context: Context,
        experiment: ExperimentBucket,
        onClick: (Pair<String, List<Facet>>, Boolean) -> Unit
    ) = AdapterDelegate<Pair<String, List<Facet>>>(
        { true },
        { object : RecyclerView.ViewHolder(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }) {} }
    ) { (key, facets), holder ->
        val row = holder.itemView as LinearLayout
        // Recycled rows keep their old children, so the row is cleared first; the title is child 0
        // and the checkboxes start at child 1.
        row.removeAllViews()
        row.addView(TextView(context).apply { text = key })
        val sendToMatches = experiment == ExperimentBucket.B && key == "verified_profiles"
        for (facet in facets) row.addView(CheckBox(context).apply {
            text = facet.label
            // Set before the listener exists, so binding a checked facet fires no click.
            isChecked = facet.selected
            // Sends the bound group with this facet flipped: [a=false, b=true] becomes [a=true,
            // b=true].
            setOnCheckedChangeListener { _, _ ->
                onClick(key to facets.map { if (it == facet) it.copy(selected = !it.selected) else it }, sendToMatches)
            }
        })
    }
}
