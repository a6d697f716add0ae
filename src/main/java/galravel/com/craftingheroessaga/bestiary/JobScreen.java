package galravel.com.craftingheroessaga.bestiary;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;

import galravel.com.craftingheroessaga.BaseGameActivity;

@SuppressLint("Registered")
public final class JobScreen extends BaseGameActivity {
    private HashMap viewCache24;

    public static final JobHelper helper = new JobHelper(null);

    @Override
    public View findCachedView(int id) {
        if (viewCache24 == null)
            viewCache24 = new HashMap();

        View view = (View)viewCache24.get(id);
        if (view == null)
            view = findViewById(id);

        viewCache24.put(id, view);

        return view;
    }

    /**
     * Stateless helper shared through JobScreen.helper. Clearing a job first reads the character's
     * "Jobs/Data" document, and ClearJobCallback acts on the result.
     */
    public static final class JobHelper {
        private void loadJobData(String character) {
            CharacterFirestore.helper.characterCollection(character, "Jobs").a("Data").d()
                    .a((com.google.android.gms.g.c_2)new ClearJobCallback(character));
        }

        /**
         * The change happens later, in ClearJobCallback, not before this method returns.
         */
        public final void clearJob(String character) {
            b.d.a.d.b(character, "character");
            loadJobData(character);
        }

        private JobHelper() {

        }

        public JobHelper(b.d.a.b_2 marker) {
            this();
        }
    }
}
