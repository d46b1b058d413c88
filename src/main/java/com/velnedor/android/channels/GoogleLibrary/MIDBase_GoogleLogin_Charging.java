/*
 * Connects a game to Google Sign-In and Google Play Games as one channel plugin. Init reads the
 * client id from config and builds the sign-in client. Login, logout and revokeAccess use that
 * client and report to the listener set by setGooleLoginListener or Channel_Extend. Play Games
 * calls come in through Channel_Spreads, which stores the arguments and opens the games sign-in
 * first when no games-scoped account exists. onActivityResult then replays the stored call through
 * Channel_SpreadsEX. Init must run before Login, logout or revokeAccess, because they read the
 * activity and client that Init sets.
 */
package com.velnedor.android.channels.GoogleLibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONObject;

public class MIDBase_GoogleLogin_Charging extends MIDChannelsBaseInterface {
    private static final String TAG = "MIDBase_GoogleLogin_Charging >> ";
    /**
     * Request codes tell onActivityResult which screen returned: 9001 for Login, 9001*1000+2 =
     * 9001002 for the games sign-in, 9001000+2000+1 = 9003001 for achievements and 9001000+3000+1
     * = 9004001 for a single leaderboard.
     */
    private static final int RC_SIGN_IN = 9001;
    public static final int RC_SIGN_IN_Silently = RC_SIGN_IN*1000+2;
    public static final int RC_ACHIEVEMENT_UI = RC_SIGN_IN*1000+2*1000+1;
    public static final int RC_LEADERBOARDS_UI = RC_SIGN_IN*1000+3*1000+1;
    /**
     * Request code used only when opening the all-leaderboards screen; onActivityResult has no
     * branch for it.
     */
    public static final int RC_UNUSED = 5001;

/**
 * Receives login, logout and revoke results. While it is null those results are only logged.
 */
private MIDBase_GooleLogin_Listener mMIDBase_GooleLogin_Listener;
private  GoogleSignInClient mGoogleSignInClient;
private String GoogleClient_id;

/**
 * Set in Init and used by Login and by the sign-out and revoke listeners; the games methods fetch
 * the activity from MIDBaseDataCollector on each call.
 */
private Activity mActivity;


    @Override
    public boolean Pay() {
        return false;
    }

    @Override
    public void Destroyed() {

    }

    @Override
    public void onStart() {

    }
    @Override
    public void onStop() {

    }
    /**
     * Builds the sign-in client that requests the ID token, a server auth code for the same client
     * id, the email and the account id.
     */
    @Override
    public void Init() {

        Logs.fi("MIDBaseSDKLog",TAG+" Init ");
        mActivity = MIDBaseDataCollector.getInstance().getmActivity();
        GoogleClient_id = MIDBaseDataCollector.getInstance().getPropCfgKeyValue("MIDGoogleLoginClient","0");
        // A missing key, or the default "0", returns before any client is built, so
        // mGoogleSignInClient stays null.
        if ("0".equals(GoogleClient_id) || MIDSDKUtils.isEmpty(GoogleClient_id)){
            Logs.fi("MIDBaseSDKLog",TAG+" 谷歌登录参数没有配置 ");
            return;
        }
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("channels_init","插件初始化","init","初始化","谷歌登录插件 version: 50032.010");
        MIDBaseDataCollector.getInstance().addChannelsSDK("50032","1");
        Logs.i("MIDBaseSDKLog"," GoogleClient_id = "+GoogleClient_id);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GoogleClient_id)
                .requestServerAuthCode(GoogleClient_id)
                .requestEmail()
                .requestId()
                .build();



        // With a null client Login reports LoginFail, and logout and revokeAccess do nothing.
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity,gso);
    }


    @Override
    public void SwitchAccount() {

    }

    @Override
    public void Goto_UserCenter() {

    }

    @Override
    public boolean isSwitchAccountEnable() {
        return false;
    }

    @Override
    public boolean isLogoutEnable() {
        return false;
    }

    @Override
    public boolean isUserCenterEnable() {
        return false;
    }


    public void setGooleLoginListener(MIDBase_GooleLogin_Listener listener){
        Logs.fi("MIDBaseSDKLog",TAG+" setGooleLoginListener "+" listener ");
        this.mMIDBase_GooleLogin_Listener = listener;
    }


    /**
     * Returns false right away; the outcome arrives later in onActivityResult under RC_SIGN_IN
     * (9001), or at once as LoginFail when Init built no client.
     */
    @Override
    public boolean Login() {
        Logs.fi("MIDBaseSDKLog",TAG+" Login ");
        // Signs out any cached account before opening the sign-in screen. The sign-out runs
        // asynchronously and only logs, so no logout callback reaches the listener.
        accountLogout();
        if (mGoogleSignInClient!=null){
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }else{
            Logs.f("MIDBaseSDKLog",TAG+" mGoogleSignInClient == null ");
            LoginFail();
        }

        return false;
    }

    @Override
    public boolean Analysis_ChargrInfo(JSONObject jsonObject) {
        return false;
    }

    /**
     * onComplete runs whether the sign-out task succeeded or failed, and LogoutSuccess is called
     * in both cases.
     */
    @Override
    public void logout() {

        Logs.f("MIDBaseSDKLog",TAG+" Google sign out ");
        if (mGoogleSignInClient!=null){
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(mActivity,new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            Logs.f("MIDBaseSDKLog",TAG+" Google logout success ");
                            LogoutSuccess();
                        }
                    });
        }
    }
    /**
     * Same sign-out as logout but without the listener callback, so Login can clear the account
     * silently.
     */
    public void accountLogout(){
        Logs.f("MIDBaseSDKLog",TAG+" Google accountLogout sign out ");
        if (mGoogleSignInClient!=null){
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(mActivity,new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            Logs.f("MIDBaseSDKLog",TAG+" accountLogout Google logout success ");
                        }
                    });
        }
    }
    /**
     * onComplete does not inspect the task, so revokeAccessSuccess is sent after any completion.
     */
    public void revokeAccess() {
        if (mGoogleSignInClient!=null){
            mGoogleSignInClient.revokeAccess()
                    .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Logs.f("MIDBaseSDKLog",TAG+" Google revokeAccess success ");

                            revokeAccessSuccess();
                        }
                    });
        }
    }
    /**
     * True only when a last account exists and it holds the Play Games lite scope; Channel_Spreads
     * uses this to decide whether a sign-in must come first.
     */
    private boolean isSignedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity());
        return account != null && GoogleSignIn.hasPermissions(account, Games.SCOPE_GAMES_LITE);
    }
    /**
     * Entry point for Play Games actions. The first argument must contain an underscore, and the
     * segment after the first underscore names the action, e.g. "Google_Unlock" selects Unlock.
     * Always returns ""; results arrive through MIDBaseUnionCallBack.ExtendListener.
     */
    public String Channel_Spreads(String... string){
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < string.length; i++) {

            buffer.append(string[i]+"  ");
        }

        Logs.fi("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging Channel_Spreads data = "+buffer.toString());
        String methodName =string[0].split("_")[1];
        Logs.fi("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging MethodName = "+methodName);
        // Stored before the sign-in starts because the RC_SIGN_IN_Silently branch of
        // onActivityResult replays exactly these arguments.
        this.SpreadsMethodName = string;
        if (!isSignedIn()){
            google_login_Silently();
        }else{

         Channel_SpreadsEX(SpreadsMethodName);
        }
        return "";
    }
    /**
     * Holds only the most recent call. A second Channel_Spreads before the sign-in returns
     * overwrites it, so only the later call is replayed.
     */
    private String[] SpreadsMethodName;
    /**
     * Dispatches on the action name. Actions that need arguments report "-2" when too few are
     * given, e.g. {"x_Increment","key"} has length 2 < 3.
     */
    private String Channel_SpreadsEX(String... string){
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < string.length; i++) {
            buffer.append(string[i]+"  ");
        }
        Logs.i("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging Channel_Spreads data = "+buffer.toString());
        String methodName =string[0].split("_")[1];
        Logs.i("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging MethodName = "+methodName);
        if ("Unlock".equals(methodName)){
            if (string.length>=2){

                AchievementsUnlock(string[0],string[1]);
            }else{
                Logs.i("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging Channel_SpreadsEX method = "+string[0]+" 参数异常");
                MIDBaseUnionCallBack.ExtendListener(string[0],"-2");
            }
        }else if ("Increment".equals(methodName)){
            if (string.length>=3){
                // The third argument must be a decimal integer; a non-numeric value throws
                // NumberFormatException out of this method.
                AchievementsIncrement(string[0],string[1],Integer.parseInt(string[2]));
            }else{
                Logs.i("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging Channel_SpreadsEX method = "+string[0]+" 参数异常");
                MIDBaseUnionCallBack.ExtendListener(string[0],"-2");
            }
        }else if ("submitScore".equals(methodName)){
            if (string.length>=3){
                submitScoreImmediate(string[0],string[1],Integer.parseInt(string[2]));
            }else{
                Logs.i("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging Channel_SpreadsEX method = "+string[0]+" 参数异常");
                MIDBaseUnionCallBack.ExtendListener(string[0],"-2");
            }
        }else if ("showAchievements".equals(methodName)){
            // "0" is reported as soon as the screen is requested, even when showAchievements finds
            // no account and opens nothing.
            showAchievements();
            MIDBaseUnionCallBack.ExtendListener(string[0],"0");
        }else if ("showLeaderboards".equals(methodName)){
            if (string.length>=2){
                showLeaderboards(string[0],string[1]);
            }else{
                Logs.i("MIDBaseSDKLog"," MIDBase_GoogleLogin_Charging Channel_SpreadsEX method = "+string[0]+" 参数异常");
                MIDBaseUnionCallBack.ExtendListener(string[0],"-2");
            }
        }else if ("showAllLeaderboards".equals(methodName)){
            showAllLeaderboards();
            MIDBaseUnionCallBack.ExtendListener(string[0],"0");
        }
        // An action name matching no branch falls through here with no callback at all.
        return "";

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
    @Override
    public void ShowFloatFrame() {

    }

    @Override
    public void CloseFloatFrame() {

    }
    @Override
    public void onRestart() {

    }
    @Override
    public void onResume() {

    }
    @Override
    public void onPause() {

    }
    /**
     * Handles only the two sign-in request codes; results from the achievement and leaderboard
     * screens arrive here and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.fi("MIDBaseSDKLog",TAG+" onActivityResult requestCode ="+
                requestCode+",resultCode = "+resultCode+",data = "+data);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                Logs.fi("MIDBaseSDKLog",TAG+" getException :"+
                        task.getException());
                // Throws ApiException when the sign-in was cancelled or failed, which routes to
                // LoginFail instead of LoginSuccess.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                LoginSuccess(account);
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Logs.f("MIDBaseSDKLog",TAG+"Google sign in failed e = "+e.getLocalizedMessage()+" code = "+e.getStatusCode());
                LoginFail();
            }
        } else if (requestCode == RC_SIGN_IN_Silently) {
            try {
                // Stops the loading indicator first, so it ends even when result is null or an
                // exception is caught below.
                MIDLoading.stop_Loading();
                // Reads the games sign-in result started by google_login_Silently.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                // The replay runs whenever a status is present; its code is only logged, not
                // checked.
                if (result != null) {
                    Logs.i("MIDBaseSDKLog","RC_SIGN_IN_Silently result = "+" OK"+" getSignInAccount = "+result.getSignInAccount());
                    Status mStatus = result.getStatus();
                    if (mStatus!=null){
                        Logs.i("MIDBaseSDKLog"," RC_SIGN_IN_Silentlyresult = "+" OK"+" mStatus = "+mStatus.getStatusMessage()+" mStatus code = "+mStatus.getStatusCode());
                        // Run the pending spreads call once the games sign-in has returned
                        Channel_SpreadsEX(SpreadsMethodName);

                    }
                }
            }catch (Exception e){
                Logs.f("MIDBaseSDKLog",TAG+" RC_SIGN_IN_Silently replay failed e = "+e.getLocalizedMessage());
                // Null when this code arrives without a preceding Channel_Spreads, so no pending
                // method exists to report "-2" for.
                if (SpreadsMethodName!=null)
                    MIDBaseUnionCallBack.ExtendListener(SpreadsMethodName[0],"-2");

            }
        }

    }

    private void revokeAccessSuccess(){
        Logs.fi("MIDBaseSDKLog",TAG+" revokeAccessSuccess Google account ");

        if (mMIDBase_GooleLogin_Listener!=null)
            mMIDBase_GooleLogin_Listener.onRevokeAccessSuccess();
    }

    private void LogoutSuccess(){
        Logs.fi("MIDBaseSDKLog",TAG+" LogoutSuccess Google account ");
        if (mMIDBase_GooleLogin_Listener!=null)
            mMIDBase_GooleLogin_Listener.onLogoutSuccess();
    }
    private void LoginFail(){
        Logs.fi("MIDBaseSDKLog",TAG+" LoginFail Google sign in failed ");
        if (mMIDBase_GooleLogin_Listener!=null)
            mMIDBase_GooleLogin_Listener.onLoginFaile();
    }

    /**
     * Passes the whole account to the listener, whose adapter turns it into JSON.
     */
    private void LoginSuccess(GoogleSignInAccount account){
        Logs.i("MIDBaseSDKLog",TAG+" LoginSuccess  start getAccount() = "+account.getAccount().toString());

        Logs.i("MIDBaseSDKLog",TAG+" LoginSuccess "
                +" id = "+account.getId()+" Account = "+account.getAccount().toString());
        if (mMIDBase_GooleLogin_Listener!=null)
            mMIDBase_GooleLogin_Listener.onLoginSuccess(account);
    }
    /**
     * Builds a separate client with DEFAULT_GAMES_SIGN_IN instead of reusing the Init client, so
     * it works even when Init found no client id. The result returns under code 9001002.
     */
    public void google_login_Silently(){

        Logs.i("MIDBaseSDKLog","google_login_Silently start");
        GoogleSignInOptions mGoogleSignInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;


        final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(MIDBaseDataCollector.getInstance().getmActivity(),mGoogleSignInOptions);


        Intent signInIntent = googleSignInClient.getSignInIntent();
        MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(signInIntent, RC_SIGN_IN_Silently);
    }
    /**
     * Reports "0" with the key once the unlock is requested; the task's outcome is not awaited.
     * "-2" is reported for an empty key or when no account is signed in.
     */
    public void AchievementsUnlock(String methodName,String achievementsKey){
        if (!MIDSDKUtils.isEmpty(achievementsKey)){
            GoogleSignInAccount mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity());
            if (mGoogleSignInAccount!=null){
                AchievementsClient mAchievementsClient = Games.getAchievementsClient(MIDBaseDataCollector.getInstance().getmActivity(),mGoogleSignInAccount);
                if (mAchievementsClient!=null){
                    Games.getAchievementsClient(MIDBaseDataCollector.getInstance().getmActivity(),GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity())).unlock(achievementsKey);

                    Logs.fi("MIDBaseSDKLog",""+"AchievementsUnlock "+" mAchievementsClient != null 返回");
                    MIDBaseUnionCallBack.ExtendListener(methodName,"0",achievementsKey);

                    // Returns so the connection-error callback below runs only when the account or
                    // client is missing.
                    return;
                }
            }
            Logs.fi("MIDBaseSDKLog"," MethodName = "+methodName+"解锁错误，连接google 异常");
            MIDBaseUnionCallBack.ExtendListener(methodName,"-2");
        } else{
            Logs.d("MIDBaseSDKLog"," MethodName = "+methodName+"解锁错误 "+"成就key 为空" );
            MIDBaseUnionCallBack.ExtendListener(methodName,"-2");
        }

    }
    /**
     * Reports "0" as soon as the increment is requested, e.g. key "a1" with addCount 5 returns
     * "0","a1" before the server answers.
     */
    public void AchievementsIncrement(String methodName,String achievementsKey,int addCount){
        if (!MIDSDKUtils.isEmpty(achievementsKey)){

            Games.getAchievementsClient(MIDBaseDataCollector.getInstance().getmActivity(),GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity())).increment(achievementsKey,addCount);
            MIDBaseUnionCallBack.ExtendListener(methodName,"0",achievementsKey);

        }else{
            Logs.d("MIDBaseSDKLog","MethodName = "+methodName+"参数错误");
            MIDBaseUnionCallBack.ExtendListener(methodName,"-2");
        }
    }
    /**
     * Reports success once the score is submitted, without waiting for the submission task.
     */
    public void submitScoreImmediate(String methodName,String leaderboardsKey,int score){
        if (!MIDSDKUtils.isEmpty(leaderboardsKey)){

            Games.getLeaderboardsClient(MIDBaseDataCollector.getInstance().getmActivity(),GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity())).submitScore(leaderboardsKey,score);
            MIDBaseUnionCallBack.ExtendListener(methodName,"0",leaderboardsKey);
        }else{
            Logs.d("MIDBaseSDKLog",""+" MethodName = "+methodName+"参数错误");
            MIDBaseUnionCallBack.ExtendListener(methodName,"-2");
        }
    }
    /**
     * Does nothing and sends no callback when there is no account; Channel_SpreadsEX has already
     * reported "0" for this action.
     */
    public void showAchievements() {
        GoogleSignInAccount mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity());
        if (mGoogleSignInAccount != null){
            AchievementsClient mAchievementsClient = Games.getAchievementsClient(MIDBaseDataCollector.getInstance().getmActivity(),mGoogleSignInAccount);
            if (mAchievementsClient != null){
                mAchievementsClient.getAchievementsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                            }
                        });
            }
        }
    }

    public void showLeaderboards(String methodName,String leaderboardsKey) {
        if(!MIDSDKUtils.isEmpty(leaderboardsKey)){

            Games.getLeaderboardsClient(MIDBaseDataCollector.getInstance().getmActivity(),GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity()))
                    .getLeaderboardIntent(leaderboardsKey)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent, RC_LEADERBOARDS_UI);
                        }
                    });
            // Sent before the leaderboard intent arrives, so "0" means the request was started,
            // not that the screen opened.
            MIDBaseUnionCallBack.ExtendListener(methodName,"0",leaderboardsKey);
        }else{
            Logs.d( "MIDBaseSDKLog",""+" MethodName = "+methodName+" 参数错误");
            MIDBaseUnionCallBack.ExtendListener(methodName,"-2");
        }

    }
    /**
     * Opens the list of all leaderboards under request code 5001 once the intent task succeeds; a
     * failed task opens nothing.
     */
    public void showAllLeaderboards() {
        Games.getLeaderboardsClient(MIDBaseDataCollector.getInstance().getmActivity(),GoogleSignIn.getLastSignedInAccount(MIDBaseDataCollector.getInstance().getmActivity()))
                .getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent, RC_UNUSED);
                    }
                });

    }

    /**
     * 第三方接入新的API
     * @param  functionName
     *                       方法名称
     * @param callBackListener
     *                       监听返回
     * @return String
     */
    @Override
    public String Channel_Extend(String functionName, HashMap<String,Object> maps, MIDBaseExtendListener callBackListener) {
        super.Channel_Extend(functionName,maps,callBackListener);
        // Only "GoogleLogin" is handled. It replaces any earlier listener with an adapter over
        // callBackListener and then starts Login. Other names do only what the base class does.
        if ("GoogleLogin".equals(functionName)){
            setGooleLoginListener(new MIDBase_GoolgeLogin_OtherCall(callBackListener).getBase_OtherGooleLogin_Listener());
            Login();
        }

        return "";
    }
}
