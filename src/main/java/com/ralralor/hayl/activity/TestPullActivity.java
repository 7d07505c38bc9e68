/*
 * Declares an Activity subclass that overrides nothing and keeps only inherited behaviour.
 */
package com.ralralor.hayl.activity;

import android.app.Activity;

public class TestPullActivity extends Activity{
}
