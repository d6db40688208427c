/*
 * Shows the city names from a string-array resource in a plain list. Tapping a row returns
 * RESULT_OK with that name under "city" and closes the screen; leaving by the back button sets no
 * result.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/**
 * 选择城市: a local list of cities; the picked one returns as RESULT_OK with extra "city".
 */
public class ChooseCityActivity extends BaseActivity {

    /**
     * Kept as a field so the click listener can index the same array the adapter shows.
     */
    private String[] cities;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_city);
        initTitleBar(getString(R.string.screens_city_title), Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {
        cities = getResources().getStringArray(R.array.screens_cities);
        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cities));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter lists the array in order, so position is the array index; for
                // example, the third row returns cities[2].
                setResult(RESULT_OK, new Intent().putExtra("city", cities[position]));
                finish();
            }
        });
    }

    @Override
    protected void processClick(View v) {
    }
}
