package galravel.com.craftingheroessaga.bestiary

import android.annotation.SuppressLint

import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions

import kotlin.math.pow

import galravel.com.craftingheroessaga.BaseGameActivity
import galravel.com.craftingheroessaga.R
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as CharacterFirestore
import galravel.com.craftingheroessaga.bestiary.GameCatalog.instance as GameAttributes
import galravel.com.craftingheroessaga.bestiary.RandomUtil.INSTANCE as RandomUtil

/**
 * The class has no members of its own, and every operation lives in the companion object, so
 * callers use the functions without an instance. The lint suppression covers the check that an
 * activity is registered in the manifest.
 */
@SuppressLint("Registered")
class EquipmentActivity : BaseGameActivity() {
    /**
     * Holds no state. Every function works on equipment maps passed in, on the catalog, rank and
     * random helpers, and on Firestore documents reached through CharacterFirestore. equipItem,
     * unequipItem and useEquipment update the in-memory lists and the stored documents together.
     */
    companion object {
        /**
         * Returns the weapon subtypes and the armor material that the provided class can use.
         */
        fun getEquippableSubtypes(charClass: String) : List<String> {
            // The last entry of each list is the armor material, which canEquip compares against
            // getMaterialForSubtype, so a Knight may wear any "Reinforced ..." piece. An unknown
            // class gets an empty list and keeps only what getAllowedSubtypes adds from the
            // catalog's jewelry names.
            return when (charClass) {
                "Knight" -> listOf("Club", "Sword", "Broadsword", "War Axe", "Shield", "Reinforced")
                "Defender" -> listOf("Club", "Axe", "Mace", "Hammer", "Shield", "Leather")
                "Enforcer" -> listOf("Broadsword", "War Axe", "Polearm", "Hammer", "Reinforced")
                "Wizard" -> listOf("Dagger", "Mace", "Staff", "Cloth")
                "Sentinel" -> listOf("Bow", "Dagger", "Staff", "Cloth")
                "Hunter" -> listOf("Sword", "Axe", "Polearm", "Bow", "Leather")
                else -> listOf()
            }
        }

        /**
         * Adds one use to every equipped item, deletes the items that wear out and hands their harvest to the owner.
         * Returns the updated equipped items list.
         */
        fun useEquipment (owner: String, equippedList: MutableList<Any>) : MutableList<Any> {
            // Update the use parameter and erase the objects if they have been used up (the use amount matches the durability)
            for (equip in equippedList.toList()) {
                // The loop walks a snapshot made by toList because worn-out pieces are removed
                // from equippedList inside it. Removing from the list being iterated would throw
                // ConcurrentModificationException.
                val equipId = getId(equip)
                val equipDurability = getDurability(equip)
                // The raised count feeds both the Firestore write and the wear-out test. A piece
                // with durability 150 and use 149 reaches 150, so 150 - 150 == 0, and it is
                // harvested and deleted on this call.
                val equipUse = getUse(equip) + 1
                // FieldPath.of treats the id, "Info" and "Use" as separate path segments, so an id
                // containing dots is not split into extra levels, and only that nested field is
                // written.
                CharacterFirestore.getDocument(owner, "Equipment")
                    .update(FieldPath.of(equipId, "Info", "Use"), equipUse)
                ((equip as MutableMap<*, *>)["Info"] as MutableMap<String, Any?>)["Use"] = equipUse
                // The test is for equality, so wear-out happens on the call where use reaches
                // durability exactly, with use advancing by one per call.
                if (equipDurability - equipUse == 0L) {
                    // Generate the harvest, *then* delete the item
                    val equipHarvest = rollLoot(equip)
                    // FieldValue.delete() removes the whole entry keyed by the piece's id from the
                    // owner's Equipment document. The next line drops the same map from the
                    // in-memory list, so both views lose the piece together.
                    CharacterFirestore.getDocument(owner, "Equipment").update(equipId, FieldValue.delete())
                    equippedList.remove(equip)
                    // Distribute the harvest
                    for (item in equipHarvest.keys) {
                        // Each harvested item name is used as a document name for the owner. The
                        // read is asynchronous, and IncrementCountListener receives the harvest
                        // map, the item name and the owner, so whatever it does with them runs
                        // after useEquipment has returned.
                        CharacterFirestore.getDocument(owner, item).get()
                            .addOnCompleteListener(IncrementCountListener(equipHarvest, item, owner))
                    }
                }
            }
            // Returns the same list object that was passed in, already changed in place, with
            // raised use counts and worn-out pieces removed.
            return equippedList
        }

        /**
         * Given a list of equipment objects, generate a map with the combined attributes of all of them.
         */
        fun sumAttributes (equippedList : List<Any?>) : MutableMap<String, Long> {
            // Start by generating a map with all the relevant attributes, all at 0
            val totals = getBaseAttributes(null)
            // totals starts with one zeroed entry per catalog stat name, and only those keys are
            // summed. Keys in an item's Attributes that are not stat names are ignored here.
            for (item in equippedList) {
                val itemAttribs = getBaseAttributes(item)
                // Every map from getBaseAttributes carries all the stat names, so the !! lookups
                // find a value. Two items with Physical damage 12 and 30 total 42. A null entry in
                // the list goes through getBaseAttributes as null and adds only zeros.
                for (attrib in totals.keys) totals[attrib] = totals[attrib]!! + itemAttribs[attrib]!!
            }
            return totals
        }

        /**
         * Moves a piece of equipment from the chest to the equipped items, in Firestore as well.
         * Unequips whatever occupies the same hand slots first.
         * Modifies the memory-stored lists of items to reflect this change.
         */
        fun equipItem (character: String, equipment : Any, equippedList : MutableList<Any>, unequippedList: MutableList<Any>) {
            // The id is the key of the piece inside both Firestore documents, so it must match the
            // key the piece was stored under.
            val id = getId(equipment)
            // These are the slots that conflict with the new piece. A Broadsword (Two hands) gives
            // ["Two hands", "Main hand", "Off hand"], clearing any one-handed weapon or shield. A
            // Ring gives ["Ring"], so a ring already worn moves to the chest.
            val slots = getHandAliases(getHandednessForSubtype(getSubtype(equipment)))
            // Unequip any item in the same slots as the one being equipped
            val tempEquipped = mutableListOf<Any>()
            // The loop iterates a copy because unequipItem removes from equippedList while it
            // runs.
            tempEquipped.addAll(equippedList)
            for (itemCompare in tempEquipped) {
                // Each conflicting piece moves to the chest list and the Chest Equipment document
                // before the new piece is added to equippedList, so the loop only sees pieces
                // already worn.
                if (slots.contains(getHandednessForSubtype(getSubtype(itemCompare)))) unequipItem(character, itemCompare, equippedList, unequippedList)
            }

            // The piece leaves the chest list and the Chest Equipment document before it is
            // written to Equipment. Each write goes to Firestore on its own, and no result is
            // awaited.
            unequippedList.remove(equipment)
            CharacterFirestore.getDocument(character, "Chest Equipment")
                .update(id, FieldValue.delete())
            equippedList.add(equipment)
            // SetOptions.merge() adds or replaces only the entry under this id and keeps the other
            // pieces already in the Equipment document.
            CharacterFirestore
                .getDocument(character, "Equipment")
                .set(mapOf(id to equipment), SetOptions.merge())
        }

        /**
         * Returns a map with all attributes of the provided equipment, every stat at 0 when there is none
         */
        fun getBaseAttributes( equipment: Any? ) : MutableMap<String, Long> {
            // Start by generating a map with all the relevant attributes, all at 0
            val equipAttributes = mutableMapOf<String, Long>()
            // Every stat name starts at 0, so callers can read any stat with !! even for a piece
            // that lacks it.
            for (attr in GameAttributes.getStatNames()) {
                equipAttributes[attr] = 0L
            }
            // With null, the zeroed map is returned as it is, and sumAttributes and
            // sumEquippedAttributes use this as their starting totals.
            if (equipment != null) {
                // Mana cost is kept in the info, not among the attributes
                equipAttributes["Mana cost"] = getManaCost(equipment)
                // The casts need a map holding an Attributes map, otherwise they throw. Each
                // stored value replaces its zero, and a null value falls back to 0, so Attributes
                // {"Dodge": 7} yields Dodge 7 with every other stat at 0 and Mana cost taken from
                // Info.
                for (key in ((equipment as Map<*, *>)["Attributes"] as Map<*, *>).keys) {
                    equipAttributes[key.toString()] =
                            (equipment["Attributes"] as Map<*, *>)[key] as Long? ?: 0L
                }
            }
            return equipAttributes
        }

        /**
         * This functions converts an item from the equipped list to the unequipped list.
         * Modifies the memory-stored list of items entirely to reflect this change.
         */
        fun unequipItem (character: String, equipment : Any, equippedList : MutableList<Any>, unequippedList: MutableList<Any>) {
            // The same id is used to delete from Equipment and to write into Chest Equipment, so
            // the entry keeps its key when it moves.
            val id = getId(equipment)
            // remove drops the first element equal to the piece. Kotlin maps compare by content,
            // so an identical copy would match as well.
            equippedList.remove(equipment)

            CharacterFirestore.getDocument(character, "Equipment")
                .update(id, FieldValue.delete())

            unequippedList.add(equipment)
            // The merge keeps the other chest entries and stores the whole piece map, Info and
            // Attributes, under its id.
            CharacterFirestore
                .getDocument(character, "Chest Equipment")
                .set(mapOf(id to equipment), SetOptions.merge())
        }

        /**
         * Rolls a rarity for new equipment; the chances depend on the rank of the piece
         */
        private fun rollRarity ( name: String ) : String {
            // These defaults apply when a rank branch leaves a limit untouched: Epic only for a
            // drop of 0, Special up to 10, Uncommon up to 100.
            var epicLimit = 0.0
            // rareLimit has no default, so Kotlin requires every branch of the when below to
            // assign it before it is read.
            val rareLimit: Double
            var specialLimit = 10.0
            var uncommonLimit = 100.0
            // For Skilled the limits are Epic 5, Special 30, Rare 80 and Uncommon 100, so a drop
            // of 20 is Special and 90 is Uncommon. For Initiate, Rare 50 joins the defaults, so a
            // drop of 30 is Rare.
            when (ProfessionManager.getActivityRank(name)) {
                "Master" -> {epicLimit = 35.0; specialLimit = 100.0; rareLimit = 100.0
                }
                "Apprentice" -> {uncommonLimit = 70.0; rareLimit = 10.0; specialLimit = 0.0
                }
                "Skilled" -> {epicLimit = 5.0; specialLimit = 30.0; rareLimit = 80.0
                }
                "Initiate" -> {rareLimit = 50.0
                }
                "Expert" -> {epicLimit = 15.0; specialLimit = 70.0; rareLimit = 100.0
                }
                else -> {specialLimit = 0.0; rareLimit = 0.0; uncommonLimit = 0.0
                }
            }
            // Each limit caps a cumulative range on a drop from 0 to 100, checked from Epic down,
            // so a tier only gets drops above the limits checked before it. For Master, a drop of
            // 35 or less is Epic and anything up to 100 is Special.
            val drop = RandomUtil.randomDouble(0L, 100L)
            // The order of these checks matters, because a limit lower than an earlier one leaves
            // its tier unreachable. The tiers go from the highest rarity down (Epic, Special, Rare,
            // Uncommon), and every rank's limits rise in that order.
            val rarity = when {
                drop <= epicLimit -> "Epic"
                drop <= specialLimit -> "Special"
                drop <= rareLimit -> "Rare"
                // For Apprentice (Rare 10, Uncommon 70), a drop of 50 is Uncommon and 80 falls
                // through to Common. Ranks outside the table set every limit to 0, so any drop
                // above 0 is Common.
                drop <= uncommonLimit -> "Uncommon"
                else -> "Common"
            }
            return rarity
        }

        /**
         * Expands a slot into every slot it conflicts with. A one-handed slot also clashes with
         * "Two hands" and the reverse, while slots such as Helmet or Ring clash only with
         * themselves.
         */
        private fun getHandAliases( handedness: String ) : MutableList<String> {
            val handAliases = mutableListOf<String>()
            handAliases.add(handedness)
            if (handedness=="Main hand"||handedness=="Off hand") handAliases.add("Two hands")
            if (handedness=="Two hands") { handAliases.add("Main hand"); handAliases.add("Off hand") }
            return handAliases
        }

        /**
         * Both the level and the class must pass. For a level-5 Wizard, a level-3 "Cloth Helmet"
         * maps to material "Cloth", which is in the Wizard list, so the result is true. A "Sword"
         * fails because Sword is not in that list.
         */
        fun canEquip( equipmentSubtype : String, equipableLevel : Long, charClass : String, charLevel : Long ) : Boolean {
            return equipableLevel <= charLevel && (getAllowedSubtypes(charClass).contains(getMaterialForSubtype(equipmentSubtype)))
        }

        /**
         * Subtypes the class can use plus the ones every class can use
         */
        fun getAllowedSubtypes(charClass: String) : List<String> {
            val allowed = mutableListOf<String>()
            allowed.addAll(getEquippableSubtypes(charClass))
            // Jewelry slot names from the catalog are added for every class. getMaterialForSubtype
            // passes Ring, Bracelet and Necklace through unchanged, so canEquip can match jewelry
            // by its subtype name against these entries.
            allowed.addAll(GameAttributes.getJewelrySlotNames())
            return allowed
        }

        /**
         * Totals the attributes of the worn pieces sitting in the slots the given piece would
         * take, that is, what equipping it would replace. For a Staff (Two hands) it adds any worn
         * Main hand, Off hand or Two hands piece, and for a helmet only the worn helmet.
         */
        fun sumEquippedAttributes( equipment : Any, equippedItems : List<Any>) : MutableMap<String, Long> {
            // Start by generating a map with all the relevant attributes, all at 0
            val equipAttributes = getBaseAttributes(null)
            val equipSlots = getHandAliases(getHandednessForSubtype(getSubtype(equipment)))
            for (item in equippedItems) {
                if (equipSlots.contains(getHandednessForSubtype(getSubtype(item)))) {
                    val itemAttribs = getBaseAttributes(item)
                    // The loop runs over each item's own keys, which always include Mana cost plus
                    // its stored attributes. Each of those keys must also exist in the zeroed
                    // starting map for the !! lookup to find a value.
                    for (attrib in itemAttribs.keys) equipAttributes[attrib] =
                        equipAttributes[attrib]!! + itemAttribs[attrib]!!
                }
            }
            return equipAttributes
        }

        /**
         * Whether the equipment has 30 uses or less left
         */
        fun isNearlyBroken( equipment: Any ) : Boolean {
            // Remaining uses are durability minus use. Durability 200 with use 175 leaves 25,
            // which counts as nearly broken, while use 169 leaves 31, which does not.
            // getSalvageValue returns 0 for nearly broken pieces.
            return (getDurability(equipment) - getUse(equipment)) <= 30
        }

        /**
         * Builds a new piece in the shape the getters read, an Info map plus an Attributes map.
         * The rarity is rolled first because the attribute scale, the durability range and the
         * elemental bonus all depend on it. id and characterName are stored as given.
         */
        fun createEquipment(id : String, subtype : String, name: String, level: Long, characterName : String) : MutableMap<String, Any?> {
            val rolledRarity = rollRarity(name)
            // Attributes are generated before Info so the index can be computed from them.
            val attr = generateAttributes(name, subtype, rolledRarity, level)

            // Info is a HashMap, so a piece created here has the mutable Info that useEquipment
            // casts to MutableMap when it sets Use.
            val info = HashMap<String, Any?>()
            info["Id"] = id
            info["Type"] = getTypeForSubtype(subtype)
            info["Subtype"] = subtype
            info["Name"] = name
            info["Level"] = level
            info["Rarity"] = rolledRarity
            // Durability is rolled with bounds min and 2*min for the rarity, so an Epic piece
            // lands between 500 and 1000. Use starts at 0, so useEquipment wears the piece out
            // once its call count equals that durability.
            info["Durability"] = getRarityDurability(rolledRarity)
            info["Use"] = 0L
            // Mana cost is rolled from the type and level and kept in Info rather than Attributes.
            // getBaseAttributes copies it back into the totals.
            info["Mana cost"] = rollManaCost(getTypeForSubtype(subtype), level)
            info["Crafted by"] = characterName
            // Equipment index, computed from the level and the attributes
            info["Index"] = sumAttributeScore(level, attr)

            // The outer map is a HashMap too, which matches the MutableMap cast in useEquipment.
            val equippable = HashMap<String, Any?>()
            equippable["Info"] = info
            equippable["Attributes"] = attr

            return equippable
        }

        /**
         * The cost is drawn from the base up to round(base * 1.5). If levelMultiplier returned
         * 2.0, a Weapon gets base round(2.0*20) = 40 and a roll between 40 and 60. Jewelry and
         * unknown types get base 0 and a range of 0 to 0.
         */
        private fun rollManaCost( typeName: String, pieceLevel : Long ) : Long {
            val lowered = getManaCostBase(typeName, pieceLevel)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        private fun getManaCostBase( typeName: String, pieceLevel : Long ) : Long {
            val amount = when (typeName) {
                "Shield" -> 5
                "Armor" -> 5
                "Weapon" -> 20
                else -> 0
            }
            // Math.round works on the Double product, so a Shield with a level multiplier of 1.3
            // gives round(6.5) = 7.
            return Math.round(LevelCurve.instance.levelMultiplier(pieceLevel)*amount)
        }

        /**
         * Every roll function follows this pattern: a base from the matching get...Base function,
         * then a random value from that base up to the base times 1.5, rounded.
         */
        private fun rollDodge( subtypeName: String, boosted: Double ) : Long {
            val lowered = getDodgeBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Dodge is chosen by material, so every Leather piece gets 7 per boosted unit. "Shield"
         * passes through getMaterialForSubtype unchanged and gets a negative base, and
         * sumAttributeScore skips Dodge when it is not positive, so this penalty does not lower
         * the index.
         */
        private fun getDodgeBase( subtypeName: String, boosted: Double ) : Long {
            val amount = when (getMaterialForSubtype(subtypeName)) {
                "Shield" -> -50
                "Reinforced" -> 10
                "Cloth" -> 4
                "Leather" -> 7
                else -> 0
            }
            return Math.round(boosted*amount)
        }

        private fun rollPhysicalDamage( subtypeName: String, boosted: Double ) : Long {
            val lowered = getPhysicalDamageBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Two-handed weapons get 1.5 times the listed amount. A Broadsword with boosted 2.0 gives
         * round(2.0*18*1.5) = 54 and rolls between 54 and 81, while a one-handed Sword with the
         * same boost gives 36. Armor, shields and jewelry get 0.
         */
        private fun getPhysicalDamageBase( subtypeName: String, boosted: Double ) : Long {
            val handModifier = when (getHandednessForSubtype(subtypeName)) {
                "Two hands" -> 1.5
                else -> 1.0
            }
            val amount = when (subtypeName) {
                "Axe" -> 16
                "Broadsword" -> 18
                "Hammer" -> 8
                "War Axe" -> 16
                "Sword" -> 18
                "Dagger" -> 10
                "Mace" -> 8
                "Club" -> 20
                "Polearm" -> 14
                "Bow" -> 12
                "Staff" -> 6
                else -> 0
            }
            return Math.round(boosted*amount*handModifier)
        }

        private fun rollMagicDamage( subtypeName: String, boosted: Double ) : Long {
            val lowered = getMagicDamageBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * For every weapon subtype, the physical and magic amounts add up to 26, so a weapon
         * strong in one is weak in the other. A Staff with boosted 1.0 is two-handed and gives
         * round(1.0*20*1.5) = 30.
         */
        private fun getMagicDamageBase( subtypeName: String, boosted: Double ) : Long {
            val handModifier = when (getHandednessForSubtype(subtypeName)) {
                "Two hands" -> 1.5
                else -> 1.0
            }
            val amount = when (subtypeName) {
                "Axe" -> 10
                "Broadsword" -> 8
                "Hammer" -> 18
                "War Axe" -> 10
                "Sword" -> 8
                "Dagger" -> 16
                "Mace" -> 18
                "Club" -> 6
                "Polearm" -> 12
                "Bow" -> 14
                "Staff" -> 20
                else -> 0
            }
            return Math.round(boosted*amount*handModifier)
        }

        private fun rollHealthPoints( subtypeName: String, boosted: Double, strongSide: Boolean ) : Long {
            val lowered = getHealthPointsBase(subtypeName, boosted, strongSide)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Only jewelry gets health. The strong side keeps the full amount and the other side
         * halves it, so a Necklace with boosted 1.0 gives 100 or 50. getManaPointsBase uses the
         * opposite modifiers, so one shared flag makes a piece lean either to health or to mana.
         */
        private fun getHealthPointsBase( subtypeName: String, boosted: Double, strongSide: Boolean ) : Long {
            val modifier = when (strongSide) {
                true -> 1.0
                else -> 0.5
            }
            val amount = when (subtypeName) {
                "Ring" -> 50
                "Bracelet" -> 50
                "Necklace" -> 100
                else -> 0
            }
            return Math.round(boosted*amount*modifier)
        }

        private fun rollManaPoints( subtypeName: String, boosted: Double, strongSide: Boolean ) : Long {
            val lowered = getManaPointsBase(subtypeName, boosted, strongSide)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        private fun getManaPointsBase( subtypeName: String, boosted: Double, strongSide: Boolean ) : Long {
            val modifier = when (strongSide) {
                true -> 0.5
                else -> 1.0
            }
            val amount = when (subtypeName) {
                "Ring" -> 50
                "Bracelet" -> 50
                "Necklace" -> 100
                else -> 0
            }
            return Math.round(boosted*amount*modifier)
        }

        private fun rollCriticalChance( subtypeName: String, boosted: Double ) : Long {
            val lowered = getCriticalChanceBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Critical chance goes only to weapons, highest for Polearm and Bow (50) and lowest for
         * Club and Staff (20). Unlike damage, no hand modifier applies.
         */
        private fun getCriticalChanceBase( subtypeName: String, boosted: Double ) : Long {
            val amount = when (subtypeName) {
                "Axe" -> 40
                "Broadsword" -> 30
                "Hammer" -> 30
                "War Axe" -> 40
                "Sword" -> 30
                "Dagger" -> 40
                "Mace" -> 30
                "Club" -> 20
                "Polearm" -> 50
                "Bow" -> 50
                "Staff" -> 20
                else -> 0
            }
            return Math.round(boosted*amount)
        }

        private fun rollPhysicalResistance( subtypeName: String, boosted: Double ) : Long {
            val lowered = getPhysicalResistanceBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Physical resistance favours Reinforced (4) over Leather (3) and Cloth (2).
         * getMagicResistanceBase swaps the Reinforced and Cloth values, so Leather stays in the
         * middle for both.
         */
        private fun getPhysicalResistanceBase( subtypeName: String, boosted: Double ) : Long {
            val amount = when (getMaterialForSubtype(subtypeName)) {
                "Reinforced" -> 4
                "Cloth" -> 2
                "Leather" -> 3
                else -> 0
            }
            return Math.round(boosted*amount)
        }

        /**
         * Returns an entry for every elemental stat name. One randomly picked element valid for
         * the piece's type gets a score and the rest stay 0, so the putAll in generateAttributes
         * writes all of them.
         */
        private fun rollPrimaryAttribute( subtypeName: String, rarityName: String, pieceLevel: Long ) : MutableMap<String, Long> {
            // Start with every elemental attribute at 0
            val elementalMap = mutableMapOf<String, Long>()
            for (type in GameAttributes.getElementalStatNames()) elementalMap[type] = 0L
            // This bonus scales with the plain level multiplier rather than the itemValue figure
            // the other attributes use, so the piece's name plays no part in it.
            val boosted = LevelCurve.instance.levelMultiplier(pieceLevel)

            // Common pieces weigh 0, so their elemental score is always 0, and an unlisted rarity
            // keeps this 0.0 default as well.
            var rarityPick = 0.0
            when (rarityName) {
                "Common" -> rarityPick = 0.0
                "Uncommon" -> rarityPick = 1.0
                "Rare" -> rarityPick = 1.5
                "Special" -> rarityPick = 2.0
                "Epic" -> rarityPick = 3.0
            }

            // Pick one elemental attribute that fits the equipment type
            val equipList = getElementalChoices(getTypeForSubtype(subtypeName))
            // shuffled()[0] takes one random entry and throws if the list of choices is empty.
            val targetEquipType = equipList.shuffled()[0]
            val itemSlotScore = getElementalBase(subtypeName, targetEquipType)
            val clampScore = Math.round(itemSlotScore* 1.5)
            val attrScore = RandomUtil.randomLong(itemSlotScore, clampScore)
            // Example: a Rare weapon has base 10, so it rolls between 10 and 15, say 12. With a
            // level multiplier of 2.0 the score is round(12*2.0*1.5) = 36.
            val score = Math.round(attrScore*boosted*rarityPick)

            // Only the picked attribute gets a value
            elementalMap[targetEquipType] = score
            return elementalMap
        }

        private fun rollMagicResistance( subtypeName: String, boosted: Double ) : Long {
            val lowered = getMagicResistanceBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        private fun getMagicResistanceBase( subtypeName: String, boosted: Double ) : Long {
            val amount = when (getMaterialForSubtype(subtypeName)) {
                "Reinforced" -> 2
                "Cloth" -> 4
                "Leather" -> 3
                else -> 0
            }
            return Math.round(boosted*amount)
        }

        private fun rollBlocking ( subtypeName: String, boosted: Double ) : Long {
            val lowered = getBlockingBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Only shields get Blocking. "Shield" is not an armor subtype, so getMaterialForSubtype
         * returns it unchanged and it earns 50 per boosted unit, while everything else gets 0.
         */
        private fun getBlockingBase( subtypeName: String, boosted: Double ) : Long {
            val amount = when (getMaterialForSubtype(subtypeName)) {
                "Shield" -> 50
                else -> 0
            }
            return Math.round(boosted*amount)
        }

        /**
         * Every non-elemental attribute draws on one value from itemValue for the name, rarity and
         * level, so that single number sets the scale of all the rolls. sumAttributeScore reads
         * each key written here with !!, so dropping any of them would make createEquipment throw.
         */
        private fun generateAttributes( name: String, subtypeName: String, rarityName: String, pieceLevel: Long ) : MutableMap<String, Long> {
            val rollLevel = LevelCurve.instance.itemValue(name, rarityName, pieceLevel)
            // Decides whether jewelry favours health points or mana points
            val strongRoll = RandomUtil.randomLong(0L, 100L) < 50
            val attrMap = mutableMapOf<String, Long>()
            attrMap["Aggression"] = rollAggression(subtypeName, rollLevel)
            attrMap["Physical damage"] = rollPhysicalDamage(subtypeName, rollLevel)
            attrMap["Magic damage"] = rollMagicDamage(subtypeName, rollLevel)
            attrMap["Physical resistance"] = rollPhysicalResistance(subtypeName, rollLevel)
            attrMap["Magic resistance"] = rollMagicResistance(subtypeName, rollLevel)
            attrMap["Health points"] = rollHealthPoints(subtypeName, rollLevel, strongRoll)
            attrMap["Mana points"] = rollManaPoints(subtypeName, rollLevel, strongRoll)
            attrMap["Critical chance"] = rollCriticalChance(subtypeName, rollLevel)
            attrMap["Critical resistance"] = rollCriticalResistance(subtypeName, rollLevel)
            attrMap["Dodge"] = rollDodge(subtypeName, rollLevel)
            attrMap["Blocking"] = rollBlocking(subtypeName, rollLevel)
            // putAll comes last and adds the elemental keys. It would overwrite a stat rolled
            // above only if an elemental name equalled one of those keys.
            attrMap.putAll(rollPrimaryAttribute(subtypeName, rarityName, pieceLevel))
            return attrMap
        }

        /**
         * The jewelry base depends on the picked element: a Necklace gets 4 for an elemental
         * damage name and 8 for any other, and a Ring or Bracelet gets 3 and 6. Weapons get 10,
         * Armor and Shields 4, and unknown types 0.
         */
        private fun getElementalBase( subtypeName: String, targetSlot: String ) : Long {
            val lowered = when (getTypeForSubtype(subtypeName)) {
                "Jewelry" -> when (subtypeName) {
                    "Necklace" -> if (targetSlot in GameAttributes.getElementalDamageNames()) 4 else 8
                    else -> if (targetSlot in GameAttributes.getElementalDamageNames()) 3 else 6
                }
                "Weapon" -> 10
                "Armor" -> 4
                "Shield" -> 4
                else -> 0
            }
            return lowered.toLong()
        }

        private fun rollCriticalResistance( subtypeName: String, boosted: Double ) : Long {
            val lowered = getCriticalResistanceBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Critical resistance is material-based: Reinforced 10, Leather 7, Cloth 4. Weapons,
         * shields and jewelry get 0.
         */
        private fun getCriticalResistanceBase( subtypeName: String, boosted: Double ) : Long {
            val amount = when (getMaterialForSubtype(subtypeName)) {
                "Reinforced" -> 10
                "Cloth" -> 4
                "Leather" -> 7
                else -> 0
            }
            return Math.round(boosted*amount)
        }

        /**
         * Experience value for the given rank
         */
        fun getRankXp ( rank : String ) : Long {
            // The values are not in table order: Apprentice gives 8, then Initiate, Skilled,
            // Expert and Master give 16, 24, 32 and 40, each 8 apart. Any other rank gives 9.
            return when (rank) {
                "Initiate" -> 16
                "Apprentice" -> 8
                "Skilled" -> 24
                "Expert" -> 32
                "Master" -> 40
                else -> 9
            }
        }

        /**
         * Experience increment for the given rank
         */
        fun getRankIncrement ( rank : String ) : Long {
            // For each listed rank this is its getRankXp value minus 7 (Initiate 16 → 9, Master 40
            // → 33), and getLevelForRank reuses it as the starting level. Ranks outside the table
            // give 1.
            return when (rank) {
                "Initiate" -> 9
                "Apprentice" -> 1
                "Skilled" -> 17
                "Expert" -> 25
                "Master" -> 33
                else -> 1
            }
        }

        /**
         * Level of the equipment crafted at the given rank: the first level of the rank's tier
         * (Apprentice 1, Initiate 9, Skilled 17, Expert 25, Master 33; Ignorant and unknown ranks 1)
         */
        fun getLevelForRank ( rank : String ) : Long = getRankIncrement(rank)

        /**
         * Multiplier of 1.15 per rarity tier above common
         */
        fun getRarityMultiplier(rarity: String) : Double {
            // Example: Rare is 1.15^2 = 1.3225 and Epic is 1.15^4 ≈ 1.749. Unknown rarities count
            // as Common and get 1.0.
            return 1.15.pow( when (rarity) {
                "Common" -> 0.0
                "Uncommon" -> 1.0
                "Rare" -> 2.0
                "Special" -> 3.0
                "Epic" -> 4.0
                else -> 0.0
            })
        }

        /**
         * Combines the three training name lists from the catalog on each call. A name found in
         * any of them gets 1.0, and every other name, unknown ones included, gets 1.15.
         */
        fun getSpecialNameMultiplier( name: String ) : Double {
            // If it's training gear the multiplier is the smallest it can be
            val specialTraining = mutableListOf<String>()
            specialTraining.addAll(GameAttributes.getTrainingWeaponNames())
            specialTraining.addAll(GameAttributes.getTrainingArmorNames())
            specialTraining.addAll(GameAttributes.getTrainingJewelryNames())
            return if (specialTraining.contains(name) == true) 1.0 else 1.15
        }

        /**
         * Minimum durability for the given rarity
         */
        private fun getMinDurability ( rarity : String ) : Long {
            // Each tier's minimum is 100 above the one below it, from Common 100 to Epic 500.
            // getRarityDurability rolls up to twice that value, and unknown rarities use the
            // Common value.
            return when (rarity) {
                "Uncommon" -> 200L
                "Rare" -> 300L
                "Epic" -> 500L
                "Special" -> 400L
                "Common" -> 100L
                else -> 100L
            }
        }

        /**
         * Value left in the equipment, in proportion to its remaining durability
         */
        fun getSalvageValue (equipment : Any) : Long {
            // The nearly-broken check runs first. It returns 0 for pieces with 30 or fewer uses
            // left, and it also catches a durability of 0 with a non-negative use count, so the
            // division below never divides by 0 in that case.
            if (isNearlyBroken(equipment)) return 0
            val availableDurability = (getDurability(equipment)-getUse(equipment))
            // This is Long arithmetic. Index 80 with durability 200 and use 50 has 150 uses left,
            // giving 80*150/200 = 60. The division truncates, so index 7 gives 1050/200 = 5.
            val exactSalvage = (getIndex(equipment)*availableDurability)/getDurability(equipment)
            // The rank for the piece's name settles the final value. Ignorant halves it with
            // integer division (60 becomes 30), and any other rank keeps it.
            return when (ProfessionManager.getActivityRank(getName(equipment))) {
                "Ignorant" -> exactSalvage/2
                else -> exactSalvage
            }
        }

        /**
         * The Basic piece count follows the rank for the piece's name, from 1 up to 6 for Master,
         * with Ignorant and unknown ranks at 1. The other entries come from the material values
         * for the name and level.
         */
        fun getSalvageYield (equipment : Any) : MutableMap<String, Long> {
            val items = mutableMapOf<String, Long>()
            items["Basic piece"] = when (ProfessionManager.getActivityRank(getName(equipment))) {
                    "Initiate" -> 3L
                    "Apprentice" -> 2L
                    "Skilled" -> 4L
                    "Expert" -> 5L
                    "Master" -> 6L
                    else -> 1L
                }
            val materials = CraftingIngredients.INSTANCE.materialValues(getName(equipment), getLevel(equipment))
            for (material in materials.keys) {
                // Only materials found in one of the three catalog lists are kept, and all three
                // checks write the same halved value, so a name in several lists still ends up
                // with one entry. Math.round rounds .5 up: 5 becomes 3, 4 becomes 2, 1 becomes 1.
                if (material in GameAttributes.getCraftingIngredientNames()) {
                    // Half, rounded
                    items[material] = Math.round(materials[material]!!/2.toDouble())
                }
                if (material in GameAttributes.buildAllMaterialNames()) {
                    // Half, rounded
                    items[material] = Math.round(materials[material]!!/2.toDouble())
                }
                if (material in GameAttributes.getOrganicDropNames()) {
                    // Half, rounded
                    items[material] = Math.round(materials[material]!!/2.toDouble())
                }
            }
            return items
        }

        /**
         * Decides by the stored Type field rather than the subtype. A piece with no valid Type
         * reads as "Jewelry" through getType's fallback and so is not a weapon.
         */
        fun hasWeapon (equippedSet : List<Any>) : Boolean {
            for (item in equippedSet) if (getType(item) == "Weapon") return true
            return false
        }

        /**
         * Every field getter goes through here. A null piece, or one whose Info is not a map,
         * writes an error record keyed by the current user's uid into the Errors collection and
         * yields an empty map, so the getters use their defaults. The !! on currentUser makes this
         * logging throw when it is null.
         */
        private fun getEquipmentInfo( equipment: Any? ) : Map<*, *> {
            if (equipment == null) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: null?" to equipment, SetOptions.merge())
                return emptyMap<Any?, Any?>()
            }
            // The cast to Map throws if the piece is not a map at all. Only an Info value that is
            // not a map is handled by logging.
            if ((equipment as Map<*, *>)["Info"] !is Map<*, *>) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getInfo" to equipment, SetOptions.merge())
            }
            return (equipment["Info"] as? Map<*, *> ?: emptyMap<Any?, Any?>())
        }

        /**
         * Each getter checks the type, logs the piece on a mismatch, then reads the field again
         * with a fallback. The check and the read both call getEquipmentInfo, so a piece without a
         * map Info writes more than one error record per call. Durability falls back to 0.
         */
        private fun getDurability( equipment: Any ) : Long {
            if (getEquipmentInfo(equipment)["Durability"] !is Long) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getDurability" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Durability"] as? Long?: 0L)
        }

        /**
         * Mana cost falls back to 0, and getBaseAttributes uses this value for every piece it
         * reads.
         */
        private fun getManaCost( equipment: Any ) : Long {
            if (getEquipmentInfo(equipment)["Mana cost"] !is Long) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getManaCost" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Mana cost"] as? Long?: 0L)
        }

        /**
         * Example: Rare has a minimum of 300, so durability is rolled with bounds 300 and 600.
         */
        private fun getRarityDurability( rarityName: String ) : Long {
            val rangeLower = getMinDurability(rarityName)
            val rangeUpper = 2*rangeLower
            return RandomUtil.randomLong(rangeLower, rangeUpper)
        }

        private fun rollAggression ( subtypeName: String, boosted: Double ) : Long {
            val lowered = getAggressionBase(subtypeName, boosted)
            val clamp = Math.round(lowered*1.5)
            return RandomUtil.randomLong(lowered, clamp)
        }

        /**
         * Aggression is highest for Club and Staff (45) and lowest for Polearm and Bow (15), and
         * non-weapons get 0. sumAttributeScore counts it at one fifteenth.
         */
        private fun getAggressionBase( subtypeName: String, boosted: Double ) : Long {
            val amount = when (subtypeName) {
                "Axe" -> 25
                "Broadsword" -> 35
                "Hammer" -> 35
                "War Axe" -> 25
                "Sword" -> 35
                "Dagger" -> 25
                "Mace" -> 35
                "Club" -> 45
                "Polearm" -> 15
                "Bow" -> 15
                "Staff" -> 45
                else -> 0
            }
            return Math.round(boosted*amount)
        }

        /**
         * Sum the level and the weighted attributes into a score
         */
        private fun sumAttributeScore(pieceLevel: Long, map: Map<String, Long>) : Long {
            // The index starts at the piece level and adds each attribute divided by its weight,
            // each rounded on its own. Level 10 with Aggression 30 (+2), Physical damage 50 (+10),
            // Critical chance 40 (+3, from 3.33) and every other value 0 gives 25.
            var score = pieceLevel
            score += Math.round((map["Aggression"]!!)/15.0)
            score += Math.round((map["Physical damage"]!!)/5.0)
            score += Math.round((map["Magic damage"]!!)/5.0)
            score += Math.round((map["Physical resistance"]!!)/5.0)
            score += Math.round((map["Magic resistance"]!!)/5.0)
            score += Math.round((map["Health points"]!!)/40.0)
            score += Math.round((map["Mana points"]!!)/40.0)
            score += Math.round((map["Critical chance"]!!)/12.0)
            score += Math.round((map["Critical resistance"]!!)/12.0)
            // Dodge is added only when positive, so the negative Dodge rolled for shields leaves
            // the index unchanged.
            if (map["Dodge"]!!>0) score += Math.round((map["Dodge"]!!)/12.0)
            score += Math.round((map["Blocking"]!!)/12.0)
            // generateAttributes writes no elemental key itself, so these eight keys must come
            // from the map returned by rollPrimaryAttribute for the !! lookups to succeed.
            score += Math.round((map["Fire damage"]!!)/4.0)
            score += Math.round((map["Frost damage"]!!)/4.0)
            score += Math.round((map["Holy damage"]!!)/4.0)
            score += Math.round((map["Shadow damage"]!!)/4.0)
            score += Math.round((map["Fire resistance"]!!)/8.0)
            score += Math.round((map["Frost resistance"]!!)/8.0)
            score += Math.round((map["Holy resistance"]!!)/8.0)
            score += Math.round((map["Shadow resistance"]!!)/8.0)
            return score
        }

        /**
         * Use falls back to 0 when missing or mistyped, and useEquipment adds 1 to it, so such a
         * piece starts counting from 1.
         */
        fun getUse( equipment: Any ) : Long {
            if (getEquipmentInfo(equipment)["Use"] !is Long) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getUse" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Use"] as? Long?: 0L)
        }

        /**
         * Level falls back to 1 rather than 0, and getSalvageYield passes this level to the
         * material lookup.
         */
        fun getLevel( equipment: Any ) : Long {
            if (getEquipmentInfo(equipment)["Level"] !is Long) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getLevel" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Level"] as? Long?: 1L)
        }

        /**
         * A missing subtype reads as "Ring", so equipItem and the slot checks treat such a piece
         * as jewelry in the Ring slot.
         */
        fun getSubtype( equipment: Any ) : String {
            if (getEquipmentInfo(equipment)["Subtype"] !is String) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getSubtype" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Subtype"] as? String?: "Ring")
        }

        // This tells us the subtype of each piece of gear by its full name in-game
        fun getSubtypeForItemName( equipmentName: String ) : String {
            // Maps each listed in-game name to its subtype. Any name not in the table becomes
            // "Sword", so a new item name must be added here for its type, slot and stat tables to
            // apply.
            return when (equipmentName) {
                "Metallic polearm" -> "Polearm"
                "Front shield" -> "Shield"
                "Polished metal boots" -> "Reinforced Boots"
                "Trident sword" -> "Sword"
                "Polished metal pants" -> "Reinforced Pants"
                "Mended leather shirtfront" -> "Leather Shirtfront"
                "Power ring" -> "Ring"
                "Twisted bow" -> "Bow"
                "Training Cloth Gloves" -> "Cloth Gloves"
                "Riveted hammer" -> "Hammer"
                "Dwarf hammer" -> "Hammer"
                "Ringlet staff" -> "Staff"
                "Training Cloth Helmet" -> "Cloth Helmet"
                "Blunt bracelet" -> "Bracelet"
                "Mended leather gloves" -> "Leather Gloves"
                "Mended leather helmet" -> "Leather Helmet"
                "Samurai boots" -> "Leather Boots"
                "Heavy metal gloves" -> "Reinforced Gloves"
                "Samurai pants" -> "Leather Pants"
                "Aquamarine necklace" -> "Necklace"
                "Heavy metal helmet" -> "Reinforced Helmet"
                "Ram staff" -> "Staff"
                "Courtly axe" -> "Axe"
                "Bull-eye broadsword" -> "Broadsword"
                "Living axe" -> "Axe"
                "Dark sword" -> "Sword"
                "Training Leather Boots" -> "Leather Boots"
                "Training Leather Pants" -> "Leather Pants"
                "Copper handle broadsword" -> "Broadsword"
                "Blessed staff" -> "Staff"
                "Necklace of the priestess" -> "Necklace"
                "Training Polearm" -> "Polearm"
                "Multiblock mace" -> "Mace"
                "Barbarian shield" -> "Shield"
                "Red ribbon ring" -> "Ring"
                "Helix axe" -> "Axe"
                "Squared waraxe" -> "War Axe"
                "Torture club" -> "Club"
                "Double-body waraxe" -> "War Axe"
                "Imperial knight boots" -> "Reinforced Boots"
                "Imperial knight pants" -> "Reinforced Pants"
                "Petrified staff" -> "Staff"
                "Blue mist boots" -> "Leather Boots"
                "Imperial knight shirtfront" -> "Reinforced Shirtfront"
                "Blue mist pants" -> "Leather Pants"
                "Dark whirlwind shirtfront" -> "Leather Shirtfront"
                "Short mace" -> "Mace"
                "Red lizard boots" -> "Leather Boots"
                "Red lizard pants" -> "Leather Pants"
                "Samurai gloves" -> "Leather Gloves"
                "Polished metal shirtfront" -> "Reinforced Shirtfront"
                "Samurai helmet" -> "Leather Helmet"
                "Imperial broadsword" -> "Broadsword"
                "Stone mace" -> "Mace"
                "Metal dragon boots" -> "Reinforced Boots"
                "Metal dragon pants" -> "Reinforced Pants"
                "Squared club" -> "Club"
                "Iron broadsword" -> "Broadsword"
                "Elven bow" -> "Bow"
                "Thief shirtfront" -> "Cloth Shirtfront"
                "Crystallized sword" -> "Sword"
                "Shield of Kings" -> "Shield"
                "Bright dagger" -> "Dagger"
                "Elven ring" -> "Ring"
                "Engraved ring" -> "Ring"
                "Mended leather boots" -> "Leather Boots"
                "Mended leather pants" -> "Leather Pants"
                "Living-driller dagger" -> "Dagger"
                "Riveted fabric shirtfront" -> "Cloth Shirtfront"
                "Battle broadsword" -> "Broadsword"
                "Simple polearm" -> "Polearm"
                "Training Cloth Shirtfront" -> "Cloth Shirtfront"
                "Blue mist gloves" -> "Leather Gloves"
                "Studded bracelet" -> "Bracelet"
                "Blue mist helmet" -> "Leather Helmet"
                "Thin section ring" -> "Ring"
                "Fight sword" -> "Sword"
                "Ignis fatuus boots" -> "Cloth Boots"
                "Ignis fatuus pants" -> "Cloth Pants"
                "General shield" -> "Shield"
                "Training Reinforced Shirtfront" -> "Reinforced Shirtfront"
                "Boar-Hunting polearm" -> "Polearm"
                "Blue warrior boots" -> "Reinforced Boots"
                "Blue warrior pants" -> "Reinforced Pants"
                "Riveted fabric boots" -> "Cloth Boots"
                "Riveted fabric pants" -> "Cloth Pants"
                "Training Cloth Boots" -> "Cloth Boots"
                "Training Cloth Pants" -> "Cloth Pants"
                "Medieval polearm" -> "Polearm"
                "Tribal necklace" -> "Necklace"
                "Training Club" -> "Club"
                "Training Mace" -> "Mace"
                "Training Ring" -> "Ring"
                "Hat club" -> "Club"
                "Red lizard shirtfront" -> "Leather Shirtfront"
                "Training Bracelet" -> "Bracelet"
                "Samurai shirtfront" -> "Leather Shirtfront"
                "Eagle bracelet" -> "Bracelet"
                "Training War Axe" -> "War Axe"
                "Paladin mace" -> "Mace"
                "Evil bow" -> "Bow"
                "Orc bow" -> "Bow"
                "Heavy polearm" -> "Polearm"
                "Training Leather Shirtfront" -> "Leather Shirtfront"
                "Metal dragon gloves" -> "Reinforced Gloves"
                "Spoiler hammer" -> "Hammer"
                "Metal dragon helmet" -> "Reinforced Helmet"
                "Wavy axe" -> "Axe"
                "Blue warrior shirtfront" -> "Reinforced Shirtfront"
                "Polished metal gloves" -> "Reinforced Gloves"
                "Merchant shirtfront" -> "Cloth Shirtfront"
                "Polished metal helmet" -> "Reinforced Helmet"
                "Wild necklace" -> "Necklace"
                "Blue warrior gloves" -> "Reinforced Gloves"
                "Thief boots" -> "Cloth Boots"
                "Chain-cutting axe" -> "Axe"
                "Thief pants" -> "Cloth Pants"
                "Blue warrior helmet" -> "Reinforced Helmet"
                "Ignis fatuus shirtfront" -> "Cloth Shirtfront"
                "Night spy shirtfront" -> "Cloth Shirtfront"
                "Golden bow" -> "Bow"
                "Training Staff" -> "Staff"
                "Training Sword" -> "Sword"
                "Training Necklace" -> "Necklace"
                "Training Reinforced Gloves" -> "Reinforced Gloves"
                "Rudimentary mace" -> "Mace"
                "Training Reinforced Helmet" -> "Reinforced Helmet"
                "Medieval club" -> "Club"
                "Training Axe" -> "Axe"
                "Training Bow" -> "Bow"
                "Circular shield" -> "Shield"
                "Training Reinforced Boots" -> "Reinforced Boots"
                "Training Reinforced Pants" -> "Reinforced Pants"
                "Intertwined bracelet" -> "Bracelet"
                "Merchant boots" -> "Cloth Boots"
                "Merchant pants" -> "Cloth Pants"
                "Riveted fabric gloves" -> "Cloth Gloves"
                "Painful dagger" -> "Dagger"
                "Riveted fabric helmet" -> "Cloth Helmet"
                "Metallic hammer" -> "Hammer"
                "Training Leather Gloves" -> "Leather Gloves"
                "Training Leather Helmet" -> "Leather Helmet"
                "Ignis fatuus gloves" -> "Cloth Gloves"
                "Training Broadsword" -> "Broadsword"
                "Ignis fatuus helmet" -> "Cloth Helmet"
                "Bronze bracelet" -> "Bracelet"
                "Evil staff" -> "Staff"
                "Metal dragon shirtfront" -> "Reinforced Shirtfront"
                "Training Dagger" -> "Dagger"
                "Heavy metal shirtfront" -> "Reinforced Shirtfront"
                "Witch's necklace" -> "Necklace"
                "Light waraxe" -> "War Axe"
                "Training Hammer" -> "Hammer"
                "Red lizard gloves" -> "Leather Gloves"
                "Red lizard helmet" -> "Leather Helmet"
                "Dark whirlwind boots" -> "Leather Boots"
                "Night spy boots" -> "Cloth Boots"
                "Dark whirlwind pants" -> "Leather Pants"
                "Night spy pants" -> "Cloth Pants"
                "Heavy metal boots" -> "Reinforced Boots"
                "Heavy metal pants" -> "Reinforced Pants"
                "Blue mist shirtfront" -> "Leather Shirtfront"
                "Imperial knight gloves" -> "Reinforced Gloves"
                "Dark whirlwind gloves" -> "Leather Gloves"
                "Thief gloves" -> "Cloth Gloves"
                "Brass dagger" -> "Dagger"
                "Imperial knight helmet" -> "Reinforced Helmet"
                "Dark whirlwind helmet" -> "Leather Helmet"
                "Thief helmet" -> "Cloth Helmet"
                "Counterweight hammer" -> "Hammer"
                "Imbued waraxe" -> "War Axe"
                "Sharp waraxe" -> "War Axe"
                "Training Shield" -> "Shield"
                "Jagged sword" -> "Sword"
                "Merchant gloves" -> "Cloth Gloves"
                "Night spy gloves" -> "Cloth Gloves"
                "Merchant helmet" -> "Cloth Helmet"
                "Night spy helmet" -> "Cloth Helmet"
                "Luminiscent dagger" -> "Dagger"
                "Extensible club" -> "Club"
                // Default
                else -> "Sword"
            }
        }

        /**
         * Name falls back to an empty string.
         */
        fun getName( equipment: Any ) : String {
            if (getEquipmentInfo(equipment)["Name"] !is String) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getName" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Name"] as? String?: "").toString()
        }

        /**
         * Index falls back to 0, which makes getSalvageValue return 0 for such a piece.
         */
        private fun getIndex( equipment: Any ) : Long {
            if (getEquipmentInfo(equipment)["Index"] !is Long) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getIndex" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Index"] as? Long?: 0L)
        }

        /**
         * Id falls back to an empty string. equipItem, unequipItem and useEquipment use this id as
         * the Firestore field key.
         */
        fun getId( equipment: Any ) : String {
            if (getEquipmentInfo(equipment)["Id"] !is String) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getID" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Id"] as? String?: "").toString()
        }

        /**
         * Type falls back to "Jewelry", which hasWeapon then treats as not a weapon.
         */
        fun getType( equipment: Any ) : String {
            if (getEquipmentInfo(equipment)["Type"] !is String) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getType" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Type"] as? String?: "Jewelry")
        }

        /**
         * Only the fifteen armor subtypes collapse to their material, and every other subtype
         * comes back unchanged. So "Shield" stays "Shield" and "Ring" stays "Ring", which lets the
         * class lists and the base tables match them directly.
         */
        fun getMaterialForSubtype( subtype: String ) : String {
            return when (subtype) {
                "Leather Gloves", "Leather Helmet", "Leather Shirtfront", "Leather Boots", "Leather Pants" -> "Leather"
                "Reinforced Shirtfront", "Reinforced Gloves", "Reinforced Helmet", "Reinforced Boots", "Reinforced Pants" -> "Reinforced"
                "Cloth Shirtfront", "Cloth Boots", "Cloth Pants", "Cloth Gloves", "Cloth Helmet" -> "Cloth"
                else -> subtype
            }
        }

        /**
         * The crafter name falls back to an empty string.
         */
        fun getCraftedBy( equipment: Any ) : String {
            if (getEquipmentInfo(equipment)["Crafted by"] !is String) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getCraftedBy" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Crafted by"] as? String?: "").toString()
        }

        /**
         * Rarity falls back to "Common", which picks the common background in
         * getRarityBackgroundResId.
         */
        fun getRarity( equipment: Any ) : String {
            if (getEquipmentInfo(equipment)["Rarity"] !is String) {
                CharacterFirestore
                    .getCollection(null, "Errors")
                    .document(CharacterFirestore.auth.currentUser!!.uid)
                    .set("Equipment error: getRarity" to equipment, SetOptions.merge())
            }
            return (getEquipmentInfo(equipment)["Rarity"] as? String?: "Common")
        }

        /**
         * Any subtype not listed, including every armor subtype and unknown names, is treated as
         * Armor.
         */
        fun getTypeForSubtype( subtype: String ) : String {
            return when (subtype) {
                "Ring", "Necklace", "Bracelet" -> "Jewelry"
                "Shield" -> "Shield"
                "Sword", "War Axe", "Axe", "Dagger", "Mace", "Broadsword", "Hammer", "Club", "Bow", "Polearm", "Staff" -> "Weapon"
                else -> "Armor"
            }
        }

        /**
         * Armor subtypes map to their body slot and jewelry to its own slot. One-handed weapons
         * and anything unknown fall to "Main hand", so the explicit one-handed line returns the
         * same value as the else branch.
         */
        fun getHandednessForSubtype( subtype_english: String ) : String {
            return when (subtype_english) {
                "Polearm", "Bow", "Staff", "Broadsword", "War Axe", "Hammer" -> "Two hands"
                "Shield" -> "Off hand"
                "Leather Gloves", "Reinforced Gloves", "Cloth Gloves" -> "Gloves"
                "Leather Helmet", "Reinforced Helmet", "Cloth Helmet" -> "Helmet"
                "Leather Shirtfront", "Reinforced Shirtfront", "Cloth Shirtfront" -> "Shirtfront"
                "Leather Boots", "Reinforced Boots", "Cloth Boots" -> "Boots"
                "Leather Pants", "Reinforced Pants", "Cloth Pants" -> "Pants"
                "Ring" -> "Ring"
                "Bracelet" -> "Bracelet"
                "Necklace" -> "Necklace"
                "Mace", "Axe", "Sword", "Dagger", "Club" -> "Main hand"
                else -> "Main hand"
            }
        }

        /**
         * "Off hand", "Two hands" and any unlisted slot share the off-hand icon.
         */
        fun getSlotIconResId(slot: String) : Int {
            return when (slot) {
                "Helmet" -> R.drawable.icon_backpack_unequipped_helmet
                "Ring" -> R.drawable.icon_backpack_unequipped_ring
                "Bracelet" -> R.drawable.icon_backpack_unequipped_bracelet
                "Boots" -> R.drawable.icon_backpack_unequipped_boots
                "Pants" -> R.drawable.icon_backpack_unequipped_pants
                "Necklace" -> R.drawable.icon_backpack_unequipped_necklace
                "Main hand" -> R.drawable.icon_backpack_unequipped_mainhand
                "Shirtfront" -> R.drawable.icon_backpack_unequipped_shirtfront
                "Gloves" -> R.drawable.icon_backpack_unequipped_gloves
                else -> R.drawable.icon_backpack_unequipped_offhand
            }
        }

        /**
         * Unknown rarities get background_icon_default.
         */
        fun getRarityBackgroundResId(rarity: String) : Int {
            return when (rarity){
                "Common" -> R.drawable.background_icon_common
                "Uncommon" -> R.drawable.background_icon_uncommon
                "Rare" -> R.drawable.background_icon_rare
                "Special" -> R.drawable.background_icon_special
                "Epic" -> R.drawable.background_icon_epic
                else -> R.drawable.background_icon_default
            }
        }

        /**
         * Takes entries like those from getAllowedSubtypes, which mix weapon subtypes, armor
         * materials and jewelry. Armor appears here as a material, so a full armor subtype such as
         * "Leather Boots" falls through to R.string.unknown, and getSubtypeNameResId covers those.
         */
        fun getSubtypeTitleResId( equipable: String ) : Int {
            return when ( equipable ) {
                "Polearm" -> R.string.Polearm
                "Bow" -> R.string.Bow
                "Staff" -> R.string.Staff
                "Club" -> R.string.Club
                "Broadsword" -> R.string.Broadsword
                "War Axe" -> R.string.WarAxe
                "Hammer" -> R.string.Hammer
                "Shield" -> R.string.Shield
                "Reinforced" -> R.string.ReinforcedArmor
                "Cloth" -> R.string.ClothArmor
                "Leather" -> R.string.LeatherArmor
                "Bracelet" -> R.string.Bracelet
                "Ring" -> R.string.Ring
                "Mace" -> R.string.Mace
                "Axe" -> R.string.Axe
                "Sword" -> R.string.Sword
                "Dagger" -> R.string.Dagger
                "Necklace" -> R.string.Necklace
                else -> R.string.unknown
            }
        }


        /**
         * Takes full subtypes, with each armor piece named separately. Bare material names such as
         * "Leather" are not listed and map to R.string.unknown.
         */
        fun getSubtypeNameResId( subtype_english: String ) : Int {
            return when ( subtype_english ) {
                "Polearm" -> R.string.Polearm
                "Bow" -> R.string.Bow
                "Staff" -> R.string.Staff
                "Club" -> R.string.Club
                "Broadsword" -> R.string.Broadsword
                "War Axe" -> R.string.WarAxe
                "Hammer" -> R.string.Hammer
                "Shield" -> R.string.Shield
                "Leather Gloves" -> R.string.LeatherGloves
                "Leather Helmet" -> R.string.LeatherHelmet
                "Leather Shirtfront" -> R.string.LeatherShirtfront
                "Leather Boots" -> R.string.LeatherBoots
                "Leather Pants" -> R.string.LeatherPants
                "Reinforced Shirtfront" -> R.string.ReinforcedShirtfront
                "Reinforced Gloves" -> R.string.ReinforcedGloves
                "Reinforced Helmet" -> R.string.ReinforcedHelmet
                "Reinforced Boots" -> R.string.ReinforcedBoots
                "Reinforced Pants" -> R.string.ReinforcedPants
                "Cloth Shirtfront" -> R.string.ClothShirtfront
                "Cloth Boots" -> R.string.ClothBoots
                "Cloth Pants" -> R.string.ClothPants
                "Cloth Gloves" -> R.string.ClothGloves
                "Cloth Helmet" -> R.string.ClothHelmet
                "Bracelet" -> R.string.Bracelet
                "Ring" -> R.string.Ring
                "Mace" -> R.string.Mace
                "Axe" -> R.string.Axe
                "Sword" -> R.string.Sword
                "Dagger" -> R.string.Dagger
                "Necklace" -> R.string.Necklace
                else -> R.string.unknown
            }
        }

        // Elemental attributes that a piece of the given type can roll
        private fun getElementalChoices( equipmentType: String) : List<String> {
            // Weapons roll elemental damage and Armor and Shields roll elemental resistance.
            // Jewelry, or any other type, may roll any elemental stat.
            when (equipmentType) {
                "Weapon" -> return GameAttributes.getElementalDamageNames()
                "Armor", "Shield" -> return GameAttributes.getElementalResistanceNames()
                else -> return GameAttributes.getElementalStatNames()
            }
        }

        /**
         * Rolls the materials harvested from a worn-out piece of equipment
         */
        fun rollLoot (equipment : Any) : MutableMap<String, Long> {
            // Each salvage entry gives a random share from 0 to its full amount.
            // Math.round(Math.random()*3) returns 0 to 3, with 0 and 3 half as likely as 1 and 2,
            // and entries that round to 0 are dropped.
            val harvest = mutableMapOf<String, Long>()
            val salvage = getSalvageYield(equipment)
            for (element in salvage.keys) {
                val roll = salvage[element] ?: 0L
                val send = Math.round(Math.random()*roll)
                if (send != 0L) harvest[element] = send
            }
            // If every entry rounds to 0, one Basic piece is still given, so a worn-out piece
            // always yields at least one item.
            if (harvest.isEmpty()) harvest["Basic piece"] = 1
            return harvest
        }

        /**
         * Armor descriptions go by material, and all three jewelry subtypes share one description.
         * Anything unlisted, bare material names included, gets R.string.unknown.
         */
        fun getSubtypeDescriptionResId( subtype_english: String ) : Int {
            return when ( subtype_english ) {
                "Polearm" -> R.string.PolearmDescription
                "Bow" -> R.string.BowDescription
                "Staff" -> R.string.StaffDescription
                "Club" -> R.string.ClubDescription
                "Broadsword" -> R.string.BroadswordDescription
                "War Axe" -> R.string.WarAxeDescription
                "Hammer" -> R.string.HammerDescription
                "Shield" -> R.string.ShieldDescription
                "Leather Gloves", "Leather Helmet", "Leather Shirtfront", "Leather Boots", "Leather Pants" -> R.string.LeatherDescription
                "Reinforced Shirtfront", "Reinforced Gloves", "Reinforced Helmet", "Reinforced Boots", "Reinforced Pants" -> R.string.ReinforcedDescription
                "Cloth Shirtfront", "Cloth Boots", "Cloth Pants", "Cloth Gloves", "Cloth Helmet" -> R.string.ClothDescription
                "Bracelet" -> R.string.JewelDescription
                "Ring" -> R.string.JewelDescription
                "Mace" -> R.string.MaceDescription
                "Axe" -> R.string.AxeDescription
                "Sword" -> R.string.SwordDescription
                "Dagger" -> R.string.DaggerDescription
                "Necklace" -> R.string.JewelDescription
                else -> R.string.unknown
            }
        }

        /**
         * Takes weapon subtypes, armor materials and jewelry, like the title lookup, and returns a
         * training-gear icon for each. Anything else, including full armor subtypes, gets the
         * blocking attribute icon.
         */
        fun getSubtypeIconResId(nameEnglish: String) : Int {
            return when (nameEnglish) {
                "Bow" -> R.drawable.icon_weapon_trainingbow
                "Staff" -> R.drawable.icon_weapon_trainingstaff
                "Club" -> R.drawable.icon_weapon_trainingclub
                "Broadsword" -> R.drawable.icon_weapon_trainingbroadsword
                "War Axe" -> R.drawable.icon_weapon_trainingwaraxe
                "Hammer" -> R.drawable.icon_weapon_traininghammer
                "Shield" -> R.drawable.icon_shield_trainingshield
                "Sword" -> R.drawable.icon_weapon_trainingsword
                "Mace" -> R.drawable.icon_weapon_trainingmace
                "Axe" -> R.drawable.icon_weapon_trainingaxe
                "Dagger" -> R.drawable.icon_weapon_trainingdagger
                "Polearm" -> R.drawable.icon_weapon_trainingpolearm
                "Reinforced" -> R.drawable.icon_armor_trainingreinforcedshirtfront
                "Cloth" -> R.drawable.icon_armor_trainingclothshirtfront
                "Leather" -> R.drawable.icon_armor_trainingleathershirtfront
                "Bracelet" -> R.drawable.icon_jewelry_trainingbracelet
                "Necklace" -> R.drawable.icon_jewelry_trainingnecklace
                "Ring" -> R.drawable.icon_jewelry_trainingring
                else -> R.drawable.icon_attribute_blocking
            }
        }
    }
}
