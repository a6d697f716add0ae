package galravel.com.craftingheroessaga.bestiary;

/**
 * Runs after the "Jobs/Data" read. It acts only when both checks on the task and its snapshot
 * pass; otherwise nothing happens.
 */
final class ClearJobCallback<TResult> implements com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2> {
    final String character;

    @Override
    public final void a(com.google.android.gms.g.g<com.google.firebase.firestore.c_2> jobTask) {
        b.d.a.d.b(jobTask, "jobTask");
        if (jobTask.b() && jobTask.d().c()) {
            CharacterFirestore.helper.characterCollection(character, "Jobs").a("Data").c();
        }
    }

    ClearJobCallback(String character) {
        this.character = character;
    }
}
