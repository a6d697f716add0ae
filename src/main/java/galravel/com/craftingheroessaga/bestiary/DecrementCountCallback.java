package galravel.com.craftingheroessaga.bestiary;

import b.a.y;

import com.google.firebase.firestore.s;

/**
 * Lowers the character's own listName counter in "Social" by one. It mirrors the increase made in
 * SaveOpponentCallback.
 */
final class DecrementCountCallback<TResult> implements com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2> {
    final String listName;
    final String character;

    @Override
    public final void a(com.google.android.gms.g.g<com.google.firebase.firestore.c_2> socialTask) {
        b.d.a.d.b(socialTask, "socialTask");
        if (socialTask.b()) {
            long count;
            if (socialTask.d().c()) {
                // An absent, non-Long or missing-document counter is read as 0 and written back as
                // 0. For example, 3 becomes 2.
                Object value = socialTask.d().b(listName);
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
            // Only the listName field is written, and s.c() keeps the other fields in "Social".
            CharacterFirestore.helper.characterDocument(character, "Social").a(y.a(b.c_2.a(listName, newCount)), s.c());
        }
    }

    DecrementCountCallback(String listName, String character) {
        this.listName = listName;
        this.character = character;
    }
}
