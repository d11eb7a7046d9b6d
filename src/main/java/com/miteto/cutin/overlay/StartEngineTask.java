/*
 * Delayed runnable that starts the service's engine unless the service has been destroyed by the
 * time it runs.
 */
package com.miteto.cutin.overlay;

class StartEngineTask implements Runnable {

    final CutinService service;

    StartEngineTask(CutinService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.destroyed) {
            service.engine.start();
        }
    }
}
