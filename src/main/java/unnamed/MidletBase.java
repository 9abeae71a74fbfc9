/*
 * Base for the app entry object on Android. Construction registers it with DisplayHolder and names
 * the media cache folder from the "MIDlet-Name" and "MIDlet-Version" attributes. openUrl and
 * exitApp act on DisplayHolder's current activity and do nothing when there is none.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evsazo.android.AndroidBridgeActivity;

import java.util.Map;

public abstract class MidletBase {
    private Map manifestAttributes;

    public MidletBase() {
        DisplayHolder.ignoreTarget(this);
        // This runs inside the superclass constructor, before any subclass could call
        // setManifestAttributes, so these two values come from readAppDescriptor.
        MediaCache.setupCacheDir(this.getManifestAttribute("MIDlet-Name"), this.getManifestAttribute("MIDlet-Version"));
    }

    public final void setManifestAttributes(Map attributes) {
        this.manifestAttributes = attributes;
    }

    public final String getManifestAttribute(String key) {
        if(key == null) {
            // A null key throws; an absent key returns null from the map.
            throw new NullPointerException("The key must not be null");
        } else {
            if(this.manifestAttributes == null) {
                this.manifestAttributes = AndroidBridgeActivity.readAppDescriptor();
            }

            return (String)this.manifestAttributes.get(key);
        }
    }

    public abstract void onDestroyApp(boolean unconditional);

    public final boolean openUrl(String url) {
        Activity activity = DisplayHolder.getActivity();
        if(activity != null) {
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }

        // Returns false whether or not the view intent was started.
        return false;
    }

    public abstract void onStartApp();

    public abstract void onStopApp();

    public final void exitApp() {
        Activity activity = DisplayHolder.getActivity();
        if(activity != null) {
            activity.finish();
        }

    }
}
