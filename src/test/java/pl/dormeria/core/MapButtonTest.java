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

    private static final int NORMAL = 0xFF1976D2;
    private static final int CLICKED = 0xFFFF9800;

    private final List<String> drawn = new ArrayList<String>();

    private final Canvas canvas = new Canvas() {
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn.add(Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2))
                    + " " + (left + bitmap.getWidth() / 2) + "," + (top + bitmap.getHeight() / 2));
        }
    };

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void drawsClickedBitmapFor15DrawsAfterSetClicked() {
        MapButton button = new MapButton(RuntimeEnvironment.getApplication(), canvas, 100, 60);
        String normal = Integer.toHexString(NORMAL) + " 100.0,60.0";
        String clicked = Integer.toHexString(CLICKED) + " 100.0,60.0";

        button.draw();
        assertEquals(normal, drawn.remove(0));

        button.setClicked();
        for (int i = 0; i < 15; i++) {
            button.draw();
            assertEquals("draw " + i, clicked, drawn.remove(0));
        }
        button.draw();
        assertEquals(normal, drawn.remove(0));
    }
}
