/*
 * Link styling for a meet banner row, applied as a function that removes the underline and
 * recolors the text paint.
 */
package com.zalvara.android.feature.chat.meet_tab.revamp.delegates

import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.kannadashaadi.android.R

class MeetBannerLinkStyle(private val holder: RevampMeetBannerDelegate.ViewHolder) : (TextPaint) -> Unit {
    override fun invoke(textPaint: TextPaint) {
        textPaint.isUnderlineText = false
        // The color is looked up each time through the holder's root view context, so it follows
        // that context's resources.
        textPaint.color = ContextCompat.getColor(holder.binding.root.context, R.color.zalvara_blue_70)
    }
}
