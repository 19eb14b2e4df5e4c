/*
 * Shows each Country from the given list as a country_row with a flag from app-private storage,
 * the name and a capital line. onCreateViewHolder inflates a row, and CountryViewHolder looks up
 * its four views once. onBindViewHolder fills those views for a position and sets a click listener
 * on the row. On a click, the listener calls isNetworkAvailable at that moment. When it returns
 * true, the listener copies twenty-two Country fields into extras and starts
 * CountryFullScreenActivity; otherwise it shows a short toast. The list is stored by reference, so
 * getItemCount and every bind read whatever it holds at that moment.
 */
package com.zennenex.worldmapatlasquiz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.g;

import com.zennenex.worldmapatlasquiz.CountryFullScreenActivity;
import com.zennenex.worldmapatlasquiz.R;
import com.zennenex.worldmapatlasquiz.model.Country;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {
    /**
     * Used for system services, string resources, the files directory, toasts and startActivity.
     * No FLAG_ACTIVITY_NEW_TASK is set on the intent, so this should be an Activity context.
     */
    Context context;
    /**
     * RecyclerView positions index straight into this list, so its size must match what the
     * adapter last reported.
     */
    List <Country> countries;
    public CountryListAdapter(Context context, List <Country> countries) {
        this.context = context;
        this.countries = countries;
    }
    /**
     * Returns true only when there is an active network that reports both available and connected;
     * with no active network the method returns false.
     */
    public boolean isNetworkAvailable() {
        boolean isConnected = false;        // Initial Value
        try {
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so isConnected keeps
            // its false start value.
            if (activeNetwork != null)
                if (activeNetwork.isAvailable() && activeNetwork.isConnected())
                    isConnected = true;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return isConnected;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {
        // A failure while building the flag path, such as a null image value, is logged here so
        // that the name, capital and click listener below are still bound.
        try {
            // Strip JSON array brackets and quotes to get the flag file name
            String image = countries.get(position).getImage();
            // Example: a stored value of ["fr.png"] ends as fr.png after these replaces, and a
            // bare fr.png passes through unchanged.
            image = image.replace("[", "").replace("\"", "");
            image = image.replace("\"", "");
            image = image.replace("]", "");

            // The path is the app's files directory plus /WorldMap/png/ plus the cleaned name, for
            // example <filesDir>/WorldMap/png/fr.png; it is passed to g along with this row's flag
            // view.
            g.u(context)
                    .s(context.getFilesDir()+"/WorldMap/png/"+image)
                    .k(holder.flag);
            Log.d("TAG", "onBindViewHolder: Image "+context.getFilesDir()+"/WorldMap/png/"+image);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "onBindViewHolder: "+e.getMessage());
        }
        // These text fields are set outside the try, so they are bound even when the image step
        // fails. The capital line puts the R.string.capital text directly before the value and
        // adds no separator.
        holder.name.setText(countries.get(position).getName());
        holder.capital.setText(context.getString(R.string.capital)+countries.get(position).getCapital());
        Log.e("TAG", "onBindViewHolder:TotalSize "+ countries.size());
        // Each bind replaces the row's listener, and the new listener captures this bind's
        // position. It reads the list again at click time, not bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time, so a connection lost after the row was
                // bound still leads to the toast branch.
                if (isNetworkAvailable()){
                    // These extra keys must match the ones CountryFullScreenActivity reads. Image
                    // is passed as stored, with any brackets and quotes still in it, not the
                    // cleaned file name.
                    Intent intent = new Intent(context, CountryFullScreenActivity.class);
                    intent.putExtra("Country",countries.get(position).getName());
                    intent.putExtra("Capital",countries.get(position).getCapital());
                    intent.putExtra("Image",countries.get(position).getImage());
                    intent.putExtra("AltName",countries.get(position).getAltName());
                    intent.putExtra("Region",countries.get(position).getRegion());
                    intent.putExtra("SubRegion",countries.get(position).getSubRegion());
                    intent.putExtra("Currency",countries.get(position).getCurrency());
                    intent.putExtra("Gini",countries.get(position).getGini());
                    intent.putExtra("Languages",countries.get(position).getLanguages());
                    intent.putExtra("Population",countries.get(position).getPopulation());
                    intent.putExtra("Area",countries.get(position).getArea());
                    intent.putExtra("Border",countries.get(position).getBorder());
                    intent.putExtra("Phone",countries.get(position).getPhone());
                    intent.putExtra("Latitude",countries.get(position).getLatitude());
                    intent.putExtra("Demonym",countries.get(position).getDemonym());
                    intent.putExtra("TimeZone",countries.get(position).getTimeZone());
                    intent.putExtra("NativeName",countries.get(position).getNativeName());
                    intent.putExtra("Numeric",countries.get(position).getNumeric());
                    intent.putExtra("RegionalBlocks",countries.get(position).getRegionalBlocks());
                    intent.putExtra("TopDomain",countries.get(position).getTopDomain());
                    intent.putExtra("Cioc",countries.get(position).getCioc());
                    intent.putExtra("Independent",countries.get(position).getIndependent());
                    Log.d("TAG", "onClick:if "+countries.get(position).getAltName());
                    context.startActivity(intent);
                    Log.e("TAG", "onClick:-------------------- "+countries.get(position).getLatitude());
                } else {
                    // When offline, the click only shows this toast and opens nothing.
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply while RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_row,parent,false);
        return new CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return  countries.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, so that each bind only sets their
     * content.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder{
        ImageView flag;
        TextView name,capital;
        LinearLayout container;
        public CountryViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.country_flag);
            name = itemView.findViewById(R.id.country_name);
            capital = itemView.findViewById(R.id.country_capital);
            // R.id.linearBack must be a LinearLayout in country_row, or this assignment throws
            // ClassCastException.
            container = itemView.findViewById(R.id.linearBack);
        }
    }
}
