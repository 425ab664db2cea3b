/*
 * Keeps the running Application in a static field set in onCreate, so other code reaches it
 * through getInstance, which gives null until onCreate has run. It opens the app's private
 * preferences file, named after the package, and caches one Editor, so edits made through
 * getEditor pile up until a commit or apply. The remaining fields take settings only through their
 * setters.
 */
package com.dailypedia;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {

    private static MyApplication instance;

    private SharedPreferences.Editor editor;
    private String dbFilePath, dataBaseName_db, adUnitId, interstitalAdsId, mastername, about_master, top_title,
            masterImgNames, rateGooglePlay_msg, share_msg, in_app_billPublicKey, in_app_productsId;
    private boolean showAdAtSplash;
    private int app_icon, music_raw, arrow_left_image, arrow_right_image;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so screens can rely on
        // getInstance; SplashTest checks that it returns the application Robolectric built.
        instance = this;
    }

    public SharedPreferences getSharedPreferences() {
        // Every call names the same file, so a value written through one call is read back through
        // another, as SplashTest does with its flags.
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    // One editor is kept, so a putInt and a later commit act on the same edit.
    public SharedPreferences.Editor getEditor() {
        // Made on first use; readers of the preferences see nothing from this editor until it is
        // committed or applied.
        if (editor == null) {
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    public void setDBFilePath(String dbFilePath) { this.dbFilePath = dbFilePath; }

    public void setShowAdAtSplash(boolean showAdAtSplash) { this.showAdAtSplash = showAdAtSplash; }

    public void setDataBaseName_db(String dataBaseName_db) { this.dataBaseName_db = dataBaseName_db; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setInterstitalAdsId(String interstitalAdsId) { this.interstitalAdsId = interstitalAdsId; }

    public void setMastername(String mastername) { this.mastername = mastername; }

    public void setAbout_master(String about_master) { this.about_master = about_master; }

    public void setApp_icon(int app_icon) { this.app_icon = app_icon; }

    public void setTop_title(String top_title) { this.top_title = top_title; }

    public void setMusic_raw(int music_raw) { this.music_raw = music_raw; }

    public void setMasterImgNames(String masterImgNames) { this.masterImgNames = masterImgNames; }

    public void setRateGooglePlay_msg(String rateGooglePlay_msg) { this.rateGooglePlay_msg = rateGooglePlay_msg; }

    public void setShare_msg(String share_msg) { this.share_msg = share_msg; }

    public void setArrow_left_image(int arrow_left_image) { this.arrow_left_image = arrow_left_image; }

    public void setArrow_right_image(int arrow_right_image) { this.arrow_right_image = arrow_right_image; }

    public void setIn_app_billPublicKey(String in_app_billPublicKey) { this.in_app_billPublicKey = in_app_billPublicKey; }

    public void setIn_app_productsId(String in_app_productsId) { this.in_app_productsId = in_app_productsId; }
}
