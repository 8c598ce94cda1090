/*
 * Drawable that fills its bounds with a background colour and paints up to four solid edge bars,
 * chosen by OR-ing the BORDER_ flags into borderStyle. Each bar is lineWidth thick and can be
 * shortened at either end by its own pair of offsets. The colour, style, width and offset setters
 * only store values, so a change shows on the next draw; only setAlpha and setColorFilter
 * invalidate.
 */
package lib.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BorderDrawable extends Drawable {
    /**
     * Bit flags combined with OR; draw tests each bit on its own.
     */
    public static final int BORDER_NONE = 0;
    public static final int BORDER_LEFT = 1;
    public static final int BORDER_TOP = 2;
    public static final int BORDER_RIGHT = 4;
    public static final int BORDER_BOTTOM = 8;


    private static final String TAG = "BorderDrawable";
    private int borderColor = 0;
    private int backgroundColor = 0;
    private int borderStyle = BORDER_LEFT | BORDER_TOP | BORDER_RIGHT | BORDER_BOTTOM;
    private int lineWidth = 1;
    /**
     * Each offset shortens one bar at the named end, in pixels: leftTopOffset trims the left bar
     * from the top, and bottomRightOffset trims the bottom bar from the right.
     */
    private int leftTopOffset = 0;
    private int leftBottomOffset = 0;
    private int topLeftOffset = 0;
    private int topRightOffset = 0;
    private int rightTopOffset = 0;
    private int rightBottomOffset = 0;
    private int bottomLeftOffset = 0;
    private int bottomRightOffset = 0;
    private Paint paint;

    public BorderDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn within the bounds, with 0,0 moved to their top-left corner.
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Clipping keeps the bars and the background fill inside the bounds, translating lets the
        // rectangles use local coordinates, and restore undoes both on the caller's canvas.
        canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(bounds.left, bounds.top);
        canvas.drawColor(backgroundColor);

        paint.setColor(borderColor);
        if ((borderStyle & BORDER_LEFT) == BORDER_LEFT) {
            // With bounds of 100 by 50, lineWidth 2 and leftTopOffset 5, the left bar covers 0,5
            // to 2,50; with zero offsets the bars overlap at the corners.
            canvas.drawRect(0, 0 + leftTopOffset, 0 + lineWidth, height - leftBottomOffset, paint);
        }
        if ((borderStyle & BORDER_RIGHT) == BORDER_RIGHT) {
            canvas.drawRect(width - lineWidth, 0 + rightTopOffset, width, height - rightBottomOffset, paint);
        }
        if ((borderStyle & BORDER_TOP) == BORDER_TOP) {
            canvas.drawRect(0 + topLeftOffset, 0, width - topRightOffset, 0 + lineWidth, paint);
        }
        if ((borderStyle & BORDER_BOTTOM) == BORDER_BOTTOM) {
            canvas.drawRect(0 + bottomLeftOffset, height - lineWidth, width - bottomRightOffset, height, paint);
        }
        canvas.restore();
    }


    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Only the border bars are drawn with this paint; the background comes from drawColor,
        // which does not use it.
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public void setLeftOffset(int leftTopOffset, int leftBottomOffset) {
        this.leftTopOffset = leftTopOffset;
        this.leftBottomOffset = leftBottomOffset;
    }

    public void setRightOffset(int rightTopOffset, int rightBottomOffset) {
        this.rightTopOffset = rightTopOffset;
        this.rightBottomOffset = rightBottomOffset;
    }

    public void setTopOffset(int topLeftOffset, int topRightOffset) {
        this.topLeftOffset = topLeftOffset;
        this.topRightOffset = topRightOffset;
    }

    public void setBottomOffset(int bottomLeftOffset, int bottomRightOffset) {
        this.bottomLeftOffset = bottomLeftOffset;
        this.bottomRightOffset = bottomRightOffset;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
