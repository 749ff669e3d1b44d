package com.nortazo;

import android.app.Activity;

/**
 * A screen that this app starts and whose content lies outside this code.
 */
public class ExamContainer extends Activity {
}
