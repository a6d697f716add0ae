/*
 * Builds the ingredient list for a named crafted item and gives each ingredient a value that
 * scales with the item level. The caller's activity name goes to ProfessionManager, which returns
 * a profession label. The switch uses that label to pick one of seven private recipe tables and to
 * choose Armor or Weapon weighting. Each ingredient then gets its tier from the first of four
 * GameCatalog name sets that contains it. The class keeps no state between calls, so calls can
 * come in any order.
 */
package galravel.com.craftingheroessaga.bestiary;

import static kotlin.collections.CollectionsKt.emptyList;
import static kotlin.collections.CollectionsKt.listOf;
import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless singleton holding the crafting recipes, keyed by item name, and the rule that turns an
 * item level into per-ingredient values.
 */
public final class CraftingIngredients {
    /**
     * Eagerly created shared instance; the class has no fields, so a call's result depends only on
     * its arguments and on what ProfessionManager and GameCatalog return.
     */
    public static final CraftingIngredients INSTANCE = new CraftingIngredients();

    /**
     * The private constructor leaves INSTANCE as the only instance created by this class.
     */
    private CraftingIngredients() {
    }

    /**
     * Returns an insertion-ordered map from ingredient name to value, each value at least 1. The
     * result is an empty map when the profession label matches no case, or when that profession's
     * table has no entry for the activity. For example, "Thief boots" with itemLevel 100 yields
     * five entries in recipe order, starting with "Merchant boots". The map is built fresh on each
     * call and returned as it is.
     */
    public final Map<String, Long> materialValues(String activity, long itemLevel) {
        // Rejects a null activity with an exception before any lookup runs.
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A LinkedHashMap keeps the recipe order: previous item, profession component, raw
        // material, then the two drops.
        LinkedHashMap<String, Long> values = new LinkedHashMap<>();
        // The empty default means an unknown profession leaves the loop with nothing to do, and
        // the method returns an empty map.
        List<String> ingredients = emptyList();
        // Weapon is the default; only the Tanner, Weaver and Blacksmith branches switch to Armor,
        // so shields, hammers and jewellery are valued with the Weapon weights.
        String category = "Weapon";
        // A switch on a String throws NullPointerException when the value is null, so this lookup
        // must return a non-null label.
        String profession = ProfessionManager.INSTANCE.getProfessionForActivity(activity);
        // Labels are matched exactly and case-sensitively. A label not listed here leaves
        // ingredients empty and category at "Weapon".
        switch (profession) {
            case "Tanner":
                // Leather armor table; Armor weights apply.
                ingredients = leatherIngredients(activity);
                category = "Armor";
                break;
            case "Weaver":
                // Cloth armor table; Armor weights apply.
                ingredients = weaverIngredients(activity);
                category = "Armor";
                break;
            case "Wood artist":
                // Bows, polearms, staffs and clubs; category stays Weapon.
                ingredients = woodIngredients(activity);
                break;
            case "Heavy armorer":
                // The Heavy armorer label leads to shields, hammers, waraxes and broadswords, all
                // valued with the Weapon weights.
                ingredients = shieldIngredients(activity);
                break;
            case "Blacksmith":
                // Metal armor table; Armor weights apply.
                ingredients = metalIngredients(activity);
                category = "Armor";
                break;
            case "Goldsmith":
                // Bracelets, necklaces and rings keep the Weapon weights because category is not
                // changed here.
                ingredients = jewelleryIngredients(activity);
                break;
            case "Armorer":
                // The Armorer label leads to daggers, swords, axes and maces with Weapon weights,
                // not to an armor table.
                ingredients = bladeIngredients(activity);
                break;
        }

        // Each ingredient's value scales with the item level; armor uses lower weights than weapons.
        for (String ingredient : ingredients) {
            // Each branch below assigns value exactly once.
            long value;
            // The four catalogs are checked in a fixed order, and the first one that contains the
            // name decides the tier. A name found in more than one catalog therefore gets the
            // highest-weight match. Because of Math.max, an itemLevel of 0 or below still gives 1:
            // with itemLevel 0, Armor gives 0 * 34 / 40 = 0, which is raised to 1. The catalog
            // sets are queried again for every ingredient.
            if (GameCatalog.instance.getCraftingIngredientNames().contains(ingredient)) {
                // Weights are divided by 40, so each tier is a fraction of itemLevel. With
                // itemLevel 100, Armor gives 100 * 34 / 40 = 85 and Weapon gives 100 * 48 / 40 =
                // 120. With itemLevel 1, Armor gives 0.85, which rounds to 1. The math runs in
                // double, so costs above 2^53 lose precision. Math.round saturates at
                // Long.MAX_VALUE instead of wrapping.
                value = Math.max(1L, Math.round(itemLevel * (Intrinsics.areEqual(category, "Armor") ? 34.0 : 48.0) / 40L));
            } else if (GameCatalog.instance.buildAllMaterialNames().contains(ingredient)) {
                // Second tier. With itemLevel 100, Armor gives 100 * 28 / 40 = 70 and Weapon gives
                // 100 * 40 / 40 = 100.
                value = Math.max(1L, Math.round(itemLevel * (Intrinsics.areEqual(category, "Armor") ? 28.0 : 40.0) / 40L));
            } else if (GameCatalog.instance.getOrganicDropNames().contains(ingredient)) {
                // Third tier. With itemLevel 100, Armor gives 100 * 18 / 40 = 45 and Weapon gives
                // 100 * 25 / 40 = 62.5, which Math.round takes to 63.
                value = Math.max(1L, Math.round(itemLevel * (Intrinsics.areEqual(category, "Armor") ? 18.0 : 25.0) / 40L));
            } else if (GameCatalog.instance.getOtherDropNames().contains(ingredient)) {
                // Lowest catalog tier. With itemLevel 100, Armor gives 100 * 6 / 40 = 15 and
                // Weapon gives 100 * 8 / 40 = 20.
                value = Math.max(1L, Math.round(itemLevel * (Intrinsics.areEqual(category, "Armor") ? 6.0 : 8.0) / 40L));
            } else {
                // A name in none of the four catalogs still gets an entry, fixed at 1 and
                // independent of itemLevel. A misspelled recipe entry therefore shows up as 1
                // rather than being dropped.
                value = 1L;
            }
            // If a recipe list repeated a name, put would keep one entry at its first position and
            // store the later value.
            values.put(ingredient, value);
        }
        // The caller gets the mutable map; callers see the map itself, not a copy.
        return values;
    }

    /**
     * Each cloth recipe has five names: the item one tier below (a Training item for the first
     * tier), "Piece of fabric", a plant fiber, and two drops. Boots and gloves use one fiber
     * series and the other slots use another.
     */
    private List<String> weaverIngredients(String baseItem) {
        // The activity name reaches this switch as baseItem; matching is exact, so a spelling or
        // case difference falls through to the default.
        switch (baseItem) {
            // First tier: it starts from the Training item, which is scored like any other
            // ingredient and gets 1 when it is in no catalog.
            case "Merchant boots":
                return listOf("Training Cloth Boots", "Piece of fabric", "Leguminous plant", "Larva", "Jelly-like material");
            // The first entry is the previous tier's item, so recipes chain from Merchant through
            // Thief, Riveted fabric, Night spy and Ignis fatuus.
            case "Thief boots":
                return listOf("Merchant boots", "Piece of fabric", "Hemp", "Wolf claws", "Bowels");
            case "Riveted fabric boots":
                return listOf("Thief boots", "Piece of fabric", "Osier", "Burned soil", "Metal badge");
            case "Night spy boots":
                return listOf("Riveted fabric boots", "Piece of fabric", "Cotton", "Animal eye", "Sphere of black magic");
            case "Ignis fatuus boots":
                return listOf("Night spy boots", "Piece of fabric", "Bamboo", "Amulet", "Incandescent tail");
            case "Merchant pants":
                return listOf("Training Cloth Pants", "Piece of fabric", "Flax", "Larva", "Flaky skin");
            case "Thief pants":
                return listOf("Merchant pants", "Piece of fabric", "Agave", "Wolf claws", "Leather strips");
            case "Riveted fabric pants":
                return listOf("Thief pants", "Piece of fabric", "Ramie", "Burned soil", "Swollen brain");
            case "Night spy pants":
                return listOf("Riveted fabric pants", "Piece of fabric", "Bulrush", "Animal eye", "Dry stem");
            case "Ignis fatuus pants":
                return listOf("Night spy pants", "Piece of fabric", "Kenaf", "Amulet", "Twisted hoof");
            case "Merchant helmet":
                return listOf("Training Cloth Helmet", "Piece of fabric", "Flax", "Larva", "Infectious gland");
            case "Thief helmet":
                return listOf("Merchant helmet", "Piece of fabric", "Agave", "Wolf claws", "Chitin cover");
            case "Riveted fabric helmet":
                return listOf("Thief helmet", "Piece of fabric", "Ramie", "Burned soil", "Bones");
            case "Night spy helmet":
                return listOf("Riveted fabric helmet", "Piece of fabric", "Bulrush", "Animal eye", "Corrosive excrement");
            case "Ignis fatuus helmet":
                return listOf("Night spy helmet", "Piece of fabric", "Kenaf", "Amulet", "Toxic sting");
            case "Merchant gloves":
                return listOf("Training Cloth Gloves", "Piece of fabric", "Leguminous plant", "Rat tail", "Undigested pincer");
            case "Thief gloves":
                return listOf("Merchant gloves", "Piece of fabric", "Hemp", "Spider fang", "Stalk with chitinase");
            case "Riveted fabric gloves":
                return listOf("Thief gloves", "Piece of fabric", "Osier", "Tooth", "Hair tuft");
            case "Night spy gloves":
                return listOf("Riveted fabric gloves", "Piece of fabric", "Cotton", "Wing with membranes", "Mechanical part");
            case "Ignis fatuus gloves":
                return listOf("Night spy gloves", "Piece of fabric", "Bamboo", "Small skull", "Chain");
            case "Merchant shirtfront":
                return listOf("Training Cloth Shirtfront", "Piece of fabric", "Flax", "Rat tail", "Sticky slime");
            case "Thief shirtfront":
                return listOf("Merchant shirtfront", "Piece of fabric", "Agave", "Spider fang", "Mammal heart");
            case "Riveted fabric shirtfront":
                return listOf("Thief shirtfront", "Piece of fabric", "Ramie", "Tooth", "Bone scythe");
            case "Night spy shirtfront":
                return listOf("Riveted fabric shirtfront", "Piece of fabric", "Bulrush", "Wing with membranes", "Wing fragment");
            case "Ignis fatuus shirtfront":
                return listOf("Night spy shirtfront", "Piece of fabric", "Kenaf", "Small skull", "Submission collar");
            // An unknown item gives an empty list, which materialValues turns into an empty map.
            default:
                return emptyList();
        }
    }

    /**
     * Same five-slot layout as the cloth table, with "Rolled up leather" as the shared component.
     * The last drop per slot type repeats across professions; for example, boots use "Jelly-like
     * material", "Bowels", "Metal badge", "Sphere of black magic" and "Incandescent tail" tier by
     * tier.
     */
    private List<String> leatherIngredients(String baseItem) {
        switch (baseItem) {
            // Chain order for each slot: Mended leather, Blue mist, Red lizard, Dark whirlwind,
            // then Samurai.
            case "Mended leather boots":
                return listOf("Training Leather Boots", "Rolled up leather", "Reptile skin", "Snake fang", "Jelly-like material");
            case "Blue mist boots":
                return listOf("Mended leather boots", "Rolled up leather", "Washed leather", "Small curved teeth", "Bowels");
            case "Red lizard boots":
                return listOf("Blue mist boots", "Rolled up leather", "Piece of hide", "Skeletal extremity", "Metal badge");
            case "Dark whirlwind boots":
                return listOf("Red lizard boots", "Rolled up leather", "Full otter skin", "Gremlin ear", "Sphere of black magic");
            case "Samurai boots":
                return listOf("Dark whirlwind boots", "Rolled up leather", "Discoloured bear coat", "Horn of curses", "Incandescent tail");
            case "Mended leather pants":
                return listOf("Training Leather Pants", "Rolled up leather", "Goat fur", "Snake fang", "Flaky skin");
            case "Blue mist pants":
                return listOf("Mended leather pants", "Rolled up leather", "Sun-hardened skin", "Small curved teeth", "Leather strips");
            case "Red lizard pants":
                return listOf("Blue mist pants", "Rolled up leather", "Adipose tissue", "Skeletal extremity", "Swollen brain");
            case "Dark whirlwind pants":
                return listOf("Red lizard pants", "Rolled up leather", "Bovine leather", "Gremlin ear", "Dry stem");
            case "Samurai pants":
                return listOf("Dark whirlwind pants", "Rolled up leather", "Thick marked dyed leather", "Horn of curses", "Twisted hoof");
            case "Mended leather helmet":
                return listOf("Training Leather Helmet", "Rolled up leather", "Goat fur", "Snake fang", "Infectious gland");
            case "Blue mist helmet":
                return listOf("Mended leather helmet", "Rolled up leather", "Sun-hardened skin", "Small curved teeth", "Chitin cover");
            case "Red lizard helmet":
                return listOf("Blue mist helmet", "Rolled up leather", "Adipose tissue", "Skeletal extremity", "Bones");
            case "Dark whirlwind helmet":
                return listOf("Red lizard helmet", "Rolled up leather", "Bovine leather", "Gremlin ear", "Corrosive excrement");
            case "Samurai helmet":
                return listOf("Dark whirlwind helmet", "Rolled up leather", "Thick marked dyed leather", "Horn of curses", "Toxic sting");
            case "Mended leather gloves":
                return listOf("Training Leather Gloves", "Rolled up leather", "Reptile skin", "Rat tail", "Undigested pincer");
            case "Blue mist gloves":
                return listOf("Mended leather gloves", "Rolled up leather", "Washed leather", "Spider fang", "Stalk with chitinase");
            case "Red lizard gloves":
                return listOf("Blue mist gloves", "Rolled up leather", "Piece of hide", "Tooth", "Hair tuft");
            case "Dark whirlwind gloves":
                return listOf("Red lizard gloves", "Rolled up leather", "Full otter skin", "Wing with membranes", "Mechanical part");
            case "Samurai gloves":
                return listOf("Dark whirlwind gloves", "Rolled up leather", "Discoloured bear coat", "Small skull", "Chain");
            case "Mended leather shirtfront":
                return listOf("Training Leather Shirtfront", "Rolled up leather", "Goat fur", "Rat tail", "Sticky slime");
            case "Blue mist shirtfront":
                return listOf("Mended leather shirtfront", "Rolled up leather", "Sun-hardened skin", "Spider fang", "Mammal heart");
            case "Red lizard shirtfront":
                return listOf("Blue mist shirtfront", "Rolled up leather", "Adipose tissue", "Tooth", "Bone scythe");
            case "Dark whirlwind shirtfront":
                return listOf("Red lizard shirtfront", "Rolled up leather", "Bovine leather", "Wing with membranes", "Wing fragment");
            case "Samurai shirtfront":
                return listOf("Dark whirlwind shirtfront", "Rolled up leather", "Thick marked dyed leather", "Small skull", "Submission collar");
            // No match gives an empty list and therefore an empty value map.
            default:
                return emptyList();
        }
    }

    /**
     * Jewellery recipes share "Health & Mana vial" and use gemstones as the raw material.
     * Bracelets take the gloves drop series, necklaces the pants series and rings the boots
     * series.
     */
    private List<String> jewelleryIngredients(String baseItem) {
        switch (baseItem) {
            // Bracelet chain: Bronze, Intertwined, Studded, Blunt, Eagle.
            case "Bronze bracelet":
                return listOf("Training Bracelet", "Health & Mana vial", "Quartz", "Snake fang", "Undigested pincer");
            case "Intertwined bracelet":
                return listOf("Bronze bracelet", "Health & Mana vial", "Topaz", "Small curved teeth", "Stalk with chitinase");
            case "Studded bracelet":
                return listOf("Intertwined bracelet", "Health & Mana vial", "Jade", "Skeletal extremity", "Hair tuft");
            case "Blunt bracelet":
                return listOf("Studded bracelet", "Health & Mana vial", "Sapphire", "Gremlin ear", "Mechanical part");
            case "Eagle bracelet":
                return listOf("Blunt bracelet", "Health & Mana vial", "Emerald", "Horn of curses", "Chain");
            // Necklace chain: Tribal, Witch's, Aquamarine, priestess, Wild; the apostrophe in
            // "Witch's necklace" must match exactly.
            case "Tribal necklace":
                return listOf("Training Necklace", "Health & Mana vial", "Amethyst", "Seashell", "Flaky skin");
            case "Witch's necklace":
                return listOf("Tribal necklace", "Health & Mana vial", "Turquoise", "Leather bag", "Leather strips");
            case "Aquamarine necklace":
                return listOf("Witch's necklace", "Health & Mana vial", "Amber", "Piece of armor", "Swollen brain");
            case "Necklace of the priestess":
                return listOf("Aquamarine necklace", "Health & Mana vial", "Ruby", "Skinning tool", "Dry stem");
            case "Wild necklace":
                return listOf("Necklace of the priestess", "Health & Mana vial", "Diamond", "Trapped fire", "Twisted hoof");
            // Ring chain: Red ribbon, Thin section, Power, Elven, Engraved.
            case "Red ribbon ring":
                return listOf("Training Ring", "Health & Mana vial", "Quartz", "Larva", "Jelly-like material");
            case "Thin section ring":
                return listOf("Red ribbon ring", "Health & Mana vial", "Topaz", "Wolf claws", "Bowels");
            case "Power ring":
                return listOf("Thin section ring", "Health & Mana vial", "Jade", "Burned soil", "Metal badge");
            case "Elven ring":
                return listOf("Power ring", "Health & Mana vial", "Sapphire", "Animal eye", "Sphere of black magic");
            case "Engraved ring":
                return listOf("Elven ring", "Health & Mana vial", "Emerald", "Amulet", "Incandescent tail");
            // Unmatched jewellery names fall back to an empty list.
            default:
                return emptyList();
        }
    }

    /**
     * Four weapon families, each with its own component: "Reinforcement" for shields, "Iron ingot"
     * for hammers, "Blunt preform" for waraxes and "Metallic sheet" for broadswords. Raw metals
     * alternate between two five-step series.
     */
    private List<String> shieldIngredients(String baseItem) {
        switch (baseItem) {
            // Shields use the shirtfront drop series, ending with "Submission collar".
            case "Front shield":
                return listOf("Training Shield", "Reinforcement", "Mineral coal", "Seashell", "Sticky slime");
            case "Circular shield":
                return listOf("Front shield", "Reinforcement", "Tin", "Leather bag", "Mammal heart");
            case "Barbarian shield":
                return listOf("Circular shield", "Reinforcement", "Cobalt ore", "Piece of armor", "Bone scythe");
            case "General shield":
                return listOf("Barbarian shield", "Reinforcement", "Platinum", "Skinning tool", "Wing fragment");
            case "Shield of Kings":
                return listOf("General shield", "Reinforcement", "Iridium", "Trapped fire", "Submission collar");
            // Hammers use the helmet drop series, from "Infectious gland" to "Toxic sting".
            case "Riveted hammer":
                return listOf("Training Hammer", "Iron ingot", "Iron", "Rat tail", "Infectious gland");
            case "Counterweight hammer":
                return listOf("Riveted hammer", "Iron ingot", "Copper", "Spider fang", "Chitin cover");
            case "Metallic hammer":
                return listOf("Counterweight hammer", "Iron ingot", "Silver", "Tooth", "Bones");
            case "Dwarf hammer":
                return listOf("Metallic hammer", "Iron ingot", "Gold nugget", "Wing with membranes", "Corrosive excrement");
            case "Spoiler hammer":
                return listOf("Dwarf hammer", "Iron ingot", "Titanium", "Small skull", "Toxic sting");
            // Waraxes use the boots drop series and the coal-to-iridium metal series.
            case "Light waraxe":
                return listOf("Training War Axe", "Blunt preform", "Mineral coal", "Rat tail", "Jelly-like material");
            case "Double-body waraxe":
                return listOf("Light waraxe", "Blunt preform", "Tin", "Spider fang", "Bowels");
            case "Sharp waraxe":
                return listOf("Double-body waraxe", "Blunt preform", "Cobalt ore", "Tooth", "Metal badge");
            case "Squared waraxe":
                return listOf("Sharp waraxe", "Blunt preform", "Platinum", "Wing with membranes", "Sphere of black magic");
            case "Imbued waraxe":
                return listOf("Squared waraxe", "Blunt preform", "Iridium", "Small skull", "Incandescent tail");
            // Broadswords use the gloves drop series and the iron-to-titanium metal series.
            case "Iron broadsword":
                return listOf("Training Broadsword", "Metallic sheet", "Iron", "Crocodile jaw", "Undigested pincer");
            case "Copper handle broadsword":
                return listOf("Iron broadsword", "Metallic sheet", "Copper", "Barbed appendix", "Stalk with chitinase");
            case "Battle broadsword":
                return listOf("Copper handle broadsword", "Metallic sheet", "Silver", "Claws", "Hair tuft");
            case "Bull-eye broadsword":
                return listOf("Battle broadsword", "Metallic sheet", "Gold nugget", "Goblin finger", "Mechanical part");
            case "Imperial broadsword":
                return listOf("Bull-eye broadsword", "Metallic sheet", "Titanium", "Jewel", "Chain");
            default:
                return emptyList();
        }
    }

    /**
     * Metal armor shares "Hardened plates". Boots and gloves use the coal, tin, cobalt, platinum
     * and iridium series; pants, helmet and shirtfront use iron, copper, silver, gold and
     * titanium.
     */
    private List<String> metalIngredients(String baseItem) {
        switch (baseItem) {
            // Chain order for each slot: Polished metal, Metal dragon, Heavy metal, Blue warrior,
            // Imperial knight.
            case "Polished metal boots":
                return listOf("Training Reinforced Boots", "Hardened plates", "Mineral coal", "Crocodile jaw", "Jelly-like material");
            case "Metal dragon boots":
                return listOf("Polished metal boots", "Hardened plates", "Tin", "Barbed appendix", "Bowels");
            case "Heavy metal boots":
                return listOf("Metal dragon boots", "Hardened plates", "Cobalt ore", "Claws", "Metal badge");
            case "Blue warrior boots":
                return listOf("Heavy metal boots", "Hardened plates", "Platinum", "Goblin finger", "Sphere of black magic");
            case "Imperial knight boots":
                return listOf("Blue warrior boots", "Hardened plates", "Iridium", "Jewel", "Incandescent tail");
            case "Polished metal pants":
                return listOf("Training Reinforced Pants", "Hardened plates", "Iron", "Crocodile jaw", "Flaky skin");
            case "Metal dragon pants":
                return listOf("Polished metal pants", "Hardened plates", "Copper", "Barbed appendix", "Leather strips");
            case "Heavy metal pants":
                return listOf("Metal dragon pants", "Hardened plates", "Silver", "Claws", "Swollen brain");
            case "Blue warrior pants":
                return listOf("Heavy metal pants", "Hardened plates", "Gold nugget", "Goblin finger", "Dry stem");
            case "Imperial knight pants":
                return listOf("Blue warrior pants", "Hardened plates", "Titanium", "Jewel", "Twisted hoof");
            case "Polished metal helmet":
                return listOf("Training Reinforced Helmet", "Hardened plates", "Iron", "Crocodile jaw", "Infectious gland");
            case "Metal dragon helmet":
                return listOf("Polished metal helmet", "Hardened plates", "Copper", "Barbed appendix", "Chitin cover");
            case "Heavy metal helmet":
                return listOf("Metal dragon helmet", "Hardened plates", "Silver", "Claws", "Bones");
            case "Blue warrior helmet":
                return listOf("Heavy metal helmet", "Hardened plates", "Gold nugget", "Goblin finger", "Corrosive excrement");
            case "Imperial knight helmet":
                return listOf("Blue warrior helmet", "Hardened plates", "Titanium", "Jewel", "Toxic sting");
            case "Polished metal gloves":
                return listOf("Training Reinforced Gloves", "Hardened plates", "Mineral coal", "Seashell", "Undigested pincer");
            case "Metal dragon gloves":
                return listOf("Polished metal gloves", "Hardened plates", "Tin", "Leather bag", "Stalk with chitinase");
            case "Heavy metal gloves":
                return listOf("Metal dragon gloves", "Hardened plates", "Cobalt ore", "Piece of armor", "Hair tuft");
            case "Blue warrior gloves":
                return listOf("Heavy metal gloves", "Hardened plates", "Platinum", "Skinning tool", "Mechanical part");
            case "Imperial knight gloves":
                return listOf("Blue warrior gloves", "Hardened plates", "Iridium", "Trapped fire", "Chain");
            case "Polished metal shirtfront":
                return listOf("Training Reinforced Shirtfront", "Hardened plates", "Iron", "Seashell", "Sticky slime");
            case "Metal dragon shirtfront":
                return listOf("Polished metal shirtfront", "Hardened plates", "Copper", "Leather bag", "Mammal heart");
            case "Heavy metal shirtfront":
                return listOf("Metal dragon shirtfront", "Hardened plates", "Silver", "Piece of armor", "Bone scythe");
            case "Blue warrior shirtfront":
                return listOf("Heavy metal shirtfront", "Hardened plates", "Gold nugget", "Skinning tool", "Wing fragment");
            case "Imperial knight shirtfront":
                return listOf("Blue warrior shirtfront", "Hardened plates", "Titanium", "Trapped fire", "Submission collar");
            default:
                return emptyList();
        }
    }

    /**
     * Wood weapons differ by component: "Crafted stick" for bows, "Point" for polearms, "Cut log"
     * for staffs and "Stone block" for clubs.
     */
    private List<String> woodIngredients(String baseItem) {
        switch (baseItem) {
            case "Twisted bow":
                return listOf("Training Bow", "Crafted stick", "Ash", "Seashell", "Flaky skin");
            case "Orc bow":
                return listOf("Twisted bow", "Crafted stick", "Birch wood", "Leather bag", "Leather strips");
            case "Evil bow":
                return listOf("Orc bow", "Crafted stick", "Maple wood", "Piece of armor", "Swollen brain");
            case "Elven bow":
                return listOf("Evil bow", "Crafted stick", "Oak wood", "Skinning tool", "Dry stem");
            case "Golden bow":
                return listOf("Elven bow", "Crafted stick", "Lignum vitae", "Trapped fire", "Twisted hoof");
            case "Simple polearm":
                return listOf("Training Polearm", "Point", "Pine wood", "Larva", "Sticky slime");
            case "Medieval polearm":
                return listOf("Simple polearm", "Point", "Cork", "Wolf claws", "Mammal heart");
            // The case order here does not follow the chain, which runs Simple, Medieval,
            // Metallic, Boar-Hunting, Heavy. Switch lookup ignores case order, so each item still
            // resolves to its own list.
            case "Boar-Hunting polearm":
                return listOf("Metallic polearm", "Point", "Cedar wood", "Animal eye", "Wing fragment");
            // Metallic polearm sits between Medieval and Boar-Hunting in the chain, even though it
            // is listed after Boar-Hunting.
            case "Metallic polearm":
                return listOf("Medieval polearm", "Point", "Olive wood", "Burned soil", "Bone scythe");
            case "Heavy polearm":
                return listOf("Boar-Hunting polearm", "Point", "Yew wood", "Amulet", "Submission collar");
            case "Ringlet staff":
                return listOf("Training Staff", "Cut log", "Pine wood", "Seashell", "Undigested pincer");
            case "Blessed staff":
                return listOf("Ringlet staff", "Cut log", "Cork", "Leather bag", "Stalk with chitinase");
            case "Evil staff":
                return listOf("Blessed staff", "Cut log", "Olive wood", "Piece of armor", "Hair tuft");
            case "Petrified staff":
                return listOf("Evil staff", "Cut log", "Cedar wood", "Skinning tool", "Mechanical part");
            case "Ram staff":
                return listOf("Petrified staff", "Cut log", "Yew wood", "Trapped fire", "Chain");
            case "Torture club":
                return listOf("Training Club", "Stone block", "Ash", "Larva", "Infectious gland");
            case "Hat club":
                return listOf("Torture club", "Stone block", "Birch wood", "Wolf claws", "Chitin cover");
            case "Squared club":
                return listOf("Hat club", "Stone block", "Maple wood", "Burned soil", "Bones");
            case "Medieval club":
                return listOf("Squared club", "Stone block", "Oak wood", "Animal eye", "Corrosive excrement");
            case "Extensible club":
                return listOf("Medieval club", "Stone block", "Lignum vitae", "Amulet", "Toxic sting");
            // Unmatched wood items give an empty list.
            default:
                return emptyList();
        }
    }

    /**
     * Blade weapons reuse "Blade", "Metallic sheet", "Blunt preform" and "Iron ingot" as
     * components, so one component name can appear in recipes of more than one profession and is
     * scored the same way in each.
     */
    private List<String> bladeIngredients(String baseItem) {
        switch (baseItem) {
            // Dagger chain: Brass, Bright, Painful, Luminiscent, Living-driller; names must match
            // this spelling exactly.
            case "Brass dagger":
                return listOf("Training Dagger", "Blade", "Mineral coal", "Snake fang", "Flaky skin");
            case "Bright dagger":
                return listOf("Brass dagger", "Blade", "Tin", "Barbed appendix", "Leather strips");
            case "Painful dagger":
                return listOf("Bright dagger", "Blade", "Cobalt ore", "Claws", "Swollen brain");
            case "Luminiscent dagger":
                return listOf("Painful dagger", "Blade", "Platinum", "Goblin finger", "Dry stem");
            case "Living-driller dagger":
                return listOf("Luminiscent dagger", "Blade", "Iridium", "Jewel", "Twisted hoof");
            case "Fight sword":
                return listOf("Training Sword", "Metallic sheet", "Iron", "Crocodile jaw", "Jelly-like material");
            case "Trident sword":
                return listOf("Fight sword", "Metallic sheet", "Copper", "Small curved teeth", "Bowels");
            case "Jagged sword":
                return listOf("Trident sword", "Metallic sheet", "Silver", "Skeletal extremity", "Metal badge");
            case "Crystallized sword":
                return listOf("Jagged sword", "Metallic sheet", "Gold nugget", "Gremlin ear", "Sphere of black magic");
            case "Dark sword":
                return listOf("Crystallized sword", "Metallic sheet", "Titanium", "Horn of curses", "Incandescent tail");
            case "Courtly axe":
                return listOf("Training Axe", "Blunt preform", "Mineral coal", "Crocodile jaw", "Infectious gland");
            case "Wavy axe":
                return listOf("Courtly axe", "Blunt preform", "Tin", "Small curved teeth", "Chitin cover");
            case "Helix axe":
                return listOf("Wavy axe", "Blunt preform", "Cobalt ore", "Skeletal extremity", "Bones");
            case "Chain-cutting axe":
                return listOf("Helix axe", "Blunt preform", "Platinum", "Gremlin ear", "Corrosive excrement");
            case "Living axe":
                return listOf("Chain-cutting axe", "Blunt preform", "Iridium", "Horn of curses", "Toxic sting");
            case "Rudimentary mace":
                return listOf("Training Mace", "Iron ingot", "Iron", "Snake fang", "Sticky slime");
            case "Stone mace":
                return listOf("Rudimentary mace", "Iron ingot", "Copper", "Barbed appendix", "Mammal heart");
            case "Short mace":
                return listOf("Stone mace", "Iron ingot", "Silver", "Claws", "Bone scythe");
            case "Multiblock mace":
                return listOf("Short mace", "Iron ingot", "Gold nugget", "Goblin finger", "Wing fragment");
            case "Paladin mace":
                return listOf("Multiblock mace", "Iron ingot", "Titanium", "Jewel", "Submission collar");
            // Any other name returns an empty list, so materialValues returns an empty map.
            default:
                return emptyList();
        }
    }
}
