// A stand-in for WheelPicker (cn.qqtheme.framework), which can't be had here.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * The pickers' common part: a dialog holding a row of wheels (Android's NumberPicker), with
 * labels between them; its confirm button hands the picked positions to the picker.
 */
abstract class WheelDialog {
    protected final Activity activity;
    private AlertDialog dialog;

    WheelDialog(Activity activity) {
        this.activity = activity;
    }

    /** Adds the wheels and their labels to the row. */
    protected abstract void addColumns(LinearLayout row);

    /** Called when the user confirms. */
    protected abstract void onConfirm();

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        addColumns(row);
        dialog = new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> onConfirm())
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected NumberPicker addWheel(LinearLayout row, List<String> items, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        setWheelItems(wheel, items);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selected, items.size() - 1)));
        row.addView(wheel);
        return wheel;
    }

    protected void setWheelItems(NumberPicker wheel, List<String> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        wheel.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
    }

    protected void addLabel(LinearLayout row, String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        row.addView(text);
    }
}
