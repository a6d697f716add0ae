/*
 * Finishes an add-to-list started by ListHelper.addOpponentCharacter. Once the opponent's
 * "Character" document is read and exists, it copies Race, Class, Level and Gender into a new
 * entry under the character's list, then raises two counters. The character's own count for
 * listName and the opponent's count under getAddedByDescription(listName) are each read and
 * rewritten by their own listener. As a result, the entry write and the two increments complete
 * independently of one another.
 */
package galravel.com.craftingheroessaga.bestiary;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.SetOptions;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class SaveOpponentCallback implements OnCompleteListener<DocumentSnapshot> {
    final String listName;
    final String character;
    final String opponent;

    @Override
    public final void onComplete(Task<DocumentSnapshot> opponentCharTask) {
        Intrinsics.checkParameterIsNotNull(opponentCharTask, "opponentCharTask");
        // A failed read or a missing opponent document writes nothing at all, neither the entry
        // nor the counters.
        if (opponentCharTask.isSuccessful() && opponentCharTask.getResult().exists()) {
            DocumentSnapshot snapshot = opponentCharTask.getResult();
            // The entry's document id is the opponent's name, the same id that removeFromList
            // deletes.
            DocumentReference entryRef = FirestoreActivity.companion.getCollection(character, listName).document(opponent);
            kotlin.Pair[] entryFields = new kotlin.Pair[6];
            // Each copied field falls back to a default when it is absent or has the wrong type:
            // Race "Human", Class "Knight", Level 1 and Gender "Male". For example, a Level stored
            // as a string is saved as 1.
            Object value = snapshot.get("Race");
            if (!(value instanceof String))
                value = null;
            if (value == null)
                value = "Human";
            entryFields[0] = TuplesKt.to("Race", (String)value);

            value = snapshot.get("Class");
            if (!(value instanceof String))
                value = null;
            if (value == null)
                value = "Knight";
            entryFields[1] = TuplesKt.to("Class", (String)value);

            Object value2 = snapshot.get("Level");
            if (!(value2 instanceof Long))
                value2 = null;
            if (value2 == null)
                value2 = 1L;
            entryFields[2] = TuplesKt.to("Level", (Long)value2);

            value2 = snapshot.get("Gender");
            if (!(value2 instanceof String))
                value2 = null;
            if (value2 == null)
                value2 = "Male";
            entryFields[3] = TuplesKt.to("Gender", (String)value2);

            // Remark starts empty, and Date is filled with FieldValue.serverTimestamp().
            entryFields[4] = TuplesKt.to("Remark", "");
            entryFields[5] = TuplesKt.to("Date", FieldValue.serverTimestamp());
            // A set without merge replaces the whole entry, so re-adding an opponent resets its
            // Remark and Date. Both counters below are still raised again.
            entryRef.set(MapsKt.mapOf(entryFields));
            FirestoreActivity.companion.getDocument(character, "Social").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public final void onComplete(Task<DocumentSnapshot> socialTask) {
                            Intrinsics.checkParameterIsNotNull(socialTask, "socialTask");
                            // A failed read skips the increment. A missing document or field
                            // starts from 0, so the first add writes 1.
                            if (socialTask.isSuccessful()) {
                                long count;
                                if (socialTask.getResult().exists()) {
                                    Object value2 = socialTask.getResult().get(listName);
                                    if (!(value2 instanceof Long))
                                        value2 = null;
                                    if (value2 == null)
                                        count = 0L;
                                    else
                                        count = ((Long)value2).longValue();
                                }
                                else
                                    count = 0L;
                                // The new value is computed from the value just read, then written
                                // with SetOptions.merge() so the other fields in "Social" are kept.
                                FirestoreActivity.companion.getDocument(character, "Social").set(MapsKt.mapOf(TuplesKt.to(listName, count + 1L)), SetOptions.merge());
                            }
                        }
                    });

            FirestoreActivity.companion.getDocument(opponent, "Social").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public final void onComplete(Task<DocumentSnapshot> socialTask) {
                    Intrinsics.checkParameterIsNotNull(socialTask, "socialTask");
                    if (socialTask.isSuccessful()) {
                        long count;
                        if (socialTask.getResult().exists()) {
                            // This is the same field name DecrementOpponentCountCallback uses, so
                            // the add and remove paths move the same counter.
                            Object value2 = socialTask.getResult().get(ListScreen.helper.getAddedByDescription(listName));
                            if (!(value2 instanceof Long))
                                value2 = null;
                            if (value2 == null)
                                count = 0L;
                            else
                                count = ((Long)value2).longValue();
                        }
                        else
                            count = 0L;
                        FirestoreActivity.companion.getDocument(opponent, "Social").set(MapsKt.mapOf(TuplesKt.to(ListScreen.helper.getAddedByDescription(listName), count + 1L)), SetOptions.merge());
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
