/*
 * Checks the meet banner link style: applied to a paint, it removes the underline and sets the
 * colour to zalvara_blue_70.
 */
package com.zalvara.android.feature.chat.meet_tab.revamp.delegates

import android.text.TextPaint
import android.view.View
import com.kannadashaadi.android.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MeetBannerLinkStyleTest {
    @Test
    fun dropsUnderlineAndUsesBlue() {
        val context = RuntimeEnvironment.getApplication()
        val paint = TextPaint().apply { isUnderlineText = true }
        // The trailing lambda becomes the ViewBinding, whose root is a fresh View, and the style
        // is then invoked on the paint.
        MeetBannerLinkStyle(RevampMeetBannerDelegate.ViewHolder { View(context) })(paint)
        assertFalse(paint.isUnderlineText)
        assertEquals(context.getColor(R.color.zalvara_blue_70), paint.color)
    }
}
