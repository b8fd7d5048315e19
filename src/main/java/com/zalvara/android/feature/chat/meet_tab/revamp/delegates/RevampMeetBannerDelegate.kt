/*
 * Wraps a ViewBinding in a RecyclerView holder whose item view is the binding's root.
 */
package com.zalvara.android.feature.chat.meet_tab.revamp.delegates

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class RevampMeetBannerDelegate {
    class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
