/*
 * Tests for ProfessionsScreen and for the catalog data behind it. Each profession is stored as a
 * map under "Characters/Hero/Professions/Data", holding a rank, a rank progression and resource
 * nodes. The flow through the UI goes from the profession list to a profession dialog (a promotion
 * offer or the rank's activities), and then to a gathering or crafting dialog. Tests seed the
 * stored ranks, nodes and chest items, click through these dialogs, and check the gold, chest
 * contents, node state and progression written back. The last two tests check the activity, recipe
 * and rarity data directly, without opening any screen.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.SetOptions
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog
import galravel.com.craftingheroessaga.bestiary.ItemResources
import galravel.com.craftingheroessaga.bestiary.ProfessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProfessionsTest : GameTest() {
    private val data = "Characters/Hero/Professions/Data"

    /** All professions seeded as on a first visit, then [profession] set to [rank] and [progression]. */
    private fun seed(profession: String, rank: String, progression: Long = 0, nodes: Map<String, Any> = emptyMap()) {
        // getAllProfessions creates the Data document first. The update below needs that document
        // to exist, because a Firestore update fails on a missing document.
        ProfessionManager.getAllProfessions("Hero")
        // FieldPath.of addresses the nested fields safely even though their names contain spaces.
        db.collection("Characters/Hero/Professions").document("Data").update(FieldPath.of(profession, "Profession rank"), rank,
                FieldPath.of(profession, "Rank progression"), progression, FieldPath.of(profession, "Nodes"), nodes)
        advance()
    }

    private fun stock(vararg items: Pair<String, Long>) {
        // The item goes into whichever chest document the lookup returns for it; merging keeps
        // other items there.
        for ((item, count) in items) FirestoreActivity.companion.getDocument("Hero", item).set(mapOf(item to count), SetOptions.merge())
        advance()
    }

    private fun open() = start(ProfessionsScreen::class.java, wait = 1000)

    /**
     * 2000 ms of advanced time per click, which covers the one-second loader shown while a
     * profession opens.
     */
    private fun click(view: View) {
        view.performClick()
        advance(500)
        advance(1500)
    }

    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()
    private fun item(screen: ProfessionsScreen, name: String) = screen.getString(ItemResources.INSTANCE.getNameResource(name))
    /**
     * Finds a row by its label and throws if none matches, which fails the test.
     */
    private fun row(list: LinearLayout, label: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvActivityName).text.toString() == label }

    /** Opens [profession]'s dialog from the screen's list (after the one-second "equipping tools" loader). */
    private fun openProfession(screen: ProfessionsScreen, profession: String): Dialog {
        // The row is matched by the localized profession name shown in the list.
        click(row(screen.findViewById(R.id.llProfessionList), screen.getString(ProfessionManager.getProfessionNameRes(profession))))
        return dialog()
    }

    private fun profession(name: String) = read(data)!![name] as Map<*, *>

    @Test
    fun theCabinOpensTheProfessionsSeededAtIgnorant() {
        signInAs("Hero")
        val cabin = start(CabinScreen::class.java, wait = 1000)
        cabin.findViewById<View>(R.id.llProfessionsScreen).performClick()
        advance(500)
        val intent = shadowOf(cabin).nextStartedActivity
        assertEquals(ProfessionsScreen::class.java.name, intent.component!!.className)

        val screen = start(ProfessionsScreen::class.java, intent, 1000)
        assertEquals("Professions", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        val stored = read(data)!!
        // A first visit stores every profession in the catalog and nothing else, all at "Ignorant"
        // with 0 progression.
        assertEquals(GameCatalog.instance.professionNames.toSet(), stored.keys)
        assertTrue(stored.values.all { (it as Map<*, *>)["Profession rank"] == "Ignorant" && it["Rank progression"] == 0L })
        val list = screen.findViewById<LinearLayout>(R.id.llProfessionList)
        // The list on screen has 12 rows.
        assertEquals(12, list.childCount)
        assertEquals("Ignorant", list.getChildAt(0).findViewById<TextView>(R.id.tvActivityDescription).text.toString())
    }

    @Test
    fun anIgnorantIsPromotedToApprenticeForGold() {
        signInAs("Hero", gold = 500)
        val screen = open()
        val promotion = openProfession(screen, "Miner")
        // Promotion from Ignorant to Apprentice costs 200 gold.
        assertEquals("Cost: 200 Gold", text(promotion, R.id.tvPromotion))
        val squares = promotion.findViewById<LinearLayout>(R.id.llList)
        assertEquals(2, squares.childCount)
        // The second square of the promotion preview represents Iron.
        click(squares.getChildAt(1))
        assertEquals(item(screen, "Iron"), text(promotion, R.id.tvClickInfo))

        click(promotion.findViewById(R.id.btPromote))
        // 500 minus the 200 cost leaves 300.
        assertEquals(300L, read("Characters/Hero")!!["Gold"])
        assertEquals("Apprentice", profession("Miner")["Profession rank"])
        assertEquals("Apprentice", row(screen.findViewById(R.id.llProfessionList), "Miner").findViewById<TextView>(R.id.tvActivityDescription).text.toString())
        // After promotion the profession dialog reopens at the new rank.
        val detail = dialog()
        assertEquals("Apprentice", text(detail, R.id.tvProfessionRank))
        assertEquals(2, detail.findViewById<LinearLayout>(R.id.llList).childCount)
    }

    @Test
    fun thePromotionIsOfferedForAFullRankBelowMasterAndNeedsTheGold() {
        signInAs("Hero", gold = 400)
        // 20 out of 20 is a full Apprentice rank, which offers a promotion.
        seed("Miner", "Apprentice", 20)
        val screen = open()
        val full = openProfession(screen, "Miner")
        assertEquals("20/20", text(full, R.id.tvProgression))
        click(full.findViewById(R.id.btPromote))
        val promotion = dialog()
        assertEquals("Apprentice → Initiate", text(promotion, R.id.tvNextRank))
        // 400 gold is not enough for Apprentice to Initiate, so the button is disabled and
        // relabelled.
        assertFalse(promotion.findViewById<Button>(R.id.btPromote).isEnabled)
        assertEquals("You can't pay", promotion.findViewById<Button>(R.id.btPromote).text.toString())
        click(promotion.findViewById(R.id.ivCLoseDialog))

        // One short of full (19) and the top rank Master both hide the promotion button.
        db.collection("Characters/Hero/Professions").document("Data").update(FieldPath.of("Miner", "Rank progression"), 19L,
                FieldPath.of("Skinner", "Profession rank"), "Master")
        advance()
        val notFull = open()
        assertEquals(View.GONE, openProfession(notFull, "Miner").findViewById<View>(R.id.btPromote).visibility)
        val master = openProfession(notFull, "Skinner")
        assertEquals(View.GONE, master.findViewById<View>(R.id.btPromote).visibility)
        // The Master dialog lists 10 activities.
        assertEquals(10, master.findViewById<LinearLayout>(R.id.llList).childCount)
    }

    @Test
    fun gatheringEmptiesTheNodeIntoTheChestAndProgressesTheRank() {
        signInAs("Hero")
        seed("Miner", "Apprentice")
        val screen = open()
        click(row(openProfession(screen, "Miner").findViewById(R.id.llList), item(screen, "Iron")))
        val gathering = dialog()
        // A fresh node offers 3 units.
        assertEquals("3/3", text(gathering, R.id.tvNodeQty))
        repeat(3) { click(gathering.findViewById(R.id.btGathering)) }

        // Three gathers put between 3 and 9 Iron in the chest.
        assertTrue(read("Characters/Hero/Chest/Gathering")!!["Iron"] as Long in 3L..9L)
        val miner = profession("Miner")
        // Each gather adds 1 to the rank progression.
        assertEquals(3L, miner["Rank progression"])
        val node = (miner["Nodes"] as Map<*, *>)["Iron"] as Map<*, *>
        assertEquals(0L, node["Quantity available"])
        // An emptied node records a regeneration time between 1800 and 3600 seconds.
        assertTrue(node["Regeneration time"] as Long in 1800L..3600L)
        assertFalse(gathering.findViewById<Button>(R.id.btGathering).isEnabled)
        assertTrue(text(gathering, R.id.tvNodeQty).startsWith("This node is depleted"))
        // The progression counter shows 3 out of the rank's 20.
        assertEquals("3/20", text(gathering, R.id.tvGatheringProgress))
    }

    @Test
    fun aDepletedNodeRefillsOnlyOnceItsRegenerationTimeHasPassed() {
        // Node times are in seconds, matching Timestamp.now().seconds.
        val now = com.google.firebase.Timestamp.now().seconds
        signInAs("Hero")
        seed("Miner", "Apprentice", nodes = mapOf(
                "Iron" to mapOf("Quantity available" to 0L, "Quantity max" to 3L, "Depletion time" to now - 4000, "Regeneration time" to 1800L),
                "Mineral coal" to mapOf("Quantity available" to 0L, "Quantity max" to 3L, "Depletion time" to now - 30, "Regeneration time" to 1800L)))
        val screen = open()
        click(row(openProfession(screen, "Miner").findViewById(R.id.llList), item(screen, "Iron")))
        val iron = (profession("Miner")["Nodes"] as Map<*, *>)["Iron"] as Map<*, *>
        // A refill draws a new maximum between 2 and 5, fills the node to it and resets the
        // depletion time to 0.
        assertTrue(iron["Quantity max"] as Long in 2L..5L)
        assertEquals(iron["Quantity max"], iron["Quantity available"])
        assertEquals(0L, iron["Depletion time"])
        assertTrue(dialog().findViewById<Button>(R.id.btGathering).isEnabled)

        // Closing the gathering dialog returns to the profession dialog, which dialog() then
        // returns.
        click(dialog().findViewById(R.id.ivCLoseDialog))
        click(row(dialog().findViewById(R.id.llList), item(screen, "Mineral coal")))
        // The remaining 1770 seconds are shown as 30 minutes.
        assertEquals("This node is depleted. It regenerates in 30 minutes.", text(dialog(), R.id.tvNodeQty))
        assertFalse(dialog().findViewById<Button>(R.id.btGathering).isEnabled)
    }

    /** A Weaver Apprentice with a training piece in the chest and [materials] in stock, at the Merchant boots recipe. */
    private fun openMerchantBootsRecipe(vararg materials: Pair<String, Long>): Pair<ProfessionsScreen, Dialog> {
        signInAs("Hero")
        // Weaver Apprentice gives access to the Merchant boots recipe.
        seed("Weaver", "Apprentice")
        stock(*materials)
        val piece = EquipmentActivity.createEquipment("Armor-Cloth Boots-Hero-1", "Cloth Boots", "Training Cloth Boots", 1L, "Merchant")
        // The chest holds exactly one equipment piece, the Training Cloth Boots used as the
        // recipe's base.
        db.collection("Characters/Hero/Chest").document("Equipment").set(mapOf("Armor-Cloth Boots-Hero-1" to piece))
        advance()
        val screen = open()
        click(row(openProfession(screen, "Weaver").findViewById(R.id.llList), item(screen, "Merchant boots")))
        return screen to dialog()
    }

    /** Opens the chest from the recipe's piece and selects the one piece there; returns the recipe again. */
    private fun choosePiece(crafting: Dialog): Dialog {
        // Required slot 0 is the base piece; clicking it opens the chest to choose one.
        click(crafting.findViewById<LinearLayout>(R.id.llRequiredMaterials).getChildAt(0))
        val chest = dialog()
        assertEquals(1, chest.findViewById<LinearLayout>(R.id.llList).childCount)
        click(chest.findViewById<LinearLayout>(R.id.llList).getChildAt(0).findViewById(R.id.llBaseView))
        // bt1 confirms the piece, which returns to the recipe dialog.
        click(dialog().findViewById(R.id.bt1))
        return dialog()
    }

    @Test
    fun craftingSpendsTheMaterialsAndTheChosenPieceForANewOne() {
        val materials = listOf("Piece of fabric", "Leguminous plant", "Larva", "Jelly-like material")
        // Four materials, 5 of each.
        val (screen, crafting) = openMerchantBootsRecipe(*materials.map { it to 5L }.toTypedArray())
        assertEquals("Level 1", text(crafting, R.id.tvLevelSelected))
        // The recipe has five required entries: the base piece plus four materials.
        assertEquals(5, crafting.findViewById<LinearLayout>(R.id.llRequiredMaterials).childCount)
        // Crafting stays disabled until a piece is chosen.
        assertFalse(crafting.findViewById<Button>(R.id.btCrafting).isEnabled)
        click(crafting.findViewById<LinearLayout>(R.id.llRequiredMaterials).getChildAt(1))
        assertEquals("${item(screen, "Piece of fabric")}: 5", text(crafting, R.id.tvClickInfo))

        // Choosing the piece is the last thing missing, so crafting becomes enabled.
        val chosen = choosePiece(crafting)
        assertTrue(chosen.findViewById<Button>(R.id.btCrafting).isEnabled)
        click(chosen.findViewById(R.id.btCrafting))

        val pieces = read("Characters/Hero/Chest/Equipment")!!.values.toList()
        // The base piece is consumed and the crafted piece takes its place, so the chest still
        // holds one item.
        assertEquals(1, pieces.size)
        assertEquals("Merchant boots", EquipmentActivity.getName(pieces[0]!!))
        assertEquals(1L, EquipmentActivity.getLevel(pieces[0]!!))
        assertEquals("Hero", EquipmentActivity.getCraftedBy(pieces[0]!!))
        // Materials can sit in any of the three chest documents, so all of them are merged before
        // comparing.
        val chest = listOf("Materials", "Gathering", "Hunting spoils").flatMap { read("Characters/Hero/Chest/$it")!!.entries }.associate { it.key to it.value }
        // One of each material is spent: 5 becomes 4.
        assertEquals(materials.associateWith { 4L }, chest)
        assertEquals(1L, profession("Weaver")["Rank progression"])
        // The final dialog shows the new piece.
        assertEquals(item(screen, "Merchant boots"), text(dialog(), R.id.tvEquipmentName))
    }

    @Test
    fun aMissingMaterialKeepsTheCraftDisabled() {
        // Jelly-like material is left out of the stock.
        val (screen, crafting) = openMerchantBootsRecipe("Piece of fabric" to 5L, "Leguminous plant" to 5L, "Larva" to 5L)
        val chosen = choosePiece(crafting)
        assertFalse(chosen.findViewById<Button>(R.id.btCrafting).isEnabled)
        // Slot 4 is the missing material, which shows a count of 0.
        click(chosen.findViewById<LinearLayout>(R.id.llRequiredMaterials).getChildAt(4))
        assertEquals("${item(screen, "Jelly-like material")}: 0", text(chosen, R.id.tvClickInfo))
        // Nothing is crafted, so the training piece remains the only item in the chest.
        assertEquals(1, read("Characters/Hero/Chest/Equipment")!!.size)
    }

    @Test
    fun eachRankOpensItsOwnActivitiesAndEachPieceHasARecipeFromThePreviousPiece() {
        val catalog = GameCatalog.instance
        val training = catalog.trainingWeaponNames + catalog.trainingArmorNames + catalog.trainingJewelryNames
        val known = catalog.craftingIngredientNames + catalog.allMaterialNames + catalog.organicDropNames + catalog.otherDropNames
        val faults = mutableListOf<String>()
        for (profession in catalog.professionNames) {
            val opened = mutableListOf<String>()
            // Ignorant is skipped; ranks are walked upward while opened accumulates each rank's
            // activities.
            for (rank in listOf("Apprentice", "Initiate", "Skilled", "Expert", "Master")) {
                val activities = ProfessionManager.getActivitiesForRank(profession, rank)
                opened += activities
                for (a in activities) {
                    // Each activity must map back to the rank and profession it was listed under.
                    if (ProfessionManager.getActivityRank(a) != rank || ProfessionManager.getProfessionForActivity(a) != profession) faults += "$profession $rank $a"
                    if (profession !in catalog.craftingProfessionNames) continue
                    // The recipe for an activity at level 1 lists its base piece first, then its
                    // materials.
                    val recipe = galravel.com.craftingheroessaga.bestiary.CraftingIngredients.INSTANCE.materialValues(a, 1L).keys.toList()
                    if (recipe.size != 5) faults += "size $a $recipe"
                    // The base piece must be a training piece or an earlier piece of the same
                    // profession.
                    if (recipe.isEmpty() || !(recipe[0] in training || ProfessionManager.getProfessionForActivity(recipe[0]) == profession)) faults += "recipe $a $recipe"
                    for (m in recipe.drop(1)) if (m !in known) faults += "ingredient $a $m"
                }
                val all = ProfessionManager.getActivitiesForProfession(mapOf("Profession name" to profession, "Profession rank" to rank))
                // The full list for a rank must equal every activity opened at that rank and
                // below.
                if (all.toSet() != opened.toSet()) faults += "$profession $rank list"
            }
        }
        assertEquals(emptyList<String>(), faults)
    }

    @Test
    fun aMasterPieceIsEpicOrSpecial() {
        // Sixty pieces are created, so both rarities are expected to show up among them.
        val rarities = (1..60).map { EquipmentActivity.getRarity(EquipmentActivity.createEquipment("w$it", "Dagger", "Living-driller dagger", 1L, "Hero")) }.toSet()
        assertEquals(setOf("Epic", "Special"), rarities)
    }
}
