package unnamed;

import android.view.SurfaceHolder;
import android.view.View;

import com.evsazo.android.AndroidBridgeActivity;

/**
 * Static holder of the activity, its view and the view's surface, shared by the bridge and the
 * runtime.
 */
public final class DisplayHolder {
    private static AndroidBridgeActivity activity;
    private static View view;
    // Set on the UI thread and read on the game thread.
    private static volatile SurfaceHolder surfaceHolder;
    private static int surfaceFormat;

    /**
     * Only static members, so no instances.
     */
    private DisplayHolder() {
    }

    /**
     * Does nothing; constructors pass themselves here.
     */
    public static void ignoreTarget(Object target) {
    }

    public static AndroidBridgeActivity getActivity() {
        return activity;
    }

    public static void setActivity(AndroidBridgeActivity value) {
        activity = value;
    }

    public static View getView() {
        return view;
    }

    public static void setView(View value) {
        view = value;
    }

    public static SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public static void setSurfaceHolder(SurfaceHolder value) {
        surfaceHolder = value;
    }

    public static void setSurfaceFormat(int value) {
        surfaceFormat = value;
    }

    /**
     * Clears the surface format, the only value the setters above leave behind.
     */
    public static void clearDisplay() {
        // Activity, view and surface holder keep their values.
        surfaceFormat = 0;
    }
}
