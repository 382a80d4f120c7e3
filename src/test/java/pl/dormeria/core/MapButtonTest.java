/*
 * Checks how long MapButton keeps its clicked look. The anonymous Canvas records each drawBitmap
 * call as the bitmap's colour at (24, 24) plus that point's position on the canvas. The test then
 * draws once, sets clicked and draws 16 more times. It expects the normal bitmap, then 15 clicked
 * ones, then the normal one again.
 */
package pl.dormeria.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapButtonTest {

    private final List<String> drawn = new ArrayList<String>();

    // records each drawn bitmap's colour and where its centre lands
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Sampling (24, 24) needs a bitmap of at least 25x25. Adding 24 to left and top turns
            // the corner into that point's canvas position, so 100.0,60.0 means the point lands on
            // the constructor's coordinates.
            drawn.add(Integer.toHexString(bitmap.getPixel(24, 24)) + " " + (left + 24) + "," + (top + 24));
        }
    };

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void drawsClickedBitmapFor15DrawsAfterSetClicked() {
        MapButton button = new MapButton(RuntimeEnvironment.getApplication(), canvas, 100, 60);
        button.draw();
        button.setClicked();
        for (int i = 0; i < 16; i++) {
            button.draw();
        }
        // One draw before setClicked plus 16 after makes 17.
        assertEquals(17, drawn.size());
        assertEquals("ff1976d2 100.0,60.0", drawn.get(0));
        for (int i = 1; i <= 15; i++) {
            assertEquals("ffff9800 100.0,60.0", drawn.get(i));
        }
        // The 16th draw after setClicked is back to normal, so the clicked look lasts exactly 15
        // draws.
        assertEquals("ff1976d2 100.0,60.0", drawn.get(16));
    }
}
