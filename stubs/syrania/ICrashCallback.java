// Stand-in for the SDK's native crash catcher (renamed copy of a crash-capture library, not here):
// the crash callback interface MIDBase_XCrash.InitParameters takes.
package syrania;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency);
}
