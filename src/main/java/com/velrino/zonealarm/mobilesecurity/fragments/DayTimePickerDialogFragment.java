/*
 * A dialog for picking a weekday and a time of day. A wheel lists the day names, a TimePicker sets
 * hour and minute, and two text views show the current choice and switch which of the two inputs
 * is visible. a2 inflates and binds the layout, builds the day-name helper, then runs setupWheel
 * before setupTimePicker. That order matters because setupWheel loads the argument DayTime into
 * selectedHour and selectedMinute, which setupTimePicker applies. OK builds a DayTime from the
 * wheel selection and the stored time, hands it to the listener if one is set, and schedules a
 * summary.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.b_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryManager;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.checkresult.schedule.DayTime;
import com.velrino.zonealarm.mobilesecurity.checkresult.schedule.ScheduleUtils;
import com.velrino.zonealarm.mobilesecurity.checkresult.schedule.WeekDayNames;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.wx.wheelview.widget.WheelView;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

public class DayTimePickerDialogFragment extends b_2 {

    /**
     * Receives the chosen DayTime when OK is pressed.
     */
    interface DayTimeListener {
        void onDayTimeSelected(final DayTime dayTime);
    }

    @BindView(R.id.dayTimeDayTextView)
    TextView dayTextView;

    @BindView(R.id.dayTimeTimeTextView)
    TextView timeTextView;

    @BindView(R.id.wheelview)
    WheelView wheelview;

    @BindView(R.id.tpSelectedTimeClock)
    TimePicker timeSelectedTpClock;

    @BindView(R.id.tpSpinnerSelectedTime)
    TimePicker timeSelectedTpSpinner;

    /**
     * Filled by the inject call in v0, and must be non-null by the time OK is pressed.
     */
    SummaryManager notificationScheduler;

    private WeekDayNames dayTimeHelper;
    /**
     * Whichever of the two bound pickers setupTimePicker chose; visibility toggles and time reads
     * use only this one.
     */
    TimePicker activeTimePicker;
    /**
     * Seeded from the argument DayTime in setupWheel and updated by onTimeChanged; okOnClick reads
     * these fields rather than the picker.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * Set only by newInstance and not saved in the argument Bundle, so an instance built any other
     * way has no listener and okOnClick skips the callback.
     */
    private DayTimeListener listener;

    /**
     * Creates a new instance of this fragment for the given day and time.
     */
    public static DayTimePickerDialogFragment newInstance(final DayTime dayTime,
                                                          final DayTimePickerDialogFragment.DayTimeListener listener) {
        // The DayTime is put into a Bundle under DAY_AND_TIME_ARG, which setupWheel reads back,
        // and that Bundle is handed to E1.
        final DayTimePickerDialogFragment result = new DayTimePickerDialogFragment();
        result.listener = listener;
        final Bundle args = new Bundle();
        args.putSerializable("DAY_AND_TIME_ARG", dayTime);
        result.E1(args);

        return result;
    }

    private void setupTimePicker(Context context) {
        // Below API 23 the spinner picker is used and the wheel style's b field takes
        // time_picker_spinner_color; from API 23 on, the clock picker is used.
        if (AppUtils2.getSdkVersion() < Build.VERSION_CODES.M) {
            activeTimePicker = timeSelectedTpSpinner;
            wheelview.getStyle().b = context.getResources().getColor(R.color.time_picker_spinner_color);
        } else {
            activeTimePicker = timeSelectedTpClock;
        }

        activeTimePicker.setIs24HourView(true);
        // Hour and minute are pushed only when D() returns a Bundle, because only then did
        // setupWheel fill them; otherwise they are still 0 and the picker keeps its own time.
        if (D() != null) {
            activeTimePicker.setCurrentHour(selectedHour);
            activeTimePicker.setCurrentMinute(selectedMinute);
        }
        // Every change on the picker goes through onTimeChanged, which keeps the stored fields and
        // the time text in step.
        activeTimePicker.setOnTimeChangedListener((view, hour, minute) -> onTimeChanged(hour, minute));
    }

    private void setupWheel(Context ctx) {
        // Determine device density
        final int dp = Resources.getSystem().getDisplayMetrics().densityDpi;
        // Densities up to 160 dpi set the c field to 55 and up to 240 dpi set it to 50; higher
        // densities leave it unchanged.
        if (dp <= 160) {
            g.d.a.b.a.c = 55;
        } else if (dp <= 240) {
            g.d.a.b.a.c = 50;
        }

        // Setup WheelView
        final WheelView.k_2 wheelviewSkin = WheelView.k_2.Holo;
        wheelview.setWheelAdapter(new g.d.a.a.a<>(y()));
        wheelview.setSkin(wheelviewSkin);
        // Wheel positions follow the rotated order from loadRotatedDays, not the raw day values,
        // so toRotatedIndex and indexOfDay convert between the two.
        final List<String> daysDataset = WeekDayNames.loadRotatedDays(ctx);
        wheelview.setWheelData(daysDataset);
        wheelview.setWheelSize(7);

        WheelView.l_2 viewHolo = new WheelView.l_2();
        viewHolo.b = ctx.getResources().getColor(R.color.wheel_border_line_color);
        viewHolo.a = ctx.getResources().getColor(R.color.transparent);
        viewHolo.f = 20;
        wheelview.setStyle(viewHolo);
        wheelview.setWheelClickable(true);
        // Tapping a day shows its name and moves straight on to the time picker through
        // onDayItemSelected.
        wheelview.setOnWheelItemClickListener((position, o) -> onDayItemSelected((String) o));

        Bundle args = D();
        if (args != null) {
            // A Bundle without a DayTime under this key gives null here, and getHour then throws a
            // NullPointerException.
            final DayTime currDayTime = (DayTime) args.getSerializable("DAY_AND_TIME_ARG");
            selectedHour = currDayTime.getHour();
            selectedMinute = currDayTime.getMinute();
            setDayTimeText(currDayTime);
            final int dayIndex = dayTimeHelper.toRotatedIndex(currDayTime.getDay());
            wheelview.setSelection(dayIndex);
        }
    }

    /**
     * Also called directly by timeOnClick, which syncs the text and stored fields to the picker's
     * current value.
     */
    private void onTimeChanged(final int newHour, final int newMinute) {
        selectedHour = newHour;
        selectedMinute = newMinute;
        timeTextView.setText(ScheduleUtils.formatTime(newHour, newMinute));
    }

    private void setDayTimeText(final DayTime dt) {
        dayTextView.setText(dayTimeHelper.dayName(dt.getDay()));
        timeTextView.setText(ScheduleUtils.formatTime(dt.getHour(), dt.getMinute()));
    }

    private void onDayItemSelected(final String dayName) {
        dayTextView.setText(dayName);

        timeOnClick();
    }

    @Override
    public Dialog a2(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final Activity theActivity = y();
        final LayoutInflater inflater = theActivity.getLayoutInflater();
        // Inflated with no parent because the AlertDialog builder adds it; binding must come
        // before the setup calls, which use the bound views.
        final View myView = inflater.inflate(R.layout.day_time_picker_dialog_layout, null);
        ButterKnife.bind(this, myView);

        dayTimeHelper = WeekDayNames.create(theActivity);
        setupWheel(theActivity);
        setupTimePicker(theActivity);

        AlertDialog.Builder builder = new AlertDialog.Builder(y());
        builder.setView(myView);

        return builder.create();
    }

    @OnClick(R.id.dayTimeCancelButton)
    public void cancelOnClick() {
        W1();
    }

    @OnClick(R.id.dayTimeDayTextView)
    public void dayOnClick() {
        wheelview.setVisibility(View.VISIBLE);
        activeTimePicker.setVisibility(View.GONE);
    }

    @OnClick(R.id.dayTimeOkButton)
    public void okOnClick() {
        // The day comes from the wheel's current selection even if the wheel was never opened, so
        // the argument's day stands unless the user changed it.
        final String currItem = (String) wheelview.getSelectionItem();
        dayTextView.setText(currItem);
        // indexOfDay turns the shown name back into the day value that the DayTime constructor
        // takes.
        final DayTime dayTime = new DayTime(dayTimeHelper.indexOfDay(currItem), selectedHour, selectedMinute);
        if (listener != null) {
            listener.onDayTimeSelected(dayTime);
        }
        // The summary is scheduled even when no listener is set.
        notificationScheduler.scheduleSummary(y1(), dayTime, true);
        W1();
    }

    @OnClick(R.id.dayTimeTimeTextView)
    public void timeOnClick() {
        wheelview.setVisibility(View.GONE);
        activeTimePicker.setVisibility(View.VISIBLE);

        // Re-reads the picker as it becomes visible, so the time text and stored fields match what
        // it shows.
        onTimeChanged(activeTimePicker.getCurrentHour(), activeTimePicker.getCurrentMinute());

        final String currDay = (String) wheelview.getSelectionItem();
        dayTextView.setText(currDay);
    }

    @Override
    public void v0(Context ctx) {
        // The application context must be a ZaApplication; its component injects this fragment's
        // dependencies, including notificationScheduler.
        super.v0(ctx);

        (((ZaApplication) ctx.getApplicationContext()).getZaComponent()).inject(this);
    }
}
