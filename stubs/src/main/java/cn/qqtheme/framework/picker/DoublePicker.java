// A stand-in for WheelPicker (cn.qqtheme.framework), which can't be had here.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/** Two wheels side by side, each with a label before and after it; confirming reports both indexes. */
public class DoublePicker extends WheelDialog {
    private final List<String> firstData;
    private final List<String> secondData;
    private String firstPrefixLabel = "", firstSuffixLabel = "";
    private String secondPrefixLabel = "", secondSuffixLabel = "";
    private int selectedFirstIndex;
    private int selectedSecondIndex;
    private OnPickListener onPickListener;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        this.firstData = firstData;
        this.secondData = secondData;
    }

    public void setFirstLabel(String prefix, String suffix) {
        firstPrefixLabel = prefix;
        firstSuffixLabel = suffix;
    }

    public void setSecondLabel(String prefix, String suffix) {
        secondPrefixLabel = prefix;
        secondSuffixLabel = suffix;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        selectedFirstIndex = firstIndex;
        selectedSecondIndex = secondIndex;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        addLabel(row, firstPrefixLabel);
        firstWheel = addWheel(row, firstData, selectedFirstIndex);
        addLabel(row, firstSuffixLabel);
        addLabel(row, secondPrefixLabel);
        secondWheel = addWheel(row, secondData, selectedSecondIndex);
        addLabel(row, secondSuffixLabel);
    }

    @Override
    protected void onConfirm() {
        selectedFirstIndex = firstWheel.getValue();
        selectedSecondIndex = secondWheel.getValue();
        if (onPickListener != null) {
            onPickListener.onPicked(selectedFirstIndex, selectedSecondIndex);
        }
    }

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }
}
