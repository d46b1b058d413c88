package hk.pelmerio.defender.mgame;

import com.meltatec.sdk.ui.base.GameApplication;

/** The game's Application, as a game that uses the Meltatec SDK writes it: it extends the SDK's. */
public class MGameApplication extends GameApplication {
}
