package galravel.com.craftingheroessaga

import android.view.View
import android.widget.LinearLayout

 /**
  * Toggles a zone: the first tap adds it to openZones, selects it and fills the layout; the
  * next tap removes it and clears the layout.
  */
 internal class SelectCreatureListener(private val name: String, private val layout: LinearLayout, private val screen: HuntingScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, true)
            screen.handler.postDelayed({ // Update selected map
                // Membership in openZones decides whether this tap opens or closes the zone.
                if (!screen.openZones.contains(name)) {
                    screen.openZones.add(name)
                    // Set as current map
                    screen.selectedZone = name
                    screen.populateCreaturesFor(layout)
                } else {
                    screen.openZones.remove(name)
                    layout.removeAllViews()
                }
            }, screen.shortDelay)
        }
    }

}
