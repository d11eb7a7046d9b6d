/*
 * Runnable that IconLoadTask posts to the owner's Handler. It hands the loaded drawable, which may
 * be null, to owner.showIcon together with the task's view, path and animate flag.
 */
package com.miteto.cutin.adapter.base;

import android.graphics.drawable.Drawable;

/**
 * 読み込んだアイコンを表示するタスク。
 *
 */
class IconDeliverTask implements Runnable {

    final IconLoadTask task;
    final Drawable drawable;

    IconDeliverTask(IconLoadTask task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    /**
     * アイコンを表示する。
     *
     */
    @Override
    public void run() {
        task.owner.showIcon(task.view, drawable, task.path, task.animate);
    }
}
