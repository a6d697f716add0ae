/*
 * Robolectric tests drive the cabin, chest and auction house screens against the Firestore `db`
 * and helpers inherited from GameTest. `seed` and `auction` write documents by slash path. `open`
 * and `fromCabin` launch screens either directly or through the intent the cabin itself starts.
 * Most tests follow the same order: sign in, seed, open a screen, click, then check stored
 * documents, toasts, dialog state or row counts. `click` and `open` advance time after acting, so
 * snapshot listeners and async Firestore tasks have settled before anything is asserted.
 */
package galravel.com.craftingheroessaga

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AuctionTest : GameTest() {
    /**
     * The first catalog ore is both the stored item name and the key in the gathering chest map,
     * so sales, purchases and quantity checks all refer to the same entry.
     */
    private val ore = GameCatalog.instance.oreNames[0]
    /**
     * `seed` splits this into collection "Characters/Hero/Chest" and document "Gathering".
     */
    private val gathering = "Characters/Hero/Chest/Gathering"

    /**
     * Splits at the last slash, so "Auction/a1" becomes collection "Auction" and document "a1".
     * `set` replaces the whole document, which is how later reseeds of the gathering chest
     * overwrite the previous quantity.
     */
    private fun seed(path: String, data: Map<String, Any>) {
        db.collection(path.substringBeforeLast("/")).document(path.substringAfterLast("/")).set(data)
    }

    /** An auction as ChestScreen puts it up. */
    private fun auction(id: String, seller: String, quantity: Long, price: Long, seconds: Long = Timestamp.now().seconds, message: String? = "") =
            seed("Auction/$id", mapOf("Date" to Timestamp(seconds, 0), "Auction type" to "Auction", "Seller" to seller,
                    "Item name" to ore, "Item type" to "Gathering", "Item subtype" to "Miner", "Item content" to ore,
                    "Item level" to 1L, "Item quantity" to quantity, "Price unit" to price) + (message?.let { mapOf("Message" to it) } ?: emptyMap()))

    /**
     * Every click is followed by a 500 ms advance by default, so the screen's reaction finishes
     * before the next step.
     */
    private fun click(view: View, ms: Long = 500) { view.performClick(); advance(ms) }



    /**
     * `setup` takes the activity through create, start and resume, and the advance lets its
     * initial Firestore loads fill the views.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): ActivityController<T> =
            Robolectric.buildActivity(screen, intent).setup().also { advance(500) }

    /**
     * Returns the intent the cabin started for the given button, so the target screen is launched
     * with the same extras the app gives it.
     */
    private fun fromCabin(button: Int): Intent {
        val cabin = open(CabinScreen::class.java).get()
        click(cabin.findViewById(button))
        return shadowOf(cabin).nextStartedActivity
    }

    /**
     * Defaults to the auction house list; chest tests pass `llItemsContainer` instead.
     */
    private fun rows(screen: Activity, id: Int = R.id.llAuctions) = screen.findViewById<LinearLayout>(id)


    @Test
    fun cabinOpensTheChestAndShowsEachSection() {
        // Level 3 is below the level the auction tests need, so the chest is only browsed here.
        signInAs("Hero", level = 3)
        // A single stored equipment entry should produce exactly one row in the default equipment
        // section.
        seed("Characters/Hero/Chest/Equipment", mapOf("s1" to EquipmentActivity.createEquipment("s1", "Sword", "Training Sword", 2, "Smith")))
        seed("Characters/Hero/Chest/Tickets", mapOf("Hunting ticket" to 3L, "PVP ticket" to 0L))
        seed(gathering, mapOf(ore to 5L))
        val chest = open(ChestScreen::class.java, fromCabin(R.id.llChestScreen)).get()
        assertEquals(str(R.string.equipment), text(chest.window.decorView, R.id.tvSectionSelected))
        assertEquals(1, rows(chest, R.id.llItemsContainer).childCount)
        click(rows(chest, R.id.llItemsContainer).getChildAt(0).findViewById(R.id.llBaseView))
        // When the chest is opened from the cabin and not for a sale, the item dialog hides bt1.
        assertEquals(View.GONE, dialog().findViewById<Button>(R.id.bt1).visibility)
        click(dialog().findViewById(R.id.ivCLoseDialog))

        click(chest.findViewById(R.id.ibTickets))
        // Two tickets are stored but only one row appears, so the ticket with count 0 is not
        // listed.
        assertEquals(1, rows(chest, R.id.llItemsContainer).childCount)
        assertEquals("x 3", text(rows(chest, R.id.llItemsContainer), R.id.tvValue))
        click(chest.findViewById(R.id.ibGathering))
        assertEquals("x 5", text(rows(chest, R.id.llItemsContainer), R.id.tvValue))
        click(chest.findViewById(R.id.ibMiscellaneous))
        // The empty miscellaneous section shows no rows and reveals the tvMessage placeholder
        // instead.
        assertEquals(0, rows(chest, R.id.llItemsContainer).childCount)
        assertEquals(View.VISIBLE, chest.findViewById<View>(R.id.tvMessage).visibility)
    }

    /** The auction house's free slot opens the chest for a sale. */
    private fun chestForSale(house: Activity): ChestScreen {
        // In My auctions the last row is the free slot; clicking it starts the chest rather than
        // opening a dialog.
        click(house.findViewById(R.id.ibMyAuctions))
        click(rows(house).getChildAt(rows(house).childCount - 1))
        val intent = shadowOf(house).nextStartedActivity
        // This extra is what puts the chest into sale mode.
        assertEquals("AuctionHouseScreen", intent.getStringExtra("Screen"))
        return open(ChestScreen::class.java, intent).get()
    }

    /**
     * Sets the seek bar progress directly as the quantity to sell. The same message is always used
     * so the stored "Message" field can be checked.
     */
    private fun sell(chest: ChestScreen, quantity: Int, price: String) {
        click(chest.findViewById(R.id.ibGathering))
        click(rows(chest, R.id.llItemsContainer).getChildAt(0).findViewById(R.id.llBaseView))
        dialog().findViewById<SeekBar>(R.id.sbSelectQty).progress = quantity
        dialog().findViewById<EditText>(R.id.etPriceUnit).setText(price)
        dialog().findViewById<EditText>(R.id.etMessage).setText("Fresh ore")
        click(dialog().findViewById(R.id.btAuction))
    }

    @Test
    fun theFreeSlotPutsAnItemUpForAuctionFromTheChest() {
        // Level 5 is the minimum for using the free slot.
        signInAs("Hero", level = 5)
        seed(gathering, mapOf(ore to 10L))
        val controller = open(AuctionHouseScreen::class.java, fromCabin(R.id.llAuctionHouseScreen))
        val chest = chestForSale(controller.get())
        sell(chest, 4, "25")
        // In sale mode the row holding the section buttons is hidden.
        assertEquals(View.GONE, (chest.findViewById<View>(R.id.ibEquipment).parent as View).visibility)

        // A successful sale closes the chest.
        assertTrue(chest.isFinishing)
        // 10 stored minus 4 put up for sale leaves 6.
        assertEquals(6L, read(gathering)!![ore])
        var stored: Map<String, Any>? = null
        // Reads the auction collection once. `single` asserts that exactly one auction was
        // created.
        db.collection("Auction").get().addOnCompleteListener { stored = it.result.documents.single().data }
        advance()
        // The stored auction has 11 fields; the eight checked below are the ones the sale dialog
        // and the seller decide.
        assertEquals(11, stored!!.size)
        assertEquals(listOf("Auction", "Hero", ore, "Gathering", "Miner", 4L, 25L, "Fresh ore"),
                listOf("Auction type", "Seller", "Item name", "Item type", "Item subtype", "Item quantity", "Price unit", "Message").map { stored!![it] })

        // Cycling the controller through restart and resume makes the house reload after the chest
        // closes.
        controller.pause().stop().restart().resume()
        advance(500)
        val house = controller.get()
        // Two rows: the new auction followed by the free slot.
        assertEquals(2, rows(house).childCount)
        assertTrue(text(rows(house).getChildAt(0), R.id.tvItemName).startsWith("4x"))
        // The total is quantity times unit price, 4 × 25 = 100.
        assertEquals("100", text(rows(house).getChildAt(0), R.id.tvPriceTotal))
        click(rows(house).getChildAt(0))
        // On one's own auction the buy button reads cancel instead.
        assertEquals(str(R.string.cancel_auction), dialog().findViewById<Button>(R.id.btBuy).text.toString())
    }

    @Test
    fun theFreeSlotNeedsLevelFive() {
        signInAs("Hero", level = 4)
        val house = open(AuctionHouseScreen::class.java).get()
        click(house.findViewById(R.id.ibMyAuctions))
        // The check runs twice, with toasts reset each time, so the level warning must appear on
        // every click and not only the first.
        repeat(2) {
            ShadowToast.reset()
            click(rows(house).getChildAt(0))
            assertEquals(str(R.string.requires_level_5), ShadowToast.getTextOfLatestToast())
        }
        assertNull(shadowOf(house).nextStartedActivity)
    }

    @Test
    fun theChestRefusesSalesOutOfBoundsOverFiveAuctionsOrOverTheStoredQuantity() {
        signInAs("Hero", level = 5)
        seed(gathering, mapOf(ore to 10L))
        val chest = chestForSale(open(AuctionHouseScreen::class.java).get())
        sell(chest, 2, "5")
        // A unit price of 5 is rejected as under the minimum of 10.
        assertEquals(str(R.string.price_unit_cant_be_under_10), ShadowToast.getTextOfLatestToast())
        sell(chest, 2, "5001")
        // A unit price of 5001 is rejected as over 5000.
        assertEquals(str(R.string.price_unit_cant_exceed_5000), ShadowToast.getTextOfLatestToast())

        // The stored quantity drops to 1 while the chest still lists the old 10, so a sale of 2 is
        // refused against what is stored.
        seed(gathering, mapOf(ore to 1L))
        sell(chest, 2, "20")
        assertEquals(str(R.string.item_not_found), ShadowToast.getTextOfLatestToast())

        seed(gathering, mapOf(ore to 10L))
        // Five auctions already held by Hero reach the limit.
        for (i in 1..5) auction("a$i", "Hero", 1, 10)
        sell(chest, 2, "20")
        assertEquals(str(R.string.auctions_limit_reached), ShadowToast.getTextOfLatestToast())
        // None of the refused sales took anything from the chest, and the chest stays open for
        // another try.
        assertEquals(10L, read(gathering)!![ore])
        assertFalse(chest.isFinishing)
    }

    @Test
    fun buyingPaysTheSellerMovesTheItemsAndRecordsBothHistories() {
        // 1000 gold covers the 4 × 25 = 100 price.
        signInAs("Hero", level = 5, gold = 1000)
        createCharacter("Seller")
        auction("a1", "Seller", 4, 25)
        val house = open(AuctionHouseScreen::class.java, fromCabin(R.id.llAuctionHouseScreen)).get()
        assertEquals(1, rows(house).childCount)
        click(rows(house).getChildAt(0))
        assertTrue(dialog().findViewById<Button>(R.id.btBuy).isEnabled)
        click(dialog().findViewById(R.id.btBuy))

        assertNull(read("Auction/a1"))
        // The buyer pays the full 100, leaving 1000 − 100 = 900.
        assertEquals(900L, read("Characters/Hero")!!["Gold"])
        // The seller's gold reads 100 after the sale.
        assertEquals(100L, read("Characters/Seller")!!["Gold"])
        assertEquals(4L, read(gathering)!![ore])
        // Both histories use the auction's id as the document id under each character's own
        // Auction collection.
        assertEquals("Purchase", read("Characters/Hero/Auction/a1")!!["Auction type"])
        assertEquals("Sale", read("Characters/Seller/Auction/a1")!!["Auction type"])
        // After a purchase, the house switches to My purchases, which lists the new record with
        // its seller.
        assertEquals(str(R.string.my_purchases), text(house.window.decorView, R.id.tvSectionSelected))
        assertEquals(1, rows(house).childCount)
        assertEquals(str(R.string.sold_by) + " Seller", text(rows(house).getChildAt(0), R.id.tvSeller))
    }

    @Test
    fun twoBuyersAtOnceGetTheAuctionOnce() {
        // Both buyers share this one user; switching its current character before opening each
        // house makes each screen act as a different buyer.
        val uid = signInAs("Hero", level = 5, gold = 1000)
        createCharacter("Other", level = 5, gold = 1000)
        createCharacter("Seller")
        auction("a1", "Seller", 4, 25)
        // Both buy dialogs are opened before either button is pressed.
        val buttons = listOf("Hero", "Other").map {
            db.collection("Users").document(uid).update("Current character", it)
            val house = open(AuctionHouseScreen::class.java).get()
            click(rows(house).getChildAt(0))
            dialog().findViewById<Button>(R.id.btBuy)
        }
        // The two clicks land back to back and only then is time advanced, so both purchases run
        // against the same auction.
        buttons.forEach { it.performClick() }
        advance(500)
        // Hero, clicked first, receives the 4 ore, while Other gets nothing, keeps all 1000 gold
        // and sees the unavailable toast.
        assertEquals(4L, read(gathering)!![ore])
        assertNull(read("Characters/Other/Chest/Gathering"))
        assertEquals(1000L, read("Characters/Other")!!["Gold"])
        assertEquals(str(R.string.this_auction_is_no_longer_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theBuyDialogIsClosedBelowLevelFiveToBlockedBuyersAndWithoutGold() {
        createCharacter("Seller")
        // `message = null` leaves the "Message" field out of the auction entirely.
        auction("a1", "Seller", 4, 25, message = null)
        signInAs("Hero", level = 4, gold = 1000)
        var house = open(AuctionHouseScreen::class.java).get()
        click(rows(house).getChildAt(0))
        // At level 4 the dialog still opens but the buy button is disabled, and the reason is
        // shown in tvWarning.
        assertFalse(dialog().findViewById<Button>(R.id.btBuy).isEnabled)
        assertEquals(str(R.string.requires_level_5), text(dialog().window!!.decorView, R.id.tvWarning))

        createCharacter("Hero", level = 5, gold = 1000)
        // An entry for Hero in the seller's block list disables buying.
        seed("Characters/Seller/Social/Content/Block list/Hero", mapOf("Date" to Timestamp.now()))
        house = open(AuctionHouseScreen::class.java).get()
        click(rows(house).getChildAt(0))
        assertFalse(dialog().findViewById<Button>(R.id.btBuy).isEnabled)
        assertEquals(str(R.string.this_player_has_blocked_you), text(dialog().window!!.decorView, R.id.tvWarning))

        db.collection("Characters/Seller/Social/Content/Block list").document("Hero").delete()
        // 99 gold is one short of the 100 total, so the dialog reports that Hero can't pay.
        createCharacter("Hero", level = 5, gold = 99)
        house = open(AuctionHouseScreen::class.java).get()
        click(rows(house).getChildAt(0))
        assertFalse(dialog().findViewById<Button>(R.id.btBuy).isEnabled)
        assertEquals(str(R.string.you_cant_pay), text(dialog().window!!.decorView, R.id.tvWarning))
    }

    @Test
    fun buyingRechecksTheStoredAuction() {
        createCharacter("Seller")
        signInAs("Hero", level = 5, gold = 1000)
        auction("a1", "Seller", 4, 25)
        val house = open(AuctionHouseScreen::class.java).get()
        click(rows(house).getChildAt(0))
        // The stored auction is rewritten at 6000 per unit after the dialog is open. The purchase
        // must reread it and apply the 5000 cap, so no gold moves.
        auction("a1", "Seller", 4, 6000)
        click(dialog().findViewById(R.id.btBuy))
        assertEquals(str(R.string.price_unit_cant_exceed_5000), ShadowToast.getTextOfLatestToast())
        assertEquals(1000L, read("Characters/Hero")!!["Gold"])

        click(rows(house).getChildAt(0))
        // The auction is deleted while its dialog is open, so the purchase finds nothing, charges
        // nothing and creates no gathering document.
        db.collection("Auction").document("a1").delete()
        click(dialog().findViewById(R.id.btBuy))
        assertEquals(str(R.string.this_auction_is_no_longer_available), ShadowToast.getTextOfLatestToast())
        assertEquals(1000L, read("Characters/Hero")!!["Gold"])
        assertNull(read(gathering))
    }

    @Test
    fun cancellingMyAuctionGivesTheItemsBackAndRecordsIt() {
        signInAs("Hero", level = 5)
        // Hero already holds 1 ore, so cancelling an auction of 4 brings the stack to 5.
        seed(gathering, mapOf(ore to 1L))
        auction("a1", "Hero", 4, 25)
        val house = open(AuctionHouseScreen::class.java).get()
        click(house.findViewById(R.id.ibMyAuctions))
        click(rows(house).getChildAt(0))
        assertEquals(str(R.string.cancel_auction), dialog().findViewById<Button>(R.id.btBuy).text.toString())
        click(dialog().findViewById(R.id.btBuy))

        assertNull(read("Auction/a1"))
        assertEquals(5L, read(gathering)!![ore])
        assertEquals("Cancelled", read("Characters/Hero/Auction/a1")!!["Auction type"])
        // My auctions drops to a single row after the cancellation.
        assertEquals(1, rows(house).childCount)
        click(house.findViewById(R.id.ibMyCancelled))
        assertEquals(str(R.string.cancelled_by) + " Hero", text(rows(house).getChildAt(0), R.id.tvSeller))
    }

    @Test
    fun historiesKeepTheNewestFiftyEvenWithinOneSecond() {
        signInAs("Hero", level = 5)
        val now = Timestamp.now().seconds
        // Seeds 51 sales, p0 to p50. `minOf` gives p49 and p50 the same second, while p0 is the
        // oldest at 100 seconds before now.
        for (i in 0..50) seed("Characters/Hero/Auction/p$i", mapOf("Date" to Timestamp(now - 100 + minOf(i, 49), 0),
                "Auction type" to "Sale", "Seller" to "Hero", "Purchaser" to "Buyer", "Item name" to ore, "Item quantity" to 1L, "Price unit" to 10L))
        val house = open(AuctionHouseScreen::class.java).get()
        click(house.findViewById(R.id.ibMySales))
        // Only 50 records are shown, even though two of them share one timestamp.
        assertEquals(50, rows(house).childCount)
        // The oldest record is removed from storage, not just hidden.
        assertNull(read("Characters/Hero/Auction/p0"))
        assertEquals(str(R.string.purchased_by) + " Buyer", text(rows(house).getChildAt(0), R.id.tvSeller))
    }

    @Test
    fun searchOpensACategoryThenTheItemsAuctionsByPriceThenDate() {
        signInAs("Hero", level = 5)
        val now = Timestamp.now().seconds
        // Unit prices are 30, 20 and 30. Expected order is a2 (cheapest), then a3 before a1, since
        // among equal prices the earlier date comes first.
        auction("a1", "Seller", 1, 30, now - 10)
        auction("a2", "Seller", 2, 20, now - 5)
        auction("a3", "Seller", 3, 30, now - 20)
        val house = open(AuctionHouseScreen::class.java).get()
        click(house.findViewById(R.id.ibSearch))
        // Search first lists 9 categories; the one at index 5 lists every ore.
        assertEquals(9, rows(house).childCount)
        click(rows(house).getChildAt(5))
        assertEquals(GameCatalog.instance.oreNames.size, rows(house).childCount)
        // The first ore has auctions and is shown at full alpha. The second has none and is
        // disabled.
        assertEquals(1.0f, rows(house).getChildAt(0).alpha)
        assertFalse(rows(house).getChildAt(1).isEnabled)
        click(rows(house).getChildAt(0))
        assertEquals(listOf("2x", "3x", "1x"), (0..2).map { text(rows(house).getChildAt(it), R.id.tvItemName).take(2) })
    }

    @Test
    fun browsingOfflineSaysSo() {
        signInAs("Hero", level = 5)
        auction("a1", "Seller", 1, 30)
        val house = open(AuctionHouseScreen::class.java).get()
        click(house.findViewById(R.id.ibSearch))
        click(rows(house).getChildAt(5))
        // Going offline after the category list loads makes the next item list and the My
        // purchases section fail with the not-connected toast.
        FirebaseFirestore.setOffline(true)
        click(rows(house).getChildAt(0))
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        click(house.findViewById(R.id.ibMyPurchases))
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPurchaseOrCancellationThatFailsClosesTheDialogAndSaysSo() {
        createCharacter("Seller")
        signInAs("Hero", level = 5, gold = 1000)
        auction("a1", "Seller", 4, 25)
        val house = open(AuctionHouseScreen::class.java).get()
        click(rows(house).getChildAt(0))
        // Going offline before the purchase makes it fail at once: the dialog closes and the
        // auction row stays.
        FirebaseFirestore.setOffline(true)
        click(dialog().findViewById(R.id.btBuy))
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog().isShowing)
        assertEquals(1, rows(house).childCount)

        // The network goes down as soon as an auction leaves the house, before the history is written.
        FirebaseFirestore.setOffline(false)
        var count = -1
        // Counts auction documents. `count` starts at −1, so the first snapshot only records the
        // size. Any later drop means an auction was removed, and the listener cuts the network
        // before the history write.
        db.collection("Auction").addSnapshotListener { auctions, _ -> if (auctions!!.size() < count) FirebaseFirestore.setOffline(true); count = auctions.size() }
        click(rows(house).getChildAt(0))
        ShadowToast.reset()
        // The purchase removes a1 and the listener goes offline, so the screen must still report
        // the failure and close the dialog.
        click(dialog().findViewById(R.id.btBuy))
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog().isShowing)

        FirebaseFirestore.setOffline(false)
        // With the listener still attached, cancelling a2 drops the count again. This makes the
        // cancellation fail the same way after the auction is removed.
        auction("a2", "Hero", 1, 10)
        click(house.findViewById(R.id.ibMyAuctions))
        click(rows(house).getChildAt(0))
        ShadowToast.reset()
        click(dialog().findViewById(R.id.btBuy))
        assertEquals(str(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog().isShowing)
    }
}
