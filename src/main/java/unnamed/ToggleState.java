/*
 * Keeps global sound and music on/off flags, both on at start. Synchronized accessors let
 * different threads read and flip them under one class lock.
 */
package unnamed;

public final class ToggleState {

    private static boolean soundOn = true;
    private static boolean musicOn = true;

    public static synchronized boolean isSoundOn() {
        return soundOn;
    }

    public static synchronized boolean isMusicOn() {
        return musicOn;
    }

    public static synchronized void toggleSound() {
        soundOn = !soundOn;
    }

    public static synchronized void toggleMusic() {
        musicOn = !musicOn;
    }
}
