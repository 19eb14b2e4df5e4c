/*
 * Shows each CountryRecord as a country_row with a flag found in app-private storage, the name and
 * a subtitle. onCreateViewHolder inflates rows, and WikipediaViewHolder caches their views. On a
 * click, the listener hides the keyboard first. Then, when isNetworkAvailable is true, it opens
 * WebviewActivity on the Wikipedia article named after the entry, at its History section; offline
 * it shows a toast. The list is read by position at bind time and again when the row is clicked.
 */
package com.zennenex.worldmapatlasquiz.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.g;

import com.zennenex.worldmapatlasquiz.R;
import com.zennenex.worldmapatlasquiz.WebviewActivity;
import com.zennenex.worldmapatlasquiz.model.CountryRecord;

import java.util.List;

public class WikipediaAdapter extends RecyclerView.Adapter<WikipediaAdapter.WikipediaViewHolder> {
    Context context;
    List <CountryRecord> entries;
    public WikipediaAdapter(Context context, List <CountryRecord> entries) {
        this.context = context;
        this.entries = entries;
    }
    /**
     * True only when an active network is both available and connected; a null active network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        boolean isConnected = false;        // Initial Value
        try {
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork != null)
                if (activeNetwork.isAvailable() && activeNetwork.isConnected())
                    isConnected = true;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return isConnected;
    }
    @Override
    public void onBindViewHolder(WikipediaViewHolder holder, final int position) {


        // Strip JSON array brackets and quotes to get the flag file name
        String image = entries.get(position).getImage();
        // Example: ["jp.png"] ends as jp.png. This step has no try block, so a null image throws
        // out of the bind.
        image = image.replace("[", "").replace("\"", "");
        image = image.replace("\"", "");
        image = image.replace("]", "");

        // The path is the files directory plus /WorldMap/png/ plus the cleaned name, passed to g
        // with this row's flag view.
        g.u(context)
                .s(context.getFilesDir()+"/WorldMap/png/"+image)
                .k(holder.flag);
        holder.name.setText(entries.get(position).getName());
        // The subtitle goes into the view held as capital.
        holder.capital.setText(entries.get(position).getSubtitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Hides the keyboard before the network check, so it closes even when the
                    // click then only shows the toast.
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }catch (Exception ignored){}
                if (isNetworkAvailable()){
                    try {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        // The raw name is appended to the article path, followed by #History. For
                        // example, the name Japan gives an address ending in /wiki/Japan#History;
                        // spaces or other characters in the name are not changed here.
                        intent.putExtra("url","https://en.wikipedia.org/wiki/" + entries.get(position).getName()+"#History");
                        intent.putExtra("name", entries.get(position).getName());
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.getMessage();
                    }
                } else {
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public WikipediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same country_row as CountryListAdapter and WebLinkAdapter, so the same view
        // ids apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_row,parent,false);
        return new WikipediaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return  entries.size();
    }

    /**
     * Caches the row's views once per inflated row; capital holds the subtitle.
     */
    public class WikipediaViewHolder extends RecyclerView.ViewHolder{
        ImageView flag;
        TextView name,capital;
        LinearLayout container;
        public WikipediaViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.country_flag);
            name = itemView.findViewById(R.id.country_name);
            capital = itemView.findViewById(R.id.country_capital);
            container = itemView.findViewById(R.id.linearBack);
        }
    }
}
