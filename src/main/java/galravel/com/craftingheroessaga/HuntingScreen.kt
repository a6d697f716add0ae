/*
 * Runs the hunting screen. onCreate builds one half-transparent panel per location. onReady starts
 * a chain of Firestore reads (Hunting, then Chest Tickets, then Current job) that fills
 * creatureStates, zoneStates, ticketsOwned and busyWithJob and ends in refreshZones, which wires
 * each panel as blocked or open. The creature dialog's attack button spends a ticket, passes fresh
 * player and creature stat sets to BattleSimulator.simulateBattle and hands the result to
 * showFightDialog, which replays it turn by turn and leads to showLootDialog on a win. The bait
 * and zone-unlock dialogs also write back into the same shared maps. currentCreatureName,
 * currentLevel and selectedZone carry the player's choice between these steps, so they must be set
 * before the dialog or method that reads them runs.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.content.ContentValues
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.View.inflate
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath

import galravel.com.craftingheroessaga.bestiary.LevelCurve.instance as Attribute
import galravel.com.craftingheroessaga.bestiary.Bestiary as Creature
import galravel.com.craftingheroessaga.bestiary.BattleSimulator.INSTANCE as BattleSimulator
import galravel.com.craftingheroessaga.bestiary.CharacterStats.instance as CharacterStats
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog.instance as GameCatalog
import galravel.com.craftingheroessaga.bestiary.HuntingZones
import galravel.com.craftingheroessaga.bestiary.ItemResources.INSTANCE as ItemResources

/**
 * Lint's SetTextI18n check is switched off for the whole class because many labels are built by
 * joining a string resource with a number, as in the level texts.
 */
@SuppressLint("SetTextI18n")
class HuntingScreen : BaseGameActivity() {

    /**
     * Holds the creature row that updateCreatureRow redraws after a fight. Nothing in this class
     * assigns it. When it is null, updateCreatureRow falls back to a new LinearLayout.
     */
    internal var creatureLayout: LinearLayout? = null
    /**
     * Holds the "Hunting ticket" count from the Chest Tickets document, or 0 when the document or
     * the field is missing. Each attack lowers it locally, so the next creature dialog can grey
     * out the attack button without reading Firestore again.
     */
    private var ticketsOwned = 0L
    /**
     * Lists the zones whose creature lists refreshZones fills in. buildZoneViews clears it, and
     * nothing in this class adds to it.
     */
    internal val openZones = mutableListOf<String>()
    /**
     * Maps each creature name to its state, filled from the flattened Hunting document. The values
     * are opaque here and only pass through Creature and HuntingZones helpers. Every getValue on a
     * name missing from this map throws.
     */
    internal val creatureStates = mutableMapOf<String, Any>()
    /**
     * Maps each zone name to its status from HuntingZones.getInfoData. refreshZones treats only
     * the exact string "Zone blocked" as locked, and openZoneUnlock writes "Zone unlocked" into
     * it.
     */
    private val zoneStates = mutableMapOf<String, Any?>()
    /**
     * Holds the panels made by buildZoneViews, keyed by zone name. Its keys decide which zones
     * refreshZones visits.
     */
    private val zoneViews = mutableMapOf<String, View>()
    /**
     * Starts as true, so the attack button stays disabled if the dialog opens before the Current
     * job read finishes. It is false when the job document is missing and true for any "Job
     * status" other than "Job list".
     */
    private var busyWithJob = true
    /**
     * Names the creature every dialog works on. It starts as a single space, so a dialog opened
     * before it is set fails at creatureStates.getValue.
     */
    internal var currentCreatureName = " "
    /**
     * Gives the creature level that showCreatureDialogFor and the attack use to build the
     * creature's stats with Creature.createCreature, and that showLootDialog uses to roll loot.
     */
    internal var currentLevel = 1L
    /**
     * populateCreaturesFor reads this zone name instead of taking it as a parameter. It must
     * therefore be set before each call, as refreshZones does.
     */
    internal var selectedZone = " "

    /**
     * playerValues and creatureValues are rebuilt for each attack. showFightDialog reads names,
     * levels and starting HP and MP from them.
     */
    private var playerValues = ContentValues()
    private var creatureValues = ContentValues()
    /**
     * playerHuntingValues and creatureCombatValues are never cleared. Each attack copies the fresh
     * sets into them with putAll and passes them to simulateBattle, and the fight summary later
     * reads outcome values back from these same two maps.
     */
    private var playerHuntingValues = ContentValues()
    private var creatureCombatValues = ContentValues()

    /**
     * Starts loading data. The panels from buildZoneViews must already be in zoneViews, because
     * refreshZones at the end of the chain only walks that map.
     */
    override fun onReady() {
        loadHuntingState()
    }


    /**
     * Loads equipment and hunting state. The Chest Tickets and Current job reads are nested inside
     * the Hunting callback, so refreshZones runs only after creatureStates, zoneStates,
     * ticketsOwned and busyWithJob are all set.
     */
    private fun loadHuntingState() {
        // This read is not awaited by the Hunting chain below, so the two run side by side. On
        // success inventory is replaced with the document's values, or left empty when the
        // document is missing. A failed read leaves inventory as it was.
        FirestoreActivity.companion.getDocument(characterName, "Equipment").get()
            .addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                override fun onComplete(task: Task<DocumentSnapshot>) {
                    if (task.isSuccessful) {
                        inventory.clear()
                        if (task.result.exists()) {
                            inventory.addAll(
                                task.result.data!!.values.toList()
                            )
                        }
                    }
                }
            }
            )

        // Each later read starts only inside the previous one's success branch. A failure at any
        // step shows the not_connected toast and ends the chain before refreshZones, leaving every
        // panel at half alpha with no tap listener.
        FirestoreActivity.companion.getDocument(characterName, "Hunting").get()
            .addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                override fun onComplete(task: Task<DocumentSnapshot>) {
                    if (task.isSuccessful) {
                        val doc = task.result
                        // Both maps are cleared first, so a second load replaces the earlier state
                        // instead of merging with it.
                        creatureStates.clear()
                        zoneStates.clear()
                        val flatData: Map<String, Any>

                        // A character without a Hunting document gets the default data from
                        // HuntingZones.getAllZoneCreatures. That data is written with set()
                        // without waiting for the write, then used at once as if it had been read.
                        if (!doc.exists()) {
                            flatData = HuntingZones.getAllZoneCreatures()
                            FirestoreActivity.companion.getDocument(characterName, "Hunting").set(flatData)
                            creatureStates.putAll(HuntingZones.flattenZoneData(flatData))
                        } else {
                            flatData = doc.data!!
                            creatureStates.putAll(HuntingZones.flattenZoneData(flatData))
                        }

                        // Zone statuses come from the unflattened data in both branches, while
                        // creatureStates gets the flattened form.
                        zoneStates.putAll(HuntingZones.getInfoData(flatData))

                        FirestoreActivity.companion.getDocument(characterName, "Chest Tickets").get()
                            .addOnCompleteListener(object :
                                OnCompleteListener<DocumentSnapshot> {
                                override fun onComplete(task: Task<DocumentSnapshot>) {
                                    if (task.isSuccessful) {
                                        val doc = task.result
                                        // Firestore returns whole numbers as Long, so the direct
                                        // cast works for a stored integer: a stored 3 gives 3L.
                                        ticketsOwned =
                                            if (doc.exists())
                                                if (doc.data!!.containsKey("Hunting ticket")) doc.data!!["Hunting ticket"] as Long
                                                else 0L
                                            else 0L

                                        FirestoreActivity.companion.getDocument(characterName, "Current job").get()
                                            .addOnCompleteListener(object :
                                                OnCompleteListener<DocumentSnapshot> {
                                                override fun onComplete(task: Task<DocumentSnapshot>) {
                                                    if (task.isSuccessful) {
                                                        val doc = task.result
                                                        // getString returns null for a missing field, and
                                                        // null is not equal to "Job list", so that case also
                                                        // counts as busy. Examples: "Job list" gives false,
                                                        // any other status gives true, and no document gives
                                                        // false.
                                                        busyWithJob =
                                                            if (task.result.exists()) {
                                                                doc.getString("Job status") != "Job list"
                                                            } else false

                                                        // refreshZones runs only when all three reads in the
                                                        // chain succeed, so the zone maps, ticket count and
                                                        // job flag are set by then.
                                                        refreshZones()
                                                    } else Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                            )
                                    } else Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
                                }

                            })
                    } else Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Sets each panel's look and tap target from zoneStates. It runs after loading, after a bait
     * is placed and after a zone is unlocked. setOnClickListener replaces the previous listener,
     * so repeated calls don't stack them.
     */
    private fun refreshZones() {
        val statusBar = findViewById<TextView>(R.id.tvStatusBar)
        statusBar.setText(getString(R.string.select_a_zone))

        // Only zones whose views were built in buildZoneViews are visited. getValue throws if
        // zoneStates has no entry for one of them.
        for (zoneName in zoneViews.keys) {
            val zoneView = zoneViews[zoneName]!!
            if (zoneStates.getValue(zoneName) == "Zone blocked") {
                val textView = zoneView.findViewById<TextView>(R.id.tvLevelRequirements)
                // A blocked zone stays at the half alpha set in buildZoneViews until the level
                // requirement is met. It still takes taps either way.
                if (level >= HuntingZones.getZoneMinLevel(zoneName)) {
                    // Example: at level 12 with a zone minimum of 10, the panel goes to full alpha
                    // and says tap to unlock. At level 8 it shows the level-required text with 10.
                    zoneView.alpha = 1f
                    textView.text = getString(R.string.tap_to_unlock)
                } else {
                    textView.text =
                        getString(R.string.level_required) + " " + HuntingZones.getZoneMinLevel(
                            zoneName
                        )
                }

                // Blocked panels pass their zone name to CreatureTapListener, whether or not the
                // level requirement is met.
                zoneView.findViewById<RelativeLayout>(R.id.rlZonePanel)
                    .setOnClickListener(CreatureTapListener(zoneName, this))
            } else {
                // Any status other than "Zone blocked" counts as open: full alpha, with the
                // requirement text removed from the layout.
                zoneView.alpha = 1f
                val creatureView = zoneView.findViewById<LinearLayout>(R.id.llCreatureContainer)
                zoneView.findViewById<TextView>(R.id.tvLevelRequirements).visibility = View.GONE

                // Only zones already in openZones get their creature list filled here. When
                // several are listed, selectedZone ends as the last one visited in zoneViews
                // order.
                if (openZones.contains(zoneName)) {
                    selectedZone = zoneName
                    populateCreaturesFor(creatureView)
                }

                // Open panels pass their own creature container to SelectCreatureListener.
                zoneView.findViewById<RelativeLayout>(R.id.rlZonePanel)
                    .setOnClickListener(SelectCreatureListener(zoneName, creatureView, this))
            }
        }
    }

    /**
     * Builds the detail dialog for currentCreatureName at currentLevel: spawn count, kills, drops,
     * attribute comparison and the attack button. Four checks at the end can disable the attack:
     * too few tickets, no weapon, a job in progress, or no creatures left.
     */
    internal fun showCreatureDialogFor() {
        val dialog = createDialog(R.layout.custom_dialog_creature)

        Glide.with(applicationContext)
            .load(HuntingZones.getZoneBackground(HuntingZones.getCreatureZone(currentCreatureName), false))
            .into(dialog.findViewById<ImageView>(R.id.ivBackground))
        Glide.with(applicationContext).load(R.drawable.misc_close)
            .into(dialog.findViewById<ImageView>(R.id.ivCLoseDialog))
        Glide.with(applicationContext).load(Creature.drawableResId(currentCreatureName))
            .into(dialog.findViewById<ImageView>(R.id.ivIcon))
        Glide.with(applicationContext).load(R.drawable.frame_creature)
            .into(dialog.findViewById<ImageView>(R.id.ivIconFrame))
        Glide.with(applicationContext).load(R.drawable.icon_ticket_huntingticket)
            .into(dialog.findViewById<ImageView>(R.id.ivTicket))

        // This is a var because the attack handler replaces it with recordHuntResult's return
        // value and stores that back into creatureStates.
        var creatureData = creatureStates.getValue(currentCreatureName)

        val qtyAvailable = Creature.getQuantityAlive(creatureData)
        val qtySpawn = Creature.getQuantityGroup(creatureData)
        // These stat sets are built once when the dialog opens, and the attribute table compares
        // them. The attack builds new sets at click time.
        val creatureStats = Creature.createCreature(currentCreatureName, currentLevel)
        var characterStats =
            CharacterStats.buildCharacterValues(characterName, characterClass, level, inventory)
        // The cost is fixed at 1. The attack handler sets it to 1 again before spending it.
        var ticketCost = 1L

        dialog.findViewById<TextView>(R.id.tvQtyAvailable).setText("$qtyAvailable/$qtySpawn")
        // When none are alive the count turns red, and the check near the end of this method also
        // disables the attack.
        if (qtyAvailable == 0L)
            dialog.findViewById<TextView>(R.id.tvQtyAvailable)
                .setTextColor(getColorCompat(R.color.attributedif_negative))

        dialog.findViewById<TextView>(R.id.tvCreatureName)
            .setText(getString(Creature.getLocalName(currentCreatureName)))
        dialog.findViewById<TextView>(R.id.tvLevel)
            .setText(getString(R.string.level) + " " + currentLevel)
        dialog.findViewById<TextView>(R.id.tvTimesKilled)
            .setText(getString(R.string.times_killed) + ":  " + Creature.getTimesKilled(creatureData))
        dialog.findViewById<TextView>(R.id.tvTicketCost).setText(ticketCost.toString())
        dialog.findViewById<TextView>(R.id.tvTicketsOwned).setText(ticketsOwned.toString())

        // Adds one square per loot item, with both quantity labels hidden. A tap hands the item
        // name and this dialog to CreatureInfoListener.
        for (lootName in Creature.lootItems(currentCreatureName)) {
            val itemSquare = LinearLayout(applicationContext)
            inflate(
                applicationContext,
                R.layout.custom_screen_item_listed_square,
                itemSquare
            )

            itemSquare.findViewById<TextView>(R.id.tvQtyRequired).visibility = View.GONE
            itemSquare.findViewById<TextView>(R.id.tvQtyOwned).visibility = View.GONE
            Glide.with(applicationContext)
                .load(ItemResources.getIconResource(lootName))
                .into(itemSquare.findViewById<ImageView>(R.id.ivIcon))

            itemSquare.setOnClickListener(CreatureInfoListener(lootName, this, dialog))

            dialog.findViewById<LinearLayout>(R.id.llContainer).addView(itemSquare)
        }

        // This button toggles between the drops list and the attribute table. Which way it goes
        // depends on whether llContainer is shown when the delayed action runs, not when the click
        // happens.
        val bt1 = dialog.findViewById<Button>(R.id.bt1)
        bt1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showClickFeedback(view, true)
                handler.postDelayed({
                    if (dialog.findViewById<LinearLayout>(R.id.llContainer).isShown) {
                        dialog.findViewById<TextView>(R.id.tvOption)
                            .setText(getString(R.string.attributes))
                        bt1.setText(getString(R.string.drops))

                        val attrTable = dialog.findViewById<TableLayout>(R.id.tlAttributes)
                        // The table is filled only on the first switch. Later toggles reuse those
                        // rows, so the numbers stay those computed when the dialog opened.
                        if (attrTable.childCount == 0)
                            for (attribute in GameCatalog.statNames) {
                                val attrLine = TableRow(applicationContext)
                                inflate(
                                    applicationContext,
                                    R.layout.custom_dialog_equipment_attribute_line,
                                    attrLine
                                )

                                Glide.with(applicationContext)
                                    .load(Attribute.attributeIcon(attribute))
                                    .into(attrLine.findViewById<ImageView>(R.id.ivAttributeIcon))
                                attrLine.findViewById<TextView>(R.id.tvAttributeName)
                                    .setText(getString(Attribute.attributeLabel(attribute)))
                                attrLine.findViewById<TextView>(R.id.tvAttributeValue)
                                    .setText(creatureStats.getAsLong(attribute).toString())
                                attrLine.findViewById<TextView>(R.id.tvAttributeValueDif)
                                    .visibility = View.VISIBLE

                                // Shows how the character compares with the creature. For example,
                                // an attribute of 40 against 25 gives "+15" in the positive color,
                                // 20 against 25 gives "-5" in the negative color, and equal values
                                // give "0" in the default color.
                                var diff =
                                    characterStats.getAsLong(attribute) - creatureStats.getAsLong(
                                        attribute
                                    )
                                val diffView =
                                    attrLine.findViewById<TextView>(R.id.tvAttributeValueDif)
                                diffView.setText(diff.toString())
                                if (diff > 0) {
                                    diffView.setText("+$diff")
                                    diffView
                                        .setTextColor(getColorCompat(R.color.attributedif_positive))
                                } else if (diff < 0) {
                                    diffView.setText(diff.toString())
                                    diffView
                                        .setTextColor(getColorCompat(R.color.attributedif_negative))
                                } else {
                                    diffView.setText(diff.toString())
                                }

                                dialog.findViewById<TableLayout>(R.id.tlAttributes)
                                    .addView(attrLine)
                            }
                        // Hides the drops and their hint and shows the attributes. The else branch
                        // below restores the drops view.
                        dialog.findViewById<LinearLayout>(R.id.llContainer).visibility = View.GONE
                        dialog.findViewById<View>(R.id.tvClickInfo).visibility = View.GONE
                        dialog.findViewById<View>(R.id.ViewAttributes).visibility = View.VISIBLE
                    } else {
                        dialog.findViewById<View>(R.id.ViewAttributes).visibility = View.GONE
                        // Switches back to the drops view, and the button label offers the
                        // attributes again.
                        dialog.findViewById<TextView>(R.id.tvOption)
                            .setText(getString(R.string.you_can_obtain))
                        bt1.setText(getString(R.string.attributes))
                        dialog.findViewById<View>(R.id.llContainer).visibility = View.VISIBLE
                        dialog.findViewById<View>(R.id.tvClickInfo).visibility = View.VISIBLE
                    }
                }, longDelay)
            }
        })

        // This is the attack button. All of its work runs after longDelay, and only when
        // clickEnabled is true at click time.
        val bt2 = dialog.findViewById<Button>(R.id.bt2)
        bt2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    handler.postDelayed({
                        // The ticket comes off both the local count and the stored stat before the
                        // fight is simulated, so it is spent whatever the outcome.
                        ticketCost = 1L
                        ticketsOwned -= ticketCost
                        addStatValue(characterName, "Hunting ticket", -ticketCost)
                        playerValues.clear()
                        creatureValues.clear()

                        // The player's stats are rebuilt from the current inventory at click time,
                        // which may differ from the stats shown in the attribute table.
                        playerValues = CharacterStats.buildCharacterValues(
                            characterName,
                            characterClass,
                            level,
                            inventory
                        )
                        creatureValues = Creature.createCreature(currentCreatureName, currentLevel)
                        // putAll overwrites matching keys, but keys left over from an earlier
                        // fight stay in these maps.
                        playerHuntingValues.putAll(playerValues)
                        creatureCombatValues.putAll(creatureValues)
                        // The result map supplies "Attacker wins", "Hit first", "Turn counter" and
                        // one "ValuesN" ContentValues entry per turn, all read by showFightDialog.
                        val result = BattleSimulator.simulateBattle(
                            playerHuntingValues,
                            creatureCombatValues
                        )

                        // inventory becomes whatever EquipmentActivity.useEquipment returns for
                        // this character after the fight.
                        inventory = (
                            EquipmentActivity.useEquipment(
                                characterName,
                                inventory
                            )
                        )
                        // showFightDialog only builds and shows its dialog. recordHuntResult
                        // therefore runs before the player steps through any turn, and
                        // showLootDialog later reads the state recorded here.
                        dismissDialog(dialog, false)
                        showFightDialog(result)
                        creatureData = HuntingZones.recordHuntResult(
                            creatureData,
                            currentCreatureName,
                            result.getValue("Attacker wins") as Boolean,
                            characterName,
                            getServerTimeSeconds()
                        )
                        // Stores the updated state back, so later reads of creatureStates see this
                        // fight.
                        creatureStates.put(currentCreatureName, creatureData)
                    }, longDelay)
                }
            }
        })

        // The four checks run in order and each one disables the attack. A later check's text
        // replaces an earlier one in tvWarning: with no weapon and no creatures left, the
        // no-creatures text is shown.
        if (ticketsOwned < ticketCost) {
            dialog.findViewById<TextView>(R.id.tvTicketsOwned)
                .setTextColor(getColorCompat(R.color.attributedif_negative))
            bt2.isEnabled = false
            bt2.setText(getString(R.string.you_cant_pay))
        }

        if (!EquipmentActivity.hasWeapon(inventory)) {
            bt2.isEnabled = false
            val warning = dialog.findViewById<TextView>(R.id.tvWarning)
            warning.setTextColor(getColorCompat(R.color.attributedif_negative))
            warning.setText(getString(R.string.you_need_a_weapon_to_attack))
            warning.visibility = View.VISIBLE
        }

        // This check only makes tvWarning visible. Its text and color stay as the layout or the
        // weapon check left them.
        if (busyWithJob) {
            bt2.isEnabled = false
            dialog.findViewById<TextView>(R.id.tvWarning).visibility = View.VISIBLE
        }

        if (qtyAvailable == 0L) {
            bt2.isEnabled = false
            val warning = dialog.findViewById<TextView>(R.id.tvWarning)
            warning.setTextColor(getColorCompat(R.color.attributedif_negative))
            warning.setText(getString(R.string.there_is_no_creatures_in_sight))
            warning.visibility = View.VISIBLE
        }

        // Closes the dialog after shortDelay, only while clickEnabled is true.
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (clickEnabled) {
                        showClickFeedback(view, false)
                        handler.postDelayed(Runnable { dismissDialog(dialog, true) }, shortDelay)
                    }
                }
            })

        dialog.show()
    }

    /**
     * Offers to place the bait for currentCreatureName, using HuntingZones.getCreatureDrop as the
     * bait item. The button stays disabled until the Chest Miscellaneous read finds a positive
     * count of that item.
     */
    internal fun showBaitDialogFor() {
        val dialog = createDialog(R.layout.custom_dialog_bait)

        Glide.with(applicationContext)
            .load(HuntingZones.getZoneBackground(HuntingZones.getCreatureZone(currentCreatureName), false))
            .into(dialog.findViewById<ImageView>(R.id.ivBackground))

        val placeBaitButton = dialog.findViewById<Button>(R.id.btPlaceBait)

        // This is a var because placing the bait replaces it with applyLure's return value.
        var creatureData = creatureStates.getValue(currentCreatureName)
        val baitName = HuntingZones.getCreatureDrop(currentCreatureName)
        var baitOwned = 0L

        // The button is disabled up front, so a failed read leaves it that way. That path shows no
        // toast and keeps the cost panel hidden.
        placeBaitButton.setEnabled(false)
        dialog.findViewById<TextView>(R.id.tvBaitName)
            .setText(getString(ItemResources.getNameResource(baitName)))
        Glide.with(applicationContext).load(ItemResources.getIconResource(baitName))
            .into(dialog.findViewById<ImageView>(R.id.ivIcon))
        FirestoreActivity.companion.getDocument(characterName, "Chest Miscellaneous").get()
            .addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                override fun onComplete(task: Task<DocumentSnapshot>) {
                    if (task.isSuccessful) {
                        val doc = task.result
                        if (doc.exists()) {
                            if (doc.contains(baitName)) {
                                // getLong can return null, which counts as 0. A stored 0 first
                                // enables the button here, and the zero check below disables it
                                // again.
                                baitOwned = doc.getLong(baitName) ?: 0L
                                placeBaitButton.setEnabled(true)
                            }
                        }

                        if (baitOwned == 0L) {
                            val warning = dialog.findViewById<TextView>(R.id.tvWarning)
                            warning.setTextColor(getColorCompat(R.color.attributedif_negative))
                            warning.setText(getString(R.string.you_have_no_bait_to_place_here))
                            placeBaitButton.setEnabled(false)
                            warning.visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.tvBaitOwned)
                                .setTextColor(getColorCompat(R.color.attributedif_negative))
                        }

                        // The cost shown is 1, matching the single unit taken away on click.
                        dialog.findViewById<TextView>(R.id.tvBaitCost).setText(1.toString())
                        dialog.findViewById<TextView>(R.id.tvBaitOwned).setText(baitOwned.toString())
                        dialog.findViewById<LinearLayout>(R.id.llBaitCost).visibility = View.VISIBLE
                    }
                }
            })

        placeBaitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    handler.postDelayed({
                        // The local count drops by one, but the dialog closes right after. The
                        // stored count changes through addStatValue with -1.
                        baitOwned -= 1
                        addStatValue(characterName, baitName, -1L)
                        // The new state is stored, and refreshZones redraws every open zone's list
                        // so that this creature's lure shows.
                        creatureData =
                            HuntingZones.applyLure(creatureData, currentCreatureName, characterName)
                        creatureStates.put(currentCreatureName, creatureData)
                        refreshZones()
                        dismissDialog(dialog, true)
                    }, shortDelay)
                }
            }
        })


        dialog.findViewById<ImageView>(R.id.ivCLoseDialog)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (clickEnabled) {
                        showClickFeedback(view, false)
                        handler.postDelayed(Runnable { dismissDialog(dialog, true) }, shortDelay)
                    }
                }
            })

        dialog.show()
    }


    /**
     * Rebuilds the rows in container for selectedZone. Each creature's spawn state is first
     * refreshed against server time and stored back, so filling a list also updates
     * creatureStates.
     */
    internal fun populateCreaturesFor(container: ViewGroup) {
        container.removeAllViews()
        for (creatureName in HuntingZones.getZoneCreatures(selectedZone)) {
            var creatureData = creatureStates.getValue(creatureName)
            creatureData = HuntingZones.refreshCreatureSpawn(
                creatureData,
                creatureName,
                getServerTimeSeconds(),
                characterName
            )
            creatureStates.put(creatureName, creatureData)

            val creatureVisual = LinearLayout(applicationContext)

            inflate(
                applicationContext,
                R.layout.custom_screen_hunting_zone_creature_listed,
                creatureVisual
            )
            // The same creature drawable is used for both the row background and the icon.
            Glide.with(applicationContext).load(Creature.drawableResId(creatureName))
                .into(creatureVisual.findViewById<ImageView>(R.id.ivBackgroundCreature))
            Glide.with(applicationContext).load(R.drawable.frame_creature)
                .into(creatureVisual.findViewById<ImageView>(R.id.ivExtra))
            Glide.with(applicationContext).load(Creature.drawableResId(creatureName))
                .into(creatureVisual.findViewById<ImageView>(R.id.ivCreatureIcon))
            // Shows the first two loot items, so each creature here must have at least two or this
            // indexing throws.
            Glide.with(applicationContext)
                .load(ItemResources.getIconResource(Creature.lootItems(creatureName)[0]))
                .into(creatureVisual.findViewById<ImageView>(R.id.ivDrop1))
            Glide.with(applicationContext)
                .load(ItemResources.getIconResource(Creature.lootItems(creatureName)[1]))
                .into(creatureVisual.findViewById<ImageView>(R.id.ivDrop2))

            creatureVisual.findViewById<TextView>(R.id.tvCreatureName)
                .setText(getString(Creature.getLocalName(creatureName)))
            // The level is read from creatureStates after the put above, so it uses the refreshed
            // state.
            creatureVisual.findViewById<TextView>(R.id.tvCreatureLevel)
                .setText(getString(R.string.level) + " " + Creature.getLevel(creatureStates.getValue(creatureName)))

            val qtyAlive = Creature.getQuantityAlive(creatureData)
            val lureActive = Creature.isLure(creatureData)

            // When none are alive the bait slot appears. Without an active lure, the bait icon is
            // dimmed to 0.2 and a tap on the slot goes to ClaimRewardListener. With a lure the
            // slot stays at full alpha and gets no listener here.
            if (qtyAlive == 0L) {
                Glide.with(applicationContext)
                    .load(ItemResources.getIconResource(HuntingZones.getCreatureDrop(creatureName)))
                    .into(creatureVisual.findViewById<ImageView>(R.id.ivBait))
                creatureVisual.findViewById<FrameLayout>(R.id.flBait).visibility = View.VISIBLE
                if (!lureActive) {
                    creatureVisual.findViewById<ImageView>(R.id.ivBait).alpha = 0.2f
                    creatureVisual.findViewById<FrameLayout>(R.id.flBait)
                        .setOnClickListener(ClaimRewardListener(creatureName, this, container))
                }
            }

            // Shown as alive/group, for example "0/5", which is turned red by the check below.
            creatureVisual.findViewById<TextView>(R.id.tvGroupQty)
                .setText("${Creature.getQuantityAlive(creatureData)}/${Creature.getQuantityGroup(creatureData)}")

            if (Creature.getQuantityAlive(creatureData) == 0L)
                creatureVisual.findViewById<TextView>(R.id.tvGroupQty)
                    .setTextColor(getColorCompat(R.color.attributedif_negative))

            // A tap on the whole row goes to CollectLootListener with the row and its container.
            // The bait slot has its own listener.
            creatureVisual.setOnClickListener(CollectLootListener(creatureName, creatureVisual, this, container))
            container.addView(creatureVisual)
        }
    }

    /**
     * Replays a simulated fight. Both sides' bars start full from playerValues and creatureValues,
     * so these must be the sets built for the same attack as result.
     */
    private fun showFightDialog(result: Map<String, Any?>) {
        val fightDialog = createDialog(R.layout.custom_dialog_fight)

        Glide.with(applicationContext)
            .load(HuntingZones.getZoneBackground(HuntingZones.getCreatureZone(currentCreatureName), false))
            .into(fightDialog.findViewById<ImageView>(R.id.ivBackground))

        Glide.with(applicationContext)
            .load(CharacterStats.getPortrait(characterClass, gender))
            .into(fightDialog.findViewById<ImageView>(R.id.ivCharacter1Portrait))
        fightDialog.findViewById<TextView>(R.id.tvCharacter1Name)
            .setText(playerValues.getAsString("Name"))
        fightDialog.findViewById<TextView>(R.id.tvCharacter1Level)
            .setText(getString(R.string.level) + " " + playerValues.getAsString("Level"))
        val baseHP = playerValues.getAsLong("Health points")
        // ProgressBar takes Int values, so the Long stats are narrowed with toInt.
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1HP).max = baseHP.toInt()
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1HP).progress = baseHP.toInt()

        fightDialog.findViewById<TextView>(R.id.tvCharacter1HPTotal).setText(baseHP.toString())
        fightDialog.findViewById<TextView>(R.id.tvCharacter1HPRemaining).setText(baseHP.toString())

        val baseMP = playerValues.getAsLong("Mana points")
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1MP).max = baseMP.toInt()
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1MP).progress = baseMP.toInt()

        fightDialog.findViewById<TextView>(R.id.tvCharacter1MPTotal).setText(baseMP.toString())
        fightDialog.findViewById<TextView>(R.id.tvCharacter1MPRemaining).setText(baseMP.toString())

        // The creature portrait and name come from the "Name" entry of creatureValues, while the
        // turn log uses currentCreatureName.
        Glide.with(applicationContext)
            .load(Creature.drawableResId(creatureValues.getAsString("Name")))
            .into(fightDialog.findViewById<ImageView>(R.id.ivCharacter2Portrait))
        Glide.with(applicationContext).load(R.drawable.frame_creature)
            .into(fightDialog.findViewById<ImageView>(R.id.ivFrame2))
        fightDialog.findViewById<TextView>(R.id.tvCharacter2Name)
            .setText(getString(Creature.getLocalName(creatureValues.getAsString("Name"))))
        fightDialog.findViewById<TextView>(R.id.tvCharacter2Level)
            .setText(getString(R.string.level) + " " + creatureValues.getAsString("Level"))
        val baseHP2 = creatureValues.getAsLong("Health points")
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2HP).max = baseHP2.toInt()
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2HP).progress = baseHP2.toInt()

        fightDialog.findViewById<TextView>(R.id.tvCharacter2HPTotal).setText(baseHP2.toString())
        fightDialog.findViewById<TextView>(R.id.tvCharacter2HPRemaining).setText(baseHP2.toString())

        val baseMP2 = creatureValues.getAsLong("Mana points")
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2MP).max = baseMP2.toInt()
        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2MP).progress = baseMP2.toInt()

        fightDialog.findViewById<TextView>(R.id.tvCharacter2MPTotal).setText(baseMP2.toString())
        fightDialog.findViewById<TextView>(R.id.tvCharacter2MPRemaining).setText(baseMP2.toString())

        // These are locals captured by the listeners below, so each fight dialog keeps its own
        // replay position.
        var counter = 0L
        var fastForwardToResult = false
        // Next and Skip both go through btDummy, so the replay logic lives in one place. Next
        // plays one turn, and Skip plays every remaining turn.
        fightDialog.findViewById<Button>(R.id.btNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickEnabled) {
                    showClickFeedback(view, true)
                    handler.postDelayed({
                        fastForwardToResult = false
                        fightDialog.findViewById<Button>(R.id.btDummy).performClick()
                    }, shortDelay)
                }
            }
        })
        fightDialog.findViewById<Button>(R.id.btSkip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickEnabled) {
                    showClickFeedback(view, true)
                    handler.postDelayed({
                        fastForwardToResult = true
                        fightDialog.findViewById<Button>(R.id.btDummy).performClick()
                    }, shortDelay)
                }
            }
        })
        // Each run picks up from counter. Once every turn has been shown, a run skips the loop and
        // only adds the summary.
        fightDialog.findViewById<Button>(R.id.btDummy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                handler.postDelayed({
                    // Turns are stored as "Values1" to "ValuesN", where N is "Turn counter".
                    // Example with N = 3: three Next clicks show turns 1 to 3 and a fourth adds
                    // the summary. One Next click followed by Skip shows turn 1, then turns 2, 3
                    // and the summary together.
                    while (counter < result.getValue("Turn counter") as Long) {
                        counter++
                        val turnValues =
                            result.getValue("Values${counter}") as ContentValues
                        // The player acts when "Turn" is "Attacker" and is the target only when it
                        // is "Defender". Otherwise the creature's local name fills that role.
                        val actorName =
                            if (turnValues.getAsString("Turn") == "Attacker") characterName else getString(
                                Creature.getLocalName(currentCreatureName)
                            )
                        val targetName =
                            if (turnValues.getAsString("Turn") == "Defender") characterName else getString(
                                Creature.getLocalName(currentCreatureName)
                            )
                        val combatLog = mutableListOf<String>()
                        combatLog.add(getString(R.string.turn) + " " + counter)
                        combatLog += "$actorName ${getString(R.string.attacks)}."
                        // A dodge ends the entry. A block ends it too, so exhaustion, criticals
                        // and damage are logged only when the attack neither missed nor was
                        // blocked.
                        if (turnValues.getAsBoolean("Dodged")) {
                            combatLog += "$targetName ${getString(R.string.dodged_attack)}."
                        } else {
                            if (turnValues.getAsBoolean("Blocked"))
                                combatLog += "$targetName ${getString(R.string.blocked_attack)}."
                            else {
                                if (turnValues.getAsBoolean("Exhausted"))
                                    combatLog += "$actorName ${getString(R.string.is_exhausted)}."
                                if (turnValues.getAsBoolean("Critical"))
                                    combatLog += "$actorName ${getString(R.string.launched_critical)}."
                                if (turnValues.getAsBoolean("Resisted"))
                                    combatLog += "$targetName ${getString(R.string.resisted_critical)}."

                                // Adds one damage line for each primary damage stat with an amount
                                // above zero. Zero amounts are left out.
                                for (name in GameCatalog.primaryDamageStatNames)
                                    if (turnValues.getAsLong(name) > 0L)
                                        combatLog += "${getString(R.string.causes)} ${turnValues.getAsLong(
                                            name
                                        )} ${getString(
                                            R.string.of
                                        )} ${getString(
                                            Attribute.attributeLabel(
                                                name
                                            )
                                        ).lowercase()}"
                            }
                        }
                        // A blank line separates turns in the log.
                        combatLog += " "

                        for (line in combatLog) {
                            val textLine = LinearLayout(applicationContext)
                            inflate(
                                applicationContext,
                                R.layout.custom_dialog_fight_combat_line,
                                textLine
                            )

                            val textView = textLine.findViewById<TextView>(R.id.tvCombatLine)
                            textView.setText(line)

                            fightDialog.findViewById<LinearLayout>(R.id.llTurnLog)
                                .addView(textLine)
                        }

                        // The scroll is posted so it runs after the new rows are laid out. Run
                        // directly, it would stop short of them.
                        fightDialog.findViewById<ScrollView>(R.id.svCombatResult)
                            .post(object : Runnable {
                                override fun run() {
                                    fightDialog.findViewById<ScrollView>(R.id.svCombatResult)
                                        .fullScroll(View.FOCUS_DOWN)
                                }
                            })

                        // The bars and numbers move to this turn's remaining HP and MP for each
                        // side.
                        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1HP)
                            .setProgress(turnValues.getAsLong("Attacker hp").toInt())
                        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1MP)
                            .setProgress(turnValues.getAsLong("Attacker mp").toInt())

                        fightDialog.findViewById<TextView>(R.id.tvCharacter1HPRemaining)
                            .setText(turnValues.getAsLong("Attacker hp").toString())
                        fightDialog.findViewById<TextView>(R.id.tvCharacter1MPRemaining)
                            .setText(turnValues.getAsLong("Attacker mp").toString())

                        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2HP)
                            .setProgress(turnValues.getAsLong("Defender hp").toInt())
                        fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2MP)
                            .setProgress(turnValues.getAsLong("Defender mp").toInt())

                        fightDialog.findViewById<TextView>(R.id.tvCharacter2HPRemaining)
                            .setText(turnValues.getAsLong("Defender hp").toString())
                        fightDialog.findViewById<TextView>(R.id.tvCharacter2MPRemaining)
                            .setText(turnValues.getAsLong("Defender mp").toString())

                        // The secondary progress holds the previous turn's value behind the new
                        // one. For example, HP going from 80 to 65 draws 65 as primary and 80 as
                        // secondary. After turn 1 there is no earlier entry, so secondary stays
                        // unset.
                        if (counter > 1) {
                            val lastTurnValues =
                                result.getValue("Values${counter - 1}") as ContentValues
                            fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1HP)
                                .setSecondaryProgress(lastTurnValues.getAsLong("Attacker hp").toInt())
                            fightDialog.findViewById<ProgressBar>(R.id.pbCharacter1MP)
                                .setSecondaryProgress(lastTurnValues.getAsLong("Attacker mp").toInt())
                            fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2HP)
                                .setSecondaryProgress(lastTurnValues.getAsLong("Defender hp").toInt())
                            fightDialog.findViewById<ProgressBar>(R.id.pbCharacter2MP)
                                .setSecondaryProgress(lastTurnValues.getAsLong("Defender mp").toInt())
                        }

                        // One turn per click unless skipping to the result
                        if (!fastForwardToResult) return@postDelayed
                    }

                    // The summary lists each side's name, then its outcome stats, then a blank
                    // line, and ends with the winner.
                    val finalResult = mutableListOf<String>()
                    val winnerName = if (result.getValue("Attacker wins") as Boolean) characterName else
                        getString(Creature.getLocalName(currentCreatureName))

                    val names = listOf(characterName, getString(Creature.getLocalName(currentCreatureName)))
                    for (name in names) {
                        finalResult.add(name)
                        for (statName in BattleSimulator.outcomeNames()) {
                            val stats =
                                if (name == characterName) playerHuntingValues else creatureCombatValues
                            finalResult.add(
                                "${getString(BattleSimulator.outcomeLabelRes(statName))}: ${stats.getAsLong(
                                    statName
                                )}"
                            )
                        }
                        finalResult.add(" ")
                    }
                    finalResult.add("$winnerName ${getString(R.string.wins_the_fight)}")

                    for (line in finalResult) {
                        val textLine = LinearLayout(applicationContext)
                        inflate(applicationContext, R.layout.custom_dialog_fight_combat_line, textLine)

                        val textView = textLine.findViewById<TextView>(R.id.tvCombatLine)

                        // Headings are found by text, so any line equal to one of the two names is
                        // set bold at 12sp.
                        if (names.contains(line)) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            textView.setTypeface(null, Typeface.BOLD)
                        }

                        // indexOf returns the first equal line, so only a line whose first copy is
                        // at the end gets 16sp. The winner line is added last, so normally only it
                        // qualifies.
                        if (finalResult.indexOf(line)+1 == finalResult.size)
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        textView.setText(line)
                        fightDialog.findViewById<LinearLayout>(R.id.llTurnLog)
                            .addView(textLine)
                    }

                    fightDialog.findViewById<ScrollView>(R.id.svCombatResult).post(object : Runnable {
                        override fun run() {
                            fightDialog.findViewById<ScrollView>(R.id.svCombatResult)
                                .fullScroll(View.FOCUS_DOWN)
                        }
                    })

                    // Skip is disabled once the summary is shown, and Next gets a new label and
                    // listener for the winner or loser path.
                    fightDialog.findViewById<Button>(R.id.btSkip).isEnabled = false
                    if (result.getValue("Attacker wins") as Boolean) {
                        // On a win, Next opens the loading dialog and closes the fight. After 2000
                        // ms it shows the loot dialog, and showLootDialog closes the loading
                        // dialog itself.
                        fightDialog.findViewById<Button>(R.id.btNext)
                            .setText(getString(R.string.loot))
                        fightDialog.findViewById<Button>(R.id.btNext)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val loadingText = getString(R.string.looting_the_corpse)
                                    showLoadingDialog(loadingText)
                                    dismissDialog(fightDialog, false)
                                    handler.postDelayed({ showLootDialog() }, 2000L)
                                }
                            })
                    } else {
                        // On a loss, the row is redrawn and the loading dialog is closed after
                        // 2000 ms, with no loot.
                        fightDialog.findViewById<Button>(R.id.btNext)
                            .setText(getString(R.string.get_up))
                        fightDialog.findViewById<Button>(R.id.btNext)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val loadingText = getString(R.string.catching_your_breath)
                                    showLoadingDialog(loadingText)
                                    dismissDialog(fightDialog, false)
                                    handler.postDelayed({
                                        updateCreatureRow()
                                        dismissDialog(loadingDialog, true)
                                    }, 2000L)
                                }
                            })
                    }
                }, shortDelay)
            }
        })

        // "Hit first" is compared through toString, so any value whose text is "Attacker" counts
        // as the player going first.
        val attackerName =
            if (result.getValue("Hit first").toString() == "Attacker") characterName else getString(
                Creature.getLocalName(currentCreatureName)
            )
        val finalResult = mutableListOf<String>()
        finalResult.add(" ")
        finalResult.add("$attackerName ${getString(R.string.hits_first)}")
        finalResult.add(" ")

        for (line in finalResult) {
            val textLine = LinearLayout(applicationContext)
            inflate(applicationContext, R.layout.custom_dialog_fight_combat_line, textLine)

            val textView = textLine.findViewById<TextView>(R.id.tvCombatLine)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setText(line)

            fightDialog.findViewById<LinearLayout>(R.id.llTurnLog)
                .addView(textLine)
        }

        // ResultScrollRunnable is posted on the scroll view so it runs after these intro lines are
        // laid out.
        fightDialog.findViewById<ScrollView>(R.id.svCombatResult)
            .post(ResultScrollRunnable(fightDialog))

        fightDialog.show()
    }

    /**
     * Rolls this kill's loot and credits each drop at once while building its square, before the
     * player closes the dialog.
     */
    private fun showLootDialog() {
        val lootDialog = createDialog(R.layout.custom_dialog_loot)

        Glide.with(applicationContext)
            .load(HuntingZones.getZoneBackground(HuntingZones.getCreatureZone(currentCreatureName), false))
            .into(lootDialog.findViewById<ImageView>(R.id.ivBackground))
        Glide.with(applicationContext)
            .load(Creature.drawableResId(currentCreatureName))
            .into(lootDialog.findViewById<ImageView>(R.id.ivIcon))

        lootDialog.findViewById<TextView>(R.id.tvInfo).setText(
            getString(R.string.you_have_killed) + " " + getString(Creature.articleResId(currentCreatureName)) + " " + getString(
                Creature.getLocalName(currentCreatureName)
            ).lowercase()
        )
        // The alive count comes from the state that recordHuntResult stored in creatureStates for
        // this fight, and is passed to rollLoot with the creature's level.
        val lootNumber = Creature.getQuantityAlive(creatureStates.getValue(currentCreatureName))
        val loot = Creature.rollLoot(currentCreatureName, currentLevel, lootNumber)
        for (drop in loot.keys) {
            val itemSquare = LinearLayout(applicationContext)
            inflate(applicationContext, R.layout.custom_screen_item_listed_square, itemSquare)

            itemSquare.findViewById<TextView>(R.id.tvQtyOwned).visibility = View.GONE
            Glide.with(applicationContext)
                .load(ItemResources.getIconResource(drop))
                .into(itemSquare.findViewById<ImageView>(R.id.ivIcon))
            // The quantity of each drop is shown in tvQtyRequired. tvQtyOwned is hidden above.
            itemSquare.findViewById<TextView>(R.id.tvQtyRequired)
                .setText(loot.getValue(drop).toString())

            itemSquare.setOnClickListener(LootInfoListener(drop, this, loot, lootDialog))

            lootDialog.findViewById<LinearLayout>(R.id.llContainer).addView(itemSquare)
            // Going through Number lets a loot amount stored as either Int or Long be credited as
            // a Long.
            addStatValue(characterName, drop, (loot.getValue(drop) as Number).toLong())
        }

        lootDialog.findViewById<Button>(R.id.bt1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickEnabled) {
                    showClickFeedback(view, false)
                    handler.postDelayed({
                        updateCreatureRow()
                        dismissDialog(lootDialog, true)
                    }, longDelay)
                }
            }
        })

        lootDialog.show()

        // Closes the loading dialog that the loot button in showFightDialog opened.
        dismissDialog(loadingDialog, true)
    }

    /**
     * Redraws currentCreatureName's count, level and bait slot in creatureLayout after a fight.
     * The name is copied into a local, so the bait listener keeps this creature even if
     * currentCreatureName changes later.
     */
    private fun updateCreatureRow() {
        val creatureLayout = creatureLayout ?: LinearLayout(applicationContext)
        val creatureName = currentCreatureName
        var creatureData = creatureStates.getValue(creatureName)
        val qtyAlive = Creature.getQuantityAlive(creatureData)
        val qtyGroup = Creature.getQuantityGroup(creatureData)
        val lure = Creature.isLure(creatureData)

        if (qtyAlive == 0L) {
            Glide.with(applicationContext)
                .load(ItemResources.getIconResource(HuntingZones.getCreatureDrop(creatureName)))
                .into(creatureLayout.findViewById<ImageView>(R.id.ivBait))
            creatureLayout.findViewById<FrameLayout>(R.id.flBait).visibility = View.VISIBLE
            // When there is no lure, the slot is dimmed and its tap opens showBaitDialogFor
            // directly after setting the current name and level. This listener checks
            // actionsEnabled, not clickEnabled.
            if (!lure) {
                creatureLayout.findViewById<ImageView>(R.id.ivBait).alpha = 0.2f
                creatureLayout.findViewById<FrameLayout>(R.id.flBait)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (actionsEnabled) {
                                showClickFeedback(view, false)
                                handler.postDelayed({
                                    currentCreatureName = creatureName
                                    currentLevel =
                                        Creature.getLevel(creatureStates.getValue(creatureName))
                                    showBaitDialogFor()
                                }, shortDelay)
                            }
                        }
                    })
            }
        }

        // Unlike populateCreaturesFor, this does not refresh the spawn state first. It shows
        // whatever creatureStates holds after the fight.
        creatureLayout.findViewById<TextView>(R.id.tvGroupQty).setText("$qtyAlive/$qtyGroup")

        creatureLayout.findViewById<TextView>(R.id.tvCreatureLevel)
            .setText(getString(R.string.level) + " " + Creature.getLevel(creatureStates.getValue(creatureName)))
        if (qtyAlive == 0L) {
            creatureLayout.findViewById<TextView>(R.id.tvGroupQty)
                .setTextColor(getColorCompat(R.color.attributedif_negative))
        }
    }

    /**
     * Offers to unlock zoneName for gold. The dialog shows the cost, the gold owned and one square
     * per creature in the zone. The button stays enabled only when the player has enough gold and
     * meets the level minimum.
     */
    internal fun openZoneUnlock(zoneName: String) {
        val dialog = createDialog(R.layout.custom_dialog_hunting_zone_unlock)

        Glide.with(applicationContext).load(R.drawable.background_general_dialog)
            .into(dialog.findViewById<ImageView>(R.id.ivFrame))
        Glide.with(applicationContext).load(HuntingZones.getZoneBackground(zoneName, false))
            .into(dialog.findViewById<ImageView>(R.id.ivBackground))
        Glide.with(applicationContext).load(R.drawable.misc_close)
            .into(dialog.findViewById<ImageView>(R.id.ivCLoseDialog))
        Glide.with(applicationContext).load(R.drawable.icon_gold)
            .into(dialog.findViewById<ImageView>(R.id.ivIconGold))

        // This is a var because the unlock button reads the cost again at click time.
        var goldCost = HuntingZones.getZoneUnlockCost(zoneName)

        dialog.findViewById<TextView>(R.id.tvZoneName).setText(getString(HuntingZones.getZoneNameRes(zoneName)))
        dialog.findViewById<TextView>(R.id.tvGoldCost).setText(goldCost.toString())
        dialog.findViewById<TextView>(R.id.tvGoldOwned).setText(gold.toString())

        for (creatureName in HuntingZones.getZoneCreatures(zoneName)) {
            val creature = LinearLayout(applicationContext)

            inflate(applicationContext, R.layout.custom_screen_item_listed_square, creature)

            creature.findViewById<TextView>(R.id.tvQtyRequired).visibility = View.GONE
            creature.findViewById<TextView>(R.id.tvQtyOwned).visibility = View.GONE
            Glide.with(applicationContext)
                .load(Creature.drawableResId(creatureName))
                .into(creature.findViewById<ImageView>(R.id.ivIcon))
            // The creature icon gets 3 px padding on every side, inside its square.
            creature.findViewById<ImageView>(R.id.ivIcon).setPadding(3, 3, 3, 3)
            Glide.with(applicationContext).load(R.drawable.frame_creature)
                .into(creature.findViewById<ImageView>(R.id.ivExtra))
            creature.setOnClickListener(UnlockInfoListener(creatureName, this, dialog))

            dialog.findViewById<LinearLayout>(R.id.llContainer).addView(creature)
        }

        val unlockButton = dialog.findViewById<Button>(R.id.btUnlock)
        unlockButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                if(clickEnabled){
                    showClickFeedback(view, false)

                    // The cost is read again at click time. If it can't be paid, clicks are
                    // re-enabled after the click feedback so the dialog stays usable.
                    goldCost = HuntingZones.getZoneUnlockCost(zoneName)

                    // Example: 150 gold against a cost of 200 disables the button and shows the
                    // gold in red. No gold is spent.
                    if(gold<goldCost){
                        unlockButton.isEnabled = false
                        unlockButton.setText(getString(R.string.you_cant_pay))
                        dialog.findViewById<TextView>(R.id.tvGoldOwned).setTextColor(
                            getColorCompat(R.color.attributedif_negative))
                        dialog.findViewById<TextView>(R.id.tvGoldOwned).setText(gold.toString())
                        handler.postDelayed({ setClickEnabled(true) }, shortDelay)
                        return
                    }

                    handler.postDelayed({
                        // The gold change and the Firestore update are both sent without waiting
                        // for a result. zoneStates is updated locally, so refreshZones shows the
                        // zone as open at once. FieldPath.of treats "Info" and the zone name as
                        // separate literal segments, so dots or spaces in a zone name don't split
                        // the path.
                        addStatValue(characterName, "Gold", -goldCost)
                        FirestoreActivity.companion.getDocument(characterName, "Hunting").update(
                            FieldPath.of(
                                "Info", zoneName
                            ), "Zone unlocked"
                        )
                        zoneStates.put(zoneName, "Zone unlocked")
                        refreshZones()
                        dismissDialog(dialog, true)
                    }, longDelay)


                }
            }
        })


        // The level check runs after the gold check, so its label replaces the cannot-pay text. At
        // level 5 against a minimum of 10 with too little gold, the button reads the level
        // requirement of 10.
        if (gold < goldCost) {
            dialog.findViewById<TextView>(R.id.tvGoldOwned)
                .setTextColor(getColorCompat(R.color.attributedif_negative))
            unlockButton.isEnabled = false
            unlockButton.setText(getString(R.string.you_cant_pay))
        }

        if (level < HuntingZones.getZoneMinLevel(zoneName)) {
            unlockButton.isEnabled = false
            unlockButton.setText(
                getString(R.string.level_required) + " " + HuntingZones.getZoneMinLevel(
                    zoneName
                )
            )
        }


        // Closes the dialog after shortDelay, only while clickEnabled is true.
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (clickEnabled) {
                        showClickFeedback(view, false)
                        handler.postDelayed(Runnable { dismissDialog(dialog, true) }, shortDelay)
                    }
                }
            })


        dialog.show()
    }

    /**
     * Builds one panel per GameCatalog.locationNames entry, with no tap listener. refreshZones
     * later sets each panel's alpha, requirement text and listener from the loaded state.
     */
    private fun buildZoneViews() {
        val statusBar = findViewById<TextView>(R.id.tvStatusBar)
        statusBar.setText(getString(R.string.going_hunting))
        // Everything is cleared before the rebuild, so zone views and open zones never carry
        // over from an earlier load.
        openZones.clear()
        zoneViews.clear()
        checkSessionAndLoad(true)
        // Existing panels are removed from the list, so a rebuild doesn't append a second set.
        val zoneList = findViewById<LinearLayout>(R.id.llZoneList)
        zoneList.removeAllViews()

        for (zoneName in GameCatalog.locationNames) {
            val zoneView = LinearLayout(applicationContext)
            inflate(applicationContext, R.layout.custom_screen_hunting_zone, zoneView)

            Glide.with(applicationContext)
                .load(HuntingZones.getZoneBackground(zoneName, true))
                .into(zoneView.findViewById<ImageView>(R.id.ivBackground))
            zoneView.findViewById<TextView>(R.id.tvZoneName)
                .setText(getString(HuntingZones.getZoneNameRes(zoneName)))
            // Every panel starts at half alpha. refreshZones raises open zones, and blocked zones
            // whose level is met, to full alpha.
            zoneView.alpha = 0.5f

            // The map entry and the added view are the same object, so later changes made through
            // zoneViews show on screen.
            zoneViews[zoneName] = zoneView
            findViewById<LinearLayout>(R.id.llZoneList).addView(zoneView)
        }
    }


    /**
     * Sets the layout, the header and the empty zone panels. No game data is read here, since
     * loading starts from onReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_hunting)


        setupHeader(localClassName)



        buildZoneViews()


    }




}
