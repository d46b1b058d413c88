package hk.pelmerio.defender.mgame;

import android.Manifest;

import com.meltatec.sdk.ui.splash.MSplashPermissionActivity;

/** The game's splash: the SDK's logo, privacy and permission screen with the game's permissions. */
public class MGameSplashActivity extends MSplashPermissionActivity {

    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    @Override
    public String[] getPermissions() {
        return PERMISSIONS;
    }
}
