/*
 * When run, scrolls the dialog's svCombatResult view to its bottom so the end of the result shows.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.view.View
import android.widget.ScrollView

internal class ResultScrollRunnable(private val dialog: Dialog) : Runnable {
    override fun run() {
        dialog.findViewById<ScrollView>(R.id.svCombatResult).fullScroll(View.FOCUS_DOWN)
    }

}
