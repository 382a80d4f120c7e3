/*
 * Shows the station names read from the JSON text in Data.json as a plain list, and opens
 * ActivityDetektor for the tapped row. onCreate parses the array once. onListItemClick sends the
 * row position as the "i" extra, so the detector screen gets the index of that station in the same
 * array.
 */
package pl.dormeria;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import pl.dormeria.core.Data;

public class ActivityStacje extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> nazwy = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(Data.json);
            for (int i = 0; i < jsonArray.length(); i++) {
                nazwy.add(jsonArray.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            // If parsing fails partway, the names already added stay in the list, so the screen
            // shows a shorter list instead of none.
            e.printStackTrace();
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nazwy));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, ActivityDetektor.class);
        // Rows follow the array order one to one, so a row position is also that station's array
        // index.
        intent.putExtra("i", position);
        startActivity(intent);
    }
}
