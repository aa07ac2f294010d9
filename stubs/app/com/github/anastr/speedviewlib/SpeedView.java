// Stand-in for SpeedView's SpeedView gauge, which the registry does not serve: a plain View that
// draws a half-circle gauge from 0 to the maximum speed, split into low, medium and high colour
// sections (first 60 %, next 27 %, last 13 %), with tick marks, a needle on a centre circle and the
// value with its unit below. speedTo moves the needle to a value over two seconds. It never
// trembles; the only caller turns trembling off.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {

    private float maxSpeed = 100f;
    private float speed = 0f;
    private String unit = "Km/h";
    private int markColor = Color.WHITE;
    private int centerCircleColor = Color.DKGRAY;
    private int lowSpeedColor = Color.GREEN;
    private int mediumSpeedColor = Color.YELLOW;
    private int highSpeedColor = Color.RED;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarkColor(int color) {
        markColor = color;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        centerCircleColor = color;
        invalidate();
    }

    public void setLowSpeedColor(int color) {
        lowSpeedColor = color;
        invalidate();
    }

    public void setMediumSpeedColor(int color) {
        mediumSpeedColor = color;
        invalidate();
    }

    public void setHighSpeedColor(int color) {
        highSpeedColor = color;
        invalidate();
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /** This gauge never trembles, so there is nothing to turn off. */
    public void setWithTremble(boolean withTremble) {
    }

    /** Moves the needle to the value, kept within 0 and the maximum speed. */
    public void speedTo(float target) {
        float end = Math.max(0f, Math.min(target, maxSpeed));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(speed, end);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                speed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width / 2f, height * 0.75f);
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + radius;
        float stroke = radius * 0.15f;
        arcBounds.set(cx - radius + stroke / 2f, cy - radius + stroke / 2f, cx + radius - stroke / 2f, cy + radius - stroke / 2f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(lowSpeedColor);
        canvas.drawArc(arcBounds, 180f, 180f * 0.60f, false, paint);
        paint.setColor(mediumSpeedColor);
        canvas.drawArc(arcBounds, 180f + 180f * 0.60f, 180f * 0.27f, false, paint);
        paint.setColor(highSpeedColor);
        canvas.drawArc(arcBounds, 180f + 180f * 0.87f, 180f * 0.13f, false, paint);

        paint.setColor(markColor);
        paint.setStrokeWidth(stroke * 0.15f);
        for (int i = 0; i <= 10; i++) {
            double angle = Math.PI + Math.PI * i / 10.0;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * (radius - stroke), cy + sin * (radius - stroke), cx + cos * radius, cy + sin * radius, paint);
        }

        double needleAngle = Math.PI + Math.PI * (maxSpeed > 0 ? speed / maxSpeed : 0f);
        paint.setColor(centerCircleColor);
        paint.setStrokeWidth(stroke * 0.25f);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needleAngle) * (radius - stroke * 1.2f), cy + (float) Math.sin(needleAngle) * (radius - stroke * 1.2f), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, stroke * 0.6f, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(stroke * 1.2f);
        canvas.drawText(String.format(java.util.Locale.getDefault(), "%.1f %s", speed, unit), cx, cy + stroke * 2f, paint);
    }
}
