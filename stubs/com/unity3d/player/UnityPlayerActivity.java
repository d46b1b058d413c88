/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: a plain Activity that the game's
 * MainActivity extends. It hosts no Unity player; the lifecycle methods MainActivity overrides are
 * the ones android.app.Activity already has.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
