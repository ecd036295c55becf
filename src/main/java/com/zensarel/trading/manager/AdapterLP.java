/*
 * Shows ModelLP entries as rows of the row_lp layout, with the level, investment and profit texts
 * set straight from the model's getters. It keeps the caller's list object, so the owning fragment
 * clears and refills that list and then calls notifyDataSetChanged to redraw.
 */
package com.zensarel.trading.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterLP extends RecyclerView.Adapter<AdapterLP.Holder> {
    List<ModelLP> list;
    public AdapterLP(List<ModelLP> list){
        this.list=list;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lp,parent,false);
        return new Holder(v);
    }

    /**
     * A row is bound as-is with no formatting here; the strings arrive already formatted by the
     * caller.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ModelLP item=list.get(position);
        holder.txt_level.setText(item.getLevel());
        holder.txt_investasi.setText(item.getInvestasi());
        holder.txt_profit.setText(item.getProfit());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
        TextView txt_level,txt_investasi,txt_profit;
        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_level=itemView.findViewById(R.id.txt_level);
            txt_investasi=itemView.findViewById(R.id.txt_investasi);
            txt_profit=itemView.findViewById(R.id.txt_profit);
        }

    }
}
