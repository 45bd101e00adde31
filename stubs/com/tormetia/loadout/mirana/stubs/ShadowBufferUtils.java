/*
 * Stand-in for libGDX's native library: a Robolectric shadow of BufferUtils whose natives that a
 * model's meshes reach are done in plain Java: direct buffers are allocated and freed by the JVM.
 */
package com.tormetia.loadout.mirana.stubs;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BufferUtils.class, isInAndroidSdk = false)
public class ShadowBufferUtils {
    @Implementation
    protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
        return ByteBuffer.allocateDirect(numBytes);
    }

    /**
     * Frees nothing, unlike libGDX, whose freeMemory releases the native allocation.
     */
    @Implementation
    protected static void freeMemory(ByteBuffer buffer) {
    }

    /** Copies numFloats floats from src[offset] to the start of dst, a float or native-order byte buffer. */
    @Implementation
    protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
        FloatBuffer floats = dst instanceof ByteBuffer
                ? ((ByteBuffer) dst).duplicate().clear().order(ByteOrder.nativeOrder()).asFloatBuffer()
                : ((FloatBuffer) dst).duplicate().clear();
        floats.put(src, offset, numFloats);
    }
}
