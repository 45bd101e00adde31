/*
 * Stand-in for the phone: a Robolectric shadow of libGDX's AndroidFragmentApplication. Its static
 * initialiser only loads libGDX's native library, which gdx 1.9.10 doesn't ship for Linux on Arm;
 * the shadow skips that load. The natives the app reaches are replaced by ShadowMatrix4 and
 * ShadowBufferUtils.
 */
package com.tormetia.loadout.mirana.stubs;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidFragmentApplication.class, isInAndroidSdk = false)
public class ShadowAndroidFragmentApplication {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
