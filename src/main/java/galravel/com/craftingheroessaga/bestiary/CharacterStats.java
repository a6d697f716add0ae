/*
 * Builds a character's stats, art and loot for the bestiary from plain string keys. A stat map
 * starts as fixed base values times 1.1. getClassAttributes multiplies it per class and rounds it,
 * and getScaledAttributes scales it by LevelCurve's level multiplier. buildCharacterValues then
 * merges it with name, level, zeroed battle outcome counters and summed equipment bonuses. The
 * other methods map class, gender, race or item subtype strings to Android resource ids or race
 * names, with a fallback for unmatched input. generateLoot draws random rewards whose amounts and
 * item pools depend on the level, and the class holds no fields besides its singleton instance.
 */
package galravel.com.craftingheroessaga.bestiary;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;

import galravel.com.craftingheroessaga.R;

/**
 * Used only through the shared instance; the private constructor keeps other code from creating
 * more, and since no per-character data is stored, every method works from its arguments alone.
 */
public final class CharacterStats {
    public static final CharacterStats instance = new CharacterStats();

    private CharacterStats() {
    }

    /**
     * Returns a fresh map on each call, so callers may overwrite its values in place without
     * touching later calls. Its 19 keys fix which stats flow through the rest of the pipeline.
     */
    private ContentValues createBaseAttributes() {
        ContentValues baseAttributes = new ContentValues();
        // Each stat is its base times 1.1, stored as a Double. For example Health points is 1200 ×
        // 1.1, about 1320 after floating-point rounding. The eight elemental stats start at 0, so
        // no class multiplier can raise them.
        baseAttributes.put("Aggression", 90d * 1.1);
        baseAttributes.put("Physical damage", 30d * 1.1);
        baseAttributes.put("Magic damage", 30d * 1.1);
        baseAttributes.put("Physical resistance", 30d * 1.1);
        baseAttributes.put("Magic resistance", 30d * 1.1);
        baseAttributes.put("Health points", 1200d * 1.1);
        baseAttributes.put("Mana points", 1200d * 1.1);
        baseAttributes.put("Critical chance", 75d * 1.1);
        baseAttributes.put("Critical resistance", 75d * 1.1);
        baseAttributes.put("Dodge", 75d * 1.1);
        baseAttributes.put("Blocking", 30d * 1.1);
        baseAttributes.put("Fire damage", 0d * 1.1);
        baseAttributes.put("Frost damage", 0d * 1.1);
        baseAttributes.put("Holy damage", 0d * 1.1);
        baseAttributes.put("Shadow damage", 0d * 1.1);
        baseAttributes.put("Fire resistance", 0d * 1.1);
        baseAttributes.put("Frost resistance", 0d * 1.1);
        baseAttributes.put("Holy resistance", 0d * 1.1);
        baseAttributes.put("Shadow resistance", 0d * 1.1);
        return baseAttributes;
    }

    // Unknown classes keep every multiplier at 0.0
    private ContentValues getClassMultipliers(String characterClass) {
        Double ratio;
        // Every base key is first set to 0.0 so that getClassAttributes finds a multiplier for
        // each one; no case below gives the elemental stats any other value.
        ContentValues multipliers = new ContentValues();
        multipliers.put("Aggression", 0.0);
        multipliers.put("Physical damage", 0.0);
        multipliers.put("Magic damage", 0.0);
        multipliers.put("Physical resistance", 0.0);
        multipliers.put("Magic resistance", 0.0);
        multipliers.put("Health points", 0.0);
        multipliers.put("Mana points", 0.0);
        multipliers.put("Critical chance", 0.0);
        multipliers.put("Critical resistance", 0.0);
        multipliers.put("Dodge", 0.0);
        multipliers.put("Blocking", 0.0);
        multipliers.put("Fire damage", 0.0);
        multipliers.put("Frost damage", 0.0);
        multipliers.put("Holy damage", 0.0);
        multipliers.put("Shadow damage", 0.0);
        multipliers.put("Fire resistance", 0.0);
        multipliers.put("Frost resistance", 0.0);
        multipliers.put("Holy resistance", 0.0);
        multipliers.put("Shadow resistance", 0.0);
        // Switching on a null class throws NullPointerException. Any unmatched class, Knight
        // excepted since it has its own case, leaves all multipliers at 0.0. 'Max attributes' and
        // 'Min attributes' are treated like classes, though no other method in this class names
        // them.
        switch (characterClass) {
            case "Enforcer":
                multipliers.put("Aggression", 1.5);
                multipliers.put("Physical damage", 1.3);
                multipliers.put("Magic damage", 0.5);
                multipliers.put("Physical resistance", 1.0);
                multipliers.put("Magic resistance", 0.6);
                multipliers.put("Health points", 1.1);
                multipliers.put("Mana points", 0.7);
                multipliers.put("Critical chance", 1.0);
                multipliers.put("Critical resistance", 1.0);
                multipliers.put("Dodge", 0.9);
                // ratio only carries the value that is put next; in the Defender and Min
                // attributes cases one ratio value is reused for two stats.
                ratio = 1.0d;
                multipliers.put("Blocking", ratio);
                break;
            case "Sentinel":
                multipliers.put("Aggression", 0.9);
                multipliers.put("Physical damage", 0.8);
                multipliers.put("Magic damage", 1.0);
                multipliers.put("Physical resistance", 0.9);
                multipliers.put("Magic resistance", 1.1);
                multipliers.put("Health points", 0.9);
                multipliers.put("Mana points", 1.1);
                multipliers.put("Critical chance", 1.1);
                multipliers.put("Critical resistance", 0.9);
                multipliers.put("Dodge", 1.2);
                ratio = 0.8d;
                multipliers.put("Blocking", ratio);
                break;
            case "Defender":
                multipliers.put("Aggression", 0.5);
                multipliers.put("Physical damage", 0.7);
                multipliers.put("Magic damage", 0.8);
                multipliers.put("Physical resistance", 1.2);
                multipliers.put("Magic resistance", 1.2);
                multipliers.put("Health points", 1.1);
                multipliers.put("Mana points", 1.3);
                multipliers.put("Critical chance", 0.4);
                ratio = Double.valueOf(1.2);
                multipliers.put("Critical resistance", ratio);
                multipliers.put("Dodge", 0.6);
                multipliers.put("Blocking", ratio);
                break;
            case "Max attributes":
                multipliers.put("Aggression", 1.5);
                multipliers.put("Physical damage", 1.3);
                multipliers.put("Magic damage", 1.5);
                multipliers.put("Physical resistance", 1.4);
                multipliers.put("Magic resistance", 1.2);
                multipliers.put("Health points", 1.3);
                multipliers.put("Mana points", 1.3);
                multipliers.put("Critical chance", 1.5);
                multipliers.put("Critical resistance", 1.5);
                multipliers.put("Dodge", 1.5);
                ratio = 1.4d;
                multipliers.put("Blocking", ratio);
                break;
            case "Min attributes":
                multipliers.put("Aggression", 0.5);
                multipliers.put("Physical damage", 0.5);
                multipliers.put("Magic damage", 0.5);
                multipliers.put("Physical resistance", 0.7);
                multipliers.put("Magic resistance", 0.6);
                multipliers.put("Health points", 0.7);
                multipliers.put("Mana points", 0.7);
                ratio = 0.4d;
                multipliers.put("Critical chance", ratio);
                multipliers.put("Critical resistance", 0.6);
                multipliers.put("Dodge", 0.3);
                multipliers.put("Blocking", ratio);
                break;
            case "Knight":
                multipliers.put("Aggression", 0.7);
                multipliers.put("Physical damage", 0.8);
                multipliers.put("Magic damage", 0.7);
                multipliers.put("Physical resistance", 1.4);
                multipliers.put("Magic resistance", 1.0);
                multipliers.put("Health points", 1.3);
                multipliers.put("Mana points", 1.0);
                multipliers.put("Critical chance", 0.4);
                multipliers.put("Critical resistance", 1.5);
                multipliers.put("Dodge", 0.3);
                ratio = 1.4d;
                multipliers.put("Blocking", ratio);
                break;
            case "Wizard":
                multipliers.put("Aggression", 1.2);
                multipliers.put("Physical damage", 0.5);
                multipliers.put("Magic damage", 2.0);
                multipliers.put("Physical resistance", 0.7);
                multipliers.put("Magic resistance", 1.0);
                multipliers.put("Health points", 0.7);
                multipliers.put("Mana points", 1.1);
                multipliers.put("Critical chance", 1.5);
                multipliers.put("Critical resistance", 0.6);
                multipliers.put("Dodge", 1.3);
                ratio = 0.5d;
                multipliers.put("Blocking", ratio);
                break;
            case "Hunter":
                multipliers.put("Aggression", 1.0);
                multipliers.put("Physical damage", 1.0);
                multipliers.put("Magic damage", 0.8);
                multipliers.put("Physical resistance", 1.1);
                multipliers.put("Magic resistance", 0.9);
                multipliers.put("Health points", 0.9);
                multipliers.put("Mana points", 1.0);
                multipliers.put("Critical chance", 1.2);
                multipliers.put("Critical resistance", 0.8);
                multipliers.put("Dodge", 1.5);
                ratio = 0.4d;
                multipliers.put("Blocking", ratio);
                break;
        }
        return multipliers;
    }

    // Base attributes times the class multipliers, rounded to whole numbers
    private ContentValues getClassAttributes(String characterClass) {
        ContentValues attributes = createBaseAttributes();
        ContentValues multipliers = getClassMultipliers(characterClass);
        // The loop runs over the base keys, and every base key was given a multiplier, so ratio is
        // not null here.
        for (String key : attributes.keySet()) {
            Double value = attributes.getAsDouble(key);
            Double ratio = multipliers.getAsDouble(key);
            // The product is rounded half up to a whole Long, which replaces the Double in place.
            // For example Wizard Health points is about 1320 × 0.7 = 924, and an unknown class
            // ends with 0 for every stat.
            attributes.put(key, Long.valueOf(Math.round(value.doubleValue() * ratio.doubleValue())));
        }
        return attributes;
    }

    /**
     * Only the exact string "Male" picks the male image; any other gender, null included, gets the
     * female one. Knight and any unmatched class fall to the default and get knight art, and a
     * null class throws from the switch.
     */
    public final int getPortrait(String characterClass, String characterGender) {
        switch (characterClass) {
            case "Enforcer":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_enforcer_portrait;
                }
                return R.drawable.class_enforcer_portrait_female;
            case "Sentinel":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_sentinel_portrait;
                }
                return R.drawable.class_sentinel_portrait_female;
            case "Defender":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_defender_portrait;
                }
                return R.drawable.class_defender_portrait_female;
            case "Wizard":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_wizard_portrait;
                }
                return R.drawable.class_wizard_portrait_female;
            case "Hunter":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_hunter_portrait;
                }
                return R.drawable.class_hunter_portrait_female;
            default:
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_knight_portait;
                }
                return R.drawable.class_knight_portrait_female;
        }
    }

    /**
     * Grows with the square of the level: level 5 needs 5 × 5 × 40 = 1000 and level 10 needs 4000.
     * Levels above about 480 million exceed the long range and wrap around.
     */
    public final long getExperienceForLevel(long levelNumber) {
        return levelNumber * levelNumber * 40;
    }

    // Class attributes scaled by the level multiplier
    public final ContentValues getScaledAttributes(String charClass, long characterLevel) {
        // Starts from rounded whole-number class stats, stored as Longs by getClassAttributes,
        // which is why getAsLong reads them below.
        ContentValues attributes = getClassAttributes(charClass);
        for (String key : attributes.keySet()) {
            // The multiplier depends only on the level, so every pass of the loop gets the same
            // value from LevelCurve.
            double multiplier = LevelCurve.instance.levelMultiplier(characterLevel);
            Long value = attributes.getAsLong(key);
            // Values become Doubles again and are not rounded: a class stat of 924 with a
            // multiplier of 1.5 is stored as 1386.0. Only existing keys are replaced, so the key
            // set stays that of createBaseAttributes.
            attributes.put(key, Double.valueOf(multiplier * ((double) value.longValue())));
        }
        return attributes;
    }

    /**
     * Keys go in a fixed order: Name, Level, a zero Mana cost, the scaled stats, then a zero for
     * each name from BattleSimulator's outcomeNames. Because the outcome zeros are written last,
     * an outcome name equal to an earlier key would reset that value to 0.
     */
    public final ContentValues buildCharacterValues(String charName, String charClass, long characterLevel, List<Object> equipmentList) {
        ContentValues charValues = new ContentValues();
        charValues.put("Name", charName);
        charValues.put("Level", Long.valueOf(characterLevel));
        charValues.put("Mana cost", Long.valueOf(0));
        charValues.putAll(getScaledAttributes(charClass, characterLevel));
        // Zeroing the outcome names gives equipment bonuses for those names an existing key to add
        // to, since the loop below skips keys that are absent.
        for (String bonus : BattleSimulator.INSTANCE.outcomeNames()) {
            charValues.put(bonus, Long.valueOf(0));
        }
        // Add each equipment bonus to the matching character value
        for (Object equipment : equipmentList) {
            // An empty equipment list leaves the values as built above. A bonus attribute with no
            // matching key in charValues is dropped rather than added.
            Map<String, Long> equipmentBonus = EquipmentActivity.Companion.getBaseAttributes(equipment);
            for (String attribute : equipmentBonus.keySet()) {
                if (charValues.containsKey(attribute)) {
                    // getAsLong truncates a scaled Double to a long, so a touched stat becomes a
                    // whole Long: a scaled 36.6 plus a bonus of 5 becomes 41. Stats that no item
                    // touches keep their Double value, and bonuses from several items for one
                    // attribute add up in turn.
                    long oldValue = charValues.getAsLong(attribute).longValue();
                    Long value = equipmentBonus.get(attribute);
                    charValues.put(attribute, Long.valueOf(value.longValue() + oldValue));
                }
            }
        }
        return charValues;
    }

    /**
     * Wizard, Hunter, Knight and any unmatched class all map to Human; a null class throws from
     * the switch.
     */
    public final String getRaceForClass(String charClass) {
        switch (charClass) {
            case "Enforcer":
                return "Dark Elf";
            case "Sentinel":
                return "Elf";
            case "Defender":
                return "Dwarf";
            case "Wizard":
                return "Human";
            case "Hunter":
                return "Human";
            case "Knight":
                return "Human";
            default:
                return "Human";
        }
    }

    /**
     * Maps a simplified item subtype to the string resource that explains why it can't be
     * equipped; any subtype not listed, or a case mismatch, yields R.string.blank.
     */
    public final int getCantEquipReason(String subtypeSimplified) {
        switch (subtypeSimplified) {
            case "Broadsword":
                return R.string.cant_equip_bigswords;
            case "War Axe":
                return R.string.cant_equip_bigaxes;
            case "Hammer":
                return R.string.cant_equip_bigmaces;
            case "Polearm":
                return R.string.cant_equip_polearms;
            case "Axe":
                return R.string.cant_equip_axes;
            case "Sword":
                return R.string.cant_equip_swords;
            case "Mace":
                return R.string.cant_equip_maces;
            case "Dagger":
                return R.string.cant_equip_daggers;
            case "Club":
                return R.string.cant_equip_clubs;
            case "Staff":
                return R.string.cant_equip_staffs;
            case "Bow":
                return R.string.cant_equip_bows;
            case "Shield":
                return R.string.cant_equip_shields;
            case "Reinforced":
                return R.string.cant_equip_reinforcedarmor;
            case "Leather":
                return R.string.cant_equip_leatherarmor;
            case "Cloth":
                return R.string.cant_equip_clotharmor;
            default:
                return R.string.blank;
        }
    }

    /**
     * Follows the same choice rules as getPortrait, but returns the full character image: exact
     * "Male" gives the male art, and Knight or any unmatched class gets the knight image.
     */
    public final int getCharacterImage(String characterClass, String characterGender) {
        switch (characterClass) {
            case "Enforcer":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_enforcer_character;
                }
                return R.drawable.class_enforcer_character_female;
            case "Sentinel":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_sentinel_character;
                }
                return R.drawable.class_sentinel_character_female;
            case "Defender":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_defender_character;
                }
                return R.drawable.class_defender_character_female;
            case "Wizard":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_wizard_character;
                }
                return R.drawable.class_wizard_character_female;
            case "Hunter":
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_hunter_character;
                }
                return R.drawable.class_hunter_character_female;
            default:
                if ("Male".equals(characterGender)) {
                    return R.drawable.class_knight_character;
                }
                return R.drawable.class_knight_character_female;
        }
    }

    /**
     * The map keeps insertion order: Gold and one ticket come first, then a crafting ingredient, a
     * tier material and a tier monster part, each added with chance 0.5, giving at most five
     * entries.
     */
    public final Map<String, Long> generateLoot(long characterLevel) {
        Map<String, Long> loot = new LinkedHashMap();
        // Gold is a whole number from 33 to 66, times the level: level 10 gives 330 to 660, and
        // level 0 gives 0.
        loot.put("Gold", Long.valueOf(Math.round((Math.random() * 33d) + 33) * characterLevel));
        // shuffled returns a reordered copy, so taking its first item picks a random ticket name
        // without changing the catalog list. An empty ticket list throws. The count is
        // round(random × 8 + 1), so 1 to 9.
        loot.put(CollectionsKt.shuffled(GameCatalog.instance.getTicketNames()).get(0), Long.valueOf(Math.round((Math.random() * 8) + 1)));
        if (Math.random() >= 0.5d) {
            // The amount is round(random × level / 2 + 1), computed in double arithmetic: at level
            // 10 the value before rounding lies in [1, 6), so 1 to 6.
            loot.put(CollectionsKt.shuffled(GameCatalog.instance.getCraftingIngredientNames()).get(0), Long.valueOf(Math.round(((Math.random() * characterLevel) / 2L) + 1)));
        }
        // Materials by level tier
        List<Object> genericLoot = new ArrayList<>();
        String genericName;
        // Tier bounds are inclusive: up to 8, 9 to 16, 17 to 24, 25 to 32, and above 32. Level 0
        // and negative levels fall in the first tier.
        if (8 >= characterLevel) {
            genericLoot.addAll(GameCatalog.instance.getRawLeatherPair1());
            genericLoot.addAll(GameCatalog.instance.getFiberPair1());
            genericLoot.addAll(GameCatalog.instance.getOrePair1());
            genericLoot.addAll(GameCatalog.instance.getWoodPair1());
            genericLoot.addAll(GameCatalog.instance.getGemPair1());
            genericLoot.add("Rat tail");
            genericLoot.add("Larva");
            genericLoot.add("Snake fang");
            genericLoot.add("Crocodile jaw");
            genericName = "Seashell";
        } else if (16 >= characterLevel) {
            genericLoot.addAll(GameCatalog.instance.getRawLeatherPair2());
            genericLoot.addAll(GameCatalog.instance.getFiberPair2());
            genericLoot.addAll(GameCatalog.instance.getOrePair2());
            genericLoot.addAll(GameCatalog.instance.getWoodPair2());
            genericLoot.addAll(GameCatalog.instance.getGemPair2());
            genericLoot.add("Spider fang");
            genericLoot.add("Wolf claws");
            genericLoot.add("Small curved teeth");
            genericLoot.add("Barbed appendix");
            genericName = "Leather bag";
        } else if (24 >= characterLevel) {
            genericLoot.addAll(GameCatalog.instance.getRawLeatherPair3());
            genericLoot.addAll(GameCatalog.instance.getFiberPair3());
            genericLoot.addAll(GameCatalog.instance.getOrePair3());
            genericLoot.addAll(GameCatalog.instance.getWoodPair3());
            genericLoot.addAll(GameCatalog.instance.getGemPair3());
            genericLoot.add("Tooth");
            genericLoot.add("Burned soil");
            genericLoot.add("Skeletal extremity");
            genericLoot.add("Claws");
            genericName = "Piece of armor";
        } else if (32 >= characterLevel) {
            genericLoot.addAll(GameCatalog.instance.getRawLeatherPair4());
            genericLoot.addAll(GameCatalog.instance.getFiberPair4());
            genericLoot.addAll(GameCatalog.instance.getOrePair4());
            genericLoot.addAll(GameCatalog.instance.getWoodPair4());
            genericLoot.addAll(GameCatalog.instance.getGemPair4());
            genericLoot.add("Wing with membranes");
            genericLoot.add("Animal eye");
            genericLoot.add("Gremlin ear");
            genericLoot.add("Goblin finger");
            genericName = "Skinning tool";
        } else {
            genericLoot.addAll(GameCatalog.instance.getRawLeatherPair5());
            genericLoot.addAll(GameCatalog.instance.getFiberPair5());
            genericLoot.addAll(GameCatalog.instance.getOrePair5());
            genericLoot.addAll(GameCatalog.instance.getWoodPair5());
            genericLoot.addAll(GameCatalog.instance.getGemPair5());
            genericLoot.add("Small skull");
            genericLoot.add("Amulet");
            genericLoot.add("Horn of curses");
            genericLoot.add("Jewel");
            genericName = "Trapped fire";
        }
        // Each branch leaves its last name in genericName, and it is added only here, so each pool
        // holds the five catalog lists plus five named drops.
        genericLoot.add(genericName);
        if (Math.random() >= 0.5d) {
            // Same amount formula as the crafting ingredient. If the drawn name equals a key
            // already in loot, the earlier amount is replaced, not added to.
            loot.put((String) CollectionsKt.shuffled(genericLoot).get(0), Long.valueOf(Math.round(((Math.random() * characterLevel) / 2L) + 1)));
        }
        // Monster parts by level tier
        genericLoot = new ArrayList();
        if (8 >= characterLevel) {
            genericLoot.add("Infectious gland");
            genericLoot.add("Sticky slime");
            genericLoot.add("Flaky skin");
            genericLoot.add("Undigested pincer");
            genericName = "Jelly-like material";
        } else if (16 >= characterLevel) {
            genericLoot.add("Chitin cover");
            genericLoot.add("Mammal heart");
            genericLoot.add("Leather strips");
            genericLoot.add("Stalk with chitinase");
            genericName = "Bowels";
        } else if (24 >= characterLevel) {
            genericLoot.add("Bones");
            genericLoot.add("Bone scythe");
            genericLoot.add("Swollen brain");
            genericLoot.add("Hair tuft");
            genericName = "Metal badge";
        } else if (32 >= characterLevel) {
            genericLoot.add("Corrosive excrement");
            genericLoot.add("Wing fragment");
            genericLoot.add("Dry stem");
            genericLoot.add("Mechanical part");
            genericName = "Sphere of black magic";
        } else {
            genericLoot.add("Toxic sting");
            genericLoot.add("Submission collar");
            genericLoot.add("Twisted hoof");
            genericLoot.add("Chain");
            genericName = "Incandescent tail";
        }
        // As above, the tier's last name joins the pool only here, giving five candidate parts per
        // tier.
        genericLoot.add(genericName);
        if (Math.random() >= 0.5d) {
            // Parts divide by 5 rather than 2, so counts stay smaller: at level 20 the value
            // before rounding lies in [1, 5), giving 1 to 5.
            loot.put((String) CollectionsKt.shuffled(genericLoot).get(0), Long.valueOf(Math.round(((Math.random() * characterLevel) / 5L) + 1)));
        }
        return loot;
    }

    /**
     * Covers each race name getRaceForClass can return; any other race, or a different spelling or
     * case, gets R.string.unknown.
     */
    public final int getRaceNameRes(String characterRace) {
        switch (characterRace) {
            case "Human":
                return R.string.human;
            case "Dwarf":
                return R.string.dwarf;
            case "Elf":
                return R.string.elf;
            case "Dark Elf":
                return R.string.dark_elf;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Unlike the image methods and getClassBackgroundRes, an unmatched class here gets
     * R.string.unknown rather than the knight entry, so Knight needs its own case.
     */
    public final int getClassNameRes(String characterClass) {
        switch (characterClass) {
            case "Enforcer":
                return R.string.enforcer;
            case "Sentinel":
                return R.string.sentinel;
            case "Defender":
                return R.string.defender;
            case "Wizard":
                return R.string.wizard;
            case "Hunter":
                return R.string.hunter;
            case "Knight":
                return R.string.knight;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Uses the same class keys and the same R.string.unknown fallback as getClassNameRes.
     */
    public final int getClassDescriptionRes(String characterClass) {
        switch (characterClass) {
            case "Enforcer":
                return R.string.enforcer_description;
            case "Sentinel":
                return R.string.sentinel_description;
            case "Defender":
                return R.string.defender_description;
            case "Wizard":
                return R.string.wizard_description;
            case "Hunter":
                return R.string.hunter_description;
            case "Knight":
                return R.string.knight_description;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Knight and any unmatched class share the knight background, the same fallback that the
     * portrait and character image methods use.
     */
    public final int getClassBackgroundRes(String characterClass) {
        switch (characterClass) {
            case "Enforcer":
                return R.drawable.class_enforcer_background;
            case "Sentinel":
                return R.drawable.class_sentinel_background;
            case "Defender":
                return R.drawable.class_defender_background;
            case "Wizard":
                return R.drawable.class_wizard_background;
            case "Hunter":
                return R.drawable.class_hunter_background;
            case "Knight":
                return R.drawable.class_knight_background;
            default:
                return R.drawable.class_knight_background;
        }
    }
}
