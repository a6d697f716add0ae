/*
 * When actions are enabled, a tap gives click feedback and, after the long delay, opens the zone
 * unlock for this name.
 */
package galravel.com.craftingheroessaga

import android.view.View

internal class CreatureTapListener(private val name: String, private val screen: HuntingScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, false)
            screen.handler.postDelayed({ screen.openZoneUnlock(name)}, screen.longDelay)
        }
    }

}
