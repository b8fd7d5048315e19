/*
 * Hosts the refine screen fragment and passes the launch intent's extras in as its arguments.
 */
package com.zalvara.android.feature.search.refine_revamp

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class RefineRevampActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment, and adding it again would duplicate it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(android.R.id.content, RefineRevampScreenFragment().apply { arguments = intent.extras }).commit()
    }
}
