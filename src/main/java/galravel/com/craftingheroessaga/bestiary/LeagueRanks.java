/*
 * Maps rating points to one of seven leagues, and gives each league its name, long name, icon
 * resources and rating bounds. leagueForRating reads only the maximums, working upward from League
 * 1. Every lookup that takes a league string treats an unknown string as League 1 through the
 * default branch.
 */
package galravel.com.craftingheroessaga.bestiary;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import galravel.com.craftingheroessaga.R;

public final class LeagueRanks {
    public static final LeagueRanks INSTANCE = new LeagueRanks();

    private LeagueRanks() {
    }

    /**
     * A null league throws before the switch, as it does in every lookup that takes a league.
     */
    public final int leagueNameRes(String league) {
        Intrinsics.checkNotNullParameter(league, "league");
        switch (league) {
            case "League 7":
                return R.string.league_7;
            case "League 6":
                return R.string.league_6;
            case "League 5":
                return R.string.league_5;
            case "League 4":
                return R.string.league_4;
            case "League 3":
                return R.string.league_3;
            case "League 2":
                return R.string.league_2;
            case "League 1":
            default:
                return R.string.league_1;
        }
    }

    /**
     * For example, 400 gives League 1, 401 gives League 2, 2000 gives League 3 and 2001 gives
     * League 4. Any rating above 4400 is League 7, including ratings above 9000, and any negative
     * rating is League 1.
     */
    public final String leagueForRating(long rating_points) {
        if (rating_points <= this.leagueMaxRating("League 1")) {
            return "League 1";
        } else if (rating_points <= this.leagueMaxRating("League 2")) {
            return "League 2";
        } else if (rating_points <= this.leagueMaxRating("League 3")) {
            return "League 3";
        } else if (rating_points <= this.leagueMaxRating("League 4")) {
            return "League 4";
        } else if (rating_points <= this.leagueMaxRating("League 5")) {
            return "League 5";
        } else {
            return rating_points <= this.leagueMaxRating("League 6") ? "League 6" : "League 7";
        }
    }

    /**
     * Returns a new list on each call, lowest league first, in the same order leagueForRating
     * tests them.
     */
    public final List<String> leagueNames() {
        List<String> entry_names = new LinkedList<>();
        entry_names.add("League 1");
        entry_names.add("League 2");
        entry_names.add("League 3");
        entry_names.add("League 4");
        entry_names.add("League 5");
        entry_names.add("League 6");
        entry_names.add("League 7");
        return entry_names;
    }

    public final int leagueLongNameRes(String league) {
        Intrinsics.checkNotNullParameter(league, "league");
        switch (league) {
            case "League 7":
                return R.string.league_7_long;
            case "League 6":
                return R.string.league_6_long;
            case "League 5":
                return R.string.league_5_long;
            case "League 4":
                return R.string.league_4_long;
            case "League 3":
                return R.string.league_3_long;
            case "League 2":
                return R.string.league_2_long;
            case "League 1":
            default:
                return R.string.league_1_long;
        }
    }

    public final int leagueIconRes(String league) {
        Intrinsics.checkNotNullParameter(league, "league");
        switch (league) {
            case "League 7":
                return R.drawable.icon_ranking_battle_league_7;
            case "League 6":
                return R.drawable.icon_ranking_battle_league_6;
            case "League 5":
                return R.drawable.icon_ranking_battle_league_5;
            case "League 4":
                return R.drawable.icon_ranking_battle_league_4;
            case "League 3":
                return R.drawable.icon_ranking_battle_league_3;
            case "League 2":
                return R.drawable.icon_ranking_battle_league_2;
            case "League 1":
            default:
                return R.drawable.icon_ranking_battle_league_1;
        }
    }

    /**
     * Each minimum is one above the previous league's maximum, for example 401 after 400, so the
     * bands run from 0 to 9000 with no gaps or overlaps. Changing either table means changing the
     * other to match.
     */
    public final long leagueMinRating(String league) {
        Intrinsics.checkNotNullParameter(league, "league");
        switch (league) {
            case "League 7":
                return 4401L;
            case "League 6":
                return 3601L;
            case "League 5":
                return 2801L;
            case "League 4":
                return 2001L;
            case "League 3":
                return 1201L;
            case "League 2":
                return 401L;
            case "League 1":
            default:
                return 0L;
        }
    }

    /**
     * Leagues 2 to 6 are each 800 points wide. League 1 spans 0 to 400, and League 7 runs from
     * 4401 to 9000, though leagueForRating does not enforce that upper limit.
     */
    public final long leagueMaxRating(String league) {
        Intrinsics.checkNotNullParameter(league, "league");
        switch (league) {
            case "League 7":
                return 9000L;
            case "League 6":
                return 4400L;
            case "League 5":
                return 3600L;
            case "League 4":
                return 2800L;
            case "League 3":
                return 2000L;
            case "League 2":
                return 1200L;
            case "League 1":
            default:
                return 400L;
        }
    }
}
