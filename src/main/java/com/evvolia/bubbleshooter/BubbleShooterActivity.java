/*
 * Connects the native Cocos2d-x game to Google Play Games sign-in, leaderboards and achievements,
 * Firebase sign-in, analytics and cloud saves, Facebook app events, AdMob ads, Play billing and an
 * HTTP reward lookup. Native code calls the static do* methods, which reach the activity through
 * the static mAct. Most of them post a message code to MyHandler so the work runs on the main
 * thread; others use runOnUiThread or a worker thread. Results reach the game through the static
 * native set* methods. Cloud uploads of each save file wait until the first cloud load of that
 * file has finished or found no file.
 */
package com.evvolia.bubbleshooter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvolia.payment.PaymentManager;
import com.evvolia.payment.PurchaseListener;
import com.evvolia.util.GdprManager;
import com.evvolia.util.MoreManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Only one live instance is expected: onCreate publishes it as mAct, and all static entry points
 * and MyHandler cases act on that reference rather than on an instance they were given.
 */
public class BubbleShooterActivity extends Cocos2dxActivity {

    /**
     * Message codes posted to mHandler by the static entry points. handleMessage switches on
     * msg.what for the codes it acts on and then always passes the message to the base Handler.
     */
    public static final int 	MSG_GOOLOGIN 	= 101;
    public static final int 	MSG_GOOLOGOUT 	= 102;
    public static final int 	MSG_LEADERBOARD = 103;
    public static final int 	MSG_ACHIEVEMENT = 104;

    public static final int 	MSG_QUICKSTART 	= 105;

    public static final int 	MSG_GAMESTART  	= 106;
    public static final int 	MSG_GAMEEND    	= 107;
    public static final int 	MSG_MYINFO    	= 108;
    public static final int 	MSG_MOVE    	= 109;
    public static final int 	MSG_PING    	= 110;
    public static final int 	MSG_PING_ACK 	= 111;

    public static final int 	MSG_DISMISS_WAITDLG	= 112;

    public static final int 	MSG_CHARGE	= 120;

    public static final int 	MSG_EXIT	= 150;
    public static final int 	MSG_FIREBASEAYS	= 151;

    static final int RC_REQUEST = 10001;

    /**
     * The request code used to start the Activity to view achievements/leaderboards.
     */
    static final int RC_UNUSED = 5001;

    private static final String TAG = "BubbleShooterActivity";
    /**
     * Ties the interactive sign-in started by signIn to its branch in onActivityResult; any other
     * request code skips straight to the Facebook callback forwarding.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Assigned in onCreate, and only after the task-root check passes. Each static entry point
     * dereferences it inside a try block, so a call made before assignment is dropped silently.
     */
    public static BubbleShooterActivity mAct = null;

    // Jni
    static {
        // Loads the MyGame native library, which implements the static native set* methods
        // declared further down. This runs once, when the class is first initialized.
        try {
            System.loadLibrary("MyGame");
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shared by showWaitDialog and dismissWaitDialog. Null means no dialog is up, and
     * showWaitDialog refuses to open a second one while this is set.
     */
    static ProgressDialog waitDialog = null;
    static String waitString = null;

    String mPackageName = "";

    public CallbackManager callbackManager = null;

    public GdprManager gdprManager = null;
    public MoreManager moreManager = null;

    /**
     * Sent URL-encoded as the gameid form field in doReward's POST.
     */
    public final String GAMEID = "1302"; // game id

    private final int LIMIT_ADSIZE = 130;

    /**
     * Filled in onCreate. mStrLang chooses the help page in doHelp and mStrCountry is handed to
     * MoreManager; both fall back to "" if any lookup in that block throws.
     */
    String mStrCountry = "";
    String mStrLang = "";
    String mCurrentSaveName = "snapshotBSMission";
    String mMyId = null;
    String mMyNickname = null;
    String mOppNickname = null;

    /**
     * Set in onConnected and cleared in onDisconnected. Leaderboard and achievement calls
     * dereference these clients without a null check, so their callers first check isSignedIn or
     * run from onConnected.
     */
    private String mPlayerId;
    private GoogleSignInClient mGoogleSignInClient = null;
    private GoogleSignInAccount mSignedInAccount = null;
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;

    public int mPingTimer = 0;
    public boolean mbSendConfirm = false;
    public boolean mbRecvConfirm = false;
    /**
     * Length of every byte array sent through setGooPlayMessage. onConnected and onDisconnected
     * fill only the first two bytes, and the rest stay zero.
     */
    public final byte MESSAGE_LEN = 8;
    public byte[] mMySelectId = new byte[2];
    public byte[] mOppSelectId = new byte[2];
    public byte[] mbyOppCountry = new byte[2];
    /**
     * Pending-screen requests, set by doLeaderboards or doAchievement when the player is signed
     * out. onConnected opens the screen and clears the flag; onDisconnected and onCreate clear
     * both.
     */
    public boolean mbReqLeaderboard = false;
    public boolean mbReqAchievement = false;

    /**
     * One-byte protocol codes. Of these, J_GOO is the one this class writes, as byte 0 of the
     * sign-in status message.
     */
    public final byte 	P_CONFIRM		= 0x43; // C Confirm
    public final byte 	P_START			= 0x53; // S start
    public final byte 	P_MOVE			= 0x4d; // M move
    public final byte 	P_PING			= 0x57; // W ping
    public final byte 	P_PINGACK		= 0x41; // A pingack

    public final byte    J_GOO				= 0x67;	// g
    public final byte    J_MOVE				= 0x6d;	// m
    public final byte    J_LEAVE			= 0x6c;	// l
    public final byte    J_OTHER_L			= 0x6f;	// o
    public final byte    J_DISCONNECT		= 0x64;	// d
    public final byte    J_ERROR			= 0x65;	// e
    public final byte    J_ROOM				= 0x72;	// r

    public int mWin = 0;
    /**
     * One flag per achievement slot, set to 1 once the achievement is unlocked or its steps reach
     * the target; slots 0, 2 and 4 to 10 are written here. saveFile keeps them in local
     * preferences as comma text and onCreate restores them. They also travel in the cloud save,
     * between the number text and mGameInfoData.
     */
    public byte[] mbyAchieve = new byte[11]; // 0~10
    /**
     * Length of the binary tail of the cloud save: 11 achievement bytes followed by GAMEDATA_LEN =
     * 7012 - 11 = 7001 info bytes.
     */
    public final int  SAVEDATA_LEN = 7012;
    public final int GAMEDATA_LEN = SAVEDATA_LEN - mbyAchieve.length;
    /**
     * Mirrors of the game's single-play arrays: 7001 info bytes and 7005 numbers.
     * doSinglePlayClear, doMultiPlayWin and doInfoChange fill them, and saveFile uploads them.
     */
    public byte[] mGameInfoData = new byte[GAMEDATA_LEN];
    public int[] mGameNumData = new int[3005+4000];
    /**
     * Mirrors of the marble arrays. The stage loops read info bytes from index 2 onward, one byte
     * per stage, and 7000 scores sit alongside.
     */
    public byte[] mMarbleInfoData = new byte[7002]; // 7000 stage
    public int[] mMarbleNumData = new int[7000]; // highscore

    Admob mAdmob = null;
    private final String AD_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    private final String AD_MIDDLE_ID = "YOUR_MIDDLE_AD_UNIT_ID";
    private final String AD_INTER_ID  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final String AD_REWARD_ID = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * bFirstTime and bCloudSaveRight persist in the "cloud" preferences and gate the first load
     * and any upload. bCloudLoading and bCloudSaving block overlapping requests.
     * bCloudSaveCompleteOnce stops further uploads after one success until onCreate runs again.
     * The _marble set does the same for the marble file under "cloud_marble".
     */
    public boolean mbGooLogin = false;
    public boolean bCloudLoading = false;
    public boolean bCloudSaveCompleteOnce = false;
    public boolean bFirstTime = false;
    public boolean bCloudSaving = false;
    public boolean bCloudSaveRight = false;
    public boolean bCloudLoading_marble = false;
    public boolean bCloudSaveCompleteOnce_marble = false;
    public boolean bFirstTime_marble = false;
    public boolean bCloudSaving_marble = false;
    public boolean bCloudSaveRight_marble = false;

	/**
	 * Parallel to RUBY_NUM: buying ITEM_CODE[i] credits RUBY_NUM[i], so "bsc_gold_5000" at index 1
	 * credits 50000. The same order fixes the index doCharge expects and the order of the prices
	 * sent to setChargePrices.
	 */
	public final String[] ITEM_CODE = {"bsc_gold_2000",	"bsc_gold_5000", 	"bsc_gold_10000",
									   "bsc_gold_30000", "bsc_gold_50000", 	"bsc_gold_100000"};
	public final int[] RUBY_NUM = {30000, 50000, 110000, 360000, 650000, 1500000};

    /**
     * Cleared only when PaymentManager initialization throws in onCreate.
     */
    public boolean mbChargeOk = true;

    /**
     * Created during field initialization, so the Handler is bound to the thread constructing the
     * activity, which is the main thread. Messages posted from native threads therefore run there.
     */
    public MyHandler mHandler = new MyHandler(this);

    public FirebaseAnalytics mFirebaseAnalytics = null;
    public AppEventsLogger mFacebookEventLogger = null;

    /**
     * Holds the activity only weakly, so queued messages do not keep it alive. The reference is
     * used only to check that the activity still exists; the cases then act through mAct.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BubbleShooterActivity> mActivity;

        public MyHandler(BubbleShooterActivity activity){
            mActivity = new WeakReference<BubbleShooterActivity>(activity);
        }

        public void handleMessage(Message msg)
        {
            BubbleShooterActivity activity = mActivity.get();
            if(activity != null){
                // Any exception thrown inside a case, such as an item index outside ITEM_CODE, is
                // caught and dropped, and the message still reaches the base handler.
                try{
                    switch(msg.what) {
                        case BubbleShooterActivity.MSG_DISMISS_WAITDLG:
                            mAct.dismissWaitDialog();
                            break;
                        case BubbleShooterActivity.MSG_GOOLOGIN:
                            mAct.signIn();
                            break;
                        case BubbleShooterActivity.MSG_GOOLOGOUT:
                            mAct.signOut();
                            break;
                        case BubbleShooterActivity.MSG_LEADERBOARD:
                            mAct.showLeaderboard();
                            break;
                        case BubbleShooterActivity.MSG_ACHIEVEMENT:
                            mAct.showAchievement();
                            break;
                        case BubbleShooterActivity.MSG_GAMEEND:
                            mAct.dismissWaitDialog();
                            break;
                        case BubbleShooterActivity.MSG_CHARGE: {
                            int selectIdx = msg.arg1;
                            // arg1 carries the index that doCharge received from the game; it
                            // selects which product the purchase flow starts for.
                            PaymentManager.getInstance(mAct).purchase(mAct.ITEM_CODE[selectIdx]);
                        }
                        break;
                        case BubbleShooterActivity.MSG_EXIT: {
                            // Tears down billing and ads. Leaving mAdmob null makes every later ad
                            // entry point a no-op, because each one checks for null.
                            if (PaymentManager.bInitialized) {
                                PaymentManager.getInstance(mAct).destroy();
                            }

                            if (mAct.mAdmob != null)
                                mAct.mAdmob.destroy();

                            mAct.mAdmob = null;
                        }
                        break;

                        case BubbleShooterActivity.MSG_FIREBASEAYS: {
                            String ayText = msg.getData().getString("data");
                            // The text is an event name followed by key,value pairs, and only an
                            // odd field count of at least 3 is used. "Stage5,post_score,5500"
                            // splits into 3 fields and logs Firebase event "Stage5" with
                            // post_score="5500". Two fields, or a lone name, are ignored.
                            String[] datas = ayText.split(",");
                            if((datas.length % 2) == 1){ // Stage5,post_score,5500
                                if(3 <= datas.length){
                                    Bundle params = new Bundle();
                                    // "Stage25" is the one name that skips Firebase; it logs only
                                    // a Facebook level-achieved event whose fb_level parameter
                                    // replaces the parsed pairs.
                                    if(datas[0].equals("Stage25") == false) {
                                        // datas.length / 2 counts the pairs. For 5 fields this
                                        // gives 2, reading indexes 1-2 and 3-4, so the loop stays
                                        // inside the array.
                                        for (int i = 0; i < datas.length / 2; i++) {
                                            int baseIdx = i * 2;
                                            params.putString(datas[baseIdx + 1], datas[baseIdx + 2]);
                                        }
                                        mAct.mFirebaseAnalytics.logEvent(datas[0], params);
                                        // Two stage names also send a Facebook event after the
                                        // Firebase one: "Stage10" logs tutorial completion and
                                        // "Stage50" logs an achievement unlock.
                                        if(datas[0].equals("Stage10")){
                                            Bundle tutorialParam1 = new Bundle();
                                            tutorialParam1.putString("fb_content", "contentData");
                                            tutorialParam1.putString("fb_content_id", "contentId");
                                            tutorialParam1.putInt("fb_success", 1);

                                            mAct.mFacebookEventLogger.logEvent("fb_mobile_tutorial_completion", tutorialParam1);
                                        }
                                        else if(datas[0].equals("Stage50")){
                                            Bundle unlockedParam = new Bundle();
                                            unlockedParam.putString("fb_description", "description");
                                            mAct.mFacebookEventLogger.logEvent("fb_mobile_achievement_unlocked", unlockedParam);
                                        }
                                    } else {
                                        params.putString("fb_level", "level");
                                        mAct.mFacebookEventLogger.logEvent("fb_mobile_level_achieved", params);
                                    }
                                }
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Opens the leaderboard screen when signed in. Otherwise it records the request and starts
     * interactive sign-in, and onConnected opens the screen once sign-in succeeds.
     */
    public static void  doLeaderboards() { // jni
        try {
            Message msg;
            if(mAct.isSignedIn() == true)
                msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_LEADERBOARD);
            else {
                mAct.mbReqLeaderboard = true;
                msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_GOOLOGIN);
            }
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as doLeaderboards, for the achievements screen, using mbReqAchievement.
     */
    public static void  doAchievement() { // jni
        try {
            Message msg;
            if(mAct.isSignedIn() == true)
                msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_ACHIEVEMENT);
            else {
                mAct.mbReqAchievement = true;
                msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_GOOLOGIN);
            }
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void  doMultiLogin() { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_GOOLOGIN);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void  doMultiLogout() { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_GOOLOGOUT);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void  doMultiQuickStart(String message) { // jni
    }

    /**
     * MSG_GAMEEND is handled only by dismissing the wait dialog, so cancelling and ending share
     * that behaviour.
     */
    public static void  doMultiQuickStartCancel() { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_GAMEEND);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void  doMultiStart() { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_GAMESTART);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void  doMultiBubblePlay(int bubbleIdx) { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_MOVE);
            msg.arg1 = bubbleIdx;
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void  doMultiEnd() { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_GAMEEND);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * The index reaches the MSG_CHARGE case as arg1, which starts the purchase of
     * ITEM_CODE[itemIdx].
     */
    public static void  doCharge(int itemIdx) { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_CHARGE);
            msg.arg1 = itemIdx;
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the text in a Bundle under "data" so the MSG_FIREBASEAYS case can parse it on the main
     * thread.
     */
    public static void  doFirebaseAys(String ayText) { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_FIREBASEAYS);
            Bundle data = new Bundle();
            data.putString("data", ayText);
            msg.setData(data);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void  doExit() { // jni
        try {
            Message msg = Message.obtain(mAct.mHandler, BubbleShooterActivity.MSG_EXIT);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Each ad call acts only after MobileAds initialization has created mAdmob in onCreate, and
     * stops acting once MSG_EXIT clears it.
     */
    public static void  doBannerAdOn() { // jni
        try{
            if(mAct.mAdmob != null) {
                mAct.mAdmob.admobsView(true,false,false);
            }
        } catch (Exception e) {
        }
    }

    public static void  doMiddleAdOn() { // jni
        try{
            if(mAct.mAdmob != null) {
                mAct.mAdmob.admobsView(false,true,false);
            }
        } catch (Exception e) {
        }
    }

    public static void  doFullAdOn() { // jni
        try{
            if(mAct.mAdmob != null) {
                mAct.mAdmob.fullOnlyView();
            }
        } catch (Exception e) {
        }
    }

    public static void  doAllAdOff() { // jni
        try{
            if(mAct.mAdmob != null) {
                mAct.mAdmob.admobsView(false,false,false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes the same flags as doBannerAdOn, so closing the middle ad leaves the banner showing.
     */
    public static void  doMiddleAdOff() { // jni
        try{
            if(mAct.mAdmob != null) {
                mAct.mAdmob.admobsView(true,false,false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the UI thread and does nothing unless signed in. It copies the single-play arrays,
     * derives cleared-stage and star totals, submits three leaderboard scores, advances the stage
     * and star achievements, and then calls saveFile. The marble parameters are not read here.
     */
    public static void  doSinglePlayClear(final int[] infoNum,final byte[] info, final int[] marblescore,final byte[] marbledata) { // jni
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(mAct.isSignedIn() == false)
                        return;

                    // Both arrays must match the mirror sizes exactly (7005 numbers, 7001 bytes);
                    // any other size drops the whole update before anything is copied or
                    // submitted.
                    if(infoNum.length != 7005 || info.length != mAct.GAMEDATA_LEN)
                        return;

                    System.arraycopy(infoNum, 0, mAct.mGameNumData, 0, 7005);
                    System.arraycopy(info, 0, mAct.mGameInfoData, 0, mAct.GAMEDATA_LEN);

                    int maxClearStage = 0;
                    int stageStar = 0;
                    int stage = 0;
                    // info[1] onward holds one star count per stage. Counting stops at the first
                    // value outside 1 to 3. With info[1]=3, info[2]=2 and info[3]=0, the result is
                    // maxClearStage 2 and stageStar 5.
                    for(stage = 0; stage < 7000; stage++) {
                        if (1 <= info[stage + 1] && info[stage + 1] <= 3) {
                            maxClearStage = stage + 1;
                            stageStar += info[stage + 1];
                        } else {
                            break;
                        }
                    }

                    // infoNum[0] goes to the gold leaderboard, followed by the stage and star
                    // totals just computed.
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_gold), infoNum[0]);
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_stage), maxClearStage);
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_star), stageStar);

                    // achievement
                    if(mAct.mbyAchieve[0] == 0) { // 0
                        mAct.mAchievementsClient.unlock(mAct.getString(R.string.achievement_stage_1)); // stage Clear
                        mAct.mbyAchieve[0] = 1;
                    }

                    // Incremental achievement pattern, repeated for each threshold. Below the
                    // target, steps are set to the current total each time. At or above it, steps
                    // are set to the target once and the slot flag is raised. After that, neither
                    // branch runs again. With 120 cleared stages, the 50 achievement completes and
                    // the 200 one is set to 120.
                    if(mAct.mbyAchieve[4] == 0 && maxClearStage >= 50) { // 4
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_stage_50), 50);
                        mAct.mbyAchieve[4] = 1;
                    }
                    else if(maxClearStage < 50) {
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_stage_50), maxClearStage);
                    }

                    if(mAct.mbyAchieve[5] == 0 && maxClearStage >= 200) { // 5
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_stage_200), 200);
                        mAct.mbyAchieve[5] = 1;
                    }
                    else if(maxClearStage < 200) {
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_stage_200), maxClearStage);
                    }

                    if(mAct.mbyAchieve[6] == 0 && stageStar >= 1000) { // 6
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_star_1000), 1000);
                        mAct.mbyAchieve[6] = 1;
                    }
                    else if(stageStar < 1000) {
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_star_1000), stageStar);
                    }

                    if(mAct.mbyAchieve[7] == 0 && stageStar >= 3000) { // 7
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_star_3000), 3000);
                        mAct.mbyAchieve[7] = 1;
                    }
                    else if(stageStar < 3000) {
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_star_3000), stageStar);
                    }

                    if(mAct.mbyAchieve[8] == 0 && stageStar >= 9000) { // 8
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_star_9000), 9000);
                        mAct.mbyAchieve[8] = 1;
                    }
                    else if(stageStar < 9000) {
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_star_9000), stageStar);
                    }
                    // end of achievement
                    // save my data
                    mAct.saveFile();

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Like doSinglePlayClear but for marble mode: it copies the two marble arrays, then submits
     * the count of consecutive cleared stages and their star total. No achievements are touched
     * here.
     */
    public static void  doMarblePlayClear(final int[] infoNum,final byte[] info, final int[] marblescore,final byte[] marbledata) { // jni
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(mAct.isSignedIn() == false)
                        return;

                    // Exact sizes are required (7000 scores, 7002 bytes); anything else drops the
                    // update.
                    if(marblescore.length != 7000 || marbledata.length != 7002)
                        return;

                    System.arraycopy(marblescore, 0, mAct.mMarbleNumData, 0, 7000);
                    System.arraycopy(marbledata, 0, mAct.mMarbleInfoData, 0, 7002);
                    // The upload is attempted before the totals are computed, so it does not
                    // depend on the leaderboard calls.
                    mAct.saveFile_marble();

                    int maxClearStage = 0;
                    int stageStar = 0;
                    int stage = 0;
                    for(stage = 0; stage < 7000; stage++) {
                        // Stage bytes start at index 2. Bytes [2]=3, [3]=1 and [4]=0 stop the loop
                        // at stage 2, giving maxClearStage 2 and stageStar 4. If all 7000 stages
                        // are in range, the loop ends with stage 7000.
                        if (1 <= marbledata[stage + 2] && marbledata[stage + 2] <= 3) {
                            stageStar += marbledata[stage + 2];
                        } else {
                            break;
                        }
                    }
                    maxClearStage = stage;

                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_marblestage), maxClearStage);
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_marblestar), stageStar);

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Counts a multiplayer win, copies the single-play arrays, submits gold and win leaderboards,
     * and advances the multiplayer achievements. The win count reaches the cloud only with the
     * next saveFile upload, where it is the first number.
     */
    public static void  doMultiPlayWin(final int[] infoNum,final byte[] info, final int[] marblescore,final byte[] marbledata) { // jni
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mAct.isSignedIn() == false)
                        return;

                    if(infoNum.length != 7005 || info.length != mAct.GAMEDATA_LEN)
                        return;

                    // leaderboard
                    mAct.mWin += 1;
                    System.arraycopy(infoNum, 0, mAct.mGameNumData, 0, 7005);
                    System.arraycopy(info, 0, mAct.mGameInfoData, 0, mAct.GAMEDATA_LEN);
                    // mWin has already been incremented, so the multi leaderboard receives the new
                    // total.
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_gold), infoNum[0]);
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_multi), mAct.mWin);

                    // achievement
                    if(mAct.mbyAchieve[2] == 0) { // 2
                        mAct.mAchievementsClient.unlock(mAct.getString(R.string.achievement_multi_1));
                        mAct.mbyAchieve[2] = 1;
                    }

                    // Same threshold pattern as the stage achievements, using the win count
                    // against 100 and 500.
                    if(mAct.mbyAchieve[9] == 0 && mAct.mWin >= 100) { // 9
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_multi_100), 100);
                        mAct.mbyAchieve[9] = 1;
                    }
                    else if(mAct.mWin < 100) {
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_multi_100), mAct.mWin);
                    }

                    if(mAct.mbyAchieve[10] == 0 && mAct.mWin >= 500) { // 10
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_multi_500), 500);
                        mAct.mbyAchieve[10] = 1;
                    }
                    else if(mAct.mWin < 500) {
                        mAct.mAchievementsClient.setSteps(mAct.getString(R.string.achievement_multi_500), mAct.mWin);
                    }

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Updates each half independently. The single-play arrays are copied and saved only when their
     * sizes match, and a size mismatch there does not stop the marble half. A marble size mismatch
     * ends the call.
     */
    public static void  doInfoChange(final int[] infoNum, final byte[] info, final int[] marblescore,final byte[] marbledata) { // jni
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(mAct.isSignedIn() == false)
                        return;

                    if(infoNum.length == 7005 && info.length == mAct.GAMEDATA_LEN) {
                        System.arraycopy(infoNum, 0, mAct.mGameNumData, 0, 7005);
                        System.arraycopy(info, 0, mAct.mGameInfoData, 0, mAct.GAMEDATA_LEN);

                        mAct.saveFile();
                    }

                    if(marblescore.length != 7000 || marbledata.length != 7002)
                        return;

                    System.arraycopy(marblescore, 0, mAct.mMarbleNumData, 0, 7000);
                    System.arraycopy(marbledata, 0, mAct.mMarbleInfoData, 0, 7002);
                    mAct.saveFile_marble();

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Opens whatever Intent callShop.shopHomepageGoogle builds; a missing handler or any other
     * exception is swallowed.
     */
    public static void  doHomepageCall() // jni
    {
        mAct.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Intent intent = callShop.shopHomepageGoogle(mAct);
                    mAct.startActivity(intent);
                }
                catch(Exception e)
                {
                }
            }
        });
    }

    /**
     * Opens the Intent callShop.shopProductGoogle builds for the given product name, on the UI
     * thread.
     */
    public static void  doGameCall(final String productName) // jni
    {
        try {
            mAct.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Intent intent;
                        intent = callShop.shopProductGoogle(productName);
                        mAct.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Can be called from any thread because the toast is created on the UI thread. handleException
     * and the sign-in error path in onActivityResult also use it.
     */
    public static  void  doToastMessage(final String message) // jni
    {
        mAct.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(mAct, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens the Korean help page when the device language code is "ko", and the English page
     * otherwise.
     */
    public static void  doHelp() // jni
    {
        mAct.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Intent intent = null;
                    if(mAct.mStrLang.equals("ko")){
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpcenter.example/hc/ko"));
                    }
                    else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpcenter.example/hc/en-us"));
                    }
                    mAct.startActivity(intent);
                }
                catch(Exception e)
                {
                }
            }
        });
    }

    /**
     * When the YouTube app is installed, its launch intent is non-null, and the channel page is
     * sent to that package. If no activity in it accepts the view intent, or the app is absent, a
     * plain view intent lets any browser open the page.
     */
    public static void  doYoutubeEvvolia() // jni
    {
        mAct.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = mAct.getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                if(intent != null)
                {
                    try {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setPackage("com.google.android.youtube");
                        in.setData(Uri.parse("https://www.youtube.com/user/examplechannel"));
                        mAct.startActivity(in);
                    }
                    catch (ActivityNotFoundException ex1)
                    {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplechannel"));
                        mAct.startActivity(intent);
                    }
                }
                else
                {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplechannel"));
                    mAct.startActivity(intent);
                }
            }
        });
    }

    public static void  doFacebookEvvolia() // jni
    {
        mAct.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                    mAct.startActivity(intent);
                }
                catch(Exception e)
                {
                }
            }
        });
    }

    /**
     * Shares plain text through a chooser. The subject is the app name and the body is the store
     * listing address built from this package name.
     */
    public static void  doEtcLink() // jni
    {
        mAct.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    String subject = mAct.getString(R.string.app_name);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, "\n\n" +
                            "https://play.google.com/store/apps/details?id=" +
                            mAct.getPackageName()
                            + "\n");
                    mAct.startActivity(Intent.createChooser(intent, "Share via"));

                }
                catch(Exception e)
                {
                }
            }
        });
    }

    /**
     * Implemented in the MyGame library. These are the only way results flow back into the game.
     */
    public static native void  setGooPlayGameIdx(byte idx);
    public static native void  setGooPlayOppInfo(byte[] opponentId, byte[] nickname, byte character);
    public static native void  setGooPlayMyNickname(byte[] nickname);
    /**
     * Receives MESSAGE_LEN-byte messages. This class sends [J_GOO, 1] on sign-in and [J_GOO, 0] on
     * sign-out.
     */
    public static native void  setGooPlayMessage(byte[] message);
    /**
     * Takes single-play and marble arrays together. The cloud loaders pass new 2-element arrays
     * for the half they did not load.
     */
    public static native void  setSavedData(int[] infoNum,byte[] info, int[] marblescore,byte[] marbledata);
    public static native void  setCountryLangVername(byte[] country, byte[] language, byte[] vername);
    public static native void  setCharge(int itemType);
    public static native void  setChargePrices(byte[] priceList);
    public static native void  setRewardAdLoaded();
    public static native void  setRewardAdGold(int goldCount);
    public static native void  setReward(int Reward);

    public static void doRewardAdOn() { // jni
        try{
            if(mAct.mAdmob != null) {
                mAct.mAdmob.showRewardAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on a new background thread. It POSTs the URL-encoded id and GAMEID as a form body,
     * reads the first response line as an integer, and reports it through setReward. A positive
     * value is passed as is; zero, a negative value, an unparsable line, a timeout or any other
     * exception becomes -1.
     */
    public static void doReward(final String p_strUuid) // jni
    {
        new Thread(new Runnable(){
            @Override
            public void run(){
                HttpURLConnection conn = null;
                try {
                    String idx = URLEncoder.encode(p_strUuid,"UTF-8");
                    String gameid = URLEncoder.encode(mAct.GAMEID,"UTF-8");
                    String strUrl = "https://reward-server.example:33364/GameData/GameReward.aspx";
                    URL url = new URL(strUrl);

                    String strParam = "idx=" + idx + "&gameid=" + gameid;

                    byte[] postDataBytes = strParam.getBytes("UTF-8");
                    conn = (HttpURLConnection)url.openConnection();
                    // The connect and read waits are each capped at 5000 ms, so a stalled server
                    // ends in the catch branch with setReward(-1).
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setDefaultUseCaches(false);
                    DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());
                    dataOutputStream.write(postDataBytes);
                    dataOutputStream.flush();
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    // Only the first line of the body is read. A null line, such as an empty body,
                    // makes parseInt throw and leads to setReward(-1).
                    String response = br.readLine();
                    dataOutputStream.close();
                    br.close();
                    int rewardAmount = Integer.parseInt(response);
                    if(rewardAmount > 0) {
                        setReward(rewardAmount);
                    } else {
                        setReward(-1);
                    }

                } catch (Exception e) {
                    setReward(-1);

                } finally {
                    if(conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Shows a toast only for ApiException with a nonzero status code, appending the library's
     * status-code text to details. Every other exception is ignored.
     */
    private void handleException(Exception exception, String details) {
        int status = 0;

        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }

        if(status != 0)
            doToastMessage(details + "("+ GamesClientStatusCodes.getStatusCodeString(status)+")");
    }

    /**
     * Requires both a cached Google account and mbGooLogin. The flag is set only in onConnected
     * during this run, so an account remembered from an earlier run does not count until a sign-in
     * here completes.
     */
    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null && mbGooLogin == true;
    }

    /**
     * Compares account references, so a call with the very same account object does nothing. A new
     * one rebuilds the clients, attaches game popups to the GL view, marks the player signed in,
     * and starts Firebase sign-in, which leads to the cloud loads. It then tells the game and
     * opens any screen that was requested while signed out.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        if (mSignedInAccount != googleSignInAccount) {

            mSignedInAccount = googleSignInAccount;

            mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
            mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);

            // 팝업 위치
            GamesClient gamesClient = Games.getGamesClient(this, googleSignInAccount);
            // Play Games popups are shown over the game's GL surface rather than the default
            // window.
            gamesClient.setViewForPopups(getGLSurfaceView());
            mbGooLogin = true;

            firebaseAuthWithPlayGames(googleSignInAccount);

            // Byte 1 is 0x01 for signed in; onDisconnected sends 0x00.
            byte [] msg = new byte[MESSAGE_LEN];
            msg[0] = J_GOO;
            msg[1] = 0x01;
            setGooPlayMessage(msg);

            try{
                Thread.sleep(300);
            }catch(Exception e){}

            // Pending requests are served only after the clients exist and the game has been told;
            // each flag is cleared before its screen opens.
            if(mbReqLeaderboard){
                mbReqLeaderboard = false;
                showLeaderboard();
            }

            if(mbReqAchievement){
                mbReqAchievement = false;
                showAchievement();
            }
        }
    }

    /**
     * Signs out of Firebase, drops the game clients and any pending screen requests, and tells the
     * game with [J_GOO, 0]. A Firebase sign-out failure is ignored so the local state is still
     * cleared.
     */
    private void onDisconnected() {

        try{
            FirebaseAuth.getInstance().signOut();
        }
        catch(Exception e){}

        mbGooLogin = false;

        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;

        mbReqLeaderboard = false;
        mbReqAchievement = false;

        byte [] msg = new byte[MESSAGE_LEN];
        msg[0] = J_GOO;
        msg[1] = 0x00;
        setGooPlayMessage(msg);
    }

    /**
     * Exchanges the server auth code for a Firebase credential. The code exists because onCreate
     * requests it in the sign-in options. Only a successful Firebase sign-in triggers both cloud
     * loads, since their storage paths use the Firebase user id.
     */
    private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {
        AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if(firebaseAuth != null)
        {
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // Load game data.
                        loadFile();
                        loadFile_marble();
                    }
                }
            });
        }
    }

    /**
     * Starts the interactive account picker; the result arrives in onActivityResult under
     * RC_SIGN_IN.
     */
    public void signIn() {
        if (mGoogleSignInClient != null) {
            Intent intent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(intent, RC_SIGN_IN);
        }
    }

    /**
     * Called on every onResume. Success runs onConnected and any failure runs onDisconnected, so
     * the signed-in flag follows the silent result each time.
     */
    public void signInSilently() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                onConnected(task.getResult());
                            } else {
                                onDisconnected();
                            }
                        }
                    });
        }
    }

    /**
     * onDisconnected runs whether or not the sign-out task succeeds; a failure only adds a toast
     * through handleException.
     */
    public void signOut() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut().addOnCompleteListener(this,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signOut(): success");
                            } else {
                                handleException(task.getException(), "signOut() failed!");
                            }

                            onDisconnected();
                        }
                    });
        }
    }

    /**
     * mAchievementsClient is dereferenced directly, so this needs a connected account. The
     * screen's result code RC_UNUSED matches no case in onActivityResult. Failures toast through
     * handleException.
     */
    public void showAchievement() {
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            startActivityForResult(intent, RC_UNUSED);
                        } catch(Exception e) {}
                    }
                })
                .addOnFailureListener(createFailureListener("achievements error"));
    }

    /**
     * Same as showAchievement, for the screen listing all leaderboards.
     */
    public void showLeaderboard() {
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            startActivityForResult(intent, RC_UNUSED);
                        } catch(Exception e) {}
                    }
                })
                .addOnFailureListener(createFailureListener("leaderboards error"));
    }

    /**
     * Wraps handleException so each failure toast carries the given label.
     */
    private OnFailureListener createFailureListener(final String string) {
        return new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                handleException(e, string);
            }
        };
    }

    /**
     * On an RC_SIGN_IN result, a readable account runs onConnected. Otherwise the player is
     * disconnected and shown the error text, or "Error..." when it is null or empty. Every result,
     * including sign-in, is then forwarded to Facebook's callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Task<GoogleSignInAccount> task;

        switch (requestCode) {
            case RC_SIGN_IN:
                task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    onConnected(account);
                } catch (ApiException e) {
                    onDisconnected();
                    String message = e.getMessage();
                    if (message == null || message.isEmpty()) {
                        message = "Error...";
                    }
                    doToastMessage(message);
                }
                break;
        }


        callbackManager.onActivityResult(requestCode, resultCode, intent); // facebook
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second instance launched on top of an existing task does no setup at all, leaving mAct
        // and every service pointing at the existing instance.
        if (!isTaskRoot()) {
            return;
        }

        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;

        mbSendConfirm = false;
        mbRecvConfirm = false;
        mbReqLeaderboard = false;
        mbReqAchievement = false;

        mMySelectId[0] = 0;
        mMySelectId[1] = 0;
        mOppSelectId[0] = 0;
        mOppSelectId[1] = 0;

        mMyNickname = null;
        waitString = null;

        mWin = 0;
        for(int i = 0;i < mbyAchieve.length;i++)
            mbyAchieve[i] = 0;

        // Clears the save mirrors so nothing is uploaded from an earlier instance's data before
        // the game reports fresh arrays.
        for(int i = 0;i < mGameInfoData.length;i++)
            mGameInfoData[i] = 0;
        for(int i = 0;i < mGameNumData.length;i++)
            mGameNumData[i] = 0;

        mMarbleInfoData[0] = 0;
        mMarbleInfoData[1] = 0;
        // Index 0 and 1 of mMarbleInfoData are cleared above; here bytes 2 to 7001 pair with the
        // 7000 scores.
        for(int i = 0;i < 7000;i++){
            mMarbleInfoData[i + 2] = 0;
            mMarbleNumData[i] = 0;
        }

        // Sends the network country, the full locale string and the version name to the game as
        // raw bytes. If any step throws, both strings are reset and this call may not have reached
        // the game.
        try{
            mStrLang = Locale.getDefault().getLanguage();
            TelephonyManager telTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            mStrCountry = telTelephonyMgr.getNetworkCountryIso();
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            setCountryLangVername(mStrCountry.getBytes(),Locale.getDefault().toString().getBytes(),pinfo.versionName.getBytes());
        } catch (Exception e){
            mStrCountry = "";
            mStrLang = "";
        }

        // 화면 켜진 상태 유지,
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Restores the persisted cloud status. A fresh install reads first=true and write=false,
        // so the first load must finish before uploads are allowed.
        SharedPreferences pref = null;
        try{ // Load Cloud Load Status
            pref = getSharedPreferences("cloud", Context.MODE_PRIVATE);
            bFirstTime = pref.getBoolean("first", true);
            bCloudSaveRight = pref.getBoolean("write", false);
        }
        catch(Exception e){}

        try{ // Load Cloud Load Status
            pref = getSharedPreferences("cloud_marble", Context.MODE_PRIVATE);
            bFirstTime_marble = pref.getBoolean("first_marble", true);
            bCloudSaveRight_marble = pref.getBoolean("write_marble", false);
        }
        catch(Exception e){}

        mbGooLogin = false;
        bCloudLoading = false;
        bCloudSaveCompleteOnce = false;
        bCloudSaving = false;
        bCloudLoading_marble = false;
        bCloudSaveCompleteOnce_marble = false;
        bCloudSaving_marble = false;

        // Requesting a server auth code with the web client id is what later lets
        // firebaseAuthWithPlayGames build a Firebase credential.
        mGoogleSignInClient =
                GoogleSignIn.getClient(
                        this,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestServerAuthCode(getString(R.string.default_web_client_id)).build());

        // Published before the SDKs are set up because the ad, billing and manager initializers
        // below receive mAct.
        mAct = this;

        // firebase
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // facebook
        FacebookSdk.fullyInitialize();
        mFacebookEventLogger = AppEventsLogger.newLogger(this);

        // admob
        // Initialize the Mobile Ads SDK.
        mAdmob = null;
        // Ad initialization is asynchronous, and mAdmob stays null until this callback runs, so ad
        // entry points called earlier do nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }

                mAdmob = new Admob(mAct);
                mAdmob.createBannerAd(AdSize.SMART_BANNER, Gravity.CENTER_HORIZONTAL | Gravity.TOP, AD_BANNER_ID, LIMIT_ADSIZE, 1280);
                mAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER_HORIZONTAL | Gravity.TOP, AD_MIDDLE_ID, null);
                mAdmob.createFullAd(AD_INTER_ID);

                // The completed reward always credits a fixed 3000 gold to the game, whatever
                // rewardAmount the ad reports. A loaded reward ad is signalled separately through
                // setRewardAdLoaded.
                mAdmob.createRewardAd(AD_REWARD_ID, new Admob.adRewardListenerCallback() {
                    @Override
                    public void onRewarded(int rewardAmount) {
                        setRewardAdGold(3000);
                    }

                    @Override
                    public void onRewardedAdLoaded() {
                        setRewardAdLoaded();
                    }
                });
            }
        });

        // Billing results return through billingListener, skuListener and purchaseListener defined
        // below; an exception during setup only clears mbChargeOk.
        mbChargeOk = true;
        try{
            PaymentManager.getInstance(mAct).initialize(billingListener, skuListener, purchaseListener);
        }catch (Exception e){
            mbChargeOk = false;
        }

        // Restores achievement flags that saveFile stored as comma text under the package name
        // key, for example "1,0,1,0,0,0,0,0,0,0,0". A string whose field count differs from 11 is
        // ignored, and a field that fails to parse aborts the restore.
        try {
            mPackageName = getApplication().getPackageName();
            pref = getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
            String strGoogle = pref.getString(mPackageName, "");
            if(strGoogle.length() > 0) {
                String[] strArray = strGoogle.split(",");

                if(strArray.length == mbyAchieve.length){
                    for(int i = 0;i < mbyAchieve.length;i++)
                        mbyAchieve[i] = (byte)Integer.parseInt(strArray[i]);
                }
            }
        } catch (Exception e) {
        }

        // more game 처리
        moreManager = new MoreManager();
        moreManager.init(mAct, "AOS_PACKAGE", "webp", 1,mStrCountry);
        // 유럽 지역 ima Setting
        gdprManager = new GdprManager();
        gdprManager.init(this);

        // Created last, but needed by onActivityResult, which forwards every result to it.
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Resumes ads if they exist, then tries a silent sign-in on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mAdmob != null)
            mAdmob.resume();

        signInSilently();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Ads are paused before the base class pauses the activity.
     */
    @Override
    protected void onPause() {
        if(mAdmob != null)
            mAdmob.pause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When setup finishes, this refreshes owned purchases, registers the six ITEM_CODE products
     * and asks for their details; the prices arrive in skuListener. The billing result code is not
     * checked here.
     */
    BillingClientStateListener billingListener= new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                PaymentManager.getInstance(mAct).queryPurchases();
                ArrayList<String> product_id_list = new ArrayList<String>();
                // Item List

                for(int i = 0;i < ITEM_CODE.length;i++) {
                    product_id_list.add(ITEM_CODE[i]);
                }

                PaymentManager.getInstance(mAct).resetmSkuIdList(product_id_list);
                PaymentManager.getInstance(mAct).getSkuDetailsAsync();
            }

			public void onBillingServiceDisconnected() {
            }
        };
    /**
     * Matches each ITEM_CODE to its returned product and sends all six display prices to the game
     * in ITEM_CODE order, joined with "|". It sends nothing on a non-OK response or a null list.
     */
    SkuDetailsResponseListener skuListener= new SkuDetailsResponseListener() {
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList){
                try{
                    if(billingResult.getResponseCode() !=  BillingClient.BillingResponseCode.OK){
                        return;
                    }

                    if(skuDetailsList == null){
                        return;
                    }

                    String[] prices = new String[ITEM_CODE.length];
                    for(int i = 0;i < ITEM_CODE.length;i++) {
                        for (int j = 0; j < skuDetailsList.size(); j++) {
                            SkuDetails skuData = skuDetailsList.get(j);
                            if(skuData.getSku().equals(ITEM_CODE[i])) {
                                // String 보내야해
                                prices[i] = skuData.getPrice();
                                break;
                            }
                        }
                    }
                    boolean validation = true;
                    for(int i = 0;i < ITEM_CODE.length;i++) {
                        // A product missing from the response leaves its slot null. Then length()
                        // throws, the catch drops the whole update, and the game gets no prices;
                        // an empty price string does the same through validation.
                        if(prices[i].length() == 0) {
                            validation = false;
                            break;
                        }
                    }

                    if(validation) {
                        setChargePrices((prices[0] + "|" + prices[1] + "|" + prices[2] + "|" + prices[3] + "|" + prices[4] + "|" + prices[5]).getBytes());
                    }
                }catch (Exception e){
                }

            }
        };
    PurchaseListener purchaseListener= new PurchaseListener() {

            // Credits the RUBY_NUM amount matching the purchased product, then logs the purchase
            // to Facebook using the price from PaymentManager's cached details. A logging failure
            // does not undo the credit.
            public void onSuccess(Purchase purchase){
                try{
                    for(int i = 0; i < ITEM_CODE.length ;i++) {
                        if(purchase.getSku().equals(ITEM_CODE[i])) {
                            setCharge(RUBY_NUM[i]);
                            break;
                        }
                    }

                    try {
                        if (PaymentManager.getInstance(mAct).mSkuDetailsList_item != null) {

                            for (int i = 0; i < PaymentManager.getInstance(mAct).mSkuDetailsList_item.size(); i++) {
                                SkuDetails skuData = PaymentManager.getInstance(mAct).mSkuDetailsList_item.get(i);
                                if(skuData.getSku().equals(purchase.getSku())) {
                                    // Micros divide by 1,000,000 in integer arithmetic before the
                                    // BigDecimal is made, so 2,500,000 micros logs as 2.
                                    AppEventsLogger.newLogger(mAct).logPurchase(BigDecimal.valueOf(skuData.getPriceAmountMicros() / 1000000), Currency.getInstance(skuData.getPriceCurrencyCode()));
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }catch (Exception e){
                }
            }

            // Any purchase failure shows the same alert dialog.
            public void onFail(){
                purError("Failed to purchase the item");
            }
        };

    /**
     * Returns at once when no dialog is recorded. Otherwise the dismissal and the reset to null
     * run on the UI thread, where showWaitDialog also assigns it.
     */
    public void dismissWaitDialog() {
        if(waitDialog == null)
            return;

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(waitDialog != null && waitDialog.isShowing())
                            waitDialog.dismiss();

                        waitDialog = null;
                    }
                });
            }
        });
    }

    /**
     * Opens at most one indeterminate, cancelable progress dialog, showing waitString or a default
     * text when it is null.
     */
    private void showWaitDialog() {
        if(waitDialog != null)
            return;

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( waitString == null)
                    waitDialog = ProgressDialog.show(mAct, "", "Please wait...", true);
                else
                    waitDialog = ProgressDialog.show(mAct, "", waitString, true);
            }
        });
    }
    /**
     * Builds and shows an alert with a single OK button, so it must be called where dialogs can be
     * created.
     */
    public void purError(String strErr)
    {
        AlertDialog.Builder aDlg = new AlertDialog.Builder(this);
        aDlg.setMessage(strErr);
        aDlg.setNeutralButton("OK", null);
        aDlg.create().show();
    }

    /**
     * Downloads the single-play cloud save once per install, up to 1 MiB. The file is
     * comma-separated decimal text (win count, then the numbers) followed by 11 achievement bytes
     * and 7001 info bytes. It accepts the current 7005-number layout or an older 3005-number
     * layout and passes the data to the game. Finishing, or finding no file, marks the first load
     * done and enables uploads.
     */
    void loadFile() {
        if(bFirstTime == false)
            return;
        if(bCloudLoading == true)
            return;
        bCloudLoading = true;

        // Relies on Firebase having a current user; the only caller here is the Firebase sign-in
        // success callback.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String uri = "gs://cloud-save.example";

        FirebaseStorage.getInstance(uri).getReference().child("user/" + uid + "/mxsave.dat")
                .getBytes(1048576L)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {

                        try {
                            boolean bOpen = false;
                            if (bytes != null) {
                                int l = bytes.length;
                                // l_game is the length of the text part: the file minus the
                                // 7012-byte binary tail.
                                int l_game = l - SAVEDATA_LEN;

                                // An all-zero save of 7006 fields has 14011 text bytes and 21023
                                // bytes in all, so l_game is 14011 and the check passes. The text
                                // must then split into exactly 7006 fields.
                                if (l_game - 6010 > 0)
                                {
                                    byte[] prea = new byte[l_game];
                                    System.arraycopy(bytes, 0, prea, 0, l_game);
                                    String buf = new String(prea);
                                    String[] arr = buf.split(",");
                                    if (arr.length == 7006) {
                                        mWin = Integer.parseInt(arr[0]);
                                        for (int i = 0; i < 7005; i++) {
                                            mGameNumData[i] = Integer.parseInt(arr[i + 1]);
                                        }
                                        // Achievement bytes start right after the text, and the
                                        // info bytes fill the last 7001 bytes, which begin 11
                                        // bytes later.
                                        System.arraycopy(bytes, l_game, mbyAchieve, 0, mbyAchieve.length);
                                        System.arraycopy(bytes, l - GAMEDATA_LEN, mGameInfoData, 0, GAMEDATA_LEN);

                                        setSavedData(mGameNumData, mGameInfoData, new int[2], new byte[2]);
                                        bOpen = true;
                                    }
                                }

                                // older save layout: 3005 numbers and 4000 fewer info bytes
                                if (bOpen == false && l > 9022) {
                                    // The older layout has a 3012-byte tail, so its text length is
                                    // l_game + 4000. A file of 3006 single-digit fields has 6011
                                    // text bytes and 9023 bytes in all, which passes the size
                                    // check above.
                                    int l_new_game = l_game + 4000;
                                    byte[] prea_new = new byte[l_new_game];
                                    System.arraycopy(bytes, 0, prea_new, 0, l_new_game);
                                    String buf_new = new String(prea_new);
                                    String[] arr_new = buf_new.split(",");
                                    // With a different field count, the load ends here without
                                    // updating the stored status below.
                                    if (arr_new.length != 3006) {
                                        return;
                                    }
                                    byte[] gameInfoBuffer = new byte[GAMEDATA_LEN - 4000];
                                    int[] gameNumarray = new int[3005];
                                    mWin = Integer.parseInt(arr_new[0]);
                                    for (int i = 0; i < 3005; i++) {
                                        gameNumarray[i] = Integer.parseInt(arr_new[i + 1]);
                                    }
                                    System.arraycopy(bytes, l_new_game, mbyAchieve, 0, mbyAchieve.length);
                                    // The last 3001 bytes hold the older info block, which the
                                    // game receives together with the 3005 numbers.
                                    System.arraycopy(bytes, l - GAMEDATA_LEN + 4000, gameInfoBuffer, 0, GAMEDATA_LEN - 4000);

                                    setSavedData(gameNumarray, gameInfoBuffer, new int[2], new byte[2]);
                                }

                            }

                            // Reached after either layout loads, and also when neither matches. In
                            // each case, later sign-ins skip the load and uploads are allowed.
                            bCloudLoading = false;
                            bFirstTime = false;
                            bCloudSaveRight = true;
                            SharedPreferences pref = getSharedPreferences("cloud", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean("first", false);
                            edit.putBoolean("write", true);
                            edit.commit();

                        } catch (Exception e) {
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Only a missing object counts as a completed first load. Any other
                        // failure just clears bCloudLoading, so the next Firebase sign-in tries
                        // again.
                        int errorCode = ((StorageException) exception).getErrorCode();
                        bCloudLoading = false;

                        if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                            bFirstTime = false;
                            bCloudSaveRight = true;
                            SharedPreferences pref = getSharedPreferences("cloud", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean("first", false);
                            edit.putBoolean("write", true);
                            edit.commit();
                        }
                    }
                });

    }


    /**
     * Always stores the 11 achievement flags locally as comma text first. The cloud upload follows
     * only when signed in, after the first cloud load has resolved, when no upload has succeeded
     * yet since onCreate, and when none is in flight.
     */
    void saveFile() {
        try {
            String strGol = mbyAchieve[0]+","+mbyAchieve[1]+","+mbyAchieve[2]+","+mbyAchieve[3]+","+mbyAchieve[4]+","+mbyAchieve[5]+","+mbyAchieve[6]+","+mbyAchieve[7]+","+mbyAchieve[8]+","+mbyAchieve[9]+","+mbyAchieve[10];
            SharedPreferences pref = getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(mPackageName, strGol);
            edit.commit();
        } catch (Exception e) {
        }

        if (mAct.isSignedIn() == false)
            return;

        if(bCloudSaveRight == false)
            return;

        if(bCloudSaveCompleteOnce == true)
            return;

        if(bCloudSaving == true)
            return;
        bCloudSaving = true;

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String uri = "gs://cloud-save.example";

        StorageReference storageRef = FirebaseStorage.getInstance(uri).getReference().child("user/" + uid + "/mxsave.dat");

        // Builds the layout loadFile reads as the current one: the win count, then each of the
        // 7005 numbers, comma-separated. An all-zero save gives 14011 text bytes.
        int nCount = mGameNumData.length;
        String strData = String.valueOf(mWin);
        for(int i = 0;i < nCount;i++)
            strData += "," + String.valueOf(mGameNumData[i]);

        byte[] nBuffer;

        byte[] buffer1 = strData.getBytes();
        int Len1 = buffer1.length;
        // The buffer is the text plus SAVEDATA_LEN, filled with achievement bytes and then the
        // 7001 info bytes, so the all-zero example uploads 21023 bytes.
        nBuffer = new byte[Len1 + SAVEDATA_LEN];

        System.arraycopy(buffer1, 0, nBuffer, 0, Len1);
        System.arraycopy(mbyAchieve, 0, nBuffer, Len1, mbyAchieve.length);
        System.arraycopy(mGameInfoData, 0, nBuffer, Len1 + mbyAchieve.length, GAMEDATA_LEN);

        UploadTask uploadTask = storageRef.putBytes(nBuffer);
        uploadTask
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        bCloudSaving = false;
                    }

                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // After one success, later calls upload nothing until onCreate resets this
                        // flag. A failure only clears bCloudSaving, so the next call retries.
                        bCloudSaveCompleteOnce = true;
                        bCloudSaving = false;
                    }
                });
    }

    /**
     * Marble counterpart of loadFile. The file is 7000 comma-separated scores followed by 7002
     * info bytes; the status is kept under "cloud_marble".
     */
    void loadFile_marble() {
        if(bFirstTime_marble == false)
            return;
        if(bCloudLoading_marble == true)
            return;
        bCloudLoading_marble = true;

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String uri = "gs://cloud-save.example";

        FirebaseStorage.getInstance(uri).getReference().child("user/" + uid + "/mxsave_marble.dat")
                .getBytes(1048576L)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {

                        try {
                            if (bytes != null) {
                                int l = bytes.length;
                                int l_game = l - 7002;

                                // Requires more than 21000 bytes. 7000 single-digit scores take
                                // 13999 text bytes, plus 7002, which makes 21001 and passes. The
                                // text must split into exactly 7000 fields.
                                if (l - 21000 > 0)
                                {
                                    byte[] prea = new byte[l_game];
                                    System.arraycopy(bytes, 0, prea, 0, l_game);
                                    String buf = new String(prea);
                                    String[] arr = buf.split(",");
                                    // A field-count mismatch ends the load here without updating
                                    // the stored status below.
                                    if (arr.length != 7000) {
                                        return;
                                    }
                                    for (int i = 0; i < 7000; i++) {
                                        mMarbleNumData[i] = Integer.parseInt(arr[i]);
                                    }
                                    System.arraycopy(bytes, l_game, mMarbleInfoData, 0, 7002);

                                    setSavedData(new int[2], new byte[2], mMarbleNumData, mMarbleInfoData);
                                }

                            }

                            // Reached after a successful parse and also when the file is too
                            // short. Either way, the first marble load counts as done and marble
                            // uploads are enabled.
                            bCloudLoading_marble = false;
                            bFirstTime_marble = false;
                            bCloudSaveRight_marble = true;
                            SharedPreferences pref = getSharedPreferences("cloud_marble", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean("first_marble", false);
                            edit.putBoolean("write_marble", true);
                            edit.commit();

                        } catch (Exception e) {
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // As in loadFile, only a missing object marks the first marble load done;
                        // other failures leave it to be retried.
                        int errorCode = ((StorageException) exception).getErrorCode();
                        bCloudLoading_marble = false;

                        if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                            bFirstTime_marble = false;
                            bCloudSaveRight_marble = true;
                            SharedPreferences pref = getSharedPreferences("cloud_marble", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean("first_marble", false);
                            edit.putBoolean("write_marble", true);
                            edit.commit();
                        }
                    }
                });

    }


    /**
     * Marble counterpart of saveFile's cloud half. It has the same four gates but no local
     * preference write, and it uploads 7000 comma-separated scores followed by the 7002 info
     * bytes.
     */
    void saveFile_marble() {
        if (mAct.isSignedIn() == false)
            return;

        if(bCloudSaveRight_marble == false)
            return;

        if(bCloudSaveCompleteOnce_marble == true)
            return;

        if(bCloudSaving_marble == true)
            return;
        bCloudSaving_marble = true;

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String uri = "gs://cloud-save.example";

        StorageReference storageRef = FirebaseStorage.getInstance(uri).getReference().child("user/" + uid + "/mxsave_marble.dat");

        int nCount = mMarbleNumData.length;
        // Starting from element 0 with no leading count keeps exactly 7000 fields, which is the
        // count loadFile_marble requires.
        String strData = String.valueOf(mMarbleNumData[0]);
        for(int i = 1;i < nCount;i++)
            strData += "," + String.valueOf(mMarbleNumData[i]);

        byte[] nBuffer;

        byte[] buffer1 = strData.getBytes();
        int Len1 = buffer1.length;
        nBuffer = new byte[Len1 + 7002];

        System.arraycopy(buffer1, 0, nBuffer, 0, Len1);
        System.arraycopy(mMarbleInfoData, 0, nBuffer, Len1, 7002);

        UploadTask uploadTask = storageRef.putBytes(nBuffer);
        uploadTask
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        bCloudSaving_marble = false;
                    }

                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // As with saveFile, one success stops further marble uploads until
                        // onCreate runs again.
                        bCloudSaveCompleteOnce_marble = true;
                        bCloudSaving_marble = false;
                    }
                });
    }
}
