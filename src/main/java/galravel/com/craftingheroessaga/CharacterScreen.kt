/*
 * Shows a character's portrait, level, name, league and PVP points, the item worn in each
 * equipment slot and a table of base, equipment and total attributes, and lets the player equip,
 * unequip and swap items. onCreate puts the screen into its loading state and builds the map from
 * slot names to slot views. onReady calls loadEquipment, which reads the worn items into inventory
 * and the chest items into equippedItems, and showCharacter then draws everything from those two
 * lists. Tapping an empty slot opens the chest picker, tapping a filled slot opens the worn item's
 * dialog, and every equip or unequip calls showCharacter again. Opening the merchant sets
 * returnScreenName, so that onResume recreates the activity when the player comes back.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import java.util.Locale
import galravel.com.craftingheroessaga.bestiary.LevelCurve as AttributeHelper
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.ItemResources
import galravel.com.craftingheroessaga.bestiary.LeagueRanks

/**
 * Holds the slot views and the current slot selection. The character data it draws (class, level,
 * name, inventory, equippedItems, delays and click flags) is inherited from BaseGameActivity.
 */
@SuppressLint("SetTextI18n")
class CharacterScreen : BaseGameActivity() {
    /**
     * Maps each slot name to its view. It is filled once by initEquippedSlotViews, and
     * showCharacter looks views up with getValue, so any slot name outside this map throws.
     */
    private val equippedSlotViews: HashMap<String, View> = hashMapOf()
    /**
     * Set to "CharacterScreen" only just before the merchant screen is opened, and checked and
     * cleared in onResume.
     */
    private var returnScreenName: String = ""
    /**
     * The tapped item's own slot, for example "Two hands". It is written when a filled slot is
     * tapped.
     */
    private var selectedItemSlot = "Main hand"
    /**
     * The slot the player tapped. fillItemChoices reads it to decide which chest items to list. It
     * starts as "Main hand" until a slot is tapped.
     */
    private var selectedSlot = "Main hand"

    /**
     * Redraws the whole screen from the inherited character fields and the inventory list. It runs
     * after loading and again after every equip or unequip, so each section either clears or
     * overwrites what the previous run drew.
     */
    private fun showCharacter(){
        // The portrait load is queued on the image view with post instead of starting at once.
        findViewById<ImageView>(R.id.ivCharacterClassImage).post {
            Glide.with(applicationContext).load(CharacterStats.instance.getCharacterImage(characterClass, gender)).into(findViewById<ImageView>(R.id.ivCharacterClassImage))
        }
        findViewById<TextView>(R.id.tvCharLevel).apply {
            text = level.toString()
            typeface = Typeface.createFromAsset(assets, "fonts/Aladin-Regular.ttf")
        }

        findViewById<TextView>(R.id.tvCharName).apply { text = characterName }
        // The league is derived from the PVP rating, and its icon is loaded into ivLeague.
        val league = LeagueRanks.INSTANCE.leagueForRating(pvpPoints)
        Glide.with(applicationContext).load(LeagueRanks.INSTANCE.leagueIconRes(league)).into(findViewById<ImageView>(R.id.ivLeague))
        findViewById<TextView>(R.id.tvPVPPoints).apply { text = pvpPoints.toString() }
        applyNameStyle(findViewById<TextView>(R.id.tvCharName))
        findViewById<TextView>(R.id.tvInfo).apply { text = "${getString(CharacterStats.instance.getClassNameRes(characterClass))} ${getString(CharacterStats.instance.getRaceNameRes(race))}" }
        // The attribute table is emptied before its rows are rebuilt below, because otherwise each
        // redraw would append a second copy of every row.
        findViewById<TableLayout>(R.id.tlAttributesValues).removeAllViews()
        // Every slot is reset to its placeholder icon and the empty-slot click handler before the
        // inventory is applied, because showCharacter runs again after each equip or unequip and slots
        // that are now empty would otherwise keep the previous item's icon and handler.
        equippedSlotViews.keys.forEach { k ->
            equippedSlotViews.getValue(k).apply {
                findViewById<ImageView>(R.id.ivIcon).setImageDrawable(null)
                // The image is cleared and the background is set to the slot's own placeholder
                // icon, so an empty slot shows what belongs there.
                findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(EquipmentActivity.getSlotIconResId(k))
                findViewById<FrameLayout>(R.id.LevelIndicator).visibility = View.GONE
                findViewById<ImageView>(R.id.ivLowDurability).visibility = View.GONE
                // An empty slot's tap records the slot and opens the chest picker after longDelay.
                // It does nothing while actionsEnabled is false.
                setOnClickListener {
                    if (actionsEnabled) {
                        showClickFeedback(it, false)
                        Handler().postDelayed({
                            selectedSlot = k
                            showChestDialog()
                        }, longDelay)
                    }

                }
            }
        }
        // Each worn item is mapped from its subtype to a slot name, and that slot's view gets the
        // item's icon, rarity background, level badge and durability warning.
        inventory.forEach {
            val familyName = EquipmentActivity.getSubtype(it)
            val slot = EquipmentActivity.getHandednessForSubtype(familyName)
            val name = EquipmentActivity.getName(it)
            val rarity = EquipmentActivity.getRarity(it)
            val itemSlotList = arrayListOf<String>()
            // Two-handed items occupy both hand slots
            if (slot == "Two hands") {
                itemSlotList.add("Main hand")
                itemSlotList.add("Off hand")
            }
            else itemSlotList.add(slot)
            // For a two-handed item both hand views get the same icon and the same item in their
            // click handler, so tapping either one opens that item.
            itemSlotList.forEach { s ->
                val iconView = equippedSlotViews.getValue(s).findViewById<ImageView>(R.id.ivIcon)
                val levelView = equippedSlotViews.getValue(s).findViewById<TextView>(R.id.tvLevel)
                Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(iconView)
                iconView.setBackgroundResource(EquipmentActivity.getRarityBackgroundResId(rarity))
                levelView.text = EquipmentActivity.getLevel(it).toString()
                equippedSlotViews.getValue(s).findViewById<FrameLayout>(R.id.LevelIndicator).visibility = View.VISIBLE
                // The low-durability marker is shown only when isNearlyBroken reports it for this
                // item. Otherwise it stays hidden, as the reset above left it.
                equippedSlotViews.getValue(s).findViewById<ImageView>(R.id.ivLowDurability).visibility = if(EquipmentActivity.isNearlyBroken(it)) View.VISIBLE else View.GONE
                equippedSlotViews.getValue(s).setOnClickListener { view ->
                    if (actionsEnabled) {
                        showClickFeedback(view, false)
                        Handler().postDelayed({
                            // selectedItemSlot gets the item's own slot, for example "Two hands",
                            // while selectedSlot gets the view that was tapped, for example "Off
                            // hand".
                            selectedItemSlot = slot
                            selectedSlot = s
                            showEquippedItemDialog(it)
                        }, longDelay)
                    }
                }
            }
        }

        // Each attribute row draws on three maps: v holds totals from buildCharacterValues, w
        // holds base values scaled by class and level, and e holds bonuses summed over the worn
        // items. Rows are created only for e's keys, and a key missing from any map shows "0". For
        // example, if e has a key that w lacks, the row shows base 0 with e's bonus and v's total.
        CharacterStats.instance.buildCharacterValues(characterName, characterClass, level, inventory).let { v ->
            CharacterStats.instance.getScaledAttributes(characterClass, level).let { w ->
                EquipmentActivity.sumAttributes(inventory).let { e ->
                    e.keys.forEach { f ->
                        LinearLayout(applicationContext).also { ll ->
                            View.inflate(applicationContext, R.layout.custom_screen_character_attribute_line, ll)
                            val attrIcon = Glide.with(applicationContext).load(AttributeHelper.instance.attributeIcon(f))
                            attrIcon.into(ll.findViewById<ImageView>(R.id.ivAttributeIcon))
                            ll.findViewById<TextView>(R.id.tvAttributeName).text = getString(AttributeHelper.instance.attributeLabel(f))
                            ll.findViewById<TextView>(R.id.tvAttributeValueBase).text = if (w.containsKey(f)) "${w.getAsLong(f).toString()}" else "0"
                            ll.findViewById<TextView>(R.id.tvAttributeValueEquip).text = if (e.containsKey(f)) "${e.getValue(f)}" else "0"
                            ll.findViewById<TextView>(R.id.tvAttributeValueTotal).text = if (v.containsKey(f)) "${v.getAsLong(f).toString()}" else "0"
                            findViewById<TableLayout>(R.id.tlAttributesValues).addView(ll)
                        }
                    }
                }
            }
        }

        // The help icon opens a dialog that lists every item subtype the current class can equip,
        // each with its icon and title. The item-info line is hidden for each of them.
        findViewById<ImageView>(R.id.ivHelpEquipables).setOnClickListener { view ->
            if (actionsEnabled) {
                showClickFeedback(view, false)
                Handler().postDelayed({
                    createDialog(R.layout.custom_dialog_equipables).let { d ->
                        d.findViewById<LinearLayout>(R.id.llList).let { ll ->
                            ll.removeAllViews()
                            EquipmentActivity.getEquippableSubtypes(characterClass).forEach { classEquipable ->
                                LinearLayout(applicationContext).also { ll2 ->
                                    View.inflate(applicationContext, R.layout.custom_screen_item_listed, ll2)
                                    ll2.findViewById<LinearLayout>(R.id.llBaseView).setBackgroundResource(R.color.transparent)
                                    Glide.with(applicationContext).load(EquipmentActivity.getSubtypeIconResId(classEquipable)).into(ll2.findViewById<ImageView>(R.id.ivIcon))
                                    ll2.findViewById<TextView>(R.id.tvItemName).text = getString(EquipmentActivity.getSubtypeTitleResId(classEquipable))
                                    ll2.findViewById<TextView>(R.id.tvItemInfo).visibility = View.GONE
                                    ll.addView(ll2)
                                }
                            }
                            // The accept button only closes the help dialog, after shortDelay.
                            d.findViewById<Button>(R.id.btAccept).setOnClickListener { view2 ->
                                showClickFeedback(view2, true)
                                Handler().postDelayed({
                                    dismissDialog(d, true)
                                }, shortDelay)
                            }
                            showDialog(d)
                        }
                    }
                }, shortDelay)
            }
        }
        loadInterstitialAd(true, "ca-app-pub-0000000000000000/0000000000")
        // The slot panel and attribute table become visible here, once drawing has finished.
        showLoading(false)
    }

    /**
     * Opens the chest picker for selectedSlot. When equippedItems is empty, the chest is first
     * read from the "Chest Equipment" document behind a loading dialog, so an empty chest is read
     * again on every open.
     */
    private fun showChestDialog(){
        createDialog(R.layout.custom_dialog_switch_equipment).let { d ->
            Glide.with(applicationContext).load(R.drawable.background_general_dialog).into(d.findViewById<ImageView>(R.id.ivFrame))
            Glide.with(applicationContext).load(R.drawable.background_dismantling).into(d.findViewById<ImageView>(R.id.ivBackground))
            Glide.with(applicationContext).load(R.drawable.misc_close).into(d.findViewById<ImageView>(R.id.ivCLoseDialog))
            when (equippedItems.isEmpty()) {
                true -> {
                    getString(R.string.opening_chest).let{showLoadingDialog(it)}
                    FirestoreActivity.companion.getDocument(characterName, "Chest Equipment").get().addOnCompleteListener { t ->
                        if (t.isSuccessful){
                            // A missing document leaves equippedItems empty, and fillItemChoices
                            // then shows the "no more suitable items" message.
                            if (t.result.exists()) equippedItems = t.result.data!!.values.toMutableList()
                            dismissDialog(loadingDialog, false)
                            // The choices are filled only after a successful read; a failed read
                            // closes the loading dialog and says so.
                            fillItemChoices(d)
                        } else {
                            // On a failed read the picker is never filled or shown.
                            showConnectionFailure(loadingDialog)
                        }
                    }
                }
                false -> fillItemChoices(d)
            }
        }
    }

    /**
     * Keys are the slot names returned by EquipmentActivity.getHandednessForSubtype. "Two hands" has no view of
     * its own and is mapped onto both hand slots elsewhere.
     */
    private fun initEquippedSlotViews(){ equippedSlotViews.putAll(arrayListOf<Pair<String, View>>(
            Pair("Shirtfront", findViewById(R.id.slot_shirtfront)),
            Pair("Pants", findViewById(R.id.slot_pants)),
            Pair("Gloves", findViewById(R.id.slot_gloves)),
            Pair("Boots", findViewById(R.id.slot_boots)),
            Pair("Main hand", findViewById(R.id.slot_mainhand)),
            Pair("Helmet", findViewById(R.id.slot_helmet)),
            Pair("Necklace", findViewById(R.id.slot_necklace)),
            Pair("Bracelet", findViewById(R.id.slot_bracelet)),
            Pair("Ring", findViewById(R.id.slot_ring)),
            Pair("Off hand", findViewById(R.id.slot_offhand))))
    }

    // The character name is shown in the game's title font
    private fun applyNameStyle(view: TextView) { view.typeface = Typeface.createFromAsset(assets, "fonts/Aladin-Regular.ttf") }

    /**
     * Shows the dialog for a worn item. Button 1 unequips it, button 2 opens the chest to switch
     * it, and button 3 is hidden. It passes null where showUnequippedItemDialog passes inventory.
     */
    private fun showEquippedItemDialog(b: Any){
        showEquipmentDialog(b, null, "General use").also { c ->
            c.findViewById<Button>(R.id.bt1).setText(R.string.unequip)
            c.findViewById<Button>(R.id.bt1).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    Handler().postDelayed({
                        // After unequipItem is given both lists, showCharacter redraws the slots
                        // and attributes from the current inventory.
                        EquipmentActivity.unequipItem(characterName, b, inventory, equippedItems)
                        dismissDialog(c, true)
                        showCharacter()
                    }, longDelay)
                }
            }
            c.findViewById<Button>(R.id.bt2).setText(R.string.switch_text)
            c.findViewById<Button>(R.id.bt2).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    Handler().postDelayed({
                        // The chest picker is opened before this dialog is dismissed. selectedSlot
                        // already holds the tapped view, so a two-handed item tapped from "Off
                        // hand" lists the items for "Off hand" and "Two hands".
                        showChestDialog()
                        dismissDialog(c, false)
                    }, longDelay)
                }
            }
            c.findViewById<Button>(R.id.bt3).visibility = View.GONE
            showDialog(c)
        }
    }

    /**
     * Fills the picker with chest items that fit selectedSlot and that canEquip allows for the
     * character's class and level. If none qualify, it shows an empty-state message with a button
     * to the merchant.
     */
    private fun fillItemChoices(dialog: Dialog){
        dialog.findViewById<Button>(R.id.btGoToMerchant).visibility = View.GONE
        dialog.findViewById<LinearLayout>(R.id.llList).also { list ->
            list.removeAllViews()
            // Counts the rows actually added, and zero triggers the empty state below.
            var s = 0
            val slots = arrayListOf(selectedSlot)
            // Hand slots also accept two-handed items
            if (selectedSlot == "Off hand" || selectedSlot == "Main hand") slots.add("Two hands")
            equippedItems.forEach { e ->
                val name = EquipmentActivity.getName(e)
                val rarity = EquipmentActivity.getRarity(e)
                val familyName = EquipmentActivity.getSubtype(e)
                val slot = EquipmentActivity.getHandednessForSubtype(familyName)
                val lvl = EquipmentActivity.getLevel(e)
                // An item is listed only if its slot matches one of the accepted slots and
                // canEquip allows it.
                if (slots.contains(slot))
                    if(EquipmentActivity.canEquip(familyName, lvl, characterClass, level)) {
                        LinearLayout(applicationContext).also { l ->
                            View.inflate(applicationContext, R.layout.custom_screen_equipment_listed, l)
                            l.findViewById<ViewGroup>(R.id.equipment_listed_icon).also { iconHolder ->
                                val iconView = iconHolder.findViewById<ImageView>(R.id.ivIcon)
                                val nameView = l.findViewById<TextView>(R.id.tvItemName)
                                val descView = l.findViewById<TextView>(R.id.tvItemInfo)
                                val baseView = l.findViewById<LinearLayout>(R.id.llBaseView)
                                val shieldIcon = iconHolder.findViewById<ImageView>(R.id.ivLowDurability)
                                val tvLevel = iconHolder.findViewById<TextView>(R.id.tvLevel)
                                Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(iconView)
                                iconView.setBackgroundResource(EquipmentActivity.getRarityBackgroundResId(rarity))
                                nameView.text = getString(ItemResources.INSTANCE.getNameResource(name))
                                // Builds the description as the subtype name, the lowercased
                                // "level" string and the number, for example a subtype name
                                // followed by "level 12".
                                descView.text = "${getString(EquipmentActivity.getSubtypeNameResId(familyName))} ${getString(R.string.level).lowercase(Locale.getDefault())} $lvl"
                                tvLevel.text = lvl.toString()
                                iconHolder.findViewById<FrameLayout>(R.id.LevelIndicator).visibility = View.VISIBLE
                                // An unused item (0 uses) gets the star icon and low durability
                                // gets the broken shield. Otherwise the indicator keeps the
                                // visibility set by the layout.
                                if (EquipmentActivity.getUse(e) == 0L) {
                                    Glide.with(applicationContext).load(R.drawable.misc_blue_star).into(shieldIcon)
                                    shieldIcon.visibility = View.VISIBLE
                                } else if (EquipmentActivity.isNearlyBroken(e)) {
                                    Glide.with(applicationContext).load(R.drawable.misc_broken_shield).into(shieldIcon)
                                    shieldIcon.visibility = View.VISIBLE
                                }
                                baseView.setBackgroundResource(R.color.transparent)
                                baseView.setOnClickListener { b ->
                                    if (clickEnabled) {
                                        showClickFeedback(b, false)
                                        Handler().postDelayed({
                                            // Choosing an item opens its equip dialog first and
                                            // then closes the picker without the flag that the
                                            // close button passes.
                                            showUnequippedItemDialog(e)
                                            dismissDialog(dialog, false)
                                        }, longDelay)
                                    }
                                }
                                list.addView(l)
                                s += 1
                            }
                        }
                    }
            }

            // No item qualified, so the empty list is hidden, the message is shown and the
            // merchant button replaces the choices.
            if (s == 0){
                dialog.findViewById<TextView>(R.id.tvMessage).apply { text = getString(R.string.you_have_no_more_suitable_items_for_this_slot) }
                list.visibility = View.GONE
                dialog.findViewById<Button>(R.id.btGoToMerchant).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { view ->
                        if (clickEnabled) {
                            showClickFeedback(view, false)
                            Handler().postDelayed({
                                dismissDialog(dialog, false)
                                // Marks the screen so that onResume recreates it when the player
                                // returns from the merchant, and the worn and chest items are
                                // reloaded.
                                returnScreenName = "CharacterScreen"
                                startActivity(Intent(applicationContext, MerchantScreen::class.java))}, longDelay)
                        }
                    }
                }
            }
        }
        // The close button dismisses the picker after longDelay, and only while clickEnabled is
        // true.
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener { view ->
            if (clickEnabled) {
                showClickFeedback(view, false)
                Handler().postDelayed({
                    dismissDialog(dialog, true)
                }, longDelay)
            }
        }
        showDialog(dialog)
    }

    /**
     * Shows the dialog for a chest item with only an Equip button. The inventory is passed to
     * showEquipmentDialog here, unlike in showEquippedItemDialog.
     */
    private fun showUnequippedItemDialog(b: Any){
        showEquipmentDialog(b, inventory, "General use").also { c ->
            c.findViewById<Button>(R.id.bt1).setText(R.string.equip)
            c.findViewById<Button>(R.id.bt1).setOnClickListener { view ->
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    Handler().postDelayed({
                        // After equipItem is given both lists, showCharacter redraws the screen
                        // from the current inventory.
                        EquipmentActivity.equipItem(characterName, b, inventory, equippedItems)
                        dismissDialog(c, true)
                        showCharacter()
                    }, longDelay)
                }
            }
            c.findViewById<Button>(R.id.bt2).visibility = View.GONE
            c.findViewById<Button>(R.id.bt3).visibility = View.GONE
            showDialog(c)
        }
    }

    /**
     * With s true the slot panel and attribute table are made invisible, so they keep their space,
     * and the retrieving message is shown. With s false the reverse happens, and the message is
     * removed from the layout with GONE.
     */
    private fun showLoading(s: Boolean){
        findViewById<TextView>(R.id.tvMessage).text = getString(R.string.retrieving_character_info)
        findViewById<LinearLayout>(R.id.llEquippedItems).visibility = if (s)View.INVISIBLE else View.VISIBLE
        findViewById<TableRow>(R.id.trAttributes).visibility = if (!s)View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tvMessage).visibility = if (!s)View.GONE else View.VISIBLE
    }

    /**
     * The two reads run independently. Only the Equipment read triggers showCharacter, so the screen can
     * render before the chest list has been refreshed.
     */
    private fun loadEquipment(){
        FirestoreActivity.companion.getDocument(characterName, "Chest Equipment").get().addOnCompleteListener { t ->
            if (t.isSuccessful){
                // The list is cleared before refilling, so repeated loads do not duplicate chest
                // items. A failed read leaves the previous contents in place.
                equippedItems.clear()
                if (t.result.exists()) equippedItems.addAll(t.result.data!!.values)
            }
        }
        FirestoreActivity.companion.getDocument(characterName, "Equipment").get().addOnCompleteListener { t ->
            if (t.isSuccessful) {
                // The same clear-then-fill rule applies to the worn items. On failure only a toast
                // appears, and the screen stays in its loading state because showCharacter is not
                // called.
                inventory.clear()
                if (t.result.exists()) inventory.addAll(t.result.data!!.values)
                showCharacter()
            } else Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The data reads start here, not in onCreate.
     */
    override fun onReady() {
        loadEquipment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_character)
        setupHeader(localClassName)
        Glide.with(applicationContext).load(R.drawable.class_enforcer_background).into(findViewById<ImageView>(R.id.ivScreenBackground))
        Glide.with(applicationContext).load(R.drawable.icon_button_merchant_armor).into(findViewById<ImageView>(R.id.ivAttributeIcon))
        Glide.with(applicationContext).load(R.drawable.misc_exclamation).into(findViewById<ImageView>(R.id.ivHelpEquipables))
        Glide.with(applicationContext).load(R.drawable.misc_level_frame).into(findViewById<ImageView>(R.id.ivLevel))
        // The screen stays in its loading state until showCharacter has populated it.
        showLoading(true)
        // This must run before any showCharacter call, because showCharacter reads equippedSlotViews.
        initEquippedSlotViews()
        checkSessionAndLoad(true)
    }

    override fun onResume() {
        super.onResume()
        // Recreating runs onCreate again, which returns the screen to its loading state and
        // reloads the items. The flag is cleared first, so later resumes do not recreate.
        when(returnScreenName == "CharacterScreen"){
            true -> {
                returnScreenName = ""
                recreate()
            }
            false -> {}
        }

    }

}
