/*
 * Keeps every profession in one map filled in onReady, either from the stored document or from
 * ProfessionManager when none exists, and lists them in the catalog's order. The selection fields
 * are set by listener classes through the companion before those classes call a show method, so
 * each dialog reads its profession, activity and level from the screen rather than from
 * parameters. Every change goes through ProfessionManager, whose returned profession replaces the
 * map entry, so redrawn dialogs show current values. Closing gathering or crafting returns to the
 * profession's detail. Choosing a piece returns to crafting, which rereads the chest.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import kotlin.jvm.internal.Ref
import galravel.com.craftingheroessaga.bestiary.CraftingIngredients
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as DB
import galravel.com.craftingheroessaga.bestiary.GameCatalog
import galravel.com.craftingheroessaga.bestiary.ItemResources
import galravel.com.craftingheroessaga.bestiary.ProfessionManager

/**
 * The professions screen, opened from the Cabin: the character's twelve professions
 * (`Characters/{c}/Professions/Data`, seeded at Ignorant on the first visit) with their ranks. A
 * profession opens its dialog (activities, rank progression, promotion once the progression is
 * full) or, while Ignorant, the promotion dialog; an activity opens the gathering dialog (a node
 * that is harvested and regenerates) or the crafting dialog (materials from the chest plus a piece
 * of equipment chosen in the chest, turned into a new piece). The seven listeners call the
 * companion members.
 */
@SuppressLint("SetTextI18n")
class ProfessionsScreen : BaseGameActivity() {
    /**
     * The key into professions for the open dialogs.
     */
    private var selectedProfession = ""
    /**
     * The activity the gathering or crafting dialog works on. The same name is the stat that
     * gathered units are added to and the item name given to a crafted piece.
     */
    private var selectedActivity = ""
    /**
     * The level of the piece being crafted. It scales the recipe and is given to the new piece.
     */
    private var levelSelected = 0L
    /** The name of the piece the recipe asks for, while the chest is open. */
    private var selectedEquipment = ""
    /** The piece of the chest chosen for the recipe. */
    private var chosenEquipment: Any? = null
    /**
     * Maps each profession name to its data as ProfessionManager returns it. Every update's result
     * replaces the entry.
     */
    private val professions = HashMap<String, Any>()
    /**
     * The detail dialog last opened, kept so reopenProfessionDetail can close it before building a
     * fresh one.
     */
    private var professionDialog: Dialog? = null
    /**
     * Ordered from lowest to highest; showPromotionDialog takes the next rank by position.
     */
    private val ranks = listOf("Ignorant", "Apprentice", "Initiate", "Skilled", "Expert", "Master")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_professions)
        setupHeader(localClassName)
        Glide.with(applicationContext).load(R.drawable.background_crafting).into(findViewById<ImageView>(R.id.ivScreenBackground))
        findViewById<TextView>(R.id.tvMessage).text = getString(R.string.retrieving_character_info)
        checkSessionAndLoad(true)
    }

    override fun onReady() {
        DB.getDocument(characterName, "Professions").get().addOnCompleteListener { t ->
            if (t.isSuccessful) {
                professions.clear()
                // Without a stored document, getAllProfessions supplies the full set under this
                // character's name.
                professions.putAll(if (t.result.exists()) t.result.data!! else ProfessionManager.getAllProfessions(characterName))
                populateProfessions()
            }
        }
    }

    private fun populateProfessions() {
        findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llProfessionList).let { list ->
            list.removeAllViews()
            // The catalog fixes the rows and their order. Every catalog name must be a key of
            // professions, or getValue throws.
            for (name in GameCatalog.instance.professionNames) {
                val rank = ProfessionManager.getProfessionRank(professions.getValue(name))
                list.addView(listedRow(ProfessionManager.getProfessionBackgroundRes(name), ProfessionManager.getProfessionIcon(name),
                        getString(ProfessionManager.getProfessionNameRes(name)), getString(ProfessionManager.getRankNameRes(rank)),
                        EquipToolsClick(name, rank, this)))
            }
        }
    }

    /**
     * Row builder shared by the profession list and each profession's activity list.
     */
    private fun listedRow(background: Int, icon: Int, name: String, info: String, listener: View.OnClickListener): View =
        LinearLayout(applicationContext).also { row ->
            View.inflate(applicationContext, R.layout.custom_screen_profession_listed, row)
            Glide.with(applicationContext).load(background).into(row.findViewById<ImageView>(R.id.ivActivityBackground))
            Glide.with(applicationContext).load(icon).into(row.findViewById<ImageView>(R.id.ivActivityIcon))
            row.findViewById<TextView>(R.id.tvActivityName).text = name
            row.findViewById<TextView>(R.id.tvActivityDescription).text = info
            row.setOnClickListener(listener)
        }

    /**
     * Square builder for promotion activities and crafting ingredients. Callers fill in or hide
     * the two count texts.
     */
    private fun square(icon: Int, background: Int, listener: View.OnClickListener): LinearLayout =
        LinearLayout(applicationContext).also { s ->
            View.inflate(applicationContext, R.layout.custom_screen_item_listed_square, s)
            Glide.with(applicationContext).load(icon).into(s.findViewById<ImageView>(R.id.ivIcon))
            s.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(background)
            s.setOnClickListener(listener)
        }

    /**
     * Every dialog here gets the same frame and close icon, over its own background.
     */
    private fun createFramedDialog(layout: Int, background: Int): Dialog = createDialog(layout).also { d ->
        Glide.with(applicationContext).load(R.drawable.background_general_dialog).into(d.findViewById<ImageView>(R.id.ivFrame))
        Glide.with(applicationContext).load(background).into(d.findViewById<ImageView>(R.id.ivBackground))
        Glide.with(applicationContext).load(R.drawable.misc_close).into(d.findViewById<ImageView>(R.id.ivCLoseDialog))
    }

    /** The close icon dismisses the dialog, then runs [next]. */
    private fun onClose(d: Dialog, next: () -> Unit) {
        d.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener { v ->
            if (clickEnabled) {
                showClickFeedback(v, false)
                // The dialog is closed before next runs, so next can open the following dialog
                // cleanly.
                Handler().postDelayed({ dismissDialog(d, true); next() }, shortDelay)
            }
        }
    }

    /** A button of a dialog that runs [action] after the long delay. */
    private fun onButton(button: Button, action: () -> Unit) {
        button.setOnClickListener { v ->
            if (clickEnabled) {
                showClickFeedback(v, false)
                // Waits the long delay, unlike onClose's short one. The action dismisses whatever
                // dialogs it needs to.
                Handler().postDelayed({ action() }, longDelay)
            }
        }
    }

    /**
     * For example, a cap of 50 and a progression of 20 give a bar at 20 of 50 and the text
     * "20/50". Both values are cut to Int for the bar.
     */
    private fun showProgression(bar: ProgressBar, text: TextView, profession: Any) {
        val cap = ProfessionManager.getExperienceForRank(profession)
        val progression = ProfessionManager.getRankProgression(profession)
        bar.max = cap.toInt()
        bar.progress = progression.toInt()
        text.text = "$progression/$cap"
    }

    /**
     * Closes the stored detail dialog if there is one, then builds it again from the current map,
     * so a promotion, harvest or craft shows up.
     */
    private fun reopenProfessionDetail() {
        professionDialog?.dismiss()
        showProfessionDetail()
    }

    private fun showProfessionDetail() {
        val profession = professions.getValue(selectedProfession)
        val rank = ProfessionManager.getProfessionRank(profession)
        createFramedDialog(R.layout.custom_dialog_profession, ProfessionManager.getProfessionBackgroundRes(selectedProfession)).let { d ->
            professionDialog = d
            Glide.with(applicationContext).load(ProfessionManager.getProfessionIcon(selectedProfession)).into(d.findViewById<ImageView>(R.id.ivProfessionIcon))
            d.findViewById<TextView>(R.id.tvProfessionName).text = getString(ProfessionManager.getProfessionNameRes(selectedProfession))
            d.findViewById<TextView>(R.id.tvProfessionRank).text = getString(ProfessionManager.getRankNameRes(rank))
            d.findViewById<TextView>(R.id.tvProfessionDescription).text = getString(ProfessionManager.getProfessionDescriptionRes(selectedProfession))
            showProgression(d.findViewById(R.id.pbProgression), d.findViewById(R.id.tvProgression), profession)
            // The promotion is offered once the rank's progression is full; a Master has no next rank.
            d.findViewById<Button>(R.id.btPromote).let { bt ->
                bt.visibility = if (rank != "Master" && ProfessionManager.getRankProgression(profession) >= ProfessionManager.getExperienceForRank(profession)) View.VISIBLE else View.GONE
                // The promotion dialog is opened first, then this detail dialog is dismissed.
                onButton(bt) { showPromotionDialog(); dismissDialog(d, false) }
            }
            d.findViewById<LinearLayout>(R.id.llList).let { list ->
                for (activity in ProfessionManager.getActivitiesForProfession(profession)) {
                    val activityRank = ProfessionManager.getActivityRank(activity)
                    list.addView(listedRow(ProfessionManager.getRankBackgroundRes(activityRank), ProfessionManager.getActivityIconRes(activity),
                            getString(ProfessionManager.getActivityNameRes(activity)), getString(ProfessionManager.getRankNameRes(activityRank)),
                            ProfessionSelectClick(activity, this, profession)))
                }
            }
            onClose(d) {}
            showDialog(d)
        }
    }

    /**
     * The current rank must not be Master: ranks has nothing after it, so the next index would run
     * past the list. The detail dialog hides its promote button for a Master.
     */
    private fun showPromotionDialog() {
        val profession = professions.getValue(selectedProfession)
        val rank = ProfessionManager.getProfessionRank(profession)
        val nextRank = ranks[ranks.indexOf(rank) + 1]
        // The gold cost of reaching nextRank.
        val requirement = ProfessionManager.getPromotionRequirement(nextRank)
        createFramedDialog(R.layout.custom_dialog_promotion, ProfessionManager.getProfessionBackgroundRes(selectedProfession)).let { d ->
            Glide.with(applicationContext).load(ProfessionManager.getProfessionIcon(selectedProfession)).into(d.findViewById<ImageView>(R.id.ivProfessionIcon))
            d.findViewById<TextView>(R.id.tvProfessionName).text = getString(ProfessionManager.getProfessionNameRes(selectedProfession))
            d.findViewById<TextView>(R.id.tvNextRank).text = "${getString(ProfessionManager.getRankNameRes(rank))} → ${getString(ProfessionManager.getRankNameRes(nextRank))}"
            d.findViewById<TextView>(R.id.tvPromotion).text = "${getString(R.string.cost)}: $requirement ${getString(R.string.gold)}"
            // The activities that the next rank opens; a tap names one.
            d.findViewById<LinearLayout>(R.id.llList).let { list ->
                for (activity in ProfessionManager.getActivitiesForRank(selectedProfession, nextRank)) {
                    list.addView(square(ProfessionManager.getActivityIconRes(activity), ProfessionManager.getRankBackgroundRes(nextRank),
                            PromotionInfoClick(activity, this, d)).also { s ->
                        s.findViewById<TextView>(R.id.tvQtyOwned).visibility = View.GONE
                        // These squares only inform, so both counts are hidden.
                        s.findViewById<TextView>(R.id.tvQtyRequired).visibility = View.GONE
                    })
                }
            }
            d.findViewById<Button>(R.id.btPromote).let { bt ->
                if (gold < requirement) {
                    bt.isEnabled = false
                    bt.setText(R.string.you_cant_pay)
                }
                onButton(bt) {
                    // The gold is taken, then promoteRank returns the promoted profession, which
                    // is stored back so the list and the reopened detail show the new rank.
                    addStatValue(characterName, "Gold", -requirement)
                    professions[selectedProfession] = ProfessionManager.promoteRank(characterName, profession)
                    populateProfessions()
                    dismissDialog(d, true)
                    reopenProfessionDetail()
                }
            }
            onClose(d) {}
            showDialog(d)
        }
    }

    private fun showGatheringDialog() {
        // The node is created on first use, or refilled once it has regenerated.
        professions[selectedProfession] = ProfessionManager.refreshNode(characterName, professions.getValue(selectedProfession), selectedActivity, getServerTimeSeconds())
        createFramedDialog(R.layout.custom_dialog_gathering, R.drawable.background_gathering).let { d ->
            Glide.with(applicationContext).load(ProfessionManager.getActivityIconRes(selectedActivity)).into(d.findViewById<ImageView>(R.id.ivActivityIcon))
            d.findViewById<TextView>(R.id.tvActivityName).text = getString(ProfessionManager.getActivityNameRes(selectedActivity))
            // Fills in the node count, button state and progression from the refreshed entry.
            fillGatheringDialog(d)
            // Each press rechecks the node in the map, not the dialog's text.
            onButton(d.findViewById(R.id.btGathering)) {
                // Only a node with units left is harvested; the yield goes to the chest.
                if (ProfessionManager.getNodeField(professions.getValue(selectedProfession), selectedActivity, "Quantity available") > 0L) {
                    // harvestNode returns the profession with this node updated. The amount added
                    // to the chest comes separately from rollYield.
                    professions[selectedProfession] = ProfessionManager.harvestNode(characterName, professions.getValue(selectedProfession), selectedActivity, getServerTimeSeconds())
                    val gathered = ProfessionManager.rollYield()
                    addStatValue(characterName, selectedActivity, gathered)
                    // For example, a roll of 3 shows "+3" followed by the activity's name.
                    d.findViewById<TextView>(R.id.tvMessage).text = "+$gathered ${getString(ProfessionManager.getActivityNameRes(selectedActivity))}"
                }
                // Redrawn even when nothing was harvested, so a node found empty switches to the
                // depleted text and the button turns off.
                fillGatheringDialog(d)
                // Set back so the next press of the gathering button passes onButton's check.
                clickEnabled = true
            }
            // Closing returns to the profession's detail.
            onClose(d) { reopenProfessionDetail() }
            showDialog(d)
        }
    }

    private fun fillGatheringDialog(d: Dialog) {
        val profession = professions.getValue(selectedProfession)
        val available = ProfessionManager.getNodeField(profession, selectedActivity, "Quantity available")
        // While units remain it shows e.g. "7/10". When depleted it shows the minutes left,
        // computed as depletion + regeneration - now, over 60, plus 1. For example, 1000 + 600 -
        // 1300 = 300 s shows 6, and 59 s left still shows 1.
        d.findViewById<TextView>(R.id.tvNodeQty).text = if (available > 0L)
            "$available/${ProfessionManager.getNodeField(profession, selectedActivity, "Quantity max")}"
        else getString(R.string.node_depleted, (ProfessionManager.getNodeField(profession, selectedActivity, "Depletion time")
                + ProfessionManager.getNodeField(profession, selectedActivity, "Regeneration time") - getServerTimeSeconds()) / 60 + 1)
        d.findViewById<Button>(R.id.btGathering).isEnabled = available > 0L
        // Shows the profession's rank progression beneath the node.
        showProgression(d.findViewById(R.id.pbGathering), d.findViewById(R.id.tvGatheringProgress), profession)
    }

    /** A recipe's piece of equipment: a training piece or a piece that a crafting profession makes. */
    private fun isEquipment(name: String): Boolean =
        GameCatalog.instance.craftingProfessionNames.contains(ProfessionManager.getProfessionForActivity(name))
                || (GameCatalog.instance.trainingWeaponNames + GameCatalog.instance.trainingArmorNames + GameCatalog.instance.trainingJewelryNames).contains(name)

    /** Reads the chest (materials and pieces), then shows the recipe. */
    private fun showCraftingDialog() {
        // Dismissed once the chest has been read.
        showLoadingDialog(getString(R.string.opening_chest))
        DB.getCollection(characterName, "Chest").get().addOnCompleteListener { t ->
            if (t.isSuccessful) {
                val owned = HashMap<String, Any>()
                // equippedItems is reused here to hold the chest's pieces, refilled on every read.
                equippedItems.clear()
                for (document in t.result!!) {
                    // The "Equipment" document supplies the pieces. Every other document is merged
                    // into one name-to-count map.
                    if (document.id == "Equipment") equippedItems.addAll(document.data.values) else owned.putAll(document.data)
                }
                dismissDialog(loadingDialog, false)
                fillCraftingDialog(owned)
            }
        }
    }

    /**
     * Builds the recipe dialog from owned. The Ref holders go to all three listener types, so
     * every listener sees and shares the same flags and counts.
     */
    private fun fillCraftingDialog(owned: Map<String, Any>) {
        // The amounts scale with the level of the piece made, as in EquipmentActivity.getSalvageYield.
        val recipe = CraftingIngredients.INSTANCE.materialValues(selectedActivity, levelSelected)
        createFramedDialog(R.layout.custom_dialog_crafting, R.drawable.background_crafting).let { d ->
            val hasMaterials = Ref.BooleanRef().apply { element = true }
            val hasEquipment = Ref.BooleanRef()
            val ownedMaterials = Ref.ObjectRef<Map<String, Long>>().apply {
                // Counts of the non-piece ingredients, or 0 when the chest lacks the name or the
                // value is not a Long.
                element = recipe.keys.filter { !isEquipment(it) }.associateWith { owned[it] as? Long ?: 0L }
            }
            val craftButton = d.findViewById<Button>(R.id.btCrafting)
            d.findViewById<ImageView>(R.id.ivActivityIcon).let { icon ->
                Glide.with(applicationContext).load(ProfessionManager.getActivityIconRes(selectedActivity)).into(icon)
                icon.setOnClickListener(CraftingInfoClick(selectedActivity, this, hasMaterials, d, hasEquipment, ownedMaterials, recipe, owned, recipe, craftButton))
            }
            d.findViewById<TextView>(R.id.tvActivityName).text = getString(ProfessionManager.getActivityNameRes(selectedActivity))
            d.findViewById<TextView>(R.id.tvLevelSelected).text = "${getString(R.string.level)} $levelSelected"
            for ((ingredient, required) in recipe) {
                val s: LinearLayout
                if (isEquipment(ingredient)) {
                    // The piece is chosen in the chest; the square shows how many the chest holds.
                    val chosen = chosenEquipment?.takeIf { EquipmentActivity.getName(it) == ingredient && equippedItems.contains(it) }
                    hasEquipment.element = chosen != null
                    s = square(ItemResources.INSTANCE.getIconResource(ingredient),
                            if (chosen != null) EquipmentActivity.getRarityBackgroundResId(EquipmentActivity.getRarity(chosen)) else R.drawable.background_icon_black,
                            OpenChestClick(ingredient, this, hasMaterials, d, hasEquipment, ownedMaterials, recipe, owned, recipe, craftButton))
                    // For example, two pieces with this name in the chest show 2, whether or not
                    // one of them is chosen.
                    s.findViewById<TextView>(R.id.tvQtyOwned).text = equippedItems.count { EquipmentActivity.getName(it) == ingredient }.toString()
                } else {
                    val have = ownedMaterials.element.getValue(ingredient)
                    // For example, 5 required with 3 owned turns crafting off.
                    if (have < required) hasMaterials.element = false
                    s = square(ItemResources.INSTANCE.getIconResource(ingredient), R.drawable.background_icon_default,
                            CraftingCostClick(ingredient, this, hasMaterials, d, hasEquipment, ownedMaterials, recipe, owned, recipe, craftButton))
                    s.findViewById<TextView>(R.id.tvQtyOwned).text = have.toString()
                }
                s.findViewById<TextView>(R.id.tvQtyRequired).text = required.toString()
                d.findViewById<LinearLayout>(R.id.llRequiredMaterials).addView(s)
            }
            showProgression(d.findViewById(R.id.pbCrafting), d.findViewById(R.id.tvCraftingProgress), professions.getValue(selectedProfession))
            // Both flags must hold. All materials with no matching piece chosen keeps the button
            // off, which is what makes chosenEquipment non-null inside craft.
            craftButton.isEnabled = hasMaterials.element && hasEquipment.element
            onButton(craftButton) { dismissDialog(d, false); craft(recipe) }
            onClose(d) { reopenProfessionDetail() }
            showDialog(d)
        }
    }

    /** Spends the materials and the chosen piece, and puts the new piece in the chest. */
    private fun craft(recipe: Map<String, Long>) {
        // Only materials are subtracted by amount; the piece is removed whole below.
        for ((ingredient, amount) in recipe) if (!isEquipment(ingredient)) addStatValue(characterName, ingredient, -amount)
        chosenEquipment!!.let { piece ->
            DB.getDocument(characterName, "Chest Equipment").update(EquipmentActivity.getId(piece), FieldValue.delete())
            equippedItems.remove(piece)
        }
        // Cleared so the next recipe needs a fresh choice.
        chosenEquipment = null
        val subtype = EquipmentActivity.getSubtypeForItemName(selectedActivity)
        // The new piece's key and id: type, subtype, character and server seconds, joined by
        // hyphens.
        val code = "${EquipmentActivity.getTypeForSubtype(subtype)}-$subtype-$characterName-${getServerTimeSeconds()}"
        val entry = EquipmentActivity.createEquipment(code, subtype, selectedActivity, levelSelected, characterName)
        // Merge writes the new piece beside the chest's other pieces.
        DB.getDocument(characterName, "Chest Equipment").set(mapOf(code to entry), SetOptions.merge())
        equippedItems.add(entry)
        // The returned profession, with its progression raised for this activity, is stored so the
        // reopened detail shows it.
        professions[selectedProfession] = ProfessionManager.incrementRankProgression(characterName, professions.getValue(selectedProfession), selectedActivity)
        // The result reuses the equipment dialog with a single OK button that returns to the
        // detail.
        showEquipmentDialog(entry, inventory, "General use").also { c ->
            c.findViewById<Button>(R.id.bt1).setText(R.string.OK)
            onButton(c.findViewById(R.id.bt1)) { dismissDialog(c, true); reopenProfessionDetail() }
            c.findViewById<Button>(R.id.bt2).visibility = View.GONE
            c.findViewById<Button>(R.id.bt3).visibility = View.GONE
            showDialog(c)
        }
    }

    /** The chest's pieces named like the recipe's piece; a tap shows one (DismissDialogClick). */
    private fun showEquipmentSwitchDialog() {
        // Rereads Chest Equipment and lists only the pieces whose name equals selectedEquipment.
        createFramedDialog(R.layout.custom_dialog_switch_equipment, R.drawable.background_dismantling).let { d ->
            DB.getDocument(characterName, "Chest Equipment").get().addOnCompleteListener { t ->
                if (t.isSuccessful) {
                    equippedItems.clear()
                    if (t.result.exists()) equippedItems.addAll(t.result.data!!.values)
                    dismissDialog(loadingDialog, false)
                    d.findViewById<Button>(R.id.btGoToMerchant).visibility = View.GONE
                    val list = d.findViewById<LinearLayout>(R.id.llList)
                    // One flag shared by every row's DismissDialogClick.
                    val counter = Ref.BooleanRef()
                    for (e in equippedItems.filter { EquipmentActivity.getName(it) == selectedEquipment }) {
                        LinearLayout(applicationContext).also { l ->
                            View.inflate(applicationContext, R.layout.custom_screen_equipment_listed, l)
                            val iconHolder = l.findViewById<ViewGroup>(R.id.equipment_listed_icon)
                            val iconView = iconHolder.findViewById<ImageView>(R.id.ivIcon)
                            Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(selectedEquipment)).into(iconView)
                            iconView.setBackgroundResource(EquipmentActivity.getRarityBackgroundResId(EquipmentActivity.getRarity(e)))
                            l.findViewById<TextView>(R.id.tvItemName).text = getString(ItemResources.INSTANCE.getNameResource(selectedEquipment))
                            l.findViewById<TextView>(R.id.tvItemInfo).text = "${getString(R.string.level)} ${EquipmentActivity.getLevel(e)}"
                            iconHolder.findViewById<TextView>(R.id.tvLevel).text = EquipmentActivity.getLevel(e).toString()
                            iconHolder.findViewById<FrameLayout>(R.id.LevelIndicator).visibility = View.VISIBLE
                            l.findViewById<LinearLayout>(R.id.llBaseView).setOnClickListener(DismissDialogClick(e, this, selectedEquipment, counter, d))
                            list.addView(l)
                        }
                    }
                    // With no piece of that name, a message replaces the empty list.
                    if (list.childCount == 0) {
                        d.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.you_have_no_more_suitable_items_for_this_slot)
                        list.visibility = View.GONE
                    }
                    // Closing goes back to the crafting dialog, which reads the chest again.
                    onClose(d) { showCraftingDialog() }
                    showDialog(d)
                }
            }
        }
    }

    /** A piece of the chest, with the button that chooses it for the recipe. */
    private fun showItemSelection(piece: Any) {
        // Select stores the piece and rebuilds the crafting dialog, where the piece counts only if
        // it is still present and matches the recipe.
        showEquipmentDialog(piece, inventory, "General use").also { c ->
            c.findViewById<Button>(R.id.bt1).setText(R.string.select)
            onButton(c.findViewById(R.id.bt1)) {
                chosenEquipment = piece
                dismissDialog(c, false)
                showCraftingDialog()
            }
            c.findViewById<Button>(R.id.bt2).visibility = View.GONE
            c.findViewById<Button>(R.id.bt3).visibility = View.GONE
            showDialog(c)
        }
    }

    /**
     * Accessors that let the listener classes reach the private selection and dialogs. They set
     * the selection before calling a show method.
     */
    companion object {
        fun getSelectedProfession(screen: ProfessionsScreen): String = screen.selectedProfession
        fun setSelectedProfession(screen: ProfessionsScreen, profession: String) { screen.selectedProfession = profession }
        fun getSelectedActivity(screen: ProfessionsScreen): String = screen.selectedActivity
        fun setSelectedActivity(screen: ProfessionsScreen, activity: String) { screen.selectedActivity = activity }
        fun setLevelSelected(screen: ProfessionsScreen, level: Long) { screen.levelSelected = level }
        fun setSelectedEquipment(screen: ProfessionsScreen, equipment: String) { screen.selectedEquipment = equipment }
        fun showGatheringDialogStatic(screen: ProfessionsScreen) = screen.showGatheringDialog()
        fun showCraftingDialogStatic(screen: ProfessionsScreen) = screen.showCraftingDialog()
        fun showItemSelectionDialog(screen: ProfessionsScreen, item: Any) = screen.showItemSelection(item)
        fun showProfessionDetailStatic(screen: ProfessionsScreen) = screen.showProfessionDetail()
        fun showPromotionDialogStatic(screen: ProfessionsScreen) = screen.showPromotionDialog()
        fun showEquipmentSwitchDialogStatic(screen: ProfessionsScreen) = screen.showEquipmentSwitchDialog()
    }
}
