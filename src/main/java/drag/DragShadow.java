package drag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * The shadow of dragged rows: the pressed row with the number of dragged items in its corner,
 * held at the point where it was touched.
 */
public class DragShadow extends View.DragShadowBuilder {
    private final int count;
    private final Point touchPoint;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragShadow(View view, int count, Point touchPoint) {
        super(view);
        this.count = count;
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
        outShadowTouchPoint.set(touchPoint.x, touchPoint.y);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);
        paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        canvas.drawCircle(40, 40, 32, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), 40, 52, paint);
    }
}
