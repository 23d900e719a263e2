/*
 * Keeps a checkbox state as an int, 0 unchecked, 1 indeterminate, 2 checked, fed by two inputs
 * that both end in updateDrawable. A checked change on the button, whether from a click or from
 * setChecked, steps the state in onCheckedChanged and reports it to onStateChanged. Values from
 * checkedLiveData instead move checkedCount and compare it with maxCount, without calling the
 * callback. setState writes the state directly and also skips the callback.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.widget;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import gr.cosmote.mobilesecurity.R;

import kotlin.Unit;

/**
 *
 * TriCheckBox is a custom UI component that extends AppCompatCheckBox, providing a tri-state checkbox
 * with additional functionality to handle three different states: checked (fully selected),
 * indeterminate (partially selected), and unchecked (unselected).
 *
 * The class supports state transitions driven by user interactions or programmatic updates
 * and notifies interested observers about state changes via callbacks.
 *
 * Features include:
 * - Tri-state logic allowing transitions between unchecked, indeterminate, and checked states.
 * - Callback mechanism for notifying external components about state changes.
 * - Custom drawable updates for each state.
 * - Observation and response to LiveData updates for real-time state syncing.
 */
public final class TriCheckBox extends AppCompatCheckBox {

    public static final Companion Companion = new Companion(null);

    public static final int MAX_STATE;
    private MutableLiveData<Boolean> checkedLiveData = new MutableLiveData<>();
    /**
     * Holds one listener for button-driven changes; while it is null the callback step is skipped.
     */
    private Function1<? super Integer, Unit> onStateChanged;
    private int checkedCount;
    private int maxCount;
    private int state;

    static {
        MAX_STATE = 8;
    }

    public TriCheckBox(Context context) {
        super(checkedContext(context));
        initialize();
    }

    // Runs the null check on the context before it reaches the super constructor
    private static Context checkedContext(Context context) {
        Intrinsics.checkNotNull(context);
        return context;
    }

    /**
     * The listener is registered after the super constructor has applied any checked attribute, so
     * that initial value does not run onCheckedChanged; state is set first so the first drawable
     * is the unchecked one.
     */
    private final void initialize() {
        state = 0;
        updateDrawable();
        observeChecked();
        setupClickListener();
    }

    /**
     * isChecked is not read; the next state depends only on the stored state, so clicking an
     * indeterminate box makes it checked.
     */
    private static final void onCheckedChanged(TriCheckBox this$0, CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // CHECKED (2) goes to UNCHECKED (0), every other state goes to CHECKED (2)
        int nextState = 2;
        switch (this$0.state) {
            case 0:
            case 1:
                nextState = 2;
                break;
            case 2:
                nextState = 0;
                break;
        }
        // The state is stored before the listener runs, so a listener that calls getState sees the
        // new value; the drawable changes only after the listener returns.
        this$0.state = nextState;
        Function1 listener = this$0.onStateChanged;
        if (listener != null) {
            listener.invoke(nextState);
        }
        this$0.updateDrawable();
    }

    private final void updateDrawable() {
        int drawable;
        switch (this.state) {
            case 0:
                drawable = R.drawable.ic_unchecked;
                break;
            case 1:
                drawable = R.drawable.ic_indeterminate;
                break;
            case 2:
                drawable = R.drawable.ic_checked;
                break;
            // Values outside 0 to 2, which setState accepts as given, show the unchecked drawable.
            default:
                drawable = R.drawable.ic_unchecked;
                break;
        }
        setButtonDrawable(drawable);
    }

    public final void setOnStateChanged(Function1<? super Integer, Unit> onStateChange) {
        Intrinsics.checkNotNullParameter(onStateChange, "onStateChange");
        this.onStateChanged = onStateChange;
    }

    /**
     * Changes neither checkedCount, the button's own checked flag nor onStateChanged; only the
     * stored state and the drawable change.
     */
    public final void setState(int newState) {
        this.state = newState;
        updateDrawable();
    }

    public TriCheckBox(Context context, AttributeSet attrs) {
        super(checkedContext(context), attrs);
        initialize();
    }

    public TriCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(checkedContext(context), attrs, defStyleAttr);
        initialize();
    }


    private final void observeChecked() {
        LiveData liveData = checkedLiveData;
        final class CheckedObserver extends Lambda implements Function1 {
            /**
             * Each value shifts the count by one, so a repeated true counts twice. With maxCount 3
             * and a count of 2, true gives 3 and state 2; false gives 1 and state 1; a count of 0
             * gives state 0.
             */
            public final void applyChecked(Boolean checked) {
                int count = TriCheckBox.getCheckedCount(TriCheckBox.this);
                // A null value throws here, before the count changes.
                Intrinsics.checkNotNullExpressionValue(checked, "checked");
                TriCheckBox.setCheckedCount(TriCheckBox.this, count + (checked.booleanValue() ? 1 : -1));
                int nextState;
                if (TriCheckBox.getCheckedCount(TriCheckBox.this) == TriCheckBox.getMaxCount(TriCheckBox.this)) {
                    nextState = 2;
                } else if (TriCheckBox.getCheckedCount(TriCheckBox.this) == 0) {
                    nextState = 0;
                } else {
                    nextState = 1;
                }
                TriCheckBox.setStateOf(TriCheckBox.this, nextState);
                TriCheckBox.refreshDrawable(TriCheckBox.this);
            }

            CheckedObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object checked) {
                applyChecked((Boolean) checked);
                return Unit.INSTANCE;
            }
        }
        final CheckedObserver checkedObserver = new CheckedObserver();
        // observeForever ties the observer to no lifecycle, so it keeps receiving values until it
        // is removed, even while the view is off screen.
        liveData.observeForever(new ObserverAdapter(checkedObserver));
    }

    /**
     * Static accessors that let CheckedObserver reach the fields of the enclosing view.
     */
    public static final int getMaxCount(TriCheckBox this$0) {
        return this$0.maxCount;
    }

    public static final int getCheckedCount(TriCheckBox this$0) {
        return this$0.checkedCount;
    }

    public static final void setCheckedCount(TriCheckBox this$0, int checkedCount) {
        this$0.checkedCount = checkedCount;
    }

    public static final void setStateOf(TriCheckBox this$0, int state) {
        this$0.state = state;
    }

    public static final void refreshDrawable(TriCheckBox this$0) {
        this$0.updateDrawable();
    }

    private final void setupClickListener() {
        TriCheckBox this$0 = this;
        setOnCheckedChangeListener((buttonView, isChecked) -> TriCheckBox.onCheckedChanged(this$0, buttonView, isChecked));
    }

    public final int getState() {
        return state;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
