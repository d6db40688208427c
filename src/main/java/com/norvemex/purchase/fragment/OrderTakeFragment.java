/*
 * Shows the orders of request type 3 as a paged list, one row per order, with each row's text and
 * buttons chosen from its IntegralIndiana state and indiana_status. The flow mirrors
 * OrderAllFragment: onFirstUserVisible calls setRequestData for the filter, builds the list and
 * adapter, then calls requestOrderDatas. Successful pages are merged into orderDatas, and
 * scrolling to the bottom loads more. The anonymous CommonAdapter binds rows in convert and
 * handles the two row buttons in processClick. The buttons call the host MyOrderBase activity or
 * open the order confirmation or goods detail screen.
 */
package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.norvemex.purchase.activivty.ConfirmOrderActivivty;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.MyOrderBase;
import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.IntegralIndiana;
import com.norvemex.purchase.domain.MyOrderGoodsData;
import com.norvemex.purchase.domain.OrderGoodsData;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.PureListRequest;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.FooterListViewUtil;
import com.norvemex.purchase.widget.MyListView;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态fragment
 */
public class OrderTakeFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener {
	private MyListView listview_orders;// 订单listview

	private PageLoadUtil pageLoadUtil;
	private final int REQUEST_ORDER_DATAS = 0;
	/**
	 * Orders are kept whole rather than flattened; convert and every click path read
	 * getGoodlist().get(0), so each order must carry at least one goods item.
	 */
	protected List<OrderGoodsData> orderDatas;
	/**
	 * Stays false until onFirstUserVisible has built pageLoadUtil and the list, so earlier
	 * refreshDatas or reQueryHttp calls send nothing.
	 */
	private boolean isActive = false;
	/**
	 * Set only by setRequestData and sent as indiana_status; -1 sends an empty value.
	 */
	protected int orderTypeAll;// -1:全部;1:进行中;2:已结束
	private CommonAdapter<OrderGoodsData> mAdapter;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.order_fragment_new, container, false);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void processClick(View v) {
	}

	@Override
	protected void onFirstUserVisible() {
		super.onFirstUserVisible();
		setRequestData();
		pageLoadUtil = new PageLoadUtil(20);
		orderDatas = new ArrayList<>();
		mAdapter = new CommonAdapter<OrderGoodsData>(baseActivity, orderDatas, R.layout.my_take_order_list_item) {

			@Override
			public void convert(BaseViewHolder holder, OrderGoodsData itemData, int position, ViewGroup parent) {
				holder.setImageByUrl(R.id.iv_img, itemData.getGoodlist().get(0).getImg_path(), ImageUtils.imgOptionsSmall);
				holder.setText(R.id.tv_name, itemData.getGoodlist().get(0).getTitle());
				holder.setText(R.id.tv_state, "查看详情");

				// bt_01's listener, visibility, background, text colour and enabled flag are reset
				// on every bind, before the branches below change them, so a row never keeps the
				// grey disabled look chosen for another order.
				Button bt_01 = holder.getView(R.id.bt_01);
				Button bt_02 = holder.getView(R.id.bt_02);
				// bt_01 always gets a listener here; bt_02 gets one only in the self-won
				// indiana_status 4 branch, the only branch that shows it.
				addClickListener(bt_01, position);
				bt_01.setVisibility(View.VISIBLE);
				bt_01.setBackgroundResource(R.drawable.bt_bottom_yellow_normal);
				bt_01.setTextColor(Color.parseColor("#907144"));
				bt_01.setEnabled(true);

				// Every order must carry an IntegralIndiana; it is used without a null check here
				// and in both click handlers.
				IntegralIndiana integralIndiana = itemData.getIntegralIndiana();
				holder.setText(R.id.tv_num, "期号：" + integralIndiana.getNumber() + "\n我已参与：" + integralIndiana.getAttendTime() + "人次");
				
				// State "1" is the only case that shows the progress view and hides the winner
				// line; every other state shows the winner line instead.
				if("1".equals(integralIndiana.getState())){
					holder.getView(R.id.view_jifen_take_ing).setVisibility(View.VISIBLE);
					holder.getView(R.id.tv_attend_time).setVisibility(View.GONE);
					holder.getView(R.id.tv_winner).setVisibility(View.GONE);
					bt_02.setVisibility(View.GONE);
					bt_01.setText("追加人次");
					// When needPeople is zero or less, the button is greyed and disabled, so it
					// delivers no click to processClick.
					if(integralIndiana.getNeedPeople() <=0 ){
						bt_01.setBackgroundResource(R.drawable.bt_bottom_gray_normal);
						bt_01.setTextColor(Color.parseColor("#ffffff"));
						bt_01.setEnabled(false);
					}
					
					ProgressBar progressBar = holder.getView(R.id.progressBar);
					progressBar.setMax(integralIndiana.getTotalPeople());
					// Progress is the count already taken. For example, total 100 with 30 still
					// needed shows 70 of 100.
					int takenPeople = integralIndiana.getTotalPeople() - integralIndiana.getNeedPeople();
					progressBar.setProgress(takenPeople);
					holder.setText(R.id.tv_need_people, "还需："+integralIndiana.getNeedPeople() + "人次");
					holder.setText(R.id.tv_all_people, "总需："+integralIndiana.getTotalPeople() + "人次");
				}else{
					holder.getView(R.id.view_jifen_take_ing).setVisibility(View.GONE);
					holder.getView(R.id.tv_winner).setVisibility(View.VISIBLE);
					// A self-won order picks its label and buttons by indiana_status: 3 hides both
					// buttons, 4 shows both, 5 shows only bt_01, and any other value hides both.
					if(integralIndiana.getIsselfwin()){
						holder.getView(R.id.tv_attend_time).setVisibility(View.GONE);
						holder.setText(R.id.tv_winner, "获得者：自己");
						if ("3".equals(itemData.getIndiana_status())) {// 待发货
							bt_01.setVisibility(View.GONE);
							bt_02.setVisibility(View.GONE);
							holder.setText(R.id.tv_state, "待发货");
						} else if ("4".equals(itemData.getIndiana_status())) {// 待收货
							bt_01.setText("确认收货");
							bt_02.setVisibility(View.VISIBLE);
							addClickListener(bt_02, position);
							holder.setText(R.id.tv_state, "待收货");
						} else if("5".equals(itemData.getIndiana_status())){ // "待评价";
							bt_01.setText("去晒单");
							bt_02.setVisibility(View.GONE);
							holder.setText(R.id.tv_state, "待评价");
						} else {	// 已完成
							bt_01.setVisibility(View.GONE);
							bt_02.setVisibility(View.GONE);
							holder.setText(R.id.tv_state, "已完成");
						}
					}else{
						// An order won by someone else shows only bt_01, which opens the goods
						// detail page in processClick.
						bt_02.setVisibility(View.GONE);
						holder.getView(R.id.tv_attend_time).setVisibility(View.VISIBLE);
						bt_01.setText("再次购买");
						holder.setText(R.id.tv_winner, "获得者："+integralIndiana.getWinningName());
						holder.setText(R.id.tv_attend_time, "参与"+integralIndiana.getTotalPeople() + "人次");
					}
				}
			}

			@Override
			public void processClick(int viewId, OrderGoodsData itemData) {
				super.processClick(viewId, itemData);
				switch (viewId) {
				case R.id.bt_01:
					// Checked before the winner branches and ends with return, so an order in
					// state "1" always goes to confirmation, whatever its indiana_status.
					if("1".equals(itemData.getIntegralIndiana().getState())){
						// takePrice is the indiana's integral and takeLimit its needPeople; for
						// example, integral 10 and needPeople 30 send takePrice 10 and takeLimit
						// 30, with "10" as the cart item's fifth constructor argument.
						int takePrice = itemData.getIntegralIndiana().getIntegral();
						int takeLimit = itemData.getIntegralIndiana().getNeedPeople();
						List<ShoppingCartGoods> goods = new ArrayList<>();
						MyOrderGoodsData data = itemData.getGoodlist().get(0);
						goods.add(new ShoppingCartGoods(data.getId(), data.getId(), data.getTitle(), 1, "" + takePrice, data.getImg_path(), "0"));
						ConfirmOrderData data1 = new ConfirmOrderData(itemData.getIntegralIndiana().getIntegral(), goods, 1);
						Intent intent = new Intent(OrderTakeFragment.this.context, ConfirmOrderActivivty.class)
								.putExtra("orderDatas", data1)
								.putExtra("flag", "3")
								.putExtra("takePrice", takePrice)
								.putExtra("takeLimit", takeLimit);
						startActivity(intent);
						return;
					}
					if(itemData.getIntegralIndiana().getIsselfwin()){// 自己中奖
						// For a self-won order, only indiana_status 4 and 5 act here; other values
						// do nothing, and convert hides bt_01 for them anyway.
						if ("4".equals(itemData.getIndiana_status())) {// 待收货
							((MyOrderBase) getActivity()).confirmReceive(itemData.getId());
						} else if ("5".equals(itemData.getIndiana_status())) {// 待评价
							((MyOrderBase) getActivity()).evalutionOrder(itemData.getId(),itemData.getGoodlist().get(0).getImg_path(),itemData.getGoodlist().get(0).getTitle());
						}
					}else{// 再次购买商品
						// Sends the first goods item's id and the indiana number, the same extras
						// the row click sends.
						startActivity(new Intent(OrderTakeFragment.this.baseActivity, GoodsDetailActitvivty.class).
								putExtra("id", itemData.getGoodlist().get(0).getId()).
								putExtra("number", itemData.getIntegralIndiana().getNumber())
								);
					}
					break;
				// bt_02 is shown only for self-won orders in indiana_status 4; it passes posttype
				// and postid to the host activity's lookWuliu.
				case R.id.bt_02:
					((MyOrderBase) getActivity()).lookWuliu(itemData.getPosttype(), itemData.getPostid());
					break;
				default:
					break;
				}
			}
		};
		listview_orders = (MyListView) rootView.findViewById(R.id.listview);
		listview_orders.setAdapter(mAdapter);
		listview_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Every row click opens the first goods item's detail page, whatever the order's
				// state.
				startActivity(new Intent(baseActivity, GoodsDetailActitvivty.class).
						putExtra("id", orderDatas.get(position).getGoodlist().get(0).getId()).
						putExtra("number", orderDatas.get(position).getIntegralIndiana().getNumber())
						);
			}
		});

		listview_orders.setOnMyScrollListener(this, true, true);
		// Set before requestOrderDatas so its guard lets the first page through.
		isActive = true;
		requestOrderDatas(true);
	}

	protected void setRequestData() {
		orderTypeAll = -1;
	}

	@Override
	protected void reQueryHttp() {
		super.reQueryHttp();
		requestOrderDatas(true);
	}

	public void refreshDatas() {
		requestOrderDatas(true);
	}

	/**
	 * 
	 * @Description: 请求数据
	 */
	private void requestOrderDatas(boolean isRefresh) {
		if (isAdded() && isActive) {
			// pageLoadUtil learns whether this is a refresh before its current page is read for
			// the page parameter.
			pageLoadUtil.updataPage(isRefresh);
			if (isRefresh) {
				baseActivity.showProgressBar(this);
			}
			PureListRequest<OrderGoodsData ,MamaHaoServerError > req = new PureListRequest<OrderGoodsData, MamaHaoServerError>(context, "", this,OrderGoodsData.class);
			req.setParam("apiCode", "_invest_list_001");
			// Unlike OrderAllFragment, type is fixed at "3", and the filter goes in indiana_status
			// rather than status.
			req.setParam("type", "3");
			req.setParam("userToken", MyApplication.getInstance().getUserToken());
			req.setParam("page", String.valueOf(pageLoadUtil.getCurrentPage()));
			req.setParam("size", String.valueOf(pageLoadUtil.getPageSize()));
			req.setParam("indiana_status", orderTypeAll == -1 ? "" : String.valueOf(orderTypeAll));
			// The token is computed from the parameters already set, so any new parameter must be
			// added above this call.
			String token = NetworkManager.getInstance().getPostToken(req.getParam());
			req.setParam("token",token );
			baseActivity.addRequestQueue(req, REQUEST_ORDER_DATAS, new ReqTag.Builder().handleSimpleRes(true));
		}
	}

	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_ORDER_DATAS:
			List<OrderGoodsData> datas = (List<OrderGoodsData>) data;
			// The blank page appears only when a reset load returns nothing; an empty later page
			// only ends up with the no-more footer.
			if (pageLoadUtil.isResetData() && (datas == null || datas.size() == 0)) {
				baseActivity.showBlankPage(this, R.drawable.img_error_page_orders, context.getResources().getString(R.string.no_order_datas), null, -1);
			}
			// The server list is merged as-is, without regrouping, because each row here is a
			// whole order.
			pageLoadUtil.handleDatas(orderDatas, datas);
			if (pageLoadUtil.judgeHasMoreData(datas)) {
				listview_orders.setFooterState(FooterListViewUtil.FOOTER_STATE_MORE);
			} else {
				listview_orders.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);
			}
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
		switch (tag.getReqId()) {
		case REQUEST_ORDER_DATAS:
			// A failed later page stops the footer from offering more; a failed reset load shows
			// the blank page.
			if (!pageLoadUtil.isResetData()) {
				listview_orders.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);
			} else {
				baseActivity.showBlankPage(this, R.drawable.img_error_page_orders, context.getResources().getString(R.string.no_order_datas), null, -1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onSrollToBottom() {
		// Loads the next page, with isRefresh false so no progress bar is shown.
		requestOrderDatas(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int newState) {
	}
}
