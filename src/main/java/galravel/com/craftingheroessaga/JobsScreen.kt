/*
 * Shows a character's job board: the player picks a job, waits out a countdown, then claims the
 * rewards. Each resume shows a loading dialog and calls checkSessionAndLoad; onReady then calls
 * loadJobs, which merges the Firestore "Jobs" documents into pendingData. renderJobState reads the
 * job status from pendingData and shows one of three views: the job list, a job in progress, or a
 * finished job. Joining writes the "Current job" document and reads it back. Claiming runs
 * syncJobData, which reads the server clock, reloads the jobs, pays the rewards and makes new
 * jobs. The fields startTime, timer and serverTime carry state between these async callbacks.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions

import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog.instance as GameCatalog
import galravel.com.craftingheroessaga.bestiary.ItemResources.INSTANCE as ItemResources
import galravel.com.craftingheroessaga.bestiary.JobHelper

// Screen where players browse jobs, join one, or claim rewards when it finishes.
@SuppressLint("SetTextI18n")
class JobsScreen : BaseGameActivity()
{
    /**
     * Set from getServerTimeSeconds() in joinJob and reset to 0 in loadJobs. syncJobData skips its
     * timing log while this is 0, so it only checks a join made since the last loadJobs.
     */
    private var startTime = 0L
    /**
     * At most one countdown is kept. Each in-progress render cancels the old timer before making a
     * new one, and the cancel dialog and onPause cancel it too.
     */
    private var timer: CountDownTimer? = null
    /**
     * syncJobData seeds this from the local reading, then replaces it with the seconds of the
     * Timestamp read back from Events/Time when that field really is a Timestamp.
     */
    private var serverTime = 0L
    // Shorter than shortDelay: it only fills a reward's info line.
    private val fastDelay = 100L

    // Rebuilds the job screen from whatever job state is currently stored.
    // This is the main render entry point after loading character data.
    private fun renderJobState()
    {
        // The status is read when the runnable runs, 650 ms after posting, not when it is posted.
        // Any change made to pendingData in that gap is seen. A status matching none of the three
        // strings changes nothing on screen.
        handler.postDelayed(object : Runnable {
            override fun run() {
                when (JobHelper.getJobStatus(pendingData))
                {
                    "Job list" -> {
                        // Show the job board and hide the "current job" box.
                        findViewById<LinearLayout>(R.id.llPendingJob).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tvWorkingStatus).setText(R.string.select_a_job)
                        findViewById<Button>(R.id.btGetRewards).setEnabled(false)
                        findViewById<Button>(R.id.btCancelJob).setEnabled(false)
                        renderJobList(GameCatalog.jobNames)
                    }

                    "Job in progress" -> {
                        // A job is active, so expose only the cancel action.
                        val startingTimeSeconds = JobHelper.getStartingTimeSeconds(pendingData)
                        // The stored job index is the key of the job's own map in pendingData, and
                        // the duration is read from that map.
                        val job = pendingData[JobHelper.getJobIndex(pendingData)]
                        val duration =  JobHelper.getDuration(job)
                        // Example: starting time 1000 and duration 300. A reading of 1300 or later
                        // takes this branch, and the map returned by updateCurrentJob replaces
                        // "Current job". The recursive call then posts another delayed render that
                        // lands in the finished view.
                        if (getServerTimeSeconds() >= startingTimeSeconds + duration) {// If job is done working
                            // Promote the job state to "finished".
                            pendingData["Current job"] = JobHelper.updateCurrentJob(pendingData, characterName, "Job finished")
                            renderJobState()
                        }
                        else {
                            findViewById<TextView>(R.id.tvWorkingStatus).setText(R.string.youre_currently_working)
                            findViewById<TextView>(R.id.tvJobProgress).setText(" ")
                            findViewById<LinearLayout>(R.id.llPendingJob).setVisibility(View.VISIBLE)
                            findViewById<Button>(R.id.btCancelJob).setEnabled(true)
                            findViewById<Button>(R.id.btCancelJob).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    if (actionsEnabled) {
                                        showClickFeedback(view, false)
                                        handler.postDelayed(object : Runnable {
                                            override fun run() {
                                                showCancelConfirmation()
                                            }
                                        }, longDelay)
                                    }
                                }
                            })
                            findViewById<Button>(R.id.btGetRewards).setEnabled(false)
                            // The empty listener drops any claim action left from an earlier
                            // render of the finished view.
                            findViewById<Button>(R.id.btGetRewards).setOnClickListener{}
                            // This branch guarantees a positive value. Example: start 1000,
                            // duration 300, now 1120 gives 180 s, so the timer runs 180000 ms with
                            // a tick every 1000 ms.
                            val remainingDuration = (startingTimeSeconds + duration) - getServerTimeSeconds()
                            // Without this cancel, an older timer could still call renderJobState
                            // when it finishes, on top of the new one.
                            timer?.cancel()
                            timer = object : CountDownTimer(remainingDuration * 1000, 1000) {
                                override fun onFinish() {
                                    // Re-renders so the elapsed-time check above can move the
                                    // status on to "Job finished".
                                    renderJobState()
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    // Integer division truncates, so 59999 ms shows as 59 seconds.
                                    // Under one second the text switches to the finishing message.
                                    if (millisUntilFinished >= 1000) {
                                        findViewById<TextView>(R.id.tvJobProgress).setText(getString(R.string.remains) + " " + formatDuration(millisUntilFinished / 1000))
                                    } else {
                                        findViewById<TextView>(R.id.tvJobProgress).setText(getString(R.string.finishing_job))
                                    }
                                }
                            }
                            timer!!.start()
                            // Only the active job's card is drawn. The status is no longer "Job
                            // list", so renderJobList gives it no join click.
                            renderJobList(listOf(JobHelper.getJobIndex(pendingData)))
                        }
                    }

                    "Job finished" -> {
                        // Switch the screen into reward-claim mode for the completed job.
                        findViewById<TextView>(R.id.tvWorkingStatus).setText(getString(R.string.job_finished_claim_rewards))
                        findViewById<TextView>(R.id.tvJobProgress) .setText(getString(R.string.job_finished))
                        findViewById<LinearLayout>(R.id.llPendingJob).setVisibility(View.VISIBLE)
                        // The board is shown here, and no branch in this method hides it.
                        findViewById<ScrollView>(R.id.svJobBoard).setVisibility(View.VISIBLE)
                        findViewById<Button>(R.id.btCancelJob).setEnabled(false)
                        findViewById<Button>(R.id.btCancelJob).setOnClickListener{}
                        findViewById<Button>(R.id.btGetRewards).setEnabled(true)
                        findViewById<Button>(R.id.btGetRewards).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (actionsEnabled) {
                                    showClickFeedback(view, false)
                                    handler.postDelayed(object : Runnable {
                                        override fun run() {
                                            showLoadingDialog(getString(R.string.collecting_rewards))
                                            // Nothing is paid here: syncJobData rechecks the
                                            // elapsed time against the server clock before
                                            // awarding anything.
                                            syncJobData()
                                        }
                                    }, longDelay)
                                }
                            }
                        })
                        renderJobList(listOf(JobHelper.getJobIndex(pendingData)))
                    }
                }
            }
        }, 650L)
    }

    // Starts the job chosen for the character and stores the active job fields in Firestore.
    private fun joinJob(jobIndex: String)
    {
        // Remember when the job was started
        startTime = getServerTimeSeconds()
        // Update Firestore
        val currentJob: MutableMap<String, Any?> = mutableMapOf()
        // The index is stored as the same string key that renderJobState later uses to find the
        // job in pendingData.
        currentJob["Job index"] = jobIndex
        currentJob["Job status"] = "Job in progress"
        // Firestore fills in this timestamp on the server. That is why the document is read back
        // below before rendering, so the real starting time is used.
        currentJob["Starting time"] = FieldValue.serverTimestamp()
        // set() without merge options replaces the whole document with these three fields.
        FirestoreActivity.companion.getDocument(characterName, "Current job").set(currentJob)
            .addOnCompleteListener(object: OnCompleteListener<Void?> {
                override fun onComplete(task: Task<Void?>) {
                    if (task.isSuccessful)
                    {
                        FirestoreActivity.companion.getDocument(characterName, "Current job").get().addOnCompleteListener(object: OnCompleteListener<DocumentSnapshot> {
                            override fun onComplete(task: Task<DocumentSnapshot>)
                            {
                                if (task.isSuccessful)
                                {
                                    // If the document is missing, the old "Current job" entry
                                    // stays in pendingData but the screen still re-renders.
                                    if (task.result!!.exists()) {
                                        pendingData["Current job"] = task.result!!.data!!
                                    }

                                    renderJobState()
                                }
                                else showConnectionFailure(loadingDialog)
                            }
                        })
                    }
                    else showConnectionFailure(loadingDialog)
                }
            })
    }

    private fun loadJobs()
    {
        // Reload the character's jobs, creating new ones when none are stored.
        FirestoreActivity.companion.getCollection(characterName, "Jobs").get().addOnCompleteListener(object: OnCompleteListener<QuerySnapshot> {
            override fun onComplete(task: Task<QuerySnapshot>)
            {
                if (task.isSuccessful)
                {
                    for (document in task.result!!)
                    {

                        pendingData[document.id] = document.data
                    }

                    // Only an empty collection triggers createJobs for the current level. Its
                    // result is merged into pendingData.
                    if (task.result!!.isEmpty) {
                        pendingData.putAll(JobHelper.createJobs(characterName, level))
                    }

                    // After this reset, a later syncJobData skips the too-fast check unless
                    // joinJob runs again first.
                    startTime = 0/*Ignore earlier logs if rewards are claimed*/
                    renderJobState()
                }
                else showConnectionFailure(loadingDialog)
            }
        })

    }

    private fun syncJobData()
    {
        // Fetch the server time and reload the jobs before deciding whether the job is done.
        // This is also where completed jobs finally award rewards and get replaced.
        serverTime = getServerTimeSeconds()
        // Writes a server timestamp and then reads it back in a second round trip, so the
        // elapsed-time check uses the server's clock. The chain goes on only if the read-back
        // document exists.
        FirestoreActivity.companion.getCollection(characterName, "Events").document("Time").set(mapOf("Time" to FieldValue.serverTimestamp())).addOnCompleteListener(object: OnCompleteListener<Void?> {
            override fun onComplete(task: Task<Void?>)
            {
                if (task.isSuccessful)
                {
                    /*Get server time*/ FirestoreActivity.companion.getCollection(characterName, "Events").document("Time").get().addOnCompleteListener(OnCompleteListener<DocumentSnapshot> { task ->
                        if (task.isSuccessful)
                        {
                            val doc = task.result!!
                            if (doc.exists())
                            {
                                serverTime = (doc["Time"] as? Timestamp)?.seconds ?: serverTime
                                FirestoreActivity.companion.getCollection(characterName, "Jobs").get().addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                                    override fun onComplete(task: Task<QuerySnapshot>)
                                    {
                                        if (task.isSuccessful)
                                        {
                                            val backupData = mutableMapOf<String, Any>()
                                            for (document in task.result!!)
                                            {
                                                backupData[document.id] = document.data
                                            }

                                            // Compared before the merge below, while pendingData
                                            // still holds the local values and backupData holds
                                            // the fresh ones.
                                            logRewardChanges(pendingData, backupData)
                                            pendingData.putAll(backupData/*Reinsert updated data*/)
                                            // Read after the merge, so the rewards, starting time
                                            // and duration all come from the freshly loaded data.
                                            val rewards: MutableMap<String, Long> = JobHelper.normalizeRewards(pendingData[JobHelper.getJobIndex(pendingData)])
                                            val startingTimeSeconds = JobHelper.getStartingTimeSeconds(pendingData)
                                            val job = pendingData[JobHelper.getJobIndex(pendingData)]
                                            val duration =  JobHelper.getDuration(job)
                                            // Same rule as renderJobState, but using the server
                                            // time. Example: start 1000, duration 300. A
                                            // serverTime of 1299 goes to the else branch; 1300
                                            // pays out.
                                            if (serverTime >= startingTimeSeconds + duration)
                                            {// If job is done working
                                                for (id in rewards.keys)
                                                {
                                                    // Each reward id is added to the character's stat
                                                    // with its amount. An amount of 0 still makes the
                                                    // call.
                                                    addStatValue(characterName, id, rewards[id]!!)
                                                }

                                                // New jobs replace the paid one in pendingData, and
                                                // the screen is redrawn 200 ms later.
                                                val queueData = JobHelper.createJobs(characterName, level)
                                                pendingData.putAll(queueData/*Reinsert updated data*/)
                                                handler.postDelayed(object : Runnable {
                                                    override fun run() {
                                                        renderJobState()/* Do it again */
                                                    }
                                                }, 200L)

                                            }
                                            else
                                            {// If job is still working
                                                /*User still working*/ FirestoreActivity.companion.getDocument(characterName, "Current job").update("Job status", "Job in progress")
                                                // loadJobs resets startTime to 0 and re-renders once
                                                // its query returns. In this branch the check below
                                                // is false anyway, because the job has not elapsed.
                                                loadJobs()
                                            }

                                            // Runs after either branch, but only when a join
                                            // happened since the last loadJobs and the job has
                                            // elapsed. Example: level 12, delay 45 is logged
                                            // (level over 10, under 60 s). Level 5, duration 300,
                                            // delay 200 is logged (under the duration). Level 5,
                                            // delay 320 is not logged.
                                            if (startTime != 0L && serverTime >= startingTimeSeconds + duration)
                                            {// Log jobs rewarded too fast
                                                // Counts from the local reading taken at join time
                                                // to the server time read just now.
                                                val delay = (serverTime - startTime)
                                                if ((level > 10 && delay < 60L) || delay < duration) {
                                                    // Both writes merge an entry keyed by the current
                                                    // second, so entries build up. Two entries in the
                                                    // same second share a key, and the later one wins.
                                                    FirestoreActivity.companion.getDocument(characterName, "Character").collection("Logs").document("Jobs").set(mapOf(Timestamp.now().seconds.toString() to "Level $level job with a duration of $duration seconds rewarded in $delay seconds"), SetOptions.merge())
                                                    FirestoreActivity.companion.getCollection("", "Blacklist").document(characterName).set(mapOf(Timestamp.now().seconds.toString() to "Level $level job with a duration of $duration seconds rewarded in $delay seconds"), SetOptions.merge())
                                                }
                                            }
                                        }
                                        else showConnectionFailure(loadingDialog)
                                    }
                                })

                            }
                        }
                        else showConnectionFailure(loadingDialog)
                    })
                }
                else showConnectionFailure(loadingDialog)
            }
        })
    }

    private fun formatDuration(duration: Long): String
    {
        // Example: 3725 gives hours 1, minutes 62 - 60 = 2, seconds 3725 - 120 - 3600 = 5, shown
        // as 1 hours, 2 minutes, 5 seconds. Once a larger unit is nonzero, the smaller ones are
        // printed even when they are 0. An input of 0 returns an empty string.
        val hours = duration / 3600
        val minutes = duration / 60 - hours * 60
        val seconds = duration - minutes * 60 - hours * 3600
        var durationString = ""
        if (hours != 0L) {
            durationString = "$hours " + getString(R.string.hours) + ", "
        }
        if (hours != 0L || minutes != 0L) {
            durationString =
                "$durationString$minutes " + getString(R.string.minutes) + ", "
        }
        if (hours != 0L || minutes != 0L || seconds != 0L) {
            durationString = "$durationString$seconds " + getString(R.string.seconds)
        }
        return durationString
    }

    private fun showCancelConfirmation()
    {
        // Modal giving the player one last chance to interrupt an active job.
        val dialog = createDialog(R.layout.custom_dialog_confirmation)
        Glide.with(applicationContext).load(R.drawable.background_game).into(dialog.findViewById<ImageView>(R.id.ivBackground))
        dialog.findViewById<TextView>(R.id.tvConfirmationMessage).setText(getString( R.string.cancel_job_confirmation))
        dialog.findViewById<Button>(R.id.btYes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog buttons are gated by clickEnabled, while the screen's buttons are
                // gated by actionsEnabled.
                if (clickEnabled)
                {
                    showClickFeedback(view, false)
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            dismissDialog(dialog, true)
                            showLoadingDialog(getString(R.string.leaving_the_job))
                            // Stops the countdown so its onFinish cannot re-render into the
                            // finished view after the player leaves the job.
                            if (timer!=null) timer!!.cancel()
                            // Update current job
                            pendingData["Current job"] = JobHelper.updateCurrentJob(pendingData, characterName, "Job list")
                            renderJobState()

                        }
                    }, longDelay)
                }
            }
        })
        dialog.findViewById<Button>(R.id.btNo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickEnabled)
                {
                    showClickFeedback(view, false)
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            dismissDialog(dialog, true)
                        }
                    }, longDelay)
                }
            }
        })
        dialog.show()
    }

    private fun logRewardChanges(
        pendingData: MutableMap<String, Any>,
        backupData: MutableMap<String, Any>)
    {
        // Compare the local job data with the freshly loaded one and log every modified value.
        for (jobName in GameCatalog.jobNames)
        {
            // oldData holds the freshly loaded rewards and newData the local ones. Both
            // logModifiedValue calls pass the loaded value first and the local value second.
            val oldData: MutableMap<String, Long> = JobHelper.normalizeRewards(backupData[jobName])
            val newData: MutableMap<String, Long> = JobHelper.normalizeRewards(pendingData[jobName])
            // Modified timer value log
            logModifiedValue("Duration", JobHelper.getDuration(backupData[jobName]), JobHelper.getDuration(pendingData[jobName]), "Job duration")
            // Modified reward value log
            for (id in oldData.keys)
            {
                // Only reward ids in the loaded data are compared. An id missing locally counts as
                // 0, and ids found only locally are not logged.
                logModifiedValue(id, oldData[id]!!, newData[id] ?: 0L, "Job reward")
            }
        }

    }

    private fun renderJobList(jobIndexesToVisualize: List<String>)
    {
        // Bind catalog job metadata onto the reusable square layout.
        findViewById<LinearLayout>(R.id.llJobsContainer).removeAllViews()
        for (jobIndex in jobIndexesToVisualize)
        {
            // Job layout
            val squareSpot = LinearLayout(applicationContext)
            View.inflate(applicationContext, R.layout.custom_screen_job, squareSpot)
            Glide.with(applicationContext).load(R.drawable.background_job).into(squareSpot.findViewById<ImageView>(R.id.ivJobBackground))
            // jobIndex is a key of pendingData. The name from the job's map selects the title and
            // description strings.
            val jobName = JobHelper.getJobName(pendingData[jobIndex])
            val duration =  JobHelper.getDuration(pendingData[jobIndex])
            // Job stats
            squareSpot.findViewById<TextView>(R.id.tvJobName).setText(getString(JobHelper.getJobTitle(jobName)))
            squareSpot.findViewById<TextView>(R.id.tvJobDescription).setText(getString(JobHelper.getJobDescription(jobName)))
            squareSpot.findViewById<TextView>(R.id.tvJobDuration).setText(getString(R.string.it_takes) + " " + formatDuration(duration))
            // Job items
            val rewards: MutableMap<String, Long> = JobHelper.normalizeRewards(pendingData[jobIndex])
            for (id in rewards.keys)
            {
                // A Gold or Experience reward of 0 gets no icon and schedules new jobs plus a
                // re-render after 200 ms. If both are 0, this is scheduled twice. Zero amounts of
                // other ids are still shown.
                if (rewards[id] == 0L && (id == "Gold" || id == "Experience"))
                {// If not generated correctly
                    // Make new jobs (reloading would read the same ones)
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            pendingData.putAll(JobHelper.createJobs(characterName, level)); renderJobState()
                        }
                    }, 200L)
                }
                else
                {
                    // Reward items
                    val rewardSpot = LinearLayout(applicationContext)
                    View.inflate(applicationContext, R.layout.custom_screen_item_listed_square, rewardSpot)
                    rewardSpot.findViewById<TextView>(R.id.tvQtyOwned).setVisibility(View.GONE)
                    Glide.with(applicationContext).load(ItemResources.getIconResource(id)).into(rewardSpot.findViewById<ImageView>(R.id.ivIcon))
                    // Each card keeps its own rewards map. A click writes that item's name and
                    // amount into its card's info line after fastDelay.
                    rewardSpot.findViewById<TextView>(R.id.tvQtyRequired).setText(rewards[id].toString())
                    // OnClick Item interaction
                    rewardSpot.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            showClickFeedback(view, true)
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    squareSpot.findViewById<TextView>(R.id.tvRewardInfo).setText(getString(ItemResources.getNameResource(id)) + ": " + rewards[id].toString())
                                }
                            }, fastDelay)
                        }
                    })
                    squareSpot.findViewById<LinearLayout>(R.id.llRewardsIcons).addView(rewardSpot)
                }
            }

            // Job status logic
            findViewById<LinearLayout>(R.id.llJobsContainer).addView(squareSpot)
            // The status is checked for every card, and only in the "Job list" state does a card
            // get the click that joins it.
            if (JobHelper.getJobStatus(pendingData) == "Job list")
            {// @"Job list" : Users can join current job
                squareSpot.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (actionsEnabled) {
                            showClickFeedback(view, false)
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    showLoadingDialog(getString(R.string.joining_the_job))
                                    joinJob(jobIndex)
                                }
                            }, longDelay)
                        }
                    }
                })
            }
        }
        // Runs once the cards are built, so the loading dialog shown for resuming, joining,
        // leaving or claiming closes when the board is drawn.
        dismissDialog(loadingDialog, true)
    }

    override fun onReady()
    {
        // Loads jobs when the base activity reports it is ready.
        loadJobs()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_jobs)
        setupHeader(localClassName)
        Glide.with(applicationContext).load(R.drawable.background_jobs).into(findViewById<ImageView>(R.id.ivScreenBackground))
        Glide.with(applicationContext).load(R.drawable.background_band_00).into(findViewById<ImageView>(R.id.ivAds))
        loadBannerAd(findViewById<AdView>(R.id.adView))
    }

    override fun onPause()
    {
        super.onPause()
        // No timer runs while paused. onResume reloads the data, and the next in-progress render
        // creates a fresh timer.
        if (timer != null) {timer!!.cancel()/* Do not leave timer running inside background*/}

    }

    override fun onResume()
    {
        super.onResume()
        showLoadingDialog(getString(R.string.reading_job_board))
        // Each resume shows the reading dialog and checks the session again. The dialog stays up
        // until renderJobList dismisses it.
        checkSessionAndLoad(true)

    }
}
