/*
 * Builds one selectable item: an outer LinearLayout holding an inner vertical layout with a
 * 30-unit icon above a single-line label, all taken from the d passed in. initView reads
 * totalItems, so that field must be set before initView runs. a(boolean) then switches the text
 * color and outer background between two states kept in fields. a(int) resizes the outer view to a
 * share of the display.
 */
package cn.uc.gamesdk.view.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.f.a.a.d;
import cn.uc.gamesdk.view.a_2;

import com.gardetec.otw.cn.uc.R;

public class e extends LinearLayout
{
	/**
	 * Ids given to the icon and label in initView, so either can be looked up by id from the item.
	 */
	public static final int	a	= R.style.AppTheme;
	public static final int	b	= 2131034113;
	private LinearLayout	itemLayout;
	private ImageView		icon;
	private TextView		label;
	private Drawable		iconDrawable;
	private Drawable		selectedBackground;
	private Context			context;
	private int				selectedTextColor;
	private int				textColor;
	/**
	 * Zero keeps the inner layout at fill-parent width. Any positive value acts only as a flag,
	 * because its size is never used.
	 */
	private int				totalItems;

	public LinearLayout a()
	{
		return itemLayout;
	}

	public e(Context context, d params)
	{
		this(context, params, 0);
	}

	public e(Context context, d params, int totalItems)
	{
		super(context);
		this.context = context;
		// Must be set before initView(params), which reads totalItems to choose the width.
		this.totalItems = totalItems;
		initView(params);
	}

	public e(Context context, d params, String category)
	{
		super(context);
		this.context = context;
		initView(params);
		// totalItems is still 0 when initView(params) runs above, so items built through this
		// constructor never take the fixed 60-unit width.
		totalItems = 0;
	}

	public e(Context context)
	{
		this(context, new d());
	}

	/**
	 * Creates the inner layout, then the icon, then the label, and adds the inner layout to this
	 * view as its only child.
	 */
	private void initView(d params)
	{
		itemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		itemLayout.setPadding(a_2.a(params.a()), a_2.a(3), a_2.a(params.b()),
				a_2.a(1));
		lLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		lLayoutParams.weight = 1f;
		// a fixed width is used when the item is part of a counted row
		if (totalItems > 0)
		{
			lLayoutParams.width = a_2.a(60);
		}
		itemLayout.setLayoutParams(lLayoutParams);
		itemLayout.setOrientation(VERTICAL);

		icon = new ImageView(context);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageLayoutParams.setMargins(0, a_2.a(1), 0, 0);
		imageLayoutParams.width = a_2.a(30);
		imageLayoutParams.height = a_2.a(30);
		imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		icon.setLayoutParams(imageLayoutParams);
		icon.setId(a);
		// Both drawables are resolved once here, so a(boolean) reuses them instead of asking d
		// again.
		iconDrawable = a_2.a(params.c());
		selectedBackground = a_2.a(params.j());
		icon.setImageDrawable(iconDrawable);

		itemLayout.addView(icon);

		label = new TextView(context);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		textLayoutParams.gravity = Gravity.CENTER;
		textColor = params.f();
		selectedTextColor = params.g();
		label.setTextColor(textColor);

		label.setSingleLine(true);

		label.setText(params.d());
		label.setLayoutParams(textLayoutParams);
		label.setTextSize(params.e());
		label.setId(b);

		itemLayout.addView(label);

		addView(itemLayout);
	}

	public ImageView b()
	{
		return icon;
	}

	public TextView c()
	{
		return label;
	}

	/**
	 * Selecting swaps only text color and background; deselecting also resets the icon to
	 * iconDrawable.
	 */
	public void a(boolean selected)
	{
		// The background is set on the outer view, not the inner layout. The icon is left as it
		// is, so an icon changed through b() stays until the item is deselected.
		if (selected)
		{
			label.setTextColor(selectedTextColor);
			setBackgroundDrawable(selectedBackground);
		}
		else
		{
			label.setTextColor(textColor);
			icon.setImageDrawable(iconDrawable);

			setBackgroundDrawable(null);
		}
	}

	// shorter side of the display in pixels
	private int shorterDisplaySide()
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels < dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;
	}

	/**
	 * Sets the outer width to the shorter display side split into piece parts: a 720 by 1280
	 * display with piece 4 gives 180 px. A piece of zero or less is ignored, which avoids dividing
	 * by zero. getLayoutParams() must already be non-null, so call this only after the item has
	 * layout params, for example after it is added to a parent.
	 */
	public void a(int piece)
	{
		if (piece > 0)
		{
			getLayoutParams().width = (shorterDisplaySide() / piece);
		}
	}
}
