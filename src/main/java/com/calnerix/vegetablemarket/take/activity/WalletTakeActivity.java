/*
 * Runs a wallet screen that shows the balance and a paged list of wallet records fetched from the
 * server, opens withdrawal, and lets the user set or change a six-digit payment password. The
 * first resume and each pull-to-refresh request page 0 and ask for the list to be cleared; each
 * load-more advances the page and appends. GetUserWalletTask carries each request off the UI
 * thread and feeds the balance label and adapter. The password button's label selects the set
 * dialog or the modify dialog, and the password tasks update UserInfo and that label when the
 * server reports success.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现_我的钱包
 */
public class WalletTakeActivity extends BaseTakeActivity {
    private static final String TAG = "WalletTakeActivity";
    private TextView balance;

    /**
     * Raw balance string from the last successful wallet reply; it stays null until one arrives,
     * and onClick uses that to ignore withdraw taps.
     */
    private String balances;
    /**
     * Zero-based page index sent to the server, moved only on the UI thread by onResume, the list
     * listener and a failed load-more.
     */
    private int currentPage;

    /**
     * True for requests that replace the list (resume, refresh) and false for load-more;
     * snapshotted by each task.
     */
    private boolean isClear;
    /**
     * Backing list handed to the adapter once; later pages reach it through adapter.setData.
     */
    private List<WalletRecordBean> mList = new ArrayList<WalletRecordBean>();
    private WalletAdapter adapter;
    private XListView wallet_lv;
    /**
     * 设置支付密码的对话框
     */
    private Dialog setDialog;
    //设置ui
    private EditText firstPassword;
    private EditText secondPassword;

    /**
     * 修改密码的对话框
     */
    private Dialog modeifyDialog;

    private CommonDialog commondialog;
    /**
     * 设置支付密码textView
     */
    private TextView setPasswordTextView;
    /**
     * 修改支付密码 旧操作密码 ui
     */
    private EditText oldPwdChageEditText;

    /**
     * 修改支付密码 新支付密码 ui
     */
    private EditText newPwdChageEditText;
    /**
     * 修改支付密码 确认新支付密码 ui
     */
    private EditText newPwdAgainChangeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_take);
        // Must follow setContentView, because initView looks up views in that layout.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // This runs on every resume, including the first. It reloads page 0 in place of the
        // records shown.
        currentPage = 0;
        isClear = true;
        new GetUserWalletTask().execute();
    }

    private void initView() {
        // The label text set here is also the state flag: onClick compares it word for word, so
        // both strings must stay identical in all three places.
        setPasswordTextView = (TextView) findViewById(R.id.set_password);
        if (TextUtils.isEmpty(UserInfo.getInstance().getPassword())) {
            setPasswordTextView.setText("密码设置");
        } else {
            setPasswordTextView.setText("修改支付密码");
        }
        wallet_lv = (XListView) findViewById(R.id.wallet_list);
        adapter = new WalletAdapter(this, mList);
        wallet_lv.setAdapter(adapter);
        wallet_lv.setPullRefreshEnable(true);
        wallet_lv.setPullLoadEnable(true);
        wallet_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isClear = true;
                // Both fields must be set before the task is created, because the task captures
                // currentPage and isClear when it is constructed.
                currentPage = 0;
                new GetUserWalletTask().execute();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the task is built so the new task asks for the next page,
                // e.g. 0 becomes 1 after the first load-more.
                currentPage++;
                isClear = false;
                new GetUserWalletTask().execute();
            }
        });
        balance = (TextView) findViewById(R.id.balance);
        findViewById(R.id.public_titile_back).setOnClickListener(this);
        findViewById(R.id.set_password).setOnClickListener(this);
        findViewById(R.id.withdraw_cash).setOnClickListener(this);
    }

    /**
     * 设置支付密码
     */
    void showDialogSet() {
        // Built once and reused, so typed text survives closing and reopening unless a branch
        // clears it.
        if (setDialog == null) {
            setDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_password_set, null);
            view.findViewById(R.id.sure_set_pwd).setOnClickListener(this);//确定按钮
            view.findViewById(R.id.cancle_set_pwd).setOnClickListener(this);//取消按钮
            setDialog.setCanceledOnTouchOutside(true);
            setDialog.setContentView(view);
            firstPassword = (EditText) view.findViewById(R.id.first_password);
            secondPassword = (EditText) view.findViewById(R.id.sec_password);
            //调整dialog背景大小
            Window win = setDialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Stretching the window to MATCH_PARENT in both directions lets the inflated layout
            // control the visible size and background.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
        setDialog.show();
    }

    /**
     * 修改支付密码
     */
    void showDialogModify() {
        // Same lazy build as the set dialog; this one also wires the forget-password link handled
        // in onClick.
        if (modeifyDialog == null) {
            modeifyDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_password_modify, null);
            view.findViewById(R.id.sure_modify_pwd).setOnClickListener(this);
            view.findViewById(R.id.cancle_modify_pwd).setOnClickListener(this);
            view.findViewById(R.id.forget_password).setOnClickListener(this);
            modeifyDialog.setCanceledOnTouchOutside(true);
            modeifyDialog.setContentView(view);
            oldPwdChageEditText = (EditText) view.findViewById(R.id.old_password);
            newPwdChageEditText = (EditText) view.findViewById(R.id.first_password);
            newPwdAgainChangeEditText = (EditText) view.findViewById(R.id.sec_password);
            //调整dialog背景大小
            Window win = modeifyDialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
        //弹出dialog
        modeifyDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_titile_back:
                finish();
                break;
            case R.id.set_password:

                // Only one of the two labels can match, so exactly one dialog opens; any other
                // label text opens neither.
                if (setPasswordTextView.getText().toString().equals("密码设置")) {
                    showDialogSet();//弹出对话框
                }
                if (setPasswordTextView.getText().toString().equals("修改支付密码")) {
                    showDialogModify();//弹出对话框
                }
                break;
            //提现
            case R.id.withdraw_cash:
                StatService.onEvent(this, "withdrawcash_WalletTakeActivity", "提现_带菜端我的钱包界面", 1);
                // Leaving here ends onClick just as break would; the effect is that withdraw does
                // nothing before the first successful wallet load.
                if (TextUtils.isEmpty(balances)) {
                    return;
                }
                // Parses the formatted label, not balances; for example, a label of "0.00" parses
                // to 0.0 and shows the zero-balance message.
                if (Float.valueOf(balance.getText().toString()) <= 0) {
                    showMsg("钱包余额为0.00,无法提现");
                    break;
                }
                Intent intent = new Intent(this, WithdrawCashTakeActivity.class);
                // The amount is reformatted from the label, so the withdraw screen receives the
                // same text the user sees.
                intent.putExtra("balance", ChrisLeeUtils.formatMoney(Float.valueOf(balance.getText().toString())));
                startActivity(intent);
                break;
            //支付密码对话框 [忘记密码]
            case R.id.forget_password:
                //关闭对话框
                if (modeifyDialog.isShowing()) {
                    // The forget link exists only in the modify dialog's layout, so modeifyDialog
                    // is always built when this case runs.
                    modeifyDialog.dismiss();
                }
                startActivity(new Intent(this, ResetPayPasswordActivity.class));
                break;
            case R.id.sure_modify_pwd://修改支付密码对话框 [确定]
                String oldPwd = oldPwdChageEditText.getText().toString();
                String newPwd = newPwdChageEditText.getText().toString();
                String newPwdAgain = newPwdAgainChangeEditText.getText().toString();
                // Checks run in order and the first failure shows its message and stops, leaving
                // the dialog open with the typed text intact.
                if (oldPwd.isEmpty()) {
                    showMsg("请输入原密码!");
                    return;
                }
                if (newPwd.isEmpty()) {
                    showMsg("请输入新密码!");
                    return;
                }
                // Counts characters only, so any six characters pass, not just digits.
                if (newPwd.length() != 6) {
                    showMsg("请输入新的6位支付密码!");
                    return;
                }
                if (newPwdAgain.isEmpty()) {
                    showMsg("请再次输入密码");
                    return;
                }
                if (!newPwd.equals(newPwdAgain)) {
                    showMsg("两次输入的密码不一样");
                    return;
                }
                // newPwdAgain equals newPwd at this point, so this compares the old password with
                // the new one.
                if (oldPwd.equals(newPwdAgain)) {
                    showMsg("原密码不能与新密码一致");
                    return;
                }


                // The dialog stays open while the request runs; ChangePasswordTask dismisses it
                // only on success.
                new ChangePasswordTask().execute(UserInfo.getInstance().getUserId(), oldPwd,
                        newPwd, newPwdAgain);
                break;
            case R.id.cancle_modify_pwd://修改支付密码对话框[取消]
                if (modeifyDialog.isShowing()) {
                    modeifyDialog.dismiss();
                    // Fields are cleared only when the dialog was actually showing.
                    oldPwdChageEditText.setText("");
                    newPwdChageEditText.setText("");
                    newPwdAgainChangeEditText.setText("");
                }
                break;

            case R.id.sure_set_pwd:
                String firstPd = firstPassword.getText().toString();
                String secPd = secondPassword.getText().toString();
                if (firstPd.isEmpty()) {
                    showMsg("请输入密码!");
                    return;
                }
                // Exactly six characters are required; the confirmation length is checked only
                // through the equality test below.
                if (firstPd.length() != 6) {
                    showMsg("请输入6位支付密码!");
                    return;
                }
                if (secPd.isEmpty()) {
                    showMsg("请输入确认密码!");
                    return;
                }
                if (!firstPd.equals(secPd)) {
                    showMsg("两次输入的不一致，请核对后再输入!");
                    return;
                }
                // Checked last, so the rejected password has already passed the length and match
                // checks; both fields are cleared to force new input.
                if (secPd.equals("000000")) {
                    showMsg("密码设置过于简单，请重新设置");
                    firstPassword.setText("");
                    secondPassword.setText("");
                    return;
                }

                new SetPassWordTask().execute(UserInfo.getInstance().getUserId(), secPd);
                // Dismissed as soon as the request starts, so the server's success or error
                // message appears after the dialog has closed; the field text stays for
                // SetPassWordTask to read.
                setDialog.dismiss();
                break;
            case R.id.cancle_set_pwd:
                if (setDialog.isShowing()) {
                    setDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 支付密码对话框 [忘记密码]
     */
    private void showForgetPassWordDialog() {
        // A fresh dialog is inflated on every call and released when dismissed.
        View view = getLayoutInflater().inflate(R.layout.dialog_forget_password, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_forget);
        dialog.setContentView(view);
        TextView tv_forget_call = (TextView) view.findViewById(R.id.tv_forget_call);
        TextView tv_forget_cancel = (TextView) view.findViewById(R.id.tv_forget_cancel);
        //致电客服
        tv_forget_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain CALL action places the call directly instead of opening the dialer,
                // which on Android requires the CALL_PHONE permission.
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        //取消
        tv_forget_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The params are ignored; the page number is taken from currentPage when the task is created,
     * with a fixed page size of 10.
     */
    private class GetUserWalletTask extends
            AsyncTask<String, String, String> {
        private final int page = currentPage;
        private final boolean clear = isClear;

        @Override
        protected String doInBackground(String... params) {
            return HttpData.getUserBalances(UserInfo.getInstance().getUserId(),
                    page + "", "10");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both indicators are stopped on every result because the task does not know which
            // gesture, or onResume, started it.
            wallet_lv.stopLoadMore();
            wallet_lv.stopRefresh();
            // An empty reply is treated as a network failure, the only case in this task that
            // shows a message.
            if (TextUtils.isEmpty(result)) {
                showMsg(R.string.unstabitily_network);
            } else {
                JSONObject o;
                try {
                    o = new JSONObject(result);
                    String resultCode = o.optString("error_code");
                    // Only "SUCCESS" updates the balance and list; any other code (a network
                    // failure's reply too) is dropped without a message, and a page that did not
                    // load is asked for again by the next load-more.
                    if (!TextUtils.isEmpty(resultCode) && resultCode.equals("SUCCESS")) {
                        balances = o.optString("balance");
                        // Float.valueOf throws NumberFormatException on a non-numeric balance,
                        // which skips the list update below; balances has already been stored by
                        // then.
                        balance.setText(ChrisLeeUtils.formatMoney(Float.valueOf(balances)));
                        List<WalletRecordBean> list =  new WalletRecordBean().parse(o.optString("modelList"));
                        // A null or empty page leaves the adapter untouched: a refresh with no
                        // records keeps the old rows, and an empty load-more keeps currentPage
                        // advanced.
                        if(list!=null && list.size()>0){
                            adapter.setData(list,clear);
                        }
                    } else if (!clear && currentPage == page) {
                        currentPage--;
                    }
                } catch (NumberFormatException e) {
                    // A parse failure leaves currentPage unchanged even for load-more, unlike a
                    // non-success code.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class SetPassWordTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Parameter order matches the call in onClick: user id, then password.
            String uidParam = params[0];
            String pwdParam = params[1];
            String resultData = HttpData.setPassword(uidParam, pwdParam);
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //校验数据
            if (result == null || result.isEmpty()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only "SUCCESS" counts; any other code shows the server's error_msg text.
                if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
                    //设置成功
                    setPasswordTextView.setText("修改支付密码");
                    // The password is read from the field when the reply arrives, not from the
                    // value sent; it still holds that text because the dismissed dialog was not
                    // cleared.
                    UserInfo.getInstance().setPassword(secondPassword.getText().toString());
                    showMsg("设置密码成功!");

                } else {
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    showMsg(errorMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class ChangePasswordTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Parameters arrive in the order user id, old, new, confirmation, matching the execute
            // call in onClick.
            String uid = params[0];
            String oldPwd = params[1];

            String newPwd = params[2];
            String newPwdAgain = params[3];
            String resultData = HttpData.changePassword(uid, oldPwd, newPwd,
                    newPwdAgain);
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //校验数据
            if (result == null || result.isEmpty()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
                    showMsg("修改密码成功!");
                    // Stores the confirmation field's text at reply time, which equals the sent
                    // new password as long as the field was not edited meanwhile.
                    UserInfo.getInstance().setPassword(newPwdAgainChangeEditText.getText().toString());
                    // Fields are not cleared on success, so reopening the dialog shows the
                    // previous input.
                    if (modeifyDialog.isShowing()) {
                        modeifyDialog.dismiss();
                    }
                } else {
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    showMsg(errorMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
