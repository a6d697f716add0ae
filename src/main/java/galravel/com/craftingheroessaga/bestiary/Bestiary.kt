/*
 * Holds the creature tables, all keyed by the same exact creature-name strings: localized name and
 * article resources, drawables, loot lists and per-stat ratios. Stats are built in a fixed chain.
 * baseStats gives one shared value per stat key, multipliedStats scales it by the creature's
 * ratio, levelScaledStats truncates each product to a whole number and multiplies it by the level
 * curve, and createCreature adds name, level, mana cost and zeroed outcome counters. The object
 * has no fields, so every call builds fresh ContentValues and maps. State maps are read through
 * casting accessors whose keys match defaultFields, and rollLoot turns a kill into experience and
 * item counts.
 */
package galravel.com.craftingheroessaga.bestiary

import android.content.ContentValues
import galravel.com.craftingheroessaga.R
import galravel.com.craftingheroessaga.bestiary.GameCatalog.instance as GameCatalog

/**
 * Bestiary: per-creature metadata (display names, drawables, article keys), loot tables,
 * stat building and accessors for the creature state maps.
 */
object Bestiary {

    /**
     * Creature name → string resource id. Returns [R.string.unknown] for any name
     * without a dedicated mapping.
     */
    fun getLocalName(creatureName: String): Int {
        // Matching is exact and case-sensitive on the same strings used by lootItems, statRatios
        // and drawableResId. A new creature therefore needs a branch in each of these tables, and
        // a name with different casing or spelling falls through to the else branch here.
        return when (creatureName) {
            "Cemetery guardian" -> R.string.creature_cemetery_guardian
            "Wild troll" -> R.string.creature_wild_troll
            "Undead" -> R.string.creature_undead
            "Skeleton King" -> R.string.creature_skeleton_king
            "Giant parasit" -> R.string.creature_giant_parasite
            "Crocodile" -> R.string.creature_crocodile
            "Carrion spider" -> R.string.creature_carrion_spider
            "One-thousand-eyes" -> R.string.creature_one_thousand_eyes
            "Nightmare" -> R.string.creature_nightmare
            "Infected bat" -> R.string.creature_infected_bat
            "Lycanthrope" -> R.string.creature_lycanthrope
            "Dark knight" -> R.string.creature_dark_knight
            "Dragon soul" -> R.string.creature_dragon_soul
            "Rat" -> R.string.creature_rat
            "Demon" -> R.string.creature_demon
            "Ghoul" -> R.string.creature_ghoul
            "Grey wolf" -> R.string.creature_grey_wolf
            "Water snake" -> R.string.creature_water_snake
            "Carnivorous plant" -> R.string.creature_carnivorous_plant
            "Weird cephalopod" -> R.string.creature_weird_cephalopod
            "Apparition" -> R.string.creature_apparition
            "Nocturnal grumpy" -> R.string.creature_nocturnal_grumpy
            "Goblin miner" -> R.string.creature_goblin_miner
            "Gremlin" -> R.string.creature_gremlin
            "Skeleton" -> R.string.creature_skeleton
            else -> R.string.unknown
        }
    }

    /**
     * Creature grammatical gender → string resource id of the matching article.
     */
    fun articleResId(creatureName: String): Int {
        // Only these six names get the feminine article. Every other string gets the masculine
        // one, including names unknown to the other tables, so a new feminine creature must be
        // added to this list by hand.
        return when (creatureName) {
            "Carrion spider", "Nightmare", "Rat", "Water snake",
            "Carnivorous plant", "Apparition" -> R.string.a_feminine
            else -> R.string.a_masculin
        }
    }

    /** Level stored in the creature map. */
    fun getLevel(creature: Any): Long = (creature as Map<*, *>)["Level"] as Long

    /** Number of times the creature was killed. */
    fun getTimesKilled(creature: Any): Long = (creature as Map<*, *>)["Times killed"] as Long

    /** Quantity of creatures currently alive. */
    fun getQuantityAlive(creature: Any): Long = (creature as Map<*, *>)["Quantity alive"] as Long

    /** Quantity of creatures in the group. */
    fun getQuantityGroup(creature: Any): Long = (creature as Map<*, *>)["Quantity group"] as Long

    /**
     * Loot items for each creature: the main item, the alternative item and the
     * special item, in that order. Unknown creatures have no loot.
     */
    fun lootItems(creatureName: String): List<String> {
        // The order inside each list matters because rollLoot reads index 0 as the main item, 1 as
        // the alternative and 2 as the special item. Several creatures share a special item such
        // as Pearl or Cursed horn, so the same item key can come from different creatures.
        return when (creatureName) {
            "Cemetery guardian" -> listOf("Piece of armor", "Metal badge", "Blessed amulet")
            "Wild troll" -> listOf("Leather bag", "Bowels", "Piece of amber")
            "Undead" -> listOf("Skeletal extremity", "Swollen brain", "Blessed amulet")
            "Skeleton King" -> listOf("Jewel", "Chain", "Cursed horn")
            "Giant parasit" -> listOf("Larva", "Sticky slime", "Pearl")
            "Crocodile" -> listOf("Crocodile jaw", "Undigested pincer", "Pearl")
            "Carrion spider" -> listOf("Spider fang", "Chitin cover", "Piece of amber")
            "One-thousand-eyes" -> listOf("Animal eye", "Wing fragment", "Secret map")
            "Nightmare" -> listOf("Small skull", "Toxic sting", "Cursed horn")
            "Infected bat" -> listOf("Wing with membranes", "Corrosive excrement", "Secret map")
            "Lycanthrope" -> listOf("Claws", "Hair tuft", "Blessed amulet")
            "Dark knight" -> listOf("Amulet", "Submission collar", "Cursed horn")
            "Dragon soul" -> listOf("Trapped fire", "Incandescent tail", "Cursed horn")
            "Rat" -> listOf("Rat tail", "Infectious gland", "Pearl")
            "Demon" -> listOf("Horn of curses", "Twisted hoof", "Cursed horn")
            "Ghoul" -> listOf("Skinning tool", "Sphere of black magic", "Secret map")
            "Grey wolf" -> listOf("Wolf claws", "Mammal heart", "Piece of amber")
            "Water snake" -> listOf("Snake fang", "Flaky skin", "Pearl")
            "Carnivorous plant" -> listOf("Barbed appendix", "Stalk with chitinase", "Piece of amber")
            "Weird cephalopod" -> listOf("Seashell", "Jelly-like material", "Pearl")
            "Apparition" -> listOf("Burned soil", "Bone scythe", "Blessed amulet")
            "Nocturnal grumpy" -> listOf("Small curved teeth", "Leather strips", "Piece of amber")
            "Goblin miner" -> listOf("Goblin finger", "Mechanical part", "Secret map")
            "Gremlin" -> listOf("Gremlin ear", "Dry stem", "Secret map")
            "Skeleton" -> listOf("Tooth", "Bones", "Blessed amulet")
            else -> emptyList()
        }
    }

    /** Base stat values, later multiplied by each creature's ratios. */
    private fun baseStats(): ContentValues {
        // These constants are Long, and each put below multiplies by 1.0 so that ContentValues
        // stores a Double that multipliedStats reads back with getAsDouble. The keys written here
        // drive the loop in multipliedStats, so this method decides which stats every creature
        // has.
        val base = 150L
        val mid = 55L
        // Health points and Mana points both start from this value, so a ratio of 1.0 gives 1350
        // for either one.
        val hp = 1350L
        // Critical chance, Critical resistance and Dodge share this base of 180, so a ratio of 2.0
        // gives 360.
        val skill = 180L
        val block = 110L
        // Elemental damage starts small. With the largest elemental damage ratio in the tables at
        // 1.1, no creature's elemental damage reaches much past 11 before level scaling.
        val elem = 10L
        val eres = 40L

        // A new ContentValues is built on every call, so multipliedStats and the later steps can
        // overwrite it without affecting other creatures.
        val cv = ContentValues()
        cv.put("Aggression", base * 1.0)
        cv.put("Physical damage", mid * 1.0)
        cv.put("Magic damage", mid * 1.0)
        cv.put("Physical resistance", mid * 1.0)
        cv.put("Magic resistance", mid * 1.0)
        cv.put("Health points", hp * 1.0)
        cv.put("Mana points", hp * 1.0)
        cv.put("Critical chance", skill * 1.0)
        cv.put("Critical resistance", skill * 1.0)
        cv.put("Dodge", skill * 1.0)
        cv.put("Blocking", block * 1.0)
        // Elemental damage
        cv.put("Fire damage", elem * 1.0)
        cv.put("Frost damage", elem * 1.0)
        cv.put("Holy damage", elem * 1.0)
        cv.put("Shadow damage", elem * 1.0)
        // Elemental resistance
        cv.put("Fire resistance", eres * 1.0)
        cv.put("Frost resistance", eres * 1.0)
        cv.put("Holy resistance", eres * 1.0)
        cv.put("Shadow resistance", eres * 1.0)
        return cv
    }

    /**
     * Returns the per-stat multipliers applied to [baseStats] for each creature.
     */
    private fun statRatios(creatureName: String): ContentValues {
        // Every branch, including the fallback, must put all nineteen keys that baseStats writes.
        // multipliedStats unboxes getAsDouble for each base key, so a missing ratio makes it
        // throw. A ratio of 0.0 removes a stat entirely, and ratios above 1.0 raise it above the
        // base.
        val cv = ContentValues()
        when (creatureName) {
            "Cemetery guardian" -> {
                // Physical damage is 55 × 1.3 = 71.5, which levelScaledStats reads back as 71
                // before level scaling. Blocking is 110 × 0.5 = 55, and Holy and Shadow resistance
                // are zero, so both stay 0 at every level.
                cv.put("Aggression", 0.7)
                cv.put("Physical damage", 1.3)
                cv.put("Magic damage", 0.7)
                cv.put("Physical resistance", 1.0)
                cv.put("Magic resistance", 1.3)
                cv.put("Health points", 1.1)
                cv.put("Mana points", 1.0)
                cv.put("Critical chance", 0.7)
                cv.put("Critical resistance", 1.0)
                cv.put("Dodge", 0.7)
                cv.put("Blocking", 0.5)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.7)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.6)
                cv.put("Frost resistance", 0.6)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }

            "Wild troll" -> {
                // Holy at 10 × 0.5 = 5 is this creature's only elemental damage. Frost and Holy
                // resistance are zero.
                cv.put("Aggression", 1.2)
                cv.put("Physical damage", 1.2)
                cv.put("Magic damage", 0.8)
                cv.put("Physical resistance", 0.9)
                cv.put("Magic resistance", 1.2)
                cv.put("Health points", 1.1)
                cv.put("Mana points", 1.0)
                cv.put("Critical chance", 0.6)
                cv.put("Critical resistance", 1.2)
                cv.put("Dodge", 1.2)
                cv.put("Blocking", 1.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.5)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.3)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.3)
            }

            "Undead" -> {
                // Blocking 0.0 keeps this creature's Blocking at 0 at any level, and Shadow is its
                // only elemental damage.
                cv.put("Aggression", 0.7)
                cv.put("Physical damage", 0.7)
                cv.put("Magic damage", 1.3)
                cv.put("Physical resistance", 1.3)
                cv.put("Magic resistance", 0.7)
                cv.put("Health points", 1.1)
                cv.put("Mana points", 1.0)
                cv.put("Critical chance", 0.7)
                cv.put("Critical resistance", 1.3)
                cv.put("Dodge", 0.7)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.7)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.6)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.6)
            }

            "Skeleton King" -> {
                // Critical chance and Dodge both use 1.5, giving 180 × 1.5 = 270 each before level
                // scaling, and Frost is its only elemental damage.
                cv.put("Aggression", 0.9)
                cv.put("Physical damage", 1.4)
                cv.put("Magic damage", 0.9)
                cv.put("Physical resistance", 1.2)
                cv.put("Magic resistance", 0.9)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 0.9)
                cv.put("Critical chance", 1.5)
                cv.put("Critical resistance", 0.9)
                cv.put("Dodge", 1.5)
                cv.put("Blocking", 1.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 1.1)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 1.2)
                cv.put("Frost resistance", 0.6)
                cv.put("Holy resistance", 0.6)
                cv.put("Shadow resistance", 1.2)
            }

            "Giant parasit" -> {
                // All eight elemental ratios are 0.0, so this creature neither deals nor resists
                // elemental damage at any level. Its Aggression is 150 × 0.5 = 75.
                cv.put("Aggression", 0.5)
                cv.put("Physical damage", 1.1)
                cv.put("Magic damage", 0.5)
                cv.put("Physical resistance", 0.8)
                cv.put("Magic resistance", 1.1)
                cv.put("Health points", 1.0)
                cv.put("Mana points", 1.1)
                cv.put("Critical chance", 0.5)
                cv.put("Critical resistance", 1.1)
                cv.put("Dodge", 0.5)
                cv.put("Blocking", 0.5)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }

            "Crocodile" -> {
                // Mana points are 1350 × 0.5 = 675, and Magic damage is 55 × 0.5 = 27.5, read back
                // as 27. Every elemental ratio is zero.
                cv.put("Aggression", 1.1)
                cv.put("Physical damage", 1.1)
                cv.put("Magic damage", 0.5)
                cv.put("Physical resistance", 1.1)
                cv.put("Magic resistance", 0.5)
                cv.put("Health points", 1.2)
                cv.put("Mana points", 0.5)
                cv.put("Critical chance", 0.8)
                cv.put("Critical resistance", 0.8)
                cv.put("Dodge", 0.5)
                cv.put("Blocking", 1.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }

            "Carrion spider" -> {
                // Dodge uses 1.6, the same as Apparition, and Blocking is 110 × 0.5 = 55. Shadow
                // is its only elemental damage.
                cv.put("Aggression", 0.6)
                cv.put("Physical damage", 0.6)
                cv.put("Magic damage", 1.2)
                cv.put("Physical resistance", 0.6)
                cv.put("Magic resistance", 0.9)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 0.9)
                cv.put("Critical chance", 0.6)
                cv.put("Critical resistance", 0.6)
                cv.put("Dodge", 1.6)
                cv.put("Blocking", 0.5)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.5)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.3)
                cv.put("Holy resistance", 0.3)
                cv.put("Shadow resistance", 0.0)
            }

            "One-thousand-eyes" -> {
                // Frost is the only elemental damage here, and Blocking 0.0 keeps that stat at 0.
                cv.put("Aggression", 0.8)
                cv.put("Physical damage", 0.8)
                cv.put("Magic damage", 1.4)
                cv.put("Physical resistance", 1.4)
                cv.put("Magic resistance", 0.8)
                cv.put("Health points", 1.1)
                cv.put("Mana points", 1.0)
                cv.put("Critical chance", 0.8)
                cv.put("Critical resistance", 0.8)
                cv.put("Dodge", 1.4)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.9)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.3)
                cv.put("Frost resistance", 0.9)
                cv.put("Holy resistance", 0.9)
                cv.put("Shadow resistance", 0.3)
            }

            "Nightmare" -> {
                // Aggression is 150 × 1.5 = 225, and Magic resistance is 55 × 1.5 = 82.5, which is
                // read back as 82 before level scaling.
                cv.put("Aggression", 1.5)
                cv.put("Physical damage", 0.9)
                cv.put("Magic damage", 1.0)
                cv.put("Physical resistance", 0.9)
                cv.put("Magic resistance", 1.5)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 1.4)
                cv.put("Critical chance", 1.5)
                cv.put("Critical resistance", 0.9)
                cv.put("Dodge", 1.5)
                cv.put("Blocking", 0.5)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 1.1)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.6)
                cv.put("Frost resistance", 0.6)
                cv.put("Holy resistance", 1.2)
                cv.put("Shadow resistance", 1.2)
            }

            "Infected bat" -> {
                // Holy is the only elemental damage here, and Blocking 0.0 keeps that stat at 0 at
                // every level.
                cv.put("Aggression", 1.4)
                cv.put("Physical damage", 0.8)
                cv.put("Magic damage", 1.4)
                cv.put("Physical resistance", 0.8)
                cv.put("Magic resistance", 0.8)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 1.1)
                cv.put("Critical chance", 1.4)
                cv.put("Critical resistance", 0.8)
                cv.put("Dodge", 1.4)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.9)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.9)
                cv.put("Frost resistance", 0.3)
                cv.put("Holy resistance", 0.9)
                cv.put("Shadow resistance", 0.3)
            }

            "Lycanthrope" -> {
                // Frost is the only elemental damage here, and Fire and Frost resistance are zero.
                // Blocking 0.0 removes blocking entirely.
                cv.put("Aggression", 1.3)
                cv.put("Physical damage", 1.3)
                cv.put("Magic damage", 0.7)
                cv.put("Physical resistance", 1.3)
                cv.put("Magic resistance", 0.7)
                cv.put("Health points", 1.0)
                cv.put("Mana points", 0.7)
                cv.put("Critical chance", 1.3)
                cv.put("Critical resistance", 0.7)
                cv.put("Dodge", 1.0)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.7)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.6)
                cv.put("Shadow resistance", 0.6)
            }

            "Dark knight" -> {
                // Physical and Critical resistance both use 1.5, giving 55 × 1.5 = 82.5 (read back
                // as 82) and 180 × 1.5 = 270.
                cv.put("Aggression", 0.9)
                cv.put("Physical damage", 1.0)
                cv.put("Magic damage", 1.3)
                cv.put("Physical resistance", 1.5)
                cv.put("Magic resistance", 1.2)
                cv.put("Health points", 1.0)
                cv.put("Mana points", 0.9)
                cv.put("Critical chance", 0.9)
                cv.put("Critical resistance", 1.5)
                cv.put("Dodge", 0.9)
                cv.put("Blocking", 0.5)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 1.1)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.6)
                cv.put("Frost resistance", 1.2)
                cv.put("Holy resistance", 1.2)
                cv.put("Shadow resistance", 0.6)
            }

            "Dragon soul" -> {
                // Fire is the only elemental damage here. Physical resistance is 55 × 1.5 = 82.5,
                // which becomes 82 before level scaling.
                cv.put("Aggression", 1.2)
                cv.put("Physical damage", 0.9)
                cv.put("Magic damage", 1.4)
                cv.put("Physical resistance", 1.5)
                cv.put("Magic resistance", 0.9)
                cv.put("Health points", 1.0)
                cv.put("Mana points", 1.3)
                cv.put("Critical chance", 1.2)
                cv.put("Critical resistance", 1.0)
                cv.put("Dodge", 1.2)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 1.1)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 1.2)
                cv.put("Frost resistance", 0.6)
                cv.put("Holy resistance", 1.2)
                cv.put("Shadow resistance", 0.6)
            }

            "Rat" -> {
                // Dodge 2.0 gives 180 × 2.0 = 360, the highest Dodge ratio in the table, shared
                // with Water snake. All elemental ratios are zero.
                cv.put("Aggression", 1.1)
                cv.put("Physical damage", 1.0)
                cv.put("Magic damage", 0.8)
                cv.put("Physical resistance", 0.6)
                cv.put("Magic resistance", 1.1)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 0.8)
                cv.put("Critical chance", 1.1)
                cv.put("Critical resistance", 0.5)
                cv.put("Dodge", 2.0)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }

            "Demon" -> {
                // Aggression is 150 × 1.5 = 225, and Shadow is the only elemental damage. Blocking
                // 0.0 keeps that stat at 0.
                cv.put("Aggression", 1.5)
                cv.put("Physical damage", 1.3)
                cv.put("Magic damage", 1.1)
                cv.put("Physical resistance", 0.9)
                cv.put("Magic resistance", 1.5)
                cv.put("Health points", 1.1)
                cv.put("Mana points", 1.0)
                cv.put("Critical chance", 0.9)
                cv.put("Critical resistance", 1.2)
                cv.put("Dodge", 0.9)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 1.1)
                cv.put("Fire resistance", 0.6)
                cv.put("Frost resistance", 1.2)
                cv.put("Holy resistance", 0.6)
                cv.put("Shadow resistance", 1.2)
            }

            "Ghoul" -> {
                // Physical and Magic resistance share 1.4, Blocking is 110 × 0.5 = 55, and Shadow
                // is the only elemental damage.
                cv.put("Aggression", 0.8)
                cv.put("Physical damage", 1.2)
                cv.put("Magic damage", 1.0)
                cv.put("Physical resistance", 1.4)
                cv.put("Magic resistance", 1.4)
                cv.put("Health points", 1.2)
                cv.put("Mana points", 0.8)
                cv.put("Critical chance", 0.8)
                cv.put("Critical resistance", 1.4)
                cv.put("Dodge", 0.8)
                cv.put("Blocking", 0.5)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.9)
                cv.put("Fire resistance", 0.9)
                cv.put("Frost resistance", 0.3)
                cv.put("Holy resistance", 0.3)
                cv.put("Shadow resistance", 0.9)
            }

            "Grey wolf" -> {
                // Fire at 10 × 0.5 = 5 is the only elemental damage, and Holy and Shadow
                // resistance are zero.
                cv.put("Aggression", 1.2)
                cv.put("Physical damage", 0.9)
                cv.put("Magic damage", 0.6)
                cv.put("Physical resistance", 1.2)
                cv.put("Magic resistance", 0.6)
                cv.put("Health points", 1.0)
                cv.put("Mana points", 0.6)
                cv.put("Critical chance", 0.9)
                cv.put("Critical resistance", 1.2)
                cv.put("Dodge", 0.6)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.5)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.3)
                cv.put("Frost resistance", 0.3)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }

            "Water snake" -> {
                // Dodge 2.0 gives 360, and Physical damage is 55 × 0.5 = 27.5, read back as 27.
                // All elemental ratios are zero.
                cv.put("Aggression", 0.8)
                cv.put("Physical damage", 0.5)
                cv.put("Magic damage", 1.3)
                cv.put("Physical resistance", 0.6)
                cv.put("Magic resistance", 0.8)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 1.1)
                cv.put("Critical chance", 1.1)
                cv.put("Critical resistance", 0.5)
                cv.put("Dodge", 2.0)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }

            "Carnivorous plant" -> {
                // Blocking 1.0 keeps the base 110, and Shadow at 10 × 0.5 = 5 is the only
                // elemental damage.
                cv.put("Aggression", 0.6)
                cv.put("Physical damage", 0.6)
                cv.put("Magic damage", 1.2)
                cv.put("Physical resistance", 0.6)
                cv.put("Magic resistance", 1.2)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 0.6)
                cv.put("Critical chance", 1.2)
                cv.put("Critical resistance", 0.6)
                cv.put("Dodge", 0.6)
                cv.put("Blocking", 1.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.5)
                cv.put("Fire resistance", 0.3)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.3)
                cv.put("Shadow resistance", 0.0)
            }

            "Weird cephalopod" -> {
                // Aggression is 150 × 0.5 = 75, and every elemental ratio is zero, so this
                // creature has no elemental stats at any level.
                cv.put("Aggression", 0.5)
                cv.put("Physical damage", 0.5)
                cv.put("Magic damage", 1.1)
                cv.put("Physical resistance", 1.1)
                cv.put("Magic resistance", 0.5)
                cv.put("Health points", 1.2)
                cv.put("Mana points", 0.5)
                cv.put("Critical chance", 0.5)
                cv.put("Critical resistance", 1.1)
                cv.put("Dodge", 0.8)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }

            "Apparition" -> {
                // Dodge uses 1.6, the same as Carrion spider, and Blocking 0.0 keeps that stat at
                // 0. Shadow is its only elemental damage.
                cv.put("Aggression", 1.0)
                cv.put("Physical damage", 0.7)
                cv.put("Magic damage", 1.3)
                cv.put("Physical resistance", 0.7)
                cv.put("Magic resistance", 1.3)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 1.3)
                cv.put("Critical chance", 1.0)
                cv.put("Critical resistance", 1.3)
                cv.put("Dodge", 1.6)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.7)
                cv.put("Fire resistance", 0.6)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.6)
            }

            "Nocturnal grumpy" -> {
                // Frost at 10 × 0.5 = 5 is the only elemental damage, and Fire and Frost
                // resistance are zero.
                cv.put("Aggression", 0.9)
                cv.put("Physical damage", 1.2)
                cv.put("Magic damage", 0.6)
                cv.put("Physical resistance", 1.2)
                cv.put("Magic resistance", 0.6)
                cv.put("Health points", 1.1)
                cv.put("Mana points", 1.0)
                cv.put("Critical chance", 1.2)
                cv.put("Critical resistance", 0.9)
                cv.put("Dodge", 1.2)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.5)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.3)
                cv.put("Shadow resistance", 0.3)
            }

            "Goblin miner" -> {
                // Blocking 1.0 keeps the base 110, and Fire is the only elemental damage.
                cv.put("Aggression", 1.4)
                cv.put("Physical damage", 1.1)
                cv.put("Magic damage", 0.8)
                cv.put("Physical resistance", 0.8)
                cv.put("Magic resistance", 1.1)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 1.4)
                cv.put("Critical chance", 1.4)
                cv.put("Critical resistance", 1.1)
                cv.put("Dodge", 1.2)
                cv.put("Blocking", 1.0)
                cv.put("Fire damage", 0.9)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.3)
                cv.put("Frost resistance", 0.9)
                cv.put("Holy resistance", 0.3)
                cv.put("Shadow resistance", 0.9)
            }

            "Gremlin" -> {
                // Both Fire and Holy damage use 0.9, and Blocking 0.0 keeps that stat at 0.
                cv.put("Aggression", 1.1)
                cv.put("Physical damage", 1.4)
                cv.put("Magic damage", 0.8)
                cv.put("Physical resistance", 1.1)
                cv.put("Magic resistance", 1.4)
                cv.put("Health points", 1.0)
                cv.put("Mana points", 0.8)
                cv.put("Critical chance", 1.1)
                cv.put("Critical resistance", 1.4)
                cv.put("Dodge", 1.1)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.9)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.9)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.9)
                cv.put("Frost resistance", 0.9)
                cv.put("Holy resistance", 0.3)
                cv.put("Shadow resistance", 0.3)
            }

            "Skeleton" -> {
                // Blocking 1.5 gives 110 × 1.5 = 165, the highest Blocking ratio in the table.
                // Fire is this creature's only elemental damage.
                cv.put("Aggression", 1.3)
                cv.put("Physical damage", 1.0)
                cv.put("Magic damage", 1.0)
                cv.put("Physical resistance", 0.7)
                cv.put("Magic resistance", 1.0)
                cv.put("Health points", 0.8)
                cv.put("Mana points", 0.7)
                cv.put("Critical chance", 1.3)
                cv.put("Critical resistance", 0.7)
                cv.put("Dodge", 1.3)
                cv.put("Blocking", 1.5)
                cv.put("Fire damage", 0.7)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.6)
                cv.put("Holy resistance", 0.6)
                cv.put("Shadow resistance", 0.0)
            }

            // ---- unknown creature: every ratio is zero ----
            else -> {
                // Because every ratio is zero, an unknown name yields a creature whose stats are
                // all 0 after level scaling, while createCreature still adds its name, level and
                // mana cost.
                cv.put("Aggression", 0.0)
                cv.put("Physical damage", 0.0)
                cv.put("Magic damage", 0.0)
                cv.put("Physical resistance", 0.0)
                cv.put("Magic resistance", 0.0)
                cv.put("Health points", 0.0)
                cv.put("Mana points", 0.0)
                cv.put("Critical chance", 0.0)
                cv.put("Critical resistance", 0.0)
                cv.put("Dodge", 0.0)
                cv.put("Blocking", 0.0)
                cv.put("Fire damage", 0.0)
                cv.put("Frost damage", 0.0)
                cv.put("Holy damage", 0.0)
                cv.put("Shadow damage", 0.0)
                cv.put("Fire resistance", 0.0)
                cv.put("Frost resistance", 0.0)
                cv.put("Holy resistance", 0.0)
                cv.put("Shadow resistance", 0.0)
            }
        }
        return cv
    }

    /** Level of the hunting zone the creature lives in; unlisted creatures fall back to the sewers. */
    private fun zoneLevel(creatureName: String): Long {
        // The lists are checked in this order and the first match wins, so a name found in two
        // zone lists takes the earlier zone's level.
        val zoneName = when {
            GameCatalog.getSewerMonsterNames().contains(creatureName) -> "Village's sewers"
            GameCatalog.getOutskirtsMonsterNames().contains(creatureName) -> "The outskirts"
            GameCatalog.getCemeteryMonsterNames().contains(creatureName) -> "The cemetery"
            GameCatalog.getMineMonsterNames().contains(creatureName) -> "Abandoned mine"
            GameCatalog.getUnderworldMonsterNames().contains(creatureName) -> "Underworld"
            else -> "Village's sewers"
        }
        // This value becomes Level in defaultFields, so a fresh state map starts each creature at
        // its zone's minimum level.
        return HuntingZones.getZoneMinLevel(zoneName)
    }

    /** Multiplies each base stat by the creature's ratio for that stat. */
    private fun multipliedStats(creatureName: String): ContentValues {
        // The loop runs over the base keys, not the ratio keys. An extra key in a ratio branch is
        // ignored, while a missing one makes the unboxed multiplication throw.
        val result = ContentValues()
        val base = baseStats()
        val ratios = statRatios(creatureName)
        for (key in base.keySet()) {
            val baseVal = base.getAsDouble(key)
            val ratio = ratios.getAsDouble(key)
            // Products stay Double here, for example 71.5 for the Cemetery guardian's Physical
            // damage; the fraction is dropped only in levelScaledStats.
            result.put(key, baseVal * ratio)
        }
        return result
    }

    /** Scales the creature's stats, read back as whole numbers, by the level multiplier. */
    private fun levelScaledStats(creatureName: String, level: Long): ContentValues {
        val attributes = multipliedStats(creatureName)
        for (attribute in attributes.keySet()) {
            // The multiplier depends only on level, so it is the same for every attribute in this
            // loop.
            val levelFactor = LevelCurve.instance.levelMultiplier(level)
            // getAsLong drops the fraction of the Double product before scaling. With a factor of
            // 1.25, Physical damage 71.5 becomes 71, then 71 × 1.25 = 88.75, stored as a Double.
            // The loop only overwrites keys it is iterating and never adds or removes one.
            attributes.put(attribute, levelFactor * attributes.getAsLong(attribute))
        }
        return attributes
    }

    /** Mana cost of a creature of the given level. */
    private fun manaCost(level: Long): Long {
        // Math.round rounds half up to a whole Long. A multiplier of 1.25 gives 62.5, stored as
        // 63, and a multiplier of 1.0 gives a cost of 50.
        return Math.round(LevelCurve.instance.levelMultiplier(level) * 50L)
    }

    /** Builds a creature with its level-scaled stats, name, level, mana cost and zeroed counters. */
    fun createCreature(
        creatureName: String,
        level: Long
    ): ContentValues {
        // The level-scaled map is extended in place: the stat keys come first, then Name, Level
        // and Mana cost, then one counter per battle outcome.
        val cv = levelScaledStats(creatureName, level).apply {
            put("Name", creatureName)
            put("Level", level)
            put("Mana cost", manaCost(level))
            // Each outcome name from BattleSimulator starts at 0L. Because these puts run last, an
            // outcome name equal to any key above would replace that value.
            for (key in BattleSimulator.INSTANCE.outcomeNames()) {
                put(key, 0L)
            }
        }
        return cv
    }

    /** Whether the creature is lured. */
    fun isLure(creature: Any): Boolean = (creature as Map<*, *>)["Lure"] as Boolean

    // Default field values of a creature's state map.
    fun defaultFields(creatureName: String): Map<String, Any> = mapOf(
        "Level" to zoneLevel(creatureName),
        "Times killed" to 0L,
        "Quantity alive" to 3L,
        "Quantity group" to 3L,
        "Elimination time" to 0L,
        "Repopulation time" to 0L,
        "Lure" to false
    )

    /** Drawable resource id for a creature name; unknown names get the rat drawable. */
    fun drawableResId(creatureName: String): Int = when (creatureName) {
        "Cemetery guardian" -> R.drawable.creature_cemetery_guardian
        "Wild troll" -> R.drawable.creature_wild_troll
        "Undead" -> R.drawable.creature_undead
        "Skeleton King" -> R.drawable.creature_skeleton_king
        "Giant parasit" -> R.drawable.creature_giant_parasit
        "Crocodile" -> R.drawable.creature_crocodile
        "Carrion spider" -> R.drawable.creature_carrion_spider
        "One-thousand-eyes" -> R.drawable.creature_one_thousand_eyes
        "Nightmare" -> R.drawable.creature_nightmare
        "Infected bat" -> R.drawable.creature_infected_bat
        "Lycanthrope" -> R.drawable.creature_lycanthrope
        "Dark knight" -> R.drawable.creature_dark_knight
        "Dragon soul" -> R.drawable.creature_dragon_soul
        "Rat" -> R.drawable.creature_rat
        "Demon" -> R.drawable.creature_demon
        "Ghoul" -> R.drawable.creature_ghoul
        "Grey wolf" -> R.drawable.creature_grey_wolf
        "Water snake" -> R.drawable.creature_water_snake
        "Carnivorous plant" -> R.drawable.creature_carnivorous_plant
        "Weird cephalopod" -> R.drawable.creature_weird_cephalopod
        "Apparition" -> R.drawable.creature_apparition
        "Nocturnal grumpy" -> R.drawable.creature_nocturnal_grumpy
        "Goblin miner" -> R.drawable.creature_goblin_miner
        "Gremlin" -> R.drawable.creature_gremlin
        "Skeleton" -> R.drawable.creature_skeleton
        else -> R.drawable.creature_rat
    }

    /** Rolls the experience and items gained from killing the creature. */
    fun rollLoot(
        creatureName: String,
        level: Long,
        quantityAlive: Long
    ): Map<String, Long> {
        // creatureName must have a loot table. For an unknown name, lootItems returns an empty
        // list and items[0] throws IndexOutOfBoundsException.
        val items = lootItems(creatureName)
        val mainItem = items[0]
        val altItem = items[1]
        val specialItem = items[2]

        // Quantity roll: 20% chance of 2 items, else 1
        val mainQty = if (Math.random() <= 0.2) 2L else 1L

        // Alternative roll: 20% chance (50% when quantityAlive is zero) of the alternative item at qty 1
        var usedItem = mainItem
        // The main item and its rolled quantity are the default drop, and the alternative roll
        // below replaces both when it succeeds.
        var usedQty = mainQty
        // The extra 0.3 is added to the base 0.2, so the alternative item is chosen half the time
        // when quantityAlive is zero. When it is chosen, the rolled main quantity is
        // discarded and the quantity becomes 1.
        val altChance = if (quantityAlive == 0L) 0.3 else 0.0
        // Only exactly 0L raises the threshold, so any other quantityAlive, including a negative
        // one, keeps the base 0.2.
        if (Math.random() <= 0.2 + altChance) {
            usedItem = altItem; usedQty = 1L
        }

        // Special item: 10% chance
        val specialDrop = if (Math.random() <= 0.1) 1L else 0L

        // Three independent Math.random draws decide quantity, alternative item and special drop.
        // A kill can yield the alternative and the special item together, but never both the main
        // and the alternative item.
        val addable = mutableMapOf<String, Long>()
        // Experience: between level and twice that amount
        val experienceValue = (Math.random() * level + level).toLong()
        addable["Experience"] = experienceValue
        addable[usedItem] = usedQty
        // The special item key is present only when its roll succeeded, so callers see two keys on
        // most kills and three when the 10% roll hits.
        if (specialDrop > 0L) {
            addable[specialItem] = specialDrop
        }
        return addable
    }
}
