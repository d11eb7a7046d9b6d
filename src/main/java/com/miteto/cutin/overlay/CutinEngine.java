package com.miteto.cutin.overlay;

import android.content.Context;
import android.view.View;

public abstract class CutinEngine {

    protected CutinService service;

    public CutinEngine(CutinService service) {
        this.service = service;
    }

    /**
     * The engine's context is the hosting service itself.
     */
    public Context getContext() {
        return service;
    }

    public abstract View createLayout(Context context);

    /**
     * Start engine.
     */
    public abstract void start();

    /**
     * Stop the service unless it is already destroyed.
     */
    public void stopIfActive() {
        // Skipping stopSelf after onDestroy keeps a destroyed service from being stopped again.
        if(!service.isDestroyed()) {
            service.stopSelf();
        }
    }

    /**
     * Is engine destroyed or not.
     */
    public boolean isDestroyed() {
        return service.isDestroyed();
    }

    /**
     * Destroy engine.
     */
    public void destroy() {
    }
}
