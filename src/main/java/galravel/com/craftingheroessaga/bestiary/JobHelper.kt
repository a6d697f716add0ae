/*
 * Generates and reads village job offers for a character. createJobs shuffles the catalog's
 * village job names and builds three entries. Each entry's rewards come from calculateRewards, and
 * its duration is then derived from those rewards by calculateDuration; both are scaled by per-job
 * ratios from getJobRatios. Each entry, plus a "Current job" record, is written through
 * FirestoreActivity. The getters read fields back out of loosely typed maps and substitute fixed
 * defaults when a key is absent or has the wrong type. Job name strings are the shared key for
 * title and description resources and for ratios; unlisted names fall back to the Wall
 * reinforcement values.
 */
package galravel.com.craftingheroessaga.bestiary

import com.google.firebase.Timestamp
import galravel.com.craftingheroessaga.R

object JobHelper {
    /**
     * Matching is exact and case-sensitive, so any unlisted name, including an empty one, gets the
     * job001 description, the same as "Wall reinforcement".
     */
    fun getJobDescription(jobName: String) = when (jobName) {
        "Honey from the wild bees" -> R.string.job022_description
        "Burn the corpses" -> R.string.job006_description
        "Expand the cemetery" -> R.string.job017_description
        "Empty the community's septic tank" -> R.string.job011_description
        "Organize entertaining events" -> R.string.job023_description
        "Dog training" -> R.string.job010_description
        "Water well digging" -> R.string.job004_description
        "Problems with clothes" -> R.string.job021_description
        "Gather fruits" -> R.string.job013_description
        "Trapping rats" -> R.string.job003_description
        "Water the soil" -> R.string.job016_description
        "Pull up the weeds" -> R.string.job012_description
        "Guard" -> R.string.job018_description
        "Go for firewood" -> R.string.job019_description
        "Patrol the village" -> R.string.job007_description
        "Train the boys" -> R.string.job015_description
        "Peel potatoes" -> R.string.job014_description
        "Watch over the convicts" -> R.string.job020_description
        "Build new cabins" -> R.string.job005_description
        "Bridge repairing" -> R.string.job002_description
        "Food rationing" -> R.string.job008_description
        "Prepare the wood to sustain fires" -> R.string.job009_description
        "Wall reinforcement" -> R.string.job001_description
        else -> R.string.job001_description
    }

    /**
     * Uses the same name list as getJobDescription with the matching _title resources, so a new
     * job has to be added to both to get its own text.
     */
    fun getJobTitle(jobName: String) = when (jobName) {
        "Honey from the wild bees" -> R.string.job022_title
        "Burn the corpses" -> R.string.job006_title
        "Expand the cemetery" -> R.string.job017_title
        "Empty the community's septic tank" -> R.string.job011_title
        "Organize entertaining events" -> R.string.job023_title
        "Dog training" -> R.string.job010_title
        "Water well digging" -> R.string.job004_title
        "Problems with clothes" -> R.string.job021_title
        "Gather fruits" -> R.string.job013_title
        "Trapping rats" -> R.string.job003_title
        "Water the soil" -> R.string.job016_title
        "Pull up the weeds" -> R.string.job012_title
        "Guard" -> R.string.job018_title
        "Go for firewood" -> R.string.job019_title
        "Patrol the village" -> R.string.job007_title
        "Train the boys" -> R.string.job015_title
        "Peel potatoes" -> R.string.job014_title
        "Watch over the convicts" -> R.string.job020_title
        "Build new cabins" -> R.string.job005_title
        "Bridge repairing" -> R.string.job002_title
        "Food rationing" -> R.string.job008_title
        "Prepare the wood to sustain fires" -> R.string.job009_title
        "Wall reinforcement" -> R.string.job001_title
        else -> R.string.job001_title
    }

    /**
     * Every branch supplies all three keys, which calculateRewards and calculateDuration read with
     * !!, so a new entry missing one would throw; unknown names get neutral 1.0 ratios.
     */
    private fun getJobRatios(jobName: String): Map<String, Double> = when (jobName) {
        "Water the soil" -> mapOf("Gold ratio" to 1.0, "Experience ratio" to 1.10, "Duration ratio" to 0.8)
        "Pull up the weeds" -> mapOf("Gold ratio" to 0.8, "Experience ratio" to 1.0, "Duration ratio" to 1.0)
        "Burn the corpses" -> mapOf("Gold ratio" to 0.9, "Experience ratio" to 1.0, "Duration ratio" to 1.0)
        "Food rationing" -> mapOf("Gold ratio" to 0.35, "Experience ratio" to 0.35, "Duration ratio" to 0.5)
        "Dog training" -> mapOf("Gold ratio" to 0.9, "Experience ratio" to 1.0, "Duration ratio" to 1.0)
        "Wall reinforcement" -> mapOf("Gold ratio" to 1.0, "Experience ratio" to 1.0, "Duration ratio" to 1.0)
        "Empty the community's septic tank" -> mapOf("Gold ratio" to 1.8, "Experience ratio" to 1.2, "Duration ratio" to 1.5)
        "Gather fruits" -> mapOf("Gold ratio" to 1.0, "Experience ratio" to 1.2, "Duration ratio" to 1.0)
        "Peel potatoes" -> mapOf("Gold ratio" to 0.9, "Experience ratio" to 1.0, "Duration ratio" to 1.0)
        "Train the boys" -> mapOf("Gold ratio" to 1.0, "Experience ratio" to 1.0, "Duration ratio" to 1.2)
        "Problems with clothes" -> mapOf("Gold ratio" to 0.5, "Experience ratio" to 1.2, "Duration ratio" to 1.0)
        "Honey from the wild bees" -> mapOf("Gold ratio" to 2.8, "Experience ratio" to 1.5, "Duration ratio" to 2.5)
        "Bridge repairing" -> mapOf("Gold ratio" to 1.4, "Experience ratio" to 1.0, "Duration ratio" to 1.25)
        "Go for firewood" -> mapOf("Gold ratio" to 1.3, "Experience ratio" to 1.3, "Duration ratio" to 1.4)
        "Prepare the wood to sustain fires" -> mapOf("Gold ratio" to 0.5, "Experience ratio" to 0.5, "Duration ratio" to 0.75)
        "Organize entertaining events" -> mapOf("Gold ratio" to 0.8, "Experience ratio" to 1.2, "Duration ratio" to 1.5)
        "Trapping rats" -> mapOf("Gold ratio" to 0.5, "Experience ratio" to 0.5, "Duration ratio" to 0.75)
        "Water well digging" -> mapOf("Gold ratio" to 1.5, "Experience ratio" to 1.0, "Duration ratio" to 1.25)
        "Build new cabins" -> mapOf("Gold ratio" to 1.8, "Experience ratio" to 1.2, "Duration ratio" to 1.5)
        "Watch over the convicts" -> mapOf("Gold ratio" to 4.0, "Experience ratio" to 2.2, "Duration ratio" to 3.5)
        "Guard" -> mapOf("Gold ratio" to 6.0, "Experience ratio" to 3.0, "Duration ratio" to 5.0)
        "Patrol the village" -> mapOf("Gold ratio" to 2.5, "Experience ratio" to 1.5, "Duration ratio" to 2.0)
        "Expand the cemetery" -> mapOf("Gold ratio" to 1.8, "Experience ratio" to 1.2, "Duration ratio" to 1.5)
        else -> mapOf("Gold ratio" to 1.0, "Experience ratio" to 1.0, "Duration ratio" to 1.0)
    }

    // Starts at 1 and adds one for every successful roll out of [attempts].
    private fun rollCount(attempts: Long, chancePercent: Double): Long {
        var count = 1L
        // The result is always at least 1 even when every roll fails; for example 4 attempts at
        // 20% gives 1 to 5, about 1.8 on average.
        repeat(attempts.toInt()) {
            // The roll lies in [0, 100), so a chancePercent of 100 or more succeeds on every
            // attempt and 0 on none.
            val roll = Math.random() * 100
            if (roll < chancePercent) {
                count++
            }
        }
        return count
    }

    /**
     * Five equal 20-point bands. calculateRewards has no branch for "Dump", so that outcome leaves
     * the job paying only gold and experience.
     */
    private fun pickRewardType(): String {
        val roll = Math.random() * 100
        return when {
            roll < 20 -> "Dump"
            roll < 40 -> "Hunting ticket"
            roll < 60 -> "Profession ticket"
            roll < 80 -> "PVP ticket"
            else -> "Materials"
        }
    }

    fun getJobName(job: Any?): String {
        // A non-map job, or a missing or non-String "Job" value, yields "Wall reinforcement".
        val jobData = job as? Map<*, *>
        return (jobData?.get("Job") as? String) ?: "Wall reinforcement"
    }

    fun getDuration(job: Any?): Long {
        val jobData = job as? Map<*, *>
        // Only a Long passes the cast, so an Int or Double stored under "Duration" also falls back
        // to 3600.
        return (jobData?.get("Duration") as? Long) ?: 3600L
    }

    fun normalizeRewards(job: Any?): MutableMap<String, Long> {
        val jobData = job as? Map<*, *>
        // The cast to Map<String, Any> is unchecked, and a missing or non-map "Rewards" becomes an
        // empty map.
        val rewards = (jobData?.get("Rewards") as? Map<String, Any>) ?: emptyMap()
        // Experience and Gold go in first so they are always present, at 0 when absent or not
        // Long.
        val normalized = mutableMapOf<String, Long>(
            "Experience" to (rewards["Experience"] as? Long ?: 0L),
            "Gold" to (rewards["Gold"] as? Long ?: 0L)
        )
        // Copies every other reward key, with non-Long values becoming 0, and skips the two
        // already set.
        for (key in rewards.keys) {
            if (!normalized.containsKey(key)) {
                normalized[key] = rewards[key] as? Long ?: 0L
            }
        }
        return normalized
    }

    fun getJobIndex(jobs: Map<String, Any>): String {
        val currentJob = jobs["Current job"] as? Map<*, *>
        // The defaults here and in getJobStatus match the values createJobs writes into a fresh
        // "Current job".
        return currentJob?.get("Job index") as? String ?: "Job 01"
    }

    fun getJobStatus(jobs: Map<String, Any>): String {
        val currentJob = jobs["Current job"] as? Map<*, *>
        return currentJob?.get("Job status") as? String ?: "Job list"
    }

    fun getStartingTimeSeconds(jobs: Map<String, Any>): Long {
        val currentJob = jobs["Current job"] as? Map<*, *>
        val timestamp = currentJob?.get("Starting time") as? Timestamp
        // Milliseconds are integer-divided by 1000 into epoch seconds. When no Timestamp is
        // stored, the current time is used, so elapsed time measured from it starts near zero.
        return timestamp?.toDate()?.time?.div(1000) ?: Timestamp.now().seconds
    }

    private fun calculateDuration(jobName: String, level: Long, rewards: Map<String, Any>): Long {
        // getValue throws if either key is missing or not a Long; calculateRewards always supplies
        // both as Long.
        val goldXp = (rewards.getValue("Gold") as Long) + (rewards.getValue("Experience") as Long)
        // rewards.size - 2 counts the extra item entries beyond gold and experience, which is 0 or
        // 1 from calculateRewards.
        val itemValue = 15L * level * (rewards.size - 2)
        // Example: Gold 30, Experience 50, one extra item, level 10 gives 80 + 150 + a random 0 to
        // 150, so 230 to 380. With Guard's Duration ratio 5.0, that rounds to 1150 to 1900.
        val baseDuration = goldXp + itemValue + (Math.random() * 15 * level)
        val durationRatio = getJobRatios(jobName)["Duration ratio"]!!
        return Math.round(baseDuration * durationRatio)
    }

    private fun calculateRewards(jobName: String, level: Long): Map<String, Long> {
        val ratios = getJobRatios(jobName)
        val goldRatio = ratios["Gold ratio"]!!
        val xpRatio = ratios["Experience ratio"]!!
        // The gold factor is random in [2, 8) and the experience factor in [4, 16); at level 5
        // with ratio 1.0, gold falls between 10 and 40. maxOf keeps both at least 1 even at level
        // 0.
        val goldAmount = maxOf(1L, Math.round(level * goldRatio * (Math.random() * 6 + 2)))
        val xpAmount = maxOf(1L, Math.round(level * xpRatio * (Math.random() * 12 + 4)))
        var rewardType = pickRewardType()
        var rewardNumber = 0L

        when (rewardType) {
            "Materials" -> {
                // The randomly picked ingredient name itself becomes the reward key; an empty
                // ingredient list would make [0] throw.
                rewardType = GameCatalog.instance.craftingIngredientNames.shuffled()[0]
                // Attempts grow with level: level 20 gives 20 / 8 + 1 = 3 attempts, so 1 to 4
                // materials at 40% each.
                rewardNumber = rollCount(level / 8 + 1, 40.0)
            }
            "Hunting ticket" -> rewardNumber = rollCount(4, 20.0)
            "Profession ticket" -> rewardNumber = rollCount(4, 20.0)
            "PVP ticket" -> rewardNumber = rollCount(2, 10.0)
        }

        val rewards = mutableMapOf<String, Long>("Experience" to xpAmount, "Gold" to goldAmount)
        // rollCount never returns 0, so this is true exactly when an extra item was rolled. Such
        // jobs trade 30% of gold and experience for it, for example 40 gold becomes 28.
        if (rewardNumber != 0L) {
            rewards["Experience"] = maxOf(1L, Math.round(xpAmount * 0.7))
            rewards["Gold"] = maxOf(1L, Math.round(goldAmount * 0.7))
            rewards[rewardType] = rewardNumber
        }
        return rewards
    }

    private fun createJobEntry(jobName: String, level: Long): Map<String, Any> {
        val rewards = calculateRewards(jobName, level)
        val duration = calculateDuration(jobName, level, rewards)
        return mapOf("Job" to jobName, "Duration" to duration, "Rewards" to rewards)
    }

    fun createJobs(characterName: String, level: Long): MutableMap<String, Any> {
        // At least three village job names are needed or the indexing below throws; shuffling
        // picks three different positions.
        val selectedJobs = GameCatalog.instance.villageJobNames.shuffled()
        // linkedMapOf keeps insertion order, so documents are written as Current job, then Job 01
        // to Job 03.
        val jobs = linkedMapOf<String, Any>(
            "Current job" to mapOf(
                "Job index" to "Job 01",
                "Job status" to "Job list",
                "Starting time" to Timestamp.now()
            ),
            "Job 01" to createJobEntry(selectedJobs[0], level),
            "Job 02" to createJobEntry(selectedJobs[1], level),
            "Job 03" to createJobEntry(selectedJobs[2], level)
        )

        for (jobKey in jobs.keys) {
            jobs[jobKey]?.let {
                // Each map key becomes a document id, and set replaces that document's contents.
                // No completion listener is attached, so the map is returned without waiting for
                // the writes.
                FirestoreActivity.companion.getCollection(characterName, "Jobs").document(jobKey).set(it)
            }
        }
        return jobs
    }

    fun updateCurrentJob(jobs: Map<String, Any>, characterName: String, jobStatus: String): MutableMap<String, Any> {
        // With no current job, the index defaults to "Job 01" and the starting time to now.
        val currentJob = jobs["Current job"] as? Map<*, *> ?: emptyMap<String, Any>()
        val updatedJob = mutableMapOf<String, Any>(
            "Job index" to (currentJob["Job index"] as? String ?: "Job 01"),
            "Job status" to jobStatus,
            "Starting time" to (currentJob["Starting time"] ?: Timestamp.now())
        )
        // Only the status field is written remotely; the index and starting time in the returned
        // map are not saved by this call.
        FirestoreActivity.companion.getDocument(characterName, "Current job").update("Job status", jobStatus)
        return updatedJob
    }
}
