/*
 * An Activity subclass that adds nothing to the default Activity behaviour.
 */
package com.elmeza.equalizer.activity;

import android.app.Activity;

public class EQActivity extends Activity {


}
