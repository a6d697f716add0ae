/*
 * Supplies fixed name lists for characters, stats, training gear, locations, monsters,
 * professions, gathering materials, armor, weapons, accessories, tickets, drops, crafting
 * ingredients, quest items and jobs, plus two lists of string resource ids, all through the single
 * GameCatalog.instance object. Every list is built once during static initialization, and each
 * getter returns the stored list object itself, so all callers share it. Most item families have
 * one base list and several subList views cut from it: cumulative prefixes named UpToN, equal
 * consecutive slices named PairK, SetK or ChunkK, and an All field that is the base list again.
 * Static fields initialize from top to bottom, so instance and the five material lists must exist
 * before allMaterialNames calls buildAllMaterialNames.
 */
package galravel.com.craftingheroessaga.bestiary;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

import galravel.com.craftingheroessaga.R;

/**
 * Every getter is an instance method that only reads static fields, so callers reach the data as
 * GameCatalog.instance.getX(), and no getter depends on per-object state.
 */
public final class GameCatalog {
    /**
     * Private and empty, so the object held in the instance field is the only one, and nothing
     * outside this class can create another.
     */
    private GameCatalog() {
    }

    // Declared first: allMaterialNames is built through this instance during static initialization.
    public static final GameCatalog instance = new GameCatalog();

    /**
     * Four entries. As with every CollectionsKt.listOf call here, the list is built from an array
     * literal once, and its getter returns this same object on every call.
     */
    private static final List<String> characterNames = CollectionsKt.listOf(new String[]{"Character 1", "Character 2", "Character 3", "Character 4"});

    /**
     * Twenty stat names. Indices 12 to 19 hold the eight elemental entries, damages first and then
     * resistances, in the order elementalStatNames uses. That list is written out separately and
     * is not a view of this one, so a renamed stat has to be changed in both places.
     */
    private static final List<String> statNames = CollectionsKt.listOf(new String[]{
            "Mana cost", "Aggression", "Physical damage", "Magic damage",
            "Physical resistance", "Magic resistance", "Health points", "Mana points",
            "Critical chance", "Critical resistance",
            "Dodge", "Blocking",
            "Fire damage", "Frost damage", "Holy damage", "Shadow damage",
            "Fire resistance", "Frost resistance", "Holy resistance", "Shadow resistance"
    });

    /**
     * Six damage stats: Physical and Magic first, then the four elemental damages in the Fire,
     * Frost, Holy, Shadow order of elementalDamageNames. Each string also appears in statNames
     * with the same spelling, but as its own list it does not follow edits made there.
     */
    private static final List<String> primaryDamageStatNames = CollectionsKt.listOf(new String[]{
            "Physical damage", "Magic damage", "Fire damage", "Frost damage", "Holy damage", "Shadow damage"
    });

    /**
     * Matches statNames.subList(12, 20) element by element. It is also elementalDamageNames
     * followed by elementalResistanceNames. All three are independent lists, so only hand edits
     * keep them aligned.
     */
    private static final List<String> elementalStatNames = CollectionsKt.listOf(new String[]{
            "Fire damage", "Frost damage", "Holy damage", "Shadow damage",
            "Fire resistance", "Frost resistance", "Holy resistance", "Shadow resistance"
    });

    /**
     * The first four entries of elementalStatNames. Index i here pairs by element with index i of
     * elementalResistanceNames: 0 Fire, 1 Frost, 2 Holy, 3 Shadow.
     */
    private static final List<String> elementalDamageNames = CollectionsKt.listOf(new String[]{
            "Fire damage", "Frost damage", "Holy damage", "Shadow damage"
    });

    /**
     * The last four entries of elementalStatNames, in the same Fire, Frost, Holy, Shadow order as
     * elementalDamageNames.
     */
    private static final List<String> elementalResistanceNames = CollectionsKt.listOf(new String[]{
            "Fire resistance", "Frost resistance", "Holy resistance", "Shadow resistance"
    });

    /**
     * Three slots in Necklace, Bracelet, Ring order. trainingJewelryNames and each three-name tier
     * of accessoryNames repeat this order.
     */
    private static final List<String> jewelrySlotNames = CollectionsKt.listOf(new String[]{"Necklace", "Bracelet", "Ring"});

    /**
     * Eleven training weapons. Unlike the crafted weapon families further down, this list has no
     * prefix or slice views.
     */
    private static final List<String> trainingWeaponNames = CollectionsKt.listOf(new String[]{
            "Training Club", "Training Sword", "Training Broadsword", "Training Axe",
            "Training War Axe", "Training Polearm", "Training Bow", "Training Dagger",
            "Training Mace", "Training Hammer", "Training Staff"
    });

    /**
     * Sixteen names: a shield at index 0, then three groups of five in helmet, shirtfront, pants,
     * gloves, boots order. Group g (0 cloth, 1 leather, 2 reinforced) therefore starts at 1 + 5g,
     * so the reinforced group runs from index 11 to 15.
     */
    private static final List<String> trainingArmorNames = CollectionsKt.listOf(new String[]{
            "Training Shield",
            "Training Cloth Helmet", "Training Cloth Shirtfront", "Training Cloth Pants", "Training Cloth Gloves", "Training Cloth Boots",
            "Training Leather Helmet", "Training Leather Shirtfront", "Training Leather Pants", "Training Leather Gloves", "Training Leather Boots",
            "Training Reinforced Helmet", "Training Reinforced Shirtfront", "Training Reinforced Pants", "Training Reinforced Gloves", "Training Reinforced Boots"
    });

    /**
     * Training Necklace, Bracelet and Ring line up index for index with jewelrySlotNames.
     */
    private static final List<String> trainingJewelryNames = CollectionsKt.listOf(new String[]{"Training Necklace", "Training Bracelet", "Training Ring"});

    /**
     * Five location names. Five monster lists of five names each follow, but nothing in this class
     * ties a monster list to a location index.
     */
    private static final List<String> locationNames = CollectionsKt.listOf(new String[]{
            "Village's sewers", "The outskirts", "The cemetery", "Abandoned mine", "Underworld"
    });

    /**
     * Each monster list holds exactly five names and is exposed only whole, with no prefix or
     * slice views.
     */
    private static final List<String> sewerMonsterNames = CollectionsKt.listOf(new String[]{
            "Rat", "Giant parasit", "Water snake", "Crocodile", "Weird cephalopod"
    });

    private static final List<String> outskirtsMonsterNames = CollectionsKt.listOf(new String[]{
            "Carrion spider", "Grey wolf", "Nocturnal grumpy", "Carnivorous plant", "Wild troll"
    });

    private static final List<String> cemeteryMonsterNames = CollectionsKt.listOf(new String[]{
            "Skeleton", "Apparition", "Undead", "Lycanthrope", "Cemetery guardian"
    });

    private static final List<String> mineMonsterNames = CollectionsKt.listOf(new String[]{
            "Infected bat", "One-thousand-eyes", "Gremlin", "Goblin miner", "Ghoul"
    });

    private static final List<String> underworldMonsterNames = CollectionsKt.listOf(new String[]{
            "Nightmare", "Dark knight", "Demon", "Skeleton King", "Dragon soul"
    });

    /**
     * Twelve professions. Indices 0 to 4 hold the five names of gatheringProfessionNames, and 5 to
     * 11 hold the seven of craftingProfessionNames, in the same order. The three lists are
     * separate, so adding a profession means updating this list and the matching sub-list.
     */
    private static final List<String> professionNames = CollectionsKt.listOf(new String[]{
            "Skinner", "Reaper", "Miner", "Lumberjack", "Prospector",
            "Tanner", "Weaver", "Blacksmith", "Wood artist",
            "Armorer", "Heavy armorer", "Goldsmith"
    });
    /**
     * Equal to professionNames.subList(0, 5), but built as its own list rather than as a view.
     */
    private static final List<String> gatheringProfessionNames = CollectionsKt.listOf(new String[]{"Skinner", "Reaper", "Miner", "Lumberjack", "Prospector"});
    /**
     * Equal to professionNames.subList(5, 12), also built as its own list.
     */
    private static final List<String> craftingProfessionNames = CollectionsKt.listOf(new String[]{"Tanner", "Weaver", "Blacksmith", "Wood artist", "Armorer", "Heavy armorer", "Goldsmith"});

    /**
     * Ten leather names. The size of ten is required, because the last view below reads up to
     * index 10 with subList(8, 10). A shorter list would make subList throw
     * IndexOutOfBoundsException during static initialization, and the whole class would then fail
     * to load.
     */
    private static final List<String> rawLeatherNames = CollectionsKt.listOf(new String[]{
            "Reptile skin", "Goat fur", "Washed leather", "Sun-hardened skin", "Piece of hide",
            "Adipose tissue", "Full otter skin", "Bovine leather", "Discoloured bear coat", "Thick marked dyed leather"
    });
    /**
     * subList returns a view backed by rawLeatherNames, not a copy. UpToN covers indices 0 to N-1,
     * so rawLeatherUpTo4 is Reptile skin, Goat fur, Washed leather, Sun-hardened skin.
     */
    private static final List<String> rawLeatherUpTo2 = rawLeatherNames.subList(0, 2);
    private static final List<String> rawLeatherUpTo4 = rawLeatherNames.subList(0, 4);
    private static final List<String> rawLeatherUpTo6 = rawLeatherNames.subList(0, 6);
    private static final List<String> rawLeatherUpTo8 = rawLeatherNames.subList(0, 8);
    /**
     * The same object as rawLeatherNames, so getRawLeatherNamesAll and getRawLeatherNames return
     * the identical list.
     */
    private static final List<String> rawLeatherNamesAll = rawLeatherNames;
    /**
     * PairK is subList(2K-2, 2K), the K-th consecutive pair. For example, rawLeatherPair3 =
     * subList(4, 6) = Piece of hide, Adipose tissue. Pair1 holds the same two names as UpTo2 but
     * is a separate view object.
     */
    private static final List<String> rawLeatherPair1 = rawLeatherNames.subList(0, 2);
    private static final List<String> rawLeatherPair2 = rawLeatherNames.subList(2, 4);
    private static final List<String> rawLeatherPair3 = rawLeatherNames.subList(4, 6);
    private static final List<String> rawLeatherPair4 = rawLeatherNames.subList(6, 8);
    private static final List<String> rawLeatherPair5 = rawLeatherNames.subList(8, 10);

    /**
     * The fiber, ore, wood and gem lists repeat the leather layout: ten names, four prefix views,
     * an All alias and five pair views, all with the same bounds. Each base list must therefore
     * keep exactly ten or more entries.
     */
    private static final List<String> fiberNames = CollectionsKt.listOf(new String[]{
            "Leguminous plant", "Flax", "Hemp", "Agave", "Osier",
            "Ramie", "Cotton", "Bulrush", "Bamboo", "Kenaf"
    });
    /**
     * For example, fiberUpTo6 covers indices 0 to 5: Leguminous plant, Flax, Hemp, Agave, Osier,
     * Ramie.
     */
    private static final List<String> fiberUpTo2 = fiberNames.subList(0, 2);
    private static final List<String> fiberUpTo4 = fiberNames.subList(0, 4);
    private static final List<String> fiberUpTo6 = fiberNames.subList(0, 6);
    private static final List<String> fiberUpTo8 = fiberNames.subList(0, 8);
    private static final List<String> fiberNamesAll = fiberNames;
    /**
     * fiberPair5 = subList(8, 10) = Bamboo, Kenaf, the two entries that no UpToN prefix reaches.
     */
    private static final List<String> fiberPair1 = fiberNames.subList(0, 2);
    private static final List<String> fiberPair2 = fiberNames.subList(2, 4);
    private static final List<String> fiberPair3 = fiberNames.subList(4, 6);
    private static final List<String> fiberPair4 = fiberNames.subList(6, 8);
    private static final List<String> fiberPair5 = fiberNames.subList(8, 10);

    /**
     * Inside allMaterialNames, ore names occupy indices 20 to 29, since the leather and fiber
     * blocks come first.
     */
    private static final List<String> oreNames = CollectionsKt.listOf(new String[]{
            "Mineral coal", "Iron", "Tin", "Copper", "Cobalt ore",
            "Silver", "Platinum", "Gold nugget", "Iridium", "Titanium"
    });
    private static final List<String> oreUpTo2 = oreNames.subList(0, 2);
    private static final List<String> oreUpTo4 = oreNames.subList(0, 4);
    private static final List<String> oreUpTo6 = oreNames.subList(0, 6);
    private static final List<String> oreUpTo8 = oreNames.subList(0, 8);
    private static final List<String> oreNamesAll = oreNames;
    /**
     * orePair2 = subList(2, 4) = Tin, Copper.
     */
    private static final List<String> orePair1 = oreNames.subList(0, 2);
    private static final List<String> orePair2 = oreNames.subList(2, 4);
    private static final List<String> orePair3 = oreNames.subList(4, 6);
    private static final List<String> orePair4 = oreNames.subList(6, 8);
    private static final List<String> orePair5 = oreNames.subList(8, 10);

    /**
     * Inside allMaterialNames, wood names occupy indices 30 to 39.
     */
    private static final List<String> woodNames = CollectionsKt.listOf(new String[]{
            "Pine wood", "Ash", "Cork", "Birch wood", "Olive wood",
            "Maple wood", "Cedar wood", "Oak wood", "Yew wood", "Lignum vitae"
    });
    private static final List<String> woodUpTo2 = woodNames.subList(0, 2);
    private static final List<String> woodUpTo4 = woodNames.subList(0, 4);
    private static final List<String> woodUpTo6 = woodNames.subList(0, 6);
    private static final List<String> woodUpTo8 = woodNames.subList(0, 8);
    private static final List<String> woodNamesAll = woodNames;
    /**
     * For example, woodPair4 = subList(6, 8) = Cedar wood, Oak wood.
     */
    private static final List<String> woodPair1 = woodNames.subList(0, 2);
    private static final List<String> woodPair2 = woodNames.subList(2, 4);
    private static final List<String> woodPair3 = woodNames.subList(4, 6);
    private static final List<String> woodPair4 = woodNames.subList(6, 8);
    private static final List<String> woodPair5 = woodNames.subList(8, 10);

    /**
     * Inside allMaterialNames, gem names occupy the last block, indices 40 to 49.
     */
    private static final List<String> gemNames = CollectionsKt.listOf(new String[]{
            "Quartz", "Amethyst", "Topaz", "Turquoise", "Jade",
            "Amber", "Sapphire", "Ruby", "Emerald", "Diamond"
    });
    /**
     * gemUpTo8 runs from Quartz to Ruby, which leaves Emerald and Diamond to gemPair5 alone.
     */
    private static final List<String> gemUpTo2 = gemNames.subList(0, 2);
    private static final List<String> gemUpTo4 = gemNames.subList(0, 4);
    private static final List<String> gemUpTo6 = gemNames.subList(0, 6);
    private static final List<String> gemUpTo8 = gemNames.subList(0, 8);
    private static final List<String> gemNamesAll = gemNames;
    private static final List<String> gemPair1 = gemNames.subList(0, 2);
    private static final List<String> gemPair2 = gemNames.subList(2, 4);
    private static final List<String> gemPair3 = gemNames.subList(4, 6);
    private static final List<String> gemPair4 = gemNames.subList(6, 8);
    private static final List<String> gemPair5 = gemNames.subList(8, 10);

    /**
     * Static fields are set in textual order, so this line works only because instance and all
     * five material lists are declared above it. If it were moved higher, one of those lists would
     * still be null and addAll would throw NullPointerException. The result holds 50 names in
     * blocks of ten: leather 0, fiber 10, ore 20, wood 30, gem 40. For example, index 23 is
     * oreNames index 3, Copper.
     */
    private static final List<String> allMaterialNames = instance.buildAllMaterialNames();

    /**
     * Each call builds a new ArrayList and copies the elements of the five lists into it,
     * appending them in leather, fiber, ore, wood, gem order. Later changes to the result do not
     * touch the source lists. Reordering the addAll calls would shift every block offset that
     * allMaterialNames relies on.
     */
    public final List<String> buildAllMaterialNames() {
        List<String> result = new ArrayList<>();
        result.addAll(rawLeatherNames);
        result.addAll(fiberNames);
        result.addAll(oreNames);
        result.addAll(woodNames);
        result.addAll(gemNames);
        return result;
    }

    /**
     * Twenty-five names in five sets of five, each set in helmet, shirtfront, pants, gloves, boots
     * order. Piece p of set s (both counted from 0) is at index 5s + p, so Red lizard gloves is at
     * 5*2 + 3 = 13.
     */
    private static final List<String> rareArmorNames = CollectionsKt.listOf(new String[]{
            "Mended leather helmet", "Mended leather shirtfront", "Mended leather pants", "Mended leather gloves", "Mended leather boots",
            "Blue mist helmet", "Blue mist shirtfront", "Blue mist pants", "Blue mist gloves", "Blue mist boots",
            "Red lizard helmet", "Red lizard shirtfront", "Red lizard pants", "Red lizard gloves", "Red lizard boots",
            "Dark whirlwind helmet", "Dark whirlwind shirtfront", "Dark whirlwind pants", "Dark whirlwind gloves", "Dark whirlwind boots",
            "Samurai helmet", "Samurai shirtfront", "Samurai pants", "Samurai gloves", "Samurai boots"
    });
    /**
     * Because N is a multiple of five, each prefix covers whole sets only. For example,
     * rareArmorUpTo10 is the Mended leather set followed by the Blue mist set.
     */
    private static final List<String> rareArmorUpTo5 = rareArmorNames.subList(0, 5);
    private static final List<String> rareArmorUpTo10 = rareArmorNames.subList(0, 10);
    private static final List<String> rareArmorUpTo15 = rareArmorNames.subList(0, 15);
    private static final List<String> rareArmorUpTo20 = rareArmorNames.subList(0, 20);
    private static final List<String> rareArmorNamesAll = rareArmorNames;
/**
 * SetK is subList(5K-5, 5K). For example, rareArmorSet5 covers indices 20 to 24, the Samurai
 * pieces. The 25-name size is required, or subList throws while the class initializes.
 */
private static final List<String> rareArmorSet1 = rareArmorNames.subList(0, 5);

    private static final List<String> rareArmorSet2 = rareArmorNames.subList(5, 10);

    private static final List<String> rareArmorSet3 = rareArmorNames.subList(10, 15);

    private static final List<String> rareArmorSet4 = rareArmorNames.subList(15, 20);

    private static final List<String> rareArmorSet5 = rareArmorNames.subList(20, 25);

    /**
     * Same layout as rareArmorNames: five sets of five, with piece p of set s at index 5s + p.
     */
    private static final List<String> cunningArmorNames = CollectionsKt.listOf(new String[]{
            "Merchant helmet", "Merchant shirtfront", "Merchant pants", "Merchant gloves", "Merchant boots",
            "Thief helmet", "Thief shirtfront", "Thief pants", "Thief gloves", "Thief boots",
            "Riveted fabric helmet", "Riveted fabric shirtfront", "Riveted fabric pants", "Riveted fabric gloves", "Riveted fabric boots",
            "Night spy helmet", "Night spy shirtfront", "Night spy pants", "Night spy gloves", "Night spy boots",
            "Ignis fatuus helmet", "Ignis fatuus shirtfront", "Ignis fatuus pants", "Ignis fatuus gloves", "Ignis fatuus boots"
    });
    /**
     * cunningArmorUpTo15 covers the Merchant, Thief and Riveted fabric sets, 15 names in all.
     */
    private static final List<String> cunningArmorUpTo5 = cunningArmorNames.subList(0, 5);
    private static final List<String> cunningArmorUpTo10 = cunningArmorNames.subList(0, 10);
    private static final List<String> cunningArmorUpTo15 = cunningArmorNames.subList(0, 15);
    private static final List<String> cunningArmorUpTo20 = cunningArmorNames.subList(0, 20);
    private static final List<String> cunningArmorNamesAll = cunningArmorNames;

/**
 * cunningArmorSet2 = subList(5, 10), the Thief pieces. cunningArmorSet4 = subList(15, 20), the
 * Night spy pieces.
 */
private static final List<String> cunningArmorSet1 = cunningArmorNames.subList(0, 5);

    private static final List<String> cunningArmorSet2 = cunningArmorNames.subList(5, 10);

    private static final List<String> cunningArmorSet3 = cunningArmorNames.subList(10, 15);

    private static final List<String> cunningArmorSet4 = cunningArmorNames.subList(15, 20);

    private static final List<String> cunningArmorSet5 = cunningArmorNames.subList(20, 25);

    /**
     * Same five-by-five layout again. Heavy metal gloves, piece 3 of set 2, sits at index 13.
     */
    private static final List<String> metalArmorNames = CollectionsKt.listOf(new String[]{
            "Polished metal helmet", "Polished metal shirtfront", "Polished metal pants", "Polished metal gloves", "Polished metal boots",
            "Metal dragon helmet", "Metal dragon shirtfront", "Metal dragon pants", "Metal dragon gloves", "Metal dragon boots",
            "Heavy metal helmet", "Heavy metal shirtfront", "Heavy metal pants", "Heavy metal gloves", "Heavy metal boots",
            "Blue warrior helmet", "Blue warrior shirtfront", "Blue warrior pants", "Blue warrior gloves", "Blue warrior boots",
            "Imperial knight helmet", "Imperial knight shirtfront", "Imperial knight pants", "Imperial knight gloves", "Imperial knight boots"
    });
    /**
     * As with the other armor families, each prefix ends on a set boundary: metalArmorUpTo20 stops
     * after the Blue warrior set.
     */
    private static final List<String> metalArmorUpTo5 = metalArmorNames.subList(0, 5);
    private static final List<String> metalArmorUpTo10 = metalArmorNames.subList(0, 10);
    private static final List<String> metalArmorUpTo15 = metalArmorNames.subList(0, 15);
    private static final List<String> metalArmorUpTo20 = metalArmorNames.subList(0, 20);
    private static final List<String> metalArmorNamesAll = metalArmorNames;
/**
 * metalArmorSet3 = subList(10, 15), the Heavy metal pieces.
 */
private static final List<String> metalArmorSet1 = metalArmorNames.subList(0, 5);

    private static final List<String> metalArmorSet2 = metalArmorNames.subList(5, 10);

    private static final List<String> metalArmorSet3 = metalArmorNames.subList(10, 15);

    private static final List<String> metalArmorSet4 = metalArmorNames.subList(15, 20);

    private static final List<String> metalArmorSet5 = metalArmorNames.subList(20, 25);

    /**
     * Twenty names in five tiers of four, each tier in club, polearm, bow, staff order. Type t in
     * tier k (both counted from 0) is at index 4k + t, so Elven bow is at 4*3 + 2 = 14.
     */
    private static final List<String> crudeWeaponNames = CollectionsKt.listOf(new String[]{
            "Torture club", "Simple polearm", "Twisted bow", "Ringlet staff",
            "Hat club", "Medieval polearm", "Orc bow", "Blessed staff",
            "Squared club", "Metallic polearm", "Evil bow", "Evil staff",
            "Medieval club", "Boar-Hunting polearm", "Elven bow", "Petrified staff",
            "Extensible club", "Heavy polearm", "Golden bow", "Ram staff"
    });
    /**
     * Prefixes step by four here, so crudeWeaponUpTo8 holds the first two tiers only.
     */
    private static final List<String> crudeWeaponUpTo4 = crudeWeaponNames.subList(0, 4);
    private static final List<String> crudeWeaponUpTo8 = crudeWeaponNames.subList(0, 8);
    private static final List<String> crudeWeaponUpTo12 = crudeWeaponNames.subList(0, 12);
    private static final List<String> crudeWeaponUpTo16 = crudeWeaponNames.subList(0, 16);
    private static final List<String> crudeWeaponNamesAll = crudeWeaponNames;
/**
 * ChunkK is subList(4K-4, 4K). For example, crudeWeaponChunk2 = Hat club, Medieval polearm, Orc
 * bow, Blessed staff.
 */
private static final List<String> crudeWeaponChunk1 = crudeWeaponNames.subList(0, 4);

    private static final List<String> crudeWeaponChunk2 = crudeWeaponNames.subList(4, 8);

    private static final List<String> crudeWeaponChunk3 = crudeWeaponNames.subList(8, 12);

    private static final List<String> crudeWeaponChunk4 = crudeWeaponNames.subList(12, 16);

    private static final List<String> crudeWeaponChunk5 = crudeWeaponNames.subList(16, 20);

    /**
     * Twenty names in tiers of four, in sword, axe, mace, dagger order, again at index 4k + t. For
     * example, Helix axe is at 4*2 + 1 = 9.
     */
    private static final List<String> bladeNames = CollectionsKt.listOf(new String[]{
            "Fight sword", "Courtly axe", "Rudimentary mace", "Brass dagger",
            "Trident sword", "Wavy axe", "Stone mace", "Bright dagger",
            "Jagged sword", "Helix axe", "Short mace", "Painful dagger",
            "Crystallized sword", "Chain-cutting axe", "Multiblock mace", "Luminiscent dagger",
            "Dark sword", "Living axe", "Paladin mace", "Living-driller dagger"
    });
    /**
     * As with the crude weapons, each prefix ends on a tier boundary: bladeUpTo12 ends with
     * Painful dagger.
     */
    private static final List<String> bladeUpTo4 = bladeNames.subList(0, 4);
    private static final List<String> bladeUpTo8 = bladeNames.subList(0, 8);
    private static final List<String> bladeUpTo12 = bladeNames.subList(0, 12);
    private static final List<String> bladeUpTo16 = bladeNames.subList(0, 16);
    private static final List<String> bladeNamesAll = bladeNames;
/**
 * bladeChunk5 = subList(16, 20) = Dark sword, Living axe, Paladin mace, Living-driller dagger.
 */
private static final List<String> bladeChunk1 = bladeNames.subList(0, 4);

    private static final List<String> bladeChunk2 = bladeNames.subList(4, 8);

    private static final List<String> bladeChunk3 = bladeNames.subList(8, 12);

    private static final List<String> bladeChunk4 = bladeNames.subList(12, 16);

    private static final List<String> bladeChunk5 = bladeNames.subList(16, 20);

    /**
     * Twenty names in tiers of four, in broadsword, waraxe, hammer, shield order. The shields
     * therefore sit at indices 3, 7, 11, 15 and 19, the last being Shield of Kings.
     */
    private static final List<String> heavyWeaponNames = CollectionsKt.listOf(new String[]{
            "Iron broadsword", "Light waraxe", "Riveted hammer", "Front shield",
            "Copper handle broadsword", "Double-body waraxe", "Counterweight hammer", "Circular shield",
            "Battle broadsword", "Sharp waraxe", "Metallic hammer", "Barbarian shield",
            "Bull-eye broadsword", "Squared waraxe", "Dwarf hammer", "General shield",
            "Imperial broadsword", "Imbued waraxe", "Spoiler hammer", "Shield of Kings"
    });
    /**
     * heavyWeaponUpTo16 holds the first four tiers and leaves out the tier that starts with
     * Imperial broadsword.
     */
    private static final List<String> heavyWeaponUpTo4 = heavyWeaponNames.subList(0, 4);
    private static final List<String> heavyWeaponUpTo8 = heavyWeaponNames.subList(0, 8);
    private static final List<String> heavyWeaponUpTo12 = heavyWeaponNames.subList(0, 12);
    private static final List<String> heavyWeaponUpTo16 = heavyWeaponNames.subList(0, 16);
    private static final List<String> heavyWeaponNamesAll = heavyWeaponNames;
/**
 * heavyWeaponChunk3 = subList(8, 12) = Battle broadsword, Sharp waraxe, Metallic hammer, Barbarian
 * shield.
 */
private static final List<String> heavyWeaponChunk1 = heavyWeaponNames.subList(0, 4);

    private static final List<String> heavyWeaponChunk2 = heavyWeaponNames.subList(4, 8);

    private static final List<String> heavyWeaponChunk3 = heavyWeaponNames.subList(8, 12);

    private static final List<String> heavyWeaponChunk4 = heavyWeaponNames.subList(12, 16);

    private static final List<String> heavyWeaponChunk5 = heavyWeaponNames.subList(16, 20);

    /**
     * Fifteen names in five tiers of three, in the necklace, bracelet, ring order of
     * jewelrySlotNames. Slot j in tier k is at index 3k + j, so Power ring is at 3*2 + 2 = 8.
     */
    private static final List<String> accessoryNames = CollectionsKt.listOf(new String[]{
            "Tribal necklace", "Bronze bracelet", "Red ribbon ring",
            "Witch's necklace", "Intertwined bracelet", "Thin section ring",
            "Aquamarine necklace", "Studded bracelet", "Power ring",
            "Necklace of the priestess", "Blunt bracelet", "Elven ring",
            "Wild necklace", "Eagle bracelet", "Engraved ring"
    });
    /**
     * Prefixes step by three here, not four or five, so accessoryUpTo9 ends at Power ring.
     */
    private static final List<String> accessoryUpTo3 = accessoryNames.subList(0, 3);
    private static final List<String> accessoryUpTo6 = accessoryNames.subList(0, 6);
    private static final List<String> accessoryUpTo9 = accessoryNames.subList(0, 9);
    private static final List<String> accessoryUpTo12 = accessoryNames.subList(0, 12);
    private static final List<String> accessoryNamesAll = accessoryNames;
/**
 * ChunkK is subList(3K-3, 3K). For example, accessoryChunk5 = subList(12, 15) = Wild necklace,
 * Eagle bracelet, Engraved ring. The 15-name size is required for this last bound.
 */
private static final List<String> accessoryChunk1 = accessoryNames.subList(0, 3);

    private static final List<String> accessoryChunk2 = accessoryNames.subList(3, 6);

    private static final List<String> accessoryChunk3 = accessoryNames.subList(6, 9);

    private static final List<String> accessoryChunk4 = accessoryNames.subList(9, 12);

    private static final List<String> accessoryChunk5 = accessoryNames.subList(12, 15);

    /**
     * Three ticket names with no views.
     */
    private static final List<String> ticketNames = CollectionsKt.listOf(new String[]{"Hunting ticket", "Profession ticket", "PVP ticket"});

    /**
     * Fifty drops that interleave the two lists below. Even index 2i holds organicDropNames entry
     * i, and odd index 2i+1 holds otherDropNames entry i. For example, index 4, Snake fang, is
     * organic index 2, and index 5, Flaky skin, is other index 2.
     */
    private static final List<String> dropNames = CollectionsKt.listOf(new String[]{
            "Rat tail", "Infectious gland", "Larva", "Sticky slime",
            "Snake fang", "Flaky skin", "Crocodile jaw", "Undigested pincer",
            "Seashell", "Jelly-like material", "Spider fang", "Chitin cover",
            "Wolf claws", "Mammal heart", "Small curved teeth", "Leather strips",
            "Barbed appendix", "Stalk with chitinase", "Leather bag",
            "Bowels", "Tooth", "Bones", "Burned soil", "Bone scythe", "Skeletal extremity",
            "Swollen brain", "Claws", "Hair tuft", "Piece of armor", "Metal badge",
            "Wing with membranes", "Corrosive excrement", "Animal eye", "Wing fragment",
            "Gremlin ear", "Dry stem", "Goblin finger", "Mechanical part", "Skinning tool",
            "Sphere of black magic", "Small skull", "Toxic sting", "Amulet", "Submission collar",
            "Horn of curses", "Twisted hoof", "Jewel", "Chain", "Trapped fire", "Incandescent tail"
    });

    /**
     * The 25 even-indexed entries of dropNames, written out as a separate list. Adding a drop
     * means inserting it here or in otherDropNames and in dropNames at the matching position, so
     * the alternation holds.
     */
    private static final List<String> organicDropNames = CollectionsKt.listOf(new String[]{
            "Rat tail", "Larva", "Snake fang", "Crocodile jaw", "Seashell", "Spider fang",
            "Wolf claws", "Small curved teeth", "Barbed appendix", "Leather bag", "Tooth",
            "Burned soil", "Skeletal extremity", "Claws", "Piece of armor", "Wing with membranes",
            "Animal eye", "Gremlin ear", "Goblin finger", "Skinning tool", "Small skull",
            "Amulet", "Horn of curses", "Jewel", "Trapped fire"
    });

    /**
     * The 25 odd-indexed entries of dropNames. Together with organicDropNames, it holds each
     * dropNames entry exactly once.
     */
    private static final List<String> otherDropNames = CollectionsKt.listOf(new String[]{
            "Infectious gland", "Sticky slime", "Flaky skin", "Undigested pincer", "Jelly-like material",
            "Chitin cover", "Mammal heart", "Leather strips", "Stalk with chitinase", "Bowels", "Bones",
            "Bone scythe", "Swollen brain", "Hair tuft", "Metal badge", "Corrosive excrement",
            "Wing fragment", "Dry stem", "Mechanical part", "Sphere of black magic", "Toxic sting",
            "Submission collar", "Twisted hoof", "Chain", "Incandescent tail"
    });

    /**
     * Thirteen ingredients in alphabetical order. Nothing here enforces that order when a name is
     * added.
     */
    private static final List<String> craftingIngredientNames = CollectionsKt.listOf(new String[]{
            "Blade", "Blunt preform", "Crafted stick", "Cut log",
            "Hardened plates", "Health & Mana vial", "Iron ingot", "Metallic sheet",
            "Piece of fabric", "Point", "Reinforcement", "Rolled up leather", "Stone block"
    });
    /**
     * The same object as craftingIngredientNames, so both getters return the identical list.
     */
    private static final List<String> craftingIngredientNamesAll = craftingIngredientNames;

    /**
     * Eleven quest items. The last five, indices 6 to 10, equal lateQuestItemNames in the same
     * order.
     */
    private static final List<String> questItemNames = CollectionsKt.listOf(new String[]{
            "Basic piece", "Pearl", "Piece of amber", "Blessed amulet", "Secret map", "Cursed horn",
            "Piece of rotten meat", "Whole stomach", "Long bone", "Mushroom of the deep", "Bowl of evil essences"
    });

    /**
     * Written out again instead of taken as questItemNames.subList(6, 11), so it does not follow
     * edits made to that list.
     */
    private static final List<String> lateQuestItemNames = CollectionsKt.listOf(new String[]{
            "Piece of rotten meat", "Whole stomach", "Long bone", "Mushroom of the deep", "Bowl of evil essences"
    });

    /**
     * Three job names, separate from the 22 entries of villageJobNames.
     */
    private static final List<String> jobNames = CollectionsKt.listOf(new String[]{"Job 01", "Job 02", "Job 03"});

    /**
     * Twenty-two village jobs, exposed only as a whole list.
     */
    private static final List<String> villageJobNames = CollectionsKt.listOf(new String[]{
            "Wall reinforcement", "Bridge repairing", "Trapping rats", "Water well digging", "Build new cabins",
            "Burn the corpses", "Patrol the village", "Food rationing", "Prepare the wood to sustain fires",
            "Dog training", "Empty the community's septic tank", "Pull up the weeds", "Gather fruits",
            "Peel potatoes", "Train the boys", "Water the soil", "Expand the cemetery", "Guard",
            "Go for firewood", "Watch over the convicts", "Problems with clothes", "Honey from the wild bees"
    });

    /**
     * Resource ids from the generated R class, boxed into Integer. Each index here carries the
     * same resource-name stem as the same index of versionTextResIds, so the two lists pair up by
     * position and need equal length and matching order.
     */
    private static final List<Integer> versionTitleResIds = CollectionsKt.listOf(new Integer[]{
            R.string.version_12223,
            R.string.version_12222,
            R.string.version_12221,
            R.string.version_12220,
            R.string.version_12219,
            R.string.version_12218,
            R.string.version_12217,
            R.string.version_12216
    });

    /**
     * Eight text ids, one for each title id in versionTitleResIds at the same index.
     */
    private static final List<Integer> versionTextResIds = CollectionsKt.listOf(new Integer[]{
            R.string.version_12223_text,
            R.string.version_12222_text,
            R.string.version_12221_text,
            R.string.version_12220_text,
            R.string.version_12219_text,
            R.string.version_12218_text,
            R.string.version_12217_text,
            R.string.version_12216_text
    });

    /**
     * This getter and every one below return the stored field itself rather than a copy, so every
     * caller receives the same list object.
     */
    public final List<String> getCharacterNames() {
        return characterNames;
    }

    /**
     * Returns all twenty stats. The elemental getters below return separate lists with overlapping
     * contents, not views of this one.
     */
    public final List<String> getStatNames() {
        return statNames;
    }

    public final List<String> getPrimaryDamageStatNames() {
        return primaryDamageStatNames;
    }

    public final List<String> getElementalStatNames() {
        return elementalStatNames;
    }

    /**
     * Returns the four elemental damages, which pair with getElementalResistanceNames by index.
     */
    public final List<String> getElementalDamageNames() {
        return elementalDamageNames;
    }

    public final List<String> getElementalResistanceNames() {
        return elementalResistanceNames;
    }

    public final List<String> getJewelrySlotNames() {
        return jewelrySlotNames;
    }

    public final List<String> getTrainingWeaponNames() {
        return trainingWeaponNames;
    }

    public final List<String> getTrainingArmorNames() {
        return trainingArmorNames;
    }

    public final List<String> getTrainingJewelryNames() {
        return trainingJewelryNames;
    }

    public final List<String> getLocationNames() {
        return locationNames;
    }

    public final List<String> getSewerMonsterNames() {
        return sewerMonsterNames;
    }

    public final List<String> getOutskirtsMonsterNames() {
        return outskirtsMonsterNames;
    }

    public final List<String> getCemeteryMonsterNames() {
        return cemeteryMonsterNames;
    }

    public final List<String> getMineMonsterNames() {
        return mineMonsterNames;
    }

    public final List<String> getUnderworldMonsterNames() {
        return underworldMonsterNames;
    }

    public final List<String> getProfessionNames() {
        return professionNames;
    }

    /**
     * Returns the first five professions of getProfessionNames, as an independent list.
     */
    public final List<String> getGatheringProfessionNames() {
        return gatheringProfessionNames;
    }

    public final List<String> getCraftingProfessionNames() {
        return craftingProfessionNames;
    }

    /**
     * Returns the same object as getRawLeatherNamesAll.
     */
    public final List<String> getRawLeatherNames() {
        return rawLeatherNames;
    }

    /**
     * Returns a subList view, so reads pass through to rawLeatherNames. The same holds for every
     * UpToN and PairK getter below.
     */
    public final List<String> getRawLeatherUpTo2() {
        return rawLeatherUpTo2;
    }

    public final List<String> getRawLeatherUpTo4() {
        return rawLeatherUpTo4;
    }

    public final List<String> getRawLeatherUpTo6() {
        return rawLeatherUpTo6;
    }

    public final List<String> getRawLeatherUpTo8() {
        return rawLeatherUpTo8;
    }

    public final List<String> getRawLeatherNamesAll() {
        return rawLeatherNamesAll;
    }

    /**
     * Returns indices 0 and 1, the same elements as getRawLeatherUpTo2, but through a different
     * view object.
     */
    public final List<String> getRawLeatherPair1() {
        return rawLeatherPair1;
    }

    public final List<String> getRawLeatherPair2() {
        return rawLeatherPair2;
    }

    public final List<String> getRawLeatherPair3() {
        return rawLeatherPair3;
    }

    public final List<String> getRawLeatherPair4() {
        return rawLeatherPair4;
    }

    public final List<String> getRawLeatherPair5() {
        return rawLeatherPair5;
    }

    /**
     * Fiber getters mirror the leather ones, with the same bounds and aliasing.
     */
    public final List<String> getFiberNames() {
        return fiberNames;
    }

    public final List<String> getFiberUpTo2() {
        return fiberUpTo2;
    }

    public final List<String> getFiberUpTo4() {
        return fiberUpTo4;
    }

    public final List<String> getFiberUpTo6() {
        return fiberUpTo6;
    }

    public final List<String> getFiberUpTo8() {
        return fiberUpTo8;
    }

    public final List<String> getFiberNamesAll() {
        return fiberNamesAll;
    }

    public final List<String> getFiberPair1() {
        return fiberPair1;
    }

    public final List<String> getFiberPair2() {
        return fiberPair2;
    }

    public final List<String> getFiberPair3() {
        return fiberPair3;
    }

    public final List<String> getFiberPair4() {
        return fiberPair4;
    }

    public final List<String> getFiberPair5() {
        return fiberPair5;
    }

    /**
     * Ore getters follow the same pattern again.
     */
    public final List<String> getOreNames() {
        return oreNames;
    }

    public final List<String> getOreUpTo2() {
        return oreUpTo2;
    }

    public final List<String> getOreUpTo4() {
        return oreUpTo4;
    }

    public final List<String> getOreUpTo6() {
        return oreUpTo6;
    }

    public final List<String> getOreUpTo8() {
        return oreUpTo8;
    }

    public final List<String> getOreNamesAll() {
        return oreNamesAll;
    }

    public final List<String> getOrePair1() {
        return orePair1;
    }

    public final List<String> getOrePair2() {
        return orePair2;
    }

    public final List<String> getOrePair3() {
        return orePair3;
    }

    public final List<String> getOrePair4() {
        return orePair4;
    }

    public final List<String> getOrePair5() {
        return orePair5;
    }

    /**
     * Wood getters follow the same pattern again.
     */
    public final List<String> getWoodNames() {
        return woodNames;
    }

    public final List<String> getWoodUpTo2() {
        return woodUpTo2;
    }

    public final List<String> getWoodUpTo4() {
        return woodUpTo4;
    }

    public final List<String> getWoodUpTo6() {
        return woodUpTo6;
    }

    public final List<String> getWoodUpTo8() {
        return woodUpTo8;
    }

    public final List<String> getWoodNamesAll() {
        return woodNamesAll;
    }

    public final List<String> getWoodPair1() {
        return woodPair1;
    }

    public final List<String> getWoodPair2() {
        return woodPair2;
    }

    public final List<String> getWoodPair3() {
        return woodPair3;
    }

    public final List<String> getWoodPair4() {
        return woodPair4;
    }

    public final List<String> getWoodPair5() {
        return woodPair5;
    }

    /**
     * Gem getters follow the same pattern again.
     */
    public final List<String> getGemNames() {
        return gemNames;
    }

    public final List<String> getGemUpTo2() {
        return gemUpTo2;
    }

    public final List<String> getGemUpTo4() {
        return gemUpTo4;
    }

    public final List<String> getGemUpTo6() {
        return gemUpTo6;
    }

    public final List<String> getGemUpTo8() {
        return gemUpTo8;
    }

    public final List<String> getGemNamesAll() {
        return gemNamesAll;
    }

    public final List<String> getGemPair1() {
        return gemPair1;
    }

    public final List<String> getGemPair2() {
        return gemPair2;
    }

    public final List<String> getGemPair3() {
        return gemPair3;
    }

    public final List<String> getGemPair4() {
        return gemPair4;
    }

    public final List<String> getGemPair5() {
        return gemPair5;
    }

    /**
     * Returns the same 50-name ArrayList on each call, built once at class load.
     * buildAllMaterialNames gives a fresh copy instead.
     */
    public final List<String> getAllMaterialNames() {
        return allMaterialNames;
    }

    /**
     * Returns the same object as getRareArmorNamesAll.
     */
    public final List<String> getRareArmorNames() {
        return rareArmorNames;
    }

    public final List<String> getRareArmorUpTo5() {
        return rareArmorUpTo5;
    }

    public final List<String> getRareArmorUpTo10() {
        return rareArmorUpTo10;
    }

    public final List<String> getRareArmorUpTo15() {
        return rareArmorUpTo15;
    }

    public final List<String> getRareArmorUpTo20() {
        return rareArmorUpTo20;
    }

    public final List<String> getRareArmorNamesAll() {
        return rareArmorNamesAll;
    }

    /**
     * Returns indices 0 to 4, the Mended leather set, and the same elements as getRareArmorUpTo5.
     */
    public final List<String> getRareArmorSet1() {
        return rareArmorSet1;
    }

    public final List<String> getRareArmorSet2() {
        return rareArmorSet2;
    }

    public final List<String> getRareArmorSet3() {
        return rareArmorSet3;
    }

    public final List<String> getRareArmorSet4() {
        return rareArmorSet4;
    }

    public final List<String> getRareArmorSet5() {
        return rareArmorSet5;
    }

    /**
     * Cunning armor getters use the five-by-five layout of the rare armor getters.
     */
    public final List<String> getCunningArmorNames() {
        return cunningArmorNames;
    }

    public final List<String> getCunningArmorUpTo5() {
        return cunningArmorUpTo5;
    }

    public final List<String> getCunningArmorUpTo10() {
        return cunningArmorUpTo10;
    }

    public final List<String> getCunningArmorUpTo15() {
        return cunningArmorUpTo15;
    }

    public final List<String> getCunningArmorUpTo20() {
        return cunningArmorUpTo20;
    }

    public final List<String> getCunningArmorNamesAll() {
        return cunningArmorNamesAll;
    }

    public final List<String> getCunningArmorSet1() {
        return cunningArmorSet1;
    }

    public final List<String> getCunningArmorSet2() {
        return cunningArmorSet2;
    }

    public final List<String> getCunningArmorSet3() {
        return cunningArmorSet3;
    }

    public final List<String> getCunningArmorSet4() {
        return cunningArmorSet4;
    }

    public final List<String> getCunningArmorSet5() {
        return cunningArmorSet5;
    }

    /**
     * Metal armor getters use the same five-by-five layout.
     */
    public final List<String> getMetalArmorNames() {
        return metalArmorNames;
    }

    public final List<String> getMetalArmorUpTo5() {
        return metalArmorUpTo5;
    }

    public final List<String> getMetalArmorUpTo10() {
        return metalArmorUpTo10;
    }

    public final List<String> getMetalArmorUpTo15() {
        return metalArmorUpTo15;
    }

    public final List<String> getMetalArmorUpTo20() {
        return metalArmorUpTo20;
    }

    public final List<String> getMetalArmorNamesAll() {
        return metalArmorNamesAll;
    }

    public final List<String> getMetalArmorSet1() {
        return metalArmorSet1;
    }

    public final List<String> getMetalArmorSet2() {
        return metalArmorSet2;
    }

    public final List<String> getMetalArmorSet3() {
        return metalArmorSet3;
    }

    public final List<String> getMetalArmorSet4() {
        return metalArmorSet4;
    }

    public final List<String> getMetalArmorSet5() {
        return metalArmorSet5;
    }

    /**
     * Weapon getters from here on use four-name tiers, except the accessory getters, which use
     * three.
     */
    public final List<String> getCrudeWeaponNames() {
        return crudeWeaponNames;
    }

    public final List<String> getCrudeWeaponUpTo4() {
        return crudeWeaponUpTo4;
    }

    public final List<String> getCrudeWeaponUpTo8() {
        return crudeWeaponUpTo8;
    }

    public final List<String> getCrudeWeaponUpTo12() {
        return crudeWeaponUpTo12;
    }

    public final List<String> getCrudeWeaponUpTo16() {
        return crudeWeaponUpTo16;
    }

    public final List<String> getCrudeWeaponNamesAll() {
        return crudeWeaponNamesAll;
    }

    /**
     * Returns crude weapons 0 to 3, holding the same elements as getCrudeWeaponUpTo4.
     */
    public final List<String> getCrudeWeaponChunk1() {
        return crudeWeaponChunk1;
    }

    public final List<String> getCrudeWeaponChunk2() {
        return crudeWeaponChunk2;
    }

    public final List<String> getCrudeWeaponChunk3() {
        return crudeWeaponChunk3;
    }

    public final List<String> getCrudeWeaponChunk4() {
        return crudeWeaponChunk4;
    }

    public final List<String> getCrudeWeaponChunk5() {
        return crudeWeaponChunk5;
    }

    /**
     * Returns all twenty blades, the same object as getBladeNamesAll.
     */
    public final List<String> getBladeNames() {
        return bladeNames;
    }

    public final List<String> getBladeUpTo4() {
        return bladeUpTo4;
    }

    public final List<String> getBladeUpTo8() {
        return bladeUpTo8;
    }

    public final List<String> getBladeUpTo12() {
        return bladeUpTo12;
    }

    public final List<String> getBladeUpTo16() {
        return bladeUpTo16;
    }

    public final List<String> getBladeNamesAll() {
        return bladeNamesAll;
    }

    public final List<String> getBladeChunk1() {
        return bladeChunk1;
    }

    public final List<String> getBladeChunk2() {
        return bladeChunk2;
    }

    public final List<String> getBladeChunk3() {
        return bladeChunk3;
    }

    public final List<String> getBladeChunk4() {
        return bladeChunk4;
    }

    public final List<String> getBladeChunk5() {
        return bladeChunk5;
    }

    /**
     * Returns the twenty heavy weapons, with a shield at every fourth index.
     */
    public final List<String> getHeavyWeaponNames() {
        return heavyWeaponNames;
    }

    public final List<String> getHeavyWeaponUpTo4() {
        return heavyWeaponUpTo4;
    }

    public final List<String> getHeavyWeaponUpTo8() {
        return heavyWeaponUpTo8;
    }

    public final List<String> getHeavyWeaponUpTo12() {
        return heavyWeaponUpTo12;
    }

    public final List<String> getHeavyWeaponUpTo16() {
        return heavyWeaponUpTo16;
    }

    public final List<String> getHeavyWeaponNamesAll() {
        return heavyWeaponNamesAll;
    }

    public final List<String> getHeavyWeaponChunk1() {
        return heavyWeaponChunk1;
    }

    public final List<String> getHeavyWeaponChunk2() {
        return heavyWeaponChunk2;
    }

    public final List<String> getHeavyWeaponChunk3() {
        return heavyWeaponChunk3;
    }

    public final List<String> getHeavyWeaponChunk4() {
        return heavyWeaponChunk4;
    }

    public final List<String> getHeavyWeaponChunk5() {
        return heavyWeaponChunk5;
    }

    /**
     * Returns the fifteen accessories, grouped in tiers of three.
     */
    public final List<String> getAccessoryNames() {
        return accessoryNames;
    }

    public final List<String> getAccessoryUpTo3() {
        return accessoryUpTo3;
    }

    public final List<String> getAccessoryUpTo6() {
        return accessoryUpTo6;
    }

    public final List<String> getAccessoryUpTo9() {
        return accessoryUpTo9;
    }

    public final List<String> getAccessoryUpTo12() {
        return accessoryUpTo12;
    }

    public final List<String> getAccessoryNamesAll() {
        return accessoryNamesAll;
    }

    /**
     * Returns accessories 0 to 2, the same elements as getAccessoryUpTo3.
     */
    public final List<String> getAccessoryChunk1() {
        return accessoryChunk1;
    }

    public final List<String> getAccessoryChunk2() {
        return accessoryChunk2;
    }

    public final List<String> getAccessoryChunk3() {
        return accessoryChunk3;
    }

    public final List<String> getAccessoryChunk4() {
        return accessoryChunk4;
    }

    public final List<String> getAccessoryChunk5() {
        return accessoryChunk5;
    }

    public final List<String> getTicketNames() {
        return ticketNames;
    }

    /**
     * Returns the fifty interleaved drops. getOrganicDropNames and getOtherDropNames return its
     * even and odd halves as separate lists.
     */
    public final List<String> getDropNames() {
        return dropNames;
    }

    public final List<String> getOrganicDropNames() {
        return organicDropNames;
    }

    public final List<String> getOtherDropNames() {
        return otherDropNames;
    }

    public final List<String> getCraftingIngredientNames() {
        return craftingIngredientNames;
    }

    /**
     * Returns the same object as getCraftingIngredientNames.
     */
    public final List<String> getCraftingIngredientNamesAll() {
        return craftingIngredientNamesAll;
    }

    public final List<String> getQuestItemNames() {
        return questItemNames;
    }

    /**
     * Returns the last five quest items as an independent list.
     */
    public final List<String> getLateQuestItemNames() {
        return lateQuestItemNames;
    }

    public final List<String> getJobNames() {
        return jobNames;
    }

    public final List<String> getVillageJobNames() {
        return villageJobNames;
    }

    /**
     * Returns the title ids. Pair each one with the entry at the same index of
     * getVersionTextResIds.
     */
    public final List<Integer> getVersionTitleResIds() {
        return versionTitleResIds;
    }

    /**
     * Returns the text ids, parallel by index to getVersionTitleResIds.
     */
    public final List<Integer> getVersionTextResIds() {
        return versionTextResIds;
    }
}
