// The keys held down in play: set by GameplayScreen, read by BulletManager.
final class KeyState {

    static boolean up;
    static boolean down;
    static boolean left;
    static boolean right;
    /**
     * BulletManager clears it when a big move starts, so one press sends one blast.
     */
    static boolean fire;
}
