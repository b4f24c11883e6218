/*
 * Wraps one report request as a Runnable: the type given at construction picks, when the task
 * runs, which of two manager calls receives the stored context.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
    Context context;
    final a manager;
    int reportType;

    /**
     * The run method reads these fields only when it executes, so any later change to context or
     * reportType takes effect.
     */
    public g(a manager, Context context, int reportType) {
        this.manager = manager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        // Only report types 1 and 2 call into the manager; any other value just logs and returns.
        switch (this.reportType) {
            case 1:
                a.access$1200(this.manager, this.context, null);
                return;
            case 2:
                a.access$2000(this.manager, this.context, -1L);
                return;
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
