/*
 * Tests for the PVP features: the league ranking in PVPScreen, a single character in
 * PVPCharacterScreen, and the attack history in CombatLogScreen. Characters are seeded through
 * GameTest plus merged writes of their PVP points, weapons and tickets, and each screen is then
 * driven by clicks and dialog inputs. The checks cover the stored documents, the visible texts and
 * enabled states, and the intents each screen starts. Navigation between screens is checked
 * through the "Screen" and "Name" extras that assertOpened reads.
 */
package galravel.com.craftingheroessaga

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 16-18: the PVP ranking, the PVP character screen (lists, attack, letter) and the combat log. */
class PVPTest : GameTest() {
    /**
     * The application context, used to build intents for PVPCharacterScreen.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun text(v: Activity, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()
    /**
     * Every click in this class is followed by 1000 ms of advanced time.
     */
    private fun click(v: View) { v.performClick(); advance(1000) }
    private fun points(name: String, points: Long) {
        // Merging keeps the level, gold and other fields written earlier for the same character.
        db.collection("Characters").document(name).set(mapOf("PVP points" to points), SetOptions.merge()); advance()
    }
    private fun player(name: String, pts: Long, level: Long = 1, gold: Long = 0) { createCharacter(name, level, gold); points(name, pts) }
    private fun weapon(name: String) {
        // Equips a single Training Sword under the key "w1"; an equipped weapon is what lets a
        // character attack.
        db.collection("Characters/$name/Equipped").document("Equipment").set(mapOf("w1" to
                EquipmentActivity.createEquipment("w1", "Sword", "Training Sword", 1, name))); advance()
    }

    private fun ranking(): PVPScreen = start(PVPScreen::class.java, wait = 1000)
    /**
     * Lists the children of the player list, so tests can click or read them by position.
     */
    private fun rows(p: PVPScreen) = p.findViewById<LinearLayout>(R.id.llPlayersList).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    private fun names(p: PVPScreen) = rows(p).map { text(it, R.id.tvCharName) }
    /**
     * Opens the search dialog with the given button, types the value and confirms it.
     */
    private fun search(p: PVPScreen, button: Int, typed: String) {
        click(p.findViewById(button))
        dialog().findViewById<EditText>(R.id.etText).setText(typed)
        click(dialog().findViewById(R.id.btContinue))
    }
    private fun assertOpened(from: Activity, screen: String, name: String) {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PVPCharacterScreen::class.java.name, intent.component!!.className)
        // Both the calling screen and the character name travel as string extras.
        assertEquals(listOf(screen, name), listOf(intent.getStringExtra("Screen"), intent.getStringExtra("Name")))
    }

    /** Hero (100) in League 1 with A (300, the leader), B (150) and C (50); D (900) in League 2. */
    private fun seedLeagues() {
        signInAs("Hero"); points("Hero", 100)
        // With League 1 spanning 0 to 400 points, A, B, Hero and C fall into it and D falls into
        // League 2.
        player("A", 300); player("B", 150); player("C", 50); player("D", 900)
    }

    @Test
    fun rankingShowsTheLeagueItsLeaderAndThePlayersAroundAndOpensOne() {
        seedLeagues()
        val p = ranking()
        assertEquals(str(R.string.league_1_long), text(p, R.id.tvLeagueName))
        assertEquals(listOf("0", "400"), listOf(text(p, R.id.tvMinPoints), text(p, R.id.tvMaxPoints)))
        assertEquals("A", text(p, R.id.tvName))
        assertEquals(listOf("B", "Hero", "C"), names(p))
        // The loading dialog must be closed once the ranking is shown.
        assertFalse(p.loadingDialog!!.isShowing)
        // The target button is disabled while the view already shows the player's own league.
        assertFalse(p.findViewById<View>(R.id.ibTarget).isEnabled)

        click(rows(p)[0])
        assertOpened(p, "PVPScreen", "B")
    }

    @Test
    fun topBottomTargetAndLeaguePickerRebuildAndKeepTheButtonsUsable() {
        seedLeagues()
        val p = ranking()
        // With only three players below the leader, the bottom view equals the first view, and the
        // bottom button is then disabled.
        click(p.findViewById(R.id.ibBottom))
        assertEquals(listOf("B", "Hero", "C"), names(p))
        assertFalse(p.findViewById<View>(R.id.ibBottom).isEnabled)

        click(p.findViewById(R.id.ibLeagues))
        // Row index 1 of the league picker is League 2, where D (900) is the only player and so
        // its leader.
        click(dialog().findViewById<LinearLayout>(R.id.llList).getChildAt(1))
        assertEquals(str(R.string.league_2_long), text(p, R.id.tvLeagueName))
        assertEquals("D", text(p, R.id.tvName))
        // Moving to another league re-enables every navigation button.
        assertTrue(listOf(R.id.ibTop, R.id.ibBottom, R.id.ibTarget).all { p.findViewById<View>(it).isEnabled })

        // An empty league: its top query finds nobody and still closes the loading dialog.
        click(p.findViewById(R.id.ibLeagues))
        // Row index 2 is a league with no seeded players.
        click(dialog().findViewById<LinearLayout>(R.id.llList).getChildAt(2))
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.tvEmptyLeague).visibility)
        click(p.findViewById(R.id.ibTop))
        assertFalse(p.loadingDialog!!.isShowing)

        // The target button returns to the player's own league, where A leads, and disables itself
        // again.
        click(p.findViewById(R.id.ibTarget))
        assertEquals("A", text(p, R.id.tvName))
        assertFalse(p.findViewById<View>(R.id.ibTarget).isEnabled)
    }

    @Test
    fun aLeaderWithoutDetailsShowsAsAKnightAndAFailedLoadClosesTheLoadingDialog() {
        seedLeagues()
        // E has points only, with no level, class or gender, and it outranks D in League 2.
        db.collection("Characters").document("E").set(mapOf("PVP points" to 950L)); advance()
        val p = ranking()
        click(p.findViewById(R.id.ibLeagues))
        click(dialog().findViewById<LinearLayout>(R.id.llList).getChildAt(1))
        assertEquals("E", text(p, R.id.tvName))
        // Missing details are shown as a level 0 Knight.
        assertEquals("${str(CharacterStats.instance.getClassNameRes("Knight"))} ${str(R.string.level).lowercase()} 0", text(p, R.id.tvInfoCharacter))

        // While offline, the target query cannot complete. It must still close the loading dialog
        // and show the not-connected toast.
        FirebaseFirestore.setOffline(true)
        click(p.findViewById(R.id.ibTarget))
        assertFalse(p.loadingDialog!!.isShowing)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchByNameOrPointsFindsOrRefusesAndGivesZeroPointsToACharacterWithout() {
        seedLeagues()
        db.collection("Characters").document("Old").set(mapOf("Level" to 2L, "Class" to "Knight", "Gender" to "Male")); advance()
        val p = ranking()
        search(p, R.id.ibSearchName, "Nobody")
        assertEquals(str(R.string.such_character_cannot_be_found), ShadowToast.getTextOfLatestToast())

        // 1000 points falls into League 2, whose only player D is shown as leader, so the list
        // below stays empty.
        search(p, R.id.ibSearchPoints, "1000")
        assertEquals(str(R.string.league_2_long), text(p, R.id.tvLeagueName))
        assertEquals(listOf<String>(), names(p))

        search(p, R.id.ibSearchName, "Old")
        // Finding a character without points writes 0 for it before its screen opens.
        assertEquals(0L, read("Characters/Old")!!["PVP points"])
        assertOpened(p, "PVPScreen", "Old")
    }

    private fun characterScreen(name: String, from: String = "PVPScreen"): PVPCharacterScreen {
        // The screen reads the name to show and the calling screen from these extras.
        val intent = Intent(app, PVPCharacterScreen::class.java).putExtra("Screen", from).putExtra("Name", name)
        return start(PVPCharacterScreen::class.java, intent)
    }

    /** Hero (level 5, 100 points, a weapon, one PVP ticket) looks at Foe (level 3, 100 points, 70 gold, a weapon). */
    private fun seedDuel(tickets: Long = 1) {
        // Hero is level 5 with 100 points, a weapon and the given number of PVP tickets.
        signInAs("Hero", level = 5); points("Hero", 100); weapon("Hero")
        db.collection("Characters/Hero/Chest").document("Tickets").set(mapOf("PVP ticket" to tickets))
        // Foe is level 3 with 100 points, 70 gold and a weapon.
        player("Foe", 100, level = 3, gold = 70); weapon("Foe")
    }

    @Test
    fun attackFightsForOneTicketMovesPointsRewardsAndLogsForBoth() {
        seedDuel()
        val s = characterScreen("Foe")
        // The ticket count shown is Hero's own, since Hero is the one who pays it.
        assertEquals(listOf("Foe", "100", "70", "1"), listOf(R.id.tvCharName, R.id.tvPVPPoints, R.id.tvCharGold, R.id.tvTicketsOwned).map { text(s, it) })
        assertEquals(1, s.findViewById<LinearLayout>(R.id.llEquippedItems).childCount)

        click(s.findViewById(R.id.btAttack))
        val result = dialog()
        // One attack costs one ticket, so 1 goes to 0.
        assertEquals(0L, read("Characters/Hero/Chest/Tickets")!!["PVP ticket"])
        @Suppress("UNCHECKED_CAST")
        val mine = read("Characters/Hero/Combat log/Data")!!.values.single() as Map<String, Any>
        @Suppress("UNCHECKED_CAST")
        val theirs = read("Characters/Foe/Combat log/Data")!!.values.single() as Map<String, Any>
        val won = mine["Attacker wins"] as Boolean
        // Each fight moves 10 PVP points.
        assertEquals(listOf("Hero", "Foe", 10L), listOf(mine["Attacker"], mine["Opponent"], mine["PVP points"]))
        // Foe's entry is written from Foe's side: its opponent is Hero, with Hero's level 5.
        assertEquals(listOf("Hero", "Hero", won, 5L), listOf(theirs["Attacker"], theirs["Opponent"], theirs["Attacker wins"], theirs["Opponent level"]))
        // Foe also gets an event document so the attack can be announced.
        assertNotNull(read("Characters/Foe/Events/Combat log"))
        // Both start at 100, so a win gives 110 and 90 and a loss gives 90 and 110.
        assertEquals(if (won) listOf(110L, 90L) else listOf(90L, 110L), listOf(read("Characters/Hero")!!["PVP points"], read("Characters/Foe")!!["PVP points"]))
        assertEquals(mine["Gold"], read("Characters/Hero")!!["Gold"])
        // Gold is paid only on a win.
        assertEquals(won, (mine["Gold"] as Long) > 0)
        assertEquals(str(if (won) R.string.you_won else R.string.you_loose), text(result, R.id.tvResult))

        click(result.findViewById<LinearLayout>(R.id.llReward).getChildAt(0))
        // The first reward shown is the change in points, signed by the outcome.
        assertEquals("${str(R.string.pvp_points)}: ${if (won) 10 else -10}", text(result, R.id.tvClickInfo))

        // Closing the result reloads the screen: no ticket left to pay the next attack.
        click(result.findViewById(R.id.btClose))
        // With the only ticket spent, the reloaded screen shows 0 and refuses a further attack.
        assertEquals("0", text(s, R.id.tvTicketsOwned))
        assertFalse(s.findViewById<View>(R.id.btAttack).isEnabled)
        assertEquals(str(R.string.you_cant_pay), text(s, R.id.btAttack))
    }

    @Test
    fun attackNeedsAWeaponOnesOwnCharacterIsOnlyLookedAtAndBackReturnsToTheLog() {
        seedDuel()
        // Deleting the equipment document leaves Hero with no weapon.
        db.collection("Characters/Hero/Equipped").document("Equipment").delete(); advance()
        val s = characterScreen("Foe")
        assertFalse(s.findViewById<View>(R.id.btAttack).isEnabled)
        assertEquals(str(R.string.you_need_a_weapon_to_attack), text(s, R.id.btAttack))

        // Opening Hero's own character from the combat log hides the attack and message actions.
        val own = characterScreen("Hero", from = "CombatLogScreen")
        assertEquals(View.GONE, own.findViewById<View>(R.id.btAttack).visibility)
        assertEquals(View.GONE, own.findViewById<View>(R.id.llSendMessage).visibility)
        // The combat log closed itself when it opened the character: going back reopens it.
        click(own.findViewById<View>(R.id.head).findViewById(R.id.ivBack))
        assertEquals(CombatLogScreen::class.java.name, shadowOf(own).nextStartedActivity.component!!.className)
    }

    @Test
    fun listsAddRemoveAndStopWhenFullItemsOpenTheirDialogAndTheLetterOpensMail() {
        seedDuel()
        // A mute list count of 100 is treated as full.
        db.collection("Characters/Hero/Social").document("Content").set(mapOf("Mute list" to 100L)); advance()
        val s = characterScreen("Foe")
        click(s.findViewById(R.id.llCharInfo))
        var lists = dialog()
        assertEquals(str(R.string.mute_list_full), text(lists, R.id.tvMuteList))
        // A full mute list can no longer be added to, so its row is disabled.
        assertFalse(lists.findViewById<View>(R.id.llMuteList).isEnabled)
        click(lists.findViewById(R.id.llBlockList))
        assertEquals("Foe ${str(R.string.added_to_block_list)}", ShadowToast.getTextOfLatestToast())
        assertNotNull(read("Characters/Hero/Social/Content/Block list/Foe"))
        // Adding Foe to the block list writes a document for Foe and raises the list's count to 1.
        assertEquals(1L, read("Characters/Hero/Social/Content")!!["Block list"])

        click(s.findViewById(R.id.llCharInfo))
        lists = dialog()
        assertEquals(str(R.string.remove_blocking), text(lists, R.id.tvBlockList))
        // The same row now removes Foe again.
        click(lists.findViewById(R.id.llBlockList))
        assertEquals(str(R.string.character_removed_from_list), ShadowToast.getTextOfLatestToast())
        assertNull(read("Characters/Hero/Social/Content/Block list/Foe"))

        click(s.findViewById<LinearLayout>(R.id.llEquippedItems).getChildAt(0))
        assertEquals(str(R.string.TrainingSword), text(dialog(), R.id.tvEquipmentName))
        // The equipment dialog opened from another character's items shows none of its three
        // action buttons.
        for (button in listOf(R.id.bt1, R.id.bt2, R.id.bt3)) assertEquals(View.GONE, dialog().findViewById<View>(button).visibility)
        // The dialog is dismissed directly and not through its own controls, so input is
        // re-enabled by hand before the next click.
        dialog().dismiss(); s.actionsEnabled = true

        click(s.findViewById(R.id.llSendMessage))
        // The letter row opens the mail screen.
        assertEquals(MailScreen::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
    }

    @Test
    fun combatLogShowsEntriesKeepsFiftyClearsTheEventAndOpensTheOpponent() {
        signInAs("Hero")
        // Keys 10 to 61 make 52 entries. Even keys are attacks Hero launched; odd keys are attacks
        // by "Foe" plus the key.
        val entries = (10..61).associate { i ->
            "$i" to mapOf("Attack time" to Timestamp.now(), "Attacker" to (if (i % 2 == 0) "Hero" else "Foe$i"), "Attacker wins" to true,
                    "PVP points" to 10L, "Gold" to 5L, "Opponent" to "Foe$i", "Opponent class" to "Knight", "Opponent gender" to "Male", "Opponent level" to 2L)
        }
        db.collection("Characters/Hero/Combat log").document("Data").set(entries)
        db.collection("Characters/Hero/Events").document("Combat log").set(mapOf("Attacker" to "Foe11"))
        advance()
        val log = start(CombatLogScreen::class.java)
        val list = log.findViewById<LinearLayout>(R.id.llLogList)
        // All 52 entries are shown, even though only 50 are kept in storage.
        assertEquals(52, list.childCount)
        // Row 0 is entry 10, which Hero launched and won; row 1 is entry 11, where Foe11 attacked
        // and won.
        assertEquals(listOf(str(R.string.you_launched_an_attack), str(R.string.you_won)), listOf(text(list.getChildAt(0), R.id.tvName), text(list.getChildAt(0), R.id.tvResult)))
        assertEquals(listOf(str(R.string.you_have_been_attacked), str(R.string.you_loose)), listOf(text(list.getChildAt(1), R.id.tvName), text(list.getChildAt(1), R.id.tvResult)))
        // Storage keeps the newest 50 entries: 10 and 11 are dropped, leaving 12 to 61.
        assertEquals((12..61).map { "$it" }, read("Characters/Hero/Combat log/Data")!!.keys.toList())
        // Opening the log clears the pending combat-log event.
        assertNull(read("Characters/Hero/Events/Combat log"))

        click(list.getChildAt(1))
        assertOpened(log, "CombatLogScreen", "Foe11")
        // The log finishes itself when it opens a character, and the character screen's back
        // button reopens it.
        assertTrue(log.isFinishing)
    }

    @Test
    fun combatLogThatCannotBeReadClosesTheLoadingDialogAndSaysSo() {
        signInAs("Hero")
        // The session is set up first, so only the combat log read itself fails.
        dropNetworkAfterSession()
        val log = start(CombatLogScreen::class.java)
        assertFalse(log.loadingDialog!!.isShowing)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
    }
}
