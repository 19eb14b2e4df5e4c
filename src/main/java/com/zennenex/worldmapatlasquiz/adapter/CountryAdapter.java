/*
 * Feeds a RecyclerView of Country3 entries. Each row shows an image picked by matching the entry's
 * name, along with its name and capital. Tapping a row opens MapCountryActivity with that entry's
 * coordinates, name and continent. onCreateViewHolder inflates mountain_row, and CountryViewHolder
 * looks up the row's views once. onBindViewHolder fills those views and installs the click
 * handler. The click handler first checks connectivity through isNetworkAvailable, and shows a
 * short toast instead of navigating when there is no connection.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenex.worldmapatlasquiz.MapCountryActivity;
import com.zennenex.worldmapatlasquiz.R;
import com.zennenex.worldmapatlasquiz.model.Country3;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    /**
     * Used to reach the connectivity service, to show the toast and to start MapCountryActivity.
     */
    Context context;
    /**
     * Held by reference, not copied; getItemCount and every bind read it live, so positions always
     * refer to its current contents.
     */
    List<Country3> countries;

    public CountryAdapter(Context context, List<Country3> countryList) {
        this.context = context;
        this.countries = countryList;
    }

    /**
     * Returns true only when an active network exists, reports itself available and is connected.
     * A null network gives false, and any exception thrown while querying is logged and also gives
     * false.
     */
    public boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.isConnected()) {
                    available = true;
                }
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return available;

    }

    /**
     * Binds one row from the entry at position, then replaces the row's click listener, so a
     * recycled holder's click always targets the entry it now shows.
     */
    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {

        // The image is chosen by exact, case-sensitive name match; a name that matches none of
        // these strings leaves the ImageView unchanged, so a recycled holder keeps whatever image
        // it showed before.
        if (countries.get(position).getName().equals("Taj Mahal")) {
            holder.flagImage.setImageResource(R.mipmap.taj_mahal);
        }
        if (countries.get(position).getName().equals("Great Pyramid of Giza")) {
            holder.flagImage.setImageResource(R.mipmap.great_pyramid_of_giza);
        }
        if (countries.get(position).getName().equals("Colosseum")) {
            holder.flagImage.setImageResource(R.mipmap.colosseum);
        }
        if (countries.get(position).getName().equals("Chichen Itza")) {
            holder.flagImage.setImageResource(R.mipmap.chichen_itza);
        }
        if (countries.get(position).getName().equals("Machu Picchu")) {
            holder.flagImage.setImageResource(R.mipmap.machu_picchu);
        }
        if (countries.get(position).getName().equals("Christ the Redeemer")) {
            holder.flagImage.setImageResource(R.mipmap.christ_the_redeemer);
        }
        if (countries.get(position).getName().equals("Great Wall of China")) {
            holder.flagImage.setImageResource(R.mipmap.great_wall_of_china);
        }
        if (countries.get(position).getName().equals("Stonehenge")) {
            holder.flagImage.setImageResource(R.mipmap.stonehenge);
        }
        if (countries.get(position).getName().equals("Acropolis of Athens")) {
            holder.flagImage.setImageResource(R.mipmap.acropolis_of_athens);
        }
        if (countries.get(position).getName().equals("Hagia Sophia")) {
            holder.flagImage.setImageResource(R.mipmap.hagia_sophia);
        }
        if (countries.get(position).getName().equals("Angkor Wat")) {
            holder.flagImage.setImageResource(R.mipmap.angkor_wat);
        }
        if (countries.get(position).getName().equals("Moai")) {
            holder.flagImage.setImageResource(R.mipmap.moai);
        }
        if (countries.get(position).getName().equals("Great Mosque of Djenné")) {
            holder.flagImage.setImageResource(R.mipmap.great_mosque_of_djenn);
        }
        if (countries.get(position).getName().equals("Red Square")) {
            holder.flagImage.setImageResource(R.mipmap.red_square);
        }
        if (countries.get(position).getName().equals("Kiyomizu-dera")) {
            holder.flagImage.setImageResource(R.mipmap.kiyomizu_dera);
        }
        if (countries.get(position).getName().equals("Statue of Liberty")) {
            holder.flagImage.setImageResource(R.mipmap.statue_of_liberty);
        }
        if (countries.get(position).getName().equals("Eiffel Tower")) {
            holder.flagImage.setImageResource(R.mipmap.effiel_tower);
        }
        if (countries.get(position).getName().equals("Sydney Opera House")) {
            holder.flagImage.setImageResource(R.mipmap.sydney_opera_house);
        }

        // Name and capital are set for every row, whether or not an image matched.
        holder.nameText.setText(countries.get(position).getName());
        holder.capitalText.setText(countries.get(position).getCapital());

        // row click opens the map for this item
        holder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked when the user taps, not when the row is bound, so the
                // result reflects the network at that moment.
                if (isNetworkAvailable()) {

                    // Hides the soft keyboard before leaving; any failure here is swallowed so it
                    // cannot stop the navigation below.
                    try {
                        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }

                    Intent mapintent = new Intent(context, MapCountryActivity.class);

                    // These extra keys, spelling included, are the contract with
                    // MapCountryActivity and must match the keys it reads; position is the value
                    // captured when this row was bound.
                    mapintent.putExtra("lati", countries.get(position).getLatitude());
                    mapintent.putExtra("longti", countries.get(position).getLongitude());
                    mapintent.putExtra("name", countries.get(position).getName());
                    mapintent.putExtra("cotinent", countries.get(position).getContinent());
                    context.startActivity(mapintent);


                } else {
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Inflates mountain_row with attachToRoot false, since RecyclerView adds the view itself;
     * parent is passed so the row's layout params resolve against the list.
     */
    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mountain_row, parent, false);

        return new CountryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size on each call, so it tracks additions or removals once the
        // adapter is notified.
        return countries.size();
    }


    /**
     * Caches the four row views found in the constructor, so binding does not search the layout
     * again.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {

        ImageView flagImage;
        TextView nameText;
        TextView capitalText;
        LinearLayout backLayout;

        public CountryViewHolder(View itemView) {
            super(itemView);

            // mountain_row must contain these ids with these view types, or binding them fails.
            flagImage = itemView.findViewById(R.id.country_flag);
            nameText = itemView.findViewById(R.id.country_name);
            capitalText = itemView.findViewById(R.id.country_capital);
            backLayout = itemView.findViewById(R.id.linearBack);
        }
    }

}
