package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import galravel.com.craftingheroessaga.ResourceIds.Id
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as DB
import galravel.com.craftingheroessaga.bestiary.ListScreen

class TavernScreen : BaseGameActivity() {
    private var listenerRegistration: ListenerRegistration? = null
    private var lastSender = " "
    private var language = " "
    private val timeViews = mutableMapOf<TextView, Any>()
    private val mutedNames = mutableListOf<String>()
    private var viewCache: HashMap<Int, View>? = null

    override fun findCachedView(id: Int): View = (viewCache ?: HashMap<Int, View>().also { viewCache = it }).getOrPut(id) { findViewById(id) }

    @SuppressLint("SetTextI18n")
    private fun setupRoomToggle() {
        // When the device language already resolves to "International" there is no second room to
        // switch to, so the toggle icon stays hidden.
        if (getString(R.string.get_local_language) != "International") {
            findCachedView(Id.head).findViewById<ImageView>(R.id.ivOptions).apply {
                // The icon shows the room the user would switch to, not the room currently shown.
                setLanguageIcon(if (language == "International") getString(R.string.get_local_language) else "International", false)
                if (language == "International") {
                    (findCachedView(Id.tvRoomTitle) as TextView).text = getString(R.string.international_room)
                    (findCachedView(Id.tvRoomDescription) as TextView).text = getString(R.string.all_languages_are_allowed)
                } else {
                    (findCachedView(Id.tvRoomTitle) as TextView).text = getString(R.string.tavern_title)
                    (findCachedView(Id.tvRoomDescription) as TextView).text = getString(R.string.tavern_subtitle)
                }
                visibility = View.VISIBLE
                setOnClickListener { clickedView ->
                    if (actionsEnabled) {
                        showClickFeedback(clickedView, true)
                        this@TavernScreen.handler.postDelayed({
                            // The language flips between the local room and the international
                            // room. The old listener must be removed before loadMessages attaches
                            // a new one, otherwise both rooms would keep feeding addMessage.
                            language = if (language == "International") getString(R.string.get_local_language) else "International"
                            listenerRegistration?.remove()
                            loadMessages()
                        }, shortDelay)
                    }
                }
            }
        }
    }

    private fun loadMessages() {
        (findCachedView(Id.llMessages) as LinearLayout).removeAllViews()
        lastSender = " "
        setLoading(true)
        setupRoomToggle()
        DB.getDocument(characterName, language).collection("Chats")
            .orderBy("Time", Query.Direction.DESCENDING).get().addOnCompleteListener { messagesTask ->
                if (messagesTask.isSuccessful) {
                    val allMessagesReversed = mutableMapOf<Timestamp, Map<String, Any>>()
                    val messagesToRemove = mutableListOf<String>()

                    // Everything past the newest 100 messages is deleted
                    messagesTask.result!!.forEach { doc ->
                        val timestamp = doc.getTimestamp("Time") ?: Timestamp.now()
                        val message = doc.data
                        allMessagesReversed[timestamp] = message
                        // Firestore returns newest first, so once the map holds more than 100
                        // entries every later document is older than the kept 100 and is queued
                        // for deletion. Two documents with the same timestamp share one key, so
                        // the later one overwrites the earlier and is not counted.
                        if (allMessagesReversed.size > 100) messagesToRemove.add(doc.id)
                    }
                    // Keys were inserted newest first, so reversing them adds messages oldest to
                    // newest and the newest ends up at the bottom of the list.
                    allMessagesReversed.keys.reversed().forEach { addMessage(allMessagesReversed[it]) }
                    // Clearing here means the relative times refreshed by the listener are only
                    // those of messages that arrive through the listener, not those of the history
                    // just loaded.
                    timeViews.clear()
                    var firstLoad = true
                    // The listener watches only the single newest message. Its first snapshot
                    // repeats the last message already shown by the history query, so firstLoad
                    // suppresses that duplicate.
                    listenerRegistration = DB.getDocument(characterName, language).collection("Chats")
                        .orderBy("Time", Query.Direction.DESCENDING).limit(1)
                        .addSnapshotListener { snapshot, error ->
                            if (error == null) {
                                snapshot!!.documents.forEach { change ->
                                    if (!firstLoad) addMessage(change.data)
                                    // Stores the id of the newest message seen in this room, keyed
                                    // by the room's language name. setLanguageIcon compares
                                    // against this value to decide whether the room has unread
                                    // messages.
                                    DB.getDocument(characterName, "Character").collection("Events").document("Tavern")
                                        .set(mapOf(language to change.id), SetOptions.merge())
                                }
                                // On the first snapshot no new view has been added, so the "time
                                // ago" labels are only refreshed when a real new message arrives.
                                if (!firstLoad) {
                                    timeViews.keys.forEach { textViewTime ->
                                        val seconds = timeViews[textViewTime] as Long
                                        textViewTime.text = timeAgo(seconds)
                                    }
                                }
                                firstLoad = false
                            }
                        }
                    // Deletion runs after the listener is attached and only for documents beyond
                    // the newest 100, so it never removes the message the listener is watching.
                    messagesToRemove.forEach { messageID ->
                        DB.getDocument(characterName, language).collection("Chats").document(messageID).delete()
                    }
                    setLoading(false)
                } else {
                    setLoading(false)
                    Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun setupSendButton() {
        (findCachedView(Id.ivSend) as ImageButton).setOnClickListener { clickedView ->
            if (actionsEnabled) {
                showClickFeedback(clickedView, true)
                handler.postDelayed({
                    val message = (findCachedView(Id.etWrite) as EditText).text.toString().trim()
                    if (message.isNotEmpty()) {
                        (findCachedView(Id.etWrite) as EditText).text.clear()
                        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow((findCachedView(Id.etWrite) as EditText).windowToken, 0)
                        // A user cannot post twice in a row. lastSender is the author of the
                        // newest message added, so the user must wait until someone else speaks.
                        if (lastSender != characterName) sendMessage(message)
                        else Toast.makeText(applicationContext, getString(R.string.wait_for_others_to_speak), Toast.LENGTH_LONG).show()
                    } else Toast.makeText(applicationContext, getString(R.string.empty_message), Toast.LENGTH_SHORT).show()
                }, shortDelay)
            }
        }
    }

    private fun addMessage(message: Any?) {
        if (message is Map<*, *>) {
            val messageName = message["Name"] as? String ?: return
            val messageText = message["Message"] as? String ?: return
            val messageTime = message["Time"] as? Timestamp ?: Timestamp.now()
            val view = LinearLayout(applicationContext).apply {
                View.inflate(applicationContext, R.layout.custom_screen_tavern_message_listed, this)
            }

            view.findViewById<TextView>(Id.tvName).text = messageName
            view.findViewById<TextView>(Id.tvMessage).text = messageText
            view.findViewById<TextView>(Id.tvTime).text = timeAgo(messageTime.seconds)
            enableCopyOnClick(view.findViewById<TextView>(Id.tvMessage))
            val isYourMessage = characterName == messageName
            if (!isYourMessage) view.findViewById<TextView>(Id.tvName).setOnClickListener { v ->
                if (actionsEnabled) {
                    showClickFeedback(v, false)
                    handler.postDelayed({ openPvpScreen(messageName) }, shortDelay)
                }
            }
            if (characterName != messageName) {
                Glide.with(applicationContext).load(R.drawable.misc_incoming).into(view.findViewById<ImageView>(Id.ivFrame))
                view.findViewById<ImageView>(Id.ivFrame).setOnClickListener { v ->
                    if (actionsEnabled) {
                        showClickFeedback(v, true)
                        handler.postDelayed({
                            (findCachedView(Id.etWrite) as EditText).text.insert((findCachedView(Id.etWrite) as EditText).selectionStart, "@$messageName ")
                            (findCachedView(Id.etWrite) as EditText).requestFocus()
                            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput((findCachedView(Id.etWrite) as EditText), InputMethodManager.SHOW_IMPLICIT)
                        }, shortDelay)
                    }
                }
            } else Glide.with(applicationContext).load(R.drawable.misc_outgoing).into(view.findViewById<ImageView>(Id.ivFrame))
            if (characterName != messageName) view.findViewById<ImageView>(Id.ivMore).apply {
                visibility = View.VISIBLE
                setOnClickListener { v ->
                    if (actionsEnabled) {
                        showClickFeedback(v, false)
                        this@TavernScreen.handler.postDelayed({ showMessageOptions(message) }, shortDelay)
                    }
                }
            }
            // Consecutive messages from the same sender are not shown; only the first of a run is
            // added. Muted names are never shown. lastSender is updated either way, so a muted
            // message still ends a run.
            if (lastSender != messageName && !mutedNames.contains(messageName)) {
                (findCachedView(Id.llMessages) as LinearLayout).addView(view)
                // Auto-scrolls only when the view was already at or near the bottom, so reading
                // older messages is not interrupted. The scroll is posted so it runs after the new
                // view is laid out.
                if (((findCachedView(Id.llMessages) as LinearLayout).height - (findCachedView(Id.svMessages) as ScrollView).scrollY) <=
                    (findCachedView(Id.svMessages) as ScrollView).height) {
                    (findCachedView(Id.svMessages) as ScrollView).post {
                        (findCachedView(Id.svMessages) as ScrollView).fullScroll(ScrollView.FOCUS_DOWN)
                    }
                }
            }
            lastSender = messageName
            // Every message's time view is recorded, including hidden ones, and each value is the
            // timestamp in seconds.
            timeViews[view.findViewById<TextView>(Id.tvTime)] = messageTime.seconds
        }
    }

    private fun setLanguageIcon(room: String, newMessages: Boolean) {
        findCachedView(Id.head).findViewById<ImageView>(R.id.ivOptions).apply {
            if (newMessages) {
                // In the unread state an unknown language shows no icon. The null from the else
                // branch skips the into call.
                when (room) {
                    "International" -> Glide.with(applicationContext).load(R.drawable.lang_international_new_messages)
                    "English" -> Glide.with(applicationContext).load(R.drawable.lang_unitedstates_new_messages)
                    "Spanish" -> Glide.with(applicationContext).load(R.drawable.lang_spain_new_messages)
                    "Russian" -> Glide.with(applicationContext).load(R.drawable.lang_russia_new_messages)
                    else -> null
                }?.into(this)
            } else {
                when (room) {
                    "International" -> Glide.with(applicationContext).load(R.drawable.lang_international).into(this)
                    "English" -> Glide.with(applicationContext).load(R.drawable.lang_unitedstates).into(this)
                    "Spanish" -> Glide.with(applicationContext).load(R.drawable.lang_spain).into(this)
                    "Russian" -> Glide.with(applicationContext).load(R.drawable.lang_russia).into(this)
                }
                // Flags the room as unread when its newest message differs from the last one seen
                DB.getDocument(characterName, "Character").collection("Events").document("Tavern").get().addOnCompleteListener { lastMessageTask ->
                    if (lastMessageTask.isSuccessful) {
                        val result = lastMessageTask.result!!
                        // A missing Events document or a missing entry for this room counts as
                        // unread.
                        if (!result.exists() || !result.contains(room)) setLanguageIcon(room, true)
                        else DB.getDocument(characterName, room).collection("Chats")
                            .orderBy("Time", Query.Direction.DESCENDING).limit(1).get().addOnCompleteListener { messagesTask ->
                                if (messagesTask.isSuccessful) {
                                    messagesTask.result!!.forEach { messageDoc ->
                                        if (messageDoc.id != (result[room] as? String ?: "")) setLanguageIcon(room, true)
                                        else {
                                            // This replaces only this room's pending check (the
                                            // room name is its token), leaving delayed clicks be,
                                            // with the next one in 8 seconds. The non-unread branch
                                            // rechecks itself, so it keeps polling while the room
                                            // stays read.
                                            this@TavernScreen.handler.removeCallbacksAndMessages(room)
                                            this@TavernScreen.handler.postAtTime({ setLanguageIcon(room, false) }, room, SystemClock.uptimeMillis() + 8000)
                                        }
                                    }
                                }
                            }
                    } else setLanguageIcon(room, true)
                }
            }
        }
    }

    private fun showMessageOptions(arg: Any?) {
        createDialog(R.layout.custom_dialog_tavern_message_options).run {
            Glide.with(applicationContext).load(R.drawable.background_options).into(findViewById<ImageView>(R.id.ivBackground))
            // A non-map argument falls back to an empty map, so the name and text become a single
            // space.
            val data = arg as? Map<*, *> ?: mapOf<Any, Any>()
            val messageName = data["Name"] as? String ?: " "
            val messageText = data["Message"] as? String ?: " "
            findViewById<TextView>(R.id.tvTitle).text = messageName
            findViewById<LinearLayout>(R.id.llViewCharacter).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    handler.postDelayed({
                        (findCachedView(Id.etWrite) as EditText).text.insert((findCachedView(Id.etWrite) as EditText).selectionStart, "@$messageName ")
                        (findCachedView(Id.etWrite) as EditText).requestFocus()
                        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput((findCachedView(Id.etWrite) as EditText), InputMethodManager.SHOW_IMPLICIT)
                        dismissDialog(this, true)
                    }, shortDelay)
                }
            }
            findViewById<LinearLayout>(R.id.llEditRemark).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    handler.postDelayed({
                        dismissDialog(this, false)
                        openPvpScreen(messageName)
                    }, shortDelay)
                }
            }
            findViewById<LinearLayout>(R.id.llRemoveFromList).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, true)
                    handler.postDelayed({
                        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("Message", messageText))
                        Toast.makeText(applicationContext, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                    }, shortDelay)
                }
            }
            findViewById<LinearLayout>(R.id.llMute).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    handler.postDelayed({
                        // The list holds at most 100 names. The same name can also be added more
                        // than once.
                        if (mutedNames.size < 100) {
                            mutedNames.add(messageName)
                            Toast.makeText(applicationContext, "$messageName ${getString(R.string.added_to_mute_list)}", Toast.LENGTH_SHORT).show()
                            ListScreen.helper.addOpponentCharacter(characterName, messageName, "Mute list")
                        } else Toast.makeText(applicationContext, getString(R.string.mute_list_is_full), Toast.LENGTH_SHORT).show()
                        dismissDialog(this, true)
                        // Reloading rebuilds the list so the newly muted sender's messages
                        // disappear. As on a room switch, the old listener is removed before
                        // loadMessages attaches a new one.
                        listenerRegistration?.remove()
                        loadMessages()
                    }, shortDelay)
                }
            }
            findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    handler.postDelayed({ dismissDialog(this, true) }, shortDelay)
                }
            }
            show()
        }
    }

    /**
     * While loading, the room toggle and the send button are disabled so a second load or a send
     * cannot start mid-reload. Actions are only re-enabled when loading finishes.
     */
    private fun setLoading(loading: Boolean) {
        (findCachedView(Id.tvMessage) as TextView).visibility = if (loading) View.VISIBLE else View.GONE
        findCachedView(Id.head).findViewById<ImageView>(R.id.ivOptions).isEnabled = !loading
        (findCachedView(Id.ivSend) as ImageButton).isEnabled = !loading
        if (!loading) setButtonsEnabled(true)
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
        clickEnabled = enabled
    }

    private fun sendMessage(message: String) {
        // The server timestamp gives every client the same ordering key for the Time queries,
        // independent of device clocks.
        hashMapOf("Name" to characterName, "Message" to message, "Time" to FieldValue.serverTimestamp()).run {
            DB.getDocument(characterName, language).collection("Chats").add(this)
        }
    }

    private fun openPvpScreen(opponentName: String) {
        Intent(baseContext, PVPCharacterScreen::class.java).apply {
            putExtra("Screen", "TavernScreen")
            putExtra("Name", opponentName)
            startActivity(this)
        }
    }

    /**
     * The mute list is loaded before any messages, so muted senders are filtered from the first
     * render. A failed fetch loads nothing and only ends the loading state.
     */
    private fun loadMuteList() {
        DB.getCollection(characterName, "Mute list").get().addOnCompleteListener { muteListTask ->
            if (muteListTask.isSuccessful) {
                mutedNames.clear()
                muteListTask.result!!.forEach { mutedNames.add(it.id) }
                loadMessages()
            } else {
                setLoading(false)
                Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_tavern)
        setupHeader(localClassName)
        Glide.with(applicationContext).load(R.drawable.background_tavern).into(findViewById<ImageView>(R.id.ivScreenBackground))
        Glide.with(applicationContext).load(R.drawable.misc_arrow_simple).into(findViewById<ImageView>(R.id.ivSend))
        loadBannerAd(findCachedView(Id.adView) as AdView)
    }

    override fun onReady() {
        // Each time the screen becomes ready it resets to the local-language room.
        language = getString(R.string.get_local_language)
        loadMuteList()
    }

    // The session check loads the character, then onReady opens the room.
    private fun loadScreenData() {
        checkSessionAndLoad(true)
    }

    override fun onStart() {
        super.onStart()
        setLoading(true)
        loadScreenData()
        setupSendButton()
        setActionsEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        // Pending delayed actions and the live listener are dropped so that nothing updates the
        // views or writes read markers while the screen is stopped.
        handler.removeCallbacksAndMessages(null)
        listenerRegistration?.remove()
    }
}
