/*
 * Draws a button bitmap centred on a fixed point of a caller-owned canvas and swaps to a pressed
 * bitmap for a while after setClicked. The caller must call draw each frame, since draw both
 * paints and counts down the pressed state.
 */
package pl.dormeria.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import pl.dormeria.R;

public class MapButton {

    Bitmap button, button_clicked;
    float x, y;
    Canvas canvas;
    Paint paint = new Paint();
    int counter = 0;

    public MapButton(Context context, Canvas canvas, float x, float y) {
        this.canvas = canvas;
        this.x = x; this.y = y;
        button = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_button);
        button_clicked = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_button_clicked);
    }

    public void draw() {
        // Both bitmaps are placed using the normal button's size; for example a 40x40 button at
        // (100, 60) is drawn from (80, 40).
        if (counter == 0) {
            canvas.drawBitmap(button, x - button.getWidth()/2, y - button.getHeight()/2, null);
        } else if (counter > 0) {
            counter--;
            canvas.drawBitmap(button_clicked, x - button.getWidth()/2, y - button.getHeight()/2, null);
        }
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    // shows the clicked bitmap for the next 15 draws
    public void setClicked() {
        counter = 15;
    }
}
