package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
    Context b;
    final a c;
    int a_3;

    public g(a manager, Context context, int reportType) {
        this.c = manager;
        this.b = context;
        this.a_3 = reportType;
    }

    @Override
    public void run() {
        // Only report types 1 and 2 call into c; any other value just logs and returns.
        switch (this.a_3) {
            case 1:
                a.access$1200(this.c, this.b, null);
                return;
            case 2:
                // Passes a fixed -1L, not a caller-supplied value.
                a.access$2000(this.c, this.b, -1L);
                return;
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
