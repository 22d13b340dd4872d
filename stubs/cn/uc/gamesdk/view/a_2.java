/*
 * Stand-in for the UC game SDK's view helper, which can't be had here: only what
 * cn.uc.gamesdk.view.c.e calls. The images are plain placeholders in images/ beside this file.
 */
package cn.uc.gamesdk.view;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class a_2 {
	/** dp to pixels for the display's density. */
	public static int a(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** The SDK's image of that name, or null when there is none. */
	public static Drawable a(String name) {
		try (InputStream in = a_2.class.getResourceAsStream("images/" + name + ".png")) {
			return in == null ? null : new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			return null;
		}
	}
}
