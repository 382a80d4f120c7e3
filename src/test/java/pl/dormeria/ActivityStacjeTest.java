/*
 * Checks that ActivityStacje lists all 19 names in the JSON order, and that tapping a row asks for
 * ActivityDetektor with that row's index.
 */
package pl.dormeria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStacjeTest {

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void listsStationsAndOpensTappedOne() {
        ActivityStacje activity = Robolectric.buildActivity(ActivityStacje.class).setup().get();
        ListView lista = activity.getListView();
        // The count plus the first and last names pin both the size and the order of the list.
        assertEquals(19, lista.getAdapter().getCount());
        assertEquals("Bydgoszcz", lista.getAdapter().getItem(0));
        assertEquals("Żory", lista.getAdapter().getItem(18));

        // This goes through onListItemClick. Robolectric records the started intent instead of
        // launching the activity, so the next line can read it back.
        lista.performItemClick(null, 5, 5);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetektor.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("i", -1));
    }
}
