/*
 * Draws a BorderDrawable into part of a bitmap and checks pixels: three edges in the border
 * colour, the rest of its bounds in the background colour and nothing outside.
 */
package lib.graphics.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes the canvas actually paint pixels for getPixel to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderDrawableTest {

    @Test
    public void edgesAndBackgroundStayWithinOffsetBounds() {
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        BorderDrawable drawable = new BorderDrawable();
        drawable.setBorderColor(Color.RED);
        drawable.setBackgroundColor(Color.BLUE);
        drawable.setLineWidth(2);
        drawable.setBorderStyle(BorderDrawable.BORDER_LEFT | BorderDrawable.BORDER_RIGHT | BorderDrawable.BORDER_BOTTOM);
        drawable.setBounds(10, 10, 20, 20);
        drawable.draw(new Canvas(bitmap));

        // The bounds span 10 to 20 with the right and bottom exclusive, so the edges sit at column
        // 10, column 19 and row 19.
        assertEquals(Color.RED, bitmap.getPixel(10, 15));
        assertEquals(Color.RED, bitmap.getPixel(19, 15));
        assertEquals(Color.RED, bitmap.getPixel(15, 19));
        // No top border was asked for, so the top row shows the background.
        assertEquals(Color.BLUE, bitmap.getPixel(15, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(15, 15));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 15));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(25, 25));
    }
}
