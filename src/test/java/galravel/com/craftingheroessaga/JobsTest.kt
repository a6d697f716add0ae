/*
 * Robolectric tests that drive the job board against the Firestore data under
 * "Characters/Hero/Jobs", where a "Current job" document points at one of "Job 01" to "Job 03".
 * Each test signs in through GameTest, optionally seeds the collection with seedJobs, opens
 * JobsScreen, clicks rows, buttons or dialog answers, and then checks both the stored documents
 * and the visible texts. The status cycles through "Job list", "Job in progress" and "Job
 * finished". The tests cover a fresh board, joining and cancelling a job, and claims that pay,
 * level the hero up, are logged as too fast, disagree with the server copy or come before the
 * server time allows. Seeding has to happen before openBoard, because the screen reads the state
 * only when it loads.
 */
package galravel.com.craftingheroessaga

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class JobsTest : GameTest() {
    /**
     * Base collection for every read and write in these tests; "Current job" and the three job
     * documents all live under it.
     */
    private val jobs = "Characters/Hero/Jobs"

    /** A board whose Job 01 pays [rewards], with the current job in [status] since [startedAgo] seconds. */
    private fun seedJobs(status: String, startedAgo: Long, duration: Long, rewards: Map<String, Long>) {
        // The starting time is placed startedAgo seconds in the past. For example, startedAgo 700
        // with duration 600 means the job ran out 100 seconds ago, while startedAgo 10 with
        // duration 600 leaves 590 seconds to go.
        db.collection(jobs).document("Current job").set(mapOf("Job index" to "Job 01", "Job status" to status,
                "Starting time" to Timestamp(Timestamp.now().seconds - startedAgo, 0)))
        db.collection(jobs).document("Job 01").set(mapOf("Job" to "Guard", "Duration" to duration, "Rewards" to rewards))
        // Job 02 and Job 03 only fill the board to three rows; the current job always points at
        // Job 01.
        for (id in listOf("Job 02", "Job 03"))
            db.collection(jobs).document(id).set(mapOf("Job" to "Dog training", "Duration" to 500L, "Rewards" to mapOf("Experience" to 5L, "Gold" to 5L)))
        // Lets the queued writes run so that the screen opened next sees the seeded board.
        advance()
    }

    /**
     * The screen is given 1500 ms to load the board before the test inspects it.
     */
    private fun openBoard() = start(JobsScreen::class.java, wait = 1500)

    private fun click(view: View) {
        // After the click, time is advanced 1500 ms in two steps, so work queued during the first
        // step also runs before the test reads anything.
        view.performClick()
        advance(500)
        advance(1000)
    }

    /**
     * Reads a TextView of the screen as a plain String for comparisons.
     */
    private fun text(screen: JobsScreen, id: Int) = screen.findViewById<TextView>(id).text.toString()
    /**
     * The container whose children are the board's job rows, in display order.
     */
    private fun board(screen: JobsScreen) = screen.findViewById<LinearLayout>(R.id.llJobsContainer)

    /**
     * No jobs are seeded here, so the board that is checked is the one the screen builds on its
     * first visit.
     */
    @Test
    fun theCabinOpensABoardOfThreeNewJobs() {
        signInAs("Hero", level = 5)
        val cabin = start(CabinScreen::class.java, wait = 1000)
        cabin.findViewById<View>(R.id.llJobBoardScreen).performClick()
        advance(500)
        // Pops the intent the cabin fired, so the board is started exactly as the cabin would
        // start it.
        val intent = shadowOf(cabin).nextStartedActivity
        assertEquals(JobsScreen::class.java.name, intent.component!!.className)

        val screen = start(JobsScreen::class.java, intent, 1000)
        // A fresh board is stored with the status "Job list", meaning no job has been joined yet.
        assertEquals("Job list", read("$jobs/Current job")!!["Job status"])
        assertEquals("Select a job", text(screen, R.id.tvWorkingStatus))
        assertEquals(3, board(screen).childCount)
        for (i in 0..2) {
            val job = read("$jobs/Job 0${i + 1}")!!
            val spot = board(screen).getChildAt(i)
            // The row title must be the localized string that JobHelper gives for the stored job
            // name.
            assertEquals(screen.getString(galravel.com.craftingheroessaga.bestiary.JobHelper.getJobTitle(job["Job"] as String)), spot.findViewById<TextView>(R.id.tvJobName).text.toString())
            @Suppress("UNCHECKED_CAST")
            val rewards = job["Rewards"] as Map<String, Long>
            assertTrue(rewards.getValue("Gold") > 0 && rewards.getValue("Experience") > 0)
            // Each reward in the stored map gets one icon in the row.
            assertEquals(rewards.size, spot.findViewById<LinearLayout>(R.id.llRewardsIcons).childCount)
        }
        // Once loading is finished, the screen accepts input again.
        assertTrue(screen.actionsEnabled)
    }

    @Test
    fun aNewBoardIsCreatedThenAJoinedJobCountsDown() {
        signInAs("Hero", level = 5)
        val screen = openBoard()
        assertEquals(3, board(screen).childCount)
        assertEquals("Job list", read("$jobs/Current job")!!["Job status"])
        // The title is captured before the click, because joining rebuilds the board.
        val title = board(screen).getChildAt(1).findViewById<TextView>(R.id.tvJobName).text.toString()
        click(board(screen).getChildAt(1))

        val current = read("$jobs/Current job")!!
        // Clicking row index 1 makes "Job 02" the current job.
        assertEquals("Job 02", current["Job index"])
        assertEquals("Job in progress", current["Job status"])
        assertTrue(current["Starting time"] is Timestamp)
        assertEquals("You're currently working", text(screen, R.id.tvWorkingStatus))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llPendingJob).visibility)
        assertTrue(screen.findViewById<Button>(R.id.btCancelJob).isEnabled)
        assertFalse(screen.findViewById<Button>(R.id.btGetRewards).isEnabled)
        // After joining, the joined job is shown as the first row, with the title it had before.
        assertEquals(title, board(screen).getChildAt(0).findViewById<TextView>(R.id.tvJobName).text.toString())
        // The actual text is passed as the failure message. The pattern accepts anything before
        // the seconds count, such as minutes.
        assertTrue(text(screen, R.id.tvJobProgress), text(screen, R.id.tvJobProgress).matches(Regex("Remaining: .*[0-9]+ seconds")))
    }

    @Test
    fun cancellingAsksFirstThenGoesBackToTheList() {
        signInAs("Hero")
        // The job is 10 seconds into 600, so the cancel button is live.
        seedJobs("Job in progress", 10, 600, mapOf("Experience" to 10L, "Gold" to 20L))
        val screen = openBoard()

        click(screen.findViewById(R.id.btCancelJob))
        // The confirmation is a dialog, so its buttons are reached through the latest shown dialog
        // and not through the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btNo))
        assertEquals("Job in progress", read("$jobs/Current job")!!["Job status"])
        assertTrue(screen.actionsEnabled)

        click(screen.findViewById(R.id.btCancelJob))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btYes))
        assertEquals("Job list", read("$jobs/Current job")!!["Job status"])
        assertEquals("Select a job", text(screen, R.id.tvWorkingStatus))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llPendingJob).visibility)
        assertEquals(3, board(screen).childCount)
    }

    @Test
    fun aFinishedJobIsClaimedForItsRewardsAndANewBoard() {
        signInAs("Hero", gold = 100)
        seedJobs("Job in progress", 700, 600, mapOf("Experience" to 10L, "Gold" to 20L, "Hunting ticket" to 2L))
        val screen = openBoard()
        // The screen itself rewrites the status to "Job finished" on load.
        assertEquals("Job finished", read("$jobs/Current job")!!["Job status"])
        assertEquals("Job finished! Claim your rewards", text(screen, R.id.tvWorkingStatus))
        val rewards = board(screen).getChildAt(0).findViewById<LinearLayout>(R.id.llRewardsIcons)
        // Icons follow the reward map's order: Experience, then Gold, then Hunting ticket. Child 1
        // is therefore the gold icon.
        rewards.getChildAt(1).performClick()
        advance(200)
        assertEquals("Gold: 20", board(screen).getChildAt(0).findViewById<TextView>(R.id.tvRewardInfo).text.toString())

        click(screen.findViewById(R.id.btGetRewards))
        val hero = read("Characters/Hero")!!
        // 100 starting gold plus the job's 20 gives 120.
        assertEquals(120L, hero["Gold"])
        assertEquals(10L, hero["Experience"])
        // Rewards other than gold and experience are counted in the ticket chest.
        assertEquals(2L, read("Characters/Hero/Chest/Tickets")!!["Hunting ticket"])
        assertEquals("Job list", read("$jobs/Current job")!!["Job status"])
        assertEquals("Select a job", text(screen, R.id.tvWorkingStatus))
        assertEquals(3, board(screen).childCount)
        // A claim made long after joining leaves neither a job log nor a blacklist entry.
        assertNull(read("Characters/Hero/Logs/Jobs"))
        assertNull(read("Blacklist/Hero"))
    }

    @Test
    fun aClaimThatLevelsUpKeepsTheJobsGoldAndTheLootsGold() {
        signInAs("Hero", gold = 100)
        db.collection("Characters").document("Hero").update("Experience", 30L)
        seedJobs("Job in progress", 700, 600, mapOf("Experience" to 50L, "Gold" to 20L))
        val screen = openBoard()
        click(screen.findViewById(R.id.btGetRewards))
        // The amount of loot gold is read from the first reward shown in the level-up dialog.
        val lootGold = text(dialog().findViewById<LinearLayout>(R.id.llReward).getChildAt(0), R.id.tvQtyRequired).toLong()
        val hero = read("Characters/Hero")!!
        assertEquals(2L, hero["Level"])
        // Worked example: if the loot shows 15, the expected gold is 100 + 20 + 15 = 135.
        assertEquals(100L + 20L + lootGold, hero["Gold"])
    }

    @Test
    fun aJobClaimedTooSoonIsRecordedForReview() {
        // Above level 10 a job paid within a minute of joining is logged (rewards are still paid).
        signInAs("Hero", level = 11)
        // A one-second job that has not been joined yet, so the test joins it itself and claims it
        // within seconds.
        seedJobs("Job list", 0, 1, mapOf("Experience" to 10L, "Gold" to 20L))
        val screen = openBoard()
        click(board(screen).getChildAt(0))
        // The wait is real wall-clock time as well as advanced time, so the one-second job has
        // passed by both measures before the claim.
        Thread.sleep(2000)
        advance(3000)
        assertEquals("Job finished", read("$jobs/Current job")!!["Job status"])
        click(screen.findViewById(R.id.btGetRewards))

        assertEquals(20L, read("Characters/Hero")!!["Gold"])
        // Exactly one log line is expected, stored as the only value of the log document.
        val log = read("Characters/Hero/Logs/Jobs")!!.values.single() as String
        assertTrue(log, log.startsWith("Level 11 job with a duration of 1 seconds rewarded in "))
        // The same line is copied into the hero's blacklist document.
        assertTrue(read("Blacklist/Hero")!!.containsValue(log))
    }

    @Test
    fun aClaimIsCheckedAgainstTheServerCopy() {
        signInAs("Hero")
        seedJobs("Job in progress", 700, 600, mapOf("Experience" to 10L, "Gold" to 20L))
        val screen = openBoard()
        // A reward that only the server copy holds is logged and paid, not a crash.
        db.collection(jobs).document("Job 01").update("Rewards.PVP ticket", 1L)
        click(screen.findViewById(R.id.btGetRewards))
        @Suppress("UNCHECKED_CAST")
        val entry = read("Blacklist/Hero")!!.values.single() as Map<String, Any>
        // The entry records the item, the server's amount (1) and the amount in the screen's copy
        // (0).
        assertEquals(listOf("PVP ticket", 1L, 0L), listOf(entry["Item name"], entry["PVP ticket expected"], entry["PVP ticket modified"]))
        // The server amount is the one that is paid.
        assertEquals(1L, read("Characters/Hero/Chest/Tickets")!!["PVP ticket"])
    }

    @Test
    fun aClaimBeforeTheServerTimeGoesBackToWork() {
        signInAs("Hero", gold = 100)
        seedJobs("Job in progress", 700, 600, mapOf("Experience" to 10L, "Gold" to 20L))
        val screen = openBoard()
        db.collection(jobs).document("Current job").update("Starting time", Timestamp.now())
        click(screen.findViewById(R.id.btGetRewards))
        // The refused claim puts the job back in progress and pays nothing.
        assertEquals("Job in progress", read("$jobs/Current job")!!["Job status"])
        assertEquals(100L, read("Characters/Hero")!!["Gold"])
        assertEquals("You're currently working", text(screen, R.id.tvWorkingStatus))
    }

    @Test
    fun aClaimBeforeTheServerTimeIsNotRecordedAsTooFast() {
        signInAs("Hero", level = 11, gold = 100)
        seedJobs("Job list", 0, 1, mapOf("Experience" to 10L, "Gold" to 20L))
        val screen = openBoard()
        click(board(screen).getChildAt(0))
        Thread.sleep(2000)
        advance(3000)
        db.collection(jobs).document("Current job").update("Starting time", Timestamp(Timestamp.now().seconds + 60, 0))
        click(screen.findViewById(R.id.btGetRewards))
        assertEquals("Job in progress", read("$jobs/Current job")!!["Job status"])
        assertEquals(100L, read("Characters/Hero")!!["Gold"])
        assertNull(read("Characters/Hero/Logs/Jobs"))
        assertNull(read("Blacklist/Hero"))
    }

    @Test
    fun aBoardWithoutItsJobsGetsNewOnes() {
        signInAs("Hero")
        db.collection(jobs).document("Current job").set(mapOf("Job index" to "Job 01", "Job status" to "Job in progress"))
        val screen = openBoard()
        advance(2000)
        for (id in listOf("Job 01", "Job 02", "Job 03")) assertTrue(read("$jobs/$id")!!.containsKey("Rewards"))
        assertEquals("Job list", read("$jobs/Current job")!!["Job status"])
        assertEquals(3, board(screen).childCount)
        // Each generated job carries at least gold and experience, so its row has at least two
        // icons.
        assertTrue(board(screen).getChildAt(0).findViewById<LinearLayout>(R.id.llRewardsIcons).childCount >= 2)
    }
}
