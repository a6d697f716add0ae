/*
 * Opens character creation for an empty slot after shortDelay, passing the slot key as the
 * "Current character" extra. Setting pendingScreen first makes the selection screen recreate
 * itself and reload its slots when it resumes.
 */
package galravel.com.craftingheroessaga

import android.content.Intent
import android.view.View

class NewCharacterClickListener(
    private val slot: String,
    private val screen: CharacterSelectionScreen) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!this.screen.actionsEnabled) {
            return
        }

        this.screen.showClickFeedback(view, true)

        this.screen.handler.postDelayed({
            this.screen.setPendingScreen("CharacterCreationScreen")
            this.screen.startActivity(Intent(this.screen, CharacterCreationScreen::class.java)
                .putExtra("Current character", this.slot))
        }, this.screen.shortDelay)
    }
}
