/*
 * Forwards GLSurfaceView's surface callbacks and the text field's edits to the engine's natives.
 * The start file and function must be set before the surface is created, because onSurfaceCreated
 * passes whatever they hold at that point, null if they were never set.
 */
package com.gardetec.render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface's life to the engine; every call runs on the GL thread.
 */
public class Render implements GLSurfaceView.Renderer {
	private String start_file;
	private String start_func;

	public void set_start_file(String file) {
		start_file = file;
	}

	public void set_start_func(String func) {
		start_func = func;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GLSurfaceView calls this again whenever it recreates the EGL context, so the engine can
		// be started more than once.
		nativeStart(start_file, start_func);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	/** The text of the engine's active input box. */
	public String getContentText() {
		return nativeGetContentText();
	}

	public void handleInsertText(String text) {
		nativeInsertText(text);
	}

	public void handleReplaceText(String text) {
		nativeReplaceText(text);
	}

	/**
	 * pos and len come from TextInputWraper's diff: the start of the removed run and its length.
	 */
	public void handleDeleteText(int pos, int len) {
		nativeDeleteText(pos, len);
	}

	public void handleInputBoardWillClose() {
		nativeInputBoardWillClose();
	}

	private static native void nativeStart(String file, String func);
	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
	private static native String nativeGetContentText();
	private static native void nativeInsertText(String text);
	private static native void nativeReplaceText(String text);
	private static native void nativeDeleteText(int pos, int len);
	private static native void nativeInputBoardWillClose();
}
