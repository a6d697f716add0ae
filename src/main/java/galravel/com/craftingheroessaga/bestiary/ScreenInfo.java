/*
 * Gives the icon and title resource for a screen, looked up by its class name as a string. Both
 * switches list the same seventeen names and match them exactly, case included. Any other name
 * gets the apple icon and the blank title.
 */
package galravel.com.craftingheroessaga.bestiary;

import kotlin.jvm.internal.Intrinsics;
import galravel.com.craftingheroessaga.R;

public final class ScreenInfo {
    public static final ScreenInfo INSTANCE = new ScreenInfo();

    private ScreenInfo() {
    }

    /**
     * Several screens share an icon. Both PvP screens use the PvP icon, and the character and
     * character-creation screens share the character icon. Character selection and the cabin use
     * the same apple icon that an unknown name gets. A null name throws before the switch.
     */
    public final int screenIconRes(String className) {
        Intrinsics.checkNotNullParameter(className, "className");
        switch (className) {
            case "TavernScreen":
                return R.drawable.icon_main_tavern;
            case "SocialScreen":
                return R.drawable.icon_main_social;
            case "ProfessionsScreen":
                return R.drawable.icon_main_professions;
            case "PVPScreen":
                return R.drawable.icon_main_pvp;
            case "PVPCharacterScreen":
                return R.drawable.icon_main_pvp;
            case "MerchantScreen":
                return R.drawable.icon_main_merchant;
            case "MailScreen":
                return R.drawable.icon_main_mail;
            case "JobsScreen":
                return R.drawable.icon_main_jobs;
            case "HuntingScreen":
                return R.drawable.icon_main_hunting;
            case "CombatLogScreen":
                return R.drawable.icon_main_combat_log;
            case "CharacterSelectionScreen":
                return R.drawable.icon_others_apple;
            case "CharacterScreen":
                return R.drawable.icon_main_character;
            case "CharacterCreationScreen":
                return R.drawable.icon_main_character;
            case "CabinScreen":
                return R.drawable.icon_others_apple;
            case "ChestScreen":
                return R.drawable.icon_main_chest;
            case "ClanScreen":
                return R.drawable.icon_main_clan;
            case "AuctionHouseScreen":
                return R.drawable.icon_main_auction_house;
            default:
                return R.drawable.icon_others_apple;
        }
    }

    /**
     * Each screen has its own title except PVPCharacterScreen, which shows the same character
     * title as CharacterScreen. A screen added to only one of the two switches gets the fallback
     * in the other.
     */
    public final int screenTitleRes(String className) {
        Intrinsics.checkNotNullParameter(className, "className");
        switch (className) {
            case "TavernScreen":
                return R.string.tavern;
            case "SocialScreen":
                return R.string.social;
            case "ProfessionsScreen":
                return R.string.professions;
            case "PVPScreen":
                return R.string.pvp;
            case "PVPCharacterScreen":
                return R.string.character;
            case "MerchantScreen":
                return R.string.Merchant;
            case "MailScreen":
                return R.string.mail;
            case "JobsScreen":
                return R.string.job_board;
            case "HuntingScreen":
                return R.string.hunting;
            case "CombatLogScreen":
                return R.string.combat_log;
            case "CharacterSelectionScreen":
                return R.string.character_selection;
            case "CharacterScreen":
                return R.string.character;
            case "CharacterCreationScreen":
                return R.string.character_creation;
            case "CabinScreen":
                return R.string.the_cabin;
            case "ChestScreen":
                return R.string.chest;
            case "ClanScreen":
                return R.string.Clan;
            case "AuctionHouseScreen":
                return R.string.Auction_house;
            default:
                return R.string.blank;
        }
    }
}
