/*
 * Stand-in for the phone's OpenGL ES 2.0 driver, for tests that play libGDX's render thread: no GL
 * device runs under Robolectric. It draws nothing: it hands out object ids, reports shaders
 * compiled and programs linked (with no active attributes or uniforms), and counts draw calls.
 */
package com.tormetia.loadout.mirana.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class GL20Stub implements InvocationHandler {
    public final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
            new Class<?>[] {GL20.class}, this);
    public int drawCalls;
    private int nextId = 1;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.startsWith("glDraw")) {
            // Only counted; a real GL20 context would draw.
            drawCalls++;
        }
        if (name.startsWith("glGet") && args != null && args[args.length - 1] instanceof IntBuffer) {
            int pname = (Integer) args[args.length - 2];
            boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
            ((IntBuffer) args[args.length - 1]).put(0, count ? 0 : 1);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return name.startsWith("glGen") || name.startsWith("glCreate") ? nextId++ : 0;
        }
        if (type == boolean.class) {
            return true;
        }
        return type == String.class ? "" : null;
    }
}
