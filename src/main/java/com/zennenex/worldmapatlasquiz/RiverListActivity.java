/*
 * Builds the river screen. onCreate inflates the layout and fills the rivers list from a JSON file
 * once. It then hands that same list to a single-column RiverAdapter, and nothing reloads it
 * afterwards. The back arrow behaves like the system back key.
 */
package com.zennenex.worldmapatlasquiz;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenex.worldmapatlasquiz.adapter.RiverAdapter;
import com.zennenex.worldmapatlasquiz.model.River;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the rivers read from WorldMap/river.json in the app's files directory.
 */
public class RiverListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView backArrow;
    /**
     * Filled only by loadRivers and given to RiverAdapter by reference, so the adapter shows
     * exactly what was read; it starts empty, so a load that fails at once leaves the adapter an
     * empty list.
     */
    ArrayList<River> rivers = new ArrayList<>();

    /**
     * A missing file or a missing key ends loading and keeps the rivers read so far.
     */
    private void loadRivers() {
        // The whole file is mapped read-only and decoded with the platform default charset, so the
        // text must be stored in that charset; try-with-resources closes the channel on every
        // path, including the error paths.
        try (FileChannel channel = new FileInputStream(new File(getFilesDir() + "/WorldMap/river.json")).getChannel()) {
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            // The top level must be an object whose "river" key holds the array; each element
            // needs all six keys, and getString also turns a JSON number such as 6650 into its
            // text.
            JSONArray array = new JSONObject(Charset.defaultCharset().decode(buffer).toString()).getJSONArray("river");
            for (int i = 0; i < array.length(); i++) {
                JSONObject river = array.getJSONObject(i);
                rivers.add(new River(river.getString("name"), river.getString("length"), river.getString("discharge"),
                        river.getString("lat"), river.getString("lng"), river.getString("continent")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riverlist);
        recyclerView = findViewById(R.id.recyclerView);
        backArrow = findViewById(R.id.backArrow);
        // Must run before setAdapter below, because the adapter is given the list as it stands;
        // the file is read on the main thread.
        loadRivers();
        // A grid with one column lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new RiverAdapter(this, rivers));
        backArrow.setOnClickListener(v -> onBackPressed());
    }
}
