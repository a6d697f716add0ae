/*
 * Drives the tavern, mail and social-list screens under Robolectric against the test database,
 * seeding Firestore documents, tapping views and then checking both what the screen shows and what
 * it wrote back. Small helpers shared by every test pick rows out of a LinearLayout, tap a view
 * and let queued work run, read the clipboard, and build timestamps a given number of seconds in
 * the past. Each test signs in as Hero first and seeds most of its data before starting the
 * screen, so the screen's first load sees those documents. Some tests switch the database offline
 * partway through to reach the failure paths: a not_connected toast with the controls left
 * enabled.
 */
package galravel.com.craftingheroessaga

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 13-15: the tavern, the mail and the social lists, with the list helper's counters. */
class SocialTest : GameTest() {
    private fun text(v: Activity, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Each tap is followed by advance(500), so work the screen queues after the tap can run before
     * the next assertion reads the views or the database.
     */
    private fun click(v: View) { v.performClick(); advance(500) }
    /**
     * Returns the direct children in layout order, which is the order the screens show their
     * messages, letters and entries.
     */
    private fun rows(list: LinearLayout) = (0 until list.childCount).map { list.getChildAt(it) }
    /**
     * The !! makes the test fail at once if nothing was copied, instead of comparing against a
     * stale clip.
     */
    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()
    /**
     * Nanoseconds are dropped, so ago(60) is the whole second one minute before now; tests rely on
     * these offsets only to order messages and letters.
     */
    private fun ago(seconds: Long) = Timestamp(Timestamp.now().seconds - seconds, 0)
    private fun social(name: String) = db.collection("Characters").document(name).collection("Social").document("Content")
    /**
     * Starts at -1 so that a query whose listener never fires during advance() shows up as a count
     * mismatch rather than as zero.
     */
    private fun count(path: String): Int {
        var n = -1
        db.collection(path).get().addOnCompleteListener { n = it.result.size() }
        advance()
        return n
    }
    private fun assertOpened(from: Activity, screen: String, name: String) {
        // Takes the next activity started from the screen, so each call consumes one start; both
        // the target class and the two extras must match.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PVPCharacterScreen::class.java.name, intent.component!!.className)
        assertEquals(listOf(screen, name), listOf(intent.getStringExtra("Screen"), intent.getStringExtra("Name")))
    }

    // ---- Tavern ----

    private fun say(room: String, name: String, message: String, secondsAgo: Long): String {
        // The id encodes age and speaker, so say("English", "Other", "hi", 60) stores document
        // "m60Other", and tests can later look up or expect the absence of a specific message by
        // that id.
        val id = "m$secondsAgo$name"
        db.collection("Tavern").document(room).collection("Chats").document(id)
            .set(mapOf("Name" to name, "Message" to message, "Time" to ago(secondsAgo)))
        return id
    }
    private fun messages(t: TavernScreen) = rows(t.findViewById(R.id.llMessages)).map { text(it, R.id.tvMessage) }
    private fun send(t: TavernScreen, message: String) {
        t.findViewById<EditText>(R.id.etWrite).setText(message)
        click(t.findViewById(R.id.ivSend))
    }
    private fun option(t: TavernScreen, name: String, id: Int) {
        // Picks the first row whose name matches, opens its ivMore options dialog, and then taps
        // the option with the given id in the dialog that appeared last.
        click(rows(t.findViewById(R.id.llMessages)).first { text(it, R.id.tvName) == name }.findViewById(R.id.ivMore))
        click(ShadowDialog.getLatestDialog().findViewById(id))
    }

    @Test
    fun tavernShowsTheRoomMarksItReadSendsOnceInARowAndSwitchesRooms() {
        signInAs("Hero")
        // Returned id "m60Other" is the newest message in the room, which the screen should record
        // as read.
        val newest = say("English", "Other", "hello all", 60)
        val tavern = start(TavernScreen::class.java)
        assertEquals(listOf("hello all"), messages(tavern))
        // Opening the room stores the newest message id under the room's name in Hero's Tavern
        // event document.
        assertEquals(newest, read("Characters/Hero/Events/Tavern")!!["English"])

        send(tavern, "hi Other")
        // A second message with no one speaking in between is refused with a toast; the count
        // below proves it never reached the database.
        send(tavern, "me again")
        assertEquals(str(R.string.wait_for_others_to_speak), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("hello all", "hi Other"), messages(tavern))
        assertEquals(2, count("Tavern/English/Chats"))

        // The other room is empty: the last speaker of the first room may speak there.
        click(tavern.findViewById<View>(R.id.head).findViewById(R.id.ivOptions))
        // The options icon inside the head layout switches from the English room to the
        // International one.
        assertEquals(str(R.string.international_room), text(tavern, R.id.tvRoomTitle))
        assertEquals(listOf<String>(), messages(tavern))
        // The refusal to speak twice is per room: the empty International room accepts Hero even
        // though Hero spoke last in English.
        send(tavern, "hello room")
        assertEquals(listOf("hello room"), messages(tavern))
        assertEquals(1, count("Tavern/International/Chats"))

        // With the network down the room cannot load: the screen says so and stays usable.
        FirebaseFirestore.setOffline(true)
        // With the database offline the room switch fails, yet the send button stays enabled so
        // the screen remains usable.
        click(tavern.findViewById<View>(R.id.head).findViewById(R.id.ivOptions))
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        assertTrue(tavern.findViewById<View>(R.id.ivSend).isEnabled)
    }

    @Test
    fun aTavernWhoseMuteListCannotBeReadSaysSoAndEndsItsLoading() {
        signInAs("Hero")
        // The network goes away right after sign-in, so the screen's first read, described by the
        // test name as the mute list, fails.
        dropNetworkAfterSession()
        val tavern = start(TavernScreen::class.java)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        // The loading text is hidden after the failure, meaning the screen does not stay in its
        // loading state.
        assertEquals(View.GONE, tavern.findViewById<View>(R.id.tvMessage).visibility)
        assertTrue(tavern.findViewById<View>(R.id.ivSend).isEnabled)
    }

    @Test
    fun aTapJustBeforeTheOtherRoomsCheckStillSendsAndTheScreenAnswersAfterwards() {
        signInAs("Hero")
        // Marks message "m30Other" as the last one read in the International room, so that room is
        // the one rechecked on the timer described below.
        db.collection("Characters/Hero/Events").document("Tavern").set(mapOf("International" to say("International", "Other", "hola", 30)))
        val tavern = start(TavernScreen::class.java)
        // The read room is checked again 8 seconds after opening: the send's delayed tap lands just after.
        advance(7400)
        // Sent at 7.4 seconds, the message must still appear, and the room switch afterwards must
        // still reach the International title.
        send(tavern, "just in time")
        assertEquals(listOf("just in time"), messages(tavern))
        click(tavern.findViewById<View>(R.id.head).findViewById(R.id.ivOptions))
        assertEquals(str(R.string.international_room), text(tavern, R.id.tvRoomTitle))
    }

    @Test
    fun tavernOptionsMentionCopyMuteThroughTheListHelperAndViewTheCharacter() {
        signInAs("Hero")
        createCharacter("Other", level = 4)
        say("English", "Third", "who is there", 90)
        say("English", "Other", "secret words", 60)
        val tavern = start(TavernScreen::class.java)

        option(tavern, "Other", R.id.llViewCharacter)
        // The option with id llViewCharacter puts a mention of the speaker, "@" plus the name and
        // a space, into the write box.
        assertEquals("@Other ", text(tavern, R.id.etWrite))
        option(tavern, "Other", R.id.llRemoveFromList)
        // The option with id llRemoveFromList copies the chosen message's text rather than
        // removing anything.
        assertEquals("secret words", clipboard())
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ivCLoseDialog))
        // The close icon dismisses the options dialog, so the next option() call opens a fresh
        // one.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)

        option(tavern, "Other", R.id.llMute)
        assertEquals("Other ${str(R.string.added_to_mute_list)}", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("who is there"), messages(tavern))
        // Muting stores the muted character's current level, here 4 from createCharacter, in
        // Hero's mute list document.
        assertEquals(4L, read("Characters/Hero/Social/Content/Mute list/Other")!!["Level"])
        // Two counters move together: Hero's own Mute list count and, on Other's side, how many
        // players have muted Other.
        assertEquals(1L, read("Characters/Hero/Social/Content")!!["Mute list"])
        assertEquals(1L, read("Characters/Other/Social/Content")!!["Players that added you to Mute list"])
        // Only the reloaded room's listener is left: a later line here stays out of the other room.
        val switchRoom = tavern.findViewById<View>(R.id.head).findViewById<View>(R.id.ivOptions)
        click(switchRoom)
        // A message written while the International room is shown must not appear; with a listener
        // left on English it would show here.
        say("English", "Third", "still here", 0); advance(500)
        assertEquals(listOf<String>(), messages(tavern))
        click(switchRoom)

        option(tavern, "Third", R.id.llEditRemark)
        // The option with id llEditRemark opens the character screen, passing the tavern as the
        // source screen.
        assertOpened(tavern, "TavernScreen", "Third")
    }

    @Test
    fun tavernKeepsTheNewest100MessagesAndMutesAtMost100Names() {
        signInAs("Hero")
        createCharacter("Other")
        // Fills Hero's mute list to 100 names, so the mute attempt below has no room left.
        repeat(100) { social("Hero").collection("Mute list").document("Muted$it").set(mapOf("Level" to 1L)) }
        // Even indexes speak as Other and odd ones as Third, aged 200 down to 99 seconds, so index
        // 0, "m200Other", is the oldest.
        repeat(102) { say("English", if (it % 2 == 0) "Other" else "Third", "message $it", 200L - it) }
        val tavern = start(TavernScreen::class.java)
        // Of the 102 seeded messages, the two oldest ("m200Other" and "m199Third") are deleted and
        // 100 remain.
        assertEquals(100, count("Tavern/English/Chats"))
        assertNull(read("Tavern/English/Chats/m200Other"))

        option(tavern, "Other", R.id.llMute)
        // A full list rejects the mute with a toast and writes nothing for Other.
        assertEquals(str(R.string.mute_list_is_full), ShadowToast.getTextOfLatestToast())
        assertNull(read("Characters/Hero/Social/Content/Mute list/Other"))
    }

    // ---- Mail ----

    private fun letter(sender: String, message: String, secondsAgo: Long) =
        mapOf("Sender" to sender, "Message" to message, "Time" to ago(secondsAgo))
    /**
     * Keeps the conversation in two places: the Mail/Friend summary holding the latest letter, and
     * a Data document mapping keys to each letter.
     */
    private fun seedConversation() {
        val mail = db.collection("Characters").document("Hero").collection("Mail")
        mail.document("Friend").set(letter("Friend", "see you", 50))
        mail.document("Friend").collection("Messages").document("Data")
            .set(mapOf("1000" to letter("Hero", "hi friend", 100), "2000" to letter("Friend", "see you", 50)))
    }
    private fun letters(m: MailScreen) = rows(m.findViewById(R.id.llConversations)).map { text(it, R.id.tvMessage) }

    @Test
    fun mailListsTheInboxOpensAConversationCopiesAndOpensTheSender() {
        signInAs("Hero")
        seedConversation()
        db.collection("Characters").document("Hero").collection("Events").document("Mail").set(letter("Friend", "see you", 50))
        val mail = start(MailScreen::class.java)
        val inbox = rows(mail.findViewById(R.id.llConversations))
        // The inbox shows one row per summary document, with the latest letter as its preview.
        assertEquals(listOf("Friend"), inbox.map { text(it, R.id.tvName) })
        assertEquals("see you", text(inbox[0], R.id.tvMessagePreview))
        // Opening the mail screen deletes Hero's Mail event document.
        assertNull(read("Characters/Hero/Events/Mail"))

        click(inbox[0])
        assertEquals("Friend", text(mail, R.id.tvSubtitle))
        assertEquals(listOf("hi friend", "see you"), letters(mail))
        val fromFriend = rows(mail.findViewById(R.id.llConversations))[1]
        // Tapping a letter's text copies it; tapping the sender's name opens that character from
        // the mail screen.
        click(fromFriend.findViewById(R.id.tvMessage))
        assertEquals("see you", clipboard())
        click(fromFriend.findViewById(R.id.tvName))
        assertOpened(mail, "MailScreen", "Friend")
    }

    @Test
    fun mailConversationListensOnceAfterBeingReopened() {
        signInAs("Hero")
        seedConversation()
        val mail = start(MailScreen::class.java)
        click(rows(mail.findViewById(R.id.llConversations))[0])
        click(mail.findViewById(R.id.ivBack))
        // The same conversation is opened twice, with a return to the inbox in between.
        click(rows(mail.findViewById(R.id.llConversations))[0])

        // The new letter goes only to the summary document, yet must appear exactly once in the
        // open conversation; a listener left from the first opening would add it a second time.
        db.collection("Characters").document("Hero").collection("Mail").document("Friend").set(letter("Friend", "are you there", 0))
        advance(500)
        assertEquals(listOf("hi friend", "see you", "are you there"), letters(mail))
    }

    @Test
    fun mailThatCannotBeReadClosesTheLoadingDialogAndSaysSo() {
        signInAs("Hero")
        seedConversation()
        val mail = start(MailScreen::class.java)
        FirebaseFirestore.setOffline(true)
        click(rows(mail.findViewById(R.id.llConversations))[0])
        // After the failed read the loading dialog is closed and a not_connected toast is shown.
        assertFalse(mail.loadingDialog!!.isShowing)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        click(mail.findViewById(R.id.ivBack))
        assertFalse(mail.loadingDialog!!.isShowing)
        // Going back while offline also reports the failure, which gives exactly two toasts with
        // the dialog still closed.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun mailLetterChecksItsTextAndAddresseeThenWritesBothSidesAndTheEvent() {
        signInAs("Hero")
        createCharacter("Friend")
        createCharacter("Foe")
        social("Foe").collection("Block list").document("Hero").set(mapOf("Level" to 1L))
        val mail = start(MailScreen::class.java)
        fun write(to: String, message: String) {
            // Reuses the letter dialog while it is still open with its message field; otherwise
            // taps the write button and takes the new dialog.
            val dialog = ShadowDialog.getLatestDialog().takeIf { it.isShowing && it.findViewById<View>(R.id.etMessage) != null }
                ?: click(mail.findViewById(R.id.btWriteLetter)).let { ShadowDialog.getLatestDialog() }
            dialog.findViewById<EditText>(R.id.etAddressee).setText(to)
            dialog.findViewById<EditText>(R.id.etMessage).setText(message)
            click(dialog.findViewById(R.id.btSendLetter))
        }

        write("Friend", "hey")
        // "hey" is refused as too short, while "hello me" gets past the length check and is
        // refused only for being addressed to oneself.
        assertEquals(str(R.string.message_too_short), ShadowToast.getTextOfLatestToast())
        write("Hero", "hello me")
        assertEquals(str(R.string.you_cannot_write_a_letter_to_yourself), ShadowToast.getTextOfLatestToast())
        write("Nobody", "hello there")
        assertEquals(str(R.string.such_addressee_cannot_be_found), ShadowToast.getTextOfLatestToast())
        write("Foe", "hello foe")
        assertEquals(str(R.string.this_player_has_blocked_you), ShadowToast.getTextOfLatestToast())
        // Foe's block list holds Hero, so nothing is written into Foe's mail.
        assertNull(read("Characters/Foe/Mail/Hero"))

        // Letters already keyed within this second stay beside the new ones.
        val now = Timestamp.now().seconds
        db.collection("Characters").document("Friend").collection("Mail").document("Hero").collection("Messages").document("Data")
            .set((now - 1..now + 10).associate { "$it" to letter("Hero", "earlier", 0) })
        write("Friend", "first letter")
        assertEquals(str(R.string.letter_sent), ShadowToast.getTextOfLatestToast())
        write("Friend", "second letter")
        // Twelve earlier letters plus the two new ones make 14, proving neither new letter
        // replaced an existing key, while Hero's own copy holds only the two.
        assertEquals(14, read("Characters/Friend/Mail/Hero/Messages/Data")!!.size)
        assertEquals(2, read("Characters/Hero/Mail/Friend/Messages/Data")!!.size)
        // The sender's summary keeps the latest letter, and the addressee gets a Mail event naming
        // the sender.
        assertEquals("second letter", read("Characters/Hero/Mail/Friend")!!["Message"])
        assertEquals("Hero", read("Characters/Friend/Events/Mail")!!["Sender"])
        assertEquals(listOf("Friend"), rows(mail.findViewById(R.id.llConversations)).map { text(it, R.id.tvName) })
    }

    // ---- Social lists ----

    private fun entry(list: String, name: String, level: Long, remark: String = "") = social("Hero").collection(list).document(name)
        .set(mapOf("Race" to CharacterStats.instance.getRaceForClass("Knight"), "Class" to "Knight", "Level" to level,
            "Gender" to "Male", "Remark" to remark, "Date" to ago(3600)))
    private fun slot(s: SocialScreen, name: String) = rows(s.findViewById(R.id.llList)).first { text(it, R.id.tvCharName) == name }

    @Test
    fun socialShowsTheCountsAndEntriesWithTheirRefreshedLevel() {
        signInAs("Hero")
        createCharacter("Friend", level = 3)
        social("Hero").set(mapOf("Following up list" to 1L, "Players that added you to Following up list" to 2L))
        entry("Following up list", "Friend", 1, "ally")
        val screen = start(SocialScreen::class.java)
        // "1/100" shows the list's count against its limit; the followers count comes from the
        // counter field, not from the entries.
        assertEquals("1/100", text(screen, R.id.tvQtyPlayers))
        assertEquals("2 ${str(R.string.players_are_following_you)}", text(screen, R.id.tvQtyPlayersAddedYou))
        assertEquals("1/100", text(screen, R.id.tvQtyList))
        // The entry was stored at level 1 while Friend is level 3, so the row shows "(+2)" and the
        // stored level is refreshed to 3.
        assertEquals(listOf("ally", "(+2)"), listOf(R.id.tvRemark, R.id.tvAdditionalInfo).map { text(slot(screen, "Friend"), it) })
        assertEquals(3L, read("Characters/Hero/Social/Content/Following up list/Friend")!!["Level"])
        assertNull(read("Characters/Hero/Social/Content/Mute list/Friend"))

        // Closing an entry's options switches the list buttons back on.
        click(slot(screen, "Friend"))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ivCLoseDialog))
        // The list buttons are off while an entry's options are open and come back on when the
        // dialog closes.
        assertTrue(screen.findViewById<View>(R.id.ibEnemyList).isEnabled)
        click(screen.findViewById(R.id.ibEnemyList))
        assertEquals(str(R.string.enemy_list), text(screen, R.id.tvSectionSelected))
        // An empty list shows no rows and the empty message.
        assertEquals(0, screen.findViewById<LinearLayout>(R.id.llList).childCount)
        assertEquals(str(R.string.empty), text(screen, R.id.tvMessage))

        // A list that cannot be read says so and leaves the list buttons on.
        FirebaseFirestore.setOffline(true)
        click(screen.findViewById(R.id.ibBlockList))
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.findViewById<View>(R.id.ibEnemyList).isEnabled)
    }

    @Test
    fun socialOptionsEditTheRemarkRemoveWithBothCountersAndViewTheCharacter() {
        signInAs("Hero")
        createCharacter("Friend")
        createCharacter("Pal")
        social("Hero").set(mapOf("Following up list" to 2L))
        social("Friend").set(mapOf("Players that added you to Following up list" to 1L))
        entry("Following up list", "Friend", 1)
        entry("Following up list", "Pal", 1)
        val screen = start(SocialScreen::class.java)
        fun option(name: String, id: Int) {
            click(slot(screen, name))
            click(ShadowDialog.getLatestDialog().findViewById(id))
        }

        option("Friend", R.id.llEditRemark)
        val edit = ShadowDialog.getLatestDialog()
        // A 201-character remark is cut to 200 both in the database and on the row.
        edit.findViewById<EditText>(R.id.etText).setText("x".repeat(201))
        click(edit.findViewById(R.id.btContinue))
        assertEquals("x".repeat(200), read("Characters/Hero/Social/Content/Following up list/Friend")!!["Remark"])
        assertEquals("x".repeat(200), text(slot(screen, "Friend"), R.id.tvRemark))
        assertTrue(screen.findViewById<View>(R.id.ibEnemyList).isEnabled)

        option("Friend", R.id.llRemoveFromList)
        assertEquals(str(R.string.character_removed_from_list), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Pal"), rows(screen.findViewById(R.id.llList)).map { text(it, R.id.tvCharName) })
        assertNull(read("Characters/Hero/Social/Content/Following up list/Friend"))
        // Removal lowers Hero's count from 2 to 1 and Friend's follower count from 1 to 0, and the
        // header follows.
        assertEquals(1L, read("Characters/Hero/Social/Content")!!["Following up list"])
        assertEquals(0L, read("Characters/Friend/Social/Content")!!["Players that added you to Following up list"])
        assertEquals("1/100", text(screen, R.id.tvQtyPlayers))

        option("Pal", R.id.llViewCharacter)
        // Viewing a character passes SocialScreen as the screen it was opened from.
        assertOpened(screen, "SocialScreen", "Pal")
    }
}
