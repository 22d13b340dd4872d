/*
 * Stand-in for the UC game SDK's menu item values, which can't be had here: only what
 * cn.uc.gamesdk.view.c.e reads. a() and b() are the left and right padding (dp), c() the icon and
 * j() the selected background (image names for cn.uc.gamesdk.view.a_2), d() the label, e() its
 * text size, f() its colour and g() its colour when selected.
 */
package cn.uc.gamesdk.f.a.a;

import android.graphics.Color;

public class d {
	private final int leftPadding;
	private final int rightPadding;
	private final String icon;
	private final String selectedBackground;
	private final String label;
	private final float textSize;
	private final int color;
	private final int selectedColor;

	/** A visible default item. */
	public d() {
		this(4, 4, "menu_icon", "menu_selected", "Menu", 12, Color.DKGRAY, Color.WHITE);
	}

	public d(int leftPadding, int rightPadding, String icon, String selectedBackground, String label,
			float textSize, int color, int selectedColor) {
		this.leftPadding = leftPadding;
		this.rightPadding = rightPadding;
		this.icon = icon;
		this.selectedBackground = selectedBackground;
		this.label = label;
		this.textSize = textSize;
		this.color = color;
		this.selectedColor = selectedColor;
	}

	public int a() {
		return leftPadding;
	}

	public int b() {
		return rightPadding;
	}

	public String c() {
		return icon;
	}

	public String d() {
		return label;
	}

	public float e() {
		return textSize;
	}

	public int f() {
		return color;
	}

	public int g() {
		return selectedColor;
	}

	public String j() {
		return selectedBackground;
	}
}
