/*
 * Drives hunting zones, creature dialogs, fights and bait through Robolectric against the
 * in-memory server from GameTest, plus two direct calls into BattleSimulator. seedHunt writes the
 * hunting data, tickets, bait and optionally a weapon. openRat then launches HuntingScreen,
 * expands the first zone and opens its first creature, and fight attacks and skips to the end.
 * Results are read back from the server, and calling seedHunt again overwrites what an earlier
 * call wrote.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.content.ContentValues
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import com.google.firebase.Timestamp
import galravel.com.craftingheroessaga.bestiary.BattleSimulator
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.HuntingZones
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HuntingTest : GameTest() {
    /**
     * Key of the first zone, used in the hunting data and in its Info map.
     */
    private val sewers = "Village's sewers"

    /**
     * The row for a zone in the list, by position; index 0 is the sewers in these tests.
     */
    private fun zone(screen: HuntingScreen, index: Int): View =
            screen.findViewById<LinearLayout>(R.id.llZoneList).getChildAt(index)

    /**
     * Returns the latest dialog shown, which is an older one if the tap opened none.
     */
    private fun click(view: View, wait: Long = 500): Dialog? {
        view.performClick()
        advance(wait)
        return ShadowDialog.getLatestDialog()
    }



    /** The sewers unlocked, with fields over some creatures' defaults; tickets, a weapon and bait. */
    private fun seedHunt(vararg creatures: Pair<String, Map<String, Any>>, tickets: Long = 2, weapon: Boolean = true) {
        // Starts from the full set of zone and creature defaults, unlocks only the sewers and
        // merges each override over that creature's map; with +, keys in the override win.
        val data = HuntingZones.getAllZoneCreatures()
        @Suppress("UNCHECKED_CAST")
        (data["Info"] as MutableMap<String, Any>)[sewers] = "Zone unlocked"
        @Suppress("UNCHECKED_CAST")
        val sewerCreatures = data[sewers] as MutableMap<String, Any>
        for ((name, fields) in creatures) sewerCreatures[name] = (sewerCreatures[name] as Map<*, *>) + fields
        db.collection("Characters/Hero/Hunting").document("Data").set(data)
        // Tickets and the two pieces of rotten meat used as bait are written whole, replacing any
        // earlier values.
        db.collection("Characters/Hero/Chest").document("Tickets").set(mapOf("Hunting ticket" to tickets))
        db.collection("Characters/Hero/Chest").document("Miscellaneous").set(mapOf("Piece of rotten meat" to 2L))
        // The sword is built by createEquipment at level 1 for the hero.
        if (weapon) db.collection("Characters/Hero/Equipped").document("Equipment").set(mapOf("w1" to
                EquipmentActivity.createEquipment("w1", "Sword", "Training Sword", 1, "Hero")))
        advance()
    }

    /** Opens the sewers and the Rat's dialog; returns the Rat's row and the dialog. */
    private fun openRat(): Pair<View, Dialog> {
        // A new screen on each call, so it reads whatever the server holds now; the rat is the
        // first row of zone 0.
        val screen = start(HuntingScreen::class.java)
        click(zone(screen, 0).findViewById(R.id.rlZonePanel))
        val row = zone(screen, 0).findViewById<LinearLayout>(R.id.llCreatureContainer).getChildAt(0)
        return Pair(row, click(row)!!)
    }

    /**
     * Reads the Rat map back from the stored sewers data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rat(): Map<String, Any> = (read("Characters/Hero/Hunting/Data")!![sewers] as Map<String, Any>)["Rat"] as Map<String, Any>

    /** Attacks from the creature dialog and skips to the end of the fight; returns the fight dialog. */
    private fun fight(dialog: Dialog): Dialog {
        // bt2 starts the fight. After one Next, log row 3 must read Turn 1 and no row may read
        // Turn 2; Skip then plays out the rest.
        val fight = click(dialog.findViewById(R.id.bt2))!!
        click(fight.findViewById(R.id.btNext))
        val log = fight.findViewById<LinearLayout>(R.id.llTurnLog)
        assertEquals(str(R.string.turn) + " 1", text(log.getChildAt(3), R.id.tvCombatLine))
        assertFalse((0 until log.childCount).any { text(log.getChildAt(it), R.id.tvCombatLine) == str(R.string.turn) + " 2" })
        click(fight.findViewById(R.id.btSkip))
        return fight
    }

    @Test
    fun firstVisitSeedsTheZonesAndGoldUnlocksOne() {
        // A level 1 hero with 500 gold enters hunting from the cabin. The first visit writes five
        // zones, all blocked; the sewers can be unlocked by a tap, and the second zone needs level
        // 9.
        signInAs("Hero", level = 1, gold = 500)
        val cabin = start(CabinScreen::class.java)
        click(cabin.findViewById(R.id.llHuntingScreen))
        val screen = start(HuntingScreen::class.java, shadowOf(cabin).nextStartedActivity)
        @Suppress("UNCHECKED_CAST")
        val info = read("Characters/Hero/Hunting/Data")!!["Info"] as Map<String, Any>
        assertEquals(5, info.size)
        assertTrue(info.values.all { it == "Zone blocked" })
        assertEquals(str(R.string.tap_to_unlock), text(zone(screen, 0), R.id.tvLevelRequirements))
        assertEquals(str(R.string.level_required) + " 9", text(zone(screen, 1), R.id.tvLevelRequirements))

        // Unlocking costs 100, so gold goes from 500 to 400, the sewers turn to Zone unlocked and
        // the dialog closes.
        val dialog = click(zone(screen, 0).findViewById(R.id.rlZonePanel))!!
        assertEquals("100", text(dialog.window!!.decorView, R.id.tvGoldCost))
        click(dialog.findViewById(R.id.btUnlock))
        @Suppress("UNCHECKED_CAST")
        assertEquals("Zone unlocked", (read("Characters/Hero/Hunting/Data")!!["Info"] as Map<String, Any>)[sewers])
        assertEquals(400L, read("Characters/Hero")!!["Gold"])
        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, zone(screen, 0).findViewById<View>(R.id.tvLevelRequirements).visibility)
    }

    @Test
    fun anUnlockThatCannotBePaidOrIsTooHighStaysClosable() {
        // With 50 gold, the level 9 zone's button is disabled and shows the required level, and
        // the sewers' button reads you_cant_pay. Tapping it takes no gold, and the close icon
        // still dismisses the dialog.
        signInAs("Hero", level = 1, gold = 50)
        val screen = start(HuntingScreen::class.java)
        val outskirts = click(zone(screen, 1).findViewById(R.id.rlZonePanel))!!
        val unlock = outskirts.findViewById<Button>(R.id.btUnlock)
        assertFalse(unlock.isEnabled)
        assertEquals(str(R.string.level_required) + " 9", unlock.text.toString())
        click(outskirts.findViewById(R.id.ivCLoseDialog))

        val dialog = click(zone(screen, 0).findViewById(R.id.rlZonePanel))!!
        assertEquals(str(R.string.you_cant_pay), dialog.findViewById<Button>(R.id.btUnlock).text.toString())
        click(dialog.findViewById(R.id.btUnlock))
        assertEquals(50L, read("Characters/Hero")!!["Gold"])
        click(dialog.findViewById(R.id.ivCLoseDialog))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun openingAZoneListsItsCreaturesAndTappingAgainClosesIt() {
        // The sewers list five creatures, with the rat first at 3 of 3 alive; a second tap on the
        // panel empties the list.
        signInAs("Hero")
        seedHunt()
        val screen = start(HuntingScreen::class.java)
        val panel = zone(screen, 0).findViewById<View>(R.id.rlZonePanel)
        val creatures = zone(screen, 0).findViewById<LinearLayout>(R.id.llCreatureContainer)
        click(panel)
        assertEquals(5, creatures.childCount)
        assertEquals(str(R.string.creature_rat), text(creatures.getChildAt(0), R.id.tvCreatureName))
        assertEquals("3/3", text(creatures.getChildAt(0), R.id.tvGroupQty))
        click(panel)
        assertEquals(0, creatures.childCount)
    }

    @Test
    fun creaturesRespawnOnlyOnceTheirTimeHasPassed() {
        signInAs("Hero")
        // The rat died 8000 s ago with 7200 s to respawn, so it comes back: 2 to 4 alive, a level
        // of 2 to 4 (down from 5), elimination time 0 and the lure off. The crocodile died 100 s
        // ago and stays at 0.
        val now = Timestamp.now().seconds
        seedHunt("Rat" to mapOf("Quantity alive" to 0L, "Elimination time" to now - 8000, "Repopulation time" to 7200L,
                "Level" to 5L, "Lure" to true),
                "Crocodile" to mapOf("Quantity alive" to 0L, "Elimination time" to now - 100, "Repopulation time" to 7200L))
        openRat()
        val rat = rat()
        assertTrue((rat["Quantity alive"] as Long) in 2L..4L)
        assertEquals(rat["Quantity alive"], rat["Quantity group"])
        assertTrue((rat["Level"] as Long) in 2L..4L)
        assertEquals(0L, rat["Elimination time"])
        assertEquals(false, rat["Lure"])
        @Suppress("UNCHECKED_CAST")
        assertEquals(0L, ((read("Characters/Hero/Hunting/Data")!![sewers] as Map<String, Any>)["Crocodile"] as Map<*, *>)["Quantity alive"])
    }

    @Test
    fun aWonHuntTakesATicketWearsTheWeaponAndCreditsTheLoot() {
        // A level 40 hero wins against the default rat. The win takes one ticket (2 to 1), adds
        // one Use to the sword and kills one rat (3 to 2 alive).
        signInAs("Hero", level = 40)
        seedHunt()
        val (row, dialog) = openRat()
        assertEquals("3/3", text(dialog.window!!.decorView, R.id.tvQtyAvailable))
        assertTrue(dialog.findViewById<Button>(R.id.bt2).isEnabled)
        click(dialog.findViewById(R.id.bt1))
        // bt1 shows the creature's attributes as 20 table rows.
        assertEquals(20, dialog.findViewById<TableLayout>(R.id.tlAttributes).childCount)
        val fight = fight(dialog)
        val next = fight.findViewById<Button>(R.id.btNext)
        assertEquals(str(R.string.loot), next.text.toString())
        assertEquals(1L, read("Characters/Hero/Chest/Tickets")!!["Hunting ticket"])
        @Suppress("UNCHECKED_CAST")
        assertEquals(1L, ((read("Characters/Hero/Equipped/Equipment")!!["w1"] as Map<String, Any>)["Info"] as Map<*, *>)["Use"])
        assertEquals(2L, rat()["Quantity alive"])
        assertEquals(1L, rat()["Times killed"])
        assertEquals(2L, rat()["Level"])

        // Next, now labelled loot, credits experience and at least one of the rat's spoils within
        // 2500 ms; closing the loot leaves the row at 2/3.
        val loot = click(next, 2500)!!
        assertTrue((read("Characters/Hero")!!["Experience"] as Long) > 0L)
        val spoils = read("Characters/Hero/Chest/Hunting spoils")!!
        assertTrue(spoils.keys.any { it == "Rat tail" || it == "Infectious gland" })
        click(loot.findViewById(R.id.bt1))
        assertFalse(loot.isShowing)
        assertEquals("2/3", text(row, R.id.tvGroupQty))
    }

    @Test
    fun aLostHuntLowersTheCreatureAndGivesNoLoot() {
        // A level 1 hero loses against a level 60 rat: Next reads get_up, the rat drops to level
        // 59 with all 3 still alive, and no spoils document is made.
        signInAs("Hero", level = 1)
        seedHunt("Rat" to mapOf("Level" to 60L))
        val (row, dialog) = openRat()
        val fight = fight(dialog)
        val next = fight.findViewById<Button>(R.id.btNext)
        assertEquals(str(R.string.get_up), next.text.toString())
        click(next, 2500)
        assertEquals(59L, rat()["Level"])
        assertEquals(3L, rat()["Quantity alive"])
        assertEquals(null, read("Characters/Hero/Chest/Hunting spoils"))
        assertEquals(str(R.string.level) + " 59", text(row, R.id.tvCreatureLevel))
    }

    @Test
    fun noAttackWithoutTicketsWeaponCreaturesOrWhileWorking() {
        signInAs("Hero")
        // Three refusals in turn: no tickets and no weapon, then a job in progress, then no rat
        // alive. seedHunt is called again to restore the tickets and the weapon.
        seedHunt(tickets = 0, weapon = false)
        var dialog = openRat().second
        assertEquals(str(R.string.you_cant_pay), dialog.findViewById<Button>(R.id.bt2).text.toString())
        assertEquals(str(R.string.you_need_a_weapon_to_attack), text(dialog.window!!.decorView, R.id.tvWarning))

        seedHunt()
        // Job status Job in progress blocks the attack; Job list lifts that block for the next
        // case.
        db.collection("Characters/Hero/Jobs").document("Current job").set(mapOf("Job status" to "Job in progress"))
        dialog = openRat().second
        assertFalse(dialog.findViewById<Button>(R.id.bt2).isEnabled)
        assertEquals(str(R.string.youre_currently_working), text(dialog.window!!.decorView, R.id.tvWarning))

        db.collection("Characters/Hero/Jobs").document("Current job").set(mapOf("Job status" to "Job list"))
        seedHunt("Rat" to mapOf("Quantity alive" to 0L, "Elimination time" to Timestamp.now().seconds, "Repopulation time" to 7200L))
        dialog = openRat().second
        assertFalse(dialog.findViewById<Button>(R.id.bt2).isEnabled)
        assertEquals(str(R.string.there_is_no_creatures_in_sight), text(dialog.window!!.decorView, R.id.tvWarning))
    }

    @Test
    fun baitOnAnEmptyGroupHalvesItsRepopulationTime() {
        signInAs("Hero")
        // With no rat alive and 8000 s to respawn, the bait icon shows on the row. Placing one of
        // the two baits sets Lure and halves the time to 4000 s, leaving 1 bait.
        seedHunt("Rat" to mapOf("Quantity alive" to 0L, "Elimination time" to Timestamp.now().seconds, "Repopulation time" to 8000L))
        val (row, creature) = openRat()
        click(creature.findViewById(R.id.ivCLoseDialog))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.flBait).visibility)
        val bait = click(row.findViewById(R.id.flBait))!!
        assertEquals("2", text(bait.window!!.decorView, R.id.tvBaitOwned))
        val place = bait.findViewById<Button>(R.id.btPlaceBait)
        assertTrue(place.isEnabled)
        click(place)
        assertEquals(true, rat()["Lure"])
        assertEquals(4000L, rat()["Repopulation time"])
        assertEquals(1L, read("Characters/Hero/Chest/Miscellaneous")!!["Piece of rotten meat"])
    }

    @Test
    fun aBattleWithASideAlreadyDownHasNoTurns() {
        // The attacker starts at 0 health and the defender, a copy of the same values, at 5, so
        // the result has 0 turns and no attacker win.
        val side = ContentValues().apply { put("Aggression", 10L); put("Health points", 0L) }
        val result = BattleSimulator.INSTANCE.simulateBattle(side, ContentValues(side).apply { put("Health points", 5L) })
        assertEquals(0L, result["Turn counter"])
        assertEquals(false, result["Attacker wins"])
    }

    @Test
    fun aBattleWhereNoHitCanHurtEndsWithoutAWinner() {
        // Both sides are the same level 1 Knight with resistances of 1000000, so no hit does
        // damage. The simulation runs on a daemon thread joined for at most 10 s, so a fight that
        // never ends cannot hang the run; result then stays null and the checks fail.
        val side = CharacterStats.instance.buildCharacterValues("Hero", "Knight", 1, emptyList()).apply {
            put("Physical resistance", 1000000L); put("Magic resistance", 1000000L) }
        var result: Map<String, Any>? = null
        Thread { result = BattleSimulator.INSTANCE.simulateBattle(side, ContentValues(side)) }.apply { isDaemon = true; start(); join(10000) }
        // The expected result is 0 turns and no attacker win.
        assertEquals(0L, result?.get("Turn counter"))
        assertEquals(false, result?.get("Attacker wins"))
    }
}
