/*
 * Shows the orders fetched with the user's token as a paged list, one row per goods item, built
 * the first time the fragment becomes visible. onFirstUserVisible creates the pager, the shared
 * orderDatas list, the adapter and the list view, then calls requestOrderDatas, which sends a
 * paged request whose status filter comes from setRequestData, overridden by subclasses.
 * onResponseSuccess flattens each returned order into goods rows with resetDatas, merges them into
 * orderDatas and updates the footer. Scrolling to the bottom asks for the next page.
 * requestOrderDatas does nothing until onFirstUserVisible has set isActive.
 */
package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.norvemex.purchase.activivty.MyOrderBase;
import com.norvemex.purchase.activivty.MyOrderDetail;
import com.norvemex.purchase.adapter.MyOrderAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.MyOrderGoodsData;
import com.norvemex.purchase.domain.OrderGoodsData;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.PureListRequest;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.FooterListViewUtil;
import com.norvemex.purchase.widget.MyListView;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单fragment
 */
public class OrderAllFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener {
	private MyListView listview_orders;// 订单listview

	private PageLoadUtil pageLoadUtil;
	/**
	 * Request id given to addRequestQueue; both response callbacks compare tag.getReqId() with it
	 * to pick the order-list handling.
	 */
	private final int REQUEST_ORDER_DATAS = 0;
	/**
	 * 订单类型，作为请求参数 type 发送
	 */
	private int type = 1;
	/**
	 * Set only by setRequestData; -1 is sent as an empty status parameter, and any other value as
	 * its decimal string.
	 */
	protected int orderTypeAll;// -1:全部;2:待付款;3:待发货;4:待收货;5:待评价;6:退款中
	/**
	 * The adapter is built over this same list, so page results are merged into it in place and
	 * notifyDataSetChanged follows each merge.
	 */
	protected List<MyOrderGoodsData> orderDatas;
	private MyOrderAdapter mAdapter;
	/**
	 * Guards requestOrderDatas: it stays false until onFirstUserVisible has created pageLoadUtil
	 * and the list, so refreshDatas or reQueryHttp called earlier send nothing.
	 */
	private boolean isActive = false;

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
		// Runs first so orderTypeAll already holds the subclass's filter when the first request is
		// sent at the end of this method.
		setRequestData();
		pageLoadUtil = new PageLoadUtil(20);
		orderDatas = new ArrayList<>();
		// The host activity must be a MyOrderBase, or this cast throws ClassCastException.
		mAdapter = new MyOrderAdapter((MyOrderBase) getActivity(), orderDatas,type);
		listview_orders = (MyListView) rootView.findViewById(R.id.listview);
		listview_orders.setAdapter(mAdapter);
		listview_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// position indexes orderDatas directly, so type and orderId are the parent order's
				// values that resetDatas copied onto this goods item.
				startActivity(new Intent(context,MyOrderDetail.class)
				.putExtra("type", orderDatas.get(position).getType())
				.putExtra("id", orderDatas.get(position).getOrderId()));
				baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		listview_orders.setOnMyScrollListener(this, true, true);
		// Set before requestOrderDatas so its guard lets the first page through.
		isActive = true;
		requestOrderDatas(true);
	}
	public void setType(int type){
		this.type = type;
	}

	protected void setRequestData() {
		orderTypeAll = -1;
	}

	@Override
	protected void reQueryHttp() {
		super.reQueryHttp();
		// Reloads from the first page, like refreshDatas.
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
			// pageLoadUtil learns whether this is a refresh before its current page is read below,
			// so the page parameter follows that choice.
			pageLoadUtil.updataPage(isRefresh);
			if (isRefresh) {
				// Only refreshes show the progress bar; next-page loads do not.
				baseActivity.showProgressBar(this);
			}
			PureListRequest<OrderGoodsData ,MamaHaoServerError > req = new PureListRequest<OrderGoodsData, MamaHaoServerError>(context, "", this,OrderGoodsData.class);
			req.setParam("apiCode", "_invest_list_001");
			// type defaults to 1 and changes only through setType; the adapter got a copy of the
			// int in onFirstUserVisible, so a later setType affects requests but not the adapter.
			req.setParam("type", ""+type);
			req.setParam("userToken", MyApplication.getInstance().getUserToken());
			req.setParam("page", String.valueOf(pageLoadUtil.getCurrentPage()));
			req.setParam("size", String.valueOf(pageLoadUtil.getPageSize()));
			req.setParam("status", orderTypeAll == -1 ? "" : String.valueOf(orderTypeAll));
			// The token is computed from the parameters set so far, so every other parameter must
			// be added before this call.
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
			List<MyOrderGoodsData> datas = resetDatas((List<OrderGoodsData>) data);
			// The blank page appears only when a reset load returns nothing; an empty later page
			// just ends up with the no-more footer.
			if (pageLoadUtil.isResetData() && (datas == null || datas.size() == 0)) {
				baseActivity.showBlankPage(this, R.drawable.img_error_page_orders, context.getResources().getString(R.string.no_order_datas), null, -1);
			}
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
			// the blank page instead.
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

	/**
	 * 
	 * @Description: 重新分组 组装数据
	 */
	private List<MyOrderGoodsData> resetDatas(List<OrderGoodsData> datas){
		// Returns null for a null or empty server list; otherwise one entry per goods item, in
		// server order, each carrying its parent order's fields. An order with a null goodlist
		// adds nothing, so the result can be empty but not null.
		List<MyOrderGoodsData> newDatas = null;
		if(datas != null && datas.size() != 0){
			newDatas = new ArrayList<MyOrderGoodsData>();
			for(OrderGoodsData orderData : datas){
				if(orderData.getGoodlist() != null ){
					int size = orderData.getGoodlist().size() ;
					for (int i = 0; i < size; i++) {
						MyOrderGoodsData goodsData = orderData.getGoodlist().get(i);
						goodsData.setStatus(orderData.getStatus());
						goodsData.setOrder_no(orderData.getOrder_no());
						goodsData.setOrderId(orderData.getId());
						goodsData.setAmount(orderData.getAmount());
						goodsData.setType(orderData.getType());
						goodsData.setPostid(orderData.getPostid());
						goodsData.setPosttype(orderData.getPosttype());
						goodsData.setStatus_name(orderData.getStatus_name());
						goodsData.setIntegral(orderData.getIntegral());
						// posType marks the item's place in its order: a single item gets 3, and
						// an order of three items gets 1, 0, 2 for first, middle and last.
						if(size == 1){
							goodsData.setPosType(3);
						}else{
							if(i == 0){
								goodsData.setPosType(1);
							}else if(i == size-1){
								goodsData.setPosType(2);
							}else{
								goodsData.setPosType(0);
							}
						}
						newDatas.add(goodsData);
					}
				}
			}
		}
		return newDatas;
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
