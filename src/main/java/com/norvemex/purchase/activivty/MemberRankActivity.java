/*
 * Shows a member's rank as a row of rank badges and progress images, a reputation value and a list
 * of privileges. initData first draws the rank from the intent extra "member_rank" and the "honor"
 * text, then calls requestDatas. When the reply with id REQUEST_DATAS arrives, onResponseSuccess
 * fills the list, replaces the value with the server's reputation and redraws the images from a
 * rank derived from that reputation. Both drawing passes use the same cumulative switch: ranks
 * with no case leave the layout's own images, and ranks 2 to 4 fill progress bars and badges up to
 * that rank.
 */
package com.norvemex.purchase.activivty;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.MemberRankData;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.zjfx.zandehall.R;

import java.util.List;

/*****************************************************************
 *@Description:会员等级界面
 ***********************************************************************/

public class MemberRankActivity extends BaseActivity {


    @Override
    protected void initView() {
        setContentView(R.layout.activity_member_rank);
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initData() {
        // Rank read from the intent, with 0 passed as the fallback value; it indexes the
        // five-entry imgRes array below, so it has to lie between 0 and 4.
        int rank = getIntentExtra("member_rank", 0);
        int[] imgRes = {R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v};
        findImageView(R.id.iv_img_rank).setImageResource(imgRes[rank]);
        setText(R.id.tv_honor_value, getIntentExtra("honor"));
        // Cases are cumulative. For example, rank 3 fills progress1 and progress2, shows badges v2
        // and v3, and puts the partial image on progress3, the segment leading to the next rank.
        // Ranks 0 and 1 match no case.
        switch (rank) {
            case 2:

                findImageView(R.id.iv_progress1).setImageResource(R.drawable.rank_progress_full);
                findImageView(R.id.iv_rank2).setImageResource(R.drawable.v2);
                findImageView(R.id.iv_progress2).setImageResource(R.drawable.rank_progress);
                break;
            case 3:
                findImageView(R.id.iv_progress1).setImageResource(R.drawable.rank_progress_full);
                findImageView(R.id.iv_progress2).setImageResource(R.drawable.rank_progress_full);
                findImageView(R.id.iv_rank2).setImageResource(R.drawable.v2);
                findImageView(R.id.iv_rank3).setImageResource(R.drawable.v3);
                findImageView(R.id.iv_progress3).setImageResource(R.drawable.rank_progress);
                break;
            case 4:
                findImageView(R.id.iv_progress1).setImageResource(R.drawable.rank_progress_full);
                findImageView(R.id.iv_progress2).setImageResource(R.drawable.rank_progress_full);
                findImageView(R.id.iv_progress3).setImageResource(R.drawable.rank_progress_full);
                findImageView(R.id.iv_rank2).setImageResource(R.drawable.v2);
                findImageView(R.id.iv_rank3).setImageResource(R.drawable.v3);
                findImageView(R.id.iv_rank4).setImageResource(R.drawable.v4);
                break;
        }
        // Runs after the intent values are drawn, so the screen shows them until the server reply
        // overwrites them.
        requestDatas();
    }

    /**
     * Request id passed to addRequestQueue and matched against tag.getReqId() in
     * onResponseSuccess.
     */
    private final int REQUEST_DATAS = 0;

    private void requestDatas() {
        showProgressBar(null);
        // The reply is mapped to the inner MemberRankDatas class, which onResponseSuccess casts
        // the data back to.
        BeanRequest<MemberRankDatas, MamaHaoServerError> req = new BeanRequest<>(context, "", this, MemberRankDatas.class);

        req.setParam("apiCode", "_membership_privileges_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the params already set, so apiCode and userToken must be set
        // before this line, and token itself is added only afterwards.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                MemberRankDatas datas = (MemberRankDatas) data;
                // The adapter is set only when the server returns at least one privilege; a null
                // or empty list leaves the ListView as it was.
                if (datas.getDatas() != null && datas.getDatas().size() > 0) {
                    ListView listview = (ListView) findViewById(R.id.listview);
                    listview.setAdapter(new CommonAdapter<MemberRankData>(context, datas.getDatas(), R.layout.item_member_rank) {

                        @Override
                        public void convert(BaseViewHolder holder, MemberRankData itemData, int position, ViewGroup parent) {
                            holder.setText(R.id.tv_title, itemData.getTitle());
                            holder.setText(R.id.tv_content, itemData.getContent());
                        }
                    });
                }
                // The server's reputation replaces the "honor" extra shown by initData;
                // getReputation gives 0 for a missing or empty value.
                setText(R.id.tv_honor_value, "" + datas.getReputation());
                // Thresholds: below 6000 gives 1, 6000 to 9999 gives 2, 10000 to 19999 gives 3,
                // and 20000 and above gives 4. For example, 12000 fails the first two tests and
                // stops at the 20000 test, so rank is 3.
                int rank = 1;
                if (datas.getReputation() < 6000) {
                    rank = 1;
                } else if (datas.getReputation() < 10000) {
                    rank = 2;
                } else if (datas.getReputation() < 20000) {
                    rank = 3;
                } else {
                    rank = 4;
                }
                int[] imgRes = {R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v};
                // Rank here is always 1 to 4, so the index stays inside the five-entry array.
                findImageView(R.id.iv_img_rank).setImageResource(imgRes[rank]);
                // The images go back to the layout's first, so a higher rank drawn from the intent
                // does not stay. Then come the same image steps as in initData.
                for (int id : new int[]{R.id.iv_progress1, R.id.iv_rank2, R.id.iv_progress2, R.id.iv_rank3, R.id.iv_progress3, R.id.iv_rank4}) {
                    findImageView(id).setImageResource(R.drawable.rank_progress);
                }
                // Same cumulative steps as initData; rank 1 keeps all six images at rank_progress
                // from the reset loop above.
                switch (rank) {
                    case 2:

                        findImageView(R.id.iv_progress1).setImageResource(R.drawable.rank_progress_full);
                        findImageView(R.id.iv_rank2).setImageResource(R.drawable.v2);
                        findImageView(R.id.iv_progress2).setImageResource(R.drawable.rank_progress);
                        break;
                    case 3:
                        findImageView(R.id.iv_progress1).setImageResource(R.drawable.rank_progress_full);
                        findImageView(R.id.iv_progress2).setImageResource(R.drawable.rank_progress_full);
                        findImageView(R.id.iv_rank2).setImageResource(R.drawable.v2);
                        findImageView(R.id.iv_rank3).setImageResource(R.drawable.v3);
                        findImageView(R.id.iv_progress3).setImageResource(R.drawable.rank_progress);
                        break;
                    case 4:
                        findImageView(R.id.iv_progress1).setImageResource(R.drawable.rank_progress_full);
                        findImageView(R.id.iv_progress2).setImageResource(R.drawable.rank_progress_full);
                        findImageView(R.id.iv_progress3).setImageResource(R.drawable.rank_progress_full);
                        findImageView(R.id.iv_rank2).setImageResource(R.drawable.v2);
                        findImageView(R.id.iv_rank3).setImageResource(R.drawable.v3);
                        findImageView(R.id.iv_rank4).setImageResource(R.drawable.v4);
                        break;
                }


                break;
        }
    }

    /**
     * Reply shape for the privileges request: the privilege list, plus the reputation held as a
     * string.
     */
    public class MemberRankDatas {

        private List<MemberRankData> datas;

        private String reputation;

        public List<MemberRankData> getDatas() {
            return datas;
        }

        public void setDatas(List<MemberRankData> datas) {
            this.datas = datas;
        }

        /**
         * Parses the string on every call. Null or empty gives 0, and a non-numeric value makes
         * Integer.valueOf throw NumberFormatException.
         */
        public int getReputation() {
            return TextUtils.isEmpty(reputation) ? 0 : Integer.valueOf(reputation);
        }

        public void setReputation(String reputation) {
            this.reputation = reputation;
        }
    }
}
