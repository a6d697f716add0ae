/*
 * Signs a player in with Google, turns the Google ID token into a Firebase sign-in, and then uses
 * the Firestore "Current user" document to decide where the player goes next. A tap on the sign-in
 * button starts the Google intent, and onActivityResult passes the account to
 * firebaseAuthWithGoogle, whose success runs exitApp. exitApp compares the stored Device ID with
 * this device's ANDROID_ID, held in deviceId2. It then refuses the login, sends it through
 * checkAccessTime, or goes straight to updateUserRecord. updateUserRecord either resumes a chosen
 * character through checkSessionAndLoad, or creates or repairs the record and opens
 * CharacterSelectionScreen. The Firebase steps run in completion callbacks that each start the
 * next, so deviceId2 is set before any step reads it.
 */
package galravel.com.craftingheroessaga;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import kotlin.collections.MapsKt;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import galravel.com.craftingheroessaga.bestiary.FirestoreActivity;

public final class LoginScreen extends BaseGameActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Shared instance of the Companion holder, which has constructors only and carries no state.
     */
    public static final LoginScreen.Companion companion = new LoginScreen.Companion(null);
    private HashMap viewCache;
    /**
     * This device's ANDROID_ID. It stays null until exitApp's read of the user document succeeds,
     * and updateUserRecord then writes it to the record as "Device ID".
     */
    private String deviceId2;

    /**
     * Reads the "Current user" document and decides whether this device may continue. A failed
     * read stops the chain here, and a successful read always ends in one of three outcomes:
     * refusal, the access-time check, or updateUserRecord.
     */
    @SuppressLint({"HardwareIds"})
    private final void exitApp() {
        FirestoreActivity.companion.getDocument("", "Current user").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public final void onComplete(Task<DocumentSnapshot> task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                if (task.isSuccessful()) {
                    // The ID is read inside the callback, just before the comparisons, and kept in
                    // the field so later steps write the same value.
                    LoginScreen.setDeviceId(LoginScreen.this, Settings.Secure.getString(LoginScreen.this.getContentResolver(), "android_id"));
                    DocumentSnapshot userDocument = task.getResult();
                    if (userDocument.exists()) {
                        Object storedValue = userDocument.get("Device ID");
                        // A missing or non-string stored ID falls back to this device's ID, so
                        // such a record counts as the same device. For example, stored null and
                        // current "a1" compare as "a1" against "a1" and go on to updateUserRecord.
                        String storedDeviceId = storedValue instanceof String ? (String)storedValue : null;
                        if (storedDeviceId == null) {
                            storedDeviceId = LoginScreen.getDeviceId(LoginScreen.this);
                        }

                        // Without a readable ANDROID_ID the device cannot be matched, so the
                        // player is signed out and shown the unsupported-device dialog. This check
                        // runs only when the document exists.
                        if (LoginScreen.getDeviceId(LoginScreen.this) == null
                                || Intrinsics.areEqual(LoginScreen.getDeviceId(LoginScreen.this), "")) {
                            LoginScreen.this.signOut();
                            LoginScreen.this.showUnsupportedDeviceDialog();
                            return;
                        }

                        // The account was last used from another device
                        if (!Intrinsics.areEqual(storedDeviceId, LoginScreen.getDeviceId(LoginScreen.this))
                                && !Intrinsics.areEqual(storedDeviceId, "")) {
                            // An empty stored ID is treated as free rather than as another device.
                            // Stored "b2" against current "a1" goes to checkAccessTime, while
                            // stored "" goes on to updateUserRecord.
                            Intrinsics.checkExpressionValueIsNotNull(userDocument, "userDocument");
                            LoginScreen.checkAccessTimeFor(LoginScreen.this, userDocument);
                            return;
                        }
                    }

                    // Reached when the document is missing or already names this device. A missing
                    // document takes updateUserRecord's create path.
                    Intrinsics.checkExpressionValueIsNotNull(userDocument, "userDocument");
                    LoginScreen.updateUserRecordFor(LoginScreen.this, userDocument);
                }

            }
        });
    }

    /**
     * Returns the names of the five character fields the document lacks, always in the order
     * Current character, then Character 1 to 4. An empty list means the record is complete. Only
     * presence is tested, so a field holding "" still counts as present.
     */
    private final List<String> findMissingCharacterFields(DocumentSnapshot userDocument) {
        List<String> missingFields = new ArrayList<>();
        if (!userDocument.contains("Current character")) {
            missingFields.add("Current character");
        }

        if (!userDocument.contains("Character 1")) {
            missingFields.add("Character 1");
        }

        if (!userDocument.contains("Character 2")) {
            missingFields.add("Character 2");
        }

        if (!userDocument.contains("Character 3")) {
            missingFields.add("Character 3");
        }

        if (!userDocument.contains("Character 4")) {
            missingFields.add("Character 4");
        }

        return missingFields;
    }

    /**
     * Builds a Firebase credential from the Google account's ID token, which exists because
     * onCreate called requestIdToken, and signs in with it. The listener is bound to this
     * activity, so Tasks drops it when the activity stops. A failed sign-in shows a short toast
     * and closes the loading dialog. Success continues to the device check in exitApp.
     */
    @SuppressLint({"HardwareIds"})
    private final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        Intrinsics.checkExpressionValueIsNotNull(credential, "GoogleAuthProvider.getCr\u2026ntial(acct.idToken, null)");
        FirestoreActivity.companion.getAuth().signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public final void onComplete(Task<AuthResult> task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                if (!task.isSuccessful()) {
                    Toast.makeText(LoginScreen.this.getApplicationContext(), R.string.auth_failed, Toast.LENGTH_SHORT).show();
                    LoginScreen.this.dismissDialog(LoginScreen.this.getLoadingDialog(), true);
                } else {
                    LoginScreen.verifyDeviceFor(LoginScreen.this);
                }

            }
        });
    }

    /**
     * Static accessors for deviceId2 used by the anonymous callbacks. They read and write the
     * field directly, with no checks.
     */
    public static final String getDeviceId(LoginScreen screen) {
        return screen.deviceId2;
    }

    public static final void setDeviceId(LoginScreen screen, String deviceId) {
        screen.deviceId2 = deviceId;
    }

    /**
     * Runs when the stored Device ID names another device. It first writes a server timestamp into
     * AppCurrentTime and then reads that document back, so the current time comes from the server
     * clock rather than the device. If either the write or the read fails, nothing further
     * happens.
     */
    private final void checkAccessTime(final DocumentSnapshot userDocument) {
        FirestoreActivity.companion.getDocument("", "AppCurrentTime").update("Value", FieldValue.serverTimestamp()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> currentTimeTask) {
                Intrinsics.checkParameterIsNotNull(currentTimeTask, "currentTimeTask");
                if (currentTimeTask.isSuccessful()) {
                    FirestoreActivity.companion.getDocument("", "AppCurrentTime").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public final void onComplete(Task<DocumentSnapshot> timeTask) {
                            Intrinsics.checkParameterIsNotNull(timeTask, "timeTask");
                            if (timeTask.isSuccessful()) {
                                Object currentValue = timeTask.getResult().get("Value");
                                Timestamp timeCurrent = currentValue instanceof Timestamp ? (Timestamp)currentValue : null;
                                // If the value read back is not a Timestamp, the device clock
                                // stands in for the server time.
                                if (timeCurrent == null) {
                                    timeCurrent = Timestamp.now();
                                }

                                Intrinsics.checkExpressionValueIsNotNull(timeCurrent, "timeCurrent");
                                long currentSeconds = timeCurrent.getSeconds();
                                Object userValue = userDocument.get("Access time");
                                Timestamp timeUser = userValue instanceof Timestamp ? (Timestamp)userValue : null;
                                // A record with no Timestamp under Access time is compared as if
                                // it had been accessed now, by the device clock.
                                if (timeUser == null) {
                                    timeUser = Timestamp.now();
                                }

                                Intrinsics.checkExpressionValueIsNotNull(timeUser, "timeUser");
                                // Less than two days since the last recorded access
                                if (currentSeconds - timeUser.getSeconds() < (long)172800) {
                                    // Example: a server time of 1,000,000 s and an access time of
                                    // 900,000 s give 100,000 < 172,800, so the player is signed
                                    // out and shown the multi-instance dialog. An access time of
                                    // 800,000 s gives 200,000, and the record is updated for this
                                    // device instead.
                                    LoginScreen.this.signOut();
                                    LoginScreen.this.showMultiInstanceDialog();
                                } else {
                                    // Past the window, this device takes over the account, because
                                    // both paths of updateUserRecord rewrite Device ID.
                                    LoginScreen.updateUserRecordFor(LoginScreen.this, userDocument);
                                }
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * Has two paths. A complete existing record resumes play. Anything else is created or repaired
     * with a merge write before character selection.
     */
    private final void updateUserRecord(DocumentSnapshot userDocument) {
        // The condition reduces to: the document exists and no character field is missing.
        if (userDocument.exists() && (!userDocument.exists() || this.findMissingCharacterFields(userDocument).isEmpty())) {
            Object currentValue = userDocument.get("Current character");
            String characterName = currentValue instanceof String ? (String)currentValue : null;
            // A missing or non-string Current character becomes "", which means no character has
            // been chosen yet.
            if (characterName == null) {
                characterName = "";
            }

            // With no character chosen, the player goes to CharacterSelectionScreen. Otherwise the
            // name is stored and checkSessionAndLoad(true) carries on loading.
            if (characterName.length() == 0) {
                this.dismissDialog(this.getLoadingDialog(), false);
                this.startActivity(new Intent(this.getApplicationContext(), CharacterSelectionScreen.class));
                this.finish();
            } else {
                this.setCharacterName(characterName);
                this.checkSessionAndLoad(true);
            }

            // Both updates are sent on either sub-path without waiting for their results, even
            // after finish in the empty-name case. They store the same AppVersion value the create
            // path writes and mark this device as the current one. Access time is not touched on
            // this path.
            FirestoreActivity.companion.getDocument("", "Current user").update("AppVersion", Long.valueOf(2273L));
            FirestoreActivity.companion.getDocument("", "Current user").update("Device ID", this.deviceId2);
        } else {
            // Reached when the document is missing or lacks character fields. The fields are
            // written with merge, so existing values that are not listed here are kept.
            Map<String, Object> userFields = new LinkedHashMap<>();
            // The server fills in Access time when the write lands, and checkAccessTime later
            // compares against this value.
            FieldValue accessTime = FieldValue.serverTimestamp();
            Intrinsics.checkExpressionValueIsNotNull(accessTime, "FieldValue.serverTimestamp()");
            userFields.put("Access time", accessTime);
            userFields.put("AppVersion", 2273L);
            // An existing but incomplete record is logged to the Errors collection, and only its
            // missing fields are set to "". For example, a record lacking Character 3 and
            // Character 4 gets just those two keys, and its other character values stay as they
            // are.
            if (userDocument.exists() && !this.findMissingCharacterFields(userDocument).isEmpty()) {
                Pair[] errorEntries = new Pair[1];
                Timestamp now = Timestamp.now();
                Intrinsics.checkExpressionValueIsNotNull(now, "Timestamp.now()");
                // The error key includes the current second, so each logged login gets its own
                // field and the merge keeps earlier ones. Two logins in the same second share a
                // key.
                errorEntries[0] = TuplesKt.to("Login " + now.getSeconds(), "Current user doesn't exists or has incomplete fields");
                Map errorFields = MapsKt.mapOf(errorEntries);
                CollectionReference errors = FirestoreActivity.companion.getCollection(null, "Errors");
                FirebaseUser currentUser = FirestoreActivity.companion.getAuth().getCurrentUser();
                // Mirrors Kotlin's !!: with no signed-in Firebase user this throws
                // NullPointerException before the error entry or the user fields are written.
                if (currentUser == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(currentUser, "DB.auth.currentUser!!");
                errors.document(currentUser.getUid()).set(errorFields, SetOptions.merge());
                for (String missingField : this.findMissingCharacterFields(userDocument)) {
                    userFields.put(missingField, "");
                }
            } else {
                // A missing document gets all five character fields as empty strings.
                userFields.put("Current character", "");
                userFields.put("Character 1", "");
                userFields.put("Character 2", "");
                userFields.put("Character 3", "");
                userFields.put("Character 4", "");
            }

            // The screen moves on only after this merge succeeds: the loading dialog closes,
            // Device ID is stored in a separate update, and CharacterSelectionScreen replaces this
            // activity.
            FirestoreActivity.companion.getDocument("", "Current user").set(userFields, SetOptions.merge()).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public final void onComplete(Task<Void> currentUserTask) {
                    Intrinsics.checkParameterIsNotNull(currentUserTask, "currentUserTask");
                    if (currentUserTask.isSuccessful()) {
                        LoginScreen.this.dismissDialog(LoginScreen.this.getLoadingDialog(), false);
                        FirestoreActivity.companion.getDocument("", "Current user").update("Device ID", LoginScreen.getDeviceId(LoginScreen.this));
                        LoginScreen.this.startActivity(new Intent(LoginScreen.this.getApplicationContext(), CharacterSelectionScreen.class));
                        LoginScreen.this.finish();
                    }

                }
            });
        }

    }

    /**
     * Static entry points that let the anonymous listeners and the click handler reach the private
     * steps. verifyDeviceFor runs exitApp, and each of the others forwards to the step of the same
     * purpose.
     */
    public static final void verifyDeviceFor(LoginScreen screen) {
        screen.exitApp();
    }

    public static final void checkAccessTimeFor(LoginScreen screen, DocumentSnapshot userDocument) {
        screen.checkAccessTime(userDocument);
    }

    public static final void updateUserRecordFor(LoginScreen screen, DocumentSnapshot userDocument) {
        screen.updateUserRecord(userDocument);
    }

    public static final void startGoogleSignIn(LoginScreen screen) {
        screen.startSignIn();
    }

    /**
     * Shows the accessing dialog and launches the Google account picker for a result with request
     * code 9001, which onActivityResult matches to recognise the reply. The dialog stays up until
     * a later step dismisses it.
     */
    private final void startSignIn() {
        String accessingText = this.getString(R.string.accessing);
        Intrinsics.checkExpressionValueIsNotNull(accessingText, "getString(R.string.accessing)");
        this.showLoadingDialog(accessingText);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(this.getApiClient());
        Intrinsics.checkExpressionValueIsNotNull(signInIntent, "Auth.GoogleSignInApi.get\u2026nIntent(mGoogleApiClient)");
        this.startActivityForResult(signInIntent, 9001);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Intrinsics.checkParameterIsNotNull(result, "p0");
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onReady() {
        this.dismissDialog(this.getLoadingDialog(), false);
        Intent intent = new Intent(this, CabinScreen.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode != 9001) {
                this.dismissDialog(this.getLoadingDialog(), true);
            } else {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                Intrinsics.checkExpressionValueIsNotNull(result, "Auth.GoogleSignInApi.get\u2026nInResultFromIntent(data)");
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    // Same !! pattern: a successful result without an account throws
                    // NullPointerException, which the IllegalArgumentException catch does not
                    // handle.
                    if (account == null) {
                        Intrinsics.throwNpe();
                    }

                    this.firebaseAuthWithGoogle(account);
                } else {
                    this.dismissDialog(this.getLoadingDialog(), true);
                }
            }
        } catch (IllegalArgumentException exception) {
            this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        android.support.v4.app.ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_login);
        GoogleSignInOptions signInOptions = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestIdToken(this.getString(R.string.default_web_client_id)).requestEmail().build();
        GoogleApiClient apiClient = (new GoogleApiClient.Builder(this)).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).build();
        this.setApiClient(apiClient);
        View signInButton = this.findCachedView(ResourceIds.Id.btGoogleSignIn);
        ((SignInButton)signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clicks are ignored while isActionsEnabled is false. Otherwise the press feedback
                // plays and sign-in starts after getLongDelay milliseconds.
                if (LoginScreen.this.isActionsEnabled()) {
                    LoginScreen.this.showClickFeedback(view, false);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            LoginScreen.startGoogleSignIn(LoginScreen.this);
                        }
                    }, LoginScreen.this.getLongDelay());
                }

            }
        });
    }

    /**
     * Holder with a private no-argument constructor. The public constructor takes a marker
     * argument and only delegates to it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
