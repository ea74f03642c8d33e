/*
 * Stand-in for the GL thread's GL10 (the device's OpenGL ES driver). It renders nothing: every
 * call is recorded by name and otherwise has no effect, except glGenTextures, which hands out
 * fresh texture names, and glBindTexture, whose texture names are kept. Tests and the start pass it to the renderer's onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame.
 */
package com.lorvalin.stubs;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public final class StubGL {
    public final List<String> calls = new ArrayList<String>();
    public final Set<Integer> bound = new HashSet<Integer>();
    private int nextName = 1;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class[] { GL10.class }, (proxy, method, args) -> {
                String name = method.getName();
                calls.add(name);
                if (name.equals("glBindTexture")) bound.add((Integer) args[1]);
                if (name.equals("glGenTextures")) {
                    int[] names = (int[]) args[1];
                    // Texture names count up from 1 and are never handed out again, even after
                    // glDeleteTextures. A real driver may reuse deleted names.
                    for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = nextName++;
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == String.class) return "";
                return null;
            });

    public int count(String call) {
        int n = 0;
        for (String c : calls) if (c.equals(call)) n++;
        return n;
    }
}
