/*
 * Shows three NumberPickers at the bottom of the screen at full width, filled from parallel arrays
 * indexed first by province and then by city. Moving the province picker reloads the cities, and
 * any province or city move reloads the areas, each list starting again at its first entry. A
 * button click closes the dialog and turns the three picker indices back into names for the
 * callback.
 */
package com.norvemex.purchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zjfx.zandehall.R;

/**
 * Province / city / area picker over a small built-in region list. Ok reports the picked names
 * with true, cancel reports false; both close the dialog.
 */
public class ChoiceAddressDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface OnForResultCallBack {
        void onCallBack(boolean isSucced, String province, String city, String area);
    }

    private static final String[] PROVINCES = {"北京市", "上海市", "浙江省", "广东省"};
    /**
     * CITIES[i] holds the cities of PROVINCES[i], and AREAS[i][j] holds the areas of CITIES[i][j].
     * The lengths must line up, or the pickers index past an array.
     */
    private static final String[][] CITIES = {
            {"北京市"},
            {"上海市"},
            {"杭州市", "宁波市", "温州市"},
            {"广州市", "深圳市"}
    };
    private static final String[][][] AREAS = {
            {{"东城区", "西城区", "朝阳区", "海淀区"}},
            {{"黄浦区", "徐汇区", "浦东新区"}},
            {{"上城区", "西湖区", "滨江区", "余杭区"}, {"海曙区", "江北区", "鄞州区"}, {"鹿城区", "龙湾区", "瓯海区"}},
            {{"越秀区", "海珠区", "天河区"}, {"罗湖区", "福田区", "南山区"}}
    };

    /**
     * May be null; the buttons then only close the dialog.
     */
    private OnForResultCallBack callBack;
    private NumberPicker np_province;
    private NumberPicker np_city;
    private NumberPicker np_area;

    public ChoiceAddressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnForResultCallBack(OnForResultCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_address);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        np_province = (NumberPicker) findViewById(R.id.np_province);
        np_city = (NumberPicker) findViewById(R.id.np_city);
        np_area = (NumberPicker) findViewById(R.id.np_area);
        np_province.setOnValueChangedListener(this);
        np_city.setOnValueChangedListener(this);
        // Every picker starts at index 0, matching the lists loaded for province 0 and its city 0.
        setValues(np_province, PROVINCES);
        setValues(np_city, CITIES[0]);
        setValues(np_area, AREAS[0][0]);
        findViewById(R.id.bt_address_ok).setOnClickListener(this);
        findViewById(R.id.bt_address_cancel).setOnClickListener(this);
    }

    private void setValues(NumberPicker picker, String[] values) {
        // Clearing the old labels first lets the range grow, because raising the maximum while a
        // shorter label array is still set would index past it.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's text field from taking focus, so the labels can't be typed over.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int p = np_province.getValue();
        if (picker == np_province) {
            // Only a province move resets the city list, and setValues puts the city back at index
            // 0.
            setValues(np_city, CITIES[p]);
        }
        // The area picker has no listener, so moving it alone triggers nothing; its value is read
        // only on ok.
        setValues(np_area, AREAS[p][np_city.getValue()]);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callBack == null) {
            return;
        }
        if (v.getId() == R.id.bt_address_ok) {
            int p = np_province.getValue();
            int c = np_city.getValue();
            // Example: province 2, city 1 and area 0 give 浙江省, 宁波市, 海曙区.
            callBack.onCallBack(true, PROVINCES[p], CITIES[p][c], AREAS[p][c][np_area.getValue()]);
        } else {
            // Any button other than ok reports false with null names.
            callBack.onCallBack(false, null, null, null);
        }
    }
}
