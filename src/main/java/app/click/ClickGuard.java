package app.click;

import android.view.View;

public abstract class ClickGuard implements View.OnClickListener {
    public static boolean enabled = true;

    // Shared task that re-enables clicks when the posted message runs.
    public static final Runnable resetTask = ResetClickGate.INSTANCE;

    @Override
    public final void onClick(View v) {
        // enabled is static: one accepted click blocks every ClickGuard until the posted reset
        // runs.
        if (!enabled) return;

        enabled = false;
        v.post(resetTask);
        onClicked(v);
    }

    public abstract void onClicked(View v);
}
