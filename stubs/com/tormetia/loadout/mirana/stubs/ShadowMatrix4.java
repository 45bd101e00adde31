/*
 * Stand-in for libGDX's native library: a Robolectric shadow of Matrix4 whose natives that the app
 * reaches (the camera's update, a model instance's translate) are done in plain Java. Matrices are
 * 4x4 and column major, as in Matrix4.val.
 */
package com.tormetia.loadout.mirana.stubs;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Matrix4.class, isInAndroidSdk = false)
public class ShadowMatrix4 {
    /** mata = mata * matb. */
    @Implementation
    public static void mul(float[] mata, float[] matb) {
        float[] result = new float[16];
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 4; row++) {
                for (int k = 0; k < 4; k++) {
                    result[column * 4 + row] += mata[k * 4 + row] * matb[column * 4 + k];
                }
            }
        }
        System.arraycopy(result, 0, mata, 0, 16);
    }

    /** Inverts values in place; a singular matrix is left as it is and gives false. */
    @Implementation
    public static boolean inv(float[] values) {
        try {
            System.arraycopy(new Matrix4(values).inv().val, 0, values, 0, 16);
            return true;
        } catch (RuntimeException singular) {
            return false;
        }
    }

    /** Multiplies numVecs vectors of 3 floats, stride floats apart, by mat and divides by w. */
    @Implementation
    public static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        for (int i = offset; i < offset + numVecs * stride; i += stride) {
            float x = vecs[i], y = vecs[i + 1], z = vecs[i + 2];
            float w = mat[3] * x + mat[7] * y + mat[11] * z + mat[15];
            for (int row = 0; row < 3; row++) {
                vecs[i + row] = (mat[row] * x + mat[4 + row] * y + mat[8 + row] * z + mat[12 + row]) / w;
            }
        }
    }
}
