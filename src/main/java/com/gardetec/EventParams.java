/*
 * Collects an event's values slot by slot in two parallel arrays and tracks how many leading slots
 * AppContext.pushEvent must send.
 */
package com.gardetec;

/**
 * An event for the engine: numbered slots, each set as an int or a float. Slot 0 is the event
 * type; a move with ten pointers fills slots 0 to 42.
 */
public class EventParams {
	static final int SLOTS = 43;
	final int[] ints = new int[SLOTS];
	final float[] floats = new float[SLOTS];
	// one past the highest slot set
	int count = 0;

	public void setInt(int index, int value) {
		ints[index] = value;
		// The count only grows: setting slot 5 and then slot 0 leaves it at 6, and a slot set only
		// as a float keeps int 0.
		count = Math.max(count, index + 1);
	}

	public void setFloat(int index, float value) {
		floats[index] = value;
		count = Math.max(count, index + 1);
	}
}
