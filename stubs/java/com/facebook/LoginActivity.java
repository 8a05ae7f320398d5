/*
 * Stand-in for com.facebook.LoginActivity of the Facebook Android SDK 3.x (no registry serves it),
 * which the manifest registers. Sign-in happens in Session for the host's user without a screen of
 * its own, so this is a plain Activity.
 */
package com.facebook;

import android.app.Activity;

public class LoginActivity extends Activity {
}
