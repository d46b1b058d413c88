/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer: UnitySendMessage prints one line per call
 * to System.out, so a run shows every message the game would have received.
 */
package com.unity3d.player;

public class UnityPlayer {

    /** Prints "UnitySendMessage <gameObject>.<method> <message>". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
