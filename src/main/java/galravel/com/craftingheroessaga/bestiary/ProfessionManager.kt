/*
 * Keeps each character's profession records (rank, rank progression and per-activity resource
 * nodes) as nested maps, both in memory and in the character's "Professions" Firestore document.
 * It also maps profession, rank and activity strings to catalog lists, numbers and Android
 * resource ids. promoteRank, incrementRankProgression, harvestNode and refreshNode each copy the
 * caller's profession map, write the changed fields to Firestore with FieldPath updates and return
 * the copy, so callers must keep the returned value. getAllProfessions seeds the document, and
 * refreshNode has to run for an activity before harvestNode can use that activity's node. Ranks
 * run Ignorant, Apprentice, Initiate, Skilled, Expert, Master, in the order promoteRank steps
 * through them, and most lookups compare those exact strings.
 */
package galravel.com.craftingheroessaga.bestiary

import com.google.firebase.firestore.FieldPath
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as CharacterFirestore
import galravel.com.craftingheroessaga.R

/**
 * The only state held here is the constant minimumYield; everything persistent lives in Firestore
 * and in the maps passed in and out of the methods.
 */
object ProfessionManager {

    /**
     * Builds a starting record from createProfession for every name in the catalog's
     * professionNames list and writes them all as one document keyed by profession name, so each
     * profession becomes one top-level field.
     */
    fun getAllProfessions(charName: String): Map<String, Any>{
        val map = HashMap<String, Any>()
        for(profession in GameCatalog.instance.professionNames){
            map[profession] = createProfession(profession)
        }
        val reference = CharacterFirestore.getDocument(charName, "Professions")
        // A set without merge options replaces the whole document, so any ranks, progression and
        // nodes already stored for this character are discarded by this call.
        reference.set(map)
        // The write Task is not awaited; the returned map already holds exactly what was sent.
        return map
    }

    /**
     * Moves the profession one rank up and clears its progression, both in the returned copy and
     * in Firestore.
     */
    fun promoteRank(
        charName: String,
        profession: Any): Any {
        // toMutableMap makes a shallow copy, so the caller's map is left as it was and has to be
        // replaced by the return value.
        val professionMap = (profession as Map<*, *>).toMutableMap()
        // From the ranks, the next rank is proposed.
        val professionName = professionMap["Profession name"] as String
        val professionRank = getProfessionRank(profession)
        // Each rank maps to the one above it, so "Skilled" gives "Expert"; a string matched by
        // none of the branches falls to the else branch.
        val nextRank = when(professionRank){
            "Ignorant" -> "Apprentice"
            "Apprentice" -> "Initiate"
            "Initiate" -> "Skilled"
            "Skilled" -> "Expert"
            "Expert" -> "Master"
            else -> "Ignorant"
        }
        // Progression restarts at zero because getExperienceForRank will now compute the cap for
        // the new rank.
        professionMap["Rank progression"] = 0L
        professionMap["Profession rank"] = nextRank

        // FieldPath.of takes each segment literally, so the spaces in the field names are kept and
        // a profession name is not split on dots; the two updates go out as separate writes.
        CharacterFirestore.getDocument(charName, "Professions").update(
            FieldPath.of(professionName, "Rank progression"), 0L)
        CharacterFirestore.getDocument(charName, "Professions").update(
            FieldPath.of(professionName, "Profession rank"), nextRank)
        return professionMap
    }

    // Adds one point of rank progression when the activity matches the profession rank and the cap is not reached
    fun incrementRankProgression(charName: String, profession: Any?, currentActivity: String): Any {
        // A shallow copy is enough here because only the top-level Rank progression changes and no
        // nested map is touched.
        val professionMap = (profession as Map<*, *>).toMutableMap()
        val professionName = professionMap["Profession name"] as String
        // The stored value must be a Long; Firestore hands whole numbers back as Long, and this
        // file writes them as Long literals.
        val rankProgression = professionMap["Rank progression"] as Long
        // A point counts only when the activity's rank equals the profession's current rank and
        // progression is still below that rank's cap. Example: a Gathering profession at
        // Apprentice with 19 points doing an Apprentice activity goes to 20, and at 20 it stops,
        // since the cap is 20. At Ignorant and Master the cap is 0, so no point is ever added.
        if(getActivityRank(currentActivity) == getProfessionRank(professionMap) && rankProgression < getExperienceForRank(professionMap)){
            val newProgression = rankProgression + 1L
            professionMap["Rank progression"] = newProgression
            CharacterFirestore.getDocument(charName, "Professions").update(
                FieldPath.of(professionName, "Rank progression"), newProgression)
        }
        // If the rank check or the cap blocks the point, the copy comes back with the same values
        // as the input.
        return professionMap
    }

    // Takes one unit from the node, progresses the rank and starts the regeneration once the node is depleted
    fun harvestNode(charName: String, profession: Any?, currentActivity: String, currentTime: Long): Any {
        // Every level of the nested map (the profession, its Nodes and the activity's node) is
        // copied, so the caller's maps stay untouched; the copies are put back together at the
        // end.
        val professionMap = (profession as Map<*, *>).toMutableMap()
        val professionName = professionMap["Profession name"] as String
        val nodes = (professionMap["Nodes"] as Map<*, *>).toMutableMap()
        // The activity's node must already exist; a missing entry makes this cast throw, which is
        // why refreshNode has to run for the activity first.
        val node = (nodes[currentActivity] as Map<*, *>).toMutableMap()
        // Example: 3 available becomes 2, and that value is written to the node's Quantity
        // available field in Firestore.
        val quantityAvailable = (node["Quantity available"] as Long) - 1L
        node["Quantity available"] = quantityAvailable
        CharacterFirestore.getDocument(charName, "Professions").update(
            FieldPath.of(professionName, "Nodes", currentActivity, "Quantity available"), quantityAvailable)
        val rankProgression = professionMap["Rank progression"] as Long
        // The rule is the same as in incrementRankProgression: a matching rank and progression
        // below the cap add one point per harvest.
        if(getActivityRank(currentActivity) == getProfessionRank(professionMap) && rankProgression < getExperienceForRank(professionMap)){
            val newProgression = rankProgression + 1L
            professionMap["Rank progression"] = newProgression
            CharacterFirestore.getDocument(charName, "Professions").update(
                FieldPath.of(professionName, "Rank progression"), newProgression)
        }
        // Only the harvest that brings the count to exactly zero starts regeneration, recording
        // its length and the depletion moment that isNodeRegenerated compares against later.
        if(quantityAvailable == 0L){
            // Regeneration takes between 30 and 60 minutes, stored in seconds
            val regenerationTime = Math.round(Math.random() * 30.0 + 30.0) * 60
            node["Regeneration time"] = regenerationTime
            node["Depletion time"] = currentTime
            CharacterFirestore.getDocument(charName, "Professions").update(
                FieldPath.of(professionName, "Nodes", currentActivity, "Regeneration time"), regenerationTime)
            CharacterFirestore.getDocument(charName, "Professions").update(
                FieldPath.of(professionName, "Nodes", currentActivity, "Depletion time"), currentTime)
        }
        // The changed copies are written back into their copied parents, because they are detached
        // from the caller's maps.
        nodes[currentActivity] = node
        professionMap["Nodes"] = nodes
        return professionMap
    }

    // Creates the node on first use, or refills it once it has regenerated
    fun refreshNode(characterName: String, profession: Any?, currentActivity: String, currentTime: Long): Any {
        // For a profession that never had a node, an empty Nodes map and an empty node for the
        // activity are created here, and the else branch below then fills that node.
        val professionMap = (profession as Map<*, *>).toMutableMap()
        if(!professionMap.containsKey("Nodes")){
            professionMap["Nodes"] = LinkedHashMap<String, Any>()
        }
        val nodes = (professionMap["Nodes"] as Map<*, *>).toMutableMap()
        if(!nodes.containsKey(currentActivity)){
            nodes[currentActivity] = LinkedHashMap<String, Any>()
        }
        val node = (nodes[currentActivity] as Map<*, *>).toMutableMap()
        // There are three cases. An existing node with Depletion time 0 but a non-zero
        // Regeneration time is reset to 3 of 3. An existing node whose regeneration has elapsed
        // gets a new random maximum. An empty node gets 3 of 3. A node that is not depleted (both
        // times 0) or is still regenerating keeps its values and is written back unchanged.
        if(node.isNotEmpty()){
            // Both time fields must be present as Long on a non-empty node; every branch of this
            // method writes them, and harvestNode writes them on depletion.
            if((node["Depletion time"] as Long) == 0L && (node["Regeneration time"] as Long) != 0L){
                node["Quantity available"] = 3L
                node["Quantity max"] = 3L
                node["Depletion time"] = 0L
                node["Regeneration time"] = 0L
            } else if(isNodeRegenerated(node, currentTime)){
                // Math.random() * 3 + 2 lies in [2, 5), and rounding gives 2, 3, 4 or 5; for
                // example, 0.9 gives 4.7, which rounds to 5.
                node["Quantity max"] = Math.round(Math.random() * 3 + 2)
                // Available is set equal to the new maximum, so a regenerated node starts full.
                node["Quantity available"] = node["Quantity max"]
                node["Depletion time"] = 0L
                node["Regeneration time"] = 0L
            }
        } else {
            // A brand-new node starts full at 3 of 3, with no depletion or regeneration recorded.
            node["Quantity available"] = 3L
            node["Quantity max"] = 3L
            node["Depletion time"] = 0L
            node["Regeneration time"] = 0L
        }
        // The whole node map is written under the profession name that getProfessionForActivity
        // returns for this activity, not under a name read from the profession map.
        CharacterFirestore.getDocument(characterName, "Professions").update(
            FieldPath.of(getProfessionForActivity(currentActivity), "Nodes", currentActivity), node)
        // The copied node and Nodes map are reattached so that the returned profession carries the
        // refreshed node.
        nodes[currentActivity] = node
        professionMap["Nodes"] = nodes
        return professionMap
    }

    // A depleted node is regenerated once its regeneration time since the depletion has passed
    private fun isNodeRegenerated(node: Map<Any?, Any?>, currentTime: Long?): Boolean{
        val depletionTime = node["Depletion time"] as Long
        val regenerationTime = node["Regeneration time"] as Long
        // A Depletion time of 0 means the node was never depleted, so the result is false.
        // Example: a node depleted at 1000 with a regeneration time of 2700 counts as regenerated
        // from 3701 on, because the difference must be strictly positive. currentTime has to use
        // the same unit as Regeneration time, which harvestNode stores in seconds.
        return currentTime != null && depletionTime != 0L && currentTime - (depletionTime + regenerationTime) > 0L
    }

    /**
     * The starting record is Ignorant with zero progression and no Nodes entry; refreshNode adds
     * Nodes the first time an activity is refreshed.
     */
    private fun createProfession(profession:String):Map<String, Any>{
        val freshProfession: Map<String, Any> = mapOf(
            "Profession name" to profession,
            "Profession type" to ProfessionManager.getProfessionCategory(
                profession),
            "Profession rank" to "Ignorant",
            "Rank progression" to 0L
        )
        return freshProfession
    }

    /**
     * The five gathering names return Gathering, while the listed crafting names and any unknown
     * name all return Crafting. This category selects the cap table in getExperienceForRank and
     * the background in getProfessionBackgroundRes.
     */
    private fun getProfessionCategory(profession:String):String{
        return when(profession){
            "Miner", "Lumberjack", "Prospector", "Skinner", "Reaper" -> "Gathering"
            "Blacksmith", "Armorer", "Tanner", "Wood artist", "Weaver", "Goldsmith", "Heavy armorer" -> "Crafting"
            else ->{"Crafting"}
        }
    }

    /**
     * Rolls a uniform value in [0, 100). A roll of 99 or more (about 1 in 100) gives 3, 95 up to
     * 99 (about 4 in 100) gives 2, and anything lower gives minimumYield. Example: 96.3 returns 2.
     */
    fun rollYield():Long{
        val yield = Math.random() * 100
        return when{
            yield >= 99 -> 3
            yield >= 95 -> 2
            else -> minimumYield
        }
    }

    /**
     * Reads one Long field from an activity's node. It returns 0 when the profession has no Nodes,
     * the activity has no node or the node lacks the field; a present entry must hold a Long or
     * the cast throws.
     */
    fun getNodeField(profession:Any?, currentActivity:String, entry:String):Long{
        val professionMap = profession as Map<String, Any>
        val nodes = if(professionMap.containsKey("Nodes")){professionMap["Nodes"] as Map<String, Any>} else{ HashMap<String, Any>()}
        val node = if(nodes.containsKey(currentActivity)){nodes[currentActivity] as Map<String, Any>} else{ HashMap<String, Any>()}
        return if(node.containsKey(entry)){node[entry] as Long} else{ 0 }
    }

    /**
     * This is the yield rollYield returns on most rolls.
     */
    val minimumYield:Long = 1L
    /**
     * These accessors cast the untyped profession record to a map and read a single field; a
     * missing key or a value of another type makes the cast throw.
     */
    private fun getProfessionName(doc:Any):String{ return (doc as Map<String, Any>)["Profession name"] as String}
    fun getProfessionType(profession:Any):String{ return (profession as Map<String, Any>)["Profession type"] as String}
    fun getProfessionRank(profession:Any):String{ return (profession as Map<String, Any>)["Profession rank"] as String}
    fun getRankProgression(profession:Any):Long{ return (profession as Map<String, Any>)["Rank progression"] as Long}

    /**
     * Picks the catalog list for a profession and a given rank. Initiate, Skilled, Expert and
     * Master each have their own list, while Ignorant, Apprentice and any unmatched rank share the
     * default list. An unknown profession returns an empty list.
     */
    fun getActivitiesForRank(profession:String, promotion_rank:String):List<String>{
        return when(profession){
            "Prospector" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.gemPair4
                    "Initiate" -> GameCatalog.instance.gemPair2
                    "Skilled" -> GameCatalog.instance.gemPair3
                    "Master" -> GameCatalog.instance.gemPair5
                    else -> GameCatalog.instance.gemPair1
                }
            }
            "Reaper" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.fiberPair4
                    "Initiate" -> GameCatalog.instance.fiberPair2
                    "Skilled" -> GameCatalog.instance.fiberPair3
                    "Master" -> GameCatalog.instance.fiberPair5
                    else -> GameCatalog.instance.fiberPair1
                }
            }
            "Miner" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.orePair4
                    "Initiate" -> GameCatalog.instance.orePair2
                    "Skilled" -> GameCatalog.instance.orePair3
                    "Master" -> GameCatalog.instance.orePair5
                    else -> GameCatalog.instance.orePair1
                }
            }
            "Lumberjack" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.woodPair4
                    "Initiate" -> GameCatalog.instance.woodPair2
                    "Skilled" -> GameCatalog.instance.woodPair3
                    "Master" -> GameCatalog.instance.woodPair5
                    else -> GameCatalog.instance.woodPair1
                }
            }
            "Skinner" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.rawLeatherPair4
                    "Initiate" -> GameCatalog.instance.rawLeatherPair2
                    "Skilled" -> GameCatalog.instance.rawLeatherPair3
                    "Master" -> GameCatalog.instance.rawLeatherPair5
                    else -> GameCatalog.instance.rawLeatherPair1
                }
            }
            "Armorer" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.bladeChunk4
                    "Initiate" -> GameCatalog.instance.bladeChunk2
                    "Skilled" -> GameCatalog.instance.bladeChunk3
                    "Master" -> GameCatalog.instance.bladeChunk5
                    else -> GameCatalog.instance.bladeChunk1
                }
            }
            "Tanner" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.rareArmorSet4
                    "Initiate" -> GameCatalog.instance.rareArmorSet2
                    "Skilled" -> GameCatalog.instance.rareArmorSet3
                    "Master" -> GameCatalog.instance.rareArmorSet5
                    else -> GameCatalog.instance.rareArmorSet1
                }
            }
            "Weaver" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.cunningArmorSet4
                    "Initiate" -> GameCatalog.instance.cunningArmorSet2
                    "Skilled" -> GameCatalog.instance.cunningArmorSet3
                    "Master" -> GameCatalog.instance.cunningArmorSet5
                    else -> GameCatalog.instance.cunningArmorSet1
                }
            }
            "Blacksmith" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.metalArmorSet4
                    "Initiate" -> GameCatalog.instance.metalArmorSet2
                    "Skilled" -> GameCatalog.instance.metalArmorSet3
                    "Master" -> GameCatalog.instance.metalArmorSet5
                    else -> GameCatalog.instance.metalArmorSet1
                }
            }
            "Heavy armorer" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.heavyWeaponChunk4
                    "Initiate" -> GameCatalog.instance.heavyWeaponChunk2
                    "Skilled" -> GameCatalog.instance.heavyWeaponChunk3
                    "Master" -> GameCatalog.instance.heavyWeaponChunk5
                    else -> GameCatalog.instance.heavyWeaponChunk1
                }
            }
            "Wood artist" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.crudeWeaponChunk4
                    "Initiate" -> GameCatalog.instance.crudeWeaponChunk2
                    "Skilled" -> GameCatalog.instance.crudeWeaponChunk3
                    "Master" -> GameCatalog.instance.crudeWeaponChunk5
                    else -> GameCatalog.instance.crudeWeaponChunk1
                }
            }
            "Goldsmith" ->{
                when(promotion_rank){
                    "Expert" -> GameCatalog.instance.accessoryChunk4
                    "Initiate" -> GameCatalog.instance.accessoryChunk2
                    "Skilled" -> GameCatalog.instance.accessoryChunk3
                    "Master" -> GameCatalog.instance.accessoryChunk5
                    else -> GameCatalog.instance.accessoryChunk1
                }
            }
            else ->{
                emptyList() }
        }
    }

    /**
     * Chooses the catalog list from the name and current rank stored in the profession record.
     * Master takes the NamesAll list, Ignorant, Apprentice and any unmatched rank share the same
     * default list, and an unknown profession returns an empty list.
     */
    fun getActivitiesForProfession(profession:Any):List<String>{
        val professionName = getProfessionName(profession)
        val professionRank = getProfessionRank(profession)
        return when(professionName){
            "Prospector" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.gemUpTo8
                    "Initiate" -> GameCatalog.instance.gemUpTo4
                    "Skilled" -> GameCatalog.instance.gemUpTo6
                    "Master" -> GameCatalog.instance.gemNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.gemUpTo2
                    else -> GameCatalog.instance.gemUpTo2
                }
            }
            "Reaper" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.fiberUpTo8
                    "Initiate" -> GameCatalog.instance.fiberUpTo4
                    "Skilled" -> GameCatalog.instance.fiberUpTo6
                    "Master" -> GameCatalog.instance.fiberNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.fiberUpTo2
                    else -> GameCatalog.instance.fiberUpTo2
                }
            }
            "Miner" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.oreUpTo8
                    "Initiate" -> GameCatalog.instance.oreUpTo4
                    "Skilled" -> GameCatalog.instance.oreUpTo6
                    "Master" -> GameCatalog.instance.oreNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.oreUpTo2
                    else -> GameCatalog.instance.oreUpTo2
                }
            }
            "Lumberjack" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.woodUpTo8
                    "Initiate" -> GameCatalog.instance.woodUpTo4
                    "Skilled" -> GameCatalog.instance.woodUpTo6
                    "Master" -> GameCatalog.instance.woodNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.woodUpTo2
                    else -> GameCatalog.instance.woodUpTo2
                }
            }
            "Skinner" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.rawLeatherUpTo8
                    "Initiate" -> GameCatalog.instance.rawLeatherUpTo4
                    "Skilled" -> GameCatalog.instance.rawLeatherUpTo6
                    "Master" -> GameCatalog.instance.rawLeatherNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.rawLeatherUpTo2
                    else -> GameCatalog.instance.rawLeatherUpTo2
                }
            }
            "Armorer" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.bladeUpTo16
                    "Initiate" -> GameCatalog.instance.bladeUpTo8
                    "Skilled" -> GameCatalog.instance.bladeUpTo12
                    "Master" -> GameCatalog.instance.bladeNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.bladeUpTo4
                    else -> GameCatalog.instance.bladeUpTo4
                }
            }
            "Tanner" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.rareArmorUpTo20
                    "Initiate" -> GameCatalog.instance.rareArmorUpTo10
                    "Skilled" -> GameCatalog.instance.rareArmorUpTo15
                    "Master" -> GameCatalog.instance.rareArmorNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.rareArmorUpTo5
                    else -> GameCatalog.instance.rareArmorUpTo5
                }
            }
            "Weaver" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.cunningArmorUpTo20
                    "Initiate" -> GameCatalog.instance.cunningArmorUpTo10
                    "Skilled" -> GameCatalog.instance.cunningArmorUpTo15
                    "Master" -> GameCatalog.instance.cunningArmorNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.cunningArmorUpTo5
                    else -> GameCatalog.instance.cunningArmorUpTo5
                }
            }
            "Blacksmith" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.metalArmorUpTo20
                    "Initiate" -> GameCatalog.instance.metalArmorUpTo10
                    "Skilled" -> GameCatalog.instance.metalArmorUpTo15
                    "Master" -> GameCatalog.instance.metalArmorNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.metalArmorUpTo5
                    else -> GameCatalog.instance.metalArmorUpTo5
                }
            }
            "Heavy armorer" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.heavyWeaponUpTo16
                    "Initiate" -> GameCatalog.instance.heavyWeaponUpTo8
                    "Skilled" -> GameCatalog.instance.heavyWeaponUpTo12
                    "Master" -> GameCatalog.instance.heavyWeaponNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.heavyWeaponUpTo4
                    else -> GameCatalog.instance.heavyWeaponUpTo4
                }
            }
            "Wood artist" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.crudeWeaponUpTo16
                    "Initiate" -> GameCatalog.instance.crudeWeaponUpTo8
                    "Skilled" -> GameCatalog.instance.crudeWeaponUpTo12
                    "Master" -> GameCatalog.instance.crudeWeaponNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.crudeWeaponUpTo4
                    else -> GameCatalog.instance.crudeWeaponUpTo4
                }
            }
            "Goldsmith" ->{
                when(professionRank){
                    "Expert" -> GameCatalog.instance.accessoryUpTo12
                    "Initiate" -> GameCatalog.instance.accessoryUpTo6
                    "Skilled" -> GameCatalog.instance.accessoryUpTo9
                    "Master" -> GameCatalog.instance.accessoryNamesAll
                    "Ignorant", "Apprentice", "Ignorant" -> GameCatalog.instance.accessoryUpTo3
                    else -> GameCatalog.instance.accessoryUpTo3
                }
            }
            else ->{
                emptyList() }
        }
    }


    /**
     * This is a fixed table from activity name to rank, and any name not listed gives Ignorant.
     * incrementRankProgression and harvestNode compare it with the profession's rank, and
     * getActivityMultiplier turns it into a number. Example: "Iron" is Apprentice, so only an
     * Apprentice-rank profession gains progression from it.
     */
    fun getActivityRank(activity:String):String{
        return when(activity) {
            "Metallic polearm" -> "Skilled"
            "Front shield" -> "Apprentice"
            "Polished metal boots" -> "Apprentice"
            "Trident sword" -> "Initiate"
            "Polished metal pants" -> "Apprentice"
            "Mended leather shirtfront" -> "Apprentice"
            "Power ring" -> "Skilled"
            "Twisted bow" -> "Apprentice"
            "Riveted hammer" -> "Apprentice"
            "Dwarf hammer" -> "Expert"
            "Ringlet staff" -> "Apprentice"
            "Blunt bracelet" -> "Expert"
            "Quartz" -> "Apprentice"
            "Silver" -> "Skilled"
            "Titanium" -> "Master"
            "Discoloured bear coat" -> "Master"
            "Lignum vitae" -> "Master"
            "Mended leather gloves" -> "Apprentice"
            "Mended leather helmet" -> "Apprentice"
            "Amethyst" -> "Apprentice"
            "Samurai boots" -> "Master"
            "Olive wood" -> "Skilled"
            "Heavy metal gloves" -> "Skilled"
            "Samurai pants" -> "Master"
            "Aquamarine necklace" -> "Skilled"
            "Heavy metal helmet" -> "Skilled"
            "Ram staff" -> "Master"
            "Courtly axe" -> "Apprentice"
            "Bull-eye broadsword" -> "Expert"
            "Living axe" -> "Master"
            "Dark sword" -> "Master"
            "Copper handle broadsword" -> "Initiate"
            "Blessed staff" -> "Initiate"
            "Necklace of the priestess" -> "Expert"
            "Gold nugget" -> "Expert"
            "Multiblock mace" -> "Expert"
            "Barbarian shield" -> "Skilled"
            "Bovine leather" -> "Expert"
            "Red ribbon ring" -> "Apprentice"
            "Helix axe" -> "Skilled"
            "Squared waraxe" -> "Expert"
            "Adipose tissue" -> "Skilled"
            "Torture club" -> "Apprentice"
            "Diamond" -> "Master"
            "Sun-hardened skin" -> "Initiate"
            "Cobalt ore" -> "Skilled"
            "Double-body waraxe" -> "Initiate"
            "Yew wood" -> "Master"
            "Imperial knight boots" -> "Master"
            "Imperial knight pants" -> "Master"
            "Petrified staff" -> "Expert"
            "Blue mist boots" -> "Initiate"
            "Imperial knight shirtfront" -> "Master"
            "Blue mist pants" -> "Initiate"
            "Dark whirlwind shirtfront" -> "Expert"
            "Short mace" -> "Skilled"
            "Red lizard boots" -> "Skilled"
            "Cedar wood" -> "Expert"
            "Red lizard pants" -> "Skilled"
            "Oak wood" -> "Expert"
            "Samurai gloves" -> "Master"
            "Polished metal shirtfront" -> "Apprentice"
            "Samurai helmet" -> "Master"
            "Imperial broadsword" -> "Master"
            "Stone mace" -> "Initiate"
            "Metal dragon boots" -> "Initiate"
            "Thick marked dyed leather" -> "Master"
            "Metal dragon pants" -> "Initiate"
            "Squared club" -> "Skilled"
            "Iron broadsword" -> "Apprentice"
            "Elven bow" -> "Expert"
            "Iridium" -> "Master"
            "Thief shirtfront" -> "Initiate"
            "Crystallized sword" -> "Expert"
            "Reptile skin" -> "Apprentice"
            "Shield of Kings" -> "Master"
            "Mineral coal" -> "Apprentice"
            "Bright dagger" -> "Initiate"
            "Elven ring" -> "Expert"
            "Engraved ring" -> "Master"
            "Mended leather boots" -> "Apprentice"
            "Mended leather pants" -> "Apprentice"
            "Living-driller dagger" -> "Master"
            "Riveted fabric shirtfront" -> "Skilled"
            "Battle broadsword" -> "Skilled"
            "Simple polearm" -> "Apprentice"
            "Blue mist gloves" -> "Initiate"
            "Studded bracelet" -> "Skilled"
            "Blue mist helmet" -> "Initiate"
            "Thin section ring" -> "Initiate"
            "Fight sword" -> "Apprentice"
            "Ignis fatuus boots" -> "Master"
            "Ignis fatuus pants" -> "Master"
            "General shield" -> "Expert"
            "Ash" -> "Apprentice"
            "Tin" -> "Initiate"
            "Cork" -> "Initiate"
            "Flax" -> "Apprentice"
            "Hemp" -> "Initiate"
            "Iron" -> "Apprentice"
            "Jade" -> "Skilled"
            "Ruby" -> "Expert"
            "Boar-Hunting polearm" -> "Expert"
            "Blue warrior boots" -> "Expert"
            "Emerald" -> "Master"
            "Blue warrior pants" -> "Expert"
            "Riveted fabric boots" -> "Skilled"
            "Piece of hide" -> "Skilled"
            "Riveted fabric pants" -> "Skilled"
            "Agave" -> "Initiate"
            "Amber" -> "Skilled"
            "Kenaf" -> "Master"
            "Osier" -> "Skilled"
            "Ramie" -> "Skilled"
            "Topaz" -> "Initiate"
            "Medieval polearm" -> "Initiate"
            "Tribal necklace" -> "Apprentice"
            "Hat club" -> "Initiate"
            "Red lizard shirtfront" -> "Skilled"
            "Samurai shirtfront" -> "Master"
            "Eagle bracelet" -> "Master"
            "Paladin mace" -> "Master"
            "Full otter skin" -> "Expert"
            "Maple wood" -> "Skilled"
            "Evil bow" -> "Skilled"
            "Orc bow" -> "Initiate"
            "Heavy polearm" -> "Master"
            "Metal dragon gloves" -> "Initiate"
            "Spoiler hammer" -> "Master"
            "Metal dragon helmet" -> "Initiate"
            "Wavy axe" -> "Initiate"
            "Blue warrior shirtfront" -> "Expert"
            "Polished metal gloves" -> "Apprentice"
            "Merchant shirtfront" -> "Apprentice"
            "Polished metal helmet" -> "Apprentice"
            "Wild necklace" -> "Master"
            "Blue warrior gloves" -> "Expert"
            "Thief boots" -> "Initiate"
            "Chain-cutting axe" -> "Expert"
            "Thief pants" -> "Initiate"
            "Birch wood" -> "Initiate"
            "Blue warrior helmet" -> "Expert"
            "Ignis fatuus shirtfront" -> "Master"
            "Night spy shirtfront" -> "Expert"
            "Golden bow" -> "Master"
            "Rudimentary mace" -> "Apprentice"
            "Medieval club" -> "Expert"
            "Circular shield" -> "Initiate"
            "Intertwined bracelet" -> "Initiate"
            "Merchant boots" -> "Apprentice"
            "Merchant pants" -> "Apprentice"
            "Riveted fabric gloves" -> "Skilled"
            "Painful dagger" -> "Skilled"
            "Riveted fabric helmet" -> "Skilled"
            "Metallic hammer" -> "Skilled"
            "Ignis fatuus gloves" -> "Master"
            "Ignis fatuus helmet" -> "Master"
            "Bronze bracelet" -> "Apprentice"
            "Evil staff" -> "Skilled"
            "Metal dragon shirtfront" -> "Initiate"
            "Pine wood" -> "Apprentice"
            "Heavy metal shirtfront" -> "Skilled"
            "Witch's necklace" -> "Initiate"
            "Washed leather" -> "Initiate"
            "Light waraxe" -> "Apprentice"
            "Leguminous plant" -> "Apprentice"
            "Red lizard gloves" -> "Skilled"
            "Red lizard helmet" -> "Skilled"
            "Dark whirlwind boots" -> "Expert"
            "Night spy boots" -> "Expert"
            "Dark whirlwind pants" -> "Expert"
            "Night spy pants" -> "Expert"
            "Heavy metal boots" -> "Skilled"
            "Heavy metal pants" -> "Skilled"
            "Blue mist shirtfront" -> "Initiate"
            "Imperial knight gloves" -> "Master"
            "Dark whirlwind gloves" -> "Expert"
            "Thief gloves" -> "Initiate"
            "Goat fur" -> "Apprentice"
            "Brass dagger" -> "Apprentice"
            "Imperial knight helmet" -> "Master"
            "Dark whirlwind helmet" -> "Expert"
            "Thief helmet" -> "Initiate"
            "Counterweight hammer" -> "Initiate"
            "Imbued waraxe" -> "Master"
            "Bulrush" -> "Expert"
            "Sharp waraxe" -> "Skilled"
            "Platinum" -> "Expert"
            "Bamboo" -> "Master"
            "Turquoise" -> "Initiate"
            "Jagged sword" -> "Skilled"
            "Copper" -> "Initiate"
            "Cotton" -> "Expert"
            "Merchant gloves" -> "Apprentice"
            "Night spy gloves" -> "Expert"
            "Merchant helmet" -> "Apprentice"
            "Night spy helmet" -> "Expert"
            "Luminiscent dagger" -> "Expert"
            "Sapphire" -> "Expert"
            "Extensible club" -> "Master"
            else -> "Ignorant"
        }
    }


    /**
     * These three methods delegate to ItemResources to get the activity's icon, name and
     * description resource ids.
     */
    fun getActivityIconRes(activity:String):Int{ return ItemResources.INSTANCE.getIconResource(activity) }
    fun getActivityNameRes(activity:String):Int{ return ItemResources.INSTANCE.getNameResource(activity) }
    fun getActivityDescriptionRes(activity:String):Int{ return ItemResources.INSTANCE.getDescriptionResource(activity) }
    /**
     * Miner and any unrecognised name both get the miner icon through the default branch.
     */
    fun getProfessionIcon(profession:String):Int{
        return when(profession){
            "Reaper" -> R.drawable.icon_profession_reaper
            "Weaver" -> R.drawable.icon_profession_weaver
            "Blacksmith" -> R.drawable.icon_profession_blacksmith
            "Goldsmith" -> R.drawable.icon_profession_goldsmith
            "Armorer" -> R.drawable.icon_profession_armorer
            "Tanner" -> R.drawable.icon_profession_tanner
            "Skinner" -> R.drawable.icon_profession_skinner
            "Prospector" -> R.drawable.icon_profession_prospector
            "Lumberjack" -> R.drawable.icon_profession_lumberjack
            "Wood artist" -> R.drawable.icon_profession_woodartist
            "Heavy armorer" -> R.drawable.icon_profession_heavyarmorer
            else -> R.drawable.icon_profession_miner
        }
    }
    /**
     * Concatenates only the five gathering lists, in the order leather, fiber, ore, wood, gem;
     * crafted item names are left out, and a name present in two lists appears twice.
     */
    fun getAllActivities():List<String>{
        val allActivities = ArrayList<String>()
        allActivities.addAll(GameCatalog.instance.rawLeatherNames)
        allActivities.addAll(GameCatalog.instance.fiberNames)
        allActivities.addAll(GameCatalog.instance.oreNames)
        allActivities.addAll(GameCatalog.instance.woodNames)
        allActivities.addAll(GameCatalog.instance.gemNames)
        return allActivities
    }
    /**
     * Checks the catalog lists in a fixed order and returns the profession of the first list that
     * contains the activity, so an earlier check wins if a name is in two lists. A name found in
     * no list gives an empty string. Example: an ore name returns "Miner".
     */
    fun getProfessionForActivity(activity:String):String{
        return if(GameCatalog.instance.rawLeatherNames.contains(activity)){ "Skinner" }
        else if(GameCatalog.instance.fiberNames.contains(activity)){ "Reaper" }
        else if(GameCatalog.instance.oreNames.contains(activity)){ "Miner" }
        else if(GameCatalog.instance.woodNames.contains(activity)){ "Lumberjack" }
        else if(GameCatalog.instance.gemNames.contains(activity)){ "Prospector" }
        else if(GameCatalog.instance.rareArmorNames.contains(activity)){ "Tanner" }
        else if(GameCatalog.instance.cunningArmorNames.contains(activity)){ "Weaver" }
        else if(GameCatalog.instance.metalArmorNames.contains(activity)){ "Blacksmith" }
        else if(GameCatalog.instance.crudeWeaponNames.contains(activity)){ "Wood artist" }
        else if(GameCatalog.instance.bladeNames.contains(activity)){ "Armorer" }
        else if(GameCatalog.instance.heavyWeaponNames.contains(activity)){ "Heavy armorer" }
        else if(GameCatalog.instance.accessoryNames.contains(activity)){ "Goldsmith" }
        else { "" }
    }
    /**
     * The multiplier grows by 2 per rank, from Apprentice at 2 to Master at 10; Ignorant, which
     * every unlisted activity gets, also yields 2.
     */
    fun getActivityMultiplier(activity:String):Long{
        val rank = getActivityRank(activity)
        return when(rank){
            "Apprentice" -> 2L
            "Initiate" -> 4L
            "Skilled" -> 6L
            "Expert" -> 8L
            "Master" -> 10L
            else -> 2L
        }
    }
    /**
     * Returns the progression cap for the profession's current rank, at which
     * incrementRankProgression and harvestNode stop adding points. Gathering caps run 20, 40, 80,
     * 150 and crafting caps 4, 8, 16, 30 from Apprentice to Expert. Ignorant, Master and unknown
     * ranks return 0, so no progression is gained at those ranks. Example: a Crafting profession
     * at Skilled stops at 16.
     */
    fun getExperienceForRank(profession:Any):Long{
        val professionType = getProfessionType(profession)
        val professionRank = getProfessionRank(profession)
        return if(professionType == "Gathering"){
            when(professionRank){
                "Apprentice" -> 20L
                "Initiate" -> 40L
                "Skilled" -> 80L
                "Expert" -> 150L
                else -> 0
            }
        }else{
            when(professionRank){
                "Apprentice" -> 4L
                "Initiate" -> 8L
                "Skilled" -> 16L
                "Expert" -> 30L
                else -> 0
            }
        }
    }
    /**
     * Maps each of the twelve profession names to its description string; any other name returns
     * R.string.unknown.
     */
    fun getProfessionDescriptionRes(profession: String):Int{
        return when(profession) {
            "Miner" -> R.string.profession_miner_description
            "Prospector" -> R.string.profession_prospector_description
            "Lumberjack" -> R.string.profession_lumberjack_description
            "Skinner" -> R.string.profession_skinner_description
            "Reaper" -> R.string.profession_reaper_description
            "Blacksmith" -> R.string.profession_blacksmith_description
            "Armorer" -> R.string.profession_armorer_description
            "Tanner" -> R.string.profession_tanner_description
            "Wood artist" -> R.string.profession_wood_artist_description
            "Weaver" -> R.string.profession_weaver_description
            "Goldsmith" -> R.string.profession_goldsmith_description
            "Heavy armorer" -> R.string.profession_heavy_armorer_description
            else -> R.string.unknown
        }
    }
    /**
     * Maps the same twelve names to their display-name strings, with R.string.unknown as the
     * fallback.
     */
    fun getProfessionNameRes(profession:String):Int{
        return when(profession){
            "Miner" -> R.string.profession_miner
            "Lumberjack" -> R.string.profession_lumberjack
            "Prospector" -> R.string.profession_prospector
            "Skinner" -> R.string.profession_skinner
            "Reaper" -> R.string.profession_reaper
            "Blacksmith" -> R.string.profession_blacksmith
            "Armorer" -> R.string.profession_armorer
            "Tanner" -> R.string.profession_tanner
            "Wood artist" -> R.string.profession_wood_artist
            "Weaver" -> R.string.profession_weaver
            "Goldsmith" -> R.string.profession_goldsmith
            "Heavy armorer" -> R.string.profession_heavy_armorer
            else -> R.string.unknown
        }
    }
    /**
     * Returns the display string for a rank; Ignorant and any unmatched string share
     * R.string.ignorant.
     */
    fun getRankNameRes(rank:String):Int{
        return when(rank){
            "Apprentice" -> R.string.apprentice
            "Initiate" -> R.string.initiate
            "Skilled" -> R.string.skilled
            "Expert" -> R.string.expert
            "Master" -> R.string.master
            else -> R.string.ignorant
        }
    }
    /**
     * Returns a fixed requirement per rank, for example 1000 for Skilled; Ignorant and any
     * unmatched string give 200, the same as Apprentice.
     */
    fun getPromotionRequirement(promotionRank:String):Long{
        return when(promotionRank){
            "Apprentice" -> 200L
            "Initiate" -> 500L
            "Skilled" -> 1000L
            "Expert" -> 2000L
            "Master" -> 3000L
            else -> 200L
        }
    }
    /**
     * Skilled maps to the accustomed drawable, and Ignorant or any unknown rank gets the black
     * icon background.
     */
    fun getRankBackgroundRes(activity_rank:String):Int{
        return when(activity_rank){
            "Master" -> R.drawable.background_profession_activity_master
            "Expert" -> R.drawable.background_profession_activity_expert
            "Skilled" -> R.drawable.background_profession_activity_accustomed
            "Initiate" -> R.drawable.background_profession_activity_initiate
            "Apprentice" -> R.drawable.background_profession_activity_apprentice
            else -> R.drawable.background_icon_black
        }
    }
    /**
     * Returns the frame drawable for a rank, with the same mapping as getRankBackgroundRes and the
     * creature frame as the fallback.
     */
    fun getRankFrameRes(activity_rank:String):Int{
        return when(activity_rank){
            "Master" -> R.drawable.frame_profession_activity_master
            "Expert" -> R.drawable.frame_profession_activity_expert
            "Skilled" -> R.drawable.frame_profession_activity_accustomed
            "Initiate" -> R.drawable.frame_profession_activity_initiate
            "Apprentice" -> R.drawable.frame_profession_activity_apprentice
            else -> { R.drawable.frame_creature }
        }
    }
    /**
     * The background is picked through getProfessionCategory, so unknown names get the crafting
     * background.
     */
    fun getProfessionBackgroundRes(profession:String):Int{
        return when(getProfessionCategory(profession)){
            "Gathering" -> R.drawable.background_gathering
            else -> R.drawable.background_crafting
        }
    }
}
