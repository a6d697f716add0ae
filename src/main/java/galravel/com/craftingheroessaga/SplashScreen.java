/*
 * Shows the loading splash, runs the start-up checks, and then sends the player to login, the
 * cabin, or character selection. onCreate loads the images and calls startLoading, which builds a
 * 1500 ms progress timer and then calls checkConnection. With a network, checkConnection arms a 12
 * s login fallback, starts the app version check and, for a signed-in user, the device check and
 * character load, and then starts the timer. Without a network it shows a message and retries
 * every second. Three callbacks set the ready flags, and when the timer ends continueToNextScreen
 * polls every 500 ms until all three are true.
 */
package galravel.com.craftingheroessaga;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import galravel.com.craftingheroessaga.bestiary.FirestoreActivity;
import galravel.com.craftingheroessaga.bestiary.JobScreen;

public final class SplashScreen extends BaseGameActivity {
    /**
     * Set by onAppVersionChecked, onDeviceChecked and onCharacterLoaded respectively. All three
     * must be true before a signed-in user leaves this screen.
     */
    private boolean logoReady;
    private boolean dataReady;
    private boolean backgroundReady;
    /**
     * Assigned in startLoading before checkConnection first runs, started by checkConnection, and
     * cancelled on back.
     */
    private CountDownTimer progressTimer;
    /**
     * Separate from getHandler() so the fallback can be cleared on its own in onDestroy and
     * onBackPressed.
     */
    private final Handler fallbackHandler = new Handler();
    private HashMap viewCache;

    /**
     * Runs when the progress timer finishes and again from its own 500 ms poll. With no Firebase
     * user it goes straight to LoginScreen without checking the flags. checkConnection starts the
     * device check and character load only for a signed-in user, so those flags are not set
     * otherwise.
     */
    private final void continueToNextScreen() {
        if (FirestoreActivity.companion.getAuth().getCurrentUser() == null) {
            Intent loginIntent = new Intent(this, LoginScreen.class);
            this.startActivity(loginIntent);
        } else {
            // Wait until every loading step has reported back
            if (!this.logoReady || !this.dataReady || !this.backgroundReady) {
                this.getHandler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        SplashScreen.navigateNext(SplashScreen.this);
                    }
                }, 500L);
                return;
            }

            Intent intent;
            // When isLoggedIn is true, the stored character name is given to JobScreen.helper
            // before CabinScreen opens. Otherwise the player picks a character.
            if (this.isLoggedIn()) {
                JobScreen.helper.setCurrentCharacter(this.getCharacterName());
                intent = new Intent(this, CabinScreen.class);
            } else {
                intent = new Intent(this, CharacterSelectionScreen.class);
            }

            this.startActivity(intent);
            this.dismissDialog(this.getLoadingDialog(), false);
        }

        // Both the login path and the ready path finish here. Once this has run, the fallback's
        // isFinishing check skips its redirect.
        this.finish();
    }

    /**
     * Static entry points used by the posted runnables and the timer.
     */
    public static final void navigateNext(SplashScreen screen) {
        screen.continueToNextScreen();
    }

    public static final void retryConnectionCheck(SplashScreen screen) {
        screen.checkConnection();
    }

    private final void checkConnection() {
        if (this.isNetworkConnected()) {
            // The 12000 ms window starts at the first pass that finds a network. Later passes do
            // not run, because a retry is only posted while offline.
            this.scheduleLoginFallback(12000L);
            this.checkAppVersion();
            if (FirestoreActivity.companion.getAuth().getCurrentUser() != null) {
                this.checkDevice();
            }

            if (FirestoreActivity.companion.getAuth().getCurrentUser() != null) {
                this.loadCurrentCharacter();
            }

            // Starting the timer here makes the 1500 ms bar count from when the network is found,
            // not from onCreate.
            CountDownTimer timer = this.progressTimer;
            if (timer != null) {
                timer.start();
            }
        } else {
            TextView badConnection = (TextView)this.findCachedView(ResourceIds.Id.tvBadConnection);
            Intrinsics.checkExpressionValueIsNotNull(badConnection, "tvBadConnection");
            badConnection.setText(this.getString(R.string.not_connected));
            badConnection = (TextView)this.findCachedView(ResourceIds.Id.tvBadConnection);
            Intrinsics.checkExpressionValueIsNotNull(badConnection, "tvBadConnection");
            badConnection.setVisibility(View.VISIBLE);
            // While offline, the method reposts itself every 1000 ms and sets the message again on
            // each pass.
            this.getHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SplashScreen.retryConnectionCheck(SplashScreen.this);
                }
            }, 1000L);
        }

    }

    // Falls back to the login screen if loading has not finished after the delay
    private final void scheduleLoginFallback(long delay) {
        this.fallbackHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // If loading has not finished within 12 s, the user sees a long toast, is signed
                // out, and is sent to LoginScreen.
                if (!SplashScreen.this.isFinishing()) {
                    Context context = SplashScreen.this.getApplicationContext();
                    String message = SplashScreen.this.getString(R.string.failed_connection);
                    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                    SplashScreen.this.signOut();
                    Intent loginIntent = new Intent(SplashScreen.this, LoginScreen.class);
                    SplashScreen.this.startActivity(loginIntent);
                    SplashScreen.this.finish();
                }

            }
        }, delay);
    }

    /**
     * Replaces the company logo with the loading text, the title in the Aladin font and the
     * progress bar, then builds the timer.
     */
    private final void startLoading() {
        ImageView companyLogo = (ImageView)this.findCachedView(ResourceIds.Id.ivCompanyLogo);
        Intrinsics.checkExpressionValueIsNotNull(companyLogo, "ivCompanyLogo");
        companyLogo.setVisibility(View.GONE);
        TextView textView = (TextView)this.findCachedView(ResourceIds.Id.tvLoading);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvLoading");
        textView.setVisibility(View.VISIBLE);
        textView = (TextView)this.findCachedView(ResourceIds.Id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
        textView.setVisibility(View.VISIBLE);
        TextView title = (TextView)this.findCachedView(ResourceIds.Id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(title, "tvTitle");
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Aladin-Regular.ttf");
        title.setTypeface(typeface);
        ProgressBar progressBar = (ProgressBar)this.findCachedView(ResourceIds.Id.pbLoading);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbLoading");
        progressBar.setMax(1500);
        progressBar = (ProgressBar)this.findCachedView(ResourceIds.Id.pbLoading);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbLoading");
        progressBar.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar)this.findCachedView(ResourceIds.Id.pbLoading);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbLoading");
        // The duration is read from the bar's max, so both are 1500 and one unit of progress
        // equals one elapsed millisecond. Changing setMax changes both.
        final long duration = progressBar.getMax();
        this.progressTimer = new CountDownTimer(duration, 1L) {
            @Override
            public void onFinish() {
                SplashScreen.navigateNext(SplashScreen.this);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ProgressBar bar = (ProgressBar)SplashScreen.this.findCachedView(ResourceIds.Id.pbLoading);
                Intrinsics.checkExpressionValueIsNotNull(bar, "pbLoading");
                ProgressBar maxBar = (ProgressBar)SplashScreen.this.findCachedView(ResourceIds.Id.pbLoading);
                Intrinsics.checkExpressionValueIsNotNull(maxBar, "pbLoading");
                bar.setProgress(maxBar.getMax() - (int)millisUntilFinished);
            }
        };
        // The timer is built before checkConnection starts it. Calling checkConnection earlier would
        // leave progressTimer null, and the bar would never start.
        this.checkConnection();
    }

    @Override
    public void onCharacterLoaded() {
        this.backgroundReady = true;
    }

    @Override
    public void onAppVersionChecked() {
        this.logoReady = true;
    }

    @Override
    public void onDeviceChecked() {
        this.dataReady = true;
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
    public void onBackPressed() {
        // Pending callbacks, the poll and the progress timer are cleared first so neither the login
        // fallback nor a navigation attempt can start an activity after leaving.
        this.fallbackHandler.removeCallbacksAndMessages(null);
        this.getHandler().removeCallbacksAndMessages(null);
        CountDownTimer timer = this.progressTimer;
        if (timer != null) {
            timer.cancel();
        }
        android.support.v4.app.ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Glide loads the background and logo through the application context. startLoading then
        // hides the logo view at once.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_splash);
        Glide.with(this.getApplicationContext()).load(R.drawable.background_game02).into((ImageView)this.findCachedView(ResourceIds.Id.ivBackground));
        Glide.with(this.getApplicationContext()).load(R.drawable.logo_company_bn).into((ImageView)this.findCachedView(ResourceIds.Id.ivCompanyLogo));
        this.startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 500 ms poll and the 1 s retry use getHandler(), not fallbackHandler, so only the
        // fallback is cancelled here.
        this.fallbackHandler.removeCallbacksAndMessages(null);
    }
}
