/*
 * Shows the text of the asset file fanxian.txt in the reading view. initView sets the layout and
 * binds the view, then initData reads the asset with getAssetString and puts two spaces in front
 * of it.
 */
package com.norvemex.purchase.activivty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvemex.purchase.base.BaseActivity;
import com.zjfx.zandehall.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Fanli_text_Activity extends BaseActivity {

    @BindView(R.id.reading)
    TextView reading;

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fanli_text_);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        reading.setText("  " + getAssetString("fanxian.txt"));
    }

    //byte转换成字符
    public String getAssetString(String fileName) {
        // Lines are joined with no separator, so lines "ab" and "cd" give "abcd". If the file
        // cannot be opened the result stays empty, and a read error returns what was read up to
        // that point.
        String result = "";
        try (InputStream inputStream = getResources().getAssets().open(fileName);
             InputStreamReader inputStringReader = new InputStreamReader(inputStream);
             BufferedReader bufReader = new BufferedReader(inputStringReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
