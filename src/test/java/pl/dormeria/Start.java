/*
 * Runs the app headless and reports what a user would see. It serves the stubs folder as the image
 * proxy and takes the station index from the "stacja" property, defaulting to 0. It taps that row
 * in the station list and builds ActivityDetektor from the captured intent. After waiting for the
 * image, it prints the station name, the image size, the spinner, ad and dialog state, and saves a
 * picture of the whole window.
 */
package pl.dormeria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import pl.dormeria.stub.ImageServer;

// The README's start command, not a test: see README.md.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The relative path resolves against the working directory, so it must be run from the
        // folder that holds stubs.
        ImageServer.start(new File("stubs"));
        // A non-numeric value makes parseInt throw before anything is built.
        int stacja = Integer.parseInt(System.getProperty("stacja", "0"));

        ActivityStacje lista = Robolectric.buildActivity(ActivityStacje.class).setup().get();
        lista.getListView().performItemClick(null, stacja, stacja);
        Intent intent = shadowOf(lista).getNextStartedActivity();
        ActivityDetektor detektor = Robolectric.buildActivity(ActivityDetektor.class, intent).setup().get();

        ImageView image = (ImageView) detektor.findViewById(R.id.detector_image);
        // Always idles at least 20 rounds, about 1 s, so that the ad and dialog callbacks get
        // their turn. It then keeps going up to 100 rounds, about 5 s, only while no image has
        // arrived. The image may still be null afterwards.
        for (int i = 0; i < 100 && (i < 20 || image.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Bitmap shown = image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("station " + stacja + ": " + detektor.tName);
        System.out.println("image: " + (shown == null ? "none" : shown.getWidth() + "x" + shown.getHeight()));
        System.out.println("spinner visible: " + detektor.findViewById(R.id.detector_loader).isShown());
        System.out.println("ad banner visible: " + detektor.findViewById(R.id.adView).isShown());
        // A dialog with the polacz button is the offline one, as in ActivityDetektorTest. Any
        // other open dialog is reported as "open".
        System.out.println("dialog: " + (dialog == null || !dialog.isShowing() ? "none"
                : dialog.findViewById(R.id.polacz) != null ? "offline" : "open"));

        // NATIVE graphics mode makes drawing produce real pixels, so the saved picture shows the
        // rendered screen.
        View screen = detektor.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target folder does not exist yet.
        File file = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + file.getPath());
    }
}
