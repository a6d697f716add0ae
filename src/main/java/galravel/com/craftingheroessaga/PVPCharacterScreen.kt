/*
 * Once the session is ready it runs a chain of reads, each started only after the previous one:
 * the opponent's character document, the opponent's equipped pieces, the viewer's own equipped
 * pieces, and the viewer's PVP tickets. Only after the last read does it wire the actions and drop
 * the loading dialog. attack spends a ticket, runs the battle on both equipment lists, writes the
 * points, gold and log entries, and shows the result. Closing the result reruns the whole load, so
 * points, tickets and the attack button reflect those writes.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import java.util.Locale
import galravel.com.craftingheroessaga.bestiary.BattleSimulator
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.ItemResources
import galravel.com.craftingheroessaga.bestiary.LeagueRanks
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as DB

/**
 * Another character's details, opened with the extras "Screen" (the screen that opened it) and
 * "Name" (the character to show): league, points, gold and equipped items, the social lists
 * (tap the character), a letter (through MailScreen) and an attack. An attack costs one PVP
 * ticket and needs a weapon, as a hunt does; the battle is BattleSimulator's between both
 * characters' values. The winner takes the PVP points at stake from the loser, the attacker
 * gets the gold of a level-up loot for the opponent's level when winning, and both characters'
 * combat logs get the entry, with the opponent's Combat log event.
 */
@SuppressLint("SetTextI18n")
class PVPCharacterScreen : BaseGameActivity() {
    // The viewed character, from the "Name" extra.
    var opponentName = ""
        /**
         * Code outside the class can read the name, but only onCreate sets it.
         */
        private set
    /**
     * From the "Screen" extra. Only "CombatLogScreen" changes behaviour, in finishScreen.
     */
    private var openerScreen = ""
    /**
     * These defaults stand when the character document lacks a field. They feed the portrait, the
     * class text and the battle values.
     */
    private var opponentClass = "Knight"
    private var opponentGender = "Male"
    private var opponentLevel = 1L
    private var opponentPoints = 0L
    /**
     * The opponent's equipped piece entries, taken from the values of its Equipment document and
     * refilled on each load.
     */
    private val opponentInventory: MutableList<Any> = mutableListOf()
    /**
     * The count of "PVP ticket" in the viewer's Chest Tickets, or 0 when the document or field is
     * missing. attack also lowers it locally.
     */
    private var ticketsOwned = 0L

    // The last attack's rewards by stat name, shown by ResultDialogClick.
    val rewards: MutableMap<String, Any?> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_pvp_character)
        opponentName = intent.getStringExtra("Name") ?: ""
        openerScreen = intent.getStringExtra("Screen") ?: ""

        Glide.with(applicationContext).load(R.drawable.background_pvp).into(findViewById<ImageView>(R.id.ivScreenBackground))
        Glide.with(applicationContext).load(R.drawable.icon_gold).into(findViewById<ImageView>(R.id.ivGoldIcon))
        Glide.with(applicationContext).load(R.drawable.icon_ticket_pvpticket).into(findViewById<ImageView>(R.id.ivAttack))
        Glide.with(applicationContext).load(R.drawable.icon_main_mail).into(findViewById<ImageView>(R.id.ivLetter))

        setupHeader(localClassName)
        showLoadingDialog(getString(R.string.retrieving_character_info))
        checkSessionAndLoad(true)
    }

    override fun onReady() {
        loadOpponent()
    }

    // CombatLogScreen closes itself when it opens a character, so going back reopens it.
    override fun finishScreen() {
        if (openerScreen == "CombatLogScreen") startActivity(Intent(baseContext, CombatLogScreen::class.java))
        finish()
    }

    /**
     * The reads are nested so each starts only when the previous one succeeded. setupActions and
     * the loading dialog's dismissal come last, so the buttons are never wired from half-loaded
     * values. A failed read stops the chain with the loading dialog still shown.
     */
    private fun loadOpponent() {
        DB.getDocument(opponentName, "Character").get().addOnCompleteListener { charTask ->
            if (!charTask.isSuccessful) return@addOnCompleteListener
            val doc = charTask.result
            // A name with no character document gives a toast and leaves through finishScreen, so
            // from the combat log it goes back there.
            if (!doc.exists()) {
                Toast.makeText(applicationContext, getString(R.string.such_character_cannot_be_found), Toast.LENGTH_SHORT).show()
                dismissDialog(loadingDialog, true)
                finishScreen()
                return@addOnCompleteListener
            }
            opponentClass = doc.getString("Class") ?: "Knight"
            opponentGender = doc.getString("Gender") ?: "Male"
            opponentLevel = doc.getLong("Level") ?: 1L
            opponentPoints = doc.getLong("PVP points") ?: 0L
            // The league worked out from the points supplies both the icon and the long name
            // below.
            val league = LeagueRanks.INSTANCE.leagueForRating(opponentPoints)

            Glide.with(applicationContext).load(CharacterStats.instance.getPortrait(opponentClass, opponentGender)).into(findViewById<ImageView>(R.id.ivPortrait))
            // With no "Connected" timestamp, the presence icon is chosen from the current time.
            Glide.with(applicationContext).load(getPresenceIcon(doc.get("Connected") as? Timestamp ?: Timestamp.now())).into(findViewById<ImageView>(R.id.ivOnline))
            findViewById<TextView>(R.id.tvCharName).text = opponentName
            findViewById<TextView>(R.id.tvCharInfo).text = "${getString(CharacterStats.instance.getClassNameRes(opponentClass))} ${getString(R.string.level).lowercase(Locale.getDefault())} $opponentLevel"
            findViewById<TextView>(R.id.tvCharGold).text = (doc.getLong("Gold") ?: 0L).toString()
            Glide.with(applicationContext).load(LeagueRanks.INSTANCE.leagueIconRes(league)).into(findViewById<ImageView>(R.id.ivLeague))
            findViewById<TextView>(R.id.tvPVPPoints).text = opponentPoints.toString()
            findViewById<TextView>(R.id.tvLeagueName).text = getString(LeagueRanks.INSTANCE.leagueLongNameRes(league))

            DB.getDocument(opponentName, "Equipment").get().addOnCompleteListener { equipmentTask ->
                if (equipmentTask.isSuccessful) {
                    opponentInventory.clear()
                    // The keys are dropped; only the piece entries are used, for display and for
                    // the battle.
                    if (equipmentTask.result.exists()) opponentInventory.addAll(equipmentTask.result.data!!.values)
                    showEquippedItems()
                    DB.getDocument(characterName, "Equipment").get().addOnCompleteListener { ownTask ->
                        if (ownTask.isSuccessful) {
                            // inventory is the viewer's own equipped list. It is reread here
                            // because the weapon check and the battle both use it.
                            inventory.clear()
                            if (ownTask.result.exists()) inventory.addAll(ownTask.result.data!!.values)
                            DB.getDocument(characterName, "Chest Tickets").get().addOnCompleteListener { ticketsTask ->
                                if (ticketsTask.isSuccessful) {
                                    ticketsOwned = if (ticketsTask.result.exists()) ticketsTask.result.getLong("PVP ticket") ?: 0L else 0L
                                    setupActions()
                                    dismissDialog(loadingDialog, true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one square per opponent piece with its rarity background and level. A tap passes the
     * piece's name, subtype and entry to DelayedCharacterClick.
     */
    private fun showEquippedItems() {
        val llEquippedItems = findViewById<LinearLayout>(R.id.llEquippedItems)
        llEquippedItems.removeAllViews()
        for (item in opponentInventory) {
            val square = LinearLayout(applicationContext)
            View.inflate(applicationContext, R.layout.custom_screen_item_listed_square, square)
            val name = EquipmentActivity.getName(item)
            Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(square.findViewById<ImageView>(R.id.ivIcon))
            square.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(EquipmentActivity.getRarityBackgroundResId(EquipmentActivity.getRarity(item)))
            square.findViewById<TextView>(R.id.tvQtyRequired).text = EquipmentActivity.getLevel(item).toString()
            square.setOnClickListener(DelayedCharacterClick(name, EquipmentActivity.getSubtype(item), item, this))
            llEquippedItems.addView(square)
        }
    }

    /**
     * Runs again after every reload, so the button is first reset to an enabled attack and then
     * narrowed. Tickets are tested before the weapon: with 0 tickets and no weapon, the button
     * says the player can't pay.
     */
    private fun setupActions() {
        val btAttack = findViewById<Button>(R.id.btAttack)
        findViewById<TextView>(R.id.tvTicketsOwned).text = ticketsOwned.toString()
        btAttack.isEnabled = true
        btAttack.text = getString(R.string.attack)
        if (ticketsOwned < 1) {
            btAttack.isEnabled = false
            btAttack.text = getString(R.string.you_cant_pay)
        } else if (!EquipmentActivity.hasWeapon(inventory)) {
            btAttack.isEnabled = false
            btAttack.text = getString(R.string.you_need_a_weapon_to_attack)
        }

        // One's own character can be looked at, not attacked, listed or written to.
        if (opponentName == characterName) {
            // This return comes before all three click listeners, so on one's own page tapping the
            // character does not open the social lists either.
            btAttack.visibility = View.GONE
            findViewById<View>(R.id.llSendMessage).visibility = View.GONE
            return
        }

        btAttack.setOnClickListener { v ->
            if (actionsEnabled) {
                showClickFeedback(v, false)
                handler.postDelayed({ attack() }, longDelay)
            }
        }

        findViewById<View>(R.id.llCharInfo).setOnClickListener { v ->
            if (actionsEnabled) {
                showClickFeedback(v, false)
                handler.postDelayed({ showSocialDialog() }, shortDelay)
            }
        }

        findViewById<View>(R.id.llSendMessage).setOnClickListener { v ->
            if (actionsEnabled) {
                showClickFeedback(v, true)
                handler.postDelayed({ startActivity(Intent(baseContext, MailScreen::class.java)) }, shortDelay)
            }
        }
    }

    /**
     * The four rows are, in order, following, block, mute and enemy. SocialListCallback receives
     * them and the dialog along with the viewer's Social document.
     */
    private fun showSocialDialog() {
        val dialog = createDialog(R.layout.custom_dialog_pvp_social)
        dialog.findViewById<TextView>(R.id.tvTitle).text = opponentName
        val rows = listOf(R.id.llFollowingUpList, R.id.llBlockList, R.id.llMuteList, R.id.llEnemyList).map { dialog.findViewById<LinearLayout>(it) }
        // Each row stays disabled until ListStatusCallback finds room in its list or an entry to remove.
        for (row in rows) row.isEnabled = false
        DB.getDocument(characterName, "Social").get().addOnCompleteListener(SocialListCallback(this, rows, dialog))
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener { v ->
            showClickFeedback(v, false)
            handler.postDelayed({ dismissDialog(dialog, true) }, shortDelay)
        }
        dialog.show()
    }

    /**
     * The ticket is spent before the battle, both on the server and in ticketsOwned, so the count
     * shown after the reload already reflects it.
     */
    private fun attack() {
        ticketsOwned -= 1
        addStatValue(characterName, "PVP ticket", -1L)

        // Both sides' values are built the same way, from name, class, level and equipped list.
        // The viewer is passed first, as the attacker.
        val result = BattleSimulator.INSTANCE.simulateBattle(
                CharacterStats.instance.buildCharacterValues(characterName, characterClass, level, inventory),
                CharacterStats.instance.buildCharacterValues(opponentName, opponentClass, opponentLevel, opponentInventory))
        val attackerWins = result.getValue("Attacker wins") as Boolean

        // The points at stake grow with the loser's lead over the winner, within the most one
        // change may add (200).
        val difference = (opponentPoints - pvpPoints) / 10
        // Integer division truncates. Opponent 1500 against own 1300 gives 20: a win is worth 30,
        // and a loss of 10 - 20 = -10 is raised to 1. Opponent 1300 against own 1500 gives -20: a
        // win is worth 1, and a loss costs 30.
        val points = (10 + if (attackerWins) difference else -difference).coerceIn(1L, 200L)
        // Gold comes only from a win, as the "Gold" value of a fresh loot roll for the opponent's
        // level.
        val gold = if (attackerWins) CharacterStats.instance.generateLoot(opponentLevel).getValue("Gold") else 0L
        // The same amount moves both ways, so the two characters' totals change by equal and
        // opposite amounts.
        addStatValue(characterName, "PVP points", if (attackerWins) points else -points)
        addStatValue(opponentName, "PVP points", if (attackerWins) -points else points)
        if (gold > 0) addStatValue(characterName, "Gold", gold)

        // Cleared first so the dialog shows only this attack's two entries. The points are signed
        // from the viewer's side, e.g. -10 after a loss.
        rewards.clear()
        rewards["PVP points"] = if (attackerWins) points else -points
        rewards["Gold"] = gold

        // The unsigned amount is stored; "Attacker wins" together with "Attacker" tells either
        // reader which way it moved.
        val entry = mapOf("Attack time" to Timestamp.now(), "Attacker" to characterName, "Attacker wins" to attackerWins,
                "PVP points" to points, "Gold" to gold)
        // Server seconds times 1000, plus the last three digits of the local milliseconds. For
        // example, 5000 seconds and a local clock ending in 437 give "5000437". Both logs use the
        // same key.
        val key = (getServerTimeSeconds() * 1000 + System.currentTimeMillis() % 1000).toString()
        // Merge adds the entry beside earlier ones instead of replacing the document. Each copy
        // names the other character as the opponent.
        DB.getDocument(characterName, "Combat log").set(mapOf(key to entry + mapOf("Opponent" to opponentName,
                "Opponent class" to opponentClass, "Opponent gender" to opponentGender, "Opponent level" to opponentLevel)), SetOptions.merge())
        DB.getDocument(opponentName, "Combat log").set(mapOf(key to entry + mapOf("Opponent" to characterName,
                "Opponent class" to characterClass, "Opponent gender" to gender, "Opponent level" to level)), SetOptions.merge())
        // Written without merge, so this event document holds only the latest attack on the
        // opponent.
        DB.getDocument(opponentName, "Character").collection("Events").document("Combat log").set(entry)

        showResultDialog(attackerWins)
    }

    /**
     * Draws one square per rewards key, so the dialog shows exactly what attack stored.
     */
    private fun showResultDialog(attackerWins: Boolean) {
        val dialog = createDialog(R.layout.custom_dialog_pvp_result)
        Glide.with(applicationContext).load(if (attackerWins) R.drawable.background_victory else R.drawable.background_defeat)
                .into(dialog.findViewById<ImageView>(R.id.ivBackground))
        dialog.findViewById<TextView>(R.id.tvResult).text = getString(if (attackerWins) R.string.you_won else R.string.you_loose)
        val llReward = dialog.findViewById<LinearLayout>(R.id.llReward)
        for (stat in rewards.keys) {
            val square = LinearLayout(applicationContext)
            View.inflate(applicationContext, R.layout.custom_screen_item_listed_square, square)
            Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(stat)).into(square.findViewById<ImageView>(R.id.ivIcon))
            square.findViewById<TextView>(R.id.tvQtyRequired).text = rewards.getValue(stat).toString()
            square.setOnClickListener(ResultDialogClick(stat, this, dialog))
            llReward.addView(square)
        }
        dialog.findViewById<Button>(R.id.btClose).setOnClickListener { v ->
            showClickFeedback(v, false)
            handler.postDelayed({
                // Closing dismisses the dialog, shows the loading dialog and reruns the whole
                // load, which refreshes points, gold, tickets and the attack button.
                dismissDialog(dialog, false)
                showLoadingDialog(getString(R.string.retrieving_character_info))
                checkSessionAndLoad(true)
            }, shortDelay)
        }
        showDialog(dialog)
    }
}
