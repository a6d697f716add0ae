/*
 * Runs the character-creation screen: a carousel of six classes in which the player flips through
 * classes and genders, previews level-1 attributes as power bars and the equipable subtypes, and
 * then names the character. onCreate sets the defaults, computes the carousel neighbours and calls
 * updateDisplay, which rebuilds every dynamic view and rebinds the click handlers. selectClass and
 * changeGender change the shared state (selectedClass, previousClass, nextClass, gender) and call
 * updateDisplay again. showCreationDialog checks the name locally, then chains three Firestore
 * calls (name lookup, character document write, slot update), and the activity finishes only after
 * all three succeed.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.firestore.FieldValue
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.DocumentSnapshot
import galravel.com.craftingheroessaga.bestiary.LevelCurve
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity

// =======================================================================
// PANTALLA DE CREACIÓN DE NUEVO PERSONAJE
// =======================================================================
/**
 * Screen to create new characters.
 *
 * Shows a carousel-style interface where the player can browse available
 * classes, preview their attributes and equipables, and name the
 * starting character.
 *
 */
class CharacterCreationScreen : BaseGameActivity() {

    /**
     * Drives every lookup in updateDisplay and the saved "Class" and "Race" fields, since the race
     * is always derived from the class.
     */
    private var selectedClass: String = "Knight"
    /**
     * The carousel neighbours start equal to the selection, so updatePreviousClass and
     * updateNextClass must run before the first arrow press or the arrows would stay on Knight.
     */
    private var previousClass: String = "Knight"
    private var nextClass: String = "Knight"
    /**
     * Names the field of the "Current user" document that receives the new character's name;
     * onCreate replaces this default with the intent extra.
     */
    private var currentCharacter: String = "Character 1"

    // ===================================================================
    // GENERAL ACTIONS
    // ===================================================================
    /**
     * Toggles the selected character gender between Male and Female.
     */
    private fun changeGender() {
        // Any value other than "Male", including an unset one, becomes "Male".
        gender = if (gender == "Male") "Female" else "Male"
        // Rebuilding swaps both the main portrait and the switcher, which always shows the
        // opposite gender.
        updateDisplay()
    }

    // ===================================================================
    // SELECTION FUNCTIONS
    // ===================================================================
    /**
     * Shows a dialog for the player to customize the character name.
     *
     * Validates the name length and special characters, checks for
     * duplicates in Firestore, and creates the character document.
     */
    @SuppressLint("SetTextI18n")
    private fun showCreationDialog() {
        val creationDialog = createDialog(R.layout.custom_dialog_character_creation)

        val ivBackground = creationDialog.findViewById<ImageView>(R.id.ivBackground)
        Glide.with(applicationContext)
            .load(R.drawable.background_game)
            .into(ivBackground)

        val tvCharacterCreated = creationDialog.findViewById<TextView>(R.id.tvRaceClassSelected)
        // Builds a sentence such as "<youre_a> <class> <race> <level> 1", where the race comes
        // from getRaceForClass, so the class alone decides it.
        tvCharacterCreated.text = "${getString(R.string.youre_a)} ${getString(CharacterStats.instance.getClassNameRes(selectedClass))} ${getString(CharacterStats.instance.getRaceNameRes(CharacterStats.instance.getRaceForClass(selectedClass)))} ${getString(R.string.level).toLowerCase()} 1"

        val btCreate = creationDialog.findViewById<Button>(R.id.btContinue)
        // The isClickEnabled gate blocks repeated taps; each rejection branch below calls
        // setClickEnabled(true) so the player can correct the name and retry.
        btCreate.setOnClickListener { view ->
            if (isClickEnabled()) {
                showClickFeedback(view, false)

                // The work is deferred by shortDelay so the click feedback plays before validation
                // starts.
                Handler().postDelayed({
                    val etCharacterName = creationDialog.findViewById<EditText>(R.id.etCharacterName)
                    // The name is trimmed first, so "  Al  " is checked as "Al" and rejected as
                    // too short.
                    val characterName = etCharacterName.text.toString().trim()
                    // These characters are refused because the name is later used directly as the
                    // key passed to getDocument for the "Character" document.
                    val specialCharacters = listOf(".", "$", "[", "]", "#", "/", "?", ":", "%", "~", "*")

                    // The checks run in order and only the first failing one is reported: "Bo#"
                    // gets the special-characters message even though its length of 3 would pass.
                    when {
                        characterName == "" -> {
                            Toast.makeText(applicationContext, getString(R.string.voidCharacterName), Toast.LENGTH_LONG).show()
                            setClickEnabled(true)
                        }

                        specialCharacters.any { characterName.contains(it) } -> {
                            Toast.makeText(applicationContext, getString(R.string.special_characters), Toast.LENGTH_LONG).show()
                            setClickEnabled(true)
                        }

                        characterName.length < 3 -> {
                            Toast.makeText(applicationContext, getString(R.string.name_too_short), Toast.LENGTH_LONG).show()
                            setClickEnabled(true)
                        }

                        // The accepted length is 3 to 14 inclusive, so a 14-character name passes
                        // and a 15-character one is rejected.
                        characterName.length > 14 -> {
                            Toast.makeText(applicationContext, getString(R.string.name_too_long), Toast.LENGTH_LONG).show()
                            setClickEnabled(true)
                        }

                        else -> {
                            // Only the synchronous steps are covered by this try; exceptions
                            // raised later inside the Firestore listeners do not reach the catch.
                            try {
                                // Close the software keyboard in case it's open
                                hideSoftInput()

                                showLoadingDialog(getString(R.string.creating_character))
                                // The creation dialog closes before the lookup, so on a taken name
                                // or a failure the player must press Continue again to reopen it.
                                dismissDialog(creationDialog, false)

                                // Check if the character name exists
                                FirestoreActivity.companion.getDocument(characterName, "Character").get().addOnCompleteListener(OnCompleteListener<DocumentSnapshot> { nameCheck ->
                                    if (nameCheck.isSuccessful) {
                                        // A document already stored under this name means the name
                                        // is taken. Otherwise the new document is written with
                                        // Level 1, Experience 0 and Gold 0 as Long values, the
                                        // signed-in user's uid and email (null if nobody is signed
                                        // in), and server timestamps for both Created and
                                        // Connected.
                                        if (nameCheck.result.exists()) {
                                            Toast.makeText(applicationContext, getString(R.string.characterNameExists), Toast.LENGTH_LONG).show()
                                            // Only the loading dialog is closed here; nothing has
                                            // been written yet.
                                            dismissDialog(getLoadingDialog(), true)
                                        } else {
                                            // Save the character name
                                            setCharacterName(characterName)

                                            // Create and populate a dictionary with character data
                                            val characterData = mutableMapOf<String, Any?>(
                                                "Race" to CharacterStats.instance.getRaceForClass(selectedClass),
                                                "Class" to selectedClass,
                                                "Gender" to gender,
                                                "Level" to 1L,
                                                "Experience" to 0L,
                                                "Gold" to 0L,
                                                "User" to FirestoreActivity.companion.auth.currentUser?.uid,
                                                "User email" to FirestoreActivity.companion.auth.currentUser?.email,
                                                "Created" to FieldValue.serverTimestamp(),
                                                "Connected" to FieldValue.serverTimestamp()
                                            )

                                            // Create a new document in the Firestore database
                                            FirestoreActivity.companion.getDocument(getCharacterName(), "Character").set(characterData).addOnCompleteListener(OnCompleteListener<Void> {
                                                // After the character document is written, the slot
                                                // named by currentCharacter in the "Current user"
                                                // document is pointed at it, using the name just
                                                // stored by setCharacterName.
                                                if (it.isSuccessful) {
                                                    // Assign the new character to the current user's slot
                                                    FirestoreActivity.companion.getDocument("", "Current user").update(currentCharacter, getCharacterName()).addOnCompleteListener(OnCompleteListener<Void> { characterDataSaved ->
                                                        if (characterDataSaved.isSuccessful) {
                                                            // Waits 1000 ms after the slot update before closing
                                                            // the loading dialog and finishing the activity.
                                                            Handler().postDelayed({
                                                                dismissDialog(getLoadingDialog(), false)
                                                                finish()
                                                            }, 1000)
                                                        } else {
                                                            // Earlier writes are not undone: if this update
                                                            // fails, the character document stays stored without
                                                            // being assigned to a slot.
                                                            showConnectionFailure(getLoadingDialog())
                                                        }
                                                    })
                                                } else {
                                                    showConnectionFailure(getLoadingDialog())
                                                }
                                            })
                                        }
                                    } else {
                                        // The name lookup itself failed, so nothing has been
                                        // written.
                                        showConnectionFailure(getLoadingDialog())
                                    }
                                })
                            } catch (e: Exception) {
                                // The display is rebuilt and an error toast is shown after a
                                // synchronous exception in the steps above.
                                updateDisplay()
                                Toast.makeText(applicationContext, getString(R.string.characterError), Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }, shortDelay)
            }
        }

        // Creation dialog close button
        val btClose = creationDialog.findViewById<ImageView>(R.id.ivCLoseDialog)
        // Uses the same click gate and shortDelay as the Continue button and only closes the
        // dialog.
        btClose.setOnClickListener { view ->
            if (isClickEnabled()) {
                showClickFeedback(view, false)

                Handler().postDelayed({
                    dismissDialog(creationDialog, true)
                }, shortDelay)
            }
        }

        // Shown only after both buttons have their listeners.
        creationDialog.show()
    }

    // ===================================================================
    // FUNCTIONS FOR SELECTING ITEMS FROM EACH CATEGORY
    // ===================================================================
    /**
     * Changes the selected class to the previous or next in the carousel.
     *
     * @param forward True for the next class, false for the previous one.
     */
    private fun selectClass(forward: Boolean) {
        // Change the selected class
        selectedClass = if (forward) nextClass else previousClass

        // Update the previous and next class
        updateNextClass(selectedClass)
        // Both neighbours are recomputed from the new selection: pressing next from Knight selects
        // Hunter, after which next becomes Wizard and previous becomes Knight.
        updatePreviousClass(selectedClass)

        // Update the display
        updateDisplay()
    }

    /**
     * Determines which class is shown before the current one in the carousel.
     *
     * @param selectedClass The currently selected class.
     */
    private fun updatePreviousClass(selectedClass: String) {
        // This is the exact reverse of updateNextClass. An unknown class hits the return, which
        // leaves previousClass unchanged instead of assigning anything.
        previousClass = when (selectedClass) {
            "Knight" -> "Enforcer"
            "Enforcer" -> "Defender"
            "Defender" -> "Sentinel"
            "Sentinel" -> "Wizard"
            "Wizard" -> "Hunter"
            "Hunter" -> "Knight"
            else -> return
        }
    }

    /**
     * Determines which class follows the current one in the carousel.
     *
     * @param selectedClass The currently selected class.
     */
    private fun updateNextClass(selectedClass: String) {
        // Forward order cycles Knight, Hunter, Wizard, Sentinel, Defender, Enforcer and back to
        // Knight; an unknown class leaves nextClass unchanged.
        nextClass = when (selectedClass) {
            "Knight" -> "Hunter"
            "Hunter" -> "Wizard"
            "Wizard" -> "Sentinel"
            "Sentinel" -> "Defender"
            "Defender" -> "Enforcer"
            "Enforcer" -> "Knight"
            else -> return
        }
    }

    /**
     * Updates the displayed character info, image, and equipment.
     */
    private fun updateDisplay() {
        // Update the race name, class name and class description
        findViewById<TextView>(R.id.tvRaceName).text = getString(CharacterStats.instance.getRaceNameRes(CharacterStats.instance.getRaceForClass(selectedClass)))
        // Class name and description resources are looked up by the class key; the race line above
        // goes through getRaceForClass.
        findViewById<TextView>(R.id.tvClassName).text = getString(CharacterStats.instance.getClassNameRes(selectedClass))
        findViewById<TextView>(R.id.tvClassDescription).text = getString(CharacterStats.instance.getClassDescriptionRes(selectedClass))

        // Display the character image
        Glide.with(applicationContext)
            .load(CharacterStats.instance.getCharacterImage(selectedClass, gender))
            .into(findViewById<ImageView>(R.id.ivClassImage))

        // Display the other gender character image
        var genderSwitcher = if (gender == "Male") "Female" else "Male"
        // The switcher shows the opposite gender's portrait for the same class, and tapping it
        // calls changeGender.
        Glide.with(applicationContext)
            .load(CharacterStats.instance.getCharacterImage(selectedClass, genderSwitcher))
            .into(findViewById<ImageView>(R.id.ivGenderSwitcher))

        // Get the attribute values for the selected class and level
        val classAttributes = CharacterStats.instance.getScaledAttributes(selectedClass, 1)
        // The "Min attributes" and "Max attributes" keys are read through the same call as a class
        // and give the range, at level 1, that each bar is scaled against.
        val attributeMin = CharacterStats.instance.getScaledAttributes("Min attributes", 1)
        val attributeMax = CharacterStats.instance.getScaledAttributes("Max attributes", 1)

        // List of attributes
        val attributeList = listOf(
            "Aggression",
            "Physical damage",
            "Magic damage",
            "Physical resistance",
            "Magic resistance",
            "Health points",
            "Mana points",
            "Critical chance",
            "Critical resistance",
            "Dodge",
            "Blocking"
        )

        // Clear the attributes and power bar container
        val llAttributesPower = findViewById<LinearLayout>(R.id.llAttributesPower)
        // Every call rebuilds the rows from scratch; without clearing, each class or gender change
        // would append another eleven rows.
        llAttributesPower.removeAllViews()

        // Add and display the corresponding attributes of the selected class in each layout
        for (attribute in attributeList) {
            val attributeLayout = LinearLayout(applicationContext)
            // Each attribute gets a fresh LinearLayout holding the inflated attribute-line layout.
            View.inflate(applicationContext, R.layout.custom_dialog_equipment_attribute_line, attributeLayout)

            // Icon
            Glide.with(applicationContext)
                .load(LevelCurve.instance.attributeIcon(attribute))
                .into(attributeLayout.findViewById<ImageView>(R.id.ivAttributeIcon))

            // Power bar
            val value = classAttributes.getAsLong(attribute)
            val min = attributeMin.getAsLong(attribute)
            val max = attributeMax.getAsLong(attribute)
            // powerBarIcon picks the bar image from where the class value falls between the
            // level-1 min and max for that attribute.
            Glide.with(applicationContext)
                .load(LevelCurve.instance.powerBarIcon(value, min, max))
                .into(attributeLayout.findViewById<ImageView>(R.id.ivAttributePower))
            // The power-bar image is set visible on every row built here.
            attributeLayout.findViewById<ImageView>(R.id.ivAttributePower).visibility = View.VISIBLE

            // Name & value
            attributeLayout.findViewById<TextView>(R.id.tvAttributeName).text = getString(LevelCurve.instance.attributeLabel(attribute))
            // The number shown is the same level-1 value used for the bar.
            attributeLayout.findViewById<TextView>(R.id.tvAttributeValue).text = classAttributes.getAsLong(attribute).toString()

            // Add the layout
            llAttributesPower.addView(attributeLayout)
        }

        // Clear the equipables container
        val llEquipablesContainer = findViewById<LinearLayout>(R.id.llEquipablesContainer)
        // Cleared for the same reason as the attribute rows, so each rebuild shows only the
        // current class's subtypes.
        llEquipablesContainer.removeAllViews()
        // Returns the subtype IDs the selected class can equip; each ID drives the icon, the click
        // listener and the title shown on tap.
        val equipableItems = EquipmentActivity.getEquippableSubtypes(selectedClass)
        for (itemID in equipableItems) {
            val equipableLayout = LinearLayout(applicationContext)
            View.inflate(applicationContext, R.layout.custom_screen_item_listed_square, equipableLayout)

            // Quantities
            equipableLayout.findViewById<TextView>(R.id.tvQtyRequired).visibility = View.GONE
            // Quantity labels are hidden for these entries.
            equipableLayout.findViewById<TextView>(R.id.tvQtyOwned).visibility = View.GONE

            // Icon & extra
            Glide.with(applicationContext)
                .load(EquipmentActivity.getSubtypeIconResId(itemID))
                .into(equipableLayout.findViewById<ImageView>(R.id.ivIcon))
            equipableLayout.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(R.color.transparent)
            // The background is set transparent and the extra slot is loaded with a transparent
            // image, so no overlay shows on these entries.
            Glide.with(applicationContext)
                .load(R.color.transparent)
                .into(equipableLayout.findViewById<ImageView>(R.id.ivExtra))

            // On-click event
            equipableLayout.setOnClickListener(EquipableClickListener(itemID, this))

            // Add the layout
            llEquipablesContainer.addView(equipableLayout)
        }

        // Hide the equipable name
        findViewById<TextView>(R.id.tvEquipableInfo).visibility = View.INVISIBLE

        // Define the interactive elements
        val interactiveViews = listOf(
            findViewById<View>(R.id.ivPrevious), findViewById<View>(R.id.ivNext),
            findViewById<View>(R.id.ivGenderSwitcher), findViewById<View>(R.id.btContinue)
        )

        // Assign an on-click event to all interactive views
        for (view in interactiveViews) {
            // Listeners are reassigned on every rebuild, each replacing the previous one on the
            // same view; the view id picks the action after shortDelay.
            view.setOnClickListener { view ->
                if (isActionsEnabled()) {
                    showClickFeedback(view, false)

                    Handler().postDelayed({
                        when (view.id) {
                            R.id.ivPrevious -> selectClass(false)
                            R.id.ivNext -> selectClass(true)
                            R.id.ivGenderSwitcher -> changeGender()
                            R.id.btContinue -> showCreationDialog()
                        }
                    }, shortDelay)
                }
            }
        }

        // Actions are re-enabled at the end of every rebuild, so after a class or gender change
        // the carousel accepts input again.
        setActionsEnabled(true)
    }

    // ===================================================================
    // LIFECYCLE
    // ===================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_character_creation)

        // Passes the activity's localClassName to setupHeader.
        setupHeader(localClassName)

        // Reset the selected class's background image
        Glide.with(applicationContext)
            .load(CharacterStats.instance.getClassBackgroundRes("Hunter"))
            .into(findViewById<ImageView>(R.id.ivClassBackground))

        // The extra must be present: getStringExtra returns a platform type, and a null fails on
        // assignment to this non-null field.
        currentCharacter = intent.getStringExtra("Current character")

        // Set default values
        selectedClass = "Knight"
        gender = "Male"
        updatePreviousClass(selectedClass)
        // With Knight selected, previous becomes Enforcer and next becomes Hunter before the first
        // display, so both arrows work at once.
        updateNextClass(selectedClass)

        // Update the selected character's display
        updateDisplay()
    }

    // ===================================================================
    // LISTENERS
    // ===================================================================
    private class EquipableClickListener(
        private val equipable: String,
        private val screen: CharacterCreationScreen
    ) : View.OnClickListener {
        /**
         * Unlike the other handlers there is no click gate here. After shortDelay it writes the
         * subtype title into the shared tvEquipableInfo label, which updateDisplay hides again on
         * every rebuild.
         */
        override fun onClick(view: View) {
            screen.showClickFeedback(view, true)

            Handler().postDelayed({
                val tvEquipableInfo = screen.findViewById<TextView>(R.id.tvEquipableInfo)
                tvEquipableInfo.text = screen.getString(EquipmentActivity.getSubtypeTitleResId(equipable))
                tvEquipableInfo.visibility = View.VISIBLE
            }, screen.shortDelay)
        }
    }
}
