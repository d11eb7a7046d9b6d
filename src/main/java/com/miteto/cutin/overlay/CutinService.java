/*
 * Base service that shows a full-screen overlay window driven by an engine from the subclass.
 * onStartCommand builds the engine once, adds its layout through the window manager, and posts
 * StartEngineTask so start() runs about 10 ms later. onDestroy marks the service destroyed,
 * destroys the engine and removes the overlay view. The delayed task and the engine both check
 * that destroyed flag before acting.
 */
package com.miteto.cutin.overlay;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

public abstract class CutinService extends Service {
    private WindowManager windowManager;
    private View view;

    CutinEngine engine;

    private boolean started = false;
    boolean destroyed = false;

    /**
     * In this Method, must to return CutinEngine subclass instance, and subclass instance include View.
     */
    protected abstract CutinEngine createEngine(Intent intent, long cutinId);

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command with a non-null intent builds an engine; later ones are
        // ignored and just return START_NOT_STICKY.
        if (!started && intent != null) {
            started = true;
            engine = createEngine(intent, intent.getLongExtra("cutin_id", 0));

            // A null engine stops the service without attaching any view.
            if (engine == null) {
                stopCutin();
            } else {
                attachView();

                Handler handler = new Handler();
                // Start is posted rather than called directly, and the task checks destroyed
                // first, so a service stopped in the meantime never starts its engine.
                handler.postDelayed(new StartEngineTask(this), 10);
            }
        }
        return START_NOT_STICKY;
    }

    private void attachView() {
        view = engine.createLayout(this);
        if (view == null) {
            throw new NullPointerException("You must to define CutinEngine#createLayout and need to return view.");
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                0,
                PixelFormat.TRANSLUCENT);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(view, lp);
    }

    protected void stopCutin() {
        stopSelf();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;

        if (engine != null) {
            engine.destroy();
            engine = null;
        }

        // remove the overlay view
        if (windowManager != null && view != null) {
            windowManager.removeView(view);
            view = null;
            windowManager = null;
        }
    }
}
