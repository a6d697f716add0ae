/*
 * Shows the player's social lists (following-up, enemy, mute and block) from Firestore, one row
 * per stored character, with an options dialog on each row to view the character, edit its remark
 * or remove it. onCreate wires the section buttons, then starts the session check. onReady fills
 * sectionCounts from the "Social" document and calls showSection, which rebuilds the rows from the
 * collection named by sectionName. The section buttons stay disabled while a load, dialog or
 * character screen is pending, and are re-enabled when that ends. Each row first shows the stored
 * entry, then is refreshed from the live character document.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Locale
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.ListScreen

class SocialScreen : BaseGameActivity() {
    /**
     * Names from the last successful list load; only its size is used, for the "n/100" count and
     * the empty check.
     */
    private val characterNames = mutableListOf<String>()
    /**
     * Raw fields of the "Social" document, keyed by section name and by the names from
     * getAddedByDescription; a missing or non-Long value reads as 0.
     */
    private val sectionCounts = mutableMapOf<String, Any?>()
    /**
     * Serves both as the Firestore collection name under the character and as the key into
     * sectionCounts, so the two must match.
     */
    private var sectionName: String = "Following up list"
    /**
     * Set just before the character screen opens and cleared in onStart, so onStart re-enables the
     * buttons only on that return.
     */
    private var pendingScreen = ""
    /**
     * Created on the first findCachedView call rather than at construction.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Builds one row from a stored list entry whose document id is the character name. Missing or
     * wrongly typed fields fall back to defaults (Human, Knight, level 1, Male, empty remark,
     * current time). The row is added to llList before the live lookup, so the stored data shows
     * until that read completes.
     */
    @SuppressLint("SetTextI18n")
    private fun addCharacterSlot(opponentCharDocument: DocumentSnapshot) {
        val root = ConstraintLayout(applicationContext)
        View.inflate(applicationContext, R.layout.custom_screen_social_character, root)

        val opponentName = opponentCharDocument.id
        val opponentRace = opponentCharDocument.get("Race") as? String ?: "Human"
        val opponentClass = opponentCharDocument.get("Class") as? String ?: "Knight"
        val opponentLevel = opponentCharDocument.get("Level") as? Long ?: 1L
        val opponentGender = opponentCharDocument.get("Gender") as? String ?: "Male"
        val opponentRemark = opponentCharDocument.get("Remark") as? String ?: ""
        // A missing Date counts as now, so the joined time is measured from the moment of display.
        val opponentDate = opponentCharDocument.get("Date") as? Timestamp ?: Timestamp.now()

        // Asignación de foto de perfil.
        val circularImageView = root.findViewById<ImageView>(R.id.ivPortrait)
        Glide.with(applicationContext).load(CharacterStats.instance.getPortrait(opponentClass, opponentGender)).into(circularImageView)

        // Asignación de nombre del personaje.
        root.findViewById<TextView>(R.id.tvCharName).text = opponentName

        // Asignación de atributos del personaje.
        root.findViewById<TextView>(R.id.tvCharInfo).text = "${getString(CharacterStats.instance.getRaceNameRes(opponentRace))} ${getString(CharacterStats.instance.getClassNameRes(opponentClass))} ${getString(
            R.string.level).lowercase(Locale.getDefault())} $opponentLevel"

        // Asignación de tiempo en la sección.
        root.findViewById<TextView>(R.id.tvTime).text =
            "${getString(R.string.incorporated)} ${timeAgo(opponentDate.seconds).lowercase(Locale.getDefault())}"

        // Asignación de observaciones definidas por el personaje.
        if (opponentRemark.isNotEmpty()) {
            // With an empty remark, tvRemark keeps whatever text the layout gives it.
            root.findViewById<TextView>(R.id.tvRemark).text = opponentRemark
        }

        // The section buttons are disabled before the options dialog opens; they are re-enabled
        // when the list is reloaded, on return from the character screen, or when the options or
        // remark dialog is closed.
        root.setOnClickListener {
            // Clicks are ignored unless actions are enabled; setSectionButtonsEnabled(true) turns
            // them back on through setActionsEnabled.
            if (isActionsEnabled()) {
                showClickFeedback(it, false)
                setSectionButtonsEnabled(false)
                // The map carries this row's own remark TextView, so a remark edit can update the
                // row in place without reloading the list.
                handler.postDelayed({ showOptionsDialog(mapOf(
                    "Name" to opponentName,
                    "Remark TextView" to root.findViewById<TextView>(R.id.tvRemark),
                    "Remark" to opponentRemark
                )) },
                    shortDelay
                )
            }
        }

        (findCachedView(R.id.llList) as LinearLayout).addView(root)

        // Actualización del estado de conexión y del nivel actual del personaje.
        FirestoreActivity.companion.getDocument(opponentName, "Character").get().addOnCompleteListener { opponentCharTask ->
            if (opponentCharTask.isSuccessful && opponentCharTask.result.exists()) {
                // Second read, from the character's live "Character" document, matched by the same
                // name.
                val opponentCharDoc = opponentCharTask.result
                // A missing Connected timestamp counts as now when choosing the presence icon.
                val opponentStatus = opponentCharDoc.get("Connected") as? Timestamp ?: Timestamp.now()
                val newOpponentLevel = opponentCharDoc.get("Level") as? Long ?: 1L

                Glide.with(applicationContext).load(getPresenceIcon(opponentStatus)).into(root.findViewById<ImageView>(R.id.ivOnline))
                root.findViewById<TextView>(R.id.tvCharInfo).text = "${getString(CharacterStats.instance.getRaceNameRes(opponentRace))} ${getString(CharacterStats.instance.getClassNameRes(opponentClass))} ${getString(
                    R.string.level).lowercase(Locale.getDefault())} $newOpponentLevel"

                // The stored level in the list entry is only raised, never lowered: when the live
                // level is higher, the gain is shown (stored 5, live 8 gives "(+3)") and the live
                // level is written to the entry in the section on screen.
                if (newOpponentLevel > opponentLevel) {
                    root.findViewById<TextView>(R.id.tvAdditionalInfo).setTextColor(getColorCompat(R.color.attributedif_positive))
                    root.findViewById<TextView>(R.id.tvAdditionalInfo).text = "(+${newOpponentLevel - opponentLevel})"
                    root.findViewById<TextView>(R.id.tvAdditionalInfo).setTypeface(null, Typeface.BOLD)
                    FirestoreActivity.companion.getCollection(getCharacterName(), sectionName).document(opponentName).update("Level", newOpponentLevel)
                }
            }
        }
    }

    /**
     * Wires the four section buttons. Each click disables all four and, after shortDelay, maps the
     * button id to a section name (any other id falls back to the following-up list), then reloads
     * through showSection.
     */
    private fun setupSectionButtons() {
        val listOfElements = listOf(
            findCachedView(R.id.ibFollowingUpList) as ImageButton,
            findCachedView(R.id.ibEnemyList) as ImageButton,
            findCachedView(R.id.ibMuteList) as ImageButton,
            findCachedView(R.id.ibBlockList) as ImageButton
        )

        // Buttons start disabled and are first re-enabled by showSection's callback, so no section
        // can be switched before the first load ends.
        setSectionButtonsEnabled(false)
        listOfElements.forEach {
            it.setOnClickListener { view ->
                setSectionButtonsEnabled(false)
                showClickFeedback(view, true)
                handler.postDelayed({
                    // it here is the clicked button from the outer forEach, not the listener's
                    // view argument.
                    sectionName = when (it.id) {
                        R.id.ibEnemyList -> "Enemy list"
                        R.id.ibMuteList -> "Mute list"
                        R.id.ibBlockList -> "Block list"
                        else -> "Following up list"
                    }
                    showSection()
                }, shortDelay)
            }
        }
    }

    /**
     * Memoizes lookups by id, so repeated calls for the same id return the view found the first
     * time.
     */
    override fun findCachedView(id: Int): View {
        with (viewCache ?: HashMap<Int, View>().also { viewCache = it }) {
            return this[id] ?: findViewById<View>(id).also { put(id, it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findCachedView call, because the cache stores the
        // results of findViewById.
        setContentView(R.layout.screen_social)

        Glide.with(applicationContext).load(R.drawable.background_character).into(findCachedView(R.id.ivScreenBackground) as ImageView)
        setupHeader(localClassName)

        // Buttons are wired in their disabled state before loading starts.
        setupSectionButtons()
        checkSessionAndLoad(true)
    }

    /**
     * On a successful read, counts are replaced (left empty if the document does not exist) and
     * the current section is shown. On failure nothing changes and the buttons stay disabled.
     */
    override fun onReady() {
        FirestoreActivity.companion.getDocument(getCharacterName(), "Social").get().addOnCompleteListener { socialTask ->
            if (socialTask.isSuccessful) {
                sectionCounts.clear()
                // data is read only when the document exists, which is what the non-null assertion
                // relies on.
                if (socialTask.result.exists()) sectionCounts.putAll(socialTask.result.data!!)
                showSection()
            }
        }
    }

    /**
     * Fills the header for sectionName, clears the rows and shows a "retrieving" message, then
     * fetches the section's collection and adds one row per document. Every result, success or
     * failure, re-enables the section buttons.
     */
    @SuppressLint("SetTextI18n")
    private fun showSection() {
        (findCachedView(R.id.tvSectionSelected) as TextView).text = getString(ListScreen.helper.getListTitleRes(sectionName))
        (findCachedView(R.id.tvDescription) as TextView).text = getString(ListScreen.helper.getListDescriptionRes(sectionName))

        // Header counts come from the cached sectionCounts, while tvQtyList further down counts
        // the fetched documents, so the two numbers can differ.
        val qtyElements = sectionCounts[sectionName] as? Long ?: 0L
        // The count of players who added you is kept under a separate key derived from the section
        // name.
        val qtyAddedElements = sectionCounts[ListScreen.helper.getAddedByDescription(sectionName)] as? Long ?: 0L

        (findCachedView(R.id.tvQtyPlayers) as TextView).text = "$qtyElements/100"
        (findCachedView(R.id.tvQtyPlayersAddedYou) as TextView).text = "$qtyAddedElements ${getString(ListScreen.helper.getIncomingListTitleRes(sectionName))}"
        Glide.with(applicationContext).load(ListScreen.helper.getListIconRes(sectionName)).into(findCachedView(R.id.ivTitle) as ImageView)

        (findCachedView(R.id.tvMessage) as TextView).text = getString(R.string.retrieving_list)
        findCachedView(R.id.tvMessage).visibility = View.VISIBLE

        (findCachedView(R.id.llList) as LinearLayout).removeAllViews()
        FirestoreActivity.companion.getCollection(getCharacterName(), sectionName)
            .get().addOnCompleteListener { listTask ->
                if (listTask.isSuccessful) {
                    // Cleared only on success, so a failed load keeps the earlier names.
                    characterNames.clear()
                    listTask.result.forEach {
                        characterNames.add(it.id)
                        addCharacterSlot(it)
                    }

                    // With no documents, the message stays visible and reads "empty"; otherwise it
                    // is hidden.
                    if (characterNames.isEmpty()) {
                        (findCachedView(R.id.tvMessage) as TextView).text = getString(R.string.empty)
                    } else {
                        findCachedView(R.id.tvMessage).visibility = View.GONE
                    }

                    (findCachedView(R.id.tvQtyList) as TextView).text = "${characterNames.size}/100"
                    // Re-enabling the section buttons waits for the list load to end.
                    setSectionButtonsEnabled(true)
                } else {
                    // On failure the list stays cleared and still shows the retrieving message.
                    setSectionButtonsEnabled(true)
                    Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * values must hold "Name" as a String and "Remark TextView" as a TextView; the casts below
     * depend on it. Dismissing with false keeps the buttons disabled for the next step, while the
     * close paths pass true and re-enable them.
     */
    private fun showOptionsDialog(values: Map<String, Any>) {
        val dialog = createDialog(R.layout.custom_dialog_social_options)
        Glide.with(applicationContext).load(R.drawable.background_options).into(dialog.findViewById<ImageView>(R.id.ivBackground))

        val name = values["Name"] as String
        dialog.findViewById<TextView>(R.id.tvTitle).text = name

        val viewCharacter = dialog.findViewById<LinearLayout>(R.id.llViewCharacter)
        val editRemark = dialog.findViewById<LinearLayout>(R.id.llEditRemark)
        val removeElement = dialog.findViewById<LinearLayout>(R.id.llRemoveFromList)

        // Buttons stay disabled here; onStart re-enables them after returning from the character
        // screen.
        viewCharacter.setOnClickListener {
            if (isClickEnabled()) {
                showClickFeedback(it, false)
                handler.postDelayed({
                    dismissDialog(dialog, false)
                    openCharacter(name)
                }, shortDelay)
            }
        }

        // Closes the options dialog and opens a text dialog for the remark on the same entry.
        editRemark.setOnClickListener {
            if (isClickEnabled()) {
                showClickFeedback(it, false)
                handler.postDelayed({
                    dismissDialog(dialog, false)

                    val dialog2 = createDialog(R.layout.custom_dialog_edittext)
                    Glide.with(applicationContext).load(R.drawable.background_options).into(dialog2.findViewById<ImageView>(R.id.ivBackground))

                    dialog2.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.edit_remark)

                    dialog2.findViewById<Button>(R.id.btContinue).setOnClickListener { click ->
                        if (isClickEnabled()) {
                            showClickFeedback(click, false)
                            handler.postDelayed({
                                val editTextData = dialog2.findViewById<EditText>(R.id.etText).text.toString()
                                // Input is cut to at most 200 characters; 250 typed characters
                                // store the first 200.
                                val newEditTextData = if (editTextData.length > 200) {
                                    editTextData.substring(0, 200)
                                } else {
                                    editTextData
                                }

                                // The Firestore update is not awaited: the row text changes at
                                // once, whatever the write's result.
                                FirestoreActivity.companion.getCollection(getCharacterName(), sectionName)
                                    .document(name)
                                    .update("Remark", newEditTextData)
                                (values["Remark TextView"] as TextView).text = newEditTextData
                                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(dialog2.findViewById<EditText>(R.id.etText).windowToken, 0)
                                dismissDialog(dialog2, true)
                                setSectionButtonsEnabled(true)
                            }, shortDelay)
                        }
                    }

                    dialog2.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener { click ->
                        if (isClickEnabled()) {
                            showClickFeedback(click, false)
                            handler.postDelayed({
                                dismissDialog(dialog2, true)
                                setSectionButtonsEnabled(true)
                            }, shortDelay)
                        }
                    }
                    dialog2.show()
                }, shortDelay)
            }
        }

        // Removal goes through ListScreen.helper, then the local count is lowered by one but never
        // below zero (0 stays 0), and the section is reloaded, which re-enables the buttons.
        removeElement.setOnClickListener {
            if (isClickEnabled()) {
                showClickFeedback(it, false)
                handler.postDelayed({
                    ListScreen.helper.removeFromList(getCharacterName(), name, sectionName)

                    val elementQty = sectionCounts[sectionName] as? Long ?: 0L
                    if (elementQty > 0L) sectionCounts[sectionName] = elementQty - 1L

                    dismissDialog(dialog, false)
                    Toast.makeText(applicationContext, getString(R.string.character_removed_from_list), Toast.LENGTH_SHORT).show()
                    showSection()
                }, shortDelay)
            }
        }

        // Closing without a choice re-enables the section buttons that the row click disabled.
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
            if (isClickEnabled()) {
                showClickFeedback(it, false)
                handler.postDelayed({
                    dismissDialog(dialog, true)
                    setSectionButtonsEnabled(true)
                }, shortDelay)
            }
        }

        dialog.show()
    }

    /**
     * Disabling only changes the four buttons; the actions flag is touched only when enabling.
     */
    private fun setSectionButtonsEnabled(enabled: Boolean) {
        val listOfElements = listOf(
            findCachedView(R.id.ibFollowingUpList) as ImageButton,
            findCachedView(R.id.ibEnemyList) as ImageButton,
            findCachedView(R.id.ibMuteList) as ImageButton,
            findCachedView(R.id.ibBlockList) as ImageButton
        )

        listOfElements.forEach {
            it.isEnabled = enabled
        }

        if (enabled) setActionsEnabled(enabled)
    }

    /**
     * The extras pass the target character's name and this screen as the caller.
     */
    private fun openCharacter(name: String) {
        pendingScreen = "PVPCharacterScreen"
        val intent = Intent(baseContext, PVPCharacterScreen::class.java)
        intent.putExtra("Screen", "SocialScreen")
        intent.putExtra("Name", name)
        startActivity(intent)
    }

    /**
     * Runs on every start, but re-enables the buttons only when returning from the character
     * screen opened by openCharacter.
     */
    override fun onStart() {
        super.onStart()
        if (pendingScreen == "PVPCharacterScreen") {
            pendingScreen = ""
            setSectionButtonsEnabled(true)
        }
    }
}
