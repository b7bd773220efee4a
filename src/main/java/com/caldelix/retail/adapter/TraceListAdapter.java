/*
 * Renders a vertical timeline of TraceBean entries in a RecyclerView. Each row's place in the list
 * (first, middle or last) becomes its view type. onBindViewHolder uses that type to show or hide
 * the connector lines above and below the dot and to style the first entry apart from the rest.
 * The holder then fills in the time, reformatted by formatTime, and the entry's context text.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.TraceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<TraceBean> traces = new ArrayList<TraceBean>(1);

    public TraceListAdapter(Context context, List<TraceBean> traces) {
        inflater = LayoutInflater.from(context);
        this.traces = traces;
    }

    /**
     * Parses a value in yyyy-MM-dd HH:mm:ss form and re-formats it as MM-dd HH:mm:ss, dropping the
     * year; if parsing fails the original string is returned unchanged. New formatters are created
     * on each call rather than shared.
     */
    String formatTime(String oldUploadTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date resultUploadDate = null;
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm:ss");
        String uploadTime = oldUploadTime;
        try {
            resultUploadDate = sdf1.parse(oldUploadTime);
            uploadTime = sdf2.format(resultUploadDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return uploadTime;
    }

    @Override
    public int getItemCount() {
        return traces.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 even when it is also the last item, so a single-entry list is
        // handled by the first-row branch.
        if (position == 0)
            return 0;
        if (position == (traces.size() - 1))
            return 2;
        return 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ViewHolder holder = (ViewHolder) viewholder;
        // Every branch sets both lines, both text colours and the dot, so a recycled holder
        // carries no styling from its previous row.
        if (getItemViewType(position) == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            // In a one-item list the first row is also the end, so its lower line is hidden too.
            holder.bottomLine.setVisibility(traces.size() == 1 ? View.INVISIBLE : View.VISIBLE);
            holder.acceptTimeText.setTextColor(0xFFF39800);
            holder.stationText.setTextColor(0xFFF39800);
            holder.dot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (getItemViewType(position) == 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.acceptTimeText.setTextColor(0xFF999999);
            holder.stationText.setTextColor(0xFF999999);
            holder.dot.setBackgroundResource(R.drawable.timelline_dot_normal);
        } else if (getItemViewType(position) == 2) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.acceptTimeText.setTextColor(0xFF999999);
            holder.stationText.setTextColor(0xFF999999);
            holder.dot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }
        holder.bind(traces.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored here; all rows use the same layout and differ only by the
        // styling applied at bind time.
        return new ViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView topLine;
        private TextView dot;
        private TextView bottomLine;
        private TextView acceptTimeText;
        private TextView stationText;

        public ViewHolder(View convertView) {
            super(convertView);
            acceptTimeText = (TextView) convertView.findViewById(R.id.tvAcceptTime);
            stationText = (TextView) convertView.findViewById(R.id.tvAcceptStation);
            topLine = (TextView) convertView.findViewById(R.id.tvTopLine);
            dot = (TextView) convertView.findViewById(R.id.tvDot);
            bottomLine = (TextView) convertView.findViewById(R.id.tvBottomLine);
        }

        public void bind(TraceBean traceBean) {
            acceptTimeText.setText(formatTime(traceBean.getTime()));
            stationText.setText(traceBean.getContext());
        }

    }
}
