/*
 * Shows each River as a mountain_row with a fixed icon, the name, and a line with length and
 * discharge. onCreateViewHolder inflates rows, and RiverViewHolder caches their views.
 * onBindViewHolder fills them and sets a click listener. On a click, the listener hides the soft
 * keyboard. Then, only when isNetworkAvailable is true, it sends latitude, longitude, name and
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
import com.zennenex.worldmapatlasquiz.model.River;

import java.util.List;

public class RiverAdapter extends RecyclerView.Adapter<RiverAdapter.RiverViewHolder> {
    Context context;
    List <River> rivers;
    public RiverAdapter(Context context, List <River> rivers) {
        this.context = context;
        this.rivers = rivers;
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
    public void onBindViewHolder(RiverViewHolder holder, final int position) {
        // Every row shows the same bundled river icon, and no per-item image is read.
        holder.flag.setImageResource(R.mipmap.river);
        holder.name.setText(rivers.get(position).getName());
        // Length and discharge share one line. For example, length 6650 and discharge 2800 give
        // 6650km Discharge: 2800; no unit is appended after the discharge.
        holder.capital.setText(rivers.get(position).getLength()+"km Discharge: "+rivers.get(position).getDischarge());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Closes the keyboard before navigating. Any exception is ignored, so the
                    // network check and navigation still run.
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }catch (Exception ignored){}
                if (isNetworkAvailable()){
                    Intent intent = new Intent(context, MapCountryActivity.class);
                    // These keys match the ones MountainAdapter sends to the same
                    // MapCountryActivity, so both lists open the same map screen.
                    intent.putExtra("lati", rivers.get(position).getLatitude());
                    intent.putExtra("longti", rivers.get(position).getLongitude());
                    intent.putExtra("name", rivers.get(position).getName());
                    intent.putExtra("cotinent", rivers.get(position).getContinent());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public RiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates mountain_row, not a river-specific layout, so the holder's id lookups must
        // match that layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mountain_row,parent,false);
        return new RiverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return  rivers.size();
    }

    /**
     * flag holds the river icon and capital holds the length and discharge line.
     */
    public class RiverViewHolder extends RecyclerView.ViewHolder{
        ImageView flag;
        TextView name,capital;
        LinearLayout container;
        public RiverViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.country_flag);
            name = itemView.findViewById(R.id.country_name);
            capital = itemView.findViewById(R.id.country_capital);
            container = itemView.findViewById(R.id.linearBack);
        }
    }
}
