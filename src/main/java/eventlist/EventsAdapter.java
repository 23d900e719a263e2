package eventlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.HistoryBaseBinding;
import app.databinding.TimelineItemBaseBinding;
import app.scan.events.ScanEvent;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

/**
 * Recent events list: the counts header first, then one timeline row per event in the given
 * order. The web rows of the header (sites blocked and URL inspections) show only when
 * showWebHistory is set.
 */
public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;

    private final List<ScanEvent> events;
    private final EventCounts counts;
    private final Context context;
    private final boolean showWebHistory;

    public EventsAdapter(List<ScanEvent> events, EventCounts counts, Context context, boolean showWebHistory) {
        this.events = events;
        this.counts = counts;
        this.context = context;
        this.showWebHistory = showWebHistory;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_EVENT;
    }

    @Override
    public int getItemCount() {
        return events.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            HistoryBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.recent_event_header, parent, false);
            return new HeaderHolder(binding);
        }
        TimelineItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.event_item, parent, false);
        return new EventHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HistoryBaseBinding binding = ((HeaderHolder) holder).binding;
            binding.updateOrNewAppsText.setText(String.valueOf(counts.getType0Count()));
            binding.appsThreatsText.setText(String.valueOf(counts.getType2Count()));
            binding.networkScansText.setText(String.valueOf(counts.getType4Count()));
            binding.networkThreatsText.setText(String.valueOf(counts.getType5Count()));
            binding.historyFirstLabel.setText(String.valueOf(counts.getType6Count()));
            binding.historySecondLabel.setText(String.valueOf(counts.getInspections()));
            binding.setShowHistory(showWebHistory);
            return;
        }
        int index = position - 1;
        ScanEvent event = events.get(index);
        TimelineItemBaseBinding binding = ((EventHolder) holder).binding;
        binding.dateText.setText(event.formatDateTime());
        binding.titleText.setText(event.getMessage());
        binding.eventImage.setImageDrawable(event.getIcon());
        // The timeline line runs from the first event down to the last one.
        binding.topLine.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
        binding.bottomLine.setVisibility(index == events.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    static final class HeaderHolder extends RecyclerView.ViewHolder {
        final HistoryBaseBinding binding;

        HeaderHolder(HistoryBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class EventHolder extends RecyclerView.ViewHolder {
        final TimelineItemBaseBinding binding;

        EventHolder(TimelineItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
