package com.dailypedia;

import android.app.Activity;

// The screen that Splash opens.
public class DailyActivity extends Activity {
}
