/*
 * Daily sign-in screen with a month calendar grid. On start it fetches this user's sign-in record
 * and builds one RiliData cell per grid slot: blank cells for the weekday offset, then one cell
 * per day marked by whether it was signed. The failure path builds the same grid from an empty
 * record. Tapping the sign button sends the sign call when today is not yet signed. Its success
 * marks today's cell, swaps the button image, plays a sound and drops flakes that are cleared
 * after 500 ms. The fetch and the sign call share apiCode "_sign_in_001"; only the fetch sends
 * type "1".
 */
package com.norvemex.purchase.activivty;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.QiandaoData;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.widget.FlakeView;
import com.norvemex.purchase.widget.GifView;
import com.norvemex.purchase.widget.QiandaoPopupWindow;
import com.zjfx.zandehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到
 */
public class QianDaoActivity extends BaseActivity {

    private static final String TAG = "QianDaoActivity";

    /**
     * Response ids: the month's record versus the sign action itself.
     */
    private final int REQUEST_SIGN_DATAS = 0;

    private final int REQUEST_SIGN = 1;
    /**
     * Number of blank leading cells: the weekday of the 1st (Sunday = 1) minus one, so the grid's
     * columns start on Sunday.
     */
    private int firstPos;
    /**
     * Set when the record says today is signed or a sign call succeeds; processClick sends no
     * request while it is true.
     */
    private boolean hasSign;
    /**
     * Today's cell, picked in setDatas. The sign success handler updates it, so it relies on
     * setDatas having run first.
     */
    private RiliData currentDay;
    private List<RiliData> signlist;
    private CommonAdapter<RiliData> mAdapter;
    private FlakeView flakeView;
    private GifView imageView;
    private PopupWindow pop;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qiandao);
        initTitleBar("签到", Constant.DEFAULT_LEFT_BACK, null);
        findViewById(R.id.iv_qiandao).setOnClickListener(this);


    }


    @Override
    protected void initData() {
        // Formats today as year, month and day with Chinese unit characters and a trailing space.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 ");
        Date curDate = new Date(System.currentTimeMillis());
        setText(R.id.tv_cur_date, formatter.format(curDate));
        requestDatas();
    }


    /**
     * 请求签到的数据
     */
    private void requestDatas() {
        showProgressBar(null);
        BeanRequest<QiandaoData, DefaultMamahaoServerError> req = new BeanRequest<QiandaoData, DefaultMamahaoServerError>(context, "", this, QiandaoData.class, false);
        req.setParam("apiCode", "_sign_in_001");
        // Type "1" is what distinguishes this fetch from the sign call, which sends the same
        // apiCode without it.
        req.setParam("type", "1");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // Signed over apiCode, type and userToken, then added as "token".
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_SIGN_DATAS, new ReqTag.Builder().handleSimpleRes(true));

    }

    /**
     * 请求签到
     */
    private void requestSign() {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_sign_in_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_SIGN, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_SIGN_DATAS: {
                setDatas((QiandaoData) data);
            }
            break;
            case REQUEST_SIGN:
                // Blocks further sign taps and sets the MyFragment counter flag.
                hasSign = true;
                MyFragment.orderCountChange = true;
                findImageView(R.id.iv_qiandao).setImageResource(R.drawable.bg_yiqiandao);
                // Only today's cell changes; notifyDataSetChanged redraws the grid so it shows the
                // tick.
                currentDay.setSel(true);
                mAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: --------签到成功---------");
                flakeView = new FlakeView(this);
                final LinearLayout container = (LinearLayout) findViewById(R.id.container);
                // The flake view draws without a hardware or software layer.
                flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

                pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setOutsideTouchable(true);
                pop.setFocusable(true);
                pop.showAtLocation(container, Gravity.CENTER, 0, 0);

                // Kept in a field so onDestroy can release it; each sign success creates a new
                // player.
                player = MediaPlayer.create(QianDaoActivity.this, R.raw.shake);
                player.start();

                container.addView(flakeView);
                // Adds 50 flakes to the view just attached to the container.
                flakeView.addFlakes(50);


                player.start();
                // After 500 ms the popup closes and every child of the container is removed, not
                // only flakeView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pop.dismiss();
                        container.removeAllViews();
                    }
                }, 500);
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_SIGN_DATAS: {
                // A failed fetch still draws the calendar, from an empty record, so no day shows
                // as signed and the button stays active.
                setDatas(new QiandaoData());
            }
            break;
            case REQUEST_SIGN:
                Log.e(TAG, "onResponseFailure: --------签到失败---------");
                break;
        }
    }

    private void setDatas(QiandaoData qiandaoData) {
        // Written as "1".equals so a missing today_sign counts as not signed.
        if ("1".equals(qiandaoData.getToday_sign())) {
            hasSign = true;
            findImageView(R.id.iv_qiandao).setImageResource(R.drawable.bg_yiqiandao);
        }
        // Example: if the 1st falls on a Wednesday, DAY_OF_WEEK is 4 and firstPos is 3, giving
        // three blank cells.
        firstPos = getFirstdayofThisMonth() - 1;
        signlist = new ArrayList<>();
        final int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        List<String> selList = qiandaoData.getSignlist();
        // A missing list is treated as "no signed days".
        if (selList == null) {
            selList = new ArrayList<>();
        }
        // Example: three blanks plus a 30-day month give 33 cells.
        int totalNum = firstPos + getCurrentMonthDay();
        for (int i = 0; i < totalNum; i++) {
            RiliData day = new RiliData();
            // Blank cells keep num 0 and are never marked signed.
            if (i >= firstPos) {
                day.setNum(i - firstPos + 1);
                // The server lists signed days as day-number strings, e.g. "5", so the int is
                // turned into a string before the lookup.
                day.setSel(selList.contains("" + day.getNum()));
            }
            // Day numbers rise through the loop, so the last cell with num up to curDay, which is
            // the one kept, is today's.
            if (day.getNum() <= curDay) {
                currentDay = day;
            }
            signlist.add(day);
        }
        GridView gv = (GridView) findViewById(R.id.gridview);
        mAdapter = new CommonAdapter<RiliData>(context, signlist, R.layout.item_qiandao) {
            @Override
            public void convert(BaseViewHolder holder, RiliData itemData, int position, ViewGroup parent) {
                // num 0 marks a blank cell and shows no number.
                holder.setText(R.id.tv_rili, itemData.getNum() == 0 ? "" : "" + itemData.getNum());
                ImageView iv_sel = (ImageView) holder.getView(R.id.iv_sel);
                // Days up to today show a tick if signed or a cross if not; later days show no
                // icon.
                if (itemData.getNum() <= curDay) {
                    iv_sel.setVisibility(View.VISIBLE);
                    iv_sel.setImageResource(itemData.isSel() ? R.drawable.dui : R.drawable.xx);
                } else {
                    iv_sel.setVisibility(View.GONE);
                }

                // Only today's cell gets the highlight background.
                if (curDay == itemData.getNum()) {
                    holder.getView(R.id.view_bg).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.view_bg).setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sign-in sound's player is let go with the screen.
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qiandao:
                // Repeated taps after signing send nothing.
                if (!hasSign)
                    requestSign();

                break;
        }
    }

    /**
     * Setting day 1 and then rolling back by one wraps within the same month to its last day
     * without changing the month. For example, a 30-day month returns 30.
     */
    private int getCurrentMonthDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 得到这个月是从星期几开始1-7
     */
    private int getFirstdayofThisMonth() {
        // Calendar numbers weekdays from Sunday = 1 to Saturday = 7.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);

        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * One grid cell: num 0 means a blank leading cell, otherwise the day of the month; isSel means
     * that day is signed.
     */
    public class RiliData {
        private int num;

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean isSel) {
            this.isSel = isSel;
        }

        private boolean isSel;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Only dismisses menuWindow.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();

        }
    };

    QiandaoPopupWindow menuWindow;
    /**
     * Holds the sound played on a successful sign-in; it is released in onDestroy.
     */
    MediaPlayer player;
}
