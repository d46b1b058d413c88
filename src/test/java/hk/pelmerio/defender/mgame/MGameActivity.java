package hk.pelmerio.defender.mgame;

import android.app.Activity;
import android.os.Bundle;

import com.meltatec.sdk.open.MeltatecSdKApi;

/** The game's own activity, the settings' home activity: it hands itself to the SDK. */
public class MGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeltatecSdKApi.setGameActivity(this);
    }
}
