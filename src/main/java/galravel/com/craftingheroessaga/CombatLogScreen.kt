/*
 * Shows the character's PVP combat log as a list of entries read from the "Combat log" Firestore
 * document. onCreate sets up the layout, background and header, shows a loading dialog and starts
 * checkSessionAndLoad; onReady then runs loadLog. loadLog copies every field of the document,
 * requests deletion of all but the last 50 fields, and builds one row per field through
 * addLogEntry. It then deletes the combat log event and dismisses the dialog. Tapping a row opens
 * that opponent in PVPCharacterScreen and finishes this screen.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue

import java.util.Locale

import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity

/**
 * Lint's SetTextI18n warning is suppressed because addLogEntry sets text built by joining strings
 * and numbers.
 */
@SuppressLint("SetTextI18n")
class CombatLogScreen : BaseGameActivity() {
    override fun onReady() {
        loadLog()
    }

    /**
     * Loading is started by checkSessionAndLoad; the entries themselves are built later in onReady
     * through loadLog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_combat_log)
        Glide.with(applicationContext).load(R.drawable.background_pvp)
                .into(findViewById<View>(R.id.ivScreenBackground) as ImageView)

        super.setupHeader(localClassName)
        super.showLoadingDialog(getString(R.string.retrieving_logs))
        super.checkSessionAndLoad(true)
    }

    /**
     * Each log value is a map cast directly by key ("Attack time", "Attacker", "Opponent" and the
     * rest), so a missing key or a value of another type throws.
     */
    private fun addLogEntry(logValue: Any?) {
        val layout: LinearLayout = LinearLayout(applicationContext)
        View.inflate(applicationContext, R.layout.custom_screen_combatlog_listed, layout)
        val entry = logValue as Map<String, Any>
        // The Firestore Timestamp becomes epoch seconds, its milliseconds divided by 1000, for
        // timeAgo.
        val timestamp = (entry["Attack time"] as Timestamp).toDate().time / 1000
        val attackerName = entry["Attacker"] as String
        val attackerWon = entry["Attacker wins"] as Boolean
        val pvpPoints = entry["PVP points"] as Long
        val goldEarned = entry["Gold"] as Long
        // The character won if it attacked and the attacker won, or it was attacked and the
        // attacker lost; for example, another attacker with "Attacker wins" false counts as a win.
        val winner = attackerWon && attackerName == characterName || !attackerWon && attackerName != characterName
        val opponentName = entry["Opponent"] as String
        val opponentClass = entry["Opponent class"] as String
        val opponentGender = entry["Opponent gender"] as String
        val opponentLevel = entry["Opponent level"] as Long


        // Entry header
        Glide.with(applicationContext).load(if (attackerName == characterName) R.drawable.misc_outgoing else R.drawable.misc_incoming)
                .into(layout.findViewById<View>(R.id.ivDirection) as ImageView)
        (layout.findViewById<View>(R.id.tvName) as TextView).text = getString(if (attackerName == characterName) R.string.you_launched_an_attack else R.string.you_have_been_attacked)
        (layout.findViewById<View>(R.id.tvTime) as TextView).text = timeAgo(timestamp)

        // Opponent info
        Glide.with(applicationContext).load(CharacterStats.instance.getPortrait(opponentClass, opponentGender))
                .into(layout.findViewById<View>(R.id.ivPortrait) as ImageView)
        (layout.findViewById<View>(R.id.tvCharName) as TextView).text = opponentName
        (layout.findViewById<View>(R.id.tvCharInfo) as TextView).text = "${getString(CharacterStats.instance.getClassNameRes(opponentClass))} ${getString(R.string.level).lowercase(Locale.getDefault())} $opponentLevel"

        // Results
        (layout.findViewById<View>(R.id.tvPointsQty) as TextView).text = pvpPoints.toString()
        (layout.findViewById<View>(R.id.tvGoldQty) as TextView).text = goldEarned.toString()
        (layout.findViewById<View>(R.id.tvResult) as TextView).text = getString(if (winner) R.string.you_won else R.string.you_loose)
        Glide.with(applicationContext).load(if (winner) R.drawable.background_victory else R.drawable.background_defeat)
                .into(layout.findViewById<View>(R.id.ivBackground) as ImageView)
        // The opponent name is captured from this entry, so each row opens its own opponent after
        // the short delay, and only while actions are enabled.
        layout.setOnClickListener { v: View ->
            if (actionsEnabled) {
                showClickFeedback(v, false)
                Handler().postDelayed({ openOpponent(opponentName) }, shortDelay)
            }
        }
        (findViewById<View>(R.id.llLogList) as LinearLayout).addView(layout)

        (findViewById<View>(R.id.svLogList) as ScrollView).post { (findViewById<View>(R.id.svLogList) as ScrollView).fullScroll(ScrollView.FOCUS_DOWN) }
    }

    /**
     * The extras name the source screen and the opponent, and finish removes this screen from the
     * back stack.
     */
    private fun openOpponent(opponentName: String) {
        val characterScreen = Intent(baseContext, PVPCharacterScreen::class.java)
        characterScreen.putExtra("Screen", "CombatLogScreen")
        characterScreen.putExtra("Name", opponentName)
        startActivity(characterScreen)
        finish()
    }

    private fun loadLog() {
        // The LinkedHashMap keeps the order in which the document's fields are copied in, and that
        // order decides which keys are deleted below.
        val logsMap: MutableMap<String, Any> = LinkedHashMap()
        FirestoreActivity.companion.getDocument(characterName, "Combat log").get().addOnCompleteListener { logsTask: Task<DocumentSnapshot> ->
            if (logsTask.isSuccessful) {
                val resultsDocument: DocumentSnapshot? = logsTask.getResult()
                logsMap.clear()
                // A missing document leaves logsMap empty, so no rows are drawn, but the event is
                // still deleted and the dialog dismissed.
                if (resultsDocument!!.exists()) logsMap.putAll(resultsDocument.data!!)
                val logList: List<String> = logsMap.keys.toList()
                // Past 50 keys, fields are deleted from the front of the key list; with 53 keys,
                // indexes 0 to 2 are removed.
                if (logList.size > 50) {
                    for (i in 0 until logList.size - 50) {
                        FirestoreActivity.companion.getDocument(characterName, "Combat log").update(logList[i], FieldValue.delete())
                    }
                }
                // Every key read is drawn, including any whose deletion was just requested above.
                for (log in logList) {
                    addLogEntry(logsMap.getValue(log))
                }
                // Clear the combat log event
                FirestoreActivity.companion.getDocument(characterName, "Character").collection("Events").document("Combat log").delete()
                dismissDialog(loadingDialog, true)
            } else {
                // On a failed read, the loading dialog is passed to showConnectionFailure instead
                // of being dismissed.
                showConnectionFailure(loadingDialog)
            }
        }
    }

}
