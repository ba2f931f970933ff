// Stand-in for AnimatedPieView's com.razerdp.widget.animatedpieview.AnimatedPieView (the library
// is not served here). After start() it draws the configured slices clockwise from the start
// angle, each in proportion to its value and in its colour, filled unless stroke mode is on, with
// each description beside its slice when text is on. The animation is skipped.
package com.razerdp.widget.animatedpieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

public class AnimatedPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    private boolean started;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    public void start() {
        started = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        float textRoom = config.drawText ? 2 * config.textSize : 0;
        float radius = Math.min(getWidth(), getHeight()) / 2f - textRoom;
        float strokeWidth = radius / 4;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = config.strokeMode ? radius - strokeWidth / 2 : radius;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(config.strokeMode ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(config.textSize);

        double total = 0;
        for (SimplePieInfo info : config.data) {
            total += info.getValue();
        }
        float angle = config.startAngle;
        for (SimplePieInfo info : config.data) {
            float sweep = total == 0 ? 0 : (float) (360 * info.getValue() / total);
            paint.setColor(info.getColor());
            canvas.drawArc(oval, angle, sweep, !config.strokeMode, paint);
            if (config.drawText) {
                double middle = Math.toRadians(angle + sweep / 2);
                float textRadius = radius + config.textSize / 2;
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(info.getDesc(), cx + textRadius * (float) Math.cos(middle),
                        cy + textRadius * (float) Math.sin(middle) + config.textSize / 3, paint);
                paint.setStyle(config.strokeMode ? Paint.Style.STROKE : Paint.Style.FILL);
            }
            angle += sweep;
        }
    }
}
