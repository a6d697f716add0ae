/*
 * Drives the app's start chain under Robolectric: splash, Google sign-in on the login screen,
 * character selection and creation, and the cabin. Each test seeds Firestore documents through db
 * and the inherited sign-in helpers, starts a screen and lets time pass with advance. It then
 * checks which activity was started next, the latest dialog or toast, and the stored documents.
 * Sign-in goes through the sign-in and FirebaseAuth stubs, and network loss is simulated with
 * FirebaseFirestore.setOffline.
 */
package galravel.com.craftingheroessaga

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class StartChainTest : GameTest() {
    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the following
     * started screen, and null once none is left.
     */
    private fun nextScreen(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // The 500 ms advance lets work started by the click run before the caller asserts.
        advance(500)
    }

    @Test
    fun splashOpensTheCabinOfTheCurrentCharacter() {
        signInAs("Hero")
        // wait = 2000 lets the splash finish its checks and move on before the next screen is
        // read.
        val splash = start(SplashScreen::class.java, wait = 2000)
        assertEquals(CabinScreen::class.java.name, nextScreen(splash))
    }

    @Test
    fun splashLeftWithBackOpensNothing() {
        signInAs("Hero")
        // The splash is only created, not started, and is backed out of at once; the 2000 ms
        // advanced afterwards shows that no pending move to the next screen survives leaving.
        val splash = Robolectric.buildActivity(SplashScreen::class.java).create().get()
        splash.onBackPressed()
        advance(2000)
        assertEquals(null, nextScreen(splash))
    }

    @Test
    fun splashStopsOnAnOlderVersionOrAnotherDevice() {
        val uid = signInAs("Hero")
        // A stored version of 2274 is expected to make the splash offer an update and stop; 2273
        // below lets it pass the version check, so the device check is reached.
        db.collection("Parameters").document("AppVersion").set(mapOf("Value" to 2274L))
        val old = start(SplashScreen::class.java, wait = 2000)
        assertEquals(old.getString(R.string.update), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btYes).text)
        assertEquals(null, nextScreen(old))

        db.collection("Parameters").document("AppVersion").set(mapOf("Value" to 2273L))
        // The stored device no longer matches DEVICE, so the splash is expected to show the
        // multi-instance dialog and sign the player out.
        db.collection("Users").document(uid).update("Device ID", "another-device")
        val moved = start(SplashScreen::class.java, wait = 2000)
        assertEquals(moved.getString(R.string.multi_instance),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirmationMessage).text)
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    private fun signInThroughLogin(): LoginScreen {
        val login = start(LoginScreen::class.java)
        click(login, R.id.btGoogleSignIn)
        // The login screen starts Google sign-in for a result; the test answers it as the sign-in
        // activity would, with an account put into the result Intent.
        val signIn = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                GoogleSignInAccount.putInto(Intent(), "player-token", "player@example.com"))
        advance(500)
        return login
    }

    @Test
    fun googleSignInCreatesTheUserRecordAndOpensSelection() {
        val login = signInThroughLogin()
        val user = read("Users/" + FirebaseAuth.getInstance().currentUser!!.uid)!!
        // A new record has an empty current character and four empty slots.
        assertEquals(listOf("", "", "", "", ""), listOf("Current character", "Character 1", "Character 2", "Character 3", "Character 4").map { user[it] })
        assertEquals(DEVICE, user["Device ID"])
        assertEquals(CharacterSelectionScreen::class.java.name, nextScreen(login))
    }

    @Test
    fun anAccountUsedOnAnotherDeviceWaitsTwoDays() {
        val uid = signIn()
        FirebaseAuth.getInstance().signOut()
        db.collection("Parameters").document("AppCurrentTime").set(mapOf("Value" to Timestamp.now()))
        // The record claims another device that was active at the same moment as the stored app
        // time, so this sign-in is refused and signed out.
        db.collection("Users").document(uid).set(mapOf("Device ID" to "another-device", "Access time" to Timestamp.now()))
        val refused = signInThroughLogin()
        assertEquals(refused.getString(R.string.multi_instance),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirmationMessage).text)
        assertEquals(null, FirebaseAuth.getInstance().currentUser)

        // 172800 s is 2 × 24 × 3600, two days; with the access time that far back the claim has
        // lapsed, and the sign-in takes the record over by writing DEVICE.
        db.collection("Users").document(uid).update("Access time", Timestamp(Timestamp.now().seconds - 172800, 0))
        val moved = signInThroughLogin()
        assertEquals(DEVICE, read("Users/$uid")!!["Device ID"])
        assertEquals(CharacterSelectionScreen::class.java.name, nextScreen(moved))
    }

    @Test
    fun selectionShowsFourSlotsWithTheirUnlockRules() {
        // At level 12, slot 1 is open, slot 2 shows its level-20 rule and slot 3 is disabled.
        val uid = signInAs("Hero", level = 12)
        val selection = start(CharacterSelectionScreen::class.java)
        val slots = selection.findViewById<LinearLayout>(R.id.llList)
        assertEquals(4, slots.childCount)
        assertEquals("Hero", slots.getChildAt(0).findViewById<TextView>(R.id.tvCharName).text)
        assertTrue(slots.getChildAt(1).isEnabled)
        assertEquals(selection.getString(R.string.requires_character_level_20), slots.getChildAt(2).findViewById<TextView>(R.id.tvRequirements).text)
        assertFalse(slots.getChildAt(3).isEnabled)

        // The empty second slot opens creation with the slot key "Character 2"; that intent is
        // consumed two lines on, so the later nextScreen sees only what the first slot starts.
        slots.getChildAt(1).performClick()
        advance(500)
        val creation = shadowOf(selection).nextStartedActivity
        assertEquals("Character 2", creation.getStringExtra("Current character"))

        // Choosing the filled slot stores it as the current character and opens the cabin.
        slots.getChildAt(0).performClick()
        advance(500)
        assertEquals("Hero", read("Users/$uid")!!["Current character"])
        assertEquals(CabinScreen::class.java.name, nextScreen(selection))
    }

    @Test
    fun selectionReportsAFailedLoadOrEntry() {
        signInAs("Hero")
        FirebaseFirestore.setOffline(true)
        // The screen is offline from the start, so loading the slots fails: a not-connected toast
        // is shown and the loading dialog is hidden again.
        val failed = start(CharacterSelectionScreen::class.java)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        assertFalse(failed.loadingDialog!!.isShowing)

        FirebaseFirestore.setOffline(false)
        val selection = start(CharacterSelectionScreen::class.java)
        // Going offline after the slots loaded makes only the entry write fail; the screen must
        // re-enable its actions and stay.
        FirebaseFirestore.setOffline(true)
        selection.findViewById<LinearLayout>(R.id.llList).getChildAt(0).performClick()
        advance(500)
        assertFalse(selection.loadingDialog!!.isShowing)
        assertTrue(selection.actionsEnabled)
        assertEquals(null, nextScreen(selection))
    }

    @Test
    fun creationReportsAFailedNameCheckOrSave() {
        signInAs("Hero")
        val creation = start(CharacterCreationScreen::class.java, Intent().putExtra("Current character", "Character 2"))
        // On the first pass the network drops right after the name is submitted, so the name check
        // fails. Either way the toast is shown, the loading dialog closes and the screen stays
        // open.
        for (failedSave in listOf(false, true)) {
            FirebaseFirestore.setOffline(false)
            click(creation, R.id.btContinue)
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etCharacterName).setText("Robin")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btContinue).performClick()
            // On the second pass the name is read online, then the network drops before the character is written.
            while (failedSave && creation.loadingDialog?.isShowing != true) shadowOf(Looper.getMainLooper()).runOneTask()
            FirebaseFirestore.setOffline(true)
            advance(2000)
            assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
            assertFalse(creation.loadingDialog!!.isShowing)
            assertFalse(creation.isFinishing)
        }
    }

    @Test
    fun creationChecksTheNameThenCreatesTheCharacterInItsSlot() {
        val uid = signInAs("Hero")
        // An existing character makes "Taken" fail the uniqueness check.
        createCharacter("Taken")
        val creation = start(CharacterCreationScreen::class.java, Intent().putExtra("Current character", "Character 2"))
        // One step to the next class shows the hunter.
        click(creation, R.id.ivNext)
        assertEquals(creation.getString(R.string.hunter), creation.findViewById<TextView>(R.id.tvClassName).text)
        creation.findViewById<View>(R.id.btContinue).performClick()
        advance(500)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.etCharacterName)
        val create = dialog.findViewById<View>(R.id.btContinue)
        // Each rejected name gives its own toast: empty, containing "/", 2 letters (too short), 15
        // letters (too long), then one already taken; "Robin", with 5 letters, passes.
        for ((typed, message) in listOf("" to R.string.voidCharacterName, "Ab/c" to R.string.special_characters,
                "Ab" to R.string.name_too_short, "A".repeat(15) to R.string.name_too_long, "Taken" to R.string.characterNameExists)) {
            name.setText(typed)
            create.performClick()
            advance(500)
            assertEquals(creation.getString(message), ShadowToast.getTextOfLatestToast())
        }
        name.setText("Robin")
        create.performClick()
        advance(2000)
        // The stored class is the key "Hunter", not the shown label, and the name goes into the
        // slot key passed in the intent.
        assertEquals("Hunter", read("Characters/Robin")!!["Class"])
        assertEquals("Robin", read("Users/$uid")!!["Character 2"])
        // A successful save closes the creation screen.
        assertTrue(creation.isFinishing)
    }

    @Test
    fun cabinShowsTheCharacterAndOpensEachScreen() {
        signInAs("Hero", level = 3, gold = 120)
        // The controller is kept so the cabin can be taken through a stop and restart later.
        val controller = Robolectric.buildActivity(CabinScreen::class.java).setup()
        val cabin = controller.get()
        advance(500)
        assertEquals("Hero", cabin.findViewById<TextView>(R.id.tvCharacterName).text)
        assertEquals("120", cabin.findViewById<TextView>(R.id.tvGold).text.toString())
        click(cabin, R.id.llClanScreen)
        assertEquals(cabin.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast())
        click(cabin, R.id.llMerchantScreen)
        assertEquals(MerchantScreen::class.java.name, nextScreen(cabin))
        // Returning from the merchant screen runs the cabin through stop, restart and resume; its
        // buttons must still open screens afterwards.
        controller.pause().stop().restart().start().resume()
        advance(500)
        click(cabin, R.id.ivCharacterSelection)
        assertEquals(CharacterSelectionScreen::class.java.name, nextScreen(cabin))
    }

    @Test
    fun sessionLoadFallsBackToLoginSelectionOrSplash() {
        // Nobody signed in leads to login, an empty current character to selection, and a deleted
        // user record back to the splash.
        assertEquals(LoginScreen::class.java.name, nextScreen(start(CabinScreen::class.java)))
        val uid = signInAs("Hero")
        db.collection("Users").document(uid).update("Current character", "")
        val noCharacter = start(CabinScreen::class.java)
        assertEquals(CharacterSelectionScreen::class.java.name, nextScreen(noCharacter))
        db.collection("Users").document(uid).delete()
        val noRecord = start(CabinScreen::class.java)
        assertEquals(SplashScreen::class.java.name, nextScreen(noRecord))
    }

    @Test
    fun logOutFreesTheDeviceAndSignsOut() {
        val uid = signInAs("Hero")
        val selection = start(CharacterSelectionScreen::class.java)
        click(selection, R.id.ivLogOut)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btYes).performClick()
        advance(500)
        // Logging out clears the stored device before signing out.
        assertEquals("", read("Users/$uid")!!["Device ID"])
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertEquals(LoginScreen::class.java.name, nextScreen(selection))
    }

    @Test
    fun cabinStatusIconsAndVersionNotes() {
        signInAs("Hero")
        // Only the mail event is marked new, so only its badge shows at first.
        db.collection("Characters/Hero/Events").document("Mail").set(mapOf("New" to true))
        val cabin = start(CabinScreen::class.java)
        assertEquals(View.VISIBLE, cabin.findViewById<View>(R.id.ivNewMails).visibility)
        assertEquals(View.GONE, cabin.findViewById<View>(R.id.ivNewLogs).visibility)
        db.collection("Characters/Hero/Events").document("Combat log").set(mapOf("New" to true))
        // The combat log arrives after the cabin loaded; its badge shows only if the cabin reads
        // the events again within the 10 s advanced.
        advance(10000)
        for (badge in listOf(R.id.ivNewLogs, R.id.ivNewMails, R.id.ivNewMessages)) {
            assertEquals(View.VISIBLE, cabin.findViewById<View>(badge).visibility)
            assertNotNull(cabin.findViewById<ImageView>(badge).drawable)
        }

        click(cabin, R.id.ivVersionInfo)
        val notes = ShadowDialog.getLatestDialog()
        val title = notes.findViewById<TextView>(R.id.tvVersionCode)
        // The notes open on the newest version. ivNext there leaves the title unchanged, while
        // ivPrevious moves to versionTitleResIds[1], so index 0 holds the newest.
        val newest = title.text.toString()
        notes.findViewById<View>(R.id.ivNext).performClick()
        advance(500)
        assertEquals(newest, title.text.toString())
        notes.findViewById<View>(R.id.ivPrevious).performClick()
        advance(500)
        assertEquals(cabin.getString(galravel.com.craftingheroessaga.bestiary.GameCatalog.instance.versionTitleResIds[1]), title.text.toString())
    }
}
