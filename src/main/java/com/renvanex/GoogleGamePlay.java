/*
 * Wraps Google sign-in and the Play Games leaderboard behind one lazily created shared instance.
 * getInstance must create it and init must supply the activity and leaderboard id first, because
 * the static uploadLeaderboard and showLeaderboard reach straight into that instance. Showing the
 * leaderboard checks the last signed-in account. With none, it launches the interactive sign-in
 * screen. Otherwise it submits the score and opens the leaderboard screen. onResume tries a silent
 * sign-in, and onActivityResult claims the results of the two request codes defined here. Most
 * Play Services work is posted to the activity's UI thread.
 */
package com.renvanex;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.javascript.AppActivity;

public class GoogleGamePlay {

    /**
     * Shared instance, created on the first getInstance call; the static entry points dereference
     * it without a null check.
     */
    private static GoogleGamePlay instance;
    private AppActivity activity;
    /**
     * Stays null until initGoogleSigninClient runs; built with the default games sign-in options.
     */
    private GoogleSignInClient signInClient;
    private String leaderboardKey;
    /**
     * Request codes that let onActivityResult tell sign-in results from leaderboard-screen
     * results; they must differ from other codes the activity uses, such as InappUtil's 11001.
     */
    static final int RC_SIGN_IN = 10002;
    static final int RC_Leaderboard = 10003;


    /**
     * Returns the same object on every call after the first.
     */
    static public GoogleGamePlay getInstance(){
        if(instance == null){
            instance = new GoogleGamePlay();
        }
        return instance;
    }

    /**
     * Must run before any other instance method, since each one uses activity and most use
     * leaderboardKey.
     */
    public void init(AppActivity activity, String leaderboardKey){
        this.activity = activity;
        this.leaderboardKey = leaderboardKey;
    }

    /**
     * Posts the submission to the UI thread; updateLeaderboard itself skips the upload when nobody
     * is signed in.
     */
    static public void uploadLeaderboard(final int best){
        instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.updateLeaderboard(best);
            }
        });
    }

    /**
     * The score is forwarded so it can be submitted before the leaderboard screen opens.
     */
    static public void showLeaderboard(final int best){
        instance.leaderboard(best);
    }

    /**
     * With no account, only the sign-in flow starts and the score is not submitted, so the game
     * has to call this again after sign-in. With an account, the score submission is queued before
     * the leaderboard intent is requested.
     */
    public void leaderboard(final int best){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                if( account == null){
                    checkSigninGoogle();
                } else {
                    updateLeaderboard(best);
                    LeaderboardsClient le = Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
                    le.getLeaderboardIntent(leaderboardKey).addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, RC_Leaderboard);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true for either request code so the caller can stop dispatching the result; a
     * successful sign-in needs no further action here, and a failed one only shows a toast.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent){
        boolean result = false;
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult signInresult = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (signInresult.isSuccess()) {

            } else {
                String message = signInresult.getStatus().getStatusMessage();
                // Falls back to a fixed text when the status carries no message.
                if (message == null || message.isEmpty()) {
                    message = "Google signin error";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            result = true;
        }
        if (requestCode == RC_Leaderboard){
            result = true;
        }
        return  result;
    }

    /**
     * Called from the activity's resume so a returning player is signed in without any UI.
     */
    public void onResume(){
        signInSilently();
    }

    /**
     * initGoogleSigninClient also goes through runOnUiThread. On the UI thread it runs at once,
     * and from other threads both runnables are queued in order, so signInClient is assigned
     * before the runnable below reads it.
     */
    public void checkSigninGoogle(){

        if ( signInClient == null){
            initGoogleSigninClient();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = signInClient.getSignInIntent();
                activity.startActivityForResult(intent, RC_SIGN_IN);
            }
        });
    }

    /**
     * Checks for an account before posting and reads the account again inside the runnable when
     * building the client.
     */
    public void updateLeaderboard(final int best) {
        if( GoogleSignIn.getLastSignedInAccount(activity) == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeaderboardsClient le = Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
                 le.submitScore(leaderboardKey, best);
            }
        });
    }

    /**
     * Relies on the same ordering as checkSigninGoogle for the lazily created client; the outcome
     * is only logged.
     */
    public void signInSilently(){
        if ( signInClient == null){
            initGoogleSigninClient();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d("AdsManager", "signInSilently(): success");
                        } else {
                            Log.d("AdsManager", "signInSilently(): failure", task.getException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Assignment happens on the UI thread, so callers see the client only after this runnable has
     * run.
     */
    public void initGoogleSigninClient(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInClient = GoogleSignIn.getClient(activity,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
            }
        });

    }

}
