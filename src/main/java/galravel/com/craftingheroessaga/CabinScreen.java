/*
 * Runs a character's hub screen. It shows the portrait, name, race and class, level, experience
 * and gold, turns a grid of tiles into links to other screens, and keeps a set of status icons up
 * to date. onCreate sets the layout and wires the clicks. onReady fills the header and starts
 * refreshStatusIcons, which queries Firestore for equipment, jobs, tavern messages, mail and
 * combat logs and then posts itself again on the shared handler. Job state lives in jobStatus and
 * in the base activity's pending-data map, from which updateJobState derives the icon. onStart
 * hides stale icons, and onStop clears every pending handler callback, which ends the refresh
 * loop.
 */
package galravel.com.craftingheroessaga;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import galravel.com.craftingheroessaga.bestiary.CharacterStats;
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity;
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity;
import galravel.com.craftingheroessaga.bestiary.GameCatalog;
import galravel.com.craftingheroessaga.bestiary.JobHelper;

/**
 * Every Firestore callback and delayed runnable below reaches views through findCachedView and
 * reaches private members of the screen through the static forwarders.
 */
public final class CabinScreen extends BaseGameActivity {
    /**
     * Position in the version title and text lists shown by the version-info dialog. It is reset
     * to 0 each time the dialog opens and is moved by the dialog's two arrow buttons.
     */
    private int versionIndex;
    /**
     * Created lazily by findCachedView and maps a view id, boxed as Integer, to the view found for
     * it.
     */
    private HashMap viewCache;
    /**
     * Holds one of "Job list", "Job finished" or "Job in progress". checkJobStatus reads it to
     * choose between a local icon update and a Firestore reload, and showCharacterHeader resets it
     * to "Job in progress".
     */
    private String jobStatus = "Job in progress";

    /**
     * Loads the Equipment document, replaces the inventory list with its values and shows a
     * warning icon when a piece is nearly broken or the set is incomplete. The icon is only ever
     * made visible here, never hidden; onStart hides it before each session.
     */
    private final void checkEquipmentStatus() {
        FirestoreActivity.companion.getDocument(getCharacterName(), "Equipment").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public final void onComplete(Task<DocumentSnapshot> task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                if (task.isSuccessful()) {
                    // The inventory is cleared on every successful read, so a missing or empty
                    // document leaves it empty instead of keeping the previous pass's items.
                    getInventory().clear();
                    if (task.getResult().exists()) {
                        DocumentSnapshot snapshot = task.getResult();
                        Intrinsics.checkExpressionValueIsNotNull(snapshot, "task.result");
                        if (snapshot.getData() != null) {
                            List<Object> inventory = getInventory();
                            Map<String, Object> objData = snapshot.getData();
                            if (objData == null) {
                                Intrinsics.throwNpe();
                            }
                            // Only the field values go into the inventory; the document's field
                            // names are dropped.
                            inventory.addAll(objData.values());
                        }
                    }
                    // Collects one handedness label per inventory piece, so its size equals the
                    // inventory size.
                    List handednessList = new ArrayList();
                    boolean brokenItem = false;

                    for (Object item : getInventory()) {
                        // One nearly broken item is enough to raise the flag, but the loop still
                        // visits every item to collect its handedness.
                        if (EquipmentActivity.Companion.isNearlyBroken(item)) {
                            brokenItem = true;
                        }
                        handednessList.add(EquipmentActivity.Companion.getHandednessForSubtype(EquipmentActivity.Companion.getSubtype(item)));
                    }
                    // Fewer than nine pieces, or no weapon held, marks the equipment as incomplete.
                    boolean equipmentIncomplete;
                    // Example: nine items including one "Main hand" are complete, nine items with
                    // only "Two hands" are complete, nine items with neither are incomplete, and
                    // eight items are incomplete whatever they hold.
                    if (handednessList.size() >= 9) {
                        equipmentIncomplete = !handednessList.contains("Two hands");
                        if (handednessList.contains("Main hand")) {
                            equipmentIncomplete = false;
                        }
                    } else {
                        equipmentIncomplete = true;
                    }

                    // When both flags are set, the exclamation request into the same view is made
                    // second, so Glide ends up showing the exclamation rather than the broken
                    // shield.
                    if (brokenItem) {
                        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.misc_broken_shield)).into((ImageView) CabinScreen.this.findCachedView(ResourceIds.Id.ivEquipmentStatus));
                        ImageView ivEquipmentStatus = (ImageView) CabinScreen.this.findCachedView(ResourceIds.Id.ivEquipmentStatus);
                        Intrinsics.checkExpressionValueIsNotNull(ivEquipmentStatus, "ivEquipmentStatus");
                        ivEquipmentStatus.setVisibility(View.VISIBLE);
                    }
                    if (equipmentIncomplete) {
                        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_exclamation)).into((ImageView) CabinScreen.this.findCachedView(ResourceIds.Id.ivEquipmentStatus));
                        ImageView ivEquipmentStatus = (ImageView) CabinScreen.this.findCachedView(ResourceIds.Id.ivEquipmentStatus);
                        Intrinsics.checkExpressionValueIsNotNull(ivEquipmentStatus, "ivEquipmentStatus");
                        ivEquipmentStatus.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Updates the job icon from jobStatus. The two settled states only set the icon. "Job in
     * progress" re-reads the Jobs collection into the pending data and then lets updateJobState
     * choose the icon and the next status.
     */
    private final void checkJobStatus() {
        String status = jobStatus;
        if (Intrinsics.areEqual(status, "Job list")) {
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_exclamation)).into((ImageView) findCachedView(ResourceIds.Id.ivJobStatus));
            ImageView ivJobStatus = (ImageView) findCachedView(ResourceIds.Id.ivJobStatus);
            Intrinsics.checkExpressionValueIsNotNull(ivJobStatus, "ivJobStatus");
            ivJobStatus.setVisibility(View.VISIBLE);
        }
        if (Intrinsics.areEqual(status, "Job finished")) {
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_checkmark)).into((ImageView) findCachedView(ResourceIds.Id.ivJobStatus));
            ImageView ivJobStatus = (ImageView) findCachedView(ResourceIds.Id.ivJobStatus);
            Intrinsics.checkExpressionValueIsNotNull(ivJobStatus, "ivJobStatus");
            ivJobStatus.setVisibility(View.VISIBLE);
        }
        if (Intrinsics.areEqual(status, "Job in progress")) {
            // This status is the only one that triggers a network read; the other two are handled
            // locally above.
            FirestoreActivity.companion.getCollection(getCharacterName(), "Jobs").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public final void onComplete(Task<QuerySnapshot> jobTask) {
                    Intrinsics.checkParameterIsNotNull(jobTask, "jobTask");
                    // A failed read leaves both the icon and jobStatus unchanged.
                    if (jobTask.isSuccessful()) {
                        QuerySnapshot jobs = jobTask.getResult();
                        Intrinsics.checkExpressionValueIsNotNull(jobs, "jobTask.result");
                        for (QueryDocumentSnapshot document : (Iterable<QueryDocumentSnapshot>) jobs) {
                            // Each job document is stored in the pending-data map under its
                            // document id, overwriting any earlier copy with the same id.
                            Map<String, Object> jobsData = getPendingData();
                            Intrinsics.checkExpressionValueIsNotNull(document, "document");
                            String documentId = document.getId();
                            Intrinsics.checkExpressionValueIsNotNull(documentId, "document.id");
                            Map<String, Object> documentData = document.getData();
                            Intrinsics.checkExpressionValueIsNotNull(documentData, "document.data");
                            jobsData.put(documentId, documentData);
                        }
                        // When the result is empty, the status becomes "Job list" and a fresh
                        // set of jobs for the character's level is merged into the pending data.
                        if (jobTask.getResult().isEmpty()) {
                            CabinScreen.setJobStatus(CabinScreen.this, "Job list");
                            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_exclamation)).into((ImageView) findCachedView(ResourceIds.Id.ivJobStatus));
                            ImageView iv = (ImageView) findCachedView(ResourceIds.Id.ivJobStatus);
                            Intrinsics.checkExpressionValueIsNotNull(iv, "ivJobStatus");
                            iv.setVisibility(View.VISIBLE);
                            // The generated jobs are merged after the icon is set; updateJobState
                            // then reads them back from the same map.
                            getPendingData().putAll(JobHelper.INSTANCE.createJobs(getCharacterName(), getLevel()));
                        }
                        // Runs after every successful read, empty or not, so the icon ends up
                        // matching what updateJobState derives from the pending data.
                        CabinScreen.refreshJobStatus(CabinScreen.this);
                    }
                }
            });
        }
    }

    /**
     * Derives the job icon and jobStatus from the pending-data map. When JobHelper reports "Job
     * list" or "Job finished", the icon is set directly. Any other status falls through to a check
     * of the current job's timing against server time.
     */
    private final void updateJobState() {
        String currentStatus = JobHelper.INSTANCE.getJobStatus(getPendingData());
        switch (currentStatus) {
            case "Job list": {
                Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_exclamation)).into((ImageView) findCachedView(ResourceIds.Id.ivJobStatus));
                ImageView ivJobStatus = (ImageView) findCachedView(ResourceIds.Id.ivJobStatus);
                Intrinsics.checkExpressionValueIsNotNull(ivJobStatus, "ivJobStatus");
                ivJobStatus.setVisibility(View.VISIBLE);
                jobStatus = "Job list";
                return;
            }
            case "Job finished": {
                Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_checkmark)).into((ImageView) findCachedView(ResourceIds.Id.ivJobStatus));
                ImageView ivJobStatus = (ImageView) findCachedView(ResourceIds.Id.ivJobStatus);
                Intrinsics.checkExpressionValueIsNotNull(ivJobStatus, "ivJobStatus");
                ivJobStatus.setVisibility(View.VISIBLE);
                jobStatus = "Job finished";
                return;
            }
        }
        // Start time and duration are both in seconds. The duration comes from the pending entry
        // keyed by the current job index.
        long startTime = JobHelper.INSTANCE.getStartingTimeSeconds(getPendingData());
        long duration = JobHelper.INSTANCE.getDuration(getPendingData().get(JobHelper.INSTANCE.getJobIndex(getPendingData())));
        // Example: a start of 1000 and a duration of 600 give a finish at 1600. A server time of
        // 1600 or more counts as finished, while 1599 still shows the clock.
        if (getServerTimeSeconds() >= startTime + duration) {
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_checkmark)).into((ImageView) findCachedView(ResourceIds.Id.ivJobStatus));
            ImageView ivJobStatus = (ImageView) findCachedView(ResourceIds.Id.ivJobStatus);
            Intrinsics.checkExpressionValueIsNotNull(ivJobStatus, "ivJobStatus");
            ivJobStatus.setVisibility(View.VISIBLE);
            jobStatus = "Job finished";
            // The map JobHelper builds from the pending data, the character name and the new
            // status replaces the "Current job" entry.
            Map<String, Object> job = JobHelper.INSTANCE.updateCurrentJob(getPendingData(), getCharacterName(), jobStatus);
            getPendingData().put("Current job", job);
            return;
        }
        // Not yet due: the clock icon is shown and the status is set to in progress, which makes
        // the next checkJobStatus pass reload the Jobs collection.
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_event_clock)).into((ImageView) findCachedView(ResourceIds.Id.ivJobStatus));
        ImageView ivJobStatus = (ImageView) findCachedView(ResourceIds.Id.ivJobStatus);
        Intrinsics.checkExpressionValueIsNotNull(ivJobStatus, "ivJobStatus");
        ivJobStatus.setVisibility(View.VISIBLE);
        jobStatus = "Job in progress";
    }

    /**
     * Shows the new-messages icon when the newest chat in the player's language differs from the
     * chat id stored for that language in the Tavern event document. Two reads are chained: first
     * the event document, then the latest chat, ordered by Time descending and limited to one.
     */
    private final void checkNewMessages() {
        // The language key is a string resource. It selects both the chat document and the field
        // of the event document that holds the last seen id.
        final String localLanguage = getString(R.string.get_local_language);
        FirestoreActivity.companion.getDocument(getCharacterName(), "Character").collection("Events").document("Tavern").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public final void onComplete(Task<DocumentSnapshot> lastMessageTask) {
                Intrinsics.checkParameterIsNotNull(lastMessageTask, "lastMessageTask");
                if (lastMessageTask.isSuccessful()) {
                    final DocumentSnapshot lastMessage = lastMessageTask.getResult();
                    if (lastMessage.exists()) {
                        FirestoreActivity.companion
                                .getDocument(getCharacterName(), localLanguage)
                                .collection("Chats")
                                .orderBy("Time", Query.Direction.DESCENDING)
                                .limit(1L)
                                .get()
                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public final void onComplete(Task<QuerySnapshot> messagesTask) {
                                        Intrinsics.checkParameterIsNotNull(messagesTask, "messagesTask");
                                        if (messagesTask.isSuccessful()) {
                                            QuerySnapshot messages = messagesTask.getResult();
                                            Intrinsics.checkExpressionValueIsNotNull(messages, "messagesTask.result");
                                            // Because of the limit of one, this loop runs at most
                                            // once; an empty chat collection leaves the icon
                                            // unchanged.
                                            for (QueryDocumentSnapshot document : (Iterable<QueryDocumentSnapshot>) messages) {
                                                Intrinsics.checkExpressionValueIsNotNull(document, "document");
                                                String docId = document.getId();
                                                Object storedValue = lastMessage.get(localLanguage);
                                                if (!(storedValue instanceof String)) {
                                                    storedValue = null;
                                                }
                                                // A missing or non-string field becomes an empty id,
                                                // so any existing latest chat counts as unseen.
                                                String lastSeenId = (String) storedValue;
                                                if (lastSeenId == null) {
                                                    lastSeenId = "";
                                                }
                                                // Only a mismatch shows the icon; a match leaves
                                                // whatever visibility the icon already has.
                                                if (!Intrinsics.areEqual((Object) docId, (Object) lastSeenId)) {
                                                    ImageView ivNewMessages = (ImageView) findCachedView(ResourceIds.Id.ivNewMessages);
                                                    Intrinsics.checkExpressionValueIsNotNull(ivNewMessages, "ivNewMessages");
                                                    ivNewMessages.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                });
                        // Returning here stops the fall-through below from firing when the event
                        // document exists, leaving the chat query to decide.
                        return;
                    }
                }
                // Reached when the event read fails or the document is missing; in both cases the
                // icon is shown.
                ImageView ivNewMessages = (ImageView) findCachedView(ResourceIds.Id.ivNewMessages);
                Intrinsics.checkExpressionValueIsNotNull(ivNewMessages, "ivNewMessages");
                ivNewMessages.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps a tapped tile to the activity it opens and starts that activity. Tiles with no case,
     * such as the missions, clan and dungeons tiles registered in loadImages, show the coming-soon
     * toast instead.
     */
    private final void openScreenFromView(View view) {
        Intent intent;
        switch (view.getId()) {
            default:
                Toast.makeText(getApplicationContext(), (CharSequence) getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                // No screen opens on this path, so actions are turned back on to let the player
                // tap again.
                setActionsEnabled(true);
                return;
            case R.id.llTavernScreen:
                intent = new Intent((Context) this, TavernScreen.class);
                break;
            case R.id.llSocialScreen:
                intent = new Intent((Context) this, SocialScreen.class);
                break;
            case R.id.llProfessionsScreen:
                intent = new Intent((Context) this, ProfessionsScreen.class);
                break;
            case R.id.llPVPScreen:
                intent = new Intent((Context) this, PVPScreen.class);
                break;
            case R.id.llMerchantScreen:
                intent = new Intent((Context) this, MerchantScreen.class);
                break;
            case R.id.llMailScreen:
                intent = new Intent((Context) this, MailScreen.class);
                break;
            case R.id.llJobBoardScreen:
                intent = new Intent((Context) this, JobsScreen.class);
                break;
            case R.id.llHuntingScreen:
                intent = new Intent((Context) this, HuntingScreen.class);
                break;
            case R.id.llCombatLogScreen:
                intent = new Intent((Context) this, CombatLogScreen.class);
                break;
            case R.id.llChestScreen:
                intent = new Intent((Context) this, ChestScreen.class);
                break;
            case R.id.llCharacterScreen:
                intent = new Intent((Context) this, CharacterScreen.class);
                break;
            case R.id.llAuctionHouseScreen:
                intent = new Intent((Context) this, AuctionHouseScreen.class);
                break;
        }
        // Reached only after a case has assigned intent, because the default branch returns before
        // this.
        startActivity(intent);
    }

    /**
     * This and the other static forwarders let the anonymous callbacks reach the screen's private
     * members through one plain call.
     */
    public static final void refreshJobStatus(CabinScreen screen) {
        screen.updateJobState();
    }

    /**
     * Used by the version dialog to reset and step its index.
     */
    public static final void setVersionIndex(CabinScreen screen, int index) {
        screen.versionIndex = index;
    }

    public static final void onScreenButtonClick(CabinScreen screen, View view) {
        screen.openScreenFromView(view);
    }

    /**
     * Called from the Jobs query callback when the collection comes back empty.
     */
    public static final void setJobStatus(CabinScreen screen, String status) {
        screen.jobStatus = status;
    }

    /**
     * Shows the mail icon when the Mail event document exists and hides it otherwise, including
     * when the read fails.
     */
    private final void checkNewMails() {
        FirestoreActivity.companion.getDocument(getCharacterName(), "Character").collection("Events").document("Mail").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public final void onComplete(Task<DocumentSnapshot> task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                if (task.isSuccessful() && task.getResult().exists()) {
                    ImageView ivNewMails = (ImageView) findCachedView(ResourceIds.Id.ivNewMails);
                    Intrinsics.checkExpressionValueIsNotNull(ivNewMails, "ivNewMails");
                    ivNewMails.setVisibility(View.VISIBLE);
                    return;
                }
                ImageView ivNewMails = (ImageView) findCachedView(ResourceIds.Id.ivNewMails);
                Intrinsics.checkExpressionValueIsNotNull(ivNewMails, "ivNewMails");
                ivNewMails.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the combat-log icon when the Combat log event document exists and hides it otherwise,
     * including when the read fails.
     */
    private final void checkNewCombatLogs() {
        FirestoreActivity.companion.getDocument(getCharacterName(), "Character").collection("Events").document("Combat log").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public final void onComplete(Task<DocumentSnapshot> combatLogTask) {
                Intrinsics.checkParameterIsNotNull(combatLogTask, "combatLogTask");
                if (combatLogTask.isSuccessful() && combatLogTask.getResult().exists()) {
                    ImageView ivNewLogs = (ImageView) findCachedView(ResourceIds.Id.ivNewLogs);
                    Intrinsics.checkExpressionValueIsNotNull(ivNewLogs, "ivNewLogs");
                    ivNewLogs.setVisibility(View.VISIBLE);
                    return;
                }
                ImageView ivNewLogs = (ImageView) findCachedView(ResourceIds.Id.ivNewLogs);
                Intrinsics.checkExpressionValueIsNotNull(ivNewLogs, "ivNewLogs");
                ivNewLogs.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills in the level, experience text, total, percentage and progress bar. Below level 40 the
     * bar runs from 0 to the experience needed for the current level. At 40 or above, the total
     * row is hidden and the bar is drawn full.
     */
    @SuppressLint({"SetTextI18n"})
    private final void updateExperienceView() {
        TextView levelView = (TextView) findCachedView(ResourceIds.Id.tvLevel);
        Intrinsics.checkExpressionValueIsNotNull(levelView, "tvLevel");
        // The typeface is created from the asset again on every call.
        levelView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Aladin-Regular.ttf"));
        if (getLevel() < 40L) {
            long levelExperience = CharacterStats.instance.getExperienceForLevel(getLevel());
            // Example: 250 experience toward a level that needs 1000 gives 0.25, which is
            // formatted as "25.00%".
            String percentage = new DecimalFormat("0.00%").format((double) getExperience() / levelExperience);

            TextView experienceView = (TextView) findCachedView(ResourceIds.Id.tvExperience);
            Intrinsics.checkExpressionValueIsNotNull(experienceView, "tvExperience");
            experienceView.setText((CharSequence) (getString(R.string.Experience) + ' ' + getExperience()));
            TextView totalView = (TextView) findCachedView(ResourceIds.Id.tvExperienceTotal);
            Intrinsics.checkExpressionValueIsNotNull(totalView, "tvExperienceTotal");
            totalView.setText((CharSequence) String.valueOf(levelExperience));
            TextView percentageView = (TextView) findCachedView(ResourceIds.Id.tvExperiencePercentage);
            Intrinsics.checkExpressionValueIsNotNull(percentageView, "tvExperiencePercentage");
            percentageView.setText((CharSequence) percentage);
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.Id.pbExperience);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbExperience");
            // The progress bar takes int values, so both the level experience and the current
            // experience are narrowed with casts.
            progressBar.setMax((int) levelExperience);
            progressBar = (ProgressBar) findCachedView(ResourceIds.Id.pbExperience);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbExperience");
            progressBar.setProgress((int) getExperience());
            experienceView = (TextView) findCachedView(ResourceIds.Id.tvExperience);
            Intrinsics.checkExpressionValueIsNotNull(experienceView, "tvExperience");
            // The experience text is dimmed to half opacity and restored after one second on the
            // handler, giving a short flash on each update; onStop drops the restore if it is
            // still pending.
            experienceView.setAlpha(0.5F);
            getHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    TextView textView = (TextView) findCachedView(ResourceIds.Id.tvExperience);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tvExperience");
                    textView.setAlpha(1.0F);
                }
            }, 1000L);
        } else {
            TextView experienceView = (TextView) findCachedView(ResourceIds.Id.tvExperience);
            Intrinsics.checkExpressionValueIsNotNull(experienceView, "tvExperience");
            experienceView.setText((CharSequence) getString(R.string.max_level));
            LinearLayout totalLayout = (LinearLayout) findCachedView(ResourceIds.Id.llExperienceTotal);
            Intrinsics.checkExpressionValueIsNotNull(totalLayout, "llExperienceTotal");
            totalLayout.setVisibility(View.GONE);
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.Id.pbExperience);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbExperience");
            // A max and progress of 100 draw a full bar without depending on any experience
            // figure.
            progressBar.setMax(100);
            progressBar = (ProgressBar) findCachedView(ResourceIds.Id.pbExperience);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbExperience");
            progressBar.setProgress(100);
        }
        levelView = (TextView) findCachedView(ResourceIds.Id.tvLevel);
        Intrinsics.checkExpressionValueIsNotNull(levelView, "tvLevel");
        // The level number is written after the branch, so it is set on both paths.
        levelView.setText((CharSequence) String.valueOf(getLevel()));
    }

    /**
     * Writes the gold amount and flashes it the same way as the experience text: half opacity,
     * then back to full after one second.
     */
    private final void updateGoldView() {
        TextView goldView = (TextView) findCachedView(ResourceIds.Id.tvGold);
        Intrinsics.checkExpressionValueIsNotNull(goldView, "tvGold");
        goldView.setText((CharSequence) String.valueOf(getGold()));
        goldView = (TextView) findCachedView(ResourceIds.Id.tvGold);
        Intrinsics.checkExpressionValueIsNotNull(goldView, "tvGold");
        goldView.setAlpha(0.5F);
        getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                TextView textView = (TextView) findCachedView(ResourceIds.Id.tvGold);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tvGold");
                textView.setAlpha(1.0F);
            }
        }, 1000L);
    }

    /**
     * Loads every static drawable with Glide, then wires the tiles, the character-selection button
     * and the version-info button. All three kinds of click follow one pattern: check the enabled
     * flag, show click feedback, then act after getLongDelay on the shared handler.
     */
    private final void loadImages() {
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.background_cabin)).into((ImageView) findCachedView(ResourceIds.Id.ivScreenBackground));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.misc_exclamation)).into((ImageView) findCachedView(ResourceIds.Id.ivVersionInfo));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.misc_character_selection)).into((ImageView) findCachedView(ResourceIds.Id.ivCharacterSelection));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.misc_portrait_frame)).into((ImageView) findCachedView(ResourceIds.Id.ivFramePortrait));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_gold)).into((ImageView) findCachedView(ResourceIds.Id.ivGoldIcon));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.misc_level_frame3)).into((ImageView) findCachedView(ResourceIds.Id.ivLevel));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_character)).into((ImageView) findCachedView(ResourceIds.Id.ivCharacter));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_merchant)).into((ImageView) findCachedView(ResourceIds.Id.ivMerchant));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_chest)).into((ImageView) findCachedView(ResourceIds.Id.ivChest));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_missions)).into((ImageView) findCachedView(ResourceIds.Id.ivMissions));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_jobs)).into((ImageView) findCachedView(ResourceIds.Id.ivJobBoard));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_professions)).into((ImageView) findCachedView(ResourceIds.Id.ivProfessions));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_combat_log)).into((ImageView) findCachedView(ResourceIds.Id.ivCombatLog));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_pvp)).into((ImageView) findCachedView(ResourceIds.Id.ivPVP));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_clan)).into((ImageView) findCachedView(ResourceIds.Id.ivClan));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_auction_house)).into((ImageView) findCachedView(ResourceIds.Id.ivAuctionHouse));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_mail)).into((ImageView) findCachedView(ResourceIds.Id.ivMail));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_tavern)).into((ImageView) findCachedView(ResourceIds.Id.ivTavern));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_hunting)).into((ImageView) findCachedView(ResourceIds.Id.ivHunting));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_dungeons)).into((ImageView) findCachedView(ResourceIds.Id.ivDungeons));
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.icon_main_social)).into((ImageView) findCachedView(ResourceIds.Id.ivSocial));
        // Fifteen tiles share the same listener, and each one opens its screen through
        // openScreenFromView.
        List<View> screenButtons = new ArrayList<>();
        LinearLayout layout = (LinearLayout) findCachedView(ResourceIds.Id.llCharacterScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llCharacterScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llMerchantScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llMerchantScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llChestScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llChestScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llMissionsScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llMissionsScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llJobBoardScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llJobBoardScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llProfessionsScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llProfessionsScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llCombatLogScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llCombatLogScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llPVPScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llPVPScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llClanScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llClanScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llAuctionHouseScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llAuctionHouseScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llMailScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llMailScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llTavernScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llTavernScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llHuntingScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llHuntingScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llDungeonsScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llDungeonsScreen");
        screenButtons.add(layout);
        layout = (LinearLayout) findCachedView(ResourceIds.Id.llSocialScreen);
        Intrinsics.checkExpressionValueIsNotNull(layout, "llSocialScreen");
        screenButtons.add(layout);
        // view is final so that the delayed runnable opens the tile it was bound to, not the view
        // passed to onClick.
        for (final View view : screenButtons) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    if (CabinScreen.this.isActionsEnabled()) {
                        CabinScreen.this.showClickFeedback(clickedView, false);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // Logged-in state is checked again when the delay runs out, so a
                                // tap opens nothing if the session is not logged in by then.
                                if (CabinScreen.this.isLoggedIn()) {
                                    CabinScreen.onScreenButtonClick(CabinScreen.this, view);
                                }
                            }
                        }, CabinScreen.this.getLongDelay());
                    }
                }
            });
        }
        ((ImageView) findCachedView(ResourceIds.Id.ivCharacterSelection)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                if (CabinScreen.this.isActionsEnabled()) {
                    CabinScreen.this.showClickFeedback(clickedView, false);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // This screen finishes after starting character selection, so pressing
                            // back there does not return to this instance.
                            startActivity(new Intent((Context) CabinScreen.this, CharacterSelectionScreen.class));
                            finish();
                        }
                    }, getLongDelay());
                }
            }
        });
        ((ImageView) findCachedView(ResourceIds.Id.ivVersionInfo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                if (CabinScreen.this.isActionsEnabled()) {
                    CabinScreen.this.showClickFeedback(clickedView, false);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // A new dialog is built on each tap and its index is reset to 0, so it
                            // always opens on the first entry of the lists.
                            final Dialog dialog = CabinScreen.this.createDialog(R.layout.custom_dialog_version_info);
                            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.background_game)).into((ImageView) dialog.findViewById(R.id.ivBackground));
                            // Titles and texts are parallel lists of string resource ids.
                            // textResIds must have at least as many entries as titleResIds,
                            // because the bound checks below use only titleResIds.
                            final List titleResIds = GameCatalog.instance.getVersionTitleResIds();
                            final List textResIds = GameCatalog.instance.getVersionTextResIds();
                            final TextView titleView = (TextView) dialog.findViewById(R.id.tvVersionCode);
                            final TextView descriptionView = (TextView) dialog.findViewById(R.id.tvVersionDescription);
                            final ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.svContentHolder);
                            CabinScreen.setVersionIndex(CabinScreen.this, 0);
                            Intrinsics.checkExpressionValueIsNotNull(titleView, "tvVersionCode");
                            titleView.setText((CharSequence) CabinScreen.this.getString(((Number) titleResIds.get(CabinScreen.getVersionIndex(CabinScreen.this))).intValue()));
                            Intrinsics.checkExpressionValueIsNotNull(descriptionView, "tvVersionDescription");
                            descriptionView.setText((CharSequence) CabinScreen.this.getString(((Number) textResIds.get(CabinScreen.getVersionIndex(CabinScreen.this))).intValue()));
                            ((ImageView) dialog.findViewById(R.id.ivPrevious)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View previousView) {
                                    // Inside the dialog the arrows check isClickEnabled, not the
                                    // isActionsEnabled flag used by the screen's own buttons.
                                    if (CabinScreen.this.isClickEnabled()) {
                                        CabinScreen.this.showClickFeedback(previousView, true);
                                        getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                // This arrow moves to the next higher index while
                                                // one exists. Example: with three entries and index
                                                // 2, 2 + 1 is not below 3, so nothing changes.
                                                if (titleResIds.size() > CabinScreen.getVersionIndex(CabinScreen.this) + 1) {
                                                    CabinScreen.setVersionIndex(CabinScreen.this, CabinScreen.getVersionIndex(CabinScreen.this) + 1);
                                                    Intrinsics.checkExpressionValueIsNotNull(titleView, "tvVersionCode");
                                                    titleView.setText((CharSequence) CabinScreen.this.getString(((Number) titleResIds.get(CabinScreen.getVersionIndex(CabinScreen.this))).intValue()));
                                                    Intrinsics.checkExpressionValueIsNotNull(descriptionView, "tvVersionDescription");
                                                    descriptionView.setText((CharSequence) CabinScreen.this.getString(((Number) textResIds.get(CabinScreen.getVersionIndex(CabinScreen.this))).intValue()));
                                                    Intrinsics.checkExpressionValueIsNotNull(scrollView, "svContentHolder");
                                                    // The scroll position goes back to the top so the
                                                    // new text starts from its beginning.
                                                    scrollView.setScrollY(0);
                                                }
                                            }
                                        }, CabinScreen.this.getLongDelay());
                                    }
                                }
                            });
                            ((ImageView) dialog.findViewById(R.id.ivNext)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View nextView) {
                                    if (CabinScreen.this.isClickEnabled()) {
                                        CabinScreen.this.showClickFeedback(nextView, true);
                                        getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                // This arrow moves to the next lower index and stops
                                                // at 0.
                                                if (CabinScreen.getVersionIndex(CabinScreen.this) != 0) {
                                                    CabinScreen.setVersionIndex(CabinScreen.this, CabinScreen.getVersionIndex(CabinScreen.this) - 1);
                                                    Intrinsics.checkExpressionValueIsNotNull(titleView, "tvVersionCode");
                                                    titleView.setText((CharSequence) CabinScreen.this.getString(((Number) titleResIds.get(CabinScreen.getVersionIndex(CabinScreen.this))).intValue()));
                                                    Intrinsics.checkExpressionValueIsNotNull(descriptionView, "tvVersionDescription");
                                                    descriptionView.setText((CharSequence) CabinScreen.this.getString(((Number) textResIds.get(CabinScreen.getVersionIndex(CabinScreen.this))).intValue()));
                                                    Intrinsics.checkExpressionValueIsNotNull(scrollView, "svContentHolder");
                                                    scrollView.setScrollY(0);
                                                }
                                            }
                                        }, CabinScreen.this.getLongDelay());
                                    }
                                }
                            });
                            ((Button) dialog.findViewById(R.id.btBack)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View backView) {
                                    if (CabinScreen.this.isClickEnabled()) {
                                        CabinScreen.this.showClickFeedback(backView, true);
                                        getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                CabinScreen.this.dismissDialog(dialog, true);
                                            }
                                        }, CabinScreen.this.getLongDelay());
                                    }
                                }
                            });
                            // The dialog is shown only after all three listeners are attached and
                            // the first entry is filled in.
                            dialog.show();
                        }
                    }, CabinScreen.this.getLongDelay());
                }
            }
        });
    }

    /**
     * One refresh pass: five independent checks whose Firestore callbacks may finish in any order,
     * then the next pass is posted. The loop runs until onStop clears the handler.
     */
    private final void refreshStatusIcons() {
        checkEquipmentStatus();
        checkJobStatus();
        checkNewMessages();
        CabinScreen.this.checkNewMails();
        CabinScreen.this.checkNewCombatLogs();

        // When logged in the next pass comes after 10 seconds; otherwise it comes after 1 second.
        getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                scheduleRefresh(CabinScreen.this);
            }
        }, CabinScreen.this.isLoggedIn() ? 10000L : 1000L);
    }

    public static final int getVersionIndex(CabinScreen screen) {
        return screen.versionIndex;
    }

    public static final void scheduleRefresh(CabinScreen screen) {
        screen.refreshStatusIcons();
    }

    /**
     * Fills in the character header, shows the info panel, closes the loading dialog and refreshes
     * experience and gold. It is called from onCreate when already logged in and from onReady.
     */
    private final void showCharacterHeader() {
        ImageView portraitView = (ImageView) findCachedView(ResourceIds.Id.ivPortrait);
        // The portrait is set as the view's background from class and gender, not loaded with
        // Glide like the other images.
        portraitView.setBackgroundResource(CharacterStats.instance.getPortrait(getCharacterClass(), getGender()));
        TextView nameView = (TextView) findCachedView(ResourceIds.Id.tvCharacterName);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "tvCharacterName");
        nameView.setText((CharSequence) getCharacterName());
        // Race and class names come from string resources and are joined with a single space.
        String raceClass = getString(CharacterStats.instance.getRaceNameRes(this.getRace())) + " "
                + getString(CharacterStats.instance.getClassNameRes(this.getCharacterClass()));
        TextView raceClassView = (TextView) findCachedView(ResourceIds.Id.tvRaceClass);
        Intrinsics.checkExpressionValueIsNotNull(raceClassView, "tvRaceClass");
        raceClassView.setText((CharSequence) raceClass);
        RelativeLayout infoContent = (RelativeLayout) findCachedView(ResourceIds.Id.rlInfoContent);
        Intrinsics.checkExpressionValueIsNotNull(infoContent, "rlInfoContent");
        infoContent.setVisibility(View.VISIBLE);
        dismissDialog(getLoadingDialog(), true);
        updateExperienceView();
        updateGoldView();

        // Max level or an unusually large amount of gold gets reported for review.
        if (getLevel() == 40L || getGold() > 300000L) {
            // The write sends the current level and gold under "Potential hackers" with SetOptions.merge()
            // options.
            Map<String, Object> hackData = new LinkedHashMap<>();
            // No listener is attached to this write, so its outcome is not observed here.
            hackData.put("Level", getLevel());
            hackData.put("Gold", Long.valueOf(getGold()));
            FirestoreActivity.companion.getDocument(getCharacterName(), "Potential hackers").set(hackData, SetOptions.merge());
        }
        // Resetting the status makes the next checkJobStatus reload the jobs from Firestore
        // instead of relying on a status left over from an earlier pass.
        jobStatus = "Job in progress";
    }

    /**
     * Returns the view for an id and calls findViewById at most once per id while the view exists.
     * A null result is stored but reads back as absent, so a missing id is looked up again on each
     * call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Fills the header, runs the base-class version and device checks, then starts the refresh
     * loop with its first pass.
     */
    @Override
    public void onReady() {
        showCharacterHeader();
        checkAppVersion();
        checkDevice();
        refreshStatusIcons();
        getServerTimeSeconds();
    }

    /**
     * Back closes this activity together with the activities below it that share its task
     * affinity, instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        android.support.v4.app.ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadImages, because every findCachedView lookup there
        // reads from it.
        setContentView(R.layout.screen_cabin);
        this.loadImages();
        // A logged-in player sees the header at once. Otherwise the loading dialog stays up until
        // showCharacterHeader dismisses it.
        if (isLoggedIn()) {
            showCharacterHeader();
            return;
        }
        String loadingText = getString(R.string.entering_to_your_cabin);
        Intrinsics.checkExpressionValueIsNotNull(loadingText, "getString(R.string.entering_to_your_cabin)");
        showLoadingDialog(loadingText);
    }

    /**
     * The equipment, job and message icons are hidden before the session check because their
     * checks only ever show them; otherwise icons from an earlier visit would linger. The mail and
     * log icons need no reset because their checks also hide them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((ImageView) findCachedView(ResourceIds.Id.ivEquipmentStatus)).setVisibility(View.GONE);
        ((ImageView) findCachedView(ResourceIds.Id.ivJobStatus)).setVisibility(View.GONE);
        ((ImageView) findCachedView(ResourceIds.Id.ivNewMessages)).setVisibility(View.GONE);
        checkSessionAndLoad(true);
    }

    /**
     * Clearing every callback on the shared handler stops the refresh loop and drops any pending
     * delayed clicks and opacity restores.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getHandler().removeCallbacksAndMessages(null);
    }
}
