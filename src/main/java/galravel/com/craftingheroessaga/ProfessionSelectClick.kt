/*
 * Routes a tap on an activity to the dialog for the currently selected profession's kind:
 * gathering professions open the gathering dialog, while crafting ones first set the level from
 * the activity's rank and then open the crafting dialog.
 */
package galravel.com.craftingheroessaga

import android.os.Handler
import android.view.View
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog
import galravel.com.craftingheroessaga.bestiary.ProfessionManager

internal class ProfessionSelectClick(private val activityName: String, private val screen: ProfessionsScreen, profession: Any) : View.OnClickListener {
    private val profession: Any = profession

    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, false)
            Handler().postDelayed({
                // The gathering list is checked first; a profession in neither list leaves the
                // activity unset and opens nothing.
                if (GameCatalog.instance.getGatheringProfessionNames().contains(ProfessionsScreen.getSelectedProfession(screen))) {
                    ProfessionsScreen.setSelectedActivity(screen, activityName)
                    ProfessionsScreen.showGatheringDialogStatic(screen)
                } else if (GameCatalog.instance.getCraftingProfessionNames().contains(ProfessionsScreen.getSelectedProfession(screen))) {
                    ProfessionsScreen.setSelectedActivity(screen, activityName)
                    // The rank comes from the activity just stored, since it is read back from the
                    // screen.
                    val rank = ProfessionManager.getActivityRank(ProfessionsScreen.getSelectedActivity(screen))
                    ProfessionsScreen.setLevelSelected(screen, EquipmentActivity.getLevelForRank(rank))
                    ProfessionsScreen.showCraftingDialogStatic(screen)
                }
            }, screen.longDelay)
        }
    }

}
