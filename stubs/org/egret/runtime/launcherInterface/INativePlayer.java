/*
 * Stand-in for the Egret native player's interface (a game engine, not rebuilt here): only the
 * callback type through which the game script calls the native side.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
