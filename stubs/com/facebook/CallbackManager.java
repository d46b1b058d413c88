/*
 * Stand-in for the Facebook SDK's CallbackManager. The stand-in login starts no Facebook activity,
 * so no activity result belongs to it: onActivityResult always answers false.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
