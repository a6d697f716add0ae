/*
 * Opens a filled character slot after the click feedback and shortDelay have passed. It stores the
 * name on the screen, stamps the user's access time and records the character as current. Only
 * after that update succeeds does it read the Character document and copy its level, experience,
 * gold, race, class and gender onto the screen. It then opens CabinScreen and finishes the
 * selection screen.
 */
package galravel.com.craftingheroessaga

import android.content.Intent
import android.view.View

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.FieldValue

import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.JobScreen

class ExistingCharacterClickListener(
    private val name: String,
    private val screen: CharacterSelectionScreen) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Taps are ignored while the screen has actions disabled.
        if (!this.screen.actionsEnabled) {
            return
        }

        this.screen.showClickFeedback(view, false)

        this.screen.showLoadingDialog(this.screen.getString(R.string.entering_to_your_cabin))

        this.screen.handler.postDelayed({
            // The name is stored on the screen first; every later step reads it back through
            // getCharacterName.
            this.screen.setCharacterName(this.name)

            JobScreen.helper.setCurrentCharacter(this.screen.getCharacterName())

            // The access time uses the server's clock, and the result of this update is not
            // checked.
            FirestoreActivity.companion.getDocument(
                "",
                "Current user")
                .update("Access time", FieldValue.serverTimestamp())
            FirestoreActivity.companion.getDocument(
                "",
                "Current user")
                .update("Current character", this.screen.getCharacterName())
                .addOnCompleteListener(OnCompleteListener {
                    if (it.isSuccessful) {
                        // The character id is the same name that was just written as the current
                        // character.
                        FirestoreActivity.companion.getDocument(
                            this.screen.getCharacterName(),
                            "Character")
                            .get().addOnCompleteListener(OnCompleteListener {
                                // Missing fields fall back to the defaults used on the selection
                                // list. If either step fails the loading dialog is closed, the
                                // missing connection is reported and no screen opens.
                                if (it.isSuccessful) {
                                    this.screen.level = it.result.getLong("Level") ?: 1L
                                    this.screen.experience = it.result.getLong("Experience") ?: 0L
                                    this.screen.setGold(it.result.getLong("Gold") ?: 0L)
                                    this.screen.race = it.result.getString("Race") ?: "Human"
                                    this.screen.characterClass = it.result.getString("Class") ?: "Knight"
                                    this.screen.gender = it.result.getString("Gender") ?: "Male"

                                    this.screen.dismissDialog(this.screen.loadingDialog, false)

                                    this.screen.startActivity(Intent(this.screen, CabinScreen::class.java))
                                    // Finishing removes the selection screen, so it is not resumed
                                    // when the cabin closes.
                                    this.screen.finish()
                                } else {
                                    this.screen.showConnectionFailure(this.screen.loadingDialog)
                                }
                            })
                    } else {
                        this.screen.showConnectionFailure(this.screen.loadingDialog)
                    }
                })
        }, this.screen.shortDelay)
    }
}
