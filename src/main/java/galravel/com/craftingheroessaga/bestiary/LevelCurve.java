/*
 * Turns item levels and attribute names into numeric scaling factors and Android resource ids.
 * levelMultiplier feeds itemValue, which multiplies it by rarity and special-name factors taken
 * from EquipmentActivity's companion. powerBarIcon sorts a level into one of six bar drawables
 * relative to a min–max range. attributeLabel and attributeIcon map attribute strings to string
 * and drawable ids. The class keeps no state and is used through its shared instance.
 */
package galravel.com.craftingheroessaga.bestiary;

import galravel.com.craftingheroessaga.R;

/**
 * Level-based scaling and resource lookups for item attributes.
 */
public final class LevelCurve
{
    /**
     * Sole instance; the private constructor below stops any other from being created.
     */
    public static final LevelCurve instance = new LevelCurve();

    private LevelCurve()
    {
        super();
    }

    // Grows by 5% per level above level 1.
    public final double levelMultiplier(long level)
    {
        // Compounds per level: level 1 gives 1.0 and level 3 gives 1.05² = 1.1025, while level 0
        // or below gives a factor under 1.
        return (Math.pow(1.05, (double) (level - 1)));
    }

    public final double itemValue(String name, String rarity, long level)
    {
        // The result is the product of three independent factors, so a zero from either companion
        // lookup makes the whole value zero.
        return (levelMultiplier(level) *
                EquipmentActivity.Companion.getRarityMultiplier(rarity) * EquipmentActivity.Companion.getSpecialNameMultiplier(name));
    }

    // Splits the range between minLevel and maxLevel into four equal steps.
    public final int powerBarIcon(long level, long minLevel, long maxLevel)
    {
        // Integer division truncates, so with minLevel 10 and maxLevel 30 the window is 5: levels
        // 11–15 get bar 2, 16–20 bar 3, 21–25 bar 4, and anything above 25 bar 5. When the range
        // is under 4, the window is 0 and every level above minLevel gets bar 5.
        long window = ((maxLevel - minLevel) / 4);

        // Checked before minLevel, so a non-positive level always shows the void bar, even when
        // minLevel is zero or negative.
        if(level <= 0)
            return R.drawable.temp_powerbar_void;
        if(level <= minLevel)
            return R.drawable.temp_powerbar_1;
        if(level <= (minLevel + window))
            return R.drawable.temp_powerbar_2;
        if(level <= (minLevel + (2 * window)))
            return R.drawable.temp_powerbar_3;
        if(level <= (minLevel + (3 * window)))
            return R.drawable.temp_powerbar_4;
        return R.drawable.temp_powerbar_5;
    }

    public final int attributeLabel(String attribute)
    {
        // Matching is exact and case-sensitive, and any unlisted name falls to the unknown label;
        // a null attribute throws NullPointerException because Java switches on strings call
        // hashCode.
        switch(attribute)
        {
            case "Critical chance":     return R.string.critical_chance;
            case "Critical resistance": return R.string.critical_resistance;
            case "Blocking":            return R.string.blocking;
            case "Dodge":               return R.string.dodge;
            case "Aggression":          return R.string.aggression;
            case "Physical damage":     return R.string.physical_damage;
            case "Magic damage":        return R.string.magic_damage;
            case "Fire damage":         return R.string.fire_damage;
            case "Frost damage":        return R.string.frost_damage;
            case "Holy damage":         return R.string.holy_damage;
            case "Shadow damage":       return R.string.shadow_damage;
            case "Physical resistance": return R.string.physical_resistance;
            case "Magic resistance":    return R.string.magic_resistance;
            case "Fire resistance":     return R.string.fire_resistance;
            case "Frost resistance":    return R.string.frost_resistance;
            case "Holy resistance":     return R.string.holy_resistance;
            case "Shadow resistance":   return R.string.shadow_resistance;
            case "Health points":       return R.string.health_points;
            case "Mana points":         return R.string.mana_points;
            case "Mana cost":           return R.string.mana_use;
            case "Durability":          return R.string.durability;
            case "Index":               return R.string.index;
            default:                    return R.string.unknown;
        }
    }

    public final int attributeIcon(String attribute)
    {
        // Starting value, kept for "Index" and for any unmatched name, because the switch below
        // has no default; unlike attributeLabel, an unknown name gets the index icon rather than a
        // separate unknown one.
        int icon = R.drawable.icon_attribute_index;

        // The same exact-match rules and null behaviour apply as in attributeLabel.
        switch(attribute)
        {
            case "Critical chance":     icon = R.drawable.icon_attribute_critical_chance; break;
            case "Critical resistance": icon = R.drawable.icon_attribute_critical_resistance; break;
            case "Blocking":            icon = R.drawable.icon_attribute_blocking; break;
            case "Dodge":               icon = R.drawable.icon_attribute_dodge; break;
            case "Aggression":          icon = R.drawable.icon_attribute_aggression; break;
            case "Physical damage":     icon = R.drawable.icon_attribute_physical_damage; break;
            case "Magic damage":        icon = R.drawable.icon_attribute_magic_damage; break;
            case "Fire damage":         icon = R.drawable.icon_attribute_fire_damage; break;
            case "Frost damage":        icon = R.drawable.icon_attribute_frost_damage; break;
            case "Holy damage":         icon = R.drawable.icon_attribute_holy_damage; break;
            case "Shadow damage":       icon = R.drawable.icon_attribute_shadow_damage; break;
            case "Physical resistance": icon = R.drawable.icon_attribute_physical_resistance; break;
            case "Magic resistance":    icon = R.drawable.icon_attribute_magic_resistance; break;
            case "Fire resistance":     icon = R.drawable.icon_attribute_fire_resistance; break;
            case "Frost resistance":    icon = R.drawable.icon_attribute_frost_resistance; break;
            case "Holy resistance":     icon = R.drawable.icon_attribute_holy_resistance; break;
            case "Shadow resistance":   icon = R.drawable.icon_attribute_shadow_resistance; break;
            case "Health points":       icon = R.drawable.icon_attribute_health_points; break;
            case "Mana points":         icon = R.drawable.icon_attribute_mana_points; break;
            case "Mana cost":           icon = R.drawable.icon_attribute_mana_use; break;
            case "Durability":          icon = R.drawable.icon_attribute_durability; break;
        }

        return icon;
    }
}
