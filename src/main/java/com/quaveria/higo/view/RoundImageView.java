package com.quaveria.higo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quaveria.higo.R;

/**
 * ImageView that draws its image cut to a circle (centre-cropped), with up to two rings around
 * it: border_outside_color outside, border_inside_color within it, each border_thickness wide.
 * A ring whose colour is not set is left out.
 */
public class RoundImageView extends ImageView {

	private int borderThickness;
	private int insideColor;
	private int outsideColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public RoundImageView(Context context) {
		// Built from code there are no attributes: both colours and the thickness stay 0, so no
		// rings are drawn.
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		// Colour 0, fully transparent, means not set. That ring is skipped when drawing.
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth();
		int h = getHeight();
		// There is nothing to draw before layout or without an image.
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables other than bitmaps are rendered into a new view-sized bitmap on every
			// draw.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(c);
		}
		float cx = w / 2f;
		float cy = h / 2f;
		float radius = Math.min(w, h) / 2f;
		// Clears the shader from the previous draw so the rings paint in plain colour.
		paint.setShader(null);
		if (outsideColor != 0) {
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, radius, paint);
			// Each ring shrinks the radius by the thickness, so the next circle leaves the ring
			// showing. A 100 px radius with 8 px rings leaves 84 px for the image.
			radius -= borderThickness;
		}
		if (insideColor != 0) {
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, radius, paint);
			radius -= borderThickness;
		}
		// Rings as thick as the radius leave no room for the image.
		if (radius <= 0) {
			return;
		}
		// centre-crop the bitmap onto the circle
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Scales the shorter bitmap side to the circle's diameter and centres it. A 400×200 bitmap
		// on radius 50 scales by 0.5 to 200×100.
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}
}
