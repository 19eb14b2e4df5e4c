/*
 * Shows each Link as a country_row with a flag found in app-private storage, the name and a
 * subtitle. Binding turns the link's image value into a local file name before building the path.
 * On a click, the listener acts only when isNetworkAvailable is true: it hides the keyboard and
 * opens WebviewActivity with the link's url and name. When offline, the click shows a toast.
 * Exceptions during a click are caught at two levels, so a missing activity or other failure ends
 * the click with nothing shown.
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
import com.zennenex.worldmapatlasquiz.model.Link;

import java.util.List;

public class WebLinkAdapter extends RecyclerView.Adapter<WebLinkAdapter.WebLinkViewHolder> {
    Context context;
    List <Link> links;
    public WebLinkAdapter(Context context, List <Link> links) {
        this.context = context;
        this.links = links;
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
    public void onBindViewHolder(WebLinkViewHolder holder, final int position) {

        // Strip JSON array brackets, quotes and the remote prefix to get the local flag file name
        String image = links.get(position).getImage();
        // This cleaning has no try block, unlike CountryListAdapter, so an exception here, for
        // example from a null image, propagates out of the bind.
        image = image.replace("[", "").replace("\"", "");
        image = image.replace("\"", "");
        image = image.replace("]", "");
        // Runs after the bracket and quote removal. For example, ["de.png"] and the same name
        // behind that exact prefix both end as de.png. Text under any other host or path stays in
        // the name.
        image = image.replace("https://restcountries.com/data/png/", "");

        // The path is the files directory plus /WorldMap/png/ plus the cleaned name, passed to g
        // together with this row's flag view.
        g.u(context)
                .s(context.getFilesDir()+"/WorldMap/png/"+image)
                .k(holder.flag);
        holder.name.setText(links.get(position).getName());
        // The subtitle goes into the view held as capital.
        holder.capital.setText(links.get(position).getSubtitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer catch covers everything in the click, including the network check and
                // the toast.
                try {
                    if (isNetworkAvailable()){

                        try{
                            // Here the keyboard is hidden only when online, after the network
                            // check; MountainAdapter and RiverAdapter hide it first.
                            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }catch (Exception ignored){}

                        try {
                            // If WebviewActivity cannot be resolved, the ActivityNotFoundException
                            // is caught and the click ends there.
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", links.get(position).getUrl());
                            intent.putExtra("name", links.get(position).getName());
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException anf) {
                            anf.getMessage();
                        }
                    } else {
                        Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        });
    }

    @Override
    public WebLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same country_row as CountryListAdapter and WikipediaAdapter, so the same
        // view ids apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_row,parent,false);
        return new WebLinkViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return  links.size();
    }

    /**
     * Caches the row's views once per inflated row; capital holds the subtitle.
     */
    public class WebLinkViewHolder extends RecyclerView.ViewHolder{
        ImageView flag;
        TextView name,capital;
        LinearLayout container;
        public WebLinkViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.country_flag);
            name = itemView.findViewById(R.id.country_name);
            capital = itemView.findViewById(R.id.country_capital);
            container = itemView.findViewById(R.id.linearBack);
        }
    }
}
