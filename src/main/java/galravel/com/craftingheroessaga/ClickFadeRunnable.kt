/*
 * Puts a view's alpha back to a saved value, ending showClickFeedback's fade.
 */
package galravel.com.craftingheroessaga

import android.view.View

internal class ClickFadeRunnable(private val view: View, private val alpha: Float) : Runnable {
    override fun run() {
        view.alpha = alpha
    }
}
