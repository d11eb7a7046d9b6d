package com.miteto.cutin.dialog.base;

import java.util.List;

class ListUpdateTask implements Runnable{

    final GridDialogFragment fragment;
    final List items;

    ListUpdateTask(GridDialogFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        // The post can run long after loading began. Views are updated only while isResumed() is true, and
        // otherwise the progress view stays visible.
        if (fragment.isResumed()) {
            fragment.setItems(items);
            fragment.setProgressVisible(false);
        }
    }

}
