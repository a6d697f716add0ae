/*
 * Scrolls the given scroll view fully to its bottom each time it runs.
 */
package galravel.com.craftingheroessaga

import android.view.View
import android.widget.ScrollView

internal class ScrollDownRunnable(private val scrollView: ScrollView) : Runnable {

    override fun run() {
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

}
