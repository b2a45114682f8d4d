/*
 * Shows the user's wallet: the balance, a paged list of wallet records, and buttons for top-up,
 * withdrawal, a help page, and setting or changing a six-digit payment password.
 * GetMyWalletInfoTask fetches one page using the user id, pageNo and pageCount. Its onPostExecute
 * stores balance, count and balance_url in fields that the withdraw and help clicks read later,
 * and passes the records to the adapter. The refresh and load-more listener, onResume and that
 * task all share pageNo, isClear and count, so every caller sets pageNo and isClear before it
 * executes a task. The password dialogs are built on demand and send their buttons back through
 * onClick, which validates the input before starting ChangePasswordTask or SetPassWordTask.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.WalletAdapter;
import com.calnerix.vegetablemarket.personpay.ResetPayPasswordActivity;
import com.calnerix.vegetablemarket.take.bean.WalletRecordBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.xlistview.XListView;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyWalletActivity
 * @description 我的钱包页面
 */
public class MyWalletActivity extends BaseActivity
{
    
    /**
     * True only until the first wallet reply arrives. It decides whether the task uses the
     * blocking progress dialog or the list's own refresh and load-more indicators.
     */
    private boolean                isFirst      = true;
    private TextView               balanceTextView, setPassTextView;
    /**
     * Zero-based index of the last page requested; onLoadMore advances it and a failed load-more
     * reply steps it back.
     */
    private int                    pageNo       = 0;
    private int                    pageCount    = 10;
    /**
     * Total number of records reported by the server, used by onLoadMore to decide when no further
     * page exists.
     */
    private int                    count;
    /**
     * True when the next reply should start the list (page 0), false when it follows the records
     * already shown; it is passed to the adapter along with each page.
     */
    private boolean                isClear      = true;
    private WalletAdapter          adapter;
    private List<WalletRecordBean> mList        = new ArrayList<WalletRecordBean>();
    private XListView              wallet_lv;
    private CommonDialog           commonDialog;
    /** 余额 */
    private String                 balance;
    
    /**
     * Re-pointed each time a dialog is built, so onClick and the password tasks always read the
     * fields of the most recently shown dialog.
     */
    private EditText               firstPassword, secondPassword, newPwdChageEditText, newPwdAgainChangeEditText,
            oldPwdChageEditText;
    private Dialog                 setDialog, modeifyDialog;
    
    /**
     * Empty until a successful reply fills it; the help-page click passes whatever it holds at
     * that moment.
     */
    private String                 balance_url  = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
    private void initView() {
        balanceTextView = (TextView) findViewById(R.id.wallet_balance);
        wallet_lv = (XListView) findViewById(R.id.wallet_list);
        setPassTextView = (TextView) findViewById(R.id.set_password);
        Log.i("99", "===phone=" + UserInfo.getInstance().getPhone());
        // The label depends on whether a payment password is stored. onClick branches on this
        // exact text, so these two strings must stay identical to the ones compared there.
        if (TextUtils.isEmpty(UserInfo.getInstance().getPassword())) {
            setPassTextView.setText("密码设置");
        }
        else {
            setPassTextView.setText("修改支付密码");
        }
        adapter = new WalletAdapter(MyWalletActivity.this, mList);
        wallet_lv.setAdapter(adapter);
        wallet_lv.setPullRefreshEnable(true);
        wallet_lv.setPullLoadEnable(true);
        wallet_lv.setXListViewListener(new XListView.IXListViewListener()
        {
            
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 0 and marks the reply as the new start of
                // the list.
                pageNo = 0;
                isClear = true;
                new GetMyWalletInfoTask().execute(UserInfo.getInstance().getUserId(), String.valueOf(pageNo),
                        String.valueOf(pageCount));
                
            }
            
            @Override
            public void onLoadMore() {
                // Worked example with pageCount 10 and count 25: at pageNo 0, 10 < 25 loads page
                // 1; at pageNo 1, 20 < 25 loads page 2; at pageNo 2, 30 >= 25 shows the no-more
                // message and stops the indicator without a request.
                if ((pageNo + 1) * pageCount >= count) {
                    showMsg(getResources().getString(R.string.more));
                    wallet_lv.stopLoadMore();
                }
                else {
                    // pageNo is advanced before the request so the server receives the next index,
                    // and isClear is set to false so the reply follows the shown records.
                    isClear = false;
                    pageNo = pageNo + 1;
                    new GetMyWalletInfoTask().execute(UserInfo.getInstance().getUserId(), String.valueOf(pageNo),
                            String.valueOf(pageCount));
                }
            }
        });
        findViewById(R.id.mywallet_titile_back).setOnClickListener(this);
        findViewById(R.id.set_password).setOnClickListener(this);
        findViewById(R.id.top_up).setOnClickListener(this);
        findViewById(R.id.withdraw_cash).setOnClickListener(this);
        findViewById(R.id.ll_wallet_oftenProblem).setOnClickListener(this);
        // The initial load of page 0 runs while isFirst is still true, so it shows the progress
        // dialog.
        new GetMyWalletInfoTask().execute(UserInfo.getInstance().getUserId(), String.valueOf(pageNo),
                String.valueOf(pageCount));
    }
    
    /** 设置密码 */
    void showDialogSet() {
        // A new Dialog and view are created on every call, and the password fields are re-pointed
        // at the new view.
        setDialog = new Dialog(MyWalletActivity.this, R.style.dialog);
        View view = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.dialog_password_set, null);
        
        view.findViewById(R.id.sure_set_pwd).setOnClickListener(this);
        view.findViewById(R.id.cancle_set_pwd).setOnClickListener(this);
        
        setDialog.setCanceledOnTouchOutside(true);
        
        setDialog.setContentView(view);
        
        firstPassword = (EditText) view.findViewById(R.id.first_password);
        secondPassword = (EditText) view.findViewById(R.id.sec_password);
        
        // Setting MATCH_PARENT for both width and height makes the dialog window fill the screen.
        Window win = setDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        setDialog.show();
        
    }
    
    /** 修改密码 */
    void showDialogModify() {
        modeifyDialog = new Dialog(MyWalletActivity.this, R.style.dialog);
        View view = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.dialog_password_modify, null);
        
        view.findViewById(R.id.sure_modify_pwd).setOnClickListener(this);
        view.findViewById(R.id.cancle_modify_pwd).setOnClickListener(this);
        view.findViewById(R.id.forget_password).setOnClickListener(this);
        modeifyDialog.setCanceledOnTouchOutside(true);
        
        modeifyDialog.setContentView(view);
        
        oldPwdChageEditText = (EditText) view.findViewById(R.id.old_password);
        newPwdChageEditText = (EditText) view.findViewById(R.id.first_password);
        newPwdAgainChangeEditText = (EditText) view.findViewById(R.id.sec_password);
        
        Window win = modeifyDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        modeifyDialog.show();
        
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.mywallet_titile_back:// 关闭
            finish();
            break;
        case R.id.set_password:// 设置支付密码
            // The label only ever holds one of the two texts, so at most one dialog opens per
            // click.
            if (setPassTextView.getText().toString().equals("密码设置")) {
                showDialogSet();
            }
            if (setPassTextView.getText().toString().equals("修改支付密码")) {
                showDialogModify();
            }
            
            break;
        case R.id.ll_wallet_oftenProblem:// 常见问题
            Intent mIntent = new Intent(MyWalletActivity.this, MyWebViewActivity.class);
            mIntent.putExtra("loadurl", balance_url);
            mIntent.putExtra("center_title", "常见问题");
            startActivity(mIntent);
            break;
        case R.id.withdraw_cash:// 提现
            StatService.onEvent(MyWalletActivity.this, "withdraw_cash_MyWallet", "提现_我的钱包", 1);
            // A null balance means no successful reply has arrived yet. Only the exact text "0"
            // blocks withdrawal; any other value is passed on to WithdrawCashActivity.
            if (balance != null) {
                if (!balance.equals("0")) {
                    Intent intent = new Intent(this, WithdrawCashActivity.class);
                    intent.putExtra("balance", balance);
                    startActivity(intent);
                }
                else {
                    showMsg("钱包余额为0.00,无法提现");
                }
            }
            else {
                showMsg(R.string.unstabitily_network);
            }
            break;
        case R.id.top_up:// 充值
            StatService.onEvent(MyWalletActivity.this, "top_up_MyWalletActivity", "充值_我的钱包", 1);
            startActivity(new Intent(MyWalletActivity.this, TopUpActivity.class));
            break;
        // This button exists only in the change-password layout, so modeifyDialog has already been
        // built when this case runs.
        case R.id.forget_password:// 忘记密码
            if (modeifyDialog.isShowing()) {
                modeifyDialog.dismiss();
            }
            startActivity(new Intent(this, ResetPayPasswordActivity.class));
            break;
        case R.id.sure_modify_pwd:// 确定修改密码
            String oldPwd = oldPwdChageEditText.getText().toString();
            String newPwd = newPwdChageEditText.getText().toString();
            String newPwdAgain = newPwdAgainChangeEditText.getText().toString();
            // The checks run in order and stop at the first failure: old password present, new
            // password present and six characters long, confirmation present, confirmation
            // matching, and old password different from the new one.
            if (oldPwd.isEmpty()) {
                showMsg("请输入原密码!");
                break;
            }
            if (newPwd.isEmpty()) {
                showMsg("请输入新密码!");
                break;
            }
            if (newPwd.length() != 6) {
                showMsg("请输入新的6位支付密码!");
                break;
            }
            if (newPwdAgain.isEmpty()) {
                showMsg("请再次输入密码");
                break;
            }
            if (!newPwd.equals(newPwdAgain)) {
                showMsg("两次输入的密码不一样");
                break;
            }
            // This line is reached only when newPwd equals newPwdAgain, so comparing against
            // either gives the same result.
            if (oldPwd.equals(newPwdAgain)) {
                showMsg("原密码不能与新密码一致");
                break;
            }
            else {
                // The dialog stays open while the request runs; ChangePasswordTask closes it only
                // on success.
                new ChangePasswordTask().execute(UserInfo.getInstance().getUserId(), oldPwd, newPwd, newPwdAgain);
                break;
            }
        case R.id.cancle_modify_pwd:// 取消修改密码
            if (modeifyDialog.isShowing()) {
                modeifyDialog.dismiss();
                // The three fields are cleared only when the dialog was showing.
                oldPwdChageEditText.setText("");
                newPwdChageEditText.setText("");
                newPwdAgainChangeEditText.setText("");
            }
            
            break;
        case R.id.sure_set_pwd:// 确定密码设置
            String firstPd = firstPassword.getText().toString();
            String secPd = secondPassword.getText().toString();
            if (firstPd.isEmpty()) {
                showMsg("请输入密码!");
                break;
            }
            if (firstPd.length() != 6) {
                showMsg("请输入6位支付密码!");
                break;
            }
            if (secPd.isEmpty()) {
                showMsg("请输入确认密码!");
                break;
            }
            if (!firstPd.equals(secPd)) {
                showMsg("两次输入的不一致，请核对后再输入!");
                break;
            }
            // The one value compared here is refused, and both fields are cleared so the user has
            // to type the password again.
            if (secPd.equals("000000")) {
                showMsg("密码设置过于简单，请重新设置");
                firstPassword.setText("");
                secondPassword.setText("");
                break;
            }
            else {
                new SetPassWordTask().execute(UserInfo.getInstance().getUserId(), secPd);
                // The dialog closes right after the request starts. SetPassWordTask later reads
                // secondPassword from this dismissed dialog's view, which still holds the value.
                setDialog.dismiss();
                break;
            }
            
        case R.id.cancle_set_pwd:// 取消密码设置
            if (setDialog.isShowing()) {
                setDialog.dismiss();
            }
            break;
        }
        
    }
    
    private void showForgetPassWordDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_forget_password, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_forget);
        dialog.setContentView(view);
        
        TextView tv_forget_call = (TextView) view.findViewById(R.id.tv_forget_call);
        TextView tv_forget_cancel = (TextView) view.findViewById(R.id.tv_forget_cancel);
        
        tv_forget_call.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        
        tv_forget_cancel.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        dialog.show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Runs on every return to the foreground, such as coming back from top-up or withdrawal.
        // It reloads page 0 in place of the records shown, so the balance and records are current.
        pageNo = 0;
        isClear = true;
        new GetMyWalletInfoTask().execute(UserInfo.getInstance().getUserId(), String.valueOf(pageNo),
                String.valueOf(pageCount));
    }
    
    /** 获取我的钱包信息 */
    private class GetMyWalletInfoTask extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... params) {
            // The parameter order is user id, page index, page size, matching every execute call
            // in this class.
            String id = params[0];
            String no = params[1];
            String count = params[2];
            
            return HttpData.getBalances(id, no, count);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later loads rely on the XListView's own indicators instead of the progress dialog.
            if (isFirst) {
                showProgressDialog("", "正在查询我的钱包...");
            }
        }
        
        @Override
        protected void onPostExecute(String result) {
            if (isFirst) {
                dismissProgressDialog();
                isFirst = false;
            }
            else {
                // Both indicators are stopped because either a refresh or a load-more could have
                // started this request.
                wallet_lv.stopRefresh();
                wallet_lv.stopLoadMore();
            }
            super.onPostExecute(result);
            if (result != null && !result.isEmpty()) {
                Log.i("MyWallet", "---result=" + result);
                
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (error_code.equals("SUCCESS")) {
                        Log.i("tag", result + "--result----");
                        balance = JSONUtils.getString(jsonObject, "balance", "");
                        // If "count" is missing it falls back to 0, and onLoadMore then stops at
                        // once, since (0+1)*10 >= 0.
                        count = JSONUtils.getInt(jsonObject, "count", 0);
                        balance_url = JSONUtils.getString(jsonObject, "balance_url", "");
                        balanceTextView.setText(ChrisLeeUtils.formatMoney(Float.parseFloat(balance)));
                        
                        List<WalletRecordBean> list = new WalletRecordBean()
                                .parse(jsonObject.optString("modelList"));
                        // An empty or unparsable page leaves the adapter untouched, so even after
                        // a refresh the records shown before stay on screen.
                        if (list != null && list.size() > 0) {
                            adapter.setData(list, isClear);
                        }
                    }
                    else {
                        String msg = JSONUtils.getString(jsonObject, "error_msg", "");
                        showMsg(msg);
                        // A page that did not load (a network failure's reply too) is asked for
                        // again by the next load-more.
                        if (!isClear) {
                            pageNo--;
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                showMsg(R.string.unstabitily_network);
            }
        }
        
    }
    
    /**
     * @ClassName: ChangePasswordTask
     * @description 修改密码
     */
    private class ChangePasswordTask extends AsyncTask<String, String, String>
    {
        
        @Override
        protected String doInBackground(String... params) {
            String uid = params[0];
            String oldPwd = params[1];
            String newPwd = params[2];
            String newPwdAgain = params[3];
            return HttpData.changePassword(uid, oldPwd, newPwd, newPwdAgain);
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.isEmpty()) {
                
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (error_code.equals("SUCCESS")) {
                        showMsg("修改密码成功!");
                        // Stores the confirmation field's text as read when the reply arrives; at
                        // validation time it matched newPwd.
                        UserInfo.getInstance().setPassword(newPwdAgainChangeEditText.getText().toString());
                        if (modeifyDialog.isShowing()) {
                            modeifyDialog.dismiss();
                        }
                    }
                    else {
                        String msg = JSONUtils.getString(jsonObject, "error_msg", "");
                        showMsg(msg);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * @ClassName: SetPassWordTask
     * @description 设置密码
     */
    private class SetPassWordTask extends AsyncTask<String, String, String>
    {
        
        @Override
        protected String doInBackground(String... params) {
            String uidParam = params[0];
            String pwdParam = params[1];
            
            return HttpData.setPassword(uidParam, pwdParam);
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.isEmpty()) {
                
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (error_code.equals("SUCCESS")) {
                        // Stores the confirmed password locally, and the label change below makes
                        // the next click open the change dialog.
                        UserInfo.getInstance().setPassword(secondPassword.getText().toString());
                        showMsg("设置密码成功!");
                        setPassTextView.setText("修改支付密码");
                    }
                    else {
                        String msg = JSONUtils.getString(jsonObject, "error_msg", "");
                        // Falls back to the network message when the server sends no error_msg.
                        showMsg(TextUtils.isEmpty(msg) ? getString(R.string.unstabitily_network) : msg);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
