package com.nortazo.test;

import android.app.Activity;

/**
 * A screen that this app starts and whose content lies outside this code.
 */
public class ResultActivity extends Activity {
}
