package galravel.com.craftingheroessaga

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Each test starts with an empty in-memory server, no signed-in user and a device id. The data a
 * test seeds is what the real server would hold; every check of the code still runs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {
    /**
     * Always fetched through getInstance, so every call reaches the same in-memory server that
     * clearAll empties.
     */
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    @Before
    fun resetServer() {
        FirebaseFirestore.clearAll()
        FirebaseAuth.getInstance().signOut()
        // ANDROID_ID is set to DEVICE so that it matches the "Device ID" stored by signInAs.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
    }

    /** Lets the main looper run what is due within the given time. */
    fun advance(millis: Long = 0) {
        // idleFor runs only tasks due within the window. 0 runs just what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Opens [screen] with [intent], as the game would, and lets it load for [wait] ms. */
    fun <T : Activity> start(screen: Class<T>, intent: Intent = Intent(), wait: Long = 500): T =
            Robolectric.buildActivity(screen, intent).setup().get().also { advance(wait) }

    fun str(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Signs a Google account in, as the sign-in screen does with the account handed back. */
    fun signIn(idToken: String = "player-token"): String {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
        advance()
        // The uid keys the Users document that signInAs writes.
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /** A signed-in user whose current character (slot 1) is [name]; returns the uid. */
    fun signInAs(name: String = "Hero", level: Long = 1, gold: Long = 0, characterClass: String = "Knight"): String {
        val uid = signIn()
        db.collection("Parameters").document("AppVersion").set(mapOf("Value" to 2273L))
        // Only slot 1 holds a character. The empty strings stand for free slots.
        db.collection("Users").document(uid).set(mapOf("Current character" to name, "Character 1" to name,
                "Character 2" to "", "Character 3" to "", "Character 4" to "", "Device ID" to DEVICE))
        createCharacter(name, level, gold, characterClass)
        return uid
    }

    fun createCharacter(name: String, level: Long = 1, gold: Long = 0, characterClass: String = "Knight") {
        // Race is derived from the class, so the two always agree.
        db.collection("Characters").document(name).set(mapOf("Level" to level, "Experience" to 0L, "Gold" to gold,
                "Race" to CharacterStats.instance.getRaceForClass(characterClass), "Class" to characterClass,
                "Gender" to "Male", "Connected" to Timestamp.now(), "PVP points" to 0L))
        advance()
    }

    /** Takes the network down just after the session has asked for the character, so the screen's first own read fails. */
    fun dropNetworkAfterSession() {
        var changes = 0
        // Only the second event turns the network off, and later ones do nothing. Posting to the
        // main looper lets the current callbacks finish first.
        db.collection("Characters").addSnapshotListener { _, _ -> if (changes++ == 1) Handler(Looper.getMainLooper()).post { FirebaseFirestore.setOffline(true) } }
    }

    /** The stored document at a slash-separated path, read back from the server. */
    fun read(path: String): Map<String, Any>? {
        var data: Map<String, Any>? = null
        // data is null for a missing document, so callers can assert that nothing was written.
        db.collection(path.substringBeforeLast("/")).document(path.substringAfterLast("/")).get().addOnCompleteListener { data = it.result.data }
        // The completion listener runs on the looper, so nothing is read until this idle.
        advance()
        return data
    }

    companion object {
        const val DEVICE = "device-1"
    }
}
