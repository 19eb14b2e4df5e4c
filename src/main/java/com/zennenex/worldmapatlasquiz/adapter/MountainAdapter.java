/*
 * Shows each Mountain as a mountain_row with a fixed icon, the name and the height in metres.
 * onCreateViewHolder inflates rows, and MountainViewHolder caches their views. onBindViewHolder
 * fills those views and sets a click listener. On a click, the listener first hides the soft
 * keyboard. Then, only when isNetworkAvailable is true, it passes latitude, longitude, name and
 * continent to MapCountryActivity; otherwise it shows a toast.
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
import com.zennenex.worldmapatlasquiz.model.Mountain;

import java.util.List;

public class MountainAdapter extends RecyclerView.Adapter<MountainAdapter.MountainViewHolder> {
    Context context;
    List <Mountain> mountains;
    public MountainAdapter(Context context, List <Mountain> mountains) {
        this.context = context;
        this.mountains = mountains;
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
    public void onBindViewHolder(MountainViewHolder holder, final int position) {
        // Every row shows the same bundled icon, and no per-item image is read.
        holder.flag.setImageResource(R.mipmap.moutains);
        holder.name.setText(mountains.get(position).getName());
        // The height has a space and m appended, so 8848 shows as 8848 m. The text goes into the
        // view held as capital.
        holder.capital.setText(mountains.get(position).getHeight()+" m");
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Hides the keyboard from the clicked view's window before any navigation. A
                    // failure here is ignored, so it cannot stop the network check below.
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }catch (Exception ignored){}
                if (isNetworkAvailable()){
                    Intent intent = new Intent(context, MapCountryActivity.class);
                    // The keys lati, longti, name and cotinent are what this adapter hands to
                    // MapCountryActivity; RiverAdapter sends the same keys to the same screen.
                    intent.putExtra("lati",mountains.get(position).getLatitude());
                    intent.putExtra("longti", mountains.get(position).getLongitude());
                    intent.putExtra("name", mountains.get(position).getName());
                    intent.putExtra("cotinent", mountains.get(position).getContinent());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public MountainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mountain_row is also inflated by RiverAdapter, so its view ids serve both holders.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mountain_row,parent,false);
        return new MountainViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return  mountains.size();
    }

    /**
     * Field names follow the ids in the shared layout: flag holds the icon and capital holds the
     * height text.
     */
    public class MountainViewHolder extends RecyclerView.ViewHolder{
        ImageView flag;
        TextView name,capital;
        LinearLayout container;
        public MountainViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.country_flag);
            name = itemView.findViewById(R.id.country_name);
            capital = itemView.findViewById(R.id.country_capital);
            container = itemView.findViewById(R.id.linearBack);
        }
    }
}
