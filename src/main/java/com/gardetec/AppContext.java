/*
 * Loads the native library and forwards each EventParams to the engine as its filled count plus
 * both whole slot arrays.
 */
package com.gardetec;

/**
 * The native game engine: loads its library and hands it input and lifecycle events.
 */
public class AppContext {
	public static final void loadLibrary() {
		System.loadLibrary("game");
	}

	public static final void pushEvent(EventParams params) {
		nativePushEvent(params.count, params.ints, params.floats);
	}

	private static native void nativePushEvent(int count, int[] ints, float[] floats);
}
