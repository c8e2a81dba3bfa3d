package splash;

/**
 * Which of the two ways out of the splash screen has been taken: the end of the ad step
 * (ui.DelayedRunnable kind 3) or the 14-second timeout (SplashRunnable). Each checks the other's
 * flag so the next screen is opened once.
 */
public final class SplashState {
    /**
     * Plain statics that this class never resets, so once set they stay set for the rest of the
     * process.
     */
    public static boolean completed;
    public static boolean timedOut;

    private SplashState() {
    }
}
