/*
 * Robolectric tests of Viewer's bridge to the engine: touches become events with fixed slot
 * layouts, the soft keyboard opens and its edits become insert, delete and replace calls, the
 * renderer drives start, resize and draw, and TextInputWraper's diff is checked case by case.
 */
package com.gardetec.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.gardetec.Engine;
import com.gardetec.otw.cn.uc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/** An event with one pointer for each x, y pair. */
	private static MotionEvent touch(int action, float... xy) {
		return touchFrom(0, action, xy);
	}

	/** An event whose pointer ids count up from firstId. */
	private static MotionEvent touchFrom(int firstId, int action, float... xy) {
		// Each x, y pair gives one pointer; an odd trailing value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = firstId + i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, there is no meta or button state, precision is 1, and
		// device, edge flags, source and flags are 0.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngine() {
		Engine.startGame();
		ShadowLog.clear();
		Viewer viewer = Viewer.mainView;
		// Puts pointer index 1 into the action bits, so POINTER_DOWN | second means the second
		// pointer went down.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		viewer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		viewer.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40));
		viewer.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 33, 44));
		viewer.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 12, 22, 35, 46));
		// Each line is count, ints, floats. Slot 0 is 4, slot 1 the action (1 down, 2 move, 3 up)
		// and slot 2 the pointer count. Each pointer then takes four float slots: x, y and its
		// previous x and y. One pointer gives count 7 and two give 11, and a pointer going down or
		// up sends only that pointer.
		assertEquals(Arrays.asList("nativePushEvent 7 [4,1,1,0,0,0,0] [0,0,0,10,20,0,0]",
				"nativePushEvent 7 [4,1,1,0,0,0,0] [0,0,0,30,40,0,0]",
				"nativePushEvent 11 [4,2,2,0,0,0,0,0,0,0,0] [0,0,0,11,21,10,20,33,44,30,40]",
				"nativePushEvent 7 [4,3,1,0,0,0,0] [0,0,0,35,46,33,44]"), Engine.lines());

		// The first finger lifts; the one left keeps its own previous position.
		for (int end : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			ShadowLog.clear();
			viewer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
			viewer.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40));
			viewer.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 10, 20, 30, 40));
			viewer.onTouchEvent(touchFrom(1, end, 31, 41));
			// The fourth line is the last event. Its previous position is looked up by pointer id
			// 1, giving 30,40, not by index 0, which would give 10,20.
			assertTrue(Engine.lines().get(3).endsWith(",31,41,30,40]"));
		}
	}

	@Test
	public void softKeyboardEditsReachTheEngine() throws InterruptedException {
		MainActivity activity = Engine.startGame();
		TextEditer field = (TextEditer) Viewer.mainView.getTextField();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Option 1 must give a number-only field, and 600 is where the field's bottom must sit.
		Viewer.setInputOption(600, 1);
		// Called from another thread, as the engine would call it; the idle then runs whatever it
		// queued on the main thread.
		Thread engine = new Thread(Viewer::openIMEKeyboard);
		engine.start();
		engine.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Engine.lines().contains("nativeGetContentText"));
		assertTrue(field.hasFocus());
		assertEquals(600 - field.getHeight(), ((RelativeLayout.LayoutParams) field.getLayoutParams()).topMargin);
		assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
		// The field starts with the engine's content text, fetched through nativeGetContentText,
		// which is empty here.
		assertEquals("", field.getText().toString());
		assertTrue(shadowOf(imm).isSoftInputVisible());

		field.append("42");
		Engine.await("nativeInsertText 42");
		// From "42", deleting index 1 leaves "4": removed 1, pos 1, and the tails match, so the
		// result is deleteText 1 1.
		field.getText().delete(1, 2);
		Engine.await("nativeDeleteText 1 1");
		// "4" to "7" keeps the length, so the whole text is resent.
		field.setText("7");
		Engine.await("nativeReplaceText 7");

		// Done tells the engine, hides the keyboard and leaves the field empty.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Engine.await("nativeInputBoardWillClose");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!shadowOf(imm).isSoftInputVisible());
		assertEquals("", field.getText().toString());

		ShadowLog.clear();
		Viewer.openIMEKeyboard();
		shadowOf(Looper.getMainLooper()).idle();
		// Back on the field ends input the same way and returns focus to the viewer.
		field.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Engine.await("nativeInputBoardWillClose");
		assertTrue(Viewer.mainView.hasFocus());
	}

	@Test
	public void renderStartsResizesAndDrawsTheEngine() {
		Engine.startGame();
		// The renderer is private, so it is read by reflection; null GL arguments are fine because
		// Render ignores them.
		Render render = ReflectionHelpers.getField(Viewer.mainView, "mRenderer");
		render.onSurfaceCreated(null, null);
		render.onSurfaceChanged(null, 800, 480);
		render.onDrawFrame(null);
		assertTrue(Engine.lines().containsAll(Arrays.asList(
				"nativeStart " + MainActivity.start_file + " " + MainActivity.start_func,
				"nativeResize 800 480", "nativeRender")));
	}

	@Test
	public void editsAreComparedWithTheKnownText() {
		Engine.startGame();
		TextInputWraper wraper = new TextInputWraper(Viewer.mainView);
		wraper.setOriginText("hello");
		// Each step diffs against the previous step's text. "hlo" to "hXlo" grows, but "hlo" is
		// not its prefix, so the text is replaced; "hXlo" to "hXlp" keeps the length and is
		// replaced too.
		wraper.afterTextChanged(new SpannableStringBuilder("hlo"));
		Engine.await("nativeDeleteText 1 2");
		wraper.afterTextChanged(new SpannableStringBuilder("hXlo"));
		Engine.await("nativeReplaceText hXlo");
		wraper.afterTextChanged(new SpannableStringBuilder("hXlp"));
		Engine.await("nativeReplaceText hXlp");
		wraper.afterTextChanged(new SpannableStringBuilder("hXlp!"));
		Engine.await("nativeInsertText !");
		// Actions other than Done are left to the field.
		assertEquals(false, wraper.onEditorAction(null, EditorInfo.IME_ACTION_NEXT, null));
	}
}
