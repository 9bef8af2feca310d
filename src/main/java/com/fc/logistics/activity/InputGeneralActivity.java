/*
 * Shows the general input screen: the layout is set, the single-line and multi-line fields are
 * bound through initBK and the back button is wired; neither field is read here.
 */
package com.fc.logistics.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;

import com.fc.logistics.R;

/**
 * 通用输入：单行 aig_et_line 与多行 aig_et_lines 两个输入框。
 */
public class InputGeneralActivity extends BaseActivity {

    @BindView(R.id.aig_et_line)
    EditText aig_et_line;
    @BindView(R.id.aig_et_lines)
    EditText aig_et_lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBK so the bound ids can be found in it.
        setContentView(R.layout.activity_input_general);
        initBK(this);
        setLeftBack();
    }
}
