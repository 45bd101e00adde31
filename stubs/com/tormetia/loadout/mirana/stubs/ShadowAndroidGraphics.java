/*
 * Stand-in for the phone's GPU: a Robolectric shadow of libGDX's AndroidGraphics. checkGL20() asks
 * EGL whether OpenGL ES 2.0 is there, and Robolectric has no EGL; the shadow answers that it is,
 * as on the phones the app runs on.
 */
package com.tormetia.loadout.mirana.stubs;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
