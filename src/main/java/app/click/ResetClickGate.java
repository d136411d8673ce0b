package app.click;

/**
 * Sets {@link ClickGuard#enabled} back to true. Posted to the clicked view so clicks
 * are accepted again once the queued message runs.
 */
public final class ResetClickGate implements Runnable {
    public static final ResetClickGate INSTANCE = new ResetClickGate();

    /**
     * Private so INSTANCE stays the only instance; every caller posts the same object.
     */
    private ResetClickGate() {}

    @Override
    public final void run() {
        ClickGuard.enabled = true;
    }
}
