/*
 * Translates an item's display name into the data the game shows and charges for it. The data
 * covers Android string and drawable resource ids, a craft price, a stack fee that grows over
 * time, a base value, and a category and profession label. The resource lookups are self-contained
 * switches on the exact name, each with its own fallback. The value, fee, category and profession
 * lookups instead test membership in name lists that come from GameCatalog.instance, either
 * directly or through the nested ItemLists singleton. They test those lists in a fixed order, and
 * the first hit decides the result. Neither class holds mutable state, and getProfession builds on
 * the label getCategory returns.
 */
package galravel.com.craftingheroessaga.bestiary;

import galravel.com.craftingheroessaga.R;

/**
 * Stateless lookup singleton keyed by item display name. Every method reads only its arguments and
 * the shared name lists, so concurrent calls need no coordination. Adding a new item usually means
 * a case in each resource switch that should know it. Where a list decides the item's value, fee
 * or category, it also means an entry in the matching GameCatalog list. Without them the item
 * quietly gets each method's fallback rather than an error.
 */
public final class ItemResources {
    /**
     * Eagerly built single instance that callers reach through ItemResources.INSTANCE. The class
     * is final and the constructor is private, so this field is the only way in.
     */
    public static final ItemResources INSTANCE = new ItemResources();

    /**
     * Private so no second instance can be made. There are no fields to set up, so the body stays
     * empty.
     */
    private ItemResources() {
    }

    /**
     * Returns the R.string id used to display an item's name. The match is Java's String switch,
     * which compares with equals: exact and case-sensitive, with spacing and punctuation counted.
     * So "training sword" or "Training Sword " falls through to the default. Any name not listed
     * resolves to R.string.unknown, never to an exception, so a misspelt key shows the unknown
     * text instead of failing. The returned int is a resource id, not text; callers resolve it
     * through a Context or Resources.
     */
    public final int getNameResource(String itemName) {
        // A Java switch on a String calls hashCode on it, so passing null throws
        // NullPointerException here instead of reaching the default branch. Callers must pass a
        // non-null name.
        switch (itemName) {
            // "Basic piece" is also the default icon in getIconResource and one of the explicit
            // 8-value cases in getBaseValue. Its string id is listed here like any other key.
            case "Basic piece":
                return R.string.Basic_piece;
            case "Training Sword":
                return R.string.TrainingSword;
            case "Training Axe":
                return R.string.TrainingAxe;
            case "Training Polearm":
                return R.string.TrainingPolearm;
            case "Training Dagger":
                return R.string.TrainingDagger;
            case "Training Club":
                return R.string.TrainingClub;
            case "Training Mace":
                return R.string.TrainingMace;
            case "Training Ring":
                return R.string.TrainingRing;
            case "Training Bow":
                return R.string.TrainingBow;
            case "Training Hammer":
                return R.string.TrainingHammer;
            case "Training Necklace":
                return R.string.TrainingNecklace;
            // The key and the resource name do not line up here: "Training Bracelet" maps to
            // R.string.Bracelet, not to a Training-prefixed id like its neighbours. Searching the
            // resources by the key's pattern will not find it, so use this table as the source of
            // truth.
            case "Training Bracelet":
                return R.string.Bracelet;
            case "Training Cloth Shirtfront":
                return R.string.TrainingClothShirtfront;
            case "Training Cloth Pants":
                return R.string.TrainingClothPants;
            case "Training Cloth Helmet":
                return R.string.TrainingClothHelmet;
            case "Training Cloth Boots":
                return R.string.TrainingClothBoots;
            case "Training Cloth Gloves":
                return R.string.TrainingClothGloves;
            case "Training Leather Shirtfront":
                return R.string.TrainingLeatherShirtfront;
            case "Training Leather Pants":
                return R.string.TrainingLeatherPants;
            case "Training Leather Helmet":
                return R.string.TrainingLeatherHelmet;
            case "Training Leather Boots":
                return R.string.TrainingLeatherBoots;
            case "Training Leather Gloves":
                return R.string.TrainingLeatherGloves;
            case "Training Reinforced Shirtfront":
                return R.string.TrainingReinforcedShirtfront;
            case "Training Reinforced Pants":
                return R.string.TrainingReinforcedPants;
            case "Training Reinforced Helmet":
                return R.string.TrainingReinforcedHelmet;
            case "Training Reinforced Boots":
                return R.string.TrainingReinforcedBoots;
            case "Training Reinforced Gloves":
                return R.string.TrainingReinforcedGloves;
            case "Training Broadsword":
                return R.string.TrainingBroadsword;
            case "Training Staff":
                return R.string.TrainingStaff;
            case "Training War Axe":
                return R.string.TrainingWarAxe;
            // Resource identifiers in this switch mix naming styles: upper case with underscores,
            // lower case with underscores, and camel case. Copy the identifier exactly as it
            // exists in the resources when adding a case, not a style inferred from nearby cases.
            case "Stone block":
                return R.string.STONE_BLOCK;
            case "Rolled up leather":
                return R.string.ROLLED_UP_LEATHER;
            case "Iron ingot":
                return R.string.IRON_INGOT;
            case "Cut log":
                return R.string.CUT_LOG;
            case "Crafted stick":
                return R.string.CRAFTED_STICK;
            case "Iron broadsword":
                return R.string.iron_broadsword;
            case "Shield of Kings":
                return R.string.shield_of_kings;
            case "Crystallized sword":
                return R.string.crystallized_sword;
            case "Rudimentary mace":
                return R.string.rudimentary_mace;
            case "Short mace":
                return R.string.short_mace;
            case "Stone mace":
                return R.string.stone_mace;
            case "Dark sword":
                return R.string.dark_sword;
            case "Medieval club":
                return R.string.medieval_club;
            case "Piece of armor":
                return R.string.PIECE_OF_ARMOR;
            case "Bright dagger":
                return R.string.bright_dagger;
            case "Simple polearm":
                return R.string.simple_polearm;
            case "Hat club":
                return R.string.hat_club;
            case "Living axe":
                return R.string.living_axe;
            case "Courtly axe":
                return R.string.courtly_axe;
            case "Riveted hammer":
                return R.string.riveted_hammer;
            case "Mended leather shirtfront":
                return R.string.mended_leather_shirtfront;
            case "Mended leather pants":
                return R.string.mended_leather_pants;
            case "Mended leather helmet":
                return R.string.mended_leather_helmet;
            case "Mended leather boots":
                return R.string.mended_leather_boots;
            case "Mended leather gloves":
                return R.string.mended_leather_gloves;
            case "Blue mist shirtfront":
                return R.string.blue_mist_shirtfront;
            case "Blue mist pants":
                return R.string.blue_mist_pants;
            case "Blue mist helmet":
                return R.string.blue_mist_helmet;
            case "Blue mist boots":
                return R.string.blue_mist_boots;
            case "Blue mist gloves":
                return R.string.blue_mist_gloves;
            case "Riveted fabric shirtfront":
                return R.string.riveted_fabric_shirtfront;
            case "Riveted fabric pants":
                return R.string.riveted_fabric_pants;
            case "Riveted fabric helmet":
                return R.string.riveted_fabric_helmet;
            case "Riveted fabric boots":
                return R.string.riveted_fabric_boots;
            case "Riveted fabric gloves":
                return R.string.riveted_fabric_gloves;
            case "Piece of fabric":
                return R.string.PIECE_OF_FABRIC;
            case "Red lizard boots":
                return R.string.red_lizard_boots;
            case "Red lizard pants":
                return R.string.red_lizard_pants;
            case "Red lizard shirtfront":
                return R.string.red_lizard_shirtfront;
            case "Red lizard gloves":
                return R.string.red_lizard_gloves;
            case "Red lizard helmet":
                return R.string.red_lizard_helmet;
            case "Heavy polearm":
                return R.string.heavy_polearm;
            case "Circular shield":
                return R.string.circular_shield;
            case "Metallic hammer":
                return R.string.metallic_hammer;
            case "Sharp waraxe":
                return R.string.sharp_waraxe;
            case "Multiblock mace":
                return R.string.multiblock_mace;
            case "Paladin mace":
                return R.string.paladin_mace;
            case "Barbarian shield":
                return R.string.barbarian_shield;
            case "Wavy axe":
                return R.string.wavy_axe;
            case "Dwarf hammer":
                return R.string.dwarf_hammer;
            case "Jagged sword":
                return R.string.jagged_sword;
            case "Helix axe":
                return R.string.helix_axe;
            case "Extensible club":
                return R.string.extensible_club;
            case "Imperial broadsword":
                return R.string.imperial_broadsword;
            // Resource name and key differ: "Battle broadsword" resolves to
            // R.string.battler_broadsword. A rename of that resource must update this line and
            // nothing else here.
            case "Battle broadsword":
                return R.string.battler_broadsword;
            case "Painful dagger":
                return R.string.painful_dagger;
            case "Counterweight hammer":
                return R.string.counterweight_hammer;
            case "Trident sword":
                return R.string.trident_sword;
            case "Imbued waraxe":
                return R.string.imbued_waraxe;
            case "General shield":
                return R.string.general_shield;
            case "Living-driller dagger":
                return R.string.livingdriller_dagger;
            case "Light waraxe":
                return R.string.light_waraxe;
            // "Fight sword" resolves to R.string.combat_sword. getIconResource likewise uses an
            // armorer combatsword drawable for this key, so both lookups agree on that spelling.
            case "Fight sword":
                return R.string.combat_sword;
            case "Bull-eye broadsword":
                return R.string.bulleye_broadsword;
            // "Iron" and "Iron ingot" are separate keys with separate ids. Only the whole string
            // is compared, so neither one matches the other.
            case "Iron":
                return R.string.iron;
            case "Tin":
                return R.string.tin;
            // "Gold" and "Gold nugget" are distinct items. In getIconResource, "Gold" gets
            // icon_gold while "Gold nugget" gets the miner gold drawable. Keep the two apart when
            // editing either table.
            case "Gold":
                return R.string.gold;
            case "Copper":
                return R.string.copper;
            case "Silver":
                return R.string.silver;
            case "Quartz":
                return R.string.quartz;
            case "Jade":
                return R.string.jade;
            case "Ruby":
                return R.string.ruby;
            case "Emerald":
                return R.string.emerald;
            case "Amethyst":
                return R.string.amethyst;
            case "Sapphire":
                return R.string.sapphire;
            case "Diamond":
                return R.string.diamond;
            case "Amber":
                return R.string.amber;
            case "Pearl":
                return R.string.pearl;
            case "Topaz":
                return R.string.topaz;
            case "Titanium":
                return R.string.titanium;
            case "Platinum":
                return R.string.platinum;
            case "Iridium":
                return R.string.iridium;
            case "Turquoise":
                return R.string.turquoise;
            case "Heavy metal boots":
                return R.string.heavy_metal_boots;
            case "Heavy metal pants":
                return R.string.heavy_metal_pants;
            case "Heavy metal shirtfront":
                return R.string.heavy_metal_shirtfront;
            case "Heavy metal gloves":
                return R.string.heavy_metal_gloves;
            case "Heavy metal helmet":
                return R.string.heavy_metal_helmet;
            case "Polished metal boots":
                return R.string.polished_metal_boots;
            case "Polished metal pants":
                return R.string.polished_metal_pants;
            case "Polished metal shirtfront":
                return R.string.polished_metal_shirtfront;
            case "Polished metal gloves":
                return R.string.polished_metal_gloves;
            case "Polished metal helmet":
                return R.string.polished_metal_helmet;
            case "Samurai boots":
                return R.string.samurai_boots;
            case "Samurai pants":
                return R.string.samurai_pants;
            case "Samurai shirtfront":
                return R.string.samurai_shirtfront;
            case "Samurai gloves":
                return R.string.samurai_gloves;
            case "Samurai helmet":
                return R.string.samurai_helmet;
            case "Imperial knight boots":
                return R.string.imperial_knight_boots;
            case "Imperial knight pants":
                return R.string.imperial_knight_pants;
            case "Imperial knight shirtfront":
                return R.string.imperial_knight_shirtfront;
            case "Imperial knight gloves":
                return R.string.imperial_knight_gloves;
            case "Imperial knight helmet":
                return R.string.imperial_knight_helmet;
            case "Front shield":
                return R.string.front_shield;
            case "Lignum vitae":
                return R.string.lignum_vitae;
            case "Cedar wood":
                return R.string.cedar_wood;
            case "Maple wood":
                return R.string.maple_wood;
            case "Pine wood":
                return R.string.pine_wood;
            case "Olive wood":
                return R.string.olive_wood;
            case "Elven bow":
                return R.string.elven_bow;
            case "Ringlet staff":
                return R.string.ringlet_staff;
            case "Twisted bow":
                return R.string.twisted_bow;
            case "Yew wood":
                return R.string.yew_wood;
            case "Evil staff":
                return R.string.evil_staff;
            case "Merchant boots":
                return R.string.merchant_boots;
            case "Thief boots":
                return R.string.thief_boots;
            case "Night spy boots":
                return R.string.night_spy_boots;
            case "Merchant gloves":
                return R.string.merchant_gloves;
            case "Thief gloves":
                return R.string.thief_gloves;
            case "Night spy gloves":
                return R.string.night_spy_gloves;
            case "Merchant shirtfront":
                return R.string.merchant_shirtfront;
            case "Night spy shirtfront":
                return R.string.night_spy_shirtfront;
            case "Thief shirtfront":
                return R.string.thief_shirtfront;
            case "Merchant pants":
                return R.string.merchant_pants;
            case "Night spy pants":
                return R.string.night_spy_pants;
            case "Thief pants":
                return R.string.thief_pants;
            case "Merchant helmet":
                return R.string.merchant_helmet;
            case "Night spy helmet":
                return R.string.night_spy_helmet;
            case "Thief helmet":
                return R.string.thief_helmet;
            case "Hair tuft":
                return R.string.HAIR_TUFT;
            case "Goblin finger":
                return R.string.GOBLIN_FINGER;
            case "Rat tail":
                return R.string.RAT_TAIL;
            case "Gremlin ear":
                return R.string.GREMLIN_EAR;
            case "Twisted hoof":
                return R.string.TWISTED_HOOF;
            case "Animal eye":
                return R.string.ANIMAL_EYE;
            case "Dry stem":
                return R.string.DRY_STEM;
            case "Corrosive excrement":
                return R.string.CORROSIVE_EXCREMENT;
            case "Small curved teeth":
                return R.string.SMALL_CURVED_TEETH;
            case "Snake fang":
                return R.string.SNAKE_FANG;
            case "Mechanical part":
                return R.string.MECHANICAL_PART;
            case "Seashell":
                return R.string.SEASHELL;
            case "Skeletal extremity":
                return R.string.SKELETAL_EXTREMITY;
            case "Jelly-like material":
                return R.string.JELLY_LIKE_MATERIAL;
            case "Secret map":
                return R.string.secret_map;
            case "Spider fang":
                return R.string.SPIDER_FANG;
            case "Stalk with chitinase":
                return R.string.STALK_WITH_CHITINASE;
            case "Crocodile jaw":
                return R.string.CROCODILE_JAW;
            case "Barbed appendix":
                return R.string.BARBED_APPENDIX;
            case "Chitin cover":
                return R.string.CHITIN_COVER;
            case "Flaky skin":
                return R.string.FLAKY_SKIN;
            case "Leather bag":
                return R.string.LEATHER_BAG;
            case "Amulet":
                return R.string.AMULET;
            case "Toxic sting":
                return R.string.TOXIC_STING;
            case "Submission collar":
                return R.string.SUBMISSION_COLLAR;
            case "Bones":
                return R.string.BONES;
            case "Chain":
                return R.string.CHAIN;
            case "Metal badge":
                return R.string.METAL_BADGE;
            case "Tooth":
                return R.string.TOOTH;
            case "Larva":
                return R.string.LARVA;
            case "Sticky slime":
                return R.string.STICKY_SLIME;
            case "Claws":
                return R.string.CLAWS;
            case "Piece of hide":
                return R.string.piece_of_hide;
            case "Incandescent tail":
                return R.string.INCANDESCENT_TAIL;
            case "Wolf claws":
                return R.string.WOLF_CLAWS;
            case "Bone scythe":
                return R.string.BONE_SCYTHE;
            case "Hardened plates":
                return R.string.HARDENED_PLATES;
            case "Trapped fire":
                return R.string.TRAPPED_FIRE;
            case "Undigested pincer":
                return R.string.UNDIGESTED_PINCER;
            case "Sphere of black magic":
                return R.string.SPHERE_OF_BLACK_MAGIC;
            case "Skinning tool":
                return R.string.SKINNING_TOOL;
            case "Jewel":
                return R.string.JEWEL;
            case "Whole stomach":
                return R.string.WHOLE_STOMACH;
            case "Swollen brain":
                return R.string.SWOLLEN_BRAIN;
            case "Bowels":
                return R.string.BOWELS;
            // "Mammal heart" resolves to R.string.MAMMAL_HEARTH, and the icon table uses a
            // mammalhearth drawable. The key text and the identifiers are spelled differently, so
            // search for both when renaming.
            case "Mammal heart":
                return R.string.MAMMAL_HEARTH;
            case "Burned soil":
                return R.string.BURNED_SOIL;
            case "Blade":
                return R.string.BLADE;
            case "Point":
                return R.string.POINT;
            case "Profession ticket":
                return R.string.Profession_ticket;
            // "PVP points" has a name string here and an icon in getIconResource. getCategory has
            // no branch for it beyond its lists, so unless a GameCatalog list holds it, it is
            // labelled "Miscellaneous".
            case "PVP points":
                return R.string.pvp_points;
            case "Hunting ticket":
                return R.string.Hunting_ticket;
            case "PVP ticket":
                return R.string.PVP_ticket;
            case "Bamboo":
                return R.string.bamboo;
            case "Kenaf":
                return R.string.kenaf;
            case "Hemp":
                return R.string.hemp;
            case "Flax":
                return R.string.flax;
            case "Ramie":
                return R.string.ramie;
            case "Osier":
                return R.string.osier;
            case "Bulrush":
                return R.string.bulrush;
            case "Agave":
                return R.string.agave;
            case "Ash":
                return R.string.ash;
            case "Blunt preform":
                return R.string.BLUNT_PREFORM;
            case "Reinforcement":
                return R.string.REINFORCEMENT;
            case "Piece of rotten meat":
                return R.string.PIECE_OF_ROTTEN_MEAT;
            // The key contains an ampersand and spaces while the identifier drops them. Callers
            // must pass the full display text "Health & Mana vial" to get this id.
            case "Health & Mana vial":
                return R.string.HEALTH_MANA_VIAL;
            case "Metallic sheet":
                return R.string.METALLIC_SHEET;
            case "Cork":
                return R.string.cork;
            case "Cotton":
                return R.string.cotton;
            case "Goat fur":
                return R.string.goat_fur;
            case "Leguminous plant":
                return R.string.leguminous_plant;
            case "Leather strips":
                return R.string.LEATHER_STRIPS;
            case "Long bone":
                return R.string.LONG_BONE;
            case "Piece of amber":
                return R.string.piece_of_amber;
            case "Wing fragment":
                return R.string.WING_FRAGMENT;
            case "Horn of curses":
                return R.string.HORN_OF_CURSES;
            case "Full otter skin":
                return R.string.full_otter_skin;
            case "Torture club":
                return R.string.torture_club;
            case "Blessed staff":
                return R.string.blessed_staff;
            case "Power ring":
                return R.string.power_ring;
            case "Small skull":
                return R.string.SMALL_SKULL;
            case "Metal dragon helmet":
                return R.string.metal_dragon_helmet;
            case "Metal dragon shirtfront":
                return R.string.metal_dragon_shirtfront;
            case "Metal dragon gloves":
                return R.string.metal_dragon_gloves;
            case "Metal dragon pants":
                return R.string.metal_dragon_pants;
            case "Metal dragon boots":
                return R.string.metal_dragon_boots;
            case "Red ribbon ring":
                return R.string.red_ribbon_ring;
            case "Engraved ring":
                return R.string.engraved_ring;
            case "Elven ring":
                return R.string.elven_ring;
            case "Studded bracelet":
                return R.string.studded_bracelet;
            case "Wild necklace":
                return R.string.wild_necklace;
            case "Blunt bracelet":
                return R.string.blunt_bracelet;
            case "Intertwined bracelet":
                return R.string.intertwined_bracelet;
            case "Necklace of the priestess":
                return R.string.necklace_of_the_priestess;
            case "Eagle bracelet":
                return R.string.eagle_bracelet;
            // The key contains an apostrophe, "Witch's necklace". The match is exact, so a variant
            // with a typographic apostrophe would fall to R.string.unknown.
            case "Witch's necklace":
                return R.string.witch_necklace;
            case "Blessed amulet":
                return R.string.blessed_amulet;
            case "Aquamarine necklace":
                return R.string.aquamarine_necklace;
            case "Bronze bracelet":
                return R.string.bronze_bracelet;
            case "Tribal necklace":
                return R.string.tribal_necklace;
            case "Thin section ring":
                return R.string.thin_section_ring;
            case "Metallic polearm":
                return R.string.metallic_polearm;
            case "Discoloured bear coat":
                return R.string.discoloured_bear_coat;
            case "Ram staff":
                return R.string.ram_staff;
            case "Copper handle broadsword":
                return R.string.copperhandle_broadsword;
            case "Gold nugget":
                return R.string.gold_nugget;
            case "Bovine leather":
                return R.string.bovine_leather;
            case "Squared waraxe":
                return R.string.squared_waraxe;
            case "Adipose tissue":
                return R.string.adipose_tissue;
            case "Sun-hardened skin":
                return R.string.sun_hardened_skin;
            case "Cobalt ore":
                return R.string.cobalt_ore;
            case "Double-body waraxe":
                return R.string.doublebody_waraxe;
            case "Petrified staff":
                return R.string.petrified_staff;
            case "Wing with membranes":
                return R.string.WING_WITH_MEMBRANES;
            case "Dark whirlwind shirtfront":
                return R.string.dark_whirlwind_shirtfront;
            case "Oak wood":
                return R.string.oak_wood;
            case "Thick marked dyed leather":
                return R.string.thick_marked_dyed_leather;
            case "Squared club":
                return R.string.squared_club;
            case "Cursed horn":
                return R.string.cursed_horn;
            case "Reptile skin":
                return R.string.reptile_skin;
            case "Mineral coal":
                return R.string.mineral_coal;
            case "Ignis fatuus boots":
                return R.string.ignis_fatuus_boots;
            case "Ignis fatuus pants":
                return R.string.ignis_fatuus_pants;
            case "Bowl of evil essences":
                return R.string.BOWL_OF_EVIL_ESSENCES;
            case "Boar-Hunting polearm":
                return R.string.boarhunting_polearm;
            case "Blue warrior boots":
                return R.string.blue_warrior_boots;
            case "Blue warrior pants":
                return R.string.blue_warrior_pants;
            case "Medieval polearm":
                return R.string.medieval_polearm;
            case "Evil bow":
                return R.string.evil_bow;
            case "Orc bow":
                return R.string.orc_bow;
            case "Spoiler hammer":
                return R.string.spoiler_hammer;
            case "Blue warrior shirtfront":
                return R.string.blue_warrior_shirtfront;
            case "Blue warrior gloves":
                return R.string.blue_warrior_gloves;
            case "Chain-cutting axe":
                return R.string.chaincutting_axe;
            case "Birch wood":
                return R.string.birch_wood;
            case "Blue warrior helmet":
                return R.string.blue_warrior_helmet;
            case "Ignis fatuus shirtfront":
                return R.string.ignis_fatuus_shirtfront;
            case "Golden bow":
                return R.string.golden_bow;
            case "Mushroom of the deep":
                return R.string.MUSHROOM_OF_THE_DEEP;
            case "Ignis fatuus gloves":
                return R.string.ignis_fatuus_gloves;
            case "Ignis fatuus helmet":
                return R.string.ignis_fatuus_helmet;
            case "Washed leather":
                return R.string.washed_leather;
            case "Dark whirlwind boots":
                return R.string.dark_whirlwind_boots;
            case "Dark whirlwind pants":
                return R.string.dark_whirlwind_pants;
            case "Dark whirlwind gloves":
                return R.string.dark_whirlwind_gloves;
            case "Brass dagger":
                return R.string.brass_dagger;
            case "Dark whirlwind helmet":
                return R.string.dark_whirlwind_helmet;
            case "Infectious gland":
                return R.string.INFECTIOUS_GLAND;
            // "Experience" is handled like an item name here and in getIconResource, where it gets
            // icon_exp. Its craft price is the flat 1000 fallback because getCraftPrice has no
            // case for it.
            case "Experience":
                return R.string.Experience;
            // "Training Shield" is listed last among the training gear in this switch but is found
            // like any other case. A String switch matches by value, not by position, so case
            // order has no effect on the result.
            case "Training Shield":
                return R.string.TrainingShield;
            case "Luminiscent dagger":
                return R.string.luminiscent_dagger;
            // Fallback for any name not listed above. This also covers the empty string, because a
            // switch never matches it against a non-empty label.
            default:
                return R.string.unknown;
        }
    }

    /**
     * Price to craft a training item, scaled linearly by i. Each listed training name has a fixed
     * per-unit rate, and the product i × rate is returned. Example: "Training Polearm" with i = 3
     * gives 3 × 22 = 66. A name outside the switch returns a flat 1000 whatever i is, even when i
     * is 0. i is not range-checked: 0 gives 0, a negative i gives a negative price, and i above
     * Long.MAX_VALUE / 24 wraps in plain long arithmetic.
     */
    public final long getCraftPrice(String itemName, long i) {
        // Switch on the exact name, so null throws NullPointerException. Cases that return end the
        // method immediately; only unmatched names continue past the closing brace.
        switch (itemName) {
            case "Training Sword":
                return i * 14;
            case "Training Axe":
                return i * 14;
            // Rate 22 is shared by the polearm, bow, hammer, broadsword, staff and war axe. Rate
            // 14 is shared by the sword, axe, dagger, club and mace, so for the same i these six
            // cost 22 / 14 ≈ 1.57 times as much.
            case "Training Polearm":
                return i * 22;
            case "Training Dagger":
                return i * 14;
            case "Training Club":
                return i * 14;
            case "Training Mace":
                return i * 14;
            case "Training Ring":
                return i * 12;
            case "Training Bow":
                return i * 22;
            case "Training Hammer":
                return i * 22;
            // 24 per unit, the highest rate in the table. Example: i = 2 gives 48, while "Training
            // Ring" and "Training Bracelet" at 12 give 24 for the same i.
            case "Training Necklace":
                return i * 24;
            case "Training Bracelet":
                return i * 12;
            // Shirtfronts and pants of all three training armor lines (cloth, leather, reinforced)
            // share rate 12. Example: i = 5 gives 60.
            case "Training Cloth Shirtfront":
                return i * 12;
            case "Training Cloth Pants":
                return i * 12;
            case "Training Leather Shirtfront":
                return i * 12;
            case "Training Leather Pants":
                return i * 12;
            case "Training Reinforced Shirtfront":
                return i * 12;
            case "Training Reinforced Pants":
                return i * 12;
            case "Training Broadsword":
                return i * 22;
            case "Training Staff":
                return i * 22;
            case "Training War Axe":
                return i * 22;
            // 16 per unit, between the 14 tier and the 22 tier. Example: i = 4 gives 64.
            case "Training Shield":
                return i * 16;
            // These nine labels have no return of their own and fall through to the shared i * 8
            // below. They cover gloves, helmets and boots of the cloth, leather and reinforced
            // training sets. Inserting a return-bearing case in the middle of this group would
            // split it, so keep the group contiguous.
            case "Training Cloth Gloves":
            case "Training Cloth Helmet":
            case "Training Cloth Boots":
            case "Training Leather Gloves":
            case "Training Leather Helmet":
            case "Training Leather Boots":
            case "Training Reinforced Gloves":
            case "Training Reinforced Helmet":
            case "Training Reinforced Boots":
                return i * 8;
        }
        // Reached only when no case matched. The fixed 1000 ignores i, so the price does not scale
        // with i for items outside the table.
        return 1000;
    }

    // Each period charges the base fee plus a tenth of the base per stacked unit; that surcharge grows by a tenth of the base every period.
    public final long getStackFee(String item, long stackSize, long time) {
        // Fee per period before the stack surcharge. It is 0, 50 or 150 depending on which list
        // holds the item, and is fixed before the loop starts.
        long base;
        // A negative stackSize is treated as an empty stack so the surcharge never becomes a
        // discount. Example: stackSize = -4 is charged the same as 0.
        if (stackSize < 0) {
            stackSize = 0;
        }
        // Items in the normal fee list pay 50 per period. Items in neither list keep base 0, which
        // makes step 0 too, so the whole fee is 0 for any stackSize and time.
        if (ItemLists.INSTANCE.getStackFeeItems().contains(item)) {
            base = 50;
        } else {
            base = 0;
        }
        // Checked after the normal list and not in an else branch, so an item in both lists ends
        // up at 150. The high list always overrides.
        if (ItemLists.INSTANCE.getHighStackFeeItems().contains(item)) {
            base = 150;
        }
        // step is a tenth of base, rounded to a whole unit: 50 gives 5, 150 gives 15, 0 gives 0.
        // Math.round returns a long, so the fee stays integral.
        long step = Math.round(base * 0.1);
        // Surcharge for the first period: stackSize × step. Example: base 50 and stackSize 2 give
        // 10.
        long incremental = stackSize * step;
        long sum = 0;
        // Runs once per period, so time ≤ 0 skips the loop and the fee is 0. The work grows
        // linearly with time. The sum equals time × (base + stackSize × step) + step × time ×
        // (time − 1) / 2. Example: base 50, stackSize 2, time 3 gives 60 + 65 + 70 = 195, which
        // matches 3 × 60 + 5 × 3. Very large inputs overflow long silently.
        for (long i = 1; i <= time; i++) {
            sum += (base + incremental);
            // The increment comes after adding, so the first period pays the starting surcharge
            // and each later period pays one more step than the one before.
            incremental += step;
        }
        // Total over all periods, not the fee of the last period.
        return sum;
    }

    /**
     * Returns the R.drawable id for an item's icon, by exact name match like the other resource
     * switches. Drawable names follow the source of the item (profession, hunting spoil, material,
     * ticket, training gear) rather than the display name. Unknown names fall back to the Basic
     * piece icon, so a missing case shows a plausible but wrong picture instead of failing.
     */
    public final int getIconResource(String itemName) {
        // As with the other switches, a null name throws NullPointerException before any case is
        // tested.
        switch (itemName) {
            case "Whole stomach":
                return R.drawable.icon_miscellaneous_bait_whole_stomach;
            case "Piece of rotten meat":
                return R.drawable.icon_miscellaneous_bait_piece_of_rotten_meat;
            case "Piece of amber":
                return R.drawable.icon_miscellaneous_pieceofamber;
            case "Mushroom of the deep":
                return R.drawable.icon_miscellaneous_bait_mushroom_of_the_deep;
            case "Blessed amulet":
                return R.drawable.icon_miscellaneous_blessedamulet;
            case "Cursed horn":
                return R.drawable.icon_miscellaneous_cursedhorn;
            case "Bowl of evil essences":
                return R.drawable.icon_miscellaneous_bait_bowl_of_evil_essences;
            case "Secret map":
                return R.drawable.icon_miscellaneous_secretmap;
            case "Long bone":
                return R.drawable.icon_miscellaneous_bait_long_bone;
            case "Pearl":
                return R.drawable.icon_miscellaneous_pearl;
            case "Red ribbon ring":
                return R.drawable.icon_profession_goldsmith_redribbonring;
            case "Engraved ring":
                return R.drawable.icon_profession_goldsmith_engravedring;
            case "Elven ring":
                return R.drawable.icon_profession_goldsmith_elvenring;
            case "Studded bracelet":
                return R.drawable.icon_profession_goldsmith_studdedbracelet;
            case "Wild necklace":
                return R.drawable.icon_profession_goldsmith_wildnecklace;
            case "Blunt bracelet":
                return R.drawable.icon_profession_goldsmith_bluntbracelet;
            case "Intertwined bracelet":
                return R.drawable.icon_profession_goldsmith_intertwinedbracelet;
            case "Necklace of the priestess":
                return R.drawable.icon_profession_goldsmith_necklaceofthepriestess;
            case "Eagle bracelet":
                return R.drawable.icon_profession_goldsmith_eaglebracelet;
            case "Witch's necklace":
                return R.drawable.icon_profession_goldsmith_witchnecklace;
            case "Aquamarine necklace":
                return R.drawable.icon_profession_goldsmith_aquamarinenecklace;
            case "Bronze bracelet":
                return R.drawable.icon_profession_goldsmith_bronzebracelet;
            case "Tribal necklace":
                return R.drawable.icon_profession_goldsmith_tribalnecklace;
            case "Thin section ring":
                return R.drawable.icon_profession_goldsmith_thinsectionring;
            // The bare "Gold" key has its own icon_gold drawable, unlike the "Gold nugget" ore
            // further down.
            case "Gold":
                return R.drawable.icon_gold;
            // "Experience" and, below, "PVP points" have icons outside the profession and material
            // naming scheme. Their drawables are icon_exp and icon_pvp_points.
            case "Experience":
                return R.drawable.icon_exp;
            case "Iron":
                return R.drawable.icon_profession_miner_iron;
            case "Bones":
                return R.drawable.icon_huntingspoil_bones;
            case "Chitin cover":
                return R.drawable.icon_huntingspoil_chitincover;
            case "Amulet":
                return R.drawable.icon_huntingspoil_amulet;
            case "Toxic sting":
                return R.drawable.icon_huntingspoil_toxicsting;
            case "Animal eye":
                return R.drawable.icon_huntingspoil_animaleye;
            case "Dry stem":
                return R.drawable.icon_huntingspoil_drystem;
            case "Corrosive excrement":
                return R.drawable.icon_huntingspoil_corrosiveexcrement;
            case "Small curved teeth":
                return R.drawable.icon_huntingspoil_smallcurvedteeth;
            case "Snake fang":
                return R.drawable.icon_huntingspoil_snakefang;
            case "Mechanical part":
                return R.drawable.icon_huntingspoil_mechanicalpart;
            case "Seashell":
                return R.drawable.icon_huntingspoil_seashell;
            case "Skeletal extremity":
                return R.drawable.icon_huntingspoil_skeletalextremity;
            case "Jelly-like material":
                return R.drawable.icon_huntingspoil_jellylikematerial;
            case "Spider fang":
                return R.drawable.icon_huntingspoil_spiderfang;
            case "Stalk with chitinase":
                return R.drawable.icon_huntingspoil_stalkwithchitinase;
            case "Crocodile jaw":
                return R.drawable.icon_huntingspoil_crocodilejaw;
            case "Barbed appendix":
                return R.drawable.icon_huntingspoil_barbedappendix;
            case "Flaky skin":
                return R.drawable.icon_huntingspoil_flakyskin;
            case "Leather bag":
                return R.drawable.icon_huntingspoil_leatherbag;
            case "Bowels":
                return R.drawable.icon_huntingspoil_bowels;
            case "Mammal heart":
                return R.drawable.icon_huntingspoil_mammalhearth;
            case "Rat tail":
                return R.drawable.icon_huntingspoil_rattail;
            case "Tooth":
                return R.drawable.icon_huntingspoil_tooth;
            case "Wing fragment":
                return R.drawable.icon_huntingspoil_wingfragment;
            case "Claws":
                return R.drawable.icon_huntingspoil_claws;
            case "Trapped fire":
                return R.drawable.icon_huntingspoil_trappedfire;
            case "Undigested pincer":
                return R.drawable.icon_huntingspoil_undigestedpincer;
            case "Chain":
                return R.drawable.icon_huntingspoil_chain;
            case "Leather strips":
                return R.drawable.icon_huntingspoil_leatherstrips;
            case "Jewel":
                return R.drawable.icon_huntingspoil_jewel;
            case "Sphere of black magic":
                return R.drawable.icon_huntingspoil_sphereofblackmagic;
            case "Skinning tool":
                return R.drawable.icon_huntingspoil_skinningtool;
            case "Swollen brain":
                return R.drawable.icon_huntingspoil_swollen_brain;
            // This drawable is also the default at the end of the switch. Callers cannot tell a
            // real "Basic piece" from an unknown name by the icon alone.
            case "Basic piece":
                return R.drawable.icon_material_basicpiece;
            case "Blade":
                return R.drawable.icon_material_blade;
            case "Blunt preform":
                return R.drawable.icon_material_bluntpreform;
            case "Hardened plates":
                return R.drawable.icon_material_hardenedplates;
            case "Iron ingot":
                return R.drawable.icon_material_ironingot;
            case "Cut log":
                return R.drawable.icon_material_cutlog;
            case "Metallic sheet":
                return R.drawable.icon_material_metallicsheet;
            case "Piece of fabric":
                return R.drawable.icon_material_pieceoffabric;
            case "Point":
                return R.drawable.icon_material_point;
            case "Reinforcement":
                return R.drawable.icon_material_reinforcement;
            case "Rolled up leather":
                return R.drawable.icon_material_rolledupleather;
            case "Stone block":
                return R.drawable.icon_material_stoneblock;
            case "Health & Mana vial":
                return R.drawable.icon_material_healthmanavial;
            case "Profession ticket":
                return R.drawable.icon_ticket_professionticket;
            case "Hunting ticket":
                return R.drawable.icon_ticket_huntingticket;
            case "PVP ticket":
                return R.drawable.icon_ticket_pvpticket;
            case "Torture club":
                return R.drawable.icon_profession_woodartist_tortureclub;
            case "Blessed staff":
                return R.drawable.icon_profession_woodartist_blessedstaff;
            case "Power ring":
                return R.drawable.icon_profession_goldsmith_powerring;
            case "Olive wood":
                return R.drawable.icon_profession_lumberjack_olivewood;
            case "Elven bow":
                return R.drawable.icon_profession_woodartist_elvenbow;
            case "Ringlet staff":
                return R.drawable.icon_profession_woodartist_ringletstaff;
            case "Twisted bow":
                return R.drawable.icon_profession_woodartist_twistedbow;
            case "Medieval club":
                return R.drawable.icon_profession_woodartist_medievalclub;
            case "Yew wood":
                return R.drawable.icon_profession_lumberjack_yewwood;
            case "Evil staff":
                return R.drawable.icon_profession_woodartist_evilstaff;
            case "Hair tuft":
                return R.drawable.icon_huntingspoil_hairtuft;
            case "Agave":
                return R.drawable.icon_profession_reaper_agave;
            case "Ash":
                return R.drawable.icon_profession_lumberjack_ash;
            case "Bamboo":
                return R.drawable.icon_profession_reaper_bamboo;
            case "Bulrush":
                return R.drawable.icon_profession_reaper_bulrush;
            case "Cork":
                return R.drawable.icon_profession_lumberjack_cork;
            case "Cotton":
                return R.drawable.icon_profession_reaper_cotton;
            case "Flax":
                return R.drawable.icon_profession_reaper_flax;
            case "Hemp":
                return R.drawable.icon_profession_reaper_hemp;
            case "Kenaf":
                return R.drawable.icon_profession_reaper_kenaf;
            case "Leguminous plant":
                return R.drawable.icon_profession_reaper_leguminousplant;
            case "Osier":
                return R.drawable.icon_profession_reaper_osier;
            case "Ramie":
                return R.drawable.icon_profession_reaper_ramie;
            case "Fight sword":
                return R.drawable.icon_profession_armorer_combatsword;
            case "Helix axe":
                return R.drawable.icon_profession_armorer_helixaxe;
            case "Jagged sword":
                return R.drawable.icon_profession_armorer_jaggedsword;
            case "Multiblock mace":
                return R.drawable.icon_profession_armorer_multiblockmace;
            case "Short mace":
                return R.drawable.icon_profession_armorer_shortmace;
            case "Wavy axe":
                return R.drawable.icon_profession_armorer_wavyaxe;
            case "Bright dagger":
                return R.drawable.icon_profession_armorer_brightdagger;
            case "Brass dagger":
                return R.drawable.icon_profession_armorer_brassdagger;
            case "Crystallized sword":
                return R.drawable.icon_profession_armorer_crystallizedsword;
            case "Painful dagger":
                return R.drawable.icon_profession_armorer_painfuldagger;
            case "Dark sword":
                return R.drawable.icon_profession_armorer_darksword;
            case "Paladin mace":
                return R.drawable.icon_profession_armorer_paladinmace;
            case "Courtly axe":
                return R.drawable.icon_profession_armorer_courtlyaxe;
            case "Chain-cutting axe":
                return R.drawable.icon_profession_armorer_chaincuttingaxe;
            case "Rudimentary mace":
                return R.drawable.icon_profession_armorer_rudimentarymace;
            case "Living axe":
                return R.drawable.icon_profession_armorer_livingaxe;
            case "Trident sword":
                return R.drawable.icon_profession_armorer_tridentsword;
            case "Living-driller dagger":
                return R.drawable.icon_profession_armorer_livingdrillerdagger;
            case "Stone mace":
                return R.drawable.icon_profession_armorer_stonemace;
            case "Luminiscent dagger":
                return R.drawable.icon_profession_armorer_luminiscentdagger;
            case "Extensible club":
                return R.drawable.icon_profession_woodartist_extensibleclub;
            case "Iron broadsword":
                return R.drawable.icon_profession_heavyarmorer_ironbroadsword;
            case "Bull-eye broadsword":
                return R.drawable.icon_profession_heavyarmorer_bulleyebroadsword;
            case "Copper handle broadsword":
                return R.drawable.icon_profession_heavyarmorer_copperhandlebroadsword;
            case "Imperial broadsword":
                return R.drawable.icon_profession_heavyarmorer_imperialbroadsword;
            case "Battle broadsword":
                return R.drawable.icon_profession_heavyarmorer_battlebroadsword;
            case "Shield of Kings":
                return R.drawable.icon_profession_heavyarmorer_shieldofkings;
            case "General shield":
                return R.drawable.icon_profession_heavyarmorer_generalshield;
            case "Barbarian shield":
                return R.drawable.icon_profession_heavyarmorer_barbarianshield;
            case "Circular shield":
                return R.drawable.icon_profession_heavyarmorer_circularshield;
            case "Front shield":
                return R.drawable.icon_profession_heavyarmorer_frontshield;
            case "Double-body waraxe":
                return R.drawable.icon_profession_heavyarmorer_doublebodywaraxe;
            case "Sharp waraxe":
                return R.drawable.icon_profession_heavyarmorer_sharpwaraxe;
            case "Squared waraxe":
                return R.drawable.icon_profession_heavyarmorer_squaredwaraxe;
            case "Light waraxe":
                return R.drawable.icon_profession_heavyarmorer_lightwaraxe;
            case "Imbued waraxe":
                return R.drawable.icon_profession_heavyarmorer_imbuedwaraxe;
            case "Metallic hammer":
                return R.drawable.icon_profession_heavyarmorer_metallichammer;
            case "Spoiler hammer":
                return R.drawable.icon_profession_heavyarmorer_spoilerhammer;
            case "Riveted hammer":
                return R.drawable.icon_profession_heavyarmorer_rivetedhammer;
            case "Counterweight hammer":
                return R.drawable.icon_profession_heavyarmorer_counterweighthammer;
            case "Dwarf hammer":
                return R.drawable.icon_profession_heavyarmorer_dwarfhammer;
            case "Reptile skin":
                return R.drawable.icon_profession_skinner_reptileskin;
            case "Bovine leather":
                return R.drawable.icon_profession_skinner_bovineleather;
            case "Discoloured bear coat":
                return R.drawable.icon_profession_skinner_discolouredbearcoat;
            case "Thick marked dyed leather":
                return R.drawable.icon_profession_skinner_thickmarkeddyedleather;
            case "Goat fur":
                return R.drawable.icon_profession_skinner_goatfur;
            case "Adipose tissue":
                return R.drawable.icon_profession_skinner_adiposetissue;
            case "Sun-hardened skin":
                return R.drawable.icon_profession_skinner_sunhardenedskin;
            case "Washed leather":
                return R.drawable.icon_profession_skinner_washedleather;
            case "Piece of hide":
                return R.drawable.icon_profession_skinner_pieceofhide;
            case "Full otter skin":
                return R.drawable.icon_profession_skinner_fullotterskin;
            case "Tin":
                return R.drawable.icon_profession_miner_tin;
            case "Quartz":
                return R.drawable.icon_profession_prospector_quartz;
            case "Ruby":
                return R.drawable.icon_profession_prospector_ruby;
            case "Amethyst":
                return R.drawable.icon_profession_prospector_amethyst;
            case "Mineral coal":
                return R.drawable.icon_profession_miner_mineralcoal;
            case "Diamond":
                return R.drawable.icon_profession_prospector_diamond;
            case "Jade":
                return R.drawable.icon_profession_prospector_jade;
            case "Amber":
                return R.drawable.icon_profession_prospector_amber;
            case "Emerald":
                return R.drawable.icon_profession_prospector_emerald;
            case "Cobalt ore":
                return R.drawable.icon_profession_miner_cobaltore;
            case "Turquoise":
                return R.drawable.icon_profession_prospector_turquoise;
            case "Topaz":
                return R.drawable.icon_profession_prospector_topaz;
            case "Sapphire":
                return R.drawable.icon_profession_prospector_sapphire;
            case "Iridium":
                return R.drawable.icon_profession_miner_iridium;
            case "Titanium":
                return R.drawable.icon_profession_miner_titanium;
            // The ore "Gold nugget" uses the miner gold drawable. This is the one case where the
            // drawable name drops the nugget part of the key.
            case "Gold nugget":
                return R.drawable.icon_profession_miner_gold;
            case "Pine wood":
                return R.drawable.icon_profession_lumberjack_pinewood;
            case "Cedar wood":
                return R.drawable.icon_profession_lumberjack_cedarwood;
            case "Lignum vitae":
                return R.drawable.icon_profession_lumberjack_lignumvitae;
            case "Oak wood":
                return R.drawable.icon_profession_lumberjack_oakwood;
            // The drawable identifier is spelled mapplewood, unlike the key "Maple wood". Keep
            // that spelling when referencing the resource.
            case "Maple wood":
                return R.drawable.icon_profession_lumberjack_mapplewood;
            case "Copper":
                return R.drawable.icon_profession_miner_copper;
            case "Birch wood":
                return R.drawable.icon_profession_lumberjack_birchwood;
            case "Silver":
                return R.drawable.icon_profession_miner_silver;
            case "Platinum":
                return R.drawable.icon_profession_miner_platinum;
            case "Sticky slime":
                return R.drawable.icon_huntingspoil_stickyslime;
            case "Submission collar":
                return R.drawable.icon_huntingspoil_submissioncollar;
            case "Infectious gland":
                return R.drawable.icon_huntingspoil_infectiousgland;
            case "Twisted hoof":
                return R.drawable.icon_huntingspoil_twistedhoof;
            case "Burned soil":
                return R.drawable.icon_huntingspoil_burnedsoil;
            case "Wolf claws":
                return R.drawable.icon_huntingspoil_wolfclaws;
            case "Incandescent tail":
                return R.drawable.icon_huntingspoil_incandescenttail;
            case "Metal badge":
                return R.drawable.icon_huntingspoil_metalbadge;
            case "Larva":
                return R.drawable.icon_huntingspoil_larva;
            case "Metallic polearm":
                return R.drawable.icon_profession_woodartist_metallicpolearm;
            case "Polished metal boots":
                return R.drawable.icon_profession_blacksmith_polishedmetal_boots;
            case "Polished metal pants":
                return R.drawable.icon_profession_blacksmith_polishedmetal_pants;
            case "Mended leather shirtfront":
                return R.drawable.icon_profession_tanner_mendedleather_shirtfront;
            // Training armor and weapon icons use the icon_armor, icon_weapon, icon_jewelry and
            // icon_shield prefixes. They are scattered through this switch; a String switch does
            // not depend on case order, so new cases can go anywhere before default.
            case "Training Cloth Gloves":
                return R.drawable.icon_armor_trainingclothgloves;
            case "Training Cloth Helmet":
                return R.drawable.icon_armor_trainingclothhelmet;
            case "Mended leather gloves":
                return R.drawable.icon_profession_tanner_mendedleather_gloves;
            case "Mended leather helmet":
                return R.drawable.icon_profession_tanner_mendedleather_helmet;
            case "Samurai boots":
                return R.drawable.icon_profession_tanner_samurai_boots;
            case "Heavy metal gloves":
                return R.drawable.icon_profession_blacksmith_heavymetal_gloves;
            case "Samurai pants":
                return R.drawable.icon_profession_tanner_samurai_pants;
            case "Heavy metal helmet":
                return R.drawable.icon_profession_blacksmith_heavymetal_helmet;
            case "Ram staff":
                return R.drawable.icon_profession_woodartist_ramstaff;
            case "Crafted stick":
                return R.drawable.icon_material_craftedstick;
            case "Training Leather Boots":
                return R.drawable.icon_armor_trainingleatherboots;
            case "Training Leather Pants":
                return R.drawable.icon_armor_trainingleatherpants;
            case "Training Polearm":
                return R.drawable.icon_weapon_trainingpolearm;
            case "Imperial knight boots":
                return R.drawable.icon_profession_blacksmith_imperialknight_boots;
            case "Imperial knight pants":
                return R.drawable.icon_profession_blacksmith_imperialknight_pants;
            case "Petrified staff":
                return R.drawable.icon_profession_woodartist_petrifiedstaff;
            case "Blue mist boots":
                return R.drawable.icon_profession_tanner_bluemist_boots;
            case "Imperial knight shirtfront":
                return R.drawable.icon_profession_blacksmith_imperialknight_shirtfront;
            case "Blue mist pants":
                return R.drawable.icon_profession_tanner_bluemist_pants;
            case "Wing with membranes":
                return R.drawable.icon_huntingspoil_wingwithmembranes;
            case "Dark whirlwind shirtfront":
                return R.drawable.icon_profession_tanner_darkwhirlwind_shirtfront;
            case "Red lizard boots":
                return R.drawable.icon_profession_tanner_redlizard_boots;
            case "Red lizard pants":
                return R.drawable.icon_profession_tanner_redlizard_pants;
            case "Samurai gloves":
                return R.drawable.icon_profession_tanner_samurai_gloves;
            case "Polished metal shirtfront":
                return R.drawable.icon_profession_blacksmith_polishedmetal_shirtfront;
            case "Samurai helmet":
                return R.drawable.icon_profession_tanner_samurai_helmet;
            case "Metal dragon boots":
                return R.drawable.icon_profession_blacksmith_metaldragon_boots;
            case "Metal dragon pants":
                return R.drawable.icon_profession_blacksmith_metaldragon_pants;
            case "Gremlin ear":
                return R.drawable.icon_huntingspoil_gremlinear;
            case "Small skull":
                return R.drawable.icon_huntingspoil_smallskull;
            case "Squared club":
                return R.drawable.icon_profession_woodartist_squaredclub;
            case "Horn of curses":
                return R.drawable.icon_huntingspoil_hornofcurses;
            case "Thief shirtfront":
                return R.drawable.icon_profession_weaver_thief_shirtfront;
            case "Mended leather boots":
                return R.drawable.icon_profession_tanner_mendedleather_boots;
            case "Mended leather pants":
                return R.drawable.icon_profession_tanner_mendedleather_pants;
            case "Riveted fabric shirtfront":
                return R.drawable.icon_profession_weaver_rivetedfabric_shirtfront;
            case "Simple polearm":
                return R.drawable.icon_profession_woodartist_simplepolearm;
            case "Training Cloth Shirtfront":
                return R.drawable.icon_armor_trainingclothshirtfront;
            case "Blue mist gloves":
                return R.drawable.icon_profession_tanner_bluemist_gloves;
            case "Blue mist helmet":
                return R.drawable.icon_profession_tanner_bluemist_helmet;
            case "Ignis fatuus boots":
                return R.drawable.icon_profession_weaver_ignisfatuus_boots;
            case "Ignis fatuus pants":
                return R.drawable.icon_profession_weaver_ignisfatuus_pants;
            // Maps to icon_pvp_points. The related "PVP ticket" key earlier uses the ticket
            // drawable family, so the two must not be confused.
            case "PVP points":
                return R.drawable.icon_pvp_points;
            case "Training Reinforced Shirtfront":
                return R.drawable.icon_armor_trainingreinforcedshirtfront;
            case "Boar-Hunting polearm":
                return R.drawable.icon_profession_woodartist_boarhuntingpolearm;
            case "Blue warrior boots":
                return R.drawable.icon_profession_blacksmith_bluewarrior_boots;
            case "Blue warrior pants":
                return R.drawable.icon_profession_blacksmith_bluewarrior_pants;
            case "Riveted fabric boots":
                return R.drawable.icon_profession_weaver_rivetedfabric_boots;
            case "Riveted fabric pants":
                return R.drawable.icon_profession_weaver_rivetedfabric_pants;
            case "Training Cloth Boots":
                return R.drawable.icon_armor_trainingclothboots;
            case "Training Cloth Pants":
                return R.drawable.icon_armor_trainingclothpants;
            case "Medieval polearm":
                return R.drawable.icon_profession_woodartist_medievalpolearm;
            case "Training Club":
                return R.drawable.icon_weapon_trainingclub;
            case "Training Mace":
                return R.drawable.icon_weapon_trainingmace;
            case "Training Ring":
                return R.drawable.icon_jewelry_trainingring;
            case "Hat club":
                return R.drawable.icon_profession_woodartist_hatclub;
            case "Red lizard shirtfront":
                return R.drawable.icon_profession_tanner_redlizard_shirtfront;
            case "Training Bracelet":
                return R.drawable.icon_jewelry_trainingbracelet;
            case "Samurai shirtfront":
                return R.drawable.icon_profession_tanner_samurai_shirtfront;
            case "Training War Axe":
                return R.drawable.icon_weapon_trainingwaraxe;
            case "Evil bow":
                return R.drawable.icon_profession_woodartist_evilbow;
            case "Orc bow":
                return R.drawable.icon_profession_woodartist_orcbow;
            case "Heavy polearm":
                return R.drawable.icon_profession_woodartist_heavypolearm;
            case "Training Leather Shirtfront":
                return R.drawable.icon_armor_trainingleathershirtfront;
            case "Metal dragon gloves":
                return R.drawable.icon_profession_blacksmith_metaldragon_gloves;
            case "Metal dragon helmet":
                return R.drawable.icon_profession_blacksmith_metaldragon_helmet;
            case "Blue warrior shirtfront":
                return R.drawable.icon_profession_blacksmith_bluewarrior_shirtfront;
            case "Polished metal gloves":
                return R.drawable.icon_profession_blacksmith_polishedmetal_gloves;
            case "Merchant shirtfront":
                return R.drawable.icon_profession_weaver_merchant_shirtfront;
            case "Polished metal helmet":
                return R.drawable.icon_profession_blacksmith_polishedmetal_helmet;
            case "Blue warrior gloves":
                return R.drawable.icon_profession_blacksmith_bluewarrior_gloves;
            case "Thief boots":
                return R.drawable.icon_profession_weaver_thief_boots;
            case "Thief pants":
                return R.drawable.icon_profession_weaver_thief_pants;
            case "Blue warrior helmet":
                return R.drawable.icon_profession_blacksmith_bluewarrior_helmet;
            case "Ignis fatuus shirtfront":
                return R.drawable.icon_profession_weaver_ignisfatuus_shirtfront;
            case "Night spy shirtfront":
                return R.drawable.icon_profession_weaver_nightspy_shirtfront;
            case "Golden bow":
                return R.drawable.icon_profession_woodartist_goldenbow;
            case "Training Staff":
                return R.drawable.icon_weapon_trainingstaff;
            case "Training Sword":
                return R.drawable.icon_weapon_trainingsword;
            case "Training Necklace":
                return R.drawable.icon_jewelry_trainingnecklace;
            case "Training Reinforced Gloves":
                return R.drawable.icon_armor_trainingreinforcedgloves;
            case "Training Reinforced Helmet":
                return R.drawable.icon_armor_trainingreinforcedhelmet;
            case "Piece of armor":
                return R.drawable.icon_huntingspoil_pieceofarmor;
            case "Training Axe":
                return R.drawable.icon_weapon_trainingaxe;
            case "Training Bow":
                return R.drawable.icon_weapon_trainingbow;
            case "Training Reinforced Boots":
                return R.drawable.icon_armor_trainingreinforcedboots;
            case "Training Reinforced Pants":
                return R.drawable.icon_armor_trainingreinforcedpants;
            case "Merchant boots":
                return R.drawable.icon_profession_weaver_merchant_boots;
            case "Goblin finger":
                return R.drawable.icon_huntingspoil_goblinfinger;
            case "Merchant pants":
                return R.drawable.icon_profession_weaver_merchant_pants;
            case "Riveted fabric gloves":
                return R.drawable.icon_profession_weaver_rivetedfabric_gloves;
            case "Riveted fabric helmet":
                return R.drawable.icon_profession_weaver_rivetedfabric_helmet;
            case "Training Leather Gloves":
                return R.drawable.icon_armor_trainingleathergloves;
            case "Training Leather Helmet":
                return R.drawable.icon_armor_trainingleatherhelmet;
            case "Ignis fatuus gloves":
                return R.drawable.icon_profession_weaver_ignisfatuus_gloves;
            case "Training Broadsword":
                return R.drawable.icon_weapon_trainingbroadsword;
            case "Ignis fatuus helmet":
                return R.drawable.icon_profession_weaver_ignisfatuus_helmet;
            case "Metal dragon shirtfront":
                return R.drawable.icon_profession_blacksmith_metaldragon_shirtfront;
            case "Training Dagger":
                return R.drawable.icon_weapon_trainingdagger;
            case "Heavy metal shirtfront":
                return R.drawable.icon_profession_blacksmith_heavymetal_shirtfront;
            case "Training Hammer":
                return R.drawable.icon_weapon_traininghammer;
            case "Red lizard gloves":
                return R.drawable.icon_profession_tanner_redlizard_gloves;
            case "Red lizard helmet":
                return R.drawable.icon_profession_tanner_redlizard_helmet;
            case "Dark whirlwind boots":
                return R.drawable.icon_profession_tanner_darkwhirlwind_boots;
            case "Bone scythe":
                return R.drawable.icon_huntingspoil_bonescythe;
            case "Night spy boots":
                return R.drawable.icon_profession_weaver_nightspy_boots;
            case "Dark whirlwind pants":
                return R.drawable.icon_profession_tanner_darkwhirlwind_pants;
            case "Night spy pants":
                return R.drawable.icon_profession_weaver_nightspy_pants;
            case "Heavy metal boots":
                return R.drawable.icon_profession_blacksmith_heavymetal_boots;
            case "Heavy metal pants":
                return R.drawable.icon_profession_blacksmith_heavymetal_pants;
            case "Blue mist shirtfront":
                return R.drawable.icon_profession_tanner_bluemist_shirtfront;
            case "Imperial knight gloves":
                return R.drawable.icon_profession_blacksmith_imperialknight_gloves;
            case "Dark whirlwind gloves":
                return R.drawable.icon_profession_tanner_darkwhirlwind_gloves;
            case "Thief gloves":
                return R.drawable.icon_profession_weaver_thief_gloves;
            case "Imperial knight helmet":
                return R.drawable.icon_profession_blacksmith_imperialknight_helmet;
            case "Dark whirlwind helmet":
                return R.drawable.icon_profession_tanner_darkwhirlwind_helmet;
            case "Thief helmet":
                return R.drawable.icon_profession_weaver_thief_helmet;
            case "Training Shield":
                return R.drawable.icon_shield_trainingshield;
            case "Merchant gloves":
                return R.drawable.icon_profession_weaver_merchant_gloves;
            case "Night spy gloves":
                return R.drawable.icon_profession_weaver_nightspy_gloves;
            case "Merchant helmet":
                return R.drawable.icon_profession_weaver_merchant_helmet;
            case "Night spy helmet":
                return R.drawable.icon_profession_weaver_nightspy_helmet;
            // Fallback for any unlisted name, including the empty string: the Basic piece icon.
            default:
                return R.drawable.icon_material_basicpiece;
        }
    }

    /**
     * Returns the R.string id of an item's long description. Only the names listed get a dedicated
     * text. Every other name, including weapons and armor, gets the generic
     * material_for_crafting_description, so this method never yields R.string.unknown.
     */
    public final int getDescriptionResource(String itemName) {
        switch (itemName) {
            // "Pearl" shares miscellaneous_description with "Piece of amber", "Secret map",
            // "Cursed horn" and "Blessed amulet". Those are the same five names that getBaseValue
            // prices individually.
            case "Pearl":
                return R.string.miscellaneous_description;
            case "Turquoise":
                return R.string.turquoise_description;
            case "Piece of amber":
                return R.string.miscellaneous_description;
            // "Basic piece" has its own description, although the same resource also serves as the
            // default icon in getIconResource.
            case "Basic piece":
                return R.string.basic_piece_description;
            case "Ash":
                return R.string.ash_description;
            case "Pine wood":
                return R.string.pine_wood_description;
            case "Birch wood":
                return R.string.birch_wood_description;
            case "Secret map":
                return R.string.miscellaneous_description;
            case "Stone block":
                return R.string.STONE_BLOCK_DESCRIPTION;
            case "Reptile skin":
                return R.string.reptile_skin_description;
            case "Bamboo":
                return R.string.bamboo_description;
            case "Jade":
                return R.string.jade_description;
            case "Hunting ticket":
                return R.string.hunting_ticket_description;
            case "Tin":
                return R.string.tin_description;
            case "Piece of fabric":
                return R.string.PIECE_OF_FABRIC_DESCRIPTION;
            case "Mushroom of the deep":
                return R.string.MUSHROOM_OF_THE_DEEP_DESCRIPTION;
            case "Cotton":
                return R.string.cotton_description;
            case "Metallic sheet":
                return R.string.METALLIC_SHEET_DESCRIPTION;
            case "Cursed horn":
                return R.string.miscellaneous_description;
            case "Kenaf":
                return R.string.kenaf_description;
            case "Goat fur":
                return R.string.goat_fur_description;
            case "Blessed amulet":
                return R.string.miscellaneous_description;
            case "Whole stomach":
                return R.string.WHOLE_STOMACH_DESCRIPTION;
            case "Bowl of evil essences":
                return R.string.BOWL_OF_EVIL_ESSENCES_DESCRIPTION;
            case "Copper":
                return R.string.copper_description;
            case "Iridium":
                return R.string.iridium_description;
            case "Emerald":
                return R.string.emerald_description;
            case "Rolled up leather":
                return R.string.ROLLED_UP_LEATHER_DESCRIPTION;
            case "Leguminous plant":
                return R.string.leguminous_plant_description;
            case "Osier":
                return R.string.osier_description;
            case "Iron":
                return R.string.iron_description;
            case "Topaz":
                return R.string.topaz_description;
            case "Mineral coal":
                return R.string.mineral_coal_description;
            case "Bulrush":
                return R.string.bulrush_description;
            case "Agave":
                return R.string.agave_description;
            case "Maple wood":
                return R.string.maple_wood_description;
            case "Ruby":
                return R.string.ruby_description;
            case "Hardened plates":
                return R.string.HARDENED_PLATES_DESCRIPTION;
            case "Adipose tissue":
                return R.string.adipose_tissue_description;
            case "Ramie":
                return R.string.ramie_description;
            case "Hemp":
                return R.string.hemp_description;
            case "Long bone":
                return R.string.LONG_BONE_DESCRIPTION;
            case "Cork":
                return R.string.cork_description;
            case "Platinum":
                return R.string.platinum_description;
            case "Thick marked dyed leather":
                return R.string.thick_marked_dyed_leather_description;
            case "Reinforcement":
                return R.string.REINFORCEMENT_DESCRIPTION;
            case "Quartz":
                return R.string.quartz_description;
            case "Silver":
                return R.string.silver_description;
            case "Titanium":
                return R.string.titanium_description;
            case "Profession ticket":
                return R.string.profession_ticket_description;
            case "Discoloured bear coat":
                return R.string.discoloured_bear_coat_description;
            case "Lignum vitae":
                return R.string.lignum_vitae_description;
            case "Amethyst":
                return R.string.amethyst_description;
            case "Olive wood":
                return R.string.olive_wood_description;
            case "Cut log":
                return R.string.CUT_LOG_DESCRIPTION;
            case "Crafted stick":
                return R.string.CRAFTED_STICK_DESCRIPTION;
            case "Health & Mana vial":
                return R.string.HEALTH_MANA_VIAL_DESCRIPTION;
            case "Iron ingot":
                return R.string.IRON_INGOT_DESCRIPTION;
            case "Gold nugget":
                return R.string.gold_nugget_description;
            case "Bovine leather":
                return R.string.bovine_leather_description;
            case "Piece of rotten meat":
                return R.string.PIECE_OF_ROTTEN_MEAT_DESCRIPTION;
            case "Diamond":
                return R.string.diamond_description;
            case "Sun-hardened skin":
                return R.string.sun_hardened_skin_description;
            case "Cobalt ore":
                return R.string.cobalt_ore_description;
            case "Yew wood":
                return R.string.yew_wood_description;
            case "Cedar wood":
                return R.string.cedar_wood_description;
            case "Oak wood":
                return R.string.oak_wood_description;
            case "Blunt preform":
                return R.string.BLUNT_PREFORM_DESCRIPTION;
            case "Flax":
                return R.string.flax_description;
            case "Piece of hide":
                return R.string.piece_of_hide_description;
            case "Amber":
                return R.string.amber_description;
            case "Blade":
                return R.string.BLADE_DESCRIPTION;
            case "Point":
                return R.string.POINT_DESCRIPTION;
            case "PVP ticket":
                return R.string.pvp_ticket_description;
            case "Full otter skin":
                return R.string.full_otter_skin_description;
            case "Washed leather":
                return R.string.washed_leather_description;
            case "Sapphire":
                return R.string.sapphire_description;
            // Generic crafting text for every name not listed. Unknown, misspelt and empty names
            // all land here.
            default:
                return R.string.material_for_crafting_description;
        }
    }

    /**
     * Returns the R.string id of a one-line description. Only the eighteen names listed have one;
     * everything else gets R.string.unknown, the same fallback as getNameResource. A caller cannot
     * distinguish an unknown item from a known item with no short text.
     */
    public final int getShortDescriptionResource(String itemName) {
        switch (itemName) {
            case "Stone block":
                return R.string.STONE_BLOCK_SHORT_DESCRIPTION;
            case "Long bone":
                return R.string.LONG_BONE_SHORT_DESCRIPTION;
            case "Piece of fabric":
                return R.string.PIECE_OF_FABRIC_SHORT_DESCRIPTION;
            case "Bowl of evil essences":
                return R.string.BOWL_OF_EVIL_ESSENCES_SHORT_DESCRIPTION;
            case "Reinforcement":
                return R.string.REINFORCEMENT_SHORT_DESCRIPTION;
            case "Metallic sheet":
                return R.string.METALLIC_SHEET_SHORT_DESCRIPTION;
            case "Iron ingot":
                return R.string.IRON_INGOT_SHORT_DESCRIPTION;
            case "Health & Mana vial":
                return R.string.HEALTH_MANA_VIAL_SHORT_DESCRIPTION;
            case "Crafted stick":
                return R.string.CRAFTED_STICK_SHORT_DESCRIPTION;
            case "Cut log":
                return R.string.CUT_LOG_SHORT_DESCRIPTION;
            case "Piece of rotten meat":
                return R.string.PIECE_OF_ROTTEN_MEAT_SHORT_DESCRIPTION;
            case "Whole stomach":
                return R.string.WHOLE_STOMACH_SHORT_DESCRIPTION;
            case "Blade":
                return R.string.BLADE_SHORT_DESCRIPTION;
            case "Point":
                return R.string.POINT_SHORT_DESCRIPTION;
            case "Hardened plates":
                return R.string.HARDENED_PLATES_SHORT_DESCRIPTION;
            case "Mushroom of the deep":
                return R.string.MUSHROOM_OF_THE_DEEP_SHORT_DESCRIPTION;
            case "Rolled up leather":
                return R.string.ROLLED_UP_LEATHER_SHORT_DESCRIPTION;
            case "Blunt preform":
                return R.string.BLUNT_PREFORM_SHORT_DESCRIPTION;
            // Unlike getDescriptionResource, the fallback here is the unknown string, not the
            // generic crafting text.
            default:
                return R.string.unknown;
        }
    }

    /**
     * Base value of an item, chosen by the first rule that matches in a fixed order. The order is:
     * five name lists, then five hard-coded names, then a default of 8. A name in several lists
     * takes the value of the earliest one. Example: a ticket that also appears in the standard
     * list is worth 8, not 10. Results range from 8 to 320.
     */
    public final long getBaseValue(String itemName) {
        // Standard-value list, checked first. This list is GameCatalog's all-material names, so
        // membership here overrides the ticket, ingredient, low and high rules below.
        if (ItemLists.INSTANCE.getStandardValueItems().contains(itemName)) {
            return 8;
        }
        // Tickets are worth 10, unless the name was already caught by the standard list.
        if (GameCatalog.instance.getTicketNames().contains(itemName)) {
            return 10;
        }
        // Crafting ingredients are worth 12. The same ingredient list sets the 50 base in
        // getStackFee.
        if (GameCatalog.instance.getCraftingIngredientNames().contains(itemName)) {
            return 12;
        }
        // Low-value list, worth 8. This is GameCatalog's drop-name list, so a drop ends at 8
        // either here or through the final default.
        if (ItemLists.INSTANCE.getLowValueItems().contains(itemName)) {
            return 8;
        }
        // High-value list, worth 20. It is the same late-quest list that sets the 150 stack fee
        // base, so items priced here are also the ones charged the high fee.
        if (ItemLists.INSTANCE.getHighValueItems().contains(itemName)) {
            return 20;
        }
        // Explicit 8 for "Basic piece". It equals the default below, so the value stays 8 whether
        // or not this line runs.
        if ("Basic piece".equals(itemName)) {
            return 8;
        }
        // The five hard-coded names climb in steps of 60: Pearl 80, Piece of amber 140, Blessed
        // amulet 200, Secret map 260, Cursed horn 320. They are reached only when the name is in
        // none of the five lists above. If one of them is later added to a list, that list's value
        // replaces the number here.
        if ("Pearl".equals(itemName)) {
            return 80;
        }
        if ("Piece of amber".equals(itemName)) {
            return 140;
        }
        if ("Blessed amulet".equals(itemName)) {
            return 200;
        }
        if ("Secret map".equals(itemName)) {
            return 260;
        }
        if ("Cursed horn".equals(itemName)) {
            return 320;
        }
        // Default for any name no rule matched, including the empty string.
        return 8;
    }

    /**
     * Returns a display category by testing GameCatalog lists in order; the first match wins.
     * Tickets come first, then ingredients ("Materials"), then all materials ("Gathering"), then
     * drops ("Hunting spoils"). A name in the ingredient list is labelled "Materials" even if the
     * all-material list holds it too. getProfession depends on the exact "Gathering" text returned
     * here.
     */
    public final String getCategory(String item) {
        // Tickets are checked before everything else, so a ticket name never reaches the material
        // or drop checks.
        if (GameCatalog.instance.getTicketNames().contains(item)) {
            return "Tickets";
        }
        if (GameCatalog.instance.getCraftingIngredientNames().contains(item)) {
            return "Materials";
        }
        // Reached only by names that are not tickets or ingredients. Only this label triggers the
        // profession breakdown in getProfession.
        if (GameCatalog.instance.getAllMaterialNames().contains(item)) {
            return "Gathering";
        }
        if (GameCatalog.instance.getDropNames().contains(item)) {
            return "Hunting spoils";
        }
        // Both this branch and the fallback return "Miscellaneous". Quest items and names in no
        // list therefore share one category.
        if (GameCatalog.instance.getQuestItemNames().contains(item)) {
            return "Miscellaneous";
        }
        return "Miscellaneous";
    }

    /**
     * Returns a gathering profession for gathered items and the category label for everything
     * else. It calls getCategory first and, only for "Gathering", tests five GameCatalog lists.
     * Example: an ore name gives "Miner", a ticket gives "Tickets", and a drop gives "Hunting
     * spoils".
     */
    public final String getProfession(String item) {
        // The category decides whether any profession lookup happens. Ingredients are labelled
        // "Materials" first, so they never get a profession even if a gathering list contains
        // them.
        String profession = getCategory(item);
        // Compared with equals against the literal text, so this depends on getCategory returning
        // exactly "Gathering".
        if ("Gathering".equals(profession)) {
            // Lists are tested in order (raw leather, fiber, ore, wood, gem), and the first hit
            // wins. A name present in two of them gets the earlier profession.
            if (GameCatalog.instance.getRawLeatherNames().contains(item)) {
                return "Skinner";
            }
            if (GameCatalog.instance.getFiberNames().contains(item)) {
                return "Reaper";
            }
            if (GameCatalog.instance.getOreNames().contains(item)) {
                return "Miner";
            }
            if (GameCatalog.instance.getWoodNames().contains(item)) {
                return "Lumberjack";
            }
            if (GameCatalog.instance.getGemNames().contains(item)) {
                return "Prospector";
            }
        }
        // A gathered item found in none of the five lists falls through here and is reported as
        // "Gathering" itself. Non-gathering items also pass their category through unchanged.
        return profession;
    }

    /**
     * The item lists the lookups above check. Categories and professions come from GameCatalog;
     * the fee and value lists are the groups the merchant and the auction house trade.
     */
    public static final class ItemLists {
        /**
         * Eager singleton like the outer INSTANCE. It has no fields, so every getter simply
         * forwards to GameCatalog.instance on each call.
         */
        public static final ItemLists INSTANCE = new ItemLists();

        /**
         * Private constructor, so ItemLists.INSTANCE is the only instance.
         */
        private ItemLists() {
        }

        // The merchant's stack items: materials pay the normal fee, baits the high one.
        public final java.util.List<String> getStackFeeItems() {
            // Delegates to GameCatalog's crafting-ingredient names. Nothing is cached, so
            // getStackFee sees the catalog's current list on every call.
            return GameCatalog.instance.getCraftingIngredientNames();
        }

        public final java.util.List<String> getHighStackFeeItems() {
            // Returns the same late-quest list as getHighValueItems. An item added to it is
            // charged the 150 stack base and valued at 20, unless an earlier getBaseValue rule
            // claims it first.
            return GameCatalog.instance.getLateQuestItemNames();
        }

        // Gathered materials are worth the standard 8, hunting spoils the low 8, baits the high 20.
        public final java.util.List<String> getStandardValueItems() {
            // The all-material list, which is also what getCategory tests for "Gathering".
            // getBaseValue checks it before anything else.
            return GameCatalog.instance.getAllMaterialNames();
        }

        public final java.util.List<String> getLowValueItems() {
            // The drop list, which getCategory labels "Hunting spoils". In getBaseValue its 8
            // matches the default, so membership changes only which rule returns 8.
            return GameCatalog.instance.getDropNames();
        }

        public final java.util.List<String> getHighValueItems() {
            // Same source as getHighStackFeeItems. Changing either getter alone would let the fee
            // list and the value list drift apart.
            return GameCatalog.instance.getLateQuestItemNames();
        }
    }
}
