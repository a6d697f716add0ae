/*
 * Lowers by one the character's own counter for a list. The counter is a field named after the
 * list in the character's "Social" document. It reads that document first, treats a missing
 * document, a missing field or a non-Long value as zero, and writes the result back.
 * ListHelper.removeFromList starts this callback after deleting a list entry.
 */
package galravel.com.craftingheroessaga.bestiary;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class DecrementCountCallback implements OnCompleteListener<DocumentSnapshot> {
    final String listName;
    final String character;

    @Override
    public final void onComplete(Task<DocumentSnapshot> socialTask) {
        Intrinsics.checkParameterIsNotNull(socialTask, "socialTask");
        // A failed read writes nothing, so the stored counter keeps its old value.
        if (socialTask.isSuccessful()) {
            long count;
            if (socialTask.getResult().exists()) {
                Object value = socialTask.getResult().get(listName);
                // Any stored type other than Long counts as absent, so a stored 3 becomes 2 while
                // a missing or non-Long field is written as 0.
                if (!(value instanceof Long))
                    value = null;
                if (value == null)
                    count = 0L;
                else
                    count = ((Long)value).longValue();
            }
            else
                count = 0L;
            // The counter never goes below zero.
            long newCount = count > 0L ? count - 1L : 0L;
            // Only the listName field is written, and SetOptions.merge() keeps the other fields in
            // "Social".
            FirestoreActivity.companion.getDocument(character, "Social").set(MapsKt.mapOf(TuplesKt.to(listName, newCount)), SetOptions.merge());
        }
    }

    DecrementCountCallback(String listName, String character) {
        this.listName = listName;
        this.character = character;
    }
}
