/*
 * Submits a withdrawal of a typed amount against an available balance. The launching intent
 * carries everything shown and checked: card number, bank name, account holder, mobile, "car_no",
 * balance and the "id" sent with the request. A tap on the submit view validates the amount
 * against the balance, detaches its own listener and posts the request through PublicHttp. The
 * answer arrives as an HttpEvent on the EventBus subscription registered in onCreate and removed
 * in onDestroy. Failures reattach the listener, while success shows a notice and closes the screen
 * 1.2 seconds later.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Utils;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.RequestParams;

/*
* 提现
* */
public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launching intent, kept so extras such as "money" can be reread on every click.
     */
    Intent intent;
    @BindView(R.id.awd_ll_v)
    LinearLayout awd_ll_v;
    @BindView(R.id.awd_et_money)
    EditText awd_et_money;
    @BindView(R.id.awd_tv_all_money)
    TextView awd_tv_all_money;
    @BindView(R.id.awd_tv_bank)
    TextView awd_tv_bank;
    @BindView(R.id.awd_tv_name)
    TextView awd_tv_name;
    @BindView(R.id.awd_tv_mobile)
    TextView awd_tv_mobile;
    @BindView(R.id.awd_tv_info)
    TextView awd_tv_info;
    @BindView(R.id.awd_tv_submit)
    TextView awd_tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        initBK(this);
        EventBus.getDefault().register(oThis);
        intent = oThis.getIntent();
        initUI();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.withdraw_deposit);
        setLeftBack();
        final String bank_card=intent.getStringExtra("bank_card");
        awd_tv_all_money.setOnClickListener(this);
        try {
            // Shows the bank name plus the card's last four digits, e.g. "6222001234" gives
            // "(1234)"; a null or shorter card number throws and leaves this line unset.
            awd_tv_bank.setText(Utils.getBankName(intent.getStringExtra("bank_name"))+"("+bank_card.substring(bank_card.length()-4,bank_card.length())+")");
        }catch (Exception e){
            e.printStackTrace();
        }

        awd_tv_name.setText(intent.getStringExtra("bank_account"));
        awd_tv_mobile.setText(intent.getStringExtra("bank_mobile"));
        awd_tv_info.setText(intent.getStringExtra("car_no")+"　可用余额￥ "+intent.getStringExtra("money"));
        // InputMoney limits the amount to two decimal places as it is typed.
        awd_et_money.setFilters(new InputFilter[]{new InputMoney()});
    }

    private void initData() {
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.awd_tv_all_money:
                awd_et_money.setText(intent.getStringExtra("money"));
                break;
            case R.id.awd_tv_submit:
                // An amount is required: when isStringNull returns false for the field, the error
                // is shown.
                if(!Utils.isStringNull(getEditText(awd_et_money))){
                    Snackbar.Error(awd_ll_v, "请输入提现金额");
                    break;
                }
                // Balance minus amount must be at least zero: with balance "100.50", "100.5"
                // passes and "100.51" is refused. Both the extra and the field must parse as
                // numbers, or parseDouble throws.
                if(!((Double.parseDouble(intent.getStringExtra("money"))-Double.parseDouble(getEditText(awd_et_money)))>=0)){
                    Snackbar.Warning(awd_ll_v,"余额不足");
                    break;
                }
                // Rejects zero, e.g. "0" or "0.00", since the balance check alone lets it through.
                if(!(Double.parseDouble(getEditText(awd_et_money))>0)){
                    Snackbar.Warning(awd_ll_v,"提现金额必须大于0");
                    break;
                }
                // Detaching the listener blocks repeat taps while the request is out; each failure
                // branch of onEvent reattaches it.
                awd_tv_submit.setOnClickListener(null);
                Snackbar.Loading(awd_ll_v, "请稍等...");
                params = new RequestParams();
                params.put("token", mUser.getToken());
                params.put("car_id", intent.getStringExtra("id"));
                params.put("money", getEditText(awd_et_money));
                // Request code 0 is what onEvent matches to recognise this reply.
                PublicHttp.httpSubmit(params, HttpUtil.TixianStep2, 0);
                break;
        }
    }

    public void onEvent(HttpEvent httpEvent) {
        System.out.println(httpEvent.getERequest());
        System.out.println(httpEvent.getEResult());
        System.out.println(httpEvent.getEMsg());
        // Each of the three failure strings shows a message and re-enables submit; any other
        // result counts as success and is routed by request code.
        if (httpEvent.getEResult().equals("Error"))
        {
            Snackbar.Warning(awd_ll_v, httpEvent.getEMsg());
            awd_tv_submit.setOnClickListener(this);
        }
        else if (httpEvent.getEResult().equals("Failure"))
        {
            Snackbar.Warning(awd_ll_v, "失败! 请检查网络是否正常");
            awd_tv_submit.setOnClickListener(this);
        }
        else if (httpEvent.getEResult().equals("Exceptions"))
        {
            Snackbar.Warning(awd_ll_v, "出现异常");
            awd_tv_submit.setOnClickListener(this);
        }
        else
        {
            switch(httpEvent.getERequest())
            {
                default:
                    break;
                case 0:
                    Snackbar.Success(awd_ll_v,"提现申请成功 预计1-3天内到账");
                    // Closing waits 1200 ms so the success message stays visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            oThis.finish();
                        }
                    },1200);
                    break;
            }
        }
    }

    private class InputMoney implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Typing "." at the very start rewrites the field as "0." followed by the existing
            // text, with the cursor placed after "0.".
            if(source.toString().equals(".")&&dstart==0&&dend==0){
                awd_et_money.setText("0"+source+dest);
                awd_et_money.setSelection(2);
            }
            // Blocks input once two digits follow the dot, but only at positions within the last
            // two characters. For "12.34", typing at the end or right after the dot is dropped,
            // while typing before the dot still changes the whole-number part.
            if(dest.toString().indexOf(".")!=-1&&dest.length()-dest.toString().indexOf(".")>2&&dest.length()-dstart<3){
                return "";
            }
            // null keeps the typed text unchanged; the empty string returned above discards it.
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
