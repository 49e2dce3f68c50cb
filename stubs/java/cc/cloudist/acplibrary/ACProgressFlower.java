// Stand-in for the ACProgressLite library (cc.cloudist.acplibrary), written from the app's calls.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;

/**
 * A progress dialog: a ring of petals on a dark rounded square, one petal in the theme colour and
 * the rest in the fade colour, the bright petal stepping round the ring while the dialog shows.
 */
public class ACProgressFlower extends Dialog {

    /**
     * The petal count and step time are fixed in this stub, while the library's builder also lets
     * the app set them, along with other looks such as background colour and text.
     */
    private static final int PETALS = 12;
    private static final long STEP_MS = 80;

    private final int direction;
    private final int themeColor;
    private final int fadeColor;

    private ACProgressFlower(Context context, int direction, int themeColor, int fadeColor) {
        super(context);
        this.direction = direction;
        this.themeColor = themeColor;
        this.fadeColor = fadeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int size = (int) (100 * getContext().getResources().getDisplayMetrics().density);
        setContentView(new FlowerView(getContext()), new ViewGroup.LayoutParams(size, size));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    private class FlowerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF box = new RectF();
        private int step = 0;
        private boolean running = false;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                step = (step + 1) % PETALS;
                invalidate();
                postDelayed(this, STEP_MS);
            }
        };

        FlowerView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            running = true;
            postDelayed(tick, STEP_MS);
        }

        @Override
        protected void onDetachedFromWindow() {
            running = false;
            removeCallbacks(tick);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            float side = Math.min(w, h);
            box.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawRoundRect(box, side / 8, side / 8, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(side / 14);
            float cx = w / 2;
            float cy = h / 2;
            float inner = side / 8;
            float outer = side / 3;
            // Clockwise moves the bright petal forward round the ring, any other direction moves it
            // backward.
            int bright = direction == ACProgressConstant.DIRECT_CLOCKWISE ? step : (PETALS - step) % PETALS;
            for (int i = 0; i < PETALS; i++) {
                double angle = 2 * Math.PI * i / PETALS - Math.PI / 2;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                paint.setColor(i == bright ? themeColor : fadeColor);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, direction, themeColor, fadeColor);
        }
    }
}
