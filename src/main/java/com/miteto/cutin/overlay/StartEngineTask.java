package com.miteto.cutin.overlay;

class StartEngineTask implements Runnable {

    final CutinService service;

    StartEngineTask(CutinService s) {
        this.service = s;
    }

    @Override
    public void run() {
        // Guards against onDestroy running between posting and running this task.
        if (!service.destroyed) {
            service.engine.start();
        }
    }
}
