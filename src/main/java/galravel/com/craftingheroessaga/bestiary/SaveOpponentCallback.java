package galravel.com.craftingheroessaga.bestiary;

import b.a.y;

import com.google.firebase.firestore.g_2;
import com.google.firebase.firestore.s;

/**
 * Builds the list entry from the opponent's character document. It then raises the character's
 * listName counter and the opponent's "added by" counter by one each.
 */
final class SaveOpponentCallback<TResult> implements com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2> {
    final String listName;
    final String character;
    final String opponent;

    @Override
    public final void a(com.google.android.gms.g.g<com.google.firebase.firestore.c_2> opponentCharTask) {
        b.d.a.d.b(opponentCharTask, "opponentCharTask");
        if (opponentCharTask.b() && opponentCharTask.d().c()) {
            com.google.firebase.firestore.c_2 snapshot = opponentCharTask.d();
            com.google.firebase.firestore.b_2 batch = CharacterFirestore.helper.characterCollection(character, listName).a(opponent);
            b.b_2[] entryFields = new b.b_2[6];
            // A field that is missing or has the wrong type is replaced by a default: Race
            // "Human", Class "Knight", Level 1L, Gender "Male".
            Object value = snapshot.b("Race");
            if (!(value instanceof String))
                value = null;
            if ((String)value == null)
                value = "Human";
            entryFields[0] = b.c_2.a("Race", (String)value);

            value = snapshot.b("Class");
            if (!(value instanceof String))
                value = null;
            if ((String)value == null)
                value = "Knight";
            entryFields[1] = b.c_2.a("Class", (String)value);

            Object value2 = snapshot.b("Level");
            // Level must be a Long, which is how Firestore returns whole numbers. Any other
            // numeric type falls back to 1L.
            if (!(value2 instanceof Long))
                value2 = null;
            if (value2 == null)
                value2 = 1L;
            entryFields[2] = b.c_2.a("Level", (Long)value2);

            value2 = snapshot.b("Gender");
            if (!(value2 instanceof String))
                value2 = null;
            if ((String)value2 == null)
                value2 = "Male";
            entryFields[3] = b.c_2.a("Gender", (String)value2);

            // Remark starts empty, and Date is filled with the value of g_2.b().
            entryFields[4] = b.c_2.a("Remark", "");
            entryFields[5] = b.c_2.a("Date", g_2.b());
            batch.a(y.b(entryFields));
            CharacterFirestore.helper.characterDocument(character, "Social").d()
                    .a((com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2>)new com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2>() {
                        @Override
                        public final void a(com.google.android.gms.g.g<com.google.firebase.firestore.c_2> socialTask) {
                            b.d.a.d.b(socialTask, "socialTask");
                            if (socialTask.b()) {
                                long count;
                                if (socialTask.d().c()) {
                                    // If the counter is absent, of another type, or the document
                                    // does not exist, it counts as 0. The first entry is therefore
                                    // stored as 1.
                                    Object value2 = socialTask.d().b(listName);
                                    if (!(value2 instanceof Long))
                                        value2 = null;
                                    if ((Long)value2 == null)
                                        count = 0L;
                                    else
                                        count = ((Long)value2).longValue();
                                }
                                else
                                    count = 0L;
                                // The new value is computed from the value just read, then written
                                // with s.c() so the other fields in "Social" are kept.
                                CharacterFirestore.helper.characterDocument(character, "Social").a(y.a(b.c_2.a(listName, count + 1L)), s.c());
                            }
                        }
                    });

            CharacterFirestore.helper.characterDocument(opponent, "Social").d().a((com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2>)new com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2>() {
                @Override
                public final void a(com.google.android.gms.g.g<com.google.firebase.firestore.c_2> socialTask) {
                    b.d.a.d.b(socialTask, "socialTask");
                    if (socialTask.b()) {
                        long count;
                        if (socialTask.d().c()) {
                            // The opponent's counter field is named by getAddedByDescription, for
                            // example "Players that added you to Mute list".
                            Object value2 = socialTask.d().b(ListScreen.helper.getAddedByDescription(listName));
                            if (!(value2 instanceof Long))
                                value2 = null;
                            if ((Long)value2 == null)
                                count = 0L;
                            else
                                count = ((Long)value2).longValue();
                        }
                        else
                            count = 0L;
                        CharacterFirestore.helper.characterDocument(opponent, "Social").a(y.a(b.c_2.a(ListScreen.helper.getAddedByDescription(listName), count + 1L)), s.c());
                    }
                }
            });
        }
    }

    SaveOpponentCallback(String character, String listName, String opponent) {
        this.character = character;
        this.listName = listName;
        this.opponent = opponent;
    }
}
