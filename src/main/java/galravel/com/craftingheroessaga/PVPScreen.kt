/*
 * Shows the PVP ranking of the league that contains a selected point value, read from the
 * "Characters" collection, and lets the player move around in it. showRanking is the hub. It takes
 * the selected points from the intent extra "PVP points", falling back to the player's own
 * pvpPoints, and fills in the league header. It then chains three queries (league leader, players
 * at or above the points, players below them) and adds a row for each result through addPlayerRow.
 * The own-points button, the league list and the points search each write a new value to that
 * extra and call showRanking again, while the top and bottom buttons only rebuild the list within
 * the current league.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.util.Locale
import kotlinx.android.synthetic.main.custom_dialog_simple_search.*
import kotlinx.android.synthetic.main.custom_screen_league_listed.view.*
import kotlinx.android.synthetic.main.screen_pvp.*
import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as DB
import galravel.com.craftingheroessaga.bestiary.LeagueRanks.INSTANCE as LeagueRanks

/**
 * Relies on members inherited from BaseGameActivity, such as handler, shortDelay, actionsEnabled,
 * pvpPoints, characterName and the loading-dialog helpers. Every tap handler checks actionsEnabled
 * first and then runs its work after shortDelay.
 */
@SuppressLint("SetTextI18n")
class PVPScreen : BaseGameActivity() {

    /**
     * The loading dialog shown here stays open until showRanking's query callbacks dismiss it or
     * hand it to showConnectionFailure.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_pvp)

        Glide.with(applicationContext).load(R.drawable.background_pvp2).into(ivScreenBackground)

        // Inside apply, this is the local class name string passed to setupHeader, while
        // showLoadingDialog, getString and checkSessionAndLoad still resolve to the activity.
        getLocalClassName().apply {
            setupHeader(this)
            showLoadingDialog(getString(R.string.retrieving_ranking))
            checkSessionAndLoad(true)
        }
    }

    /**
     * The first ranking is built here, and each later rebuild calls showRanking directly.
     */
    override fun onReady() {
        showRanking()
    }

    /**
     * Re-enables taps when the activity comes back to the foreground. The paths that open
     * PVPCharacterScreen through openCharacter never re-enable them themselves.
     */
    override fun onResume() {
        super.onResume()
        setActionsEnabled(true)
    }

    /**
     * Every call rebuilds the header, clears the list, starts the query chain and re-registers all
     * button listeners. Each listener therefore captures this call's points and league, and any
     * change of selection has to go through a new call.
     */
    private fun showRanking() {
        // DEFINE LEAGUE RATING
        var points = intent.getLongExtra("PVP points", pvpPoints)
        // The league follows from the points alone, and its min and max ratings bound every query
        // below.
        var league = LeagueRanks.leagueForRating(points)

        Glide.with(applicationContext).load(LeagueRanks.leagueIconRes(league)).into(ivIconLeagueLeft)
        Glide.with(applicationContext).load(LeagueRanks.leagueIconRes(league)).into(ivIconLeagueRight)
        tvLeagueName.text = getString(LeagueRanks.leagueLongNameRes(league))
        tvLeague.text = getString(LeagueRanks.leagueNameRes(league))
        tvMinPoints.text = LeagueRanks.leagueMinRating(league).toString()
        tvMaxPoints.text = LeagueRanks.leagueMaxRating(league).toString()

        // CREATE ARRAY FOR PLAYERS
        var entries: ArrayList<DocumentSnapshot> = ArrayList()
        // Set inside the leader callback and read later by the leader's click listener, which runs
        // after that callback has finished.
        var leaderId: String? = null

        // REMOVE PREVIOUS PLAYERS FORM
        llPlayersList.removeAllViews()

        // GET LEADER
        DB.getCollection(" ",
                "Characters").orderBy("PVP points", Query.Direction.DESCENDING).whereLessThanOrEqualTo("PVP points", LeagueRanks.leagueMaxRating(league)).whereGreaterThanOrEqualTo("PVP points", LeagueRanks.leagueMinRating(league)).limit(1).get().addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
            // The query sorts in descending order within the league's min and max and is limited
            // to 1, so the loop below runs at most once and fills the leader box with the
            // highest-rated character of the league.
            override fun onComplete(leaderTask: Task<QuerySnapshot>) {

                if (leaderTask.isSuccessful) {
                    for (leaderDoc in leaderTask.result) {
                        leaderId = leaderDoc.id
                        val leaderPoints = leaderDoc.data.get("PVP points") as Long
                        // A missing class, gender or level falls back to Knight, Male and 0, the
                        // same defaults that addPlayerRow uses.
                        val charClass = leaderDoc.getString("Class") ?: "Knight"
                        val charGender = leaderDoc.getString("Gender") ?: "Male"
                        val charLevel = leaderDoc.getLong("Level") ?: 0L
                        val lastConn = leaderDoc.get("Connected")
                        // A missing or non-Timestamp Connected value is treated as the current
                        // time when the presence icon is chosen.
                        val leaderOnlineTime = lastConn as? Timestamp ?: Timestamp.now()

                        tvFirst.typeface = Typeface.createFromAsset(assets, "fonts/Aladin-Regular.ttf")
                        // tvName holds the leader's document id, and addPlayerRow compares against
                        // this text to keep the leader out of the list.
                        tvName.text = leaderId
                        tvPointsQty.text = leaderPoints.toString()

                        tvInfoCharacter.text = "${getString(CharacterStats.instance.getClassNameRes(charClass))} ${getString(R.string.level).lowercase(Locale.getDefault())} $charLevel"

                        Glide.with(applicationContext).load(CharacterStats.instance.getPortrait(charClass, charGender)).into(ivPortrait)
                        Glide.with(applicationContext).load(getPresenceIcon(leaderOnlineTime)).into(ivOnline)

                        llLeader.setOnClickListener {
                            if (actionsEnabled) {
                                showClickFeedback(it, false)

                                handler.postDelayed({
                                    // Tapping one's own character in the leader box opens nothing
                                    // and only re-enables actions.
                                    if (leaderId != characterName) {
                                        openCharacter(leaderId!!)
                                    } else {
                                        setActionsEnabled(true)
                                    }
                                }, shortDelay)
                            }
                        }
                    }

                    // An empty leader result means no character has points in the league's range,
                    // so the two list queries are skipped and only the empty-league label shows.
                    if (leaderTask.result.size() == 0) {
                        llLeader.visibility = View.GONE
                        tvEmptyLeague.visibility = View.VISIBLE
                        dismissDialog(loadingDialog, true)
                    } else {
                        llLeader.visibility = View.VISIBLE
                        tvEmptyLeague.visibility = View.GONE

                        // PLAYERS FROM THE SELECTED POINTS UP TO THE LEAGUE MAXIMUM
                        DB.getCollection(" ",
                                "Characters").orderBy("PVP points", Query.Direction.ASCENDING).startAt(points).whereLessThanOrEqualTo("PVP points", LeagueRanks.leagueMaxRating(league)).limit(30).get().addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                            // The previous query sorted ascending from points up to the league
                            // max, limited to 30. For example, with points 1500 and a league max
                            // of 1999, it returns the 30 lowest values from 1500 upward.
                            override fun onComplete(classificationTask: Task<QuerySnapshot>) {

                                if (classificationTask.isSuccessful) {
                                    entries.clear()
                                    entries.addAll(classificationTask.result)
                                    // Reversing puts those results highest first, so the final
                                    // list reads downward in descending points.
                                    entries.reverse()

                                    // PLAYERS BELOW THE SELECTED POINTS DOWN TO THE LEAGUE MINIMUM
                                    DB.getCollection(" ",
                                            "Characters").orderBy("PVP points", Query.Direction.DESCENDING).startAt(points - 1).whereGreaterThanOrEqualTo("PVP points", LeagueRanks.leagueMinRating(league)).limit(30).get().addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                                        // The previous query sorted descending from points - 1
                                        // down to the league min, limited to 30. Because points
                                        // are whole numbers, a character with exactly 1500 lands
                                        // only in the first query and 1499 or below only in this
                                        // one, giving at most 60 entries.
                                        override fun onComplete(lowerClassificationTask: Task<QuerySnapshot>) {

                                            if (lowerClassificationTask.isSuccessful) {

                                                entries.addAll(lowerClassificationTask.result)

                                                // The leader can be among these documents, but
                                                // addPlayerRow drops it by name.
                                                for (document: DocumentSnapshot in entries) {
                                                    addPlayerRow(document)
                                                }

                                                // Only after all rows are added is the list revealed
                                                // and the loading dialog closed, 500 ms later.
                                                handler.postDelayed({
                                                    rlPlayersList.visibility = View.VISIBLE
                                                    dismissDialog(loadingDialog, true)
                                                }, 500)
                                            } else {
                                                // A failure at any step of the chain stops the later
                                                // queries and passes the loading dialog to
                                                // showConnectionFailure.
                                                showConnectionFailure(loadingDialog)
                                            }
                                        }
                                    })
                                } else {
                                    showConnectionFailure(loadingDialog)
                                }
                            }
                        })
                    }
                } else {
                    showConnectionFailure(loadingDialog)
                }
            }
        })

        // CONTROL BUTTONS
        ibTop.setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, false)

                showLoadingDialog(getString(R.string.retrieving_ranking))

                // The query sorts descending from the league max, keeps values at or above the
                // league min and is limited to 60. It returns the 60 highest-rated characters of
                // the league whatever points are selected.
                handler.postDelayed({
                    DB.getCollection(" ",
                            "Characters").orderBy("PVP points", Query.Direction.DESCENDING).startAt(LeagueRanks.leagueMaxRating(league)).whereGreaterThanOrEqualTo("PVP points", LeagueRanks.leagueMinRating(league)).limit(60).get().addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                        override fun onComplete(classificationUpTask: Task<QuerySnapshot>) {
                            // An empty or failed result leaves the previous list in place and
                            // only closes the loading dialog.
                            if (classificationUpTask.isSuccessful && classificationUpTask.result.size() > 0) {
                                // REMOVE PREVIOUS PLAYERS FORM
                                llPlayersList.removeAllViews()

                                for (document in classificationUpTask.result) {
                                    addPlayerRow(document)
                                }

                                handler.postDelayed({
                                    rlPlayersList.visibility = View.VISIBLE
                                    // After the top is shown, only this button is disabled, and
                                    // the bottom and target buttons become usable.
                                    ibTop.isEnabled = false
                                    ibBottom.isEnabled = true
                                    ibTarget.isEnabled = true
                                    dismissDialog(loadingDialog, true)
                                }, 500)
                            } else dismissDialog(loadingDialog, true)
                        }
                    })
                }, shortDelay)
            }
        }

        ibBottom.setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, false)

                showLoadingDialog(getString(R.string.retrieving_ranking))

                handler.postDelayed({
                    // The query sorts ascending from the league min up to the league max and is
                    // limited to 60, giving the 60 lowest-rated characters of the league.
                    DB.getCollection(" ",
                            "Characters").orderBy("PVP points", Query.Direction.ASCENDING).startAt(LeagueRanks.leagueMinRating(league)).whereLessThanOrEqualTo("PVP points", LeagueRanks.leagueMaxRating(league)).limit(60).get().addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                        override fun onComplete(classificationDownTask: Task<QuerySnapshot>) {
                            if (classificationDownTask.isSuccessful && classificationDownTask.result.size() > 0) {
                                // REMOVE PREVIOUS PLAYERS FORM
                                llPlayersList.removeAllViews()

                                // Reversing shows these lowest entries with the highest first,
                                // matching the order of the other lists.
                                for (document in classificationDownTask.result.reversed()) {
                                    addPlayerRow(document)
                                }

                                handler.postDelayed({
                                    rlPlayersList.visibility = View.VISIBLE
                                    ibTop.isEnabled = true
                                    ibBottom.isEnabled = false
                                    ibTarget.isEnabled = true
                                    dismissDialog(loadingDialog, true)
                                }, 500)
                            } else dismissDialog(loadingDialog, true)
                        }
                    })
                }, shortDelay)
            }
        }

        // The target button returns to the player's own points, so it is disabled when those
        // points are already shown; top and bottom are usable again after each rebuild.
        ibTop.isEnabled = true
        ibBottom.isEnabled = true
        ibTarget.isEnabled = points != pvpPoints

        ibTarget.setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, false)

                showLoadingDialog(getString(R.string.retrieving_ranking))

                handler.postDelayed({
                    // Writing the player's own points and calling showRanking rebuilds everything
                    // around them, and on that rebuild ibTarget is disabled because points equals
                    // pvpPoints.
                    intent.putExtra("PVP points", pvpPoints)
                    showRanking()
                }, shortDelay)
            }
        }

        ibLeagues.setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, true)

                handler.postDelayed({
                    val dialog = createDialog(R.layout.custom_dialog_leagues)

                    val llList = dialog.findViewById(R.id.llList) as LinearLayout
                    llList.removeAllViews()

                    // The dialog gets one row per entry of LeagueRanks.leagueNames(), rebuilt each
                    // time the dialog opens.
                    for (l in LeagueRanks.leagueNames()) {
                        val leagueContainer = LinearLayout(applicationContext)
                        View.inflate(applicationContext, R.layout.custom_screen_league_listed, leagueContainer)
                        Glide.with(applicationContext).load(LeagueRanks.leagueIconRes(l)).into(leagueContainer.ivLeagueIcon)
                        leagueContainer.tvLeagueName.text = getString(LeagueRanks.leagueLongNameRes(l))

                        leagueContainer.setOnClickListener {
                            if (actionsEnabled) {
                                showClickFeedback(it, false)
                                dismissDialog(dialog, false)
                                showLoadingDialog(getString(R.string.retrieving_ranking))

                                handler.postDelayed({
                                    // Choosing a league sets the selected points to its max
                                    // rating, so the rebuild lists characters at exactly that max
                                    // and then up to 30 below it. The league assignment changes
                                    // only this call's captured variable, and showRanking derives
                                    // the league again from the extra.
                                    intent.putExtra("PVP points", LeagueRanks.leagueMaxRating(l))
                                    league = l
                                    showRanking()
                                }, shortDelay)
                            }
                        }

                        llList.addView(leagueContainer)
                    }

                    (dialog.findViewById(R.id.btBack) as Button).setOnClickListener {
                        showClickFeedback(it, false)

                        // Back closes the leagues dialog without loading anything.
                        Handler().postDelayed({
                            dismissDialog(dialog, true)
                        }, shortDelay)
                    }

                    dialog.show()
                }, shortDelay)
            }
        }

        ibSearchName.setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, false)

                handler.postDelayed({
                    val searchDialog = createDialog(R.layout.custom_dialog_simple_search)

                    Glide.with(applicationContext).load(R.drawable.background_game).into(searchDialog.ivBackground)
                    searchDialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.search_by_name)

                    searchDialog.btContinue.setOnClickListener {
                        // Continue stays disabled while the lookup runs and is enabled again on
                        // empty input or a failed lookup.
                        searchDialog.btContinue.isEnabled = false
                        showClickFeedback(it, false)

                        Handler().postDelayed({
                            val text = searchDialog.findViewById(R.id.etText) as EditText
                            val name = text.text.toString()

                            if (name.isEmpty()) {
                                Toast.makeText(applicationContext, getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show()

                                (searchDialog.findViewById(R.id.btContinue) as Button).isEnabled = true
                                setActionsEnabled(true)
                            } else {
                                // The typed text is used unchanged as the key of the document
                                // lookup.
                                DB.getDocument(name, "Character").get().addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                                    override fun onComplete(opponentCharTask: Task<DocumentSnapshot>) {
                                        // Only an existing document counts as found, and a failed
                                        // task and a missing document show the same toast.
                                        if (opponentCharTask.isSuccessful && opponentCharTask.result.exists()) {

                                            val data = opponentCharTask.result.data

                                            // A character without PVP points gets 0 written. The
                                            // update is not awaited, so the character screen opens
                                            // at once.
                                            if (!data!!.containsKey("PVP points")) {
                                                DB.getDocument(name, "Character").update("PVP points", 0L)
                                            }

                                            dismissDialog(searchDialog, false)
                                            openCharacter(name)
                                        } else {
                                            Toast.makeText(applicationContext, getString(R.string.such_character_cannot_be_found), Toast.LENGTH_SHORT).show()

                                            (searchDialog.findViewById(R.id.btContinue) as Button).isEnabled = true
                                            setActionsEnabled(true)
                                        }
                                    }
                                })
                            }
                        }, shortDelay)
                    }

                    searchDialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
                        showClickFeedback(it, false)

                        Handler().postDelayed({
                            dismissDialog(searchDialog, true)
                        }, shortDelay)
                    }

                    searchDialog.show()
                }, shortDelay)
            }
        }

        ibSearchPoints.setOnClickListener {
            if (actionsEnabled) {
                showClickFeedback(it, true)

                handler.postDelayed({
                    val searchDialog = createDialog(R.layout.custom_dialog_simple_search)

                    Glide.with(applicationContext).load(R.drawable.background_game).into(searchDialog.ivBackground)
                    searchDialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.search_by_PVPPoints)

                    (searchDialog.findViewById(R.id.etText) as EditText).inputType = InputType.TYPE_CLASS_NUMBER

                    searchDialog.btContinue.setOnClickListener {
                        searchDialog.btContinue.isEnabled = false
                        showClickFeedback(it, false)

                        Handler().postDelayed({
                            val text = searchDialog.findViewById(R.id.etText) as EditText
                            val typedPoints = text.text.toString()

                            if (typedPoints.isEmpty()) {
                                Toast.makeText(applicationContext, getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show()

                                (searchDialog.findViewById(R.id.btContinue) as Button).isEnabled = true
                                setActionsEnabled(true)
                            } else {
                                // The loading dialog appears before the search dialog closes and
                                // is dismissed later by showRanking's callbacks.
                                showLoadingDialog(getString(R.string.retrieving_ranking))
                                dismissDialog(searchDialog, false)
                                // The typed number becomes the new selected points, and the whole
                                // screen, league included, is rebuilt around it; a number too
                                // long for a Long is above every league.
                                intent.putExtra("PVP points", typedPoints.toLongOrNull() ?: Long.MAX_VALUE)
                                showRanking()
                            }
                        }, shortDelay)
                    }

                    searchDialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
                        showClickFeedback(it, false)
                        Handler().postDelayed({
                            dismissDialog(searchDialog, true)
                        }, shortDelay)
                    }

                    searchDialog.show()
                }, shortDelay)
            }
        }
    }

    /**
     * Launches PVPCharacterScreen with the character's name and the origin "PVPScreen" as extras.
     * Taps stay disabled until onResume runs on return.
     */
    private fun openCharacter(name: String) {
        val intent = Intent(baseContext, PVPCharacterScreen::class.java)
        intent.putExtra("Screen", "PVPScreen")
        intent.putExtra("Name", name)
        startActivity(intent)
    }

    /**
     * Builds one list row from a character document and appends it to llPlayersList, so the
     * callers decide the order by the order they pass documents in. Own-character and leader rows
     * are treated differently, as the checks below show.
     */
    private fun addPlayerRow(document: DocumentSnapshot) {
        val playerName = document.id
        val playerPoints = document.getLong("PVP points") ?: 0L
        val playerClass = document.getString("Class") ?: "Knight"
        val playerGender = document.getString("Gender") ?: "Male"
        val charLevel = document.getLong("Level") ?: 0L
        val lastConn = document.get("Connected")
        // As with the leader, a missing or non-Timestamp Connected value counts as the current
        // time for the presence icon.
        val playerOnlineTime = lastConn as? Timestamp ?: Timestamp.now()

        val playerListed = LinearLayout(applicationContext)
        View.inflate(applicationContext, R.layout.custom_screen_character_listed, playerListed)

        Glide.with(applicationContext).load(CharacterStats.instance.getPortrait(playerClass, playerGender)).into(playerListed.findViewById<ImageView>(R.id.ivPortrait))

        playerListed.findViewById<TextView>(R.id.tvCharName).text = playerName
        playerListed.findViewById<TextView>(R.id.tvCharInfo).text = "${getString(CharacterStats.instance.getClassNameRes(playerClass))} ${getString(R.string.level).lowercase(Locale.getDefault())} $charLevel"
        playerListed.findViewById<TextView>(R.id.tvPointsQty).text = playerPoints.toString()

        Glide.with(applicationContext).load(getPresenceIcon(playerOnlineTime)).into(playerListed.findViewById<ImageView>(R.id.ivOnline))

        // The player's own row gets a distinct background and, from the next check, no click
        // listener.
        if (playerName == characterName) {
            playerListed.findViewById<LinearLayout>(R.id.llBaseView).setBackgroundResource(R.drawable.background_box2)
        }

        if (playerName != characterName) {
            playerListed.setOnClickListener {
                if (actionsEnabled) {
                    showClickFeedback(it, false)

                    handler.postDelayed({
                        openCharacter(playerName)
                    }, shortDelay)
                }
            }
        }

        // A row whose name equals the leader name in tvName is skipped, so the leader appears only
        // in its own box.
        if (tvName.text != playerName) {
            llPlayersList.addView(playerListed)
        }
    }
}
