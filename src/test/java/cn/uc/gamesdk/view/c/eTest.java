/*
 * Robolectric checks of view e against one fixed d: which child views its accessors return, the
 * label's text and colour, bitmap and padding sizes, layout widths, and how a(boolean) and a(int)
 * change them.
 */
package cn.uc.gamesdk.view.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.f.a.a.d;
import cn.uc.gamesdk.view.a_2;

import com.gardetec.otw.cn.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class eTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The label "Shop", the two colours and the paddings 5 and 7 that the assertions look for all
	 * come from this one d.
	 */
	private final d shop = new d(5, 7, "menu_icon", "menu_selected", "Shop", 14, Color.RED, Color.BLUE);

	@Test
	public void showsIconOverLabelAndTakesFixedWidthInACountedRow() {
		// With third argument 3, the expected width is a_2.a(60); the two-argument form expects
		// FILL_PARENT.
		e item = new e(context, shop, 3);
		assertSame(item.b(), item.findViewById(R.style.AppTheme));
		TextView label = item.findViewById(2131034113);
		assertSame(item.c(), label);
		assertEquals("Shop", label.getText().toString());
		assertEquals(Color.RED, label.getCurrentTextColor());
		// The unselected icon bitmap is expected to be 30 pixels wide.
		assertEquals(30, ((BitmapDrawable) item.b().getDrawable()).getBitmap().getWidth());
		assertEquals(a_2.a(5), item.a().getPaddingLeft());
		assertEquals(a_2.a(7), item.a().getPaddingRight());
		assertEquals(a_2.a(60), item.a().getLayoutParams().width);
		assertEquals(LinearLayout.LayoutParams.FILL_PARENT, new e(context, shop).a().getLayoutParams().width);
	}

	@Test
	public void selectingSwapsColourAndBackground() {
		e item = new e(context, shop, 3);
		item.a(true);
		assertEquals(Color.BLUE, item.c().getCurrentTextColor());
		// When selected, the expected background bitmap is 60 wide; after a(false) the background
		// is null and the icon is 30 wide again.
		assertEquals(60, ((BitmapDrawable) item.getBackground()).getBitmap().getWidth());
		item.a(false);
		assertEquals(Color.RED, item.c().getCurrentTextColor());
		assertEquals(30, ((BitmapDrawable) item.b().getDrawable()).getBitmap().getWidth());
		assertNull(item.getBackground());
	}

	@Test
	public void pieceSetsTheWidthFromTheShorterSide() {
		e item = new e(context);
		item.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		// a(0) leaves the 10-pixel width. a(4) expects a quarter of the shorter screen side, so a
		// 480 by 800 screen gives 120.
		item.a(0);
		assertEquals(10, item.getLayoutParams().width);
		item.a(4);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		assertEquals(Math.min(dm.widthPixels, dm.heightPixels) / 4, item.getLayoutParams().width);
	}
}
