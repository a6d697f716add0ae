/*
 * HuntingZones holds the fixed per-zone tables (creature lists, minimum levels, unlock costs,
 * string and drawable resources, drops) and manages the per-creature hunting state kept in the
 * character's "Hunting" Firestore document. That document maps each zone name to creature-name
 * maps plus an "Info" map; getAllZoneCreatures builds it, while flattenZoneData and getInfoData
 * read it back. The state methods copy a creature map, change the copy, write it to the path zone
 * then creature (zone from getCreatureZone) and return the copy. recordHuntResult stamps
 * elimination and repopulation times when the last creature falls; refreshCreatureSpawn later
 * reads those times to respawn the group; applyLure shortens that wait.
 */
package galravel.com.craftingheroessaga.bestiary

import com.google.firebase.firestore.FieldPath

import kotlin.math.max

import galravel.com.craftingheroessaga.R
import galravel.com.craftingheroessaga.bestiary.GameCatalog.instance as GameCatalog

/**
 * This file contains the logic for monster hunting and creature data.
 */
object HuntingZones {

    /**
     * Returns monsters per zone.
     */
    fun getZoneCreatures(zone: String): List<String> {
        // Zone names must match exactly, case included; any other string yields an empty list.
        return when(zone) {
            "The cemetery" -> GameCatalog.getCemeteryMonsterNames()
            "Underworld" -> GameCatalog.getUnderworldMonsterNames()
            "The outskirts" -> GameCatalog.getOutskirtsMonsterNames()
            "Abandoned mine" -> GameCatalog.getMineMonsterNames()
            "Village's sewers" -> GameCatalog.getSewerMonsterNames()
            else -> emptyList()
        }
    }

    /**
     * Returns the zone's minimum level, 1 for zones not listed.
     */
    fun getZoneMinLevel(zone: String): Long {
        // "Village's sewers" has no branch, so it falls to the default of 1.
        return when(zone) {
            "The outskirts" -> 9L
            "The cemetery" -> 17L
            "Abandoned mine" -> 25L
            "Underworld" -> 33L
            else -> 1L
        }
    }

    /**
     * Returns the gold it costs to unlock the zone, 100 for zones not listed.
     */
    fun getZoneUnlockCost(zone: String): Long {
        return when(zone) {
            "Village's sewers" -> 100L
            "The outskirts" -> 300L
            "The cemetery" -> 600L
            "Abandoned mine" -> 1200L
            "Underworld" -> 2400L
            else -> 100L
        }
    }

    /**
     * Respawns the creature when it has no living members and was never eliminated, or when the
     * elimination time plus the repopulation time has elapsed, and saves it.
     */
    fun refreshCreatureSpawn(creature: Any, creatureName: String, currentTimeSeconds: Long, characterName: String): Any {

        // toMutableMap makes a new map, so the caller's map is left unchanged. Every key read
        // below must hold a Long or Boolean, or the cast throws.
        val entries = (creature as Map<*, *>).toMutableMap()

        val eliminationTime = entries["Elimination time"] as Long
        val repopulationTime = entries["Repopulation time"] as Long
        // The comparison is strict: with elimination 1000 and repopulation 7200, the group is due
        // only once the current time passes 8200, not at 8200 itself.
        val repopulationDue = eliminationTime != 0L && currentTimeSeconds - (eliminationTime + repopulationTime) > 0
        // This covers a creature with nothing alive that was never eliminated, so it needs no
        // waiting period.
        val resetMonster = eliminationTime == 0L && entries["Quantity alive"] as Long == 0L
        val respawnMonster = resetMonster || repopulationDue

        return if (respawnMonster) {

            var level = entries["Level"] as Long

            level = if (entries["Lure"] as Boolean) {
                // Math.random() * 1 + 1 rounds to 1 or 2, so a lure lowers the level by one or
                // two, clamped to 1. For example, level 2 minus 2 gives 0, which becomes 1.
                val lureLevel = level - Math.round(Math.random() * (2 - 1) + 1)
                if (lureLevel >= 1) lureLevel
                else 1
            } else
                level

            // The value lies in [2, 4) and rounds to 2, 3 or 4. 3 is the most likely, because it
            // covers [2.5, 3.5).
            val quantity = Math.round(Math.random() * (4 - 2) + 2)

            entries["Level"] = level
            entries["Quantity alive"] = quantity
            entries["Quantity group"] = quantity
            // Zeroing both times stops the next refresh from respawning again until
            // recordHuntResult records a new elimination. Clearing Lure limits a lure to one
            // respawn.
            entries["Elimination time"] = 0L
            entries["Repopulation time"] = 0L
            entries["Lure"] = false

            val zoneName = getCreatureZone(creatureName)

            // The Task returned by update is not observed, so the returned map reflects the new
            // state even if the write fails.
            FirestoreActivity.companion.getDocument(characterName, "Hunting")
                .update(FieldPath.of(zoneName, creatureName), entries)

            // When no respawn is due, the copy is returned unchanged and nothing is written.
            entries
        } else
            entries
    }

    /**
     * Marks the creature as lured and halves its repopulation time.
     */
    fun applyLure(creature: Any, creatureName: String, characterName: String): Any {

        val entries = (creature as Map<*, *>).toMutableMap()

        entries["Lure"] = true
        // Integer division rounds down, so 7201 becomes 3600. refreshCreatureSpawn adds this value
        // to the elimination time, so each lure halves the remaining wait again.
        entries["Repopulation time"] = (entries["Repopulation time"] as Long / 2)

        val zoneName = getCreatureZone(creatureName)

        FirestoreActivity.companion.getDocument(characterName, "Hunting")
            .update(FieldPath.of(zoneName, creatureName), entries)

        return entries
    }

    /**
     * Records the result of a hunt on the creature and saves it.
     */
    fun recordHuntResult(
        creature: Any,
        creatureName: String,
        won: Boolean,
        characterName: String,
        currentTimeSeconds: Long
    ): Any {
        val huntingMap = creature as Map<*, *>
        // The copy is rebuilt with String keys. A non-String key or a null value makes the cast
        // throw.
        val entries = mutableMapOf<String, Any>()
        for (key in huntingMap.keys)
            entries[key as String] = huntingMap[key] as Any

        val level = entries["Level"] as Long
        val timesKilled = entries["Times killed"] as Long
        val amountAlive = entries["Quantity alive"] as Long

        // With no creature alive, the hunt changes nothing: the map is returned as copied and
        // nothing is saved.
        if (amountAlive > 0) {
            // A won hunt raises the level by 1. Otherwise the level drops by 1, never below 0.
            entries["Level"] = if (won) level + 1 else max(0L, level - 1)
            entries["Times killed"] = if (won) timesKilled + 1 else timesKilled
            entries["Quantity alive"] = if (won) amountAlive - 1 else amountAlive
            // The timers are set only when a win removes the last creature. A loss never reaches 0
            // here, because the count is already above 0 and does not change.
            if (entries["Quantity alive"] == 0L) {
                entries["Elimination time"] = currentTimeSeconds
                // The delay is 120 to 240 multiplied by 60, so 7200 to 14400 seconds. It is compared
                // with the server time in seconds (getServerTimeSeconds) in refreshCreatureSpawn.
                entries["Repopulation time"] =
                    (Math.round(Math.random() * (240 - 120) + 120) * 60)

            }

            val zoneName = getCreatureZone(creatureName)

            FirestoreActivity.companion.getDocument(characterName, "Hunting")
                .update(FieldPath.of(zoneName, creatureName), entries)
        }

        return entries

    }

    /**
     * Returns the HuntingZone creature info.
     */
    fun getAllZoneCreatures(): MutableMap<String, Any> {
        // Zones and "Info" share the top level of the same map, keyed by zone name.
        val huntingData = mutableMapOf<String, Any>()
        val info = mutableMapOf<String, Any>()
        val zones = GameCatalog.getLocationNames()
        for (zoneName in zones) {
            // Every zone starts as "Zone blocked" in the Info map.
            info[zoneName] = "Zone blocked"
            val creatures = mutableMapOf<String, Any>()
            val creatureList = getZoneCreatures(zoneName)
            for (creatureName in creatureList) {
                // Each creature starts from the Bestiary default fields.
                creatures[creatureName] = Bestiary.defaultFields(creatureName)
            }
            huntingData[zoneName] = creatures
        }
        huntingData["Info"] = info
        return huntingData
    }

    /**
     * Merges the creatures of every zone into a single map.
     */
    fun flattenZoneData(documentData: Map<String, Any>): Map<String, Any> {
        // Only keys that are catalog location names are read, so "Info" is skipped. A creature
        // name repeated in a later zone overwrites the earlier entry.
        val zoneNames = GameCatalog.getLocationNames()
        val responseMap = mutableMapOf<String, Any>()
        for (zoneName in zoneNames) {
            if (documentData.containsKey(zoneName)) {
                val zoneList = (documentData[zoneName] as Map<*, *>).toMutableMap()
                for (key in zoneList.keys)
                    // A null creature value makes !! throw.
                    responseMap[key.toString()] = zoneList[key]!!
            }
        }
        return responseMap
    }

    /**
     * Maps a zone name to its display string resource, or R.string.unknown for any other name.
     */
    fun getZoneNameRes(zone: String): Int {
        return when (zone) {
            "The outskirts" -> R.string.huntingzone_the_outskirts
            "Village's sewers" -> R.string.huntingzone_village_sewers
            "The cemetery" -> R.string.huntingzone_the_cemetery
            "Abandoned mine" -> R.string.huntingzone_abandoned_mine
            "Underworld" -> R.string.huntingzone_underworld
            else -> R.string.unknown
        }
    }

    /**
     * Returns the entries of the "Info" map.
     */
    fun getInfoData(documentData: Map<String, Any>): Map<String, Any> {

        val responseMap = mutableMapOf<String, Any>()
        // A document without "Info" yields an empty map, and a null entry inside it throws on !!.
        if (documentData.containsKey("Info")) {
            val dataMap = (documentData["Info"] as Map<*, *>).toMutableMap()
            for (key in dataMap.keys) {
                responseMap[key.toString()] = dataMap[key]!!
            }
        }
        return responseMap
    }

    /**
     * Returns the zone background drawable, or its cover variant.
     */
    fun getZoneBackground(zone: String, portrait: Boolean): Int {
        // The portrait flag picks the cover variant. An unknown zone gets a color resource instead
        // of a drawable.
        return when(zone) {
            "The outskirts" -> if(portrait) R.drawable.background_hunting_zone_outskirts_cover else R.drawable.background_hunting_zone_outskirts
            "Village's sewers" -> if(portrait) R.drawable.background_hunting_zone_sewers_cover else R.drawable.background_hunting_zone_sewers
            "The cemetery" -> if (portrait) R.drawable.background_hunting_zone_cemetery_cover else R.drawable.background_hunting_zone_cemetery
            "Abandoned mine" -> if(portrait) R.drawable.background_hunting_zone_abandonedmine_cover else R.drawable.background_hunting_zone_abandonedmine
            "Underworld" -> if(portrait) R.drawable.background_hunting_zone_underworld_cover else R.drawable.background_hunting_zone_underworld
            else -> R.color.transparent
        }
    }

    /**
     * Get creature Zone
     */
    fun getCreatureZone(creature: String): String {
        // The branches are checked in order, so a name found in several lists gets the first
        // match. An unknown name falls back to "Village's sewers", and the state methods then
        // write under that zone.
        return when (creature) {
            in GameCatalog.getSewerMonsterNames() -> "Village's sewers"
            in GameCatalog.getOutskirtsMonsterNames() -> "The outskirts"
            in GameCatalog.getCemeteryMonsterNames() -> "The cemetery"
            in GameCatalog.getMineMonsterNames() -> "Abandoned mine"
            in GameCatalog.getUnderworldMonsterNames() -> "Underworld"
            else -> "Village's sewers"
        }
    }

    /**
     * Get drop monster
     */
    fun getCreatureDrop(creature: String): String {
        // The drop follows the same zone order as getCreatureZone, with "Piece of rotten meat" for
        // unknown names.
        return when (creature) {
            in GameCatalog.getSewerMonsterNames() -> "Piece of rotten meat"
            in GameCatalog.getOutskirtsMonsterNames() -> "Whole stomach"
            in GameCatalog.getCemeteryMonsterNames() -> "Long bone"
            in GameCatalog.getMineMonsterNames() -> "Mushroom of the deep"
            in GameCatalog.getUnderworldMonsterNames() -> "Bowl of evil essences"
            else -> "Piece of rotten meat"
        }
    }
}
