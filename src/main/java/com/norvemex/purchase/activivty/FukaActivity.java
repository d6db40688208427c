/*
 * Lets the user pick one of three card images and pay for it through the Alipay SDK. Clicking an
 * item sets price from its position and asks for confirmation; confirming calls requestAliPayInfo,
 * which queues a signed order request tagged REQUEST_TAG. onResponseSuccess takes the order string
 * from the response, and payByAli runs PayTask.pay on a new thread. The result string is handed
 * back through FuHandler, which reads its status and only logs it.
 */
package com.norvemex.purchase.activivty;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonPrimitive;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.YueAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.pay.PayResult;
import com.zjfx.zandehall.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FukaActivity extends BaseActivity {
    private static final String TAG = "FukaActivity";
    private XRecyclerView fukaRecyclerview;
    private TextView title_name;


    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fuka);

        fukaRecyclerview = (XRecyclerView) findViewById(R.id.fuka_recyclerview);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("购买福卡");

        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fukaRecyclerview.setLayoutManager(linearLayoutManager);
        // Rows are drawable ids, and the click listener maps a row's position in this list to a
        // price.
        list = new ArrayList<Integer>();
        list.add(R.drawable.fuka500);
        list.add(R.drawable.fuka1000);
        list.add(R.drawable.fuka2000);

        yueAdapter = new YueAdapter(list, this);
        fukaRecyclerview.setAdapter(yueAdapter);
        yueAdapter.setOnItemClickListener(new YueAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Positions 0, 1 and 2 map to 500, 1000 and 2000. Any other position leaves price
                // at its last value, which is 0 before the first pick.
                switch (position) {
                    case 0:
                        price = 500;
                        break;
                    case 1:
                        price = 1000;
                        break;
                    case 2:
                        price = 2000;
                        break;
                }
                // The dialog message shows the chosen price, for example 1000 for the second row.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("使用支付宝购买福卡面额:" + price);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button starts the payment; price is read when the
                        // request is built.
                        requestAliPayInfo();

                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(FukaActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
        });
    }

    List<Integer> list;
    private YueAdapter yueAdapter;
    /**
     * Created anew in each payByAli call; it receives the result from the pay thread.
     */
    private FuHandler handler;
    /**
     * Order string from the server, read by the pay thread.
     */
    private String payInfo2 = null;
    /**
     * Set by the item click and sent as total_amount.
     */
    int price;
    /**
     * Request id 4, matched again in onResponseSuccess.
     */
    private final int REQUEST_ALI_PAY = 0x4;

    //请求支付宝支付数据
    public void requestAliPayInfo() {
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_alipay_pay_002");
        // For example, price 2000 is sent as "2000".
        req.setParam("total_amount", Integer.toString(price));
        req.setParam("subject", "购买福卡");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters set so far, so it must be set after all of
        // them.
        String t = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", t);
        // The tag lets onResponseSuccess skip responses that do not carry the string FukaActivity.
        addRequestQueue(req, REQUEST_ALI_PAY, new ReqTag.Builder().tag(REQUEST_TAG));
    }

    /**
     * A final field with a literal value is a compile-time constant, so requestAliPayInfo above
     * gets its value even though the field is declared below.
     */
    private final String REQUEST_TAG = "FukaActivity";
    @Override
    protected void onResponseSuccess(ReqTag tag, Object dataObject) {
        super.onResponseSuccess(tag, dataObject);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_ALI_PAY:
                    // The response must be a JSON primitive; any other shape fails this cast with
                    // a ClassCastException.
                    payInfo2 = ((JsonPrimitive) dataObject).getAsString();
                    Log.e(TAG, "onResponseSuccess: --------返回-------" + payInfo2);
                    this.payByAli();
                    break;
            }
        }
    }

    private void payByAli() {
        // A Handler created without a looper argument delivers to the thread that creates it, so
        // the result is handled on the thread running payByAli.
        handler = new FuHandler(this);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, so it runs on its own thread;
                // the second argument turns on the SDK's loading view.
                PayTask alipay = new PayTask(FukaActivity.this);
                Log.e(TAG, "run: ---------22222-------------" + payInfo2);
                String result = alipay.pay(payInfo2, true);

                Log.e(TAG, "run: -----------33333-----------");
                Message msg = new Message();
                // what = 1 is the only case that handleMessage handles.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Being static, it holds no hidden reference to the activity; Master is its only link to it.
     */
    static class FuHandler extends Handler {
        // 弱引用，防止内存泄漏
        WeakReference<FukaActivity> Master;

        FuHandler(FukaActivity master) {
            Master = new WeakReference<FukaActivity>(master);
        }


        @Override
        public void handleMessage(Message msg) {
            final FukaActivity activity = Master.get();

            switch (msg.what) {

                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // TextUtils.equals accepts null, so a null status matches neither code and
                    // reaches the last log.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(TAG, "handleMessage: ---------9000-------------------");

                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Log.e(TAG, "handleMessage: ---------8000-------------------");

                        } else {
                            Log.e(TAG, "handleMessage: ---------支付失败-------------------");

                        }
                    }
                    break;
                }
            }
        }
    }

}
