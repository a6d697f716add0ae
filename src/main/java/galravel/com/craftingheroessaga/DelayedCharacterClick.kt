/*
 * When the screen's actions are enabled, a tap shows feedback and, after the screen's long delay,
 * opens a view-only equipment dialog for the item given at construction.
 */
package galravel.com.craftingheroessaga

import android.os.Handler
import android.view.View

internal class DelayedCharacterClick(private val name: String, private val label: String, private val item: Any, screen: PVPCharacterScreen) : View.OnClickListener {
    private val screen: PVPCharacterScreen = screen

    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, false)
            Handler().postDelayed({
                screen.showLookOnlyEquipmentDialog(item)
            }, screen.longDelay)
        }
    }

}
