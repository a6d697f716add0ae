/*
 * On an enabled tap, gives click feedback and then, after the screen's long delay, stores the
 * creature name, its Bestiary level and the tapped layout on the HuntingScreen before opening the
 * creature dialog.
 */
package galravel.com.craftingheroessaga

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import galravel.com.craftingheroessaga.bestiary.Bestiary

/**
 * Stores creature, level and layout on the screen so showCreatureDialogFor can read them.
 */
internal class CollectLootListener(private val name: String, private val layout: LinearLayout, private val screen: HuntingScreen, private val group: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, false)
            screen.handler.postDelayed({
                screen.currentCreatureName = name
                screen.currentLevel = Bestiary.getLevel(screen.creatureStates.getValue(name))
                screen.creatureLayout = layout
                try {
                    screen.showCreatureDialogFor()
                }
                catch (e: Exception) {
                    // If opening the dialog throws, one retry is posted 500 ms later, reusing the
                    // fields already stored above.
                    screen.handler.postDelayed({ screen.showCreatureDialogFor() }, 500)
                }
            }, screen.longDelay)
        }
    }

}
