/*
 * Base activity that starts a MIDlet on Android. onCreate registers the activity and a new
 * AndroidBridgeView with DisplayHolder, merges attributes from two asset files, and builds the
 * MIDlet class named in "MIDlet-1" by reflection. Pause and resume forward to onStopApp and
 * onStartApp. Destroy calls onDestroyApp(true), waits in the subclass's awaitThread, then detaches
 * the view and clears the shared DisplayHolder state. The runtime canvas is not built here; it
 * arrives through setRuntime and the view reads it.
 */
package com.evsazo.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.MidpCanvas;
import unnamed.DisplayHolder;
import unnamed.MediaCache;
import unnamed.MidletBase;
import unnamed.ScreenManager;

public abstract class AndroidBridgeActivity extends Activity {
    /**
     * <h1>Android bridge activity</h1>
     * <pre>
     * Inherit from this activity to launch your MIDlet on an Android device.
     * </pre>
     */

    protected MidpCanvas runtime;
    protected MidletBase midlet;
    protected View view;


    public AndroidBridgeActivity() {
        DisplayHolder.ignoreTarget(this);
    }

    /**
     * onDestroy calls this after onDestroyApp(true) and before releaseResources, so the wait
     * completes before any shared state is cleared.
     */
    protected abstract void awaitThread();


    /**
     * Reads single bytes until end of stream and returns them all; any exception gives null
     * instead of propagating, and the stream is left open for the caller.
     */
    public static byte[] readAll(final InputStream is) {
        final ByteArrayOutputStream byteStream;
        try {
            final InputStream bis;

            // A ByteArrayInputStream is already in memory, so only other streams get a buffered
            // wrapper to cheapen the per-byte reads.
            if (!(is instanceof ByteArrayInputStream)) {
                bis = new BufferedInputStream(is);
            } else {
                bis = is;
            }

            // available() is only a size hint; zero or negative falls back to an initial capacity
            // of 1024, and the buffer grows as needed either way.
            final int size = bis.available();
            byteStream = new ByteArrayOutputStream(size <= 0 ? 1024 : size);

            while (true) {
                final int rc = bis.read();
                if (rc == -1) {
                    break;
                }
                byteStream.write(rc);
            }
            return byteStream.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Opens the asset through the activity held by DisplayHolder, so DisplayHolder.setActivity
     * must run first. Each line splits at its first colon into trimmed key and value, so
     * "MIDlet-Name: My Game" maps "MIDlet-Name" to "My Game", and later colons stay in the value.
     * Lines without a colon are skipped, a repeated key keeps its last value, and trimming also
     * drops a trailing '\r' from CRLF lines.
     */
    private static Map loadManifest(final String name) {
        final Map convertedMap = new HashMap();
        final InputStream manifest;
        final byte[] arrayManifest;
        try {
            manifest = DisplayHolder.getActivity().getAssets().open(name);
            arrayManifest = AndroidBridgeActivity.readAll(manifest);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to open file " + name);
        }

        try {
            manifest.close();
        } catch (IOException ignored) {
        }

        // Decodes with the platform default charset.
        final String manifestContent = new String(arrayManifest);
        final String[] lines = manifestContent.split("\n");

        for (String rawLine : lines) {
            final int separatorIndex = rawLine.indexOf(':');
            if (separatorIndex != -1) {
                final String key = rawLine.substring(0, separatorIndex).trim();
                final String value = rawLine.substring(separatorIndex + 1).trim();
                convertedMap.put(key, value);
            }
        }

        return convertedMap;
    }

    /**
     * Reads the MIDlet descriptor attributes from MANIFEST.MF and javaDistrib.jad;
     * entries of the latter override those of the former.
     *
     * @return a map of MIDlet descriptor attributes (names and values like MIDlet-Version etc.)
     */
    public static Map readAppDescriptor() {
        final Map map = loadManifest("MANIFEST.MF");
        final Map appDescriptorMap = loadManifest("javaDistrib.jad");
        // putAll lets every jad entry replace a manifest entry of the same name.
        map.putAll(appDescriptorMap);
        return map;
    }

    public void setRuntime(MidpCanvas runtime) {
        this.runtime = runtime;
    }

    public MidpCanvas getRuntime() {
        return this.runtime;
    }

    /**
     * Android accepts requestWindowFeature only before content is set, so this must be called
     * before setContentView.
     */
    public void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code below reproduces the actual MIDlet set up process.

        DisplayHolder.setActivity(this);

// Create the view - it will get all the focus and pass it to your midlet
        view = new AndroidBridgeView(this);

        DisplayHolder.setView(view);

// Get applications attributes
        final Map manifestAttributes = AndroidBridgeActivity.readAppDescriptor();

// Get the name of the MIDlet class
        final String className;

        // The value is split on commas and its third field is the class. For example, "Game,
        // /icon.png, com.example.Main" has no colon, so substring(0) keeps it whole and field 2
        // trims to "com.example.Main". A missing attribute or fewer than three fields throws here.
        final String rawName = (String) manifestAttributes.get("MIDlet-1");
        className = rawName.substring(rawName.indexOf(":") + 1).split(",")[2].trim();

        try {
            // Requires a public no-argument constructor; any Throwable, including an unknown class
            // or a failed cast to MidletBase, is rethrown naming the class.
            midlet = (MidletBase) Class.forName(className).newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to create an instance of MIDlet class " + className);
        }

        midlet.setManifestAttributes(manifestAttributes);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // releaseResources sets midlet to null, so this block is skipped when the MIDlet was never
        // created or has already been released.
        if (midlet != null) {
            midlet.onDestroyApp(true);
            awaitThread();
            this.releaseResources();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onResume makes the matching onStartApp call, which also serves as the first start after
        // onCreate.
        midlet.onStopApp();
    }

    @Override
    protected void onResume() {
        super.onResume();

        midlet.onStartApp();
    }



    /**
     * ScreenManager is queried with midlet before the fields are nulled. The view is unhooked from
     * runtime, activity and surface callbacks so late callbacks reach no released objects.
     * DisplayHolder is cleared last.
     */
    protected void releaseResources() {

        MediaCache.clearCache();
        ScreenManager.getInstance(midlet).setHost(null);

        if (this.view != null) {
            final AndroidBridgeView bridgeView = (AndroidBridgeView) this.view;
            bridgeView.setRuntime(null);
            bridgeView.setActivity(null);

            // The holder may already be null if surfaceDestroyed ran first.
            final SurfaceHolder sh = DisplayHolder.getSurfaceHolder();
            if (sh != null) {
                sh.removeCallback(bridgeView);
            }
        }

        midlet = null;
        runtime = null;
        view = null;

        DisplayHolder.setActivity(null);
        DisplayHolder.setView(null);
        DisplayHolder.setSurfaceHolder(null);
        DisplayHolder.clearDisplay();
    }
}
