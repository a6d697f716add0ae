package galravel.com.craftingheroessaga

import android.os.Bundle

/**
 * Another character's details, opened with the extras "Screen" (the screen that opened it) and
 * "Name" (the character to show). Only the members its listeners call are here so far; the screen
 * itself (layout, header, lists, attack, message) is written in its own issue.
 */
class PVPCharacterScreen : BaseGameActivity() {
    // The viewed character, from the "Name" extra.
    private var opponentName = ""

    // The last attack's rewards by stat name; nothing fills it until the attack is written.
    private val rewards: MutableMap<String, Any?> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        opponentName = intent.getStringExtra("Name") ?: ""
    }

    // The viewed character's item, with no equipped items to compare against.
    private fun showEquippedItemDialog(item: Any) {
        showDialog(showEquipmentDialog(item, null, "General use"))
    }

    companion object {
        fun getCharacterName(screen: PVPCharacterScreen): String = screen.opponentName

        fun getRewards(screen: PVPCharacterScreen): Map<String, Any?> = screen.rewards

        fun showEquippedItemDialogStatic(screen: PVPCharacterScreen, item: Any) = screen.showEquippedItemDialog(item)
    }
}
