/*
 * Drives the character screen, the merchant screen and the stat and equipment helpers through
 * Robolectric against the in-memory server set up by GameTest, seeding documents first and reading
 * them back after taps. Each test signs in a character, writes chest or equipped pieces with seed,
 * and opens a screen with characterScreen or merchant. It then clicks views and advances the main
 * looper so queued server callbacks and dialogs settle before the assertions. Dialog lookups go
 * through the latest shown dialog, so each click that opens a new dialog changes what rows and
 * dialog return.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TableLayout
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.ItemResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class EquipmentTest : GameTest() {
    /**
     * Document paths for the hero's unequipped and equipped pieces; each piece is stored as a
     * field keyed by its id.
     */
    private val chest = "Characters/Hero/Chest/Equipment"
    private val equipped = "Characters/Hero/Equipped/Equipment"

    /**
     * Builds one stored piece. Type comes from getTypeForSubtype, so it always matches the
     * subtype, and the defaults give a level 1 piece with 0 uses out of 200 durability. Tests pass
     * a higher level or use to move a piece into or out of a filter.
     */
    private fun piece(id: String, subtype: String, name: String, level: Long = 1, use: Long = 0, durability: Long = 200): Map<String, Any> =
            mapOf("Info" to mapOf("Id" to id, "Type" to EquipmentActivity.getTypeForSubtype(subtype), "Subtype" to subtype,
                    "Name" to name, "Level" to level, "Rarity" to "Common", "Durability" to durability, "Use" to use,
                    "Mana cost" to 20L, "Crafted by" to "Smith", "Index" to 5L),
                    "Attributes" to mapOf("Aggression" to 10L, "Physical damage" to 18L))

    /**
     * Splits the path at its last slash, so the chest path writes document Equipment in collection
     * Characters/Hero/Chest. set replaces the whole document, so a second seed to the same path
     * drops the fields the first one wrote.
     */
    private fun seed(path: String, data: Map<String, Any>) {
        db.collection(path.substringBeforeLast("/")).document(path.substringAfterLast("/")).set(data)
    }


    /**
     * Taps, then runs the main looper for ms, 500 by default; call sites pass longer waits where a
     * server write chains several callbacks.
     */
    private fun click(view: View, ms: Long = 500) { view.performClick(); advance(ms) }

    /**
     * Creates, starts and resumes the screen, then gives its first loads 500 ms; the controller is
     * returned so a test can drive the lifecycle again.
     */
    private fun characterScreen() = Robolectric.buildActivity(CharacterScreen::class.java).setup().also { advance(500) }

    /**
     * The merchant gets 1000 ms, twice the character screen's wait, before its item cards are
     * counted.
     */
    private fun merchant() = Robolectric.buildActivity(MerchantScreen::class.java).setup().also { advance(1000) }

    /**
     * Looked up on every call, so it always reads the list of whichever dialog opened last.
     */
    private fun rows() = dialog().findViewById<LinearLayout>(R.id.llList)


    @Test
    fun characterScreenEquipsAPieceFromTheChest() {
        // A level 3 hero with one level 1 sword in the chest. Tapping the main-hand slot lists the
        // sword, its card offers Equip, and equipping moves the field s1 from the chest document
        // to the equipped one.
        signInAs("Hero", level = 3)
        seed(chest, mapOf("s1" to piece("s1", "Sword", "Training Sword")))
        val screen = characterScreen().get()
        // The attributes table is filled on load, before anything is worn.
        assertTrue(screen.findViewById<TableLayout>(R.id.tlAttributesValues).childCount > 0)

        click(screen.findViewById(R.id.slot_mainhand))
        assertEquals(1, rows().childCount)
        click(rows().getChildAt(0).findViewById(R.id.llBaseView))
        assertEquals(str(R.string.equip), dialog().findViewById<Button>(R.id.bt1).text.toString())
        click(dialog().findViewById(R.id.bt1))

        assertTrue(read(equipped)!!.containsKey("s1"))
        assertFalse(read(chest)!!.containsKey("s1"))
        // After equipping, the slot shows the piece's level, and the equip column for Aggression
        // in the table reads the piece's 10.
        val slot = screen.findViewById<View>(R.id.slot_mainhand)
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.LevelIndicator).visibility)
        assertEquals("1", slot.findViewById<TextView>(R.id.tvLevel).text.toString())
        val table = screen.findViewById<TableLayout>(R.id.tlAttributesValues)
        // single fails if Aggression is missing or listed twice.
        val aggression = (0 until table.childCount).map { table.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tvAttributeName).text == str(R.string.aggression) }
        assertEquals("10", aggression.findViewById<TextView>(R.id.tvAttributeValueEquip).text.toString())
    }

    @Test
    fun characterScreenSwitchesThenUnequips() {
        // The worn sword and the chest club are both main-hand pieces. Switch lists the chest, and
        // equipping the club swaps the two documents' fields. Unequip then sends the club back, so
        // the chest holds both pieces and the level badge is hidden.
        signInAs("Hero", level = 3)
        seed(equipped, mapOf("s1" to piece("s1", "Sword", "Training Sword")))
        seed(chest, mapOf("c1" to piece("c1", "Club", "Training Club")))
        val screen = characterScreen().get()

        click(screen.findViewById(R.id.slot_mainhand))
        assertEquals(str(R.string.switch_text), dialog().findViewById<Button>(R.id.bt2).text.toString())
        click(dialog().findViewById(R.id.bt2))
        click(rows().getChildAt(0).findViewById(R.id.llBaseView))
        click(dialog().findViewById(R.id.bt1))
        assertEquals(setOf("c1"), read(equipped)!!.keys)
        assertEquals(setOf("s1"), read(chest)!!.keys)

        click(screen.findViewById(R.id.slot_mainhand))
        assertEquals(str(R.string.unequip), dialog().findViewById<Button>(R.id.bt1).text.toString())
        click(dialog().findViewById(R.id.bt1))
        assertTrue(read(equipped)!!.isEmpty())
        assertEquals(setOf("s1", "c1"), read(chest)!!.keys)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.slot_mainhand).findViewById<View>(R.id.LevelIndicator).visibility)
    }

    @Test
    fun anArmourCardIsTitledByItsMaterial() {
        signInAs("Hero")
        // The subtype Reinforced Helmet gives a card title taken from the material string
        // ReinforcedArmor rather than from the helmet name.
        seed(equipped, mapOf("h1" to piece("h1", "Reinforced Helmet", "Training Reinforced Helmet")))
        click(characterScreen().get().findViewById(R.id.slot_helmet))
        assertEquals(str(R.string.ReinforcedArmor), dialog().findViewById<TextView>(R.id.tvSubtypeTitle).text.toString())
    }

    @Test
    fun characterScreenShowsTheEquipablesHelp() {
        // For a Wizard, the help list shows one row per subtype from getEquippableSubtypes, in
        // that order, each as its title string.
        signInAs("Hero", characterClass = "Wizard")
        val screen = characterScreen().get()
        click(screen.findViewById(R.id.ivHelpEquipables))
        val names = (0 until rows().childCount).map { rows().getChildAt(it).findViewById<TextView>(R.id.tvItemName).text.toString() }
        assertEquals(EquipmentActivity.getEquippableSubtypes("Wizard").map { str(EquipmentActivity.getSubtypeTitleResId(it)) }, names)
    }

    @Test
    fun characterScreenSendsToTheMerchantWhenNothingFitsAndRefreshesOnReturn() {
        signInAs("Hero")
        // Only a sword is in the chest, so the ring slot has nothing that fits and the dialog
        // offers the merchant; the started intent is checked by its class name.
        seed(chest, mapOf("s1" to piece("s1", "Sword", "Training Sword")))
        val controller = characterScreen()
        click(controller.get().findViewById(R.id.slot_ring))
        assertEquals(str(R.string.you_have_no_more_suitable_items_for_this_slot), dialog().findViewById<TextView>(R.id.tvMessage).text.toString())
        click(dialog().findViewById(R.id.btGoToMerchant))
        assertEquals(MerchantScreen::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)

        // Rewrites the whole chest with the sword and a ring, then runs the screen back through
        // stop and restart. The ring slot now lists the ring, so the chest is read again on
        // return.
        seed(chest, mapOf("s1" to piece("s1", "Sword", "Training Sword"), "r1" to piece("r1", "Ring", "Training Ring")))
        controller.pause().stop().restart().start().resume()
        advance(500)
        click(controller.get().findViewById(R.id.slot_ring))
        assertEquals(1, rows().childCount)
    }

    @Test
    fun chestChoicesKeepOnlyPiecesForTheSlotClassAndLevelAndMarkUnusedOnes() {
        // Level 3 Knight. Of the five pieces, only a and e are kept: b needs level 5, and c and d,
        // a bow and a ring, are left out. Names are sorted, so the order of the rows does not
        // matter.
        signInAs("Hero", level = 3)
        seed(chest, mapOf("a" to piece("a", "Sword", "Training Sword"), "b" to piece("b", "Sword", "Training Sword", level = 5),
                "c" to piece("c", "Bow", "Training Bow"), "d" to piece("d", "Ring", "Training Ring"),
                "e" to piece("e", "Broadsword", "Training Broadsword", use = 10)))
        val screen = characterScreen().get()
        click(screen.findViewById(R.id.slot_mainhand))
        val shown = (0 until rows().childCount).map { rows().getChildAt(it) }
        assertEquals(listOf(str(ItemResources.INSTANCE.getNameResource("Training Sword")), str(ItemResources.INSTANCE.getNameResource("Training Broadsword"))).sorted(),
                shown.map { it.findViewById<TextView>(R.id.tvItemName).text.toString() }.sorted())
        // Maps each shown name to its ivLowDurability visibility: the sword with 0 uses has the
        // icon shown, and the broadsword with 10 uses has it hidden.
        val unused = shown.map { it.findViewById<TextView>(R.id.tvItemName).text.toString() to it.findViewById<ImageView>(R.id.ivLowDurability).visibility }.toMap()
        assertEquals(View.VISIBLE, unused[str(ItemResources.INSTANCE.getNameResource("Training Sword"))])
        assertEquals(View.GONE, unused[str(ItemResources.INSTANCE.getNameResource("Training Broadsword"))])
    }

    @Test
    fun merchantSellsAStackOfMaterials() {
        // With 1000 gold, the materials tab has 13 cards. Setting the seek bar to 2 and tapping
        // ivAdd once buys three, as the chest check of 3 Blade shows. The total of 165 is taken
        // from the gold: 1000 - 165 = 835.
        signInAs("Hero", gold = 1000)
        val screen = merchant().get()
        click(screen.findViewById(R.id.ibMaterials))
        val cards = screen.findViewById<ViewGroup>(R.id.llItemsContainer)
        assertEquals(13, cards.childCount)
        click(cards.getChildAt(0).findViewById(R.id.llBaseView))
        dialog().findViewById<SeekBar>(R.id.sbSelectQty).progress = 2
        click(dialog().findViewById(R.id.ivAdd))
        assertEquals("165", dialog().findViewById<TextView>(R.id.tvSellValue).text.toString())
        // 2000 ms lets the server check and both writes finish before anything is read back.
        click(dialog().findViewById(R.id.bt1), 2000)

        assertEquals(835L, read("Characters/Hero")!!["Gold"])
        assertEquals(3L, read("Characters/Hero/Chest/Materials")!!["Blade"])
        assertEquals(str(R.string.item_acquired), ShadowToast.getTextOfLatestToast())
        // Read through the container fetched before the sale; its first card now shows 65.
        assertEquals("65", cards.getChildAt(0).findViewById<TextView>(R.id.tvValue).text.toString())
    }

    @Test
    fun merchantShowsItsSections() {
        // Each section button refills the same container. Each triple gives the button, the
        // expected card count and the title shown in tvSectionSelected.
        signInAs("Hero")
        val screen = merchant().get()
        val cards = screen.findViewById<ViewGroup>(R.id.llItemsContainer)
        for ((button, count, title) in listOf(Triple(R.id.ibArmor, 16, R.string.training_armor), Triple(R.id.ibJewelry, 3, R.string.training_jewelry),
                Triple(R.id.ibMiscellaneous, 5, R.string.Miscellaneous), Triple(R.id.ibWeapons, 11, R.string.training_weapons))) {
            click(screen.findViewById(button))
            assertEquals(count, cards.childCount)
            assertEquals(str(title), screen.findViewById<TextView>(R.id.tvSectionSelected).text.toString())
        }
    }

    @Test
    fun merchantChecksGoldAndOwnedCountAgainstTheServer() {
        // The dialog opens while the hero has 1000 gold, then the gold is cut to 10 on the server.
        // The buy is refused against the server value: no gold is taken and no Materials document
        // is made.
        signInAs("Hero", gold = 1000)
        val screen = merchant().get()
        click(screen.findViewById(R.id.ibMaterials))
        val card = screen.findViewById<ViewGroup>(R.id.llItemsContainer).getChildAt(0).findViewById<View>(R.id.llBaseView)
        click(card)
        db.collection("Characters").document("Hero").update("Gold", 10L)
        click(dialog().findViewById(R.id.bt1), 2000)
        assertEquals(str(R.string.you_cant_pay), ShadowToast.getTextOfLatestToast())
        assertEquals(10L, read("Characters/Hero")!!["Gold"])
        assertNull(read("Characters/Hero/Chest/Materials"))

        // Second round: gold is back at 1000, and 5 Blade are seeded after the screen loaded. One
        // unit is bought for 50 (1000 - 50 = 950), and the stored count goes from 5 to 6, so the
        // buy adds to the server count.
        db.collection("Characters").document("Hero").update("Gold", 1000L)
        seed("Characters/Hero/Chest/Materials", mapOf("Blade" to 5L))
        click(card)
        click(dialog().findViewById(R.id.bt1), 2000)
        assertEquals(6L, read("Characters/Hero/Chest/Materials")!!["Blade"])
        assertEquals(950L, read("Characters/Hero")!!["Gold"])
        // The mismatch is written to Blacklist/Hero as one record holding 5 under Blade expected
        // and 0 under Blade modified.
        val record = read("Blacklist/Hero")!!.values.single() as Map<*, *>
        assertEquals(listOf(5L, 0L), listOf(record["Blade expected"], record["Blade modified"]))
    }

    @Test
    fun merchantSellsTrainingEquipmentThenEquipsIt() {
        // Level 2 hero. Card 1 of the opening section is the training sword at 28 gold, so gold
        // ends at 1000 - 28 = 972.
        signInAs("Hero", level = 2, gold = 1000)
        val screen = merchant().get()
        val card = screen.findViewById<ViewGroup>(R.id.llItemsContainer).getChildAt(1)
        assertEquals(str(ItemResources.INSTANCE.getNameResource("Training Sword")), card.findViewById<TextView>(R.id.tvItemName).text.toString())
        click(card.findViewById(R.id.llBaseView))
        assertEquals("28", dialog().findViewById<TextView>(R.id.tvCost).text.toString())
        click(dialog().findViewById(R.id.btAcquire), 2000)

        assertEquals(972L, read("Characters/Hero")!!["Gold"])
        // The bought piece is the only chest field and is created at the buyer's level, 2.
        val bought = read(chest)!!.values.single()
        assertEquals("Training Sword", EquipmentActivity.getName(bought))
        assertEquals(2L, EquipmentActivity.getLevel(bought))
        // The buy dialog then offers Equip; using it empties the chest and puts the same map in
        // the equipped document.
        val equip = dialog().findViewById<Button>(R.id.bt1)
        assertTrue(equip.isEnabled)
        click(equip, 1500)
        assertTrue(read(chest)!!.isEmpty())
        assertEquals(bought, read(equipped)!!.values.single())
    }

    @Test
    fun merchantEquipmentRulesAndOpenChest() {
        signInAs("Hero", gold = 1000, characterClass = "Wizard")
        // Twenty rings fill the chest, so the Wizard cannot buy card 1 and is shown chest_is_full.
        seed(chest, (1..20).associate { "p$it" to piece("p$it", "Ring", "Training Ring") })
        var screen = merchant().get()
        click(screen.findViewById<ViewGroup>(R.id.llItemsContainer).getChildAt(1).findViewById(R.id.llBaseView))
        assertFalse(dialog().findViewById<Button>(R.id.btAcquire).isEnabled)
        assertEquals(str(R.string.chest_is_full), dialog().findViewById<TextView>(R.id.tvWarning).text.toString())

        // Deleting the chest document and reopening the merchant lifts the full-chest block. A
        // warning is still shown for this piece, and once it is bought its Equip button is
        // disabled; the second button opens the chest screen and finishes the merchant.
        db.collection("Characters/Hero/Chest").document("Equipment").delete()
        screen = merchant().get()
        click(screen.findViewById<ViewGroup>(R.id.llItemsContainer).getChildAt(1).findViewById(R.id.llBaseView))
        assertTrue(dialog().findViewById<TextView>(R.id.tvWarning).visibility == View.VISIBLE)
        click(dialog().findViewById(R.id.btAcquire), 2000)
        assertFalse(dialog().findViewById<Button>(R.id.bt1).isEnabled)
        click(dialog().findViewById(R.id.bt2))
        assertEquals(ChestScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun levelUpShowsTheLootDialogAndCreditsIt() {
        // From level 1 with 0 experience, 50 points raise the hero to level 2 with 10 left over,
        // so this level took 40 points.
        signInAs("Hero")
        val screen = characterScreen().get()
        screen.addStatValue("Hero", "Experience", 50)
        advance(500)
        val hero = read("Characters/Hero")!!
        assertEquals(2L, hero["Level"])
        assertEquals(10L, hero["Experience"])
        // The level-up credits gold and logs Level 02. Tapping the first reward row in the loot
        // dialog shows the gold name and the credited amount.
        assertTrue(hero["Gold"] as Long > 0)
        assertTrue(read("Characters/Hero/Logs/Level")!!.containsKey("Level 02"))
        assertEquals("2", dialog().findViewById<TextView>(R.id.tvLevel).text.toString())
        val rewards = dialog().findViewById<LinearLayout>(R.id.llReward)
        assertTrue(rewards.childCount >= 2)
        click(rewards.getChildAt(0))
        assertEquals(str(ItemResources.INSTANCE.getNameResource("Gold")) + ": " + hero["Gold"], dialog().findViewById<TextView>(R.id.tvClickInfo).text.toString())
    }

    @Test
    fun addStatValueRecordsTooLargeAmountsAndFastLevels() {
        // Experience starts one point below 11 * 11 * 40 = 4840, so the single point added below
        // brings level 12, while the Level 11 log holds a timestamp of now.
        signInAs("Hero", level = 11)
        db.collection("Characters").document("Hero").update("Experience", 11L * 11L * 40L - 1)
        db.collection("Characters/Hero/Logs").document("Level").set(mapOf("Level 11" to Timestamp.now()))
        val screen = characterScreen().get()
        // Of the three additions, only 101 Blade and the quick level reach the blacklist. The 101
        // Blade are also logged, and 30000 gold leaves no Gold log.
        screen.addStatValue("Hero", "Gold", 30000)
        screen.addStatValue("Hero", "Blade", 101)
        screen.addStatValue("Hero", "Experience", 1)
        advance(500)
        val blacklist = read("Blacklist/Hero")!!
        assertEquals(setOf("Added 101 Blade", "Level 12 suspicious activity"), blacklist.keys)
        assertTrue(read("Characters/Hero/Logs/Blade")!!.containsKey("Blade added 101"))
        assertNull(read("Characters/Hero/Logs/Gold"))
    }

    @Test
    fun newItemsInOneChestDocumentDoNotOverwriteEachOther() {
        signInAs("Hero")
        // Two additions to the same Hunting spoils document, queued back to back, must both
        // survive.
        val screen = characterScreen().get()
        screen.addStatValue("Hero", "Rat tail", 2)
        screen.addStatValue("Hero", "Larva", 3)
        advance()
        assertEquals(mapOf("Rat tail" to 2L, "Larva" to 3L), read("Characters/Hero/Chest/Hunting spoils"))

        seed("Characters/Hero/Chest/Materials", mapOf("Blade" to 7L))
        seed("Characters/Hero/Chest/Miscellaneous", mapOf("Pearl" to 2L))
        seed("Characters/Hero/Chest/Gathering", mapOf("Copper" to 4L))
        seed("Characters/Hero/Chest/Hunting spoils", mapOf("Rat tail" to 2L))
        // A sword one use short of its 200 durability. Info is copied into a mutable map before
        // useEquipment receives the piece.
        val worn = piece("w1", "Sword", "Fight sword", use = 199).toMutableMap()
        worn["Info"] = (worn["Info"] as Map<*, *>).toMutableMap()
        seed(equipped, mapOf("w1" to worn))
        // One more use ends the piece: it leaves the equipped document, and the other chest
        // documents keep their seeded values.
        EquipmentActivity.useEquipment("Hero", mutableListOf(worn))
        advance()
        assertTrue(read(equipped)!!.isEmpty())
        assertEquals(7L, read("Characters/Hero/Chest/Materials")!!["Blade"])
        assertEquals(2L, read("Characters/Hero/Chest/Miscellaneous")!!["Pearl"])
        assertEquals(4L, read("Characters/Hero/Chest/Gathering")!!["Copper"])
        assertEquals(2L, read("Characters/Hero/Chest/Hunting spoils")!!["Rat tail"])
    }

    @Test
    fun characterScreenOfflineSaysSo() {
        // With the server offline, tapping a slot shows not_connected and leaves no loading dialog
        // up. On a fresh launch, dropNetworkAfterSession fails the screen's first own read, which
        // also ends with the toast.
        signInAs("Hero")
        val screen = characterScreen().get()
        FirebaseFirestore.setOffline(true)
        click(screen.findViewById(R.id.slot_mainhand))
        assertFalse(screen.loadingDialog!!.isShowing)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        FirebaseFirestore.setOffline(false)
        ShadowToast.reset()
        dropNetworkAfterSession()
        characterScreen()
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun merchantOfflineSaysSo() {
        // Offline, both the equipment buy and the material buy end with not_connected and the
        // loading dialog closed. A fresh merchant whose first read fails then does the same.
        signInAs("Hero", gold = 1000)
        val screen = merchant().get()
        FirebaseFirestore.setOffline(true)
        click(screen.findViewById<ViewGroup>(R.id.llItemsContainer).getChildAt(1).findViewById(R.id.llBaseView))
        click(dialog().findViewById(R.id.btAcquire), 2000)
        assertFalse(screen.loadingDialog!!.isShowing)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        click(screen.findViewById(R.id.ibMaterials))
        click(screen.findViewById<ViewGroup>(R.id.llItemsContainer).getChildAt(0).findViewById(R.id.llBaseView))
        click(dialog().findViewById(R.id.bt1), 2000)
        assertFalse(screen.loadingDialog!!.isShowing)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())

        FirebaseFirestore.setOffline(false)
        ShadowToast.reset()
        dropNetworkAfterSession()
        val loading = merchant().get().loadingDialog!!
        assertFalse(loading.isShowing)
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
    }
}
