package app.ui.subapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.cards.AppRowItem;
import app.cards.StatusItem;
import app.databinding.AbstractSecurityRowBinding;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A recycled row: rebinding it to another card's switch row. */
@RunWith(RobolectricTestRunner.class)
public class SubAppViewHolderTest {

    @Test
    public void rebindingToAnotherSwitchRowLeavesThePreviousRowsSwitchAlone() {
        AbstractSecurityRowBinding binding = inflateRow();
        SubAppViewHolder holder = new SubAppViewHolder(binding);
        List<String> changes = new ArrayList<>();

        holder.bind(switchRow("Safe Browsing", true, changes), false);
        holder.bind(switchRow("SSL Inspection", false, changes), false);

        assertTrue(changes.toString(), changes.isEmpty());
        binding.selmeLixSwitch.performClick();
        assertEquals("[SSL Inspection true]", changes.toString());
    }

    @Test
    public void rebindingToARowWithOneButtonHidesThePreviousRowsSecondButton() {
        AbstractSecurityRowBinding binding = inflateRow();
        SubAppViewHolder holder = new SubAppViewHolder(binding);
        List<String> clicks = new ArrayList<>();

        holder.bind(AppRowItem.createWithButtons(new StatusItem("Certificate", 1, 4), "Not installed",
                new SpannableString("Steps"), Arrays.asList("Save", "Install"),
                Arrays.asList(v -> clicks.add("save"), v -> clicks.add("install")),
                Arrays.asList("", ""), null, null), false);
        holder.bind(AppRowItem.createWithButton(new StatusItem("Safe Browsing", 1, 4), "Off", "Turn on",
                v -> clicks.add("turn on")), false);

        assertEquals(View.GONE, binding.secondButtonLayout.getVisibility());
        binding.secondButton.performClick();
        assertTrue(clicks.toString(), clicks.isEmpty());
    }

    private static AbstractSecurityRowBinding inflateRow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        AbstractSecurityRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.row_layout, null, false);
        return binding;
    }

    private static AppRowItem switchRow(String title, boolean checked, List<String> changes) {
        AppRowItem row = AppRowItem.create(new StatusItem(title, 0, 5), "");
        row.setSwitchChecked(checked);
        row.setSwitchText(title);
        row.setOnSwitchChangedListener((button, isChecked) -> changes.add(title + " " + isChecked));
        return row;
    }
}
