package galravel.com.craftingheroessaga

import android.view.View
import android.widget.LinearLayout

 /**
  * Toggles a zone: the first tap adds it to unlockedZones, selects it and fills the layout; the
  * next tap removes it and clears the layout.
  */
 internal class SelectCreatureListener(private val name: String, private val layout: LinearLayout, private val screen: HuntingScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, true)
            screen.handler.postDelayed({ // Update selected map
                // Membership in unlockedZones decides whether this tap opens or closes the zone.
                if (!screen.unlockedZones.contains(name)) {
                    screen.unlockedZones.add(name)
                    // Set as current map
                    screen.selectedZone = name
                    screen.populateCreaturesFor(layout)
                } else {
                    screen.unlockedZones.remove(name)
                    layout.removeAllViews()
                }
            }, screen.shortDelay)
        }
    }

}
