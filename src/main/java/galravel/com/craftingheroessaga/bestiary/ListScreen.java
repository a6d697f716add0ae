/*
 * Maps the four social list names ("Mute list", "Enemy list", "Block list", "Following up list")
 * to their UI resources and Firestore field names, and maintains the entries and counters behind
 * those lists. Each list is a collection reached through getCollection(character, listName),
 * holding one document per opponent, keyed by the opponent's name. Counts live in the players'
 * "Social" documents. One field, named listName, counts a list the character keeps. Another field,
 * named by getAddedByDescription, counts lists that others keep about that player.
 * addOpponentCharacter and removeFromList start reads and leave the follow-up writes to
 * SaveOpponentCallback and the two decrement callbacks.
 */
package galravel.com.craftingheroessaga.bestiary;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import galravel.com.craftingheroessaga.BaseGameActivity;
import galravel.com.craftingheroessaga.R;

@SuppressLint("Registered")
public final class ListScreen extends BaseGameActivity {
    private HashMap viewCache;

    public static final ListHelper helper = new ListHelper(null);

    /**
     * Same lookup as in the job screen: a cache miss falls back to findViewById, and a null result
     * is cached but looked up again on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();

        View view = (View)viewCache.get(id);
        if (view == null)
            view = findViewById(id);

        viewCache.put(id, view);

        return view;
    }

    public static final class ListHelper {
        public final int getListTitleRes(String listName) {
            Intrinsics.checkParameterIsNotNull(listName, "listName");
            // The hash narrows the name to one candidate and equals confirms it, so a different
            // string that shares the hash falls through to the default.
            switch(listName.hashCode()) {
                case -1189030363:
                    if (listName.equals("Mute list"))
                        return R.string.mute_list;
                    break;
                case -545185194:
                    if (listName.equals("Enemy list"))
                        return R.string.enemy_list;
                    break;
                case -1073379215:
                    if (listName.equals("Block list"))
                        return R.string.block_list;
                    break;
                case -1467013036:
                    if (listName.equals("Following up list"))
                        return R.string.following_up_list;
                    break;
            }
            // Any other name, including an empty string, yields R.string.empty rather than an
            // error.
            return R.string.empty;
        }

        public final int getListDescriptionRes(String listName) {
            Intrinsics.checkParameterIsNotNull(listName, "listName");
            switch(listName.hashCode()) {
                case -1189030363:
                    if (listName.equals("Mute list"))
                        return R.string.mute_list_description;
                    break;
                case -545185194:
                    if (listName.equals("Enemy list"))
                        return R.string.enemy_list_description;
                    break;
                case -1073379215:
                    if (listName.equals("Block list"))
                        return R.string.block_list_description;
                    break;
                case -1467013036:
                    if (listName.equals("Following up list"))
                        return R.string.following_up_list_description;
                    break;
            }
            return R.string.empty;
        }

        /**
         * An unknown list name gets a transparent drawable, so an icon slot is still filled.
         */
        public final int getListIconRes(String listName) {
            Intrinsics.checkParameterIsNotNull(listName, "listName");
            switch(listName.hashCode()) {
                case -1189030363:
                    if (listName.equals("Mute list"))
                        return R.drawable.icon_button_mute;
                    break;
                case -545185194:
                    if (listName.equals("Enemy list"))
                        return R.drawable.icon_button_enemy;
                    break;
                case -1073379215:
                    if (listName.equals("Block list"))
                        return R.drawable.icon_button_block;
                    break;
                case -1467013036:
                    if (listName.equals("Following up list"))
                        return R.drawable.icon_button_followup;
                    break;
            }
            return R.drawable.misc_transparent;
        }

        /**
         * Message confirming an add to the list. Unmatched names give R.string.empty rather than
         * throwing.
         */
        public final int getAddedToListMessageRes(String listName) {
            Intrinsics.checkParameterIsNotNull(listName, "listName");
            switch(listName.hashCode()) {
                case -1189030363:
                    if (listName.equals("Mute list"))
                        return R.string.added_to_mute_list;
                    break;
                case -545185194:
                    if (listName.equals("Enemy list"))
                        return R.string.added_to_enemy_list;
                    break;
                case -1073379215:
                    if (listName.equals("Block list"))
                        return R.string.added_to_block_list;
                    break;
                case -1467013036:
                    if (listName.equals("Following up list"))
                        return R.string.added_to_following_up_list;
                    break;
            }
            return R.string.empty;
        }

        // Also serves as the counter field name in the opponent's "Social" document.
        public final String getAddedByDescription(String listName) {
            Intrinsics.checkParameterIsNotNull(listName, "listName");
            switch(listName.hashCode()) {
                case -1189030363:
                    if (listName.equals("Mute list"))
                        return "Players that added you to Mute list";
                    break;
                case -545185194:
                    if (listName.equals("Enemy list"))
                        return "Players that added you to Enemy list";
                    break;
                case -1073379215:
                    if (listName.equals("Block list"))
                        return "Players that added you to Block list";
                    break;
            }
            // Unlike the other lookups, there is no explicit Following up case. That name and
            // every unmatched name, e.g. "Friend list", map to the Following up field, so unknown
            // lists share that counter.
            return "Players that added you to Following up list";
        }

        /**
         * Picks the title for the reverse view: players who have put this character on the named
         * list.
         */
        public final int getIncomingListTitleRes(String listName) {
            Intrinsics.checkParameterIsNotNull(listName, "listName");
            switch(listName.hashCode()) {
                case -1189030363:
                    if (listName.equals("Mute list"))
                        return R.string.players_are_muting_you;
                    break;
                case -545185194:
                    if (listName.equals("Enemy list"))
                        return R.string.players_marked_you_as_enemy;
                    break;
                case -1073379215:
                    if (listName.equals("Block list"))
                        return R.string.players_are_blocking_you;
                    break;
                case -1467013036:
                    if (listName.equals("Following up list"))
                        return R.string.players_are_following_you;
                    break;
            }
            return R.string.empty;
        }

        /**
         * Only starts a read of the opponent's "Character" document. SaveOpponentCallback writes
         * the entry and raises both counters once the read succeeds and the document exists, so
         * nothing is saved for an opponent without that document.
         */
        public final void addOpponentCharacter(String character, String opponent, String listName) {
            Intrinsics.checkParameterIsNotNull(character, "character");
            Intrinsics.checkParameterIsNotNull(opponent, "opponent");
            Intrinsics.checkParameterIsNotNull(listName, "listName");
            FirestoreActivity.companion.getDocument(opponent, "Character").get()
                    .addOnCompleteListener(new SaveOpponentCallback(character, listName, opponent));
        }

        /**
         * Deletes the entry and starts two read-then-write decrements: the character's own counter
         * named listName, and the opponent's counter named by getAddedByDescription. The three
         * operations are issued independently, with no ordering or batching between them. The
         * decrements run even if no entry existed, though they stop at zero.
         */
        public final void removeFromList(String character, String opponent, String listName) {
            Intrinsics.checkParameterIsNotNull(character, "character");
            Intrinsics.checkParameterIsNotNull(opponent, "opponent");
            Intrinsics.checkParameterIsNotNull(listName, "listName");

            FirestoreActivity.companion.getCollection(character, listName).document(opponent).delete();

            FirestoreActivity.companion.getDocument(character, "Social").get()
                    .addOnCompleteListener(new DecrementCountCallback(listName, character));

            FirestoreActivity.companion.getDocument(opponent, "Social").get()
                    .addOnCompleteListener(new DecrementOpponentCountCallback(listName, opponent));
        }

        private ListHelper() {

        }

        public ListHelper(DefaultConstructorMarker marker) {
            this();
        }
    }
}
