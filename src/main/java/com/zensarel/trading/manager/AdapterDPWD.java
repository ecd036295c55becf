/*
 * Shows deposit and withdrawal entries as rows of the row_dpwd layout, one row per ModelDPWD. A
 * row whose type is 2 is labelled WITHDRAW and drawn in secondcolor. Any other type is labelled
 * DEPOSIT and drawn in primarycolor. The adapter keeps the list object it is given and reads it on
 * every bind and count, so the owner changes that list and then calls notifyDataSetChanged.
 */
package com.zensarel.trading.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterDPWD extends RecyclerView.Adapter<AdapterDPWD.Holder> {
    /**
     * Same object the caller passed in. Edits made by the owning fragment show here only after a
     * notify call.
     */
    List<ModelDPWD> list;
    Activity activity;
    public AdapterDPWD(List<ModelDPWD> list, Activity activity){
        this.list=list;
        this.activity=activity;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dpwd,parent,false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ModelDPWD item=list.get(position);
        String textType="DEPOSIT";
        // Starts with the deposit look, so types 1, 0 or anything else other than 2 render as
        // DEPOSIT.
        int colorData=activity.getResources().getColor(R.color.primarycolor);
        // type 2 = withdraw
        if(item.getType()==2){
            textType="WITHDRAW";
            colorData=activity.getResources().getColor(R.color.secondcolor);
        }
        holder.txt_jumlah.setText(item.getJumlah());
        holder.txt_tanggal.setText(item.getTanggal());
        holder.txt_type.setText(textType);
        // All three texts share one color, so a whole row reads as one kind of entry.
        holder.txt_jumlah.setTextColor(colorData);
        holder.txt_tanggal.setTextColor(colorData);
        holder.txt_type.setTextColor(colorData);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_type=itemView.findViewById(R.id.txt_type);
            txt_jumlah=itemView.findViewById(R.id.txt_jumlah);
            txt_tanggal=itemView.findViewById(R.id.txt_tanggal);
        }
        TextView txt_type,txt_jumlah,txt_tanggal;
    }
}
