/*
 * Runs a turn-based duel between two stat sets held in ContentValues and returns a log of every
 * turn. simulateBattle uses the two Aggression values to pick who strikes first. It then
 * alternates sides, calling resolveTurn each turn, until one side's health reaches 0 or canDamage
 * shows that neither side can hurt the other. resolveTurn rolls random damage, then applies the
 * mana, dodge, block, critical and critical-resist rolls, and passes the scaled damages to
 * applyDamage, which subtracts resistances found through resistanceKey. Both input ContentValues
 * are changed in place, so health, mana and outcome counters carry over to any later battle run
 * with the same objects.
 */
package galravel.com.craftingheroessaga.bestiary;

import android.content.ContentValues;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import galravel.com.craftingheroessaga.R;

public final class BattleSimulator {
    public static final BattleSimulator INSTANCE = new BattleSimulator();

    private BattleSimulator() {
    }

    /**
     * Plays one turn and returns its record: the outcome flags, the final damage per type, and
     * both sides' health and mana afterwards. Any current_hit other than "Attacker" makes the
     * defender the side that acts.
     */
    private final ContentValues resolveTurn(String current_hit, ContentValues original_attacker, ContentValues original_defender) {
        // The side whose turn it is acts as the attacker for this turn
        ContentValues defender = current_hit.equals("Attacker") ? original_defender : original_attacker;
        ContentValues attacker = current_hit.equals("Attacker") ? original_attacker : original_defender;
        // Every outcome flag starts false and only the steps below set one to true; "Skill attack"
        // is never set to true here.
        ContentValues turn = new ContentValues();
        turn.put("Turn", current_hit);
        turn.put("Exhausted", false);
        turn.put("Skill attack", false);
        turn.put("Dodged", false);
        turn.put("Blocked", false);
        turn.put("Critical", false);
        turn.put("Resisted", false);
        // Each damage type is scaled by a random factor between 0.8 and 1.2
        ContentValues damages = new ContentValues();
        // For example, a stat of 100 with a draw of 0.75 gives 100 × (0.75 × 0.4 + 0.8) = 110.
        damages.put("Physical damage", attacker.getAsDouble("Physical damage") * (Math.random() * 0.4 + 0.8));
        damages.put("Magic damage", attacker.getAsDouble("Magic damage") * (Math.random() * 0.4 + 0.8));
        damages.put("Fire damage", attacker.getAsDouble("Fire damage") * (Math.random() * 0.4 + 0.8));
        damages.put("Frost damage", attacker.getAsDouble("Frost damage") * (Math.random() * 0.4 + 0.8));
        damages.put("Holy damage", attacker.getAsDouble("Holy damage") * (Math.random() * 0.4 + 0.8));
        damages.put("Shadow damage", attacker.getAsDouble("Shadow damage") * (Math.random() * 0.4 + 0.8));
        boolean normal_attack = true;
        // An exhausted turn spends no mana, so once mana drops below the cost, every later turn of
        // this side is exhausted as well.
        if (attacker.getAsLong("Mana points") < attacker.getAsLong("Mana cost")) {
            // Not enough mana: damage is halved
            String key;
            // Halves each rolled value in place, for example 110 becomes 55.
            for(Iterator iterator = damages.keySet().iterator(); iterator.hasNext(); damages.put(key, damages.getAsDouble(key) / 2.0)) {
                key = (String)iterator.next();
            }

            // A combatant's "Exhausted" entry is a running count across turns, separate from the
            // turn's boolean of the same name; the same holds for Dodged, Blocked, Critical and
            // Resisted.
            attacker.put("Exhausted", attacker.getAsLong("Exhausted") + 1L);
            turn.put("Exhausted", true);
        } else {
            long mana_points = attacker.getAsLong("Mana points");
            long attack_mana_cost = attacker.getAsLong("Mana cost").longValue();
            attacker.put("Mana points", mana_points - attack_mana_cost);
        }

        // Block is tried only when the dodge fails, so a single hit is never counted as both.
        long dodge = defender.getAsLong("Dodge");
        long defender_level = defender.getAsLong("Level").longValue();
        if (this.rollDodge(dodge, defender_level)) {
            defender.put("Dodged", defender.getAsLong("Dodged").longValue() + 1L);
            normal_attack = false;
            turn.put("Dodged", true);
        } else {
            long blocking = defender.getAsLong("Blocking");
            defender_level = defender.getAsLong("Level").longValue();
            if (this.rollBlock(blocking, defender_level)) {
                defender.put("Blocked", defender.getAsLong("Blocked").longValue() + 1L);
                normal_attack = false;
                turn.put("Blocked", true);
            } else {
                // An exhausted attacker cannot land a critical hit.
                if (!turn.getAsBoolean("Exhausted")) {
                    long critical_chance = attacker.getAsLong("Critical chance");
                    long attacker_level = attacker.getAsLong("Level").longValue();
                    if (this.rollCritical(critical_chance, attacker_level)) {
                        String key;
                        for(Iterator iterator = damages.keySet().iterator(); iterator.hasNext(); damages.put(key, damages.getAsDouble(key) * 1.5F)) {
                            key = (String)iterator.next();
                        }

                        attacker.put("Critical", attacker.getAsLong("Critical").longValue() + 1L);
                        turn.put("Critical", true);
                        long critical_resistance = defender.getAsLong("Critical resistance");
                        defender_level = defender.getAsLong("Level").longValue();
                        // Critical resistance is rolled only after a critical hit and halves it
                        // again, so 100 becomes 150 and then 75.
                        if (this.rollCriticalResist(critical_resistance, defender_level)) {
                            for(Iterator iterator = damages.keySet().iterator(); iterator.hasNext(); damages.put(key, damages.getAsDouble(key) / 2.0)) {
                                key = (String)iterator.next();
                            }

                            defender.put("Resisted", defender.getAsLong("Resisted").longValue() + 1L);
                            turn.put("Resisted", true);
                        }
                    }
                }
            }
        }

        // After a dodge or block, normal_attack is false and every type deals 0, but mana has
        // already been spent or the exhausted count already raised.
        ContentValues damage_values = this.applyDamage(normal_attack, damages, attacker, defender);
        long total_damage = 0L;

        String damage_type;
        for(Iterator iterator = damage_values.keySet().iterator(); iterator.hasNext(); turn.put(damage_type, damage_values.getAsLong(damage_type))) {
            damage_type = (String)iterator.next();
            Long damage = damage_values.getAsLong(damage_type);
            Intrinsics.checkNotNullExpressionValue(damage, "damageValues.getAsLong(damageType)");
            total_damage += damage.longValue();
        }

        long health_points = defender.getAsLong("Health points");
        defender.put("Health points", health_points - total_damage);
        // Health is floored at 0, the value that simulateBattle's loop tests for.
        if (defender.getAsLong("Health points") < 0L) {
            defender.put("Health points", 0L);
        }

        // These read the original sides rather than the swapped roles, so "Attacker" always means
        // the attacker, whichever side acted.
        turn.put("Attacker hp", original_attacker.getAsLong("Health points"));
        turn.put("Attacker mp", original_attacker.getAsLong("Mana points"));
        turn.put("Defender hp", original_defender.getAsLong("Health points"));
        turn.put("Defender mp", original_defender.getAsLong("Mana points"));
        return turn;
    }

    /**
     * Physical and magic damage are scaled by stat / (stat + resistance) using the attacker's
     * unrolled stat: a roll of 110 from a stat of 100 against 100 resistance gives 55. Types that
     * GameCatalog lists as elemental instead lose a flat amount, so 30 against 10 resistance gives
     * 20.
     */
    private final ContentValues applyDamage(boolean normal_attack, ContentValues damages, ContentValues attacker, ContentValues defender) {

        ContentValues damage_values = new ContentValues();
        long final_damage = 0;

        String damage_type;

        // The loop's update step stores each entry after the body runs; with normal_attack false
        // the body does nothing, so every entry stays 0.
        for(Iterator iterator = damages.keySet().iterator(); iterator.hasNext(); damage_values.put(damage_type, final_damage)) {
            damage_type = (String)iterator.next();
            if (normal_attack) {
                double rolled_damage = damages.getAsDouble(damage_type);
                double defender_resistance;
                if (damage_type.equals("Physical damage") || damage_type.equals("Magic damage")) {
                    defender_resistance = defender.getAsDouble(this.resistanceKey(damage_type));
                    // A negative resistance counts as 0, so it cannot raise damage above the roll.
                    if (defender_resistance < 0.0) {
                        defender_resistance = 0.0;
                    }

                    // If both the stat and the resistance are 0, the ratio is NaN and Math.round
                    // returns 0.
                    double double_final_damage = rolled_damage * (attacker.getAsDouble(damage_type) / (attacker.getAsDouble(damage_type) + defender_resistance));
                    final_damage = Math.round(double_final_damage);
                }

                if (GameCatalog.instance.getElementalDamageNames().contains(damage_type)) {
                    double damage_type_resistance = defender.getAsDouble(this.resistanceKey(damage_type));
                    defender_resistance = damage_type_resistance;
                    if (damage_type_resistance < 0.0) {
                        defender_resistance = 0.0;
                    }

                    final_damage = Math.round(rolled_damage - defender_resistance);
                }

                // Damage below 0 would raise the defender's health when subtracted, so it is
                // floored at 0.
                if (final_damage < 0L) {
                    final_damage = 0L;
                }
            }
        }

        return damage_values;
    }

    /**
     * Whether the attacker's best possible swing still leaves any damage after the defender's
     * resistances: the top roll of 1.2 with a critical hit of 1.5, or, once its mana can't pay the
     * cost (mana never comes back), the top roll halved. If not, none of its turns can lower the
     * defender's health.
     */
    private final boolean canDamage(ContentValues attacker, ContentValues defender) {
        double best_roll = attacker.getAsLong("Mana points") < attacker.getAsLong("Mana cost") ? 1.2 / 2.0 : 1.2 * 1.5;
        ContentValues damages = new ContentValues();
        for (String damage_type : GameCatalog.instance.getPrimaryDamageStatNames()) {
            damages.put(damage_type, attacker.getAsDouble(damage_type) * best_roll);
        }
        // Passing true computes the damage of a hit that lands; a single type above 0 is enough.
        ContentValues damage_values = this.applyDamage(true, damages, attacker, defender);
        for (String damage_type : damage_values.keySet()) {
            if (damage_values.getAsLong(damage_type) > 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a damage key to the matching resistance key on the defender. The hash code picks a
     * case, equals confirms it, and any key left unmatched comes back unchanged.
     */
    private final String resistanceKey(String damage_key) {
        switch (damage_key.hashCode()) {
            case -1083355109:
                if (damage_key.equals("Holy damage")) {
                    return "Holy resistance";
                }

                return damage_key;
            case -545424712:
                if (damage_key.equals("Physical damage")) {
                    return "Physical resistance";
                }

                return damage_key;
            case 743188047:
                if (damage_key.equals("Shadow damage")) {
                    return "Shadow resistance";
                }

                return damage_key;
            case 938368121:
                if (damage_key.equals("Fire damage")) {
                    return "Fire resistance";
                }

                return damage_key;
            case 1304351074:
                if (damage_key.equals("Magic damage")) {
                    return "Magic resistance";
                }

                return damage_key;
            case 1308558443:
                if (damage_key.equals("Frost damage")) {
                    return "Frost resistance";
                }

                return damage_key;
            default:
                return damage_key;
        }
    }

    /**
     * The chance is the stat divided by LevelCurve's multiplier for the level times a divisor, and
     * the roll succeeds when a uniform draw in [0, 100) is at or below it. Dodge divides by 20, so
     * with a multiplier of 1 a Dodge of 200 gives 10 percent. A chance of 100 or more always
     * succeeds.
     */
    private final boolean rollDodge(long attribute_dodge, long attribute_level) {
        double dodge_chance = (double)attribute_dodge / (LevelCurve.instance.levelMultiplier(attribute_level) * 20.0);
        double dice_roll = Math.random() * 100.0;
        return dice_roll <= dodge_chance;
    }

    /**
     * Block, critical and critical resistance all divide by 8, so with a multiplier of 1 a stat of
     * 80 gives 10 percent.
     */
    private final boolean rollBlock(long attribute_block, long attribute_level) {
        double block_chance = (double)attribute_block / (LevelCurve.instance.levelMultiplier(attribute_level) * 8.0);
        double dice_roll = Math.random() * 100.0;
        return dice_roll <= block_chance;
    }

    private final boolean rollCritical(long attribute_critical, long attribute_level) {
        double critical_chance = (double)attribute_critical / (LevelCurve.instance.levelMultiplier(attribute_level) * 8.0);
        double dice_roll = Math.random() * 100.0;
        return dice_roll <= critical_chance;
    }

    private final boolean rollCriticalResist(long attribute_critical_resist, long attribute_level) {
        double critical_resist_chance = (double)attribute_critical_resist / (LevelCurve.instance.levelMultiplier(attribute_level) * 8.0);
        double dice_roll = Math.random() * 100.0;
        return dice_roll <= critical_resist_chance;
    }

    /**
     * Maps an outcome flag name from a turn record to its label; any other name gets the unknown
     * label.
     */
    public final int outcomeLabelRes(String entry_name) {
        Intrinsics.checkNotNullParameter(entry_name, "entry_name");
        switch (entry_name) {
            case "Dodged":
                return R.string.dodged;
            case "Critical":
                return R.string.critical;
            case "Blocked":
                return R.string.blocked;
            case "Resisted":
                return R.string.resisted;
            case "Exhausted":
                return R.string.exhausted;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Returns a new list on each call, holding the five flags that resolveTurn can set to true.
     */
    public final List<String> outcomeNames() {
        List<String> entry_names = new LinkedList<>();
        entry_names.add("Exhausted");
        entry_names.add("Critical");
        entry_names.add("Resisted");
        entry_names.add("Dodged");
        entry_names.add("Blocked");
        return entry_names;
    }

    /**
     * The map holds "Hit first", "Turn counter" (the last turn played, or 0), "Values1", "Values2"
     * and so on, and "Attacker wins". Every stat key read here and in resolveTurn must be present,
     * because a missing key makes getAsLong return null and unboxing it throws.
     */
    public final Map<String, Object> simulateBattle(ContentValues attacker, ContentValues defender) {
        Intrinsics.checkNotNullParameter(attacker, "attacker");
        Intrinsics.checkNotNullParameter(defender, "defender");
        Map<String, Object> battle_result = new LinkedHashMap<>();
        double random = Math.random();
        long attacker_aggression = attacker.getAsLong("Aggression");
        Long defender_aggression = defender.getAsLong("Aggression");
        Intrinsics.checkNotNullExpressionValue(defender_aggression, "defender.getAsLong(DIC.AGGRESSION)");
        // With Aggression 30 against 70, the rounded value is below 30 for draws under 0.295, so
        // the attacker strikes first about 29.5 percent of the time. If both values are 0, the
        // defender goes first.
        long hit_order_number_value = Math.round(random * (double)(attacker_aggression + defender_aggression.longValue()));
        Long hit_order_number = attacker.getAsLong("Aggression");
        Intrinsics.checkNotNullExpressionValue(hit_order_number, "attacker.getAsLong(DIC.AGGRESSION)");
        String current_hit;
        if (hit_order_number_value < hit_order_number) {
            current_hit = "Attacker";
        } else {
            current_hit = "Defender";
        }

        battle_result.put("Hit first", current_hit);
        battle_result.put("Turn counter", 0L);
        long turn_counter = 1L;

        boolean stalemate = false;

        // The loop ends when one side's health reaches 0, or when neither side can lower the
        // other's health any more (then the attacker does not win), and the sides strictly
        // alternate turns.
        while(attacker.getAsLong("Health points") > 0L && defender.getAsLong("Health points") > 0L) {
            // This is checked before every turn because exhaustion can leave a side harmless
            // partway through.
            if (!this.canDamage(attacker, defender) && !this.canDamage(defender, attacker)) {
                stalemate = true;
                break;
            }
            battle_result.put("Values" + turn_counter, this.resolveTurn(current_hit, attacker, defender));
            battle_result.put("Turn counter", turn_counter);
            ++turn_counter;
            if (current_hit.equals("Attacker")) {
                current_hit = "Defender";
            } else {
                current_hit = "Attacker";
            }
        }

        // Apart from a stalemate, only the attacker's health decides this; 0 attacker health means
        // the defender won.
        battle_result.put("Attacker wins", !stalemate && attacker.getAsLong("Health points") > 0L);
        return battle_result;
    }
}
