/*
 * Test helpers that read back what was sent to the engine from Robolectric's log and wait for a
 * given message. lines returns the messages logged under "engine" in order. await drives the main
 * looper until a line appears. startGame builds MainActivity through setup and waits for the
 * purchase setup result.
 */
package com.gardetec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardetec.otw.cn.uc.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What reached the engine stand-in, which logs each call under the tag "engine". */
public final class Engine {
	public static List<String> lines() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** Runs the main looper until the engine has been sent this line; fails after 10 s. */
	public static void await(String line) {
		// The check runs first, so a line already logged returns at once; calling ShadowLog.clear
		// beforehand keeps older matching lines from satisfying the wait.
		long deadline = System.currentTimeMillis() + 10000;
		while (!lines().contains(line)) {
			if (System.currentTimeMillis() > deadline) {
				fail("engine never got \"" + line + "\", only " + lines());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}

	/** Starts the game as Android does and lets the startup finish. */
	public static MainActivity startGame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		await("nativeInitialFinished 0 Setup succeeded");
		return activity;
	}
}
