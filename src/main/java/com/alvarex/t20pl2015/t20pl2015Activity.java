/*
 * Connects Android's instance-state callbacks and the shutdown wait to a BaseCanvas runtime. On
 * save, the runtime's state is written to bytes and stored under "savedInstance". On restore,
 * those bytes are streamed back into the runtime. Shutdown blocks until the BaseCanvas thread ends
 * and then clears its static thread and instance. Both state methods do nothing when the runtime
 * is not a BaseCanvas.
 */
package com.alvarex.t20pl2015;

import android.os.Bundle;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.BaseCanvas;

public class t20pl2015Activity extends AndroidBridgeActivity {

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (this.runtime instanceof BaseCanvas) {
            final byte[] saved = savedInstanceState.getByteArray("savedInstance");
            final ByteArrayInputStream is = new ByteArrayInputStream(saved);

            ((BaseCanvas)this.runtime).restoreState(is);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if (this.runtime instanceof BaseCanvas) {

            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            ((BaseCanvas)this.runtime).saveState(os);

            final byte[] saved = os.toByteArray();
            savedInstanceState.putByteArray("savedInstance", saved);
        }
    }

    @Override
    protected void awaitThread() {
        boolean repeat = true;
        // The thread is read once before the loop, so each retry after an interrupt joins the same
        // thread.
        final Thread running = BaseCanvas.getThread();

        while (repeat) {
            try {
                // An interrupt is swallowed and the join is retried, so this returns only once the
                // thread has ended.
                running.join();
                repeat = false;
                // The statics are reset only after the join returns, so they are cleared only
                // after the thread has finished.
                BaseCanvas.setThread(null);
                BaseCanvas.instance = null;
            } catch (InterruptedException e) {
            }
        }
    }
}
