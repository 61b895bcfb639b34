/*
 * A view drawing a dashed rounded outline. Sizes are given in dp and multiplied by the screen
 * density. The stroke is inset by half its width so it fits inside the bounds.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded rectangle outline drawn with a dashed stroke.
 */
public class DashRectangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scales dp to pixels; at density 3 the stroke is 6px, with 18px dashes and 12px gaps.
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFF808080);
        paint.setPathEffect(new DashPathEffect(new float[] {6 * density, 4 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view; at density 2 a 100px wide view draws from 2 to 98.
        float inset = paint.getStrokeWidth() / 2;
        float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, paint);
    }
}
