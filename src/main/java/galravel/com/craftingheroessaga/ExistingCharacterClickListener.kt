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
        if (!this.screen.isActionsEnabled) {
            return
        }

        this.screen.showClickFeedback(view, false)

        this.screen.showLoadingDialog(this.screen.getString(R.string.entering_to_your_cabin))

        // The loaded character name is stored on the screen first, and both the job screen and the
        // stored selection take it from there.
        this.screen.handler.postDelayed({
            this.screen.setCharacterName(this.name)

            JobScreen.setCurrentCharacter(this.screen.getCharacterName())

            FirestoreActivity.getDocument(
                "",
                "Current user")
                .update("Access time", FieldValue.b())
            // The character document is read only after the current-character field is saved, so
            // the next screen starts with the selection persisted.
            FirestoreActivity.getDocument(
                "",
                "Current user")
                .update("Current character", this.screen.getCharacterName())
                .addOnCompleteListener(OnCompleteListener {
                    if (it.b()) {
                        FirestoreActivity.getDocument(
                            this.screen.getCharacterName(),
                            "Character")
                            .get().addOnCompleteListener(OnCompleteListener {
                                // Missing fields fall back to the defaults used on the selection
                                // list. If either step fails the loading dialog stays up and no
                                // screen opens.
                                if (it.b()) {
                                    this.screen.setLevel(it.result.getLong("Level") ?: 1L)
                                    this.screen.setExperience(it.result.getLong("Experience") ?: 0L)
                                    this.screen.setGold(it.result.getLong("Gold") ?: 0L)
                                    this.screen.setRace(it.result.getString("Race") ?: "Human")
                                    this.screen.setCharacterClass(it.result.getString("Class") ?: "Knight")
                                    this.screen.setGender(it.result.getString("Gender") ?: "Male")

                                    this.screen.dismissDialog(this.screen.loadingDialog, false)

                                    this.screen.startActivity(Intent(this.screen, CabinScreen::class.java))
                                    this.screen.finish()
                                }
                            })
                    }
                })
        }, this.screen.shortDelay)
    }
}
