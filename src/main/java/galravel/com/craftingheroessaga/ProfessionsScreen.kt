package galravel.com.craftingheroessaga

import android.os.Bundle

/**
 * The professions screen, opened from the Cabin. For now it holds only the selection state and the
 * entry points that its seven listeners call; its layout, loading and dialogs are written in the
 * screen's own issue.
 */
class ProfessionsScreen : BaseGameActivity() {
    private var selectedProfession = ""
    private var selectedActivity = ""
    private var levelSelected = 0L
    private var selectedEquipment = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun getSelectedProfession(screen: ProfessionsScreen): String = screen.selectedProfession
        fun setSelectedProfession(screen: ProfessionsScreen, profession: String) { screen.selectedProfession = profession }
        fun getSelectedActivity(screen: ProfessionsScreen): String = screen.selectedActivity
        fun setSelectedActivity(screen: ProfessionsScreen, activity: String) { screen.selectedActivity = activity }
        fun setLevelSelected(screen: ProfessionsScreen, level: Long) { screen.levelSelected = level }
        fun setSelectedEquipment(screen: ProfessionsScreen, equipment: String) { screen.selectedEquipment = equipment }

        // The dialogs below are not written yet: they come with the screen's own issue.
        fun showGatheringDialogStatic(screen: ProfessionsScreen) {}
        fun showCraftingDialogStatic(screen: ProfessionsScreen) {}
        fun showItemSelectionDialog(screen: ProfessionsScreen, item: Any) {}
        fun showProfessionDetailStatic(screen: ProfessionsScreen) {}
        fun showPromotionDialogStatic(screen: ProfessionsScreen) {}
        fun showEquipmentSwitchDialogStatic(screen: ProfessionsScreen) {}
    }
}
