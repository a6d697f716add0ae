/*
 * Shows a character's private mail: a list of conversations and, when one is tapped, the letter
 * thread with that correspondent, plus a dialog for writing new letters. Data lives in Firestore
 * under the character's document: each Mail entry holds the latest letter as a summary, and its
 * Messages/Data document maps time keys to every letter. inboxMode and recipientName decide which
 * view loadMailList or loadLetterThread draws into the shared llConversations container, and
 * finishScreen and onReady both branch on them. Sending goes from the dialog to an addressee
 * lookup and then to sendLetter, which checks the addressee's block list, writes the letter to
 * both sides and raises an Events/Mail entry that the addressee's own loadMailList deletes.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import galravel.com.craftingheroessaga.ResourceIds.Id
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as DB

@SuppressLint("SetTextI18n")
class MailScreen : BaseGameActivity() {

    /**
     * True while the conversation list is shown, false while a single thread is open; only
     * loadMailList and loadLetterThread change it.
     */
    private var inboxMode = true
    /**
     * Correspondent of the open thread; set from the tapped conversation's document id before
     * loadLetterThread runs, and prefilled, locked, into the letter dialog in thread mode.
     */
    private var recipientName = "AA"
    /**
     * Live listener on the open thread's summary document; the old one is removed before a new one
     * is attached and on returning to the list, so at most one is active.
     */
    private var letterListener: ListenerRegistration? = null

    // ── Write letter dialog ───────────────────────────────────────────────────
    private fun showLetterDialog() {
        val letterDialog = createDialog(R.layout.custom_dialog_letter)

        Glide.with(applicationContext)
            .load(R.drawable.background_letter)
            .into(letterDialog.findViewById<ImageView>(R.id.ivBackground))

        hideSoftInput()

        val tvName = letterDialog.findViewById<TextView>(R.id.tvName)
        val etAddressee = letterDialog.findViewById<EditText>(R.id.etAddressee)
        val etMessage = letterDialog.findViewById<EditText>(R.id.etMessage)
        val btSendLetter = letterDialog.findViewById<Button>(R.id.btSendLetter)

        tvName.text = getCharacterName()

        // In thread mode the addressee is fixed to the open correspondent; in list mode the field
        // stays free to type.
        if (!inboxMode) {
            etAddressee.setText(recipientName)
            etAddressee.isEnabled = false
        }

        // Send letter
        btSendLetter.setOnClickListener {
            if (isClickEnabled()) {
                showClickFeedback(it, false)

                // The work runs after longDelay so the click feedback shows first; the fields are
                // read and trimmed only then.
                Handler().postDelayed({
                    hideSoftInput()
                    val addresseeCharName = etAddressee.text.toString().trim()
                    val messageToSend = etMessage.text.toString().trim()

                    // A trimmed length below 4 is rejected: "Hi!" (3 characters) fails while
                    // "Hi!!" passes. Each rejection calls setClickEnabled(true) so the user can
                    // correct and retry.
                    if (messageToSend.length < 4) {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.message_too_short),
                            Toast.LENGTH_LONG
                        ).show()
                        setClickEnabled(true)
                    } else if (addresseeCharName == getCharacterName()) {
                        // Writing to your own character name is refused; the comparison is exact
                        // and case-sensitive after trimming.
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.you_cannot_write_a_letter_to_yourself),
                            Toast.LENGTH_LONG
                        ).show()
                        setClickEnabled(true)
                    } else {
                        showLoadingDialog(getString(R.string.looking_for_addressee))

                        // Check if character exists
                        DB.getDocument(addresseeCharName, "Character").get()
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful && task.result.exists())
                                    // The addressee must exist as a Character document; a failed
                                    // read and a missing document both end in the same not-found
                                    // message.
                                    sendLetter(addresseeCharName, messageToSend)
                                else
                                    Toast.makeText(
                                        applicationContext,
                                        getString(R.string.such_addressee_cannot_be_found),
                                        Toast.LENGTH_LONG
                                    ).show()

                                // Both dialogs close once the lookup completes, whatever its
                                // outcome, while sendLetter carries on asynchronously.
                                dismissDialog(letterDialog, true)
                                dismissDialog(getLoadingDialog(), true)
                            }
                    }
                }, longDelay)
            }
        }

        // Close dialog
        letterDialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
            if (isClickEnabled()) {
                showClickFeedback(it, false)
                Handler().postDelayed({
                    dismissDialog(letterDialog, true)
                }, getShortDelay())
            }
        }

        letterDialog.show()
    }

    // ── Load mail list ────────────────────────────────────────────────────────
    private fun loadMailList() {
        // The loading dialog is shown only if not already up, e.g. when onCreate has already
        // opened it.
        if (!getLoadingDialog()!!.isShowing)
            showLoadingDialog(getString(R.string.opening_mail))

        // Clear screen and set up header
        findViewById<LinearLayout>(Id.llConversations).removeAllViews()

        inboxMode = true
        // Dropping the thread listener keeps later snapshots of the previous correspondent from
        // appending letters into the conversation list.
        letterListener?.remove()

        updateHeader()

        // Update button text
        val btWriteLetter = findViewById<Button>(Id.btWriteLetter)
        btWriteLetter.text = getString(R.string.write_a_letter)

        // Load the conversations ordered by time
        DB.getDocument(getCharacterName(), "Character").collection("Mail")
            .orderBy("Time")
            .get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Keeps the newest 50 conversations: results are ordered by Time ascending, so
                    // with 53 documents the first 3 (oldest) are deleted and the remaining 50 are
                    // drawn.
                    var mailMarkedForDeletion =
                        if (task.result.size() > 50) task.result.size() - 50 else 0
                    // Display the most recent part of mail
                    for (friend in task.result) {
                        // Counts down through the oldest documents; once it reaches zero every
                        // later document is displayed.
                        if (mailMarkedForDeletion == 0) addConversationItem(friend)
                        // Remove old mail
                        else {
                            // Delete the conversation's letters
                            DB.getDocument(getCharacterName(), "Character").collection("Mail")
                                .document(friend.id).collection("Messages").document("Data")
                                .delete()

                            // The summary is deleted after its Messages/Data document; neither
                            // delete is awaited.
                            DB.getDocument(getCharacterName(), "Character").collection("Mail")
                                .document(friend.id).delete()

                            mailMarkedForDeletion--
                        }
                    }

                    // Deleting Events/Mail clears the notice sendLetter writes for new letters,
                    // each time the list loads successfully.
                    DB.getDocument(getCharacterName(), "Character").collection("Events").document("Mail")
                        .delete()

                    dismissDialog(getLoadingDialog(), true)
                } else {
                    showConnectionFailure(getLoadingDialog())
                }
            }
    }

    // ── Private letters ───────────────────────────────────────────────────────
    private fun loadLetterThread() {
        if (!getLoadingDialog()!!.isShowing)
            showLoadingDialog(getString(R.string.opening_letters))

        inboxMode = false

        // Clear screen and set up header
        findViewById<LinearLayout>(Id.llConversations).removeAllViews()

        updateHeader()

        // Update button text
        val btWriteLetter = findViewById<Button>(Id.btWriteLetter)
        btWriteLetter.text = "${getString(R.string.write_to)} $recipientName"

        // Lets the snapshot listener skip its first callback, which reports the document's current
        // state already covered by the one-off read below.
        var firstLoadDone = false

        DB.getDocument(getCharacterName(), "Character").collection("Mail")
            .document(recipientName).collection("Messages").document("Data")
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val letters = mutableMapOf<String, Any?>()
                    // A thread with no letters has no Data document; the map then stays empty and
                    // nothing is drawn.
                    if (task.result.exists()) letters.putAll(task.result.data!!)

                    // Keys are the string time keys sendLetter writes, so sorting is lexical; it
                    // follows time order while keys have the same number of digits.
                    val sortedTimes = letters.keys.sorted()

                    // Delete older letters from this conversation
                    if (sortedTimes.size > 100)
                        // Past 100 letters the ten lowest keys are deleted on the server, one
                        // update each, yet this load still draws them all: 105 are read and shown,
                        // 95 remain for the next load.
                        for (i in 0..9)
                            DB.getDocument(getCharacterName(), "Character").collection("Mail")
                                .document(recipientName).collection("Messages")
                                .document("Data")
                                .update(sortedTimes[i], FieldValue.delete())

                    for (key in sortedTimes) addMessageItem(letters.getValue(key))

                    dismissDialog(getLoadingDialog(), true)
                } else {
                    showConnectionFailure(getLoadingDialog())
                }
            }

        // Start message sync real-time listening (SnapshotListener)
        letterListener?.remove()
        // Listens to the conversation summary document, which sendLetter overwrites with each
        // newest letter; the activity-scoped registration is detached by Firestore when the
        // activity stops.
        letterListener = DB.getDocument(getCharacterName(), "Character").collection("Mail").document(recipientName)
            .addSnapshotListener(this) { snapshot, _ ->
                if (firstLoadDone) {
                    // Later snapshots append the summary's letter, skipping ones that carry
                    // unconfirmed local writes; a letter the correspondent writes to this document
                    // arrives from the server and is shown.
                    if (snapshot != null && snapshot.exists() &&
                        !snapshot.metadata.hasPendingWrites()
                    )
                        addMessageItem(snapshot.data!!)
                } else firstLoadDone = true
            }
    }

    // ── Update header ────────────────────────────────────────────────────────
    private fun updateHeader() {
        // Text depends on inboxMode and recipientName, so both must be set before this runs.
        findViewById<TextView>(Id.tvSubtitle).text =
            if (inboxMode) getString(R.string.this_is_your_private_correspondence)
            else recipientName

        findViewById<TextView>(Id.tvDescription).text =
            getString(if (inboxMode) R.string.pick_a_conversation_or_write_a_new_letter else R.string.private_conversation)
    }

    // ── Add chat item ────────────────────────────────────────────────────────
    private fun addConversationItem(friend: DocumentSnapshot) {
        val conversationItem =
            LinearLayout(applicationContext)
        View.inflate(
            applicationContext,
            R.layout.custom_screen_conversation_listed,
            conversationItem
        )

        // Get data from the message
        val message = friend.get("Message") as? String ?: ""
        val sender = friend.get("Sender") as? String ?: ""
        // A missing or not yet resolved Time falls back to the current moment, so the item reads
        // as just sent.
        val time =
            (friend.get("Time") as? Timestamp ?: Timestamp.now()).seconds

        // Display player's character name
        conversationItem.findViewById<TextView>(R.id.tvName).text = friend.id

        // Display message
        conversationItem.findViewById<TextView>(R.id.tvMessagePreview).text = message
        // The ellipsis marker is kept only for messages longer than 50 characters.
        if (message.length <= 50) conversationItem.findViewById<TextView>(R.id.tvEllipsis).visibility =
            View.GONE

        // Calculate and display time since message sent
        conversationItem.findViewById<TextView>(R.id.tvTime).text =
            if (time == -1L) "" else timeAgo(time)

        // Load sender icon
        Glide.with(applicationContext)
            .load(if (sender == getCharacterName()) R.drawable.misc_outgoing else R.drawable.misc_incoming)
            .into(conversationItem.findViewById<ImageView>(R.id.ivDirection))

        // Start conversation
        conversationItem.setOnClickListener {
            if (isActionsEnabled()) {
                showClickFeedback(it, false)
                Handler().postDelayed({
                    // The summary's document id is the correspondent's character name, which
                    // loadLetterThread reads through recipientName.
                    recipientName = friend.id
                    loadLetterThread()
                }, getShortDelay())
            }
        }

        // Display the conversation
        findViewById<LinearLayout>(Id.llConversations).addView(conversationItem)
        // The scroll is posted so it runs after the new view is added, keeping the newest
        // conversation, last in Time order, in view.
        findViewById<ScrollView>(Id.svConversations)
            .post { findViewById<ScrollView>(Id.svConversations).fullScroll(View.FOCUS_DOWN) }
    }

    // ── Add message item ─────────────────────────────────────────────────────
    private fun addMessageItem(letter: Any?) {
        val messageItem =
            LinearLayout(applicationContext)
        View.inflate(applicationContext, R.layout.custom_screen_message_listed, messageItem)

        // Get data from the message
        val sender = (letter as Map<*, *>).get("Sender") as? String ?: ""
        // letter must be a Map; both the thread's Data values and the summary snapshot's data
        // carry Sender, Message and Time.
        val message = letter.get("Message") as? String ?: ""
        val time =
            letter.get("Time") as? Timestamp ?: Timestamp.now()
        val timestamp = time.seconds

        messageItem.apply {
            findViewById<TextView>(Id.tvName).text = sender
            findViewById<TextView>(Id.tvMessage).text = message
            findViewById<TextView>(Id.tvTime).text = timeAgo(timestamp)

            // The name opens character info only on letters from the other party.
            if (getCharacterName() != sender) {
                // Open the user's character
                findViewById<TextView>(Id.tvName).setOnClickListener {
                    if (isActionsEnabled()) {
                        showClickFeedback(it, false)
                        showLoadingDialog(getString(R.string.retrieving_character_info))
                        dismissDialog(getLoadingDialog(), false)
                        openCharacterInfo(sender, 0L, 0L)
                    }
                }
            }

            // Copy the message to the clipboard
            findViewById<TextView>(Id.tvMessage).setOnClickListener {
                // Tapping a letter copies its text to the clipboard under the label Message.
                if (isActionsEnabled()) {
                    showClickFeedback(it, true)
                    Handler().postDelayed({
                        val clipboard =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(
                            ClipData.newPlainText(
                                "Message",
                                findViewById<TextView>(Id.tvMessage).text
                            )
                        )
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.text_copied),
                            Toast.LENGTH_SHORT
                        ).show()
                    }, getShortDelay())
                }
            }

            // Display the message
            this@MailScreen.findViewById<LinearLayout>(Id.llConversations).addView(this)

            // Scroll down if only the last message is hidden
            if (this@MailScreen.findViewById<LinearLayout>(Id.llConversations).height -
                this@MailScreen.findViewById<ScrollView>(Id.svConversations).scrollY <=
                this@MailScreen.findViewById<ScrollView>(Id.svConversations).height
            )
                // Scrolls only when the bottom is already in view: with content 1200 px high,
                // scrollY 500 and a viewport of 800, 700 ≤ 800 so it scrolls; at scrollY 100 the
                // difference is 1100 and it stays.
                this@MailScreen.findViewById<ScrollView>(Id.svConversations)
                    .post {
                        this@MailScreen.findViewById<ScrollView>(Id.svConversations).fullScroll(View.FOCUS_DOWN)
                    }
        }
    }

    /**
     * Opens PVPCharacterScreen for charName and names this screen as the origin; letters pass 0
     * for both point values.
     */
    private fun openCharacterInfo(charName: String, opponentPoints: Long, charPoints: Long) {
        startActivity(
            Intent(baseContext, PVPCharacterScreen::class.java)
                .putExtra("Screen", "MailScreen")
                .putExtra("Name", charName)
                .putExtra("Opponent Points", opponentPoints)
                .putExtra("Char Points", charPoints)
        )
    }

    // ── Send letter ──────────────────────────────────────────────────────────
    private fun sendLetter(addresseeCharName: String?, messageToSend: String?) {
        // Null arguments end the send with no message; the dialog always passes non-null strings.
        if (addresseeCharName == null || messageToSend == null) return

        // Check if blocked
        DB.getCollection(addresseeCharName, "Block list")
            .document(getCharacterName())
            .get().addOnCompleteListener { blockCheck ->
                if (!blockCheck.isSuccessful) {
                    // A failed block-list read stops the send with a not-connected message and
                    // writes nothing.
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.not_connected),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@addOnCompleteListener
                }

                // The sender is blocked when the addressee's Block list holds a document named
                // after the sender's character; without that document the letter goes out.
                if (blockCheck.result == null || !blockCheck.result.exists()) {
                    // Data to send
                    val messageData = hashMapOf(
                        "Sender" to getCharacterName(),
                        "Message" to messageToSend,
                        "Time" to FieldValue.serverTimestamp()
                    )

                    // Addressee's private letters with sender
                    DB.getDocument(addresseeCharName, "Character").collection("Mail")
                        .document(getCharacterName()).collection("Messages").document("Data")
                        .set(
                            mapOf(
                                (getServerTimeSeconds() * 1000 + System.currentTimeMillis() % 1000).toString() to messageData
                            ), SetOptions.merge()
                        )

                    // Sender's private letters with addressee
                    DB.getDocument(getCharacterName(), "Character").collection("Mail")
                        .document(addresseeCharName).collection("Messages").document("Data")
                        .set(
                            mapOf(
                                (getServerTimeSeconds() * 1000 + System.currentTimeMillis() % 1000).toString() to messageData
                            ), SetOptions.merge()
                        )
                        .addOnCompleteListener {
                            // Keys combine server seconds with the local millisecond remainder,
                            // e.g. 5000 s and 237 ms give "5000237"; each side computes its own
                            // key, so the two can differ. Only after the sender's copy is stored
                            // are the summaries and the notice written.
                            if (it.isSuccessful) {
                                // Update friend lists of both characters
                                DB.getDocument(getCharacterName(), "Character").collection("Mail")
                                    .document(addresseeCharName).set(messageData)
                                // Both summaries get the same letter data, which orders the list
                                // by Time and feeds the listener in loadLetterThread.
                                DB.getDocument(addresseeCharName, "Character").collection("Mail")
                                    .document(getCharacterName()).set(messageData)

                                // Get the addressee's attention
                                DB.getDocument(addresseeCharName, "Character").collection("Events")
                                    .document("Mail").set(messageData)

                                // Refresh list if it was shown
                                if (inboxMode) loadMailList()

                                // The toast comes without waiting for the summary and notice
                                // writes; in thread mode nothing is reloaded here.
                                Toast.makeText(
                                    applicationContext,
                                    getString(R.string.letter_sent),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                } else Toast.makeText(
                    applicationContext,
                    getString(R.string.this_player_has_blocked_you),
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    override fun finishScreen() {
        // Going back from a thread returns to the list; only from the list does it close the
        // screen.
        if (inboxMode) finish()
        else loadMailList()
    }

    override fun onReady() {
        // Draws whichever view the mode points to, so an open thread stays open when onReady runs
        // again.
        if (inboxMode) loadMailList()
        else loadLetterThread()
        setupWriteLetterButton()
    }

    // ── Write letter button ──────────────────────────────────────────────────
    private fun setupWriteLetterButton() {
        findViewById<Button>(Id.btWriteLetter).setOnClickListener {
            if (isActionsEnabled()) {
                showClickFeedback(it, false)
                Handler().postDelayed({
                    showLetterDialog()
                }, getShortDelay())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screen preparation
        setContentView(R.layout.screen_mail)
        setupHeader(localClassName)

        Glide.with(applicationContext).load(R.drawable.background_mail)
            .into(findViewById<ImageView>(R.id.ivScreenBackground))

        // inboxMode is still true here, so the opening-mail text shows and loadMailList later
        // finds the dialog already up.
        showLoadingDialog(if (inboxMode) getString(R.string.opening_mail) else getString(R.string.opening_letters))
    }

    override fun onStart() {
        super.onStart()
        checkSessionAndLoad(true)
    }
}
