/*
 * Drives ActivityDetektor under Robolectric against a local image file instead of the network.
 * setUp draws a 40x30 PNG into a temporary folder and starts ImageServer on that folder as the
 * JVM's HTTP proxy, so image requests are answered by path from there. It also sets the ping
 * command that the activity's online check runs. The tests poll with waitUntil because images and
 * the ad arrive asynchronously. tearDown stops the server and destroys the ImageLoader so that
 * neither carries over into the next test.
 */
package pl.dormeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import pl.dormeria.stub.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetektorTest {

    /**
     * These are opaque ARGB red and blue. The check on the shown image compares against REST, so
     * the two colours must stay distinct.
     */
    private static final int TOP = 0xFFFF0000;
    private static final int REST = 0xFF0000FF;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // station 1, Chrzanów: 40x30, its top 13 rows red, the rest blue
        BufferedImage png = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // p walks the pixels row by row, with x = p % 40 and y = p / 40. The bound 40 * 13 = 520
        // makes rows 0 to 12 red: p = 519 is (39, 12) and red, and p = 520 is (0, 13) and blue.
        for (int p = 0; p < 40 * 30; p++) {
            png.setRGB(p % 40, p / 40, p < 40 * 13 ? TOP : REST);
        }
        File file = new File(folder.getRoot(), "images/detektory/detektor_chrzanow/1b.png");
        file.getParentFile().mkdirs();
        ImageIO.write(png, "png", file);
        // The absolute image URLs go through this proxy, so their paths land on the file written
        // above.
        server = ImageServer.start(folder.getRoot());
        // This command reaches the loopback address. The offline test swaps in another command so
        // that the check fails, then restores this one.
        System.setProperty("pl.dormeria.ping", "ping -c 1 127.0.0.1");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Destroys the shared loader so that its threads and state are not reused by the next
        // test.
        ImageLoader.getInstance().destroy();
    }

    /**
     * setup() runs create, start and resume. The "i" extra carries the station index, in the form
     * ActivityStacje sends it.
     */
    private ActivityDetektor open(int i) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetektor.class).putExtra("i", i);
        return Robolectric.buildActivity(ActivityDetektor.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s in all. Each round drains the main looper
     * so that posted callbacks, such as the image load and the stub ad listener, actually run. The
     * final assert fails the test if the condition never became true.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsStationImageLessTop13RowsAndAd() throws Exception {
        ActivityDetektor activity = open(1);
        final ImageView image = (ImageView) activity.findViewById(R.id.detector_image);
        final View adView = activity.findViewById(R.id.adView);
        // Both must hold: the image must be set, and the ad must be visible once the stub AdView's
        // posted onAdLoaded has run.
        waitUntil(() -> image.getDrawable() != null && adView.getVisibility() == View.VISIBLE);

        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // The 30 rows minus the 13 cut rows leave 17, at the original width of 40. Pixel (0, 0)
        // being REST shows that the red band was cropped off, not scaled in.
        assertEquals(17, shown.getHeight());
        assertEquals(REST, shown.getPixel(0, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.detector_loader).getVisibility());
    }

    @Test
    public void indexOutsideStationsLeavesButtonsWithoutListeners() {
        // 19 is one past the last station index, since ActivityStacjeTest finds 19 entries at 0 to
        // 18.
        ActivityDetektor activity = open(19);
        assertFalse(activity.findViewById(R.id.detektor_info).hasOnClickListeners());
        assertFalse(activity.findViewById(R.id.detektor_mapa).hasOnClickListeners());
    }

    @Test
    public void infoDialogShowsStationNameAndCloses() {
        ActivityDetektor activity = open(1);
        activity.findViewById(R.id.detektor_info).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("DETEKTOR BURZOWY \nCHRZANÓW",
                ((TextView) dialog.findViewById(R.id.info_nazwa)).getText().toString());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void legendDialogOpensAndCloses() {
        ActivityDetektor activity = open(1);
        activity.findViewById(R.id.detektor_mapa).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineDialogStaysUntilCheckSucceeds() throws Exception {
        // With this command the check fails, so the offline dialog appears.
        System.setProperty("pl.dormeria.ping", "/system/bin/ping -c 1 127.0.0.1");
        open(1);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.polacz).performClick();
        // This is a fixed wait of about 0.5 s, because a check that keeps failing gives no event
        // to wait for.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(dialog.isShowing());
        // The same dialog being the latest shows that a failed retry neither closed it nor opened
        // a second one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        System.setProperty("pl.dormeria.ping", "ping -c 1 127.0.0.1");
        dialog.findViewById(R.id.polacz).performClick();
        waitUntil(() -> !dialog.isShowing());
    }
}
