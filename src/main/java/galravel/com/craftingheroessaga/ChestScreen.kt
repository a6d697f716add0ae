/*
 * Reads every document of the character's chest once the session is ready, keeps them in one map
 * by document id, and draws the selected section from that map, so switching sections never reads
 * again. Stack rows hold an item name and a Long count, and equipment rows hold whole piece
 * entries. At the auction house a stack row opens the sale dialog, whose button runs
 * putUpForAuction. That method checks the local bounds first, then the seller's open auctions,
 * then the stored quantity. The chest is debited and the screen closed only after the auction is
 * written.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.firebase.firestore.FieldValue

import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.ItemResources

/**
 * The chest: one section a document of Characters/{c}/Chest (Equipment, Tickets, Materials,
 * Hunting spoils, Gathering, Miscellaneous). Opened from the Cabin and the merchant it only shows
 * them; opened from the auction house (extra "Screen" = "AuctionHouseScreen") a stack item is put
 * up for auction: an Auction document with the fields the auction house reads, the items leaving
 * the chest, then back to the auction house, which lists "my auctions" again.
 */
class ChestScreen : BaseGameActivity() {

    /**
     * Taken from the "Screen" extra. "AuctionHouseScreen" is the only value the code tests: it
     * hides the Equipment button and makes stack rows open the sale dialog.
     */
    private var callerScreen = ""
    /**
     * Also the key into chest, since the section names are the chest's document ids. It starts at
     * Equipment, except at the auction house.
     */
    private var selectedSection = "Equipment"
    // The chest's documents by id, as last read.
    private val chest = mutableMapOf<String, Map<String, Any>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_chest)
        setupHeader(localClassName)

        Glide.with(applicationContext).load(R.drawable.background_selling).into(findViewById<ImageView>(R.id.ivScreenBackground))

        callerScreen = intent.getStringExtra("Screen") ?: ""
        // Equipment is not sold at the auction house, so that section is left out there.
        if (callerScreen == "AuctionHouseScreen") {
            selectedSection = "Tickets"
            (findViewById<View>(R.id.ibEquipment).parent as View).visibility = View.GONE
        }
        setupSections()
        // Dismissed in onReady once the chest has been read and drawn.
        showLoadingDialog(getString(R.string.opening_chest))
        checkSessionAndLoad(true)
    }

    /**
     * Replaces the whole cached chest with the collection's current documents, then draws the
     * selected section. On a failed read nothing changes and the loading dialog stays up.
     */
    override fun onReady() {
        FirestoreActivity.companion.getCollection(characterName, "Chest").get().addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                // Clearing first drops documents removed since the last read, so a section that no
                // longer exists shows as empty.
                chest.clear()
                for (document in task.result!!) {
                    chest[document.id] = document.data
                }
                populateSection()
                dismissDialog(loadingDialog, true)
            }
        }
    }

    /**
     * Each triple pairs a button, the chest document id it selects, and its icon. The list's order
     * is only the order in which the buttons are wired.
     */
    private fun setupSections() {
        val sections = listOf(
                Triple(R.id.ibEquipment, "Equipment", R.drawable.icon_button_merchant_armor),
                Triple(R.id.ibTickets, "Tickets", R.drawable.icon_ticket_pvpticket),
                Triple(R.id.ibMaterials, "Materials", R.drawable.icon_material_cutlog),
                Triple(R.id.ibHuntingSpoils, "Hunting spoils", R.drawable.icon_huntingspoil_crocodilejaw),
                Triple(R.id.ibGathering, "Gathering", R.drawable.icon_profession_miner_mineralcoal),
                Triple(R.id.ibMiscellaneous, "Miscellaneous", R.drawable.icon_material_basicpiece))
        for ((id, section, icon) in sections) {
            val button = findViewById<ImageButton>(id)
            Glide.with(applicationContext).load(icon).into(button)
            button.setOnClickListener {
                if (actionsEnabled) {
                    showClickFeedback(it, true)
                    // The switch waits out the click feedback's long delay, then redraws from the
                    // cached map without reading the chest again.
                    handler.postDelayed({ selectedSection = section; populateSection() }, longDelay)
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch on every call, so calling it after a section change or a
     * reread never doubles rows. A missing document counts as an empty section: no rows are added
     * and the empty message shows.
     */
    @SuppressLint("SetTextI18n")
    private fun populateSection() {
        val container = findViewById<LinearLayout>(R.id.llItemsContainer)
        container.removeAllViews()
        // Any section name not listed falls back to the Miscellaneous title.
        findViewById<TextView>(R.id.tvSectionSelected).text = getString(when (selectedSection) {
            "Equipment" -> R.string.equipment
            "Tickets" -> R.string.auction_search_tickets
            "Materials" -> R.string.materials
            "Hunting spoils" -> R.string.auction_search_hunting_spoils
            "Gathering" -> R.string.gathering
            else -> R.string.Miscellaneous
        })
        val content = chest[selectedSection] ?: emptyMap()

        if (selectedSection == "Equipment") {
            // In the Equipment document each value is a whole piece entry, read through
            // EquipmentActivity's getters. The keys are not used here.
            for (equipment in content.values) {
                val row = LinearLayout(applicationContext)
                View.inflate(applicationContext, R.layout.custom_screen_equipment_listed, row)
                val name = EquipmentActivity.getName(equipment)
                val subtype = EquipmentActivity.getSubtype(equipment)
                val ivIcon = row.findViewById<ImageView>(R.id.ivIcon)
                Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(ivIcon)
                ivIcon.setBackgroundResource(EquipmentActivity.getRarityBackgroundResId(EquipmentActivity.getRarity(equipment)))
                row.findViewById<TextView>(R.id.tvItemName).text = getString(ItemResources.INSTANCE.getNameResource(name))
                // Reads as the subtype's name, the lowercased word for level, then the number,
                // e.g. a subtype name followed by "level 12".
                row.findViewById<TextView>(R.id.tvItemInfo).text = "${getString(EquipmentActivity.getSubtypeNameResId(subtype))} ${getString(R.string.level).lowercase()} ${EquipmentActivity.getLevel(equipment)}"
                row.findViewById<TextView>(R.id.tvLevel).text = EquipmentActivity.getLevel(equipment).toString()
                row.findViewById<View>(R.id.LevelIndicator).visibility = View.VISIBLE
                // Piece rows are clickable whatever screen opened the chest, unlike stack rows.
                row.findViewById<LinearLayout>(R.id.llBaseView).setOnClickListener {
                    if (actionsEnabled) {
                        showClickFeedback(it, false)
                        handler.postDelayed({
                            // The piece is only looked at here: equipping is the character screen's.
                            showLookOnlyEquipmentDialog(equipment)
                        }, longDelay)
                    }
                }
                container.addView(row)
            }
        } else {
            // Stack documents map an item name to its count.
            for ((name, quantity) in content) {
                // Values that are not Long, and counts of 0 or below, get no row. For example, an
                // item whose count has dropped to 0 disappears from the list.
                if (quantity !is Long || quantity <= 0) continue
                val row = LinearLayout(applicationContext)
                View.inflate(applicationContext, R.layout.custom_screen_item_listed, row)
                Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(row.findViewById<ImageView>(R.id.ivIcon))
                row.findViewById<TextView>(R.id.tvItemName).text = getString(ItemResources.INSTANCE.getNameResource(name))
                row.findViewById<TextView>(R.id.tvItemInfo).text = getString(ItemResources.INSTANCE.getShortDescriptionResource(name))
                // Shown as, e.g., "x 12".
                row.findViewById<TextView>(R.id.tvValue).text = "x $quantity"
                row.findViewById<LinearLayout>(R.id.llValue).visibility = View.VISIBLE
                // Only at the auction house do stack rows react. The dialog gets the count as read
                // here, and putUpForAuction checks it again against the stored document.
                if (callerScreen == "AuctionHouseScreen") {
                    row.findViewById<LinearLayout>(R.id.llBaseView).setOnClickListener {
                        if (actionsEnabled) {
                            showClickFeedback(it, false)
                            handler.postDelayed({ showAuctionDialog(name, quantity) }, longDelay)
                        }
                    }
                }
                container.addView(row)
            }
        }
        // Counted after the loops, so a section whose entries were all skipped still shows the
        // message.
        findViewById<TextView>(R.id.tvMessage).visibility = if (container.childCount == 0) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun showAuctionDialog(name: String, owned: Long) {
        val dialog = createDialog(R.layout.custom_dialog_item_auction_sell)
        Glide.with(applicationContext).load(R.drawable.background_merchant2).into(dialog.findViewById<ImageView>(R.id.ivBackground))
        Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(dialog.findViewById<ImageView>(R.id.ivIcon))
        dialog.findViewById<TextView>(R.id.tvName).text = getString(ItemResources.INSTANCE.getNameResource(name))
        dialog.findViewById<TextView>(R.id.tvDescription).text = "\"" + getString(ItemResources.INSTANCE.getDescriptionResource(name)) + "\""
        val sbSelectQty = dialog.findViewById<SeekBar>(R.id.sbSelectQty)
        val tvSellQty = dialog.findViewById<TextView>(R.id.tvSellQty)
        val etPriceUnit = dialog.findViewById<EditText>(R.id.etPriceUnit)
        val tvPriceTotal = dialog.findViewById<TextView>(R.id.tvPriceTotal)
        val btAuction = dialog.findViewById<Button>(R.id.btAuction)

        // An empty or non-numeric price counts as 0, which keeps the total at 0 and later fails
        // the minimum of 10.
        fun price() = etPriceUnit.text.toString().toLongOrNull() ?: 0L
        // Runs on every quantity or price change. For example, a price of 25 and a quantity of 4
        // show 4 and 100.
        fun refresh() {
            tvSellQty.text = sbSelectQty.progress.toString()
            tvPriceTotal.text = (price() * sbSelectQty.progress).toString()
        }

        // One auction holds 1 to 100 units, and no more than the chest holds.
        sbSelectQty.max = minOf(owned, 100L).toInt()
        // A seekbar's lowest progress is 0, so 0 is pushed back to 1. That assignment fires this
        // listener again with 1, and the refresh happens on that second call.
        sbSelectQty.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (progress < 1) sbSelectQty.progress = 1 else refresh()
            }
        })
        // Starts at 1 before the first refresh. With 250 owned the max is 100; with 3 owned it is
        // 3.
        sbSelectQty.progress = 1
        refresh()
        etPriceUnit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { refresh() }
        })
        // Minus at 1 gives 0, which the listener bounces back to 1. Plus at the max is held there
        // by the seekbar itself.
        dialog.findViewById<ImageView>(R.id.ivSubtract).setOnClickListener { sbSelectQty.progress = sbSelectQty.progress - 1 }
        dialog.findViewById<ImageView>(R.id.ivAdd).setOnClickListener { sbSelectQty.progress = sbSelectQty.progress + 1 }

        btAuction.setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                // Disabled on the first press so a second tap cannot send a second auction while
                // the first is in flight.
                btAuction.isEnabled = false
                handler.postDelayed({
                    // The message is cut to 30 characters. Quantity and price are read when the
                    // delay ends, not at the moment of the press.
                    putUpForAuction(dialog, name, sbSelectQty.progress.toLong(), price(), dialog.findViewById<EditText>(R.id.etMessage).text.toString().take(30))
                }, longDelay)
            }
        }

        dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                handler.postDelayed({ dismissDialog(dialog, true) }, shortDelay)
            }
        }
        showDialog(dialog)
    }

    /**
     * Closes the dialog before the toast, so every refusal ends the sale, and a new attempt starts
     * again from a row.
     */
    private fun refuse(dialog: Dialog, message: Int) {
        dismissDialog(dialog, true)
        Toast.makeText(applicationContext, getString(message), Toast.LENGTH_LONG).show()
    }

    /**
     * The checks run from cheapest to costliest: local bounds, then a query on this seller's
     * auctions, then the stored count. The write comes last.
     */
    private fun putUpForAuction(dialog: Dialog, name: String, quantity: Long, price: Long, message: String) {
        // The bounds the auction house checks again when buying.
        when {
            quantity < 1 -> return refuse(dialog, R.string.quantity_cant_be_under_1)
            quantity > 100 -> return refuse(dialog, R.string.quantity_cant_exceed_100)
            price < 10 -> return refuse(dialog, R.string.price_unit_cant_be_under_10)
            price > 5000 -> return refuse(dialog, R.string.price_unit_cant_exceed_5000)
        }
        // The query matches every auction whose seller is this character, so the limit counts
        // auctions of any item.
        val auctions = FirestoreActivity.companion.getCollection(characterName, "Auction")
        auctions.whereEqualTo("Seller", characterName).get().addOnCompleteListener { mine ->
            if (!mine.isSuccessful || mine.result == null) return@addOnCompleteListener dismissDialog(dialog, true)
            // With 5 auctions already listed, a sixth is refused.
            if (mine.result!!.size() >= 5) return@addOnCompleteListener refuse(dialog, R.string.auctions_limit_reached)
            // The quantity is checked against the stored chest, not the one shown.
            FirestoreActivity.companion.getDocument(characterName, name).get().addOnCompleteListener { stored ->
                val owned = if (stored.isSuccessful) stored.result.getLong(name) ?: 0L else 0L
                // For example, a stored count of 3 against a quantity of 4 is logged and refused.
                // A missing field or a failed read counts as 0.
                if (owned < quantity) {
                    logModifiedValue(name, owned, quantity, "Auction quantity over the chest")
                    return@addOnCompleteListener refuse(dialog, R.string.item_not_found)
                }
                // Stack items are listed at level 1, with the item's name as both name and
                // content. The date is set by the server.
                val auction = hashMapOf<String, Any>(
                        "Date" to FieldValue.serverTimestamp(),
                        "Auction type" to "Auction",
                        "Seller" to characterName,
                        "Item name" to name,
                        "Item type" to ItemResources.INSTANCE.getCategory(name),
                        "Item subtype" to ItemResources.INSTANCE.getProfession(name),
                        "Item content" to name,
                        "Item level" to 1L,
                        "Item quantity" to quantity,
                        "Price unit" to price,
                        "Message" to message)
                // The chest is debited only once the auction document exists. Then finish returns
                // to the auction house.
                auctions.add(auction).addOnCompleteListener { added ->
                    if (added.isSuccessful) {
                        // The negative amount removes the units put up, e.g. selling 4 of 10
                        // leaves 6.
                        addStatValue(characterName, name, -quantity)
                        dismissDialog(dialog, true)
                        finish()
                    }
                }
            }
        }
    }
}
