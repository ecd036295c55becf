/*
 * Draws two line charts of saldo history, one for the month and one for the year that contain
 * currentTime. Each chart method takes a start and end timestamp from its threshold helper and
 * queries the database for that range. It keeps one saldo per day or per month in an
 * insertion-ordered map and turns those pairs into chart entries. setTime replaces currentTime and
 * redraws, while onResume and a swipe refresh redraw with the current value. The database helper
 * is created in onViewCreated and closed in onStop.
 */
package com.zensarel.trading.manager.tradingday;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.database.DBhistory_saldo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class TradingGraphFragment extends Fragment implements TradeMonth, SwipeRefreshLayout.OnRefreshListener {
    Activity activity;
    DBhistory_saldo db;
    LineChart lineChartMonth;
    LineChart lineChartYear;
    SwipeRefreshLayout swipe_graph;

    /**
     * Defaults to the moment the fragment is constructed and decides which month and year are
     * charted.
     */
    long currentTime = new Date().getTime();
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat sdfTime = new SimpleDateFormat("dd/MM/yyyy H:m:s");

    // Start and end of the year containing currentTime
    long[] tresholdYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));

        long treshold[] = new long[2];

        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // The start is 00:00:01 on the first day, not midnight, and milliseconds keep whatever
        // value currentTime carried because they are never reset.
        calendar.set(Calendar.SECOND, 1);

        treshold[0] = calendar.getTime().getTime();


        // Starting from January 1, moving to December 1, adding a month and then going back a day
        // gives December 31 of the same year.
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        treshold[1] = calendar.getTime().getTime();

        return treshold;
    }

    // Start and end of the month containing currentTime
    long[] tresholdMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));
        long treshold[] = new long[2];

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);

        treshold[0] = calendar.getTime().getTime();


        // From the 1st, adding a month and going back a day lands on the last day, for example Feb
        // 1 2024 becomes Mar 1 and then Feb 29.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        treshold[1] = calendar.getTime().getTime();

        return treshold;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trading_graph, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        db = new DBhistory_saldo(getContext());
        // Views are looked up through the activity rather than the fragment's own view, so the
        // inflated layout must already be attached to it.
        lineChartMonth = activity.findViewById(R.id.lineChartMonth);
        lineChartYear = activity.findViewById(R.id.lineChartYear);
        swipe_graph = activity.findViewById(R.id.swipe_graph);
        // Both charts are drawn once before the refresh listener is registered.
        showLineMonth();
        showLineYear();
        swipe_graph.setOnRefreshListener(this);
    }

    void showLineYear() {
        ArrayList<Entry> data = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        Map<Integer, Double> groupDate = new LinkedHashMap<>();

        Cursor c = db.getDataByDateRange(tresholdYear());

        String label = new SimpleDateFormat("yyyy").format(new Date(currentTime));

        while (c.moveToNext()) {
            long timeStamp = c.getLong(c.getColumnIndex("created_at"));
            // The key is the month number 1 to 12. put overwrites, so if March rows arrive with
            // 100 and then 120, key 3 keeps 120, the last row in cursor order.
            int key = Integer.valueOf(sdf.format(new Date(timeStamp)));
            Double value = c.getDouble(c.getColumnIndex("saldo"));
            groupDate.put(key, value);
            System.out.println(key + "-=-=--" + value);
        }
        c.close();

        // The map keeps its first-insertion order even after overwrites, so the x values follow
        // the order in which the cursor first reached each month.
        for (Map.Entry<Integer, Double> pair : groupDate.entrySet()) {
            int key = pair.getKey();
            double value = pair.getValue();
            data.add(new Entry(key, (float) value));
            System.out.println(key);
        }

        // The legend label is the four-digit year of currentTime.
        LineDataSet lineDataset = new LineDataSet(data, label);

        lineDataset.setColor(activity.getResources().getColor(R.color.secondcolor));
        lineDataset.setDrawCircleHole(false);
        lineDataset.setDrawCircles(false);
        lineDataset.setDrawValues(false);
        lineChartYear.setData(new LineData(lineDataset));
        lineChartYear.getAxisRight().setEnabled(false);
        lineChartYear.invalidate();
    }

    void showLineMonth() {
        ArrayList<Entry> data = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Map<Integer, Double> groupDate = new LinkedHashMap<>();

        Cursor c = db.getDataByDateRange(tresholdMonth());

        String label = new SimpleDateFormat("MM/yyyy").format(new Date(currentTime));


        while (c.moveToNext()) {
            long timeStamp = c.getLong(c.getColumnIndex("created_at"));
            // The key is the day of the month 1 to 31, and the last row for each day wins, just as
            // the months do in the yearly chart.
            int key = Integer.valueOf(sdf.format(new Date(timeStamp)));
            Double value = c.getDouble(c.getColumnIndex("saldo"));
            groupDate.put(key, value);
            System.out.println(key + "-=-=--" + value);
        }
        c.close();

        for (Map.Entry<Integer, Double> pair : groupDate.entrySet()) {
            int key = pair.getKey();
            double value = pair.getValue();
            data.add(new Entry(key, (float) value));
            System.out.println(key);
        }

        LineDataSet lineDataset = new LineDataSet(data, label);

        lineDataset.setColor(activity.getResources().getColor(R.color.primarycolor));
        lineDataset.setDrawCircleHole(false);
        lineDataset.setDrawCircles(false);
        lineDataset.setDrawValues(false);
        lineChartMonth.setData(new LineData(lineDataset));
        lineChartMonth.getAxisRight().setEnabled(false);
        lineChartMonth.invalidate();

    }

    @Override
    public void setTime(long time) {
        // Changing the time redraws both charts right away, and the later onResume and refresh
        // calls reuse this value.
        this.currentTime = time;
        showLineMonth();
        showLineYear();
    }

    @Override
    public void onResume() {
        super.onResume();
        showLineMonth();
        showLineYear();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The helper is closed on every stop, and onResume queries it again when the fragment
        // comes back.
        db.close();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared before the redraw, which runs synchronously on this thread.
        swipe_graph.setRefreshing(false);
        showLineMonth();
        showLineYear();
    }

    @Override
    public Fragment getFragment() {
        // Gives callers that hold this object as a TradeMonth access to it as a Fragment.
        return this;
    }
}
