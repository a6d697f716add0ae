/*
 * Runs the merchant screen, where the character buys stackable items and training equipment with
 * gold. onCreate shows a loading dialog and starts a session check. onReady then loads the
 * character's chest and equipment from Firestore into chestItems, equippedItems and inventory, and
 * populateItemList builds one card per catalog name of the selected section. Tapping a stack card
 * stores the item, its owned count and its price view, and showItemDialog prices a quantity from 1
 * to 100 with getStackFee. Tapping an equipment card opens showEquipmentDialog, priced by
 * getCraftPrice at the character's level. Both purchases re-read the Gold document before writing,
 * and an equipment purchase ends in showActionDialog, which can equip the new piece or go to
 * ChestScreen.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.firestore.SetOptions
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog
import galravel.com.craftingheroessaga.bestiary.ItemResources

/**
 * Purchase state lives in the fields below and is shared by the list cards and the dialogs. A card
 * click writes selectedItem, and for stack items also ownedQuantity and selectedValueView, before
 * the dialog and its purchase callbacks read them.
 */
class MerchantScreen : BaseGameActivity() {

    /**
     * Section whose list populateItemList shows, set by the section buttons. Starting at Weapon
     * makes the first list after loading the training weapons.
     */
    private var selectedSection = "Weapon"
    /**
     * Catalog name of the last tapped card. It keys every price call and the Firestore item
     * document read on purchase.
     */
    private var selectedItem: String = " "
    /**
     * Last known chest count of selectedItem. It is copied from chestItems on card click, replaced
     * by the stored value when the item document differs, and raised by the bought quantity after
     * a purchase. It is the base count for every getStackFee call.
     */
    private var ownedQuantity: Long = 0

    /**
     * Price label of the tapped stack card, rewritten after a purchase with the fee for one more
     * unit. It stays null until a stack card is clicked.
     */
    private var selectedValueView: TextView? = null
    /**
     * Maps item name to stored count, merged from the chest's Materials and Miscellaneous
     * documents. Counts are read back with a cast to Long, so stored values must be Longs. A name
     * present in both documents keeps the value of whichever document is read later.
     */
    private val chestItems = mutableMapOf<String, Any>()

    // -------------------------------------------------------------------------
    // ACTIVITY LIFECYCLE
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_merchant)
        setupHeader(localClassName)

        Glide.with(applicationContext).load(R.drawable.background_merchant2)
            .into(findViewById<ImageView>(R.id.ivScreenBackground))

        // The loading dialog stays up until loadChestAndEquipment builds the list or reports a
        // connection failure.
        showLoadingDialog(getString(R.string.entering_the_merchant))
        // Section buttons are wired before data arrives. A click before loading finishes rebuilds
        // the list from whatever chestItems holds at that moment.
        setupSectionButtons()
        // The data load in loadChestAndEquipment runs from onReady, after the session check, not
        // directly here.
        checkSessionAndLoad(true)
    }

    override fun onReady() {
        loadChestAndEquipment()
    }

    // -------------------------------------------------------------------------
    // DATA LOADING
    // -------------------------------------------------------------------------

    private fun loadChestAndEquipment() {
        // Reads the chest first and the equipment document second. The item list is built only when
        // both reads succeed; a failed read closes the loading dialog and says so.
        FirestoreActivity.companion.getCollection(characterName, "Chest").get()
            .addOnCompleteListener { chest ->
                if (chest.isSuccessful && chest.result != null) {
                    // Both collections are cleared before refilling, so a reload does not
                    // duplicate entries. They are cleared only after a successful read, so on
                    // failure the earlier contents remain.
                    chestItems.clear()
                    equippedItems.clear()

                    // Only three document ids are used, and any other chest document is ignored.
                    // Equipment values are appended as separate entries, while Materials and
                    // Miscellaneous fields become name-to-count pairs.
                    for (document in chest.result!!) {
                        when (document.id) {
                            "Equipment" -> equippedItems.addAll(document.data.values.toList())
                            "Materials", "Miscellaneous" -> chestItems.putAll(document.data)
                        }
                    }
                    // This second read starts only after the chest read succeeded, so inventory is
                    // refreshed only together with current chest data.
                    FirestoreActivity.companion.getDocument(characterName, "Equipment").get()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // inventory is cleared even when the document does not exist,
                                // which leaves it empty in that case.
                                inventory.clear()
                                if (task.result.exists()) inventory.addAll(task.result.data!!.values.toList())
                                // The list is built after a 500 ms delay, and the loading dialog
                                // closes in the same step, so the cards appear as the dialog goes
                                // away.
                                Handler().postDelayed({
                                    populateItemList()
                                    dismissDialog(loadingDialog, true)
                                }, 500)
                            } else {
                                showConnectionFailure(loadingDialog)
                            }
                        }
                } else {
                    showConnectionFailure(loadingDialog)
                }
            }
    }

    // -------------------------------------------------------------------------
    // BUTTON LISTENERS
    // -------------------------------------------------------------------------

    private fun setupSectionButtons() {
        // Each section button follows the same pattern. It is ignored unless actionsEnabled, shows
        // press feedback, then after longDelay switches selectedSection and rebuilds the list. A
        // new section also needs its own branch in populateItemList's when.
        findViewById<ImageButton>(R.id.ibWeapons).setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, true)
                Handler().postDelayed({ selectedSection = "Weapon"; populateItemList() }, longDelay)
            }
        }
        findViewById<ImageButton>(R.id.ibArmor).setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, true)
                Handler().postDelayed({ selectedSection = "Armor"; populateItemList() }, longDelay)
            }
        }
        findViewById<ImageButton>(R.id.ibJewelry).setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, true)
                Handler().postDelayed({ selectedSection = "Jewelry"; populateItemList() }, longDelay)
            }
        }
        findViewById<ImageButton>(R.id.ibMaterials).setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, true)
                Handler().postDelayed({ selectedSection = "Materials"; populateItemList() }, longDelay)
            }
        }
        findViewById<ImageButton>(R.id.ibMiscellaneous).setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, true)
                Handler().postDelayed({ selectedSection = "Miscellaneous"; populateItemList() }, longDelay)
            }
        }
    }

    // -------------------------------------------------------------------------
    // POPULATE
    // -------------------------------------------------------------------------

    @SuppressLint("SetTextI18n")
    private fun populateItemList() {
        // Old cards are removed first, so switching sections replaces the list instead of
        // appending to it.
        findViewById<LinearLayout>(R.id.llItemsContainer).removeAllViews()

        // Chooses the catalog list and header text for the section. An unknown section yields an
        // empty list, which leaves the container empty and the header text unchanged.
        val menuList = when (selectedSection) {
            "Miscellaneous" -> {
                findViewById<TextView>(R.id.tvSectionSelected).text = getString(R.string.Miscellaneous)
                GameCatalog.instance.lateQuestItemNames
            }
            "Weapon" -> {
                findViewById<TextView>(R.id.tvSectionSelected).text = getString(R.string.training_weapons)
                GameCatalog.instance.trainingWeaponNames
            }
            "Materials" -> {
                findViewById<TextView>(R.id.tvSectionSelected).text = getString(R.string.materials)
                GameCatalog.instance.craftingIngredientNames
            }
            "Jewelry" -> {
                findViewById<TextView>(R.id.tvSectionSelected).text = getString(R.string.training_jewelry)
                GameCatalog.instance.trainingJewelryNames
            }
            "Armor" -> {
                findViewById<TextView>(R.id.tvSectionSelected).text = getString(R.string.training_armor)
                GameCatalog.instance.trainingArmorNames
            }
            else -> emptyList()
        }

        // Each name gets its own card inflated into a fresh LinearLayout. A name that matches
        // neither branch below is still added and shows only the layout's defaults. A name found
        // in both a stack list and a training list takes the stack branch because it is tested
        // first.
        for (item in menuList) {
            val itemCard = LinearLayout(applicationContext)
            View.inflate(applicationContext, R.layout.custom_screen_item_listed, itemCard)

            // Stack items show the price of one more unit given the owned count. For example, a
            // material with 0 in the chest shows getStackFee(item, 0, 1).
            if (item in GameCatalog.instance.craftingIngredientNames || item in GameCatalog.instance.lateQuestItemNames) {
                Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(item))
                    .into(itemCard.findViewById<ImageView>(R.id.ivIcon))
                itemCard.findViewById<TextView>(R.id.tvItemName).text = getString(ItemResources.INSTANCE.getNameResource(item))
                itemCard.findViewById<TextView>(R.id.tvItemInfo).text = getString(ItemResources.INSTANCE.getShortDescriptionResource(item))
                // The shown fee depends on the owned count, so after a purchase the card is
                // refreshed through selectedValueView rather than by rebuilding the list.
                itemCard.findViewById<TextView>(R.id.tvValue).text = ItemResources.INSTANCE.getStackFee(
                    item,
                    if (item in chestItems.keys) chestItems.getValue(item) as Long else 0,
                    1
                ).toString()
                itemCard.findViewById<LinearLayout>(R.id.llValue).visibility = View.VISIBLE
                // Clicking copies this card's item, owned count and price view into the shared
                // fields, which showItemDialog and its purchase callback then read.
                itemCard.findViewById<LinearLayout>(R.id.llBaseView).setOnClickListener {
                    if (actionsEnabled) {
                        showClickFeedback(it, false)
                        selectedItem = item
                        ownedQuantity =
                            if (item in chestItems.keys) chestItems.getValue(item) as Long else 0
                        selectedValueView = itemCard.findViewById(R.id.tvValue)
                        Handler().postDelayed({ showItemDialog() }, longDelay)
                    }
                }
            } else if (item in GameCatalog.instance.trainingWeaponNames
                || item in GameCatalog.instance.trainingArmorNames
                || item in GameCatalog.instance.trainingJewelryNames
            ) {
                // The subtype drives the info line. The price is getCraftPrice at the character's
                // current level, so every equipment card is priced for that one level.
                val id = EquipmentActivity.getSubtypeForItemName(item)
                Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(item))
                    .into(itemCard.findViewById<ImageView>(R.id.ivIcon))
                itemCard.findViewById<TextView>(R.id.tvItemName).text = getString(ItemResources.INSTANCE.getNameResource(item))
                // Reads as the subtype name, the lowercased level word, then the number. For
                // example, at level 5 the line ends in that word followed by 5.
                itemCard.findViewById<TextView>(R.id.tvItemInfo).text = "${getString(EquipmentActivity.getSubtypeNameResId(id))} ${getString(R.string.level).lowercase()} $level"
                itemCard.findViewById<TextView>(R.id.tvValue).text = ItemResources.INSTANCE.getCraftPrice(item, level).toString()
                itemCard.findViewById<LinearLayout>(R.id.llValue).visibility = View.VISIBLE
                // Only selectedItem is set here, because showEquipmentDialog derives the subtype
                // and price from it and level.
                itemCard.findViewById<LinearLayout>(R.id.llBaseView).setOnClickListener {
                    if (actionsEnabled) {
                        showClickFeedback(it, false)
                        selectedItem = item
                        Handler().postDelayed({ showEquipmentDialog() }, longDelay)
                    }
                }
            }
            findViewById<LinearLayout>(R.id.llItemsContainer).addView(itemCard)
        }
    }

    // -------------------------------------------------------------------------
    // DIALOGS
    // -------------------------------------------------------------------------

    @SuppressLint("SetTextI18n")
    private fun showItemDialog()
    {
        val dialog = createDialog(R.layout.custom_dialog_item)
        Glide.with(applicationContext).load(R.drawable.background_dismantling)
            .into(dialog.findViewById<ImageView>(R.id.ivBackground))
        // This load targets the same ImageView as the one just above it, so the merchant
        // background is the image that ends up shown.
        Glide.with(applicationContext).load(R.drawable.background_merchant2)
            .into(dialog.findViewById<ImageView>(R.id.ivBackground))
        dialog.findViewById<TextView>(R.id.tvSlash).visibility = View.VISIBLE
        dialog.findViewById<TextView>(R.id.tvQtyOwned).visibility = View.VISIBLE
        // The tax line appears only when some of this item is already owned. With none owned it is
        // hidden.
        dialog.findViewById<TextView>(R.id.tvOverboughtTax).visibility =
            if (ownedQuantity == 0L) View.GONE else View.VISIBLE
        dialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.merchant_item)
        dialog.findViewById<TextView>(R.id.tvSellValueText).text = getString(R.string.cost) + ":"
        val sbSelectQty = dialog.findViewById<SeekBar>(R.id.sbSelectQty)
        val btAcquire = dialog.findViewById<Button>(R.id.bt1)
        // Only the first button is used; the second is hidden.
        dialog.findViewById<Button>(R.id.bt2).visibility = View.GONE

        Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(selectedItem))
            .into(dialog.findViewById<ImageView>(R.id.ivIcon))
        dialog.findViewById<TextView>(R.id.tvName).text = getString(ItemResources.INSTANCE.getNameResource(selectedItem))
        dialog.findViewById<TextView>(R.id.tvDescription).text = "\"" + getString(ItemResources.INSTANCE.getDescriptionResource(selectedItem)) + "\""
        // The tvQtyOwned label receives the gold total here, which is the amount the price is
        // checked against.
        dialog.findViewById<TextView>(R.id.tvQtyOwned).text = gold.toString()

        // price starts from the seek bar's layout progress, before max and progress are set below.
        // The listener and the add and subtract handlers overwrite it as the quantity changes. It
        // feeds only the button state and the log call on purchase.
        var price = ItemResources.INSTANCE.getStackFee(selectedItem, ownedQuantity, sbSelectQty.progress.toLong())
        btAcquire.text = getString(if (gold >= price) R.string.acquire else R.string.you_cant_pay)
        btAcquire.isEnabled = gold >= price

        // Disabling the button at once stops a second tap from starting another purchase while the
        // delayed steps run.
        btAcquire.setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                btAcquire.isEnabled = false
                Handler().postDelayed({
                    showLoadingDialog(getString(R.string.acquiring))
                    dismissDialog(dialog, false)
                    // Quantity and total are taken from the seek bar at purchase time, so the
                    // charge matches the quantity on screen. For example, owned 3 and quantity 2
                    // charges getStackFee(item, 3, 2).
                    val quantity = sbSelectQty.progress.toLong()
                    val totalCost = ItemResources.INSTANCE.getStackFee(selectedItem, ownedQuantity, quantity)
                    logModifiedValue("Gold", totalCost, price, "Merchant item cost")
                    Handler().postDelayed({
                        // Gold is re-read from Firestore instead of using the local gold field. A
                        // missing Gold field counts as 0, which fails any positive cost.
                        FirestoreActivity.companion.getDocument(characterName, "Gold")
                            .get()
                            .addOnCompleteListener {
                                if (!it.isSuccessful) {
                                    showConnectionFailure(loadingDialog)
                                    return@addOnCompleteListener
                                }
                                val dbGold = it.result.getLong("Gold") ?: 0L
                                if (dbGold >= totalCost) {
                                    // The item's own document is read to bring ownedQuantity in
                                    // line with the stored count before adding to it. If the
                                    // document does not exist, the local count is kept.
                                    FirestoreActivity.companion.getDocument(characterName, selectedItem).get().addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            if (task.result.exists()) {
                                                // A field that is missing or not a Long reads as 0.
                                                val dbValue = task.result.get(selectedItem) as? Long ?: 0L
                                                logModifiedValue(
                                                    selectedItem,
                                                    dbValue,
                                                    ownedQuantity,
                                                    "Merchant item DB quantity"
                                                )
                                                if (ownedQuantity != dbValue) {
                                                    ownedQuantity = dbValue
                                                    chestItems[selectedItem] = ownedQuantity
                                                }
                                            }
                                            // The gold change is passed as a negative amount and
                                            // the item change as the bought quantity. Both go
                                            // through addStatValue with the character name.
                                            addStatValue(characterName, "Gold", (-totalCost).toLong())
                                            addStatValue(characterName, selectedItem, quantity)
                                            // Example: owned 3 and bought 2 gives 5, and the card
                                            // then shows getStackFee(item, 5, 1), the fee for a
                                            // sixth unit.
                                            ownedQuantity += quantity
                                            chestItems[selectedItem] = ownedQuantity
                                            selectedValueView?.text = ItemResources.INSTANCE.getStackFee(selectedItem, ownedQuantity, 1).toString()
                                            dismissDialog(loadingDialog, true)
                                            Toast.makeText(applicationContext, getString(R.string.item_acquired), Toast.LENGTH_SHORT).show()
                                        } else {
                                            showConnectionFailure(loadingDialog)
                                        }
                                    }
                                } else {
                                    // When stored gold is short, the local gold is replaced by the
                                    // stored value and nothing is written.
                                    gold = dbGold
                                    dismissDialog(loadingDialog, true)
                                    Toast.makeText(applicationContext, getString(R.string.you_cant_pay), Toast.LENGTH_SHORT).show()
                                }
                            }
                    }, 500)
                }, longDelay)
            }
        }

        // Keeps the quantity within 1 to max. A move to 0 is pushed back to 1, which re-enters
        // this listener with progress 1 and reprices for one unit.
        sbSelectQty.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val qty = progress.toLong()
                if (qty != 0L) {
                    price = ItemResources.INSTANCE.getStackFee(selectedItem, ownedQuantity, qty)
                    dialog.findViewById<TextView>(R.id.tvSellQty).text = qty.toString()
                    dialog.findViewById<TextView>(R.id.tvSellValue).text = price.toString()
                    // The button state follows affordability on every change, compared against the
                    // local gold.
                    if (price > gold) {
                        btAcquire.text = getString(R.string.you_cant_pay)
                        btAcquire.isEnabled = false
                    } else {
                        btAcquire.text = getString(R.string.acquire)
                        btAcquire.isEnabled = true
                    }
                } else sbSelectQty.progress = 1
            }
        })

        // These run after the listener is attached, so a change of progress to 1 fills in the
        // quantity and price texts through onProgressChanged.
        sbSelectQty.max = 100
        sbSelectQty.progress = 1

        // Subtract stops at 1. Setting progress also fires onProgressChanged, which repeats this
        // pricing. This handler itself only re-enables the button when the lower price is
        // affordable.
        dialog.findViewById<ImageView>(R.id.ivSubtract).setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, true)
                val qty = sbSelectQty.progress
                if (qty > 1) {
                    sbSelectQty.progress = qty - 1
                    price = ItemResources.INSTANCE.getStackFee(selectedItem, ownedQuantity, (qty - 1).toLong())
                    dialog.findViewById<TextView>(R.id.tvSellQty).text = (qty - 1).toString()
                    dialog.findViewById<TextView>(R.id.tvSellValue).text = price.toString()
                    if (price <= gold) {
                        btAcquire.text = getString(R.string.acquire)
                        btAcquire.isEnabled = true
                    }
                }
            }
        }
        // Add stops at max, which is 100. This handler only disables the button when the higher
        // price exceeds gold; the listener fired by the progress change sets both states.
        dialog.findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, true)
                val qty = sbSelectQty.progress
                if (qty < sbSelectQty.max) {
                    sbSelectQty.progress = qty + 1
                    price = ItemResources.INSTANCE.getStackFee(selectedItem, ownedQuantity, (qty + 1).toLong())
                    dialog.findViewById<TextView>(R.id.tvSellQty).text = (qty + 1).toString()
                    dialog.findViewById<TextView>(R.id.tvSellValue).text = price.toString()
                    if (price > gold) {
                        btAcquire.text = getString(R.string.you_cant_pay)
                        btAcquire.isEnabled = false
                    }
                }
            }
        }

        // Closing after shortDelay discards the dialog without any purchase.
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                Handler().postDelayed({ dismissDialog(dialog, true) }, shortDelay)
            }
        }
        showDialog(dialog)
    }

    @SuppressLint("SetTextI18n")
    private fun showEquipmentDialog()
    {
        val dialog = createDialog(R.layout.custom_dialog_merchant_equipment)
        Glide.with(applicationContext).load(R.drawable.background_merchant2)
            .into(dialog.findViewById<ImageView>(R.id.ivBackground))
        // The subtype id comes from the item name and the category from the subtype. Both become
        // part of the entity key built on purchase.
        val id = EquipmentActivity.getSubtypeForItemName(selectedItem)
        val category = EquipmentActivity.getTypeForSubtype(id)
        val btAcquire = dialog.findViewById<Button>(R.id.btAcquire)

        // Price of one piece at the character's current level. It is computed again when the
        // purchase runs.
        var price = ItemResources.INSTANCE.getCraftPrice(selectedItem, level)

        Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(selectedItem))
            .into(dialog.findViewById<ImageView>(R.id.ivIcon))
        dialog.findViewById<TextView>(R.id.tvLevel).text = level.toString()
        dialog.findViewById<TextView>(R.id.tvEquipmentName).text = getString(ItemResources.INSTANCE.getNameResource(selectedItem))
        dialog.findViewById<TextView>(R.id.tvSubtype).text = getString(EquipmentActivity.getSubtypeNameResId(id))
        dialog.findViewById<TextView>(R.id.tvDescription).text = "\"" + getString(EquipmentActivity.getSubtypeDescriptionResId(id)) + "\""
        dialog.findViewById<TextView>(R.id.tvCost).text = price.toString()
        dialog.findViewById<TextView>(R.id.tvQtyOwned).text = gold.toString()

        // Only these two handedness values get a hands indicator. For any other value, llHands
        // keeps its layout visibility.
        when (EquipmentActivity.getHandednessForSubtype(id)) {
            "Main hand" -> {
                dialog.findViewById<LinearLayout>(R.id.llHands).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.tvHands).text = getString(R.string.x1)
            }
            "Two hands" -> {
                dialog.findViewById<LinearLayout>(R.id.llHands).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.tvHands).text = getString(R.string.x2)
            }
        }
        btAcquire.text = getText(R.string.acquire)

        // A material not allowed for the character's class shows a warning with the reason, but
        // does not disable buying.
        val req = EquipmentActivity.getMaterialForSubtype(id)
        if (req !in EquipmentActivity.getAllowedSubtypes(characterClass)) {
            dialog.findViewById<TextView>(R.id.tvWarning).setTextColor(ContextCompat.getColor(applicationContext, R.color.attributedif_negative))
            dialog.findViewById<TextView>(R.id.tvWarning).text = getText(CharacterStats.instance.getCantEquipReason(req))
            dialog.findViewById<TextView>(R.id.tvWarning).visibility = View.VISIBLE
        }
        // Short local gold disables the button. Stored gold is checked again on purchase.
        if (gold < price) {
            btAcquire.isEnabled = false
            btAcquire.setText(R.string.you_cant_pay)
        }
        // At 20 or more pieces the chest counts as full. This check runs last, so its warning text
        // replaces the class warning when both apply.
        if (equippedItems.size >= 20) {
            btAcquire.isEnabled = false
            dialog.findViewById<TextView>(R.id.tvWarning).setTextColor(ContextCompat.getColor(applicationContext, R.color.attributedif_negative))
            dialog.findViewById<TextView>(R.id.tvWarning).text = getText(R.string.chest_is_full)
            dialog.findViewById<TextView>(R.id.tvWarning).visibility = View.VISIBLE
        }
        btAcquire.setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                btAcquire.isEnabled = false
                Handler().postDelayed({
                    showLoadingDialog(getString(R.string.acquiring))
                    dismissDialog(dialog, false)
                    logModifiedValue("Gold", ItemResources.INSTANCE.getCraftPrice(selectedItem, level), price, "Merchant equipment cost")
                    // price is recomputed from the current level and used for both the gold check
                    // and the charge.
                    price = ItemResources.INSTANCE.getCraftPrice(selectedItem, level)
                    Handler().postDelayed({
                        // Waits 1000 ms before re-reading Gold. A missing field counts as 0.
                        FirestoreActivity.companion.getDocument(characterName, "Gold")
                            .get()
                            .addOnCompleteListener {
                                if (!it.isSuccessful) {
                                    showConnectionFailure(loadingDialog)
                                    return@addOnCompleteListener
                                }
                                val dbGold = it.result.getLong("Gold") ?: 0L
                                if (dbGold >= price) {
                                    addStatValue(characterName, "Gold", (-price).toLong())
                                    // The key joins category, subtype id, character name and
                                    // server time in seconds. For example, category C, id S, name
                                    // N at time T gives C-S-N-T.
                                    val entityCode = "${category}-${id}-${characterName}-${getServerTimeSeconds()}"
                                    val entry = EquipmentActivity.createEquipment(entityCode, id, selectedItem, level, characterName)
                                    // The merged write adds this entry under its key and keeps the
                                    // document's other entries. Its completion is not awaited
                                    // before the entry is added locally and shown.
                                    FirestoreActivity.companion.getDocument(characterName, "Chest Equipment")
                                        .set(mapOf(entityCode to entry), SetOptions.merge())
                                    // Adding the entry locally keeps the 20-piece limit check
                                    // current without a reload.
                                    equippedItems.add(entry)
                                    showActionDialog(entry)
                                    dismissDialog(loadingDialog, true)
                                } else {
                                    gold = dbGold
                                    dismissDialog(loadingDialog, true)
                                    Toast.makeText(applicationContext, getString(R.string.you_cant_pay), Toast.LENGTH_SHORT).show()
                                }
                            }

                    }, 1000)

                }, longDelay)
            }
        }
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                Handler().postDelayed({ dismissDialog(dialog, true) }, shortDelay)
            }
        }
        showDialog(dialog)
    }

    /**
     * Shown after a successful equipment purchase. It builds on the three-argument
     * showEquipmentDialog with inventory and the General use context, and reuses that dialog's
     * first two buttons.
     */
    private fun showActionDialog(equipment: Any)
    {
        val dialog = showEquipmentDialog(equipment, inventory, "General use")
        val btEquip = dialog.findViewById<Button>(R.id.bt1)
        val btOpenChest = dialog.findViewById<Button>(R.id.bt2)

        dialog.findViewById<Button>(R.id.bt3).visibility = View.GONE

        btEquip.setText(R.string.equip)
        // Equip is enabled only when canEquip accepts the piece's subtype and level for the
        // character's class and level.
        btEquip.isEnabled = EquipmentActivity.canEquip(
            EquipmentActivity.getSubtype(equipment),
            EquipmentActivity.getLevel(equipment),
            characterClass,
            level
        )
        btEquip.setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                Handler().postDelayed({
                    // equipItem receives the piece together with inventory and equippedItems. The
                    // loading dialog shown afterwards closes on a fixed 1000 ms timer, not on
                    // completion of the equip.
                    EquipmentActivity.equipItem(characterName, equipment, inventory, equippedItems)
                    showLoadingDialog(getString(R.string.equipping))
                    dismissDialog(dialog, false)
                    Handler().postDelayed({
                        dismissDialog(loadingDialog, true)
                    }, 1000)
                }, longDelay)
            }
        }

        btOpenChest.text = getString(R.string.open_chest)
        btOpenChest.setOnClickListener {
            if (clickEnabled) {
                showClickFeedback(it, false)
                Handler().postDelayed({
                    dismissDialog(dialog, false)
                    // finish removes the merchant from the back stack, so leaving ChestScreen does
                    // not return here.
                    startActivity(Intent(applicationContext, ChestScreen::class.java)); finish()
                }, shortDelay)
            }
        }
        showDialog(dialog)
    }
}
