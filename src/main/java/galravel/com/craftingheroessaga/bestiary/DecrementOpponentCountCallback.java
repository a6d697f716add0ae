package galravel.com.craftingheroessaga.bestiary;

import b.a.y;

import com.google.firebase.firestore.s;

/**
 * Lowers the opponent's "added by" counter in their "Social" document by one. The field is named
 * by getAddedByDescription(listName).
 */
final class DecrementOpponentCountCallback<TResult> implements com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2> {
    final String opponent;
    final String listName;

    @Override
    public final void a(com.google.android.gms.g.g<com.google.firebase.firestore.c_2> socialTask) {
        b.d.a.d.b(socialTask, "socialTask");
        if (socialTask.b()) {
            long count;
            if (socialTask.d().c()) {
                // The field name must match the one SaveOpponentCallback increments, or the
                // decrement hits a different field.
                Object value = socialTask.d().b(ListScreen.helper.getAddedByDescription(listName));
                if (!(value instanceof Long))
                    value = null;
                if ((Long)value == null)
                    count = 0L;
                else
                    count = ((Long)value).longValue();
            }
            else
                count = 0L;
            // The counter never goes below zero.
            long newCount = count > 0L ? count - 1L : 0L;
            // A counter at 0, or an absent one, is written as 0 and never negative. For example, 1
            // becomes 0.
            CharacterFirestore.helper.characterDocument(opponent, "Social").a(y.a(b.c_2.a(ListScreen.helper.getAddedByDescription(listName), newCount)), s.c());
        }
    }

    DecrementOpponentCountCallback(String listName, String opponent) {
        this.listName = listName;
        this.opponent = opponent;
    }
}
