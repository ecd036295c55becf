/*
 * Binds ModelTradingDay entries to rows inflated from row_trading_day, following the same pattern
 * as AdapterTrade. Holder caches three views, and on bind the profit text, its color and the face
 * image are chosen by the sign of the profit, while the urutanOP text fills the remaining view.
 * Unlike AdapterTrade, zero profit is formatted through DefaultVariable.getDecimal rather than
 * shown as a literal "0", and the rows carry no date or day number.
 */
package com.zensarel.trading.manager.tradingday;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.trading.manager.DefaultVariable;
import com.zensarel.trading.manager.R;

import java.util.List;

public class AdapterTradingDay extends RecyclerView.Adapter<AdapterTradingDay.Holder> {

    List<ModelTradingDay> list;
    Activity activity;

    public AdapterTradingDay(List<ModelTradingDay> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trading_day,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ModelTradingDay m = list.get(position);
        // Positive profit gets a "+ " prefix and the success color. Zero uses the normal font
        // color, and negative profit uses the second color with no prefix. Each branch also sets
        // the matching face image.
        if(m.getProfit()>0){
            holder.txt_profit.setText("+ "+ DefaultVariable.getDecimal(m.getProfit()));
            holder.txt_profit.setTextColor(activity.getResources().getColor(R.color.successColor));
            holder.imgExpression.setImageResource(R.drawable.icon_face_love);
        }else if(m.getProfit()==0){
            holder.txt_profit.setText(DefaultVariable.getDecimal(m.getProfit()));
            holder.txt_profit.setTextColor(activity.getResources().getColor(R.color.fontblackcolor));
            holder.imgExpression.setImageResource(R.drawable.icons_face_normal);
        }else{
            holder.txt_profit.setText(DefaultVariable.getDecimal(m.getProfit()));
            holder.txt_profit.setTextColor(activity.getResources().getColor(R.color.secondcolor));
            holder.imgExpression.setImageResource(R.drawable.icon_face_angry);
        }
        // getUrutanOP returns a String, so it is shown as text. Passing an int here would instead
        // be taken as a string resource id.
        holder.txtUrutanOp.setText(m.getUrutanOP());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView txtUrutanOp,txt_profit;
        ImageView imgExpression;

        /**
         * findViewById returns null when the inflated row has no view with that id, and the next
         * bind would then throw.
         */
        public Holder(View itemView) {
            super(itemView);
            txtUrutanOp = itemView.findViewById(R.id.txtUrutanOp);
            imgExpression = itemView.findViewById(R.id.imgExpression);
            txt_profit = itemView.findViewById(R.id.txt_profit);
        }
    }
}
