package galravel.com.craftingheroessaga

import android.view.View
import android.view.ViewGroup

import galravel.com.craftingheroessaga.bestiary.Bestiary

/**
 * Sets the current creature and its level before showing the bait dialog, which reads them.
 */
internal class ClaimRewardListener(private val name: String, private val screen: HuntingScreen, private val group: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, false)
            screen.handler.postDelayed({
                screen.currentCreatureName = name
                // getValue throws if creatureStates has no entry for this name.
                screen.currentLevel = Bestiary.getLevel(screen.creatureStates.getValue(name))
                screen.showBaitDialogFor()
            }, screen.shortDelay)
        }
    }

}
