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
	public static final int	a	= R.style.AppTheme;
	public static final int	b	= 2131034113;
	private LinearLayout	k;
	private ImageView		d;
	private TextView		e;
	private Drawable		g;
	private Drawable		h;
	private Context			c;
	private int				j;
	private int				i;
	private int				f;

	public LinearLayout a()
	{
		return k;
	}

	public e(Context context, d params)
	{
		this(context, params, 0);
	}

	public e(Context context, d params, int totalItems)
	{
		super(context);
		this.c = context;
		// Must be set before a(params), which reads f to choose the width.
		this.f = totalItems;
		a(params);
	}

	public e(Context context, d params, String category)
	{
		super(context);
		this.c = context;
		a(params);
		// f is still 0 when a(params) runs above, so items built through this constructor never
		// take the fixed 60-unit width.
		f = 0;
	}

	public e(Context context)
	{
		this(context, new d());
	}

	private void a(d params)
	{
		k = new LinearLayout(c);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		k.setPadding(a_2.a(params.a()), a_2.a(3), a_2.a(params.b()),
				a_2.a(1));
		lLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		lLayoutParams.weight = 1f;
		// a fixed width is used when the item is part of a counted row
		if (f > 0)
		{
			lLayoutParams.width = a_2.a(60);
		}
		k.setLayoutParams(lLayoutParams);
		k.setOrientation(VERTICAL);

		d = new ImageView(c);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageLayoutParams.setMargins(0, a_2.a(1), 0, 0);
		imageLayoutParams.width = a_2.a(30);
		imageLayoutParams.height = a_2.a(30);
		imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		d.setLayoutParams(imageLayoutParams);
		d.setId(a);
		g = a_2.a(params.c());
		h = a_2.a(params.j());
		d.setImageDrawable(g);

		k.addView(d);

		e = new TextView(c);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		textLayoutParams.gravity = Gravity.CENTER;
		i = params.f();
		j = params.g();
		e.setTextColor(i);

		e.setSingleLine(true);

		e.setText(params.d());
		e.setLayoutParams(textLayoutParams);
		e.setTextSize(params.e());
		e.setId(b);

		k.addView(e);

		addView(k);
	}

	public ImageView b()
	{
		return d;
	}

	public TextView c()
	{
		return e;
	}

	/**
	 * Selecting swaps only text color and background; deselecting also resets the icon to g.
	 */
	public void a(boolean selected)
	{
		if (selected)
		{
			e.setTextColor(j);
			setBackgroundDrawable(h);
		}
		else
		{
			e.setTextColor(i);
			d.setImageDrawable(g);

			setBackgroundDrawable(null);
		}
	}

	// shorter side of the display in pixels
	private int d()
	{
		// Using the shorter side keeps the result the same in either orientation.
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		return dm.widthPixels < dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;
	}

	/**
	 * Width becomes the shorter screen side divided by piece, e.g. 720 px / 4 = 180 px; piece of
	 * zero or less leaves it unchanged. getLayoutParams() is null until this view has params set
	 * or is added to a parent.
	 */
	public void a(int piece)
	{
		if (piece > 0)
		{
			getLayoutParams().width = (d() / piece);
		}
	}
}
