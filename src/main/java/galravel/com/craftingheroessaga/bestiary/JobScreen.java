/*
 * Activity with a per-activity view lookup cache and a static JobHelper that issues Firestore
 * writes for a character's job and for the "Current user" document. clearJob reads the
 * "Jobs"/"Data" document and hands the result to ClearJobCallback, which deletes the document only
 * if it exists. setCurrentCharacter updates a single field without reading first.
 */
package galravel.com.craftingheroessaga.bestiary;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;

import galravel.com.craftingheroessaga.BaseGameActivity;

@SuppressLint("Registered")
public final class JobScreen extends BaseGameActivity {
    private HashMap viewCache;

    public static final JobHelper helper = new JobHelper(null);

    /**
     * Checks the map first and falls back to findViewById on a miss. The result is stored even
     * when it is null, so a view that is not found is looked up again on the next call.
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

    public static final class JobHelper {
        private void loadJobData(String character) {
            FirestoreActivity.companion.getCollection(character, "Jobs").document("Data").get()
                    .addOnCompleteListener(new ClearJobCallback(character));
        }

        public final void clearJob(String character) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(character, "character");
            loadJobData(character);
        }

        /**
         * Stores the character as the signed-in user's "Current character", the field that
         * loadCurrentCharacter reads back when the game starts again.
         */
        public final void setCurrentCharacter(String character) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(character, "character");
            FirestoreActivity.companion.getDocument("", "Current user").update("Current character", character);
        }

        private JobHelper() {

        }

        public JobHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
