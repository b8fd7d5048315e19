/*
 * Looks up the refine screen's views once, when the binding is built, so each field is a ready
 * reference; any id missing from the layout throws at construction through the non-null assertion.
 */
package databinding

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.kannadashaadi.android.R

class FragmentRefineRevampScreenBinding(val root: View) {
    val facetsRecyclerView = root.findViewById<RecyclerView>(R.id.facetsRecyclerView)!!
    val filterButton = root.findViewById<Button>(R.id.filterButton)!!
    val loader = root.findViewById<ProgressBar>(R.id.loader)!!
    val contentLayout = root.findViewById<View>(R.id.contentLayout)!!
    val switcherLayout = root.findViewById<View>(R.id.switcherLayout)!!
    val listViewSwitch = root.findViewById<Switch>(R.id.listViewSwitch)!!

    companion object {
        /**
         * When attach is true and a parent is given, LayoutInflater returns the parent, so root
         * becomes the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentRefineRevampScreenBinding(inflater.inflate(R.layout.fragment_refine_revamp_screen, parent, attach))
    }
}
