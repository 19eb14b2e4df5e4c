/*
 * Builds the wonders screen in the same way as the river list. onCreate loads every entry of a
 * JSON file into the wonders list once, then gives that list to a single-column CountryAdapter.
 * Each wonder is stored as a Country3, whose capital field carries the place text shown under the
 * name. The back arrow acts as the system back key.
 */
package com.zennenex.worldmapatlasquiz;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenex.worldmapatlasquiz.adapter.CountryAdapter;
import com.zennenex.worldmapatlasquiz.model.Country3;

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
 * Lists the wonders read from WorldMap/wonders.json in the app's files directory; CountryAdapter
 * picks each wonder's image by its name.
 */
public class WondersListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView backArrow;
    /**
     * Filled only by loadWonders and shared by reference with the adapter, so the adapter shows
     * exactly what was read.
     */
    ArrayList<Country3> wonders = new ArrayList<>();

    /**
     * A missing file or a missing key ends loading and keeps the wonders read so far.
     */
    private void loadWonders() {
        // Mapped read-only for its full size and decoded with the platform default charset; the
        // channel is closed on every path.
        try (FileChannel channel = new FileInputStream(new File(getFilesDir() + "/WorldMap/wonders.json")).getChannel()) {
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            // Needs an object with a "wonders" array; every entry must have name, capital, lat,
            // lng and continent, each read as text.
            JSONArray array = new JSONObject(Charset.defaultCharset().decode(buffer).toString()).getJSONArray("wonders");
            for (int i = 0; i < array.length(); i++) {
                JSONObject wonder = array.getJSONObject(i);
                wonders.add(new Country3(wonder.getString("name"), wonder.getString("capital"),
                        wonder.getString("lat"), wonder.getString("lng"), wonder.getString("continent")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonderslist);
        recyclerView = findViewById(R.id.recyclerView);
        backArrow = findViewById(R.id.backArrow);
        // Loading must finish before the adapter is built from the list below, because that list
        // is what the adapter receives.
        loadWonders();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new CountryAdapter(this, wonders));
        backArrow.setOnClickListener(v -> onBackPressed());
    }
}
