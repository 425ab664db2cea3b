/*
 * Runs the launch screen: it hands the app's fixed settings to the shared application object, then
 * moves on to the daily screen, showing a full-screen interstitial first when it can. onCreate
 * starts a background handler thread and posts message 0, which stores the settings and then
 * queues message 1 to hide the splash views. The user's tap calls onViewQuote, which shows a
 * blocking progress dialog and queues message 2 as a fallback timer. The ad listener and message 2
 * both key off mProgressDialog: whichever closes it first decides the path. After the ad is
 * dismissed, message 3 opens DailyActivity.
 */
package com.cyvobex.dailyapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;

public class Splash extends Activity {

    /**
     * Each of these constants is copied into MyApplication by message 0, so other screens read
     * them from there.
     */
    private final String MasterName="Joel Osteen says", dataBaseName = "osteendaily",
            getAbout_master = "For years Joel Osteen has spoken to a worldwide audience on timeless issues such as meditation, freedom, love, happiness, and enlightenment.",
            rate_googlePLay_msg ="Rate Joel Osteen Daily now on Google Play Store.",
            share_msg = "Share Joel Osteen Daily with your fellow devotees!";
    private final String adUnitId = "YOUR_BANNER_PLACEMENT_ID", adUnitFscreen = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private MyApplication myApplication;

    private String top_title = "Joel Osteen";
    private int masterImageAray[] = { R.drawable.daily, R.drawable.daily1, R.drawable.daily2 };
    private int app_icon = R.drawable.launch_icon, ringtone_file = R.raw.chinese_music;
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY",
            inApp_productId = "make_ad_free_osteen";

    private InterstitialAd interstitial;

    /**
     * Non-null only while the user waits after tapping; the ad callbacks and message 2 read it as
     * the sign that a move to the next screen is still pending.
     */
    private ProgressDialog mProgressDialog = null;

    private HandlerClass mHandler = null;
    /**
     * IsSubscriptionDone is read once in onCreate, so a change made while this screen is open
     * takes effect only on the next launch.
     */
    private boolean IsSubscriptionDone, isNextActvityCalled, isShowAdAtSplash = true;
    private String dbFilePath="CyvoBex/dailypedia.db";

    /**
     * Holds the activity only weakly, so a delayed message still in the queue does not keep a
     * finished Splash in memory; if the activity has been collected, the message is dropped.
     */
    private static class HandlerClass extends Handler {
        private final WeakReference<Splash> mSplash;

        HandlerClass(Looper looper, Splash splash) {
            super(looper);
            mSplash = new WeakReference<>(splash);
        }

        @Override
        public void handleMessage(Message msg) {
            final Splash splash = mSplash.get();
            if(splash!=null) {
                switch (msg.what) {
                    case 0:
                        try {

                            // For three image ids this gives three entries, each followed by a
                            // comma, the last comma included.
                            StringBuilder imgName = new StringBuilder();
                            for(int imageId : splash.masterImageAray){
                                imgName.append(imageId).append(",");
                            }

                            MyApplication myApplication = MyApplication.getInstance();
                            myApplication.setDBFilePath(splash.dbFilePath);
                            myApplication.setShowAdAtSplash(splash.isShowAdAtSplash);
                            myApplication.setDataBaseName_db(splash.dataBaseName);
                            myApplication.setAdUnitId(splash.adUnitId);
                            myApplication.setInterstitalAdsId(splash.adUnitFscreen);
                            myApplication.setMastername(splash.MasterName);
                            myApplication.setAbout_master(splash.getAbout_master);
                            myApplication.setApp_icon(splash.app_icon);
                            myApplication.setTop_title(splash.top_title);
                            myApplication.setMusic_raw(splash.ringtone_file);
                            myApplication.setMasterImgNames(imgName.toString());
                            myApplication.setRateGooglePlay_msg(splash.rate_googlePLay_msg);
                            myApplication.setShare_msg(splash.share_msg);
                            myApplication.setArrow_left_image(R.drawable.arrow_left);
                            myApplication.setArrow_right_image(R.drawable.arrow_right);
                            myApplication.setIn_app_billPublicKey(splash.base64EncodedPublicKey);
                            myApplication.setIn_app_productsId(splash.inApp_productId);

                        }catch (Exception e){
                            Log.e("", "exception :" + e);
                            e.printStackTrace();
                        }

                        // Hides the splash views 1500 ms after the settings are stored, about 1.6
                        // s after onCreate.
                        splash.mHandler.sendEmptyMessageDelayed(1, 1500);
                        break;

                    case 1:
                        // Views are touched only on the main thread, because this handler runs on
                        // the background looper.
                        splash.runOnUiThread(new Runnable() {
                            public void run() {
                                splash.findViewById(R.id.splash_first).setVisibility(View.GONE);
                                splash.findViewById(R.id.splash_logo).setVisibility(View.GONE);
                            }
                        });
                        break;

                    case 2:
                        // On the main thread, like onAdLoaded: whichever runs first closes the dialog,
                        // and the other then leaves the move to it.
                        splash.runOnUiThread(new Runnable() {
                            public void run() {
                                if (splash.mProgressDialog == null) return;
                                splash.cancelProgressBar();

                                splash.displayToast("Load Next Screen: " + splash.isNextActvityCalled);
                                splash.isNextActvityCalled = true;

                                Intent intent = new Intent(splash, DailyActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                splash.startActivity(intent);
                                splash.finish();
                            }
                        });
                        break;

                    case 3:

                        // Unlike message 2, this starts the next screen straight from the handler
                        // thread, with no dialog check, because it is queued only after the ad is
                        // dismissed.
                        Intent intent = new Intent(splash, DailyActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        splash.startActivity(intent);

                        splash.finish();

                        break;

                    default:
                        break;
                }
            }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        myApplication = MyApplication.getInstance();
        IsSubscriptionDone = myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false);

        // The thread and handler are built once per activity instance; onDestroy quits its looper.
        if(mHandler == null){
            HandlerThread mHandlerThread = new HandlerThread("UIHandler");
            mHandlerThread.start();
            mHandler = new HandlerClass(mHandlerThread.getLooper(), this);
        }


        // The 100 ms delay lets onCreate return before message 0 runs on the background thread.
        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ad made at an earlier start is kept, not replaced, when the user comes back.
        if (isShowAdAtSplash && interstitial == null) {
            disFullScreenAd();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        displayToast("onUserLeaveHint");
        cancelProgressBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The fallback timer is queued before the dialog appears; if the ad is already loaded it is
     * shown at once, and the dialog then closes in onInterstitialDisplayed, which also drops the
     * timer.
     */
    public void onViewQuote(View view) {
        // Allows 3000 ms for the ad to appear when splash ads are on, otherwise 1500 ms, before
        // message 2 moves on without it.
        mHandler.sendEmptyMessageDelayed(2, (isShowAdAtSplash ? 3000:1500));
        progressBar();

        if(interstitial!=null) {
            if (interstitial.isAdLoaded()) {
                if (!IsSubscriptionDone) {
                    interstitial.show();
                }
            }
        }
    }

    private void progressBar() {
        try {
            // Opens an indeterminate dialog with an empty title and message that the user cannot
            // dismiss, so taps are blocked while the screen waits.
            mProgressDialog = ProgressDialog.show(Splash.this, "", "", true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }catch (Exception e) {
            Log.e("", "exception :"+e);
            e.printStackTrace();
        }
    }

    /**
     * Closing the dialog also drops any queued message 2, so after this runs, only the ad path can
     * still open the next screen.
     */
    private void cancelProgressBar(){
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // Runs even when no dialog is open, so a pending timer is cleared in every case.
            mHandler.removeMessages(2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNextActvityCalled = true;
        // Quitting the looper discards the messages still queued, so no delayed step runs after
        // the activity is gone.
        mHandler.getLooper().quit();
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    /**
     * Uses a stored counter that defaults to 2 to hold back the interstitial. A value of 0 gives
     * no ad and stores 1; the next start stores 2; the start after that loads an ad. The shown
     * code never lowers the counter once it reaches 2. Subscribed users never get an ad loaded.
     */
    private void disFullScreenAd() {
        try {
            int isShowFulScreenAd = myApplication.getSharedPreferences().getInt("isShowFulScreenAd", 2);
            if(!IsSubscriptionDone && (isShowFulScreenAd > 1)){
                interstitial = new InterstitialAd(Splash.this, adUnitFscreen);
                interstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        displayToast("onInterstitialDisplayed");
                        // Hides the button so it cannot be tapped again while the ad is up.
                        findViewById(R.id.viewQuoteBtn).setVisibility(View.INVISIBLE);
                        cancelProgressBar();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Message 3 follows 800 ms after the ad is dismissed.
                        isNextActvityCalled = true;
                        mHandler.sendEmptyMessageDelayed(3, 800);
                        displayToast("onInterstitialDismissed " + isNextActvityCalled);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("", "adError ErrorMessage:" + adError.getErrorMessage());
                        Log.e("", "adError ErrorCode:" + adError.getErrorCode());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        displayToast("onAdLoaded");
                        if(!IsSubscriptionDone) {
                            // Shows the ad only if the user has already tapped and is still
                            // waiting; if not, onViewQuote shows the loaded ad on the next tap.
                            if(mProgressDialog!=null){
                                // Closing the dialog first also drops the queued message 2, so the
                                // timer cannot leave this screen while the ad is up.
                                cancelProgressBar();
                                interstitial.show();
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                interstitial.loadAd();
            }else{
                if(isShowFulScreenAd < 2){
                    myApplication.getEditor().putInt("isShowFulScreenAd", isShowFulScreenAd+1);
                    myApplication.getEditor().commit();
                }
            }
        }catch (Exception e){
            Log.e("", "exception :"+e);
            e.printStackTrace();
        }
    }

    // Debug messages are not shown.
    private void displayToast(String title) {
    }
}
