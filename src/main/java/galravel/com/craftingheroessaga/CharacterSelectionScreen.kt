/*
 * Lists the signed-in user's character slots and routes each tap to playing or creating a
 * character. onCreate shows a loading dialog, builds the Google sign-in client and calls
 * loadCharacterSlots. That method reads the user document, then fetches every slot's Character
 * document in parallel and stores each result in characters. The last result to arrive triggers
 * renderCharacterList, which adds one row per slot: filled rows get ExistingCharacterClickListener
 * and empty rows get NewCharacterClickListener. pendingScreen makes onResume rebuild the whole
 * activity after a return from character creation, so the slots load again.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.screen_character_selection.*

import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog

class CharacterSelectionScreen : BaseGameActivity(), GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set through setPendingScreen just before the creation screen opens. onResume clears it
     * before recreating, so each return from creation recreates the activity once.
     */
    private var pendingScreen: String = ""
    /**
     * Keyed by slot name from GameCatalog. Each inner map holds Name, Race, Class and Gender as
     * String and Level and Experience as Long. An empty Name marks an empty slot. Entries arrive
     * asynchronously and in any order, and rendering waits until every slot name has an entry.
     */
    val characters: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()

    // Clears the current character, then loads the basic info of every character slot of the current user.
    private fun loadCharacterSlots() {
        FirestoreActivity.companion.getDocument(
            "",
            "Current user")
            .update("Current character", "")
            .addOnCompleteListener(OnCompleteListener {
                // The slot lookup runs only after the current character is cleared; a failed clear
                // closes the loading dialog and reports the missing connection.
                if (it.isSuccessful) {
                    // The user document stores, under each slot name, the reference that
                    // identifies that slot's Character document.
                    FirestoreActivity.companion.getDocument(
                        "",
                        "Current user")
                        .get().addOnCompleteListener(OnCompleteListener {
                            // A failed read, a missing document or any missing slot field logs an
                            // entry and signs the user out. The error write is not awaited before
                            // leaving the screen.
                            if (!it.isSuccessful || !it.result.exists() ||
                                !this.hasAllCharacterSlots(it.result)) {
                                val errors = mapOf(
                                    "Selection ${Timestamp.now().seconds}" to "Current user doesn't exists or has incomplete fields"
                                )
                                // The error goes under the user's uid with merge, so earlier
                                // entries stay. The key carries the current second, so two errors
                                // within the same second share a key and the later one replaces
                                // the earlier.
                                FirestoreActivity.companion.getCollection(null, "Errors")
                                    .document(FirestoreActivity.companion.auth.currentUser!!.uid)
                                    .set(errors, SetOptions.merge())
                                this.resetAndGoToLogin()
                            } else {
                                // One read starts per slot without waiting for the others, so the
                                // callbacks below can finish in any order.
                                for (character in GameCatalog.instance.characterNames) {
                                    // Only the field's presence was checked. The stored value is
                                    // used both as the Character document id and as the name shown
                                    // on the row.
                                    val characterRef = it.result.getString(character)!!
                                    val characterElements: MutableMap<String, Any> = mutableMapOf()

                                    FirestoreActivity.companion.getDocument(
                                        characterRef,
                                        "Character")
                                        .get().addOnCompleteListener(OnCompleteListener {
                                            // A failed read or a missing document counts as an
                                            // empty slot. Its Level of 0 is below every unlock
                                            // threshold used in renderCharacterList.
                                            if (!it.isSuccessful || !it.result.exists()) {
                                                characterElements["Name"] = ""
                                                characterElements["Race"] = ""
                                                characterElements["Class"] = ""
                                                characterElements["Gender"] = ""
                                                characterElements["Level"] = 0L
                                                characterElements["Experience"] = 0L
                                            } else {
                                                // The shown name is the slot's reference itself, not
                                                // a field of the Character document.
                                                characterElements["Name"] = characterRef
                                                characterElements["Race"] = it.result.getString("Race") ?: "Human"
                                                characterElements["Class"] = it.result.getString("Class") ?: "Knight"
                                                characterElements["Gender"] = it.result.getString("Gender") ?: "Male"
                                                characterElements["Level"] = it.result.getLong("Level") ?: 1L
                                                characterElements["Experience"] = it.result.getLong("Experience") ?: 0L
                                            }

                                            this.characters[character] = characterElements

                                            // With four slot names, whichever callback fills the
                                            // fourth entry renders the list. The map is keyed by
                                            // slot, so the count reaches the total once per slot
                                            // regardless of order.
                                            if (this.characters.count() == GameCatalog.instance.characterNames.count()) {
                                                this.renderCharacterList()
                                            }
                                        })
                                }
                            }
                        })
                } else {
                    this.showConnectionFailure(this.loadingDialog)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun renderCharacterList() {
        // The list stays hidden while rows are added and is shown again only after the loading
        // dialog closes.
        llList.visibility = View.GONE
        for (key in GameCatalog.instance.characterNames) {
            // getValue throws if a slot is missing, so this method relies on the completion check
            // in loadCharacterSlots.
            val characterName: String = this.characters.getValue(key).getValue("Name") as String
            val character = this.characters.getValue(key)
            if (characterName != "") {
                val newLinearLayout = LinearLayout(this.applicationContext)
                View.inflate(this.applicationContext, R.layout.custom_screen_character_selection_exists, newLinearLayout)
                Glide.with(this.applicationContext).load(R.drawable.misc_arrow_01).into(newLinearLayout.findViewById<ImageView>(R.id.ivSelect))
                llList.addView(newLinearLayout)
                val ivPortrait = newLinearLayout.findViewById<ImageView>(R.id.ivPortrait)
                val tvCharName = newLinearLayout.findViewById<TextView>(R.id.tvCharName)
                val tvCharInfo = newLinearLayout.findViewById<TextView>(R.id.tvCharInfo)
                val tvCharLevel = newLinearLayout.findViewById<TextView>(R.id.tvCharLevel)
                val tvCharExperience = newLinearLayout.findViewById<TextView>(R.id.tvCharExperience)
                val pbCharExperience = newLinearLayout.findViewById<ProgressBar>(R.id.pbCharExperience)
                val characterRace = character["Race"] as String
                val characterClass = character["Class"] as String
                val characterGender = character["Gender"] as String
                val characterLevel = character["Level"] as Long
                val characterExperience = character["Experience"] as Long
                Glide.with(this.applicationContext)
                        .load(CharacterStats.instance.getCharacterImage(characterClass, characterGender))
                        .into(ivPortrait)
                tvCharName.text = characterName
                tvCharInfo.text = "${getString(CharacterStats.instance.getRaceNameRes(characterRace))} ${getString(CharacterStats.instance.getClassNameRes(characterClass))}"
                tvCharLevel.text = "${getString(R.string.level)} $characterLevel"
                // The bar and the percentage both measure experience against this level's total.
                // For example, 150 experience out of 600 shows "25.00%", with the bar at max 600
                // and progress 150.
                val levelMaxExperience = CharacterStats.instance.getExperienceForLevel(characterLevel)
                tvCharExperience.text = "${DecimalFormat("0.00%").format(characterExperience.toDouble() / levelMaxExperience)}"
                pbCharExperience.max = levelMaxExperience.toInt()
                pbCharExperience.progress = characterExperience.toInt()
                // Level 40 is shown as the cap: the percentage is replaced by the max-level text
                // and the bar is filled.
                if (characterLevel == 40L) {
                    tvCharExperience.text = getString(R.string.max_level)
                    pbCharExperience.progress = levelMaxExperience.toInt()
                }
                newLinearLayout.setOnClickListener(ExistingCharacterClickListener(characterName, this))
            } else {
                val newLinearLayout = LinearLayout(this.applicationContext)
                View.inflate(this.applicationContext, R.layout.custom_screen_character_selection_empty, newLinearLayout)
                llList.addView(newLinearLayout)
                // These fixed keys must exist in characters. An empty slot reads as Level 0 here.
                val levelFirstCharacter = this.characters.getValue("Character 1").getValue("Level") as Long
                val levelSecondCharacter = this.characters.getValue("Character 2").getValue("Level") as Long
                val levelThirdCharacter = this.characters.getValue("Character 3").getValue("Level") as Long
                // Slot 2 needs slot 1 at level 10. Slot 3 unlocks once slot 1 or slot 2 reaches
                // 20. Slot 4 unlocks once any of the first three reaches 40. For example, levels
                // 25, 0 and 0 unlock slot 3 but not slot 4. Any other key is never locked. A
                // single space means "unlocked".
                val requirementMessage = when(key) {
                    "Character 2" -> {
                        if (levelFirstCharacter < 10) {
                            getString(R.string.requires_character_level_10)
                        } else {
                            " "
                        }
                    }
                    "Character 3" -> {
                        if (levelFirstCharacter < 20 && levelSecondCharacter < 20) {
                            getString(R.string.requires_character_level_20)
                        } else {
                            " "
                        }
                    }
                    "Character 4" -> {
                        if (levelFirstCharacter < 40 && levelSecondCharacter < 40 && levelThirdCharacter < 40) {
                            getString(R.string.requires_character_level_40)
                        } else {
                            " "
                        }
                    }
                    else -> " "
                }
                // An unlocked slot shows the create icon. A locked slot shows its requirement in
                // red, dimmed to half opacity.
                if (requirementMessage == " ") {
                    Glide.with(
                        this.applicationContext)
                        .load(R.drawable.misc_plus)
                        .into(newLinearLayout.findViewById<ImageView>(R.id.ivCreate))
                } else {
                    val tvRequirements = newLinearLayout.findViewById<TextView>(R.id.tvRequirements)
                    tvRequirements.text = requirementMessage
                    tvRequirements.setTextColor(this.resources.getColor(R.color.attributedif_negative))
                    // A disabled view does not deliver clicks, so the listener set below acts only
                    // on unlocked slots.
                    newLinearLayout.isEnabled = false
                    ColorMatrix().setSaturation(0F)
                    newLinearLayout.alpha = 0.5F
                }
                newLinearLayout.setOnClickListener(NewCharacterClickListener(key, this))
            }
        }

        // This is where the loading dialog shown in onCreate closes on the success path.
        this.dismissDialog(this.loadingDialog, true)
        llList.visibility = View.VISIBLE
    }

    /**
     * Checks presence only, for the current-character field and four slot fields. It does not
     * check value types.
     */
    private fun hasAllCharacterSlots(document: DocumentSnapshot): Boolean {
        return document.contains("Current character")
            && document.contains("Character 1")
            && document.contains("Character 2")
            && document.contains("Character 3")
            && document.contains("Character 4")
    }

    /**
     * Called when the auto-managed Google client cannot connect. It closes every activity of this
     * task.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        android.support.v4.app.ActivityCompat.finishAffinity(this)
    }

    /**
     * Back does not return to an earlier screen; it closes the whole task.
     */
    override fun onBackPressed() {
        android.support.v4.app.ActivityCompat.finishAffinity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.screen_character_selection)

        this.setupHeader(this.localClassName)

        Glide.with(this.applicationContext).load(R.drawable.misc_home).into(ivLogOut)
        Glide.with(this.applicationContext).load(R.drawable.background_selection).into(ivScreenBackground)

        // The dialog stays up until renderCharacterList or a failure path dismisses it.
        this.showLoadingDialog(this.getString(R.string.loading_characters))

        val googleSignInOptions: GoogleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(this.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        this.apiClient = GoogleApiClient
            .Builder(this)
            .enableAutoManage(this, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
            .build()

        this.resetState()
        this.loadCharacterSlots()

        // Each action is ignored while actions are disabled and otherwise runs after longDelay,
        // once the click feedback has shown.
        ivLogOut.setOnClickListener {
            if (this.actionsEnabled) {
                showClickFeedback(it, false)

                this.handler.postDelayed({
                    val myDialog = this.createDialog(R.layout.custom_dialog_confirmation)
                    Glide.with(this.applicationContext).load(R.drawable.background_game).into(myDialog.findViewById<ImageView>(R.id.ivBackground))
                    val tvConfirmationMessage = myDialog.findViewById<TextView>(R.id.tvConfirmationMessage)
                    val btYes = myDialog.findViewById<Button>(R.id.btYes)
                    val btNo = myDialog.findViewById<Button>(R.id.btNo)

                    tvConfirmationMessage.text = this.getString(R.string.signing_out_confirmation)

                    // Yes closes the dialog and signs out. No only closes the dialog. Both are
                    // ignored while clicks are disabled.
                    btYes.setOnClickListener {
                        if (this.clickEnabled) {
                            this.showClickFeedback(it, false)
                            this.handler.postDelayed({
                                this.dismissDialog(myDialog, false)
                                this.resetAndGoToLogin()
                            }, this.longDelay)
                        }
                    }

                    btNo.setOnClickListener {
                        if (this.clickEnabled) {
                            this.showClickFeedback(it, false)
                            this.handler.postDelayed({
                                this.dismissDialog(myDialog, true)
                            }, this.longDelay)
                        }
                    }

                    myDialog.show()
                }, this.longDelay)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Recreating runs onCreate again, so slot data changed by the creation screen is loaded
        // fresh.
        if (this.pendingScreen == "CharacterCreationScreen") {
            this.pendingScreen = ""
            this.recreate()
        }
    }

    /**
     * Called by NewCharacterClickListener right before it opens the creation screen.
     */
    fun setPendingScreen(value: String) {
        this.pendingScreen = value
    }
}
