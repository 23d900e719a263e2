/*
 * Runs a dialog where the user picks a weekday from a wheel and a time from a 24-hour clock
 * picker, then saves the pair as a WeekTime. onCreateDialog binds the views, builds the DayNames
 * lookup, seeds the wheel and the selected hour and minute from the WeekTime argument, and only
 * then sets up the picker from those values. Taps on the day text, the time text and wheel items
 * swap which of the wheel and the picker is visible. OK reports the result to the listener and
 * schedules the summary through the injected SummaryManager.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.common.WheelConstants;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

import app.daytime.DayNames;
import app.daytime.WeekTime;
import app.daytime.WeekTimes;
import gr.cosmote.mobilesecurity.R;
import app.notifications.SummaryManager;

public class DayTimePickerFragment extends androidx.fragment.app.DialogFragment
{
    private TextView timeTextView;
    private TextView dayTextView;

    private TimePicker clockPicker;

    private TimePicker spinnerPicker;

    private WheelView wheelView;

    /**
     * Held only in this field, not in the arguments bundle, so it is set only through newInstance;
     * onOkClicked skips it when null.
     */
    private DayTimeSelectionListener listener;

    /**
     * Turns a WeekTime day into a wheel position and a display name, and a chosen name back into a
     * day; it is created in onCreateDialog before setupWheel needs it.
     */
    private DayNames dayTimeRepository;

    /**
     * The time that OK saves; seeded from the argument, then overwritten on every picker change,
     * so a picker moved to 9:05 leaves 9 and 5 here.
     */
    private int selectedHour;
    private int selectedMinute;

    /**
     * Always the clock picker, as set in setupTimePicker; it is null until then, so showPicker and
     * showWheel need that setup first.
     */
    private TimePicker activePicker;

    /**
     * Package-private so DayTimePickerFragmentInjector can assign it; onOkClicked schedules the
     * summary through it.
     */
    SummaryManager dayTimeStore;

    private void bindViews(View customLayout) {
        dayTextView = (TextView) customLayout.findViewById(R.id.dayTimeDayTextView);
        timeTextView = (TextView) customLayout.findViewById(R.id.dayTimeTimeTextView);
        wheelView = (WheelView) customLayout.findViewById(R.id.wheelview);
        clockPicker = (TimePicker) customLayout.findViewById(R.id.tpSelectedTimeClock);
        spinnerPicker = (TimePicker) customLayout.findViewById(R.id.tpSpinnerSelectedTime);

        customLayout.findViewById(R.id.dayTimeCancelButton).setOnClickListener(this::onCancelClicked);
        customLayout.findViewById(R.id.dayTimeOkButton).setOnClickListener(this::onOkClick);
        timeTextView.setOnClickListener(this::onTimeClicked);
        dayTextView.setOnClickListener(this::onDayClicked);

    }

    /**
     * Only the default WeekTime goes into the arguments bundle under DAY_AND_TIME_ARG, where
     * setupWheel reads it back.
     */
    public static DayTimePickerFragment newInstance(WeekTime defaultDayAndTime, DayTimeSelectionListener listener){
        DayTimePickerFragment fragment = new DayTimePickerFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putSerializable("DAY_AND_TIME_ARG", defaultDayAndTime);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping a wheel item shows its name as the day and switches to the time picker.
     */
    private void onWheelItemSelected(int i, Object o) {
        showSpinnerSelection((String)o);
    }

    /**
     * Must run after setupWheel, which seeds selectedHour and selectedMinute for the picker to
     * start from; with no arguments both stay 0, so the picker opens at 0:00.
     */
    private void setupTimePicker(){
        this.activePicker = this.clockPicker;
        activePicker.setIs24HourView(Boolean.TRUE);
        activePicker.setCurrentHour(this.selectedHour);
        activePicker.setCurrentMinute(this.selectedMinute);
        activePicker.setOnTimeChangedListener(this::onTimeChanged);
    }

    private void setupWheel(Context context){
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // Only densities up to DENSITY_DEFAULT (160) or DENSITY_HIGH (240) assign a value. Higher
        // densities leave WheelConstants.WHEEL_ITEM_HEIGHT as it was. The field is static, so the value carries over to
        // later dialogs.
        if (densityDpi <= DisplayMetrics.DENSITY_DEFAULT)
            WheelConstants.WHEEL_ITEM_HEIGHT = 55;
        else if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
            WheelConstants.WHEEL_ITEM_HEIGHT = 50;

        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(this.requireActivity()));
        wheelView.setSkin(WheelView.Skin.Holo);

        List<String> dayNames = DayNames.getDayNames(context);
        wheelView.setWheelData(dayNames);
        wheelView.setWheelSize(7);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = context.getResources().getColor(R.color.wheel_border_line_color);
        style.backgroundColor = context.getResources().getColor(R.color.transparent);
        style.textSize = 20;
        wheelView.setStyle(style);
        wheelView.setWheelClickable(true);
        wheelView.setOnWheelItemClickListener(this::onWheelItemSelected);

        Bundle args = this.getArguments();
        // Without arguments the hour and minute stay 0, the text views keep their layout text and
        // the wheel selection is left untouched.
        if (args != null) {
            WeekTime weekTime = ( WeekTime)args.getSerializable("DAY_AND_TIME_ARG");
            this.selectedHour = weekTime.getHour();
            this.selectedMinute = weekTime.getMinute();
            showSavedSelection(weekTime);
            // The stored day is not used as a wheel index directly; it goes through the repository
            // to find its position in the wheel's order.
            int indexAtCanonical = dayTimeRepository.canonicalToOrderedIndex(weekTime.getDay());
            wheelView.setSelection(indexAtCanonical);
        }
    }

    /**
     * Keeps the saved fields and the shown text in step; both the picker's change listener and
     * showPicker go through here.
     */
    private void updateTime(int hour, int minute){
        this.selectedHour = hour;
        this.selectedMinute = minute;
        timeTextView.setText(WeekTimes.formatTime(hour, minute));
    }

    private void showSavedSelection(WeekTime weekTime) {
        dayTextView.setText(dayTimeRepository.dayNameAt(weekTime.getDay()));
        timeTextView.setText(WeekTimes.formatTime(weekTime.getHour(), weekTime.getMinute()));
    }

    private void showSpinnerSelection(String item) {
        dayTextView.setText(item);
        showPicker();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ZaApplication)context.getApplicationContext()).getZaComponent().inject(this);
    }

    public void onOkClicked() {
        // The day comes from the wheel's current selection, not from dayTextView, so the text is
        // refreshed to match before the WeekTime is built.
        String selectedItem = ( String)wheelView.getSelectionItem();
        dayTextView.setText(selectedItem);
        // indexOfDay turns the chosen name back into the day value the WeekTime stores, the
        // reverse of the lookups made in setupWheel.
        WeekTime selectedDayAndTime = new WeekTime(dayTimeRepository.indexOfDay(selectedItem), this.selectedHour, this.selectedMinute);
        if (listener != null)
            listener.onDayTimeSelected(selectedDayAndTime);
        // Scheduling runs whether or not a listener is set, always passing true, and happens
        // before the dialog is dismissed.
        dayTimeStore.scheduleSummary(this.requireContext(), selectedDayAndTime, true);
        this.dismiss();
    }

    public void showPicker()
    {
        wheelView.setVisibility(View.GONE);
        activePicker.setVisibility(View.VISIBLE);
        // Opening the picker takes the selected time from the picker, which setupTimePicker set to
        // the saved time.
        updateTime(activePicker.getCurrentHour(), activePicker.getCurrentMinute());
        String selectedWeekDay = (String)wheelView.getSelectionItem();
        dayTextView.setText(selectedWeekDay);
    }

    /**
     * Only swaps visibility; the selected time and the day text are left as they are.
     */
    public void showWheel()
    {
        wheelView.setVisibility(View.VISIBLE);
        activePicker.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.requireActivity();

        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflate and set the layout for the dialog
        View customLayout = inflater.inflate(R.layout.day_time_picker_dialog_layout, null);
        bindViews(customLayout);

        // Must come before setupWheel, which reads it for the saved day's name and wheel position.
        this.dayTimeRepository = DayNames.create(activity);

        // The order matters: setupWheel fills selectedHour and selectedMinute, which
        // setupTimePicker then loads into the picker.
        setupWheel(activity);
        setupTimePicker();

        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setView(customLayout);
        return builder.create();
    }

    private void onCancelClicked(View view) {
        this.closeDialog();
    }

    private void onOkClick(View view) {
        this.onOkClicked();
    }

    private void onTimeClicked(View view) {
        this.showPicker();
    }

    private void onDayClicked(View view) {
        this.showWheel();
    }

    private void onTimeChanged(TimePicker picker, int hour, int minute) {
        this.updateTime(hour, minute);
    }

    public void closeDialog(){
        this.dismiss();
    }

    /**
     * Package-private, so only code in this package can name the type when passing a listener to
     * newInstance.
     */
    interface DayTimeSelectionListener{
        void onDayTimeSelected(WeekTime selectedDayAndTime);
    }
}
