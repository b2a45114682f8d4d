/*
 * Lets the user ask to withdraw cash from the wallet balance passed in by the caller. The confirm
 * button checks the amount, the account holder name and the card number in that order, and stops
 * at the first failure. Only when all three pass does a pay-password dialog open. Its OK callback
 * starts a background task that sends the fields captured at confirm time plus the password. On a
 * success reply, the amount and the current time are written to the "withdrawcash" preferences.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.dialog.PayPwdDialog;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.PickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawCashActivity extends BaseActivity {

    /**
     * Preferences file "withdrawcash"; written only after a successful request, holding the last
     * amount under "withcash" and the time in milliseconds under "time".
     */
    private SharedPreferences pref;
    private EditText cash_num;
    private EditText real_name;
    private TextView bank_name;
    private EditText card_number;
    private PayPwdDialog payPasswordDialog;
    private PayPwdDialog.InputDialogListener inputDialogListener;
    /**
     * num, bank and card are set by the confirm click and read later by the password callback, so
     * they hold the values from the most recent confirm press.
     */
    private String num;
    private String bank;
    private String card;
    private TextView walletbalance;
    /**
     * Upper limit for the amount, parsed once in onCreate and used for both the label and the
     * limit check.
     */
    private float balance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        // Needs a "balance" string extra holding a number; text that does not parse as a float
        // throws NumberFormatException here and the screen does not open.
        balance = Float.valueOf(getIntent().getStringExtra("balance"));
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume below so the statistics service sees each period the
        // screen is in front.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    private void initView() {
        initTitle("提现");

        pref = App.getContext().getSharedPreferences("withdrawcash", Activity.MODE_PRIVATE);
        cash_num = (EditText) findViewById(R.id.cash_num);
        real_name = (EditText) findViewById(R.id.real_name);
        bank_name = (TextView) findViewById(R.id.bank_name);
        card_number = (EditText) findViewById(R.id.card_number);
        walletbalance = (TextView) findViewById(R.id.balance);
        walletbalance.setText(ChrisLeeUtils.formatMoney(balance));

        cash_num.setHint("本次可提现" + ChrisLeeUtils.formatMoney(Float.valueOf(balance)) + "元");
        pref.getString("withcash","");
        pref.getLong("time",0L);

        findViewById(R.id.bank_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A default bank is written as soon as the field is tapped, so the field holds a
                // name even if the picker is closed without a selection.
                bank_name.setText("中国建设银行");
                final Dialog dialog = new Dialog(WithdrawCashActivity.this, R.style.DialogPickerStyle);

                View view = getLayoutInflater().inflate(R.layout.activity_choosebank,null);
                dialog.setContentView(view);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // Touching outside closes the picker; the default or last selected name stays in
                // the field.
                dialog.setCanceledOnTouchOutside(true);
                PickerView wheelView = (PickerView) view.findViewById(R.id.choose_bank);

                List<String> data = new ArrayList<String>();
                // Six names appended ten times give 60 entries, so the same bank repeats every six
                // rows: indices 0, 6, 12 and so on.
                for (int i = 0; i < 10; i++) {
                    data.add("中国建设银行");
                    data.add("中国银行");
                    data.add("农业银行");
                    data.add("中国工商银行");
                    data.add("招商银行");
                    data.add("交通银行");
                }

                wheelView.setData(data);
                wheelView.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        // Each selection overwrites the field at once; the picker has no separate
                        // confirm step.
                        bank_name.setText(text);
                    }
                });

                dialog.show();

                // Stretches the dialog window to the full display width; setGravity above keeps it
                // at the bottom of the screen.
                WindowManager windowManager = getWindowManager();
                final Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
            }
        });

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run amount, then name, then card; the first failure shows a message and
                // returns, so later fields are not examined.
                num = cash_num.getText().toString();
                if(TextUtils.isEmpty(num)){
                    showToast("请输入提现金额！");
                    return;
                }else {
                    float amount;
                    try {
                        // Text that is not a number, such as "12a", lands in the catch and stops
                        // here; later the original string num is sent, not this parsed float.
                        amount = Float.valueOf(num);
                    } catch (NumberFormatException e) {
                        showMsg("请输入正确的提现金额!");
                        return;
                    }
                    // The allowed range is 30 up to the balance, both ends included: with a
                    // balance of 100, "29.9" is rejected, "30" and "100" pass, and "100.01" is
                    // rejected.
                    if(amount < 30){
                        showMsg("输入的提现金额不能低于30!");
                        return;
                    }else if(amount > balance){
                        showMsg("输入的提现金额大于钱包余额!");
                        return;
                    }
                }

                String name = real_name.getText().toString();
                if(TextUtils.isEmpty(name)){
                    showToast("请输入开户人姓名！");
                    return;
                }else {
                    // A name needs at least two characters; a single character is rejected.
                    if(name.length() <= 1){
                        showToast("姓名输入错误，请重新输入！");
                        return;
                    }
                }

                // The bank is taken exactly as shown and is not checked.
                bank = bank_name.getText().toString();

                card = card_number.getText().toString();
                if(TextUtils.isEmpty(card)){
                    showToast("请输入银行卡号！");
                    return;
                }else {
                    // The card text is kept as typed, spaces or dashes included, and is sent that
                    // way.
                    if(!isBankCard(card)){
                        showMsg("请输入正确的银行卡号!");
                        return;
                    }
                }

                showDialogPayPassword();
            }
        });
    }


    /**
     * 判断是否是银行卡号
     */
    private boolean isBankCard(String str) {
        // Accepts three shapes: 16 to 19 plain digits; six digits, one space or dash, then 10 to
        // 13 digits; or four groups of 4, 4, 4 and 4 to 7 digits split by spaces or dashes. For
        // example "1234567890123456" and "1234 5678 9012 3456" match, and "1234-5678" does not. In
        // the grouped form, mixed separators such as "1234-5678 9012-3456" also match.
        Pattern p = Pattern.compile("^\\d{16,19}$|^\\d{6}[- ]\\d{10,13}$|^\\d{4}[- ]\\d{4}[- ]\\d{4}[- ]\\d{4,7}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 弹出输入支付密码框
     */
    private void showDialogPayPassword() {
        // The entered amount string num is handed to the dialog together with this activity.
        payPasswordDialog = new PayPwdDialog(this, R.style.mystyle, R.layout.dialog_pay_cashmoney,num,this);
        inputDialogListener = new PayPwdDialog.InputDialogListener() {

            @Override//确认按钮点击事件
            public void onOK(String text) {
                Log.i("tag","=====text====" + "real_name.getText().toString()" + real_name.getText().toString());
                // The argument order must match the indices read in doInBackground: user id, fixed
                // user type "0", empty comment, bank, card, amount, the password typed into the
                // dialog, and the holder name read from the field at this moment.
                new TixianTask().execute(UserInfo.getInstance().getUserId(), "0", "" , bank, card, num, text, real_name.getText().toString());
            }
        };
        payPasswordDialog.setListener(inputDialogListener);
        payPasswordDialog.show();
    }

    /**
     * Sends the withdrawal request off the main thread; the progress dialog shown in onPreExecute
     * is dismissed first thing in onPostExecute, whatever the reply.
     */
    private class TixianTask extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... params) {
            String uid = params[0];
            String userType = params[1];
            String comment = params[2];
            String bank = params[3];
            String cardno = params[4];
            String amout = params[5];
            String zhifupwd = params[6];
            String username = params[7];

            return HttpData.tixianCash(uid,userType,comment,bank,cardno,amout,zhifupwd,username);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if(null != result && !result.isEmpty()){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject,"error_code","");
                    // Only the exact code "SUCCESS" counts; any other value shows the reply's
                    // error_msg, which is an empty string when the key is absent.
                    if(error_code.equals("SUCCESS")){
                        showMsg("提现申请成功,等待线下操作!");

                        SharedPreferences.Editor editor = pref.edit();
                        long time = System.currentTimeMillis();
                        editor.putString("withcash",cash_num.getText().toString());
                        editor.putLong("time",time);

                        // commit writes synchronously on the main thread and returns a success
                        // flag; that flag is not checked.
                        editor.commit();

                    }else{
                        String errormsg = JSONUtils.getString(jsonObject,"error_msg","");
                        showMsg(errormsg);
                        Log.i("666","====errormsg" + errormsg);
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object gets the same generic failure message as a
                    // null or empty reply.
                    showMsg("申请提现失败");
                }
            }else{
                showMsg("申请提现失败");
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("","正在申请提现...");
        }
    }
}
