/*
 * Shows a paged list of goods, each with a progress bar, under a header that holds an
 * auto-advancing banner carousel and the user's point count. initData queues three requests: the
 * first page of goods, the point count and the banners. onResponseSuccess routes each reply by its
 * request id to the list, the points text or the carousel. The sort bar and the scroll-to-bottom
 * callback both go through requestJifenMallDatas, which has pageLoadUtil reset or advance the page
 * before the request is built. The page-change listener and a Timer that moves the pager every
 * five seconds share bannerCurrent, dots and lastPos, and onDestroy cancels the Timer.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.adapter.MyViewPagerAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.Banner;
import com.norvemex.purchase.domain.CountData;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.PureListRequest;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.FooterListViewUtil;
import com.norvemex.purchase.widget.MyListView;
import com.norvemex.purchase.widget.SortNaviBar;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开心夺宝
 */
public class IntegralTakeActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Request ids that addRequestQueue attaches to each ReqTag; onResponseSuccess and
	 * onResponseFailure switch on tag.getReqId(), so each id must be distinct.
	 */
	private final int REQUEST_JIFEN_MALL_DATAS = 2;
	private final int REQUEST_COUNTS = 1;
	private final int REQUEST_BANNER = 3;
	protected MyListView listview;
	protected List<HomeGoodsDatas> datas;
	private CommonAdapter<HomeGoodsDatas> adapter;
	protected PageLoadUtil pageLoadUtil;
	private SortNaviBar naviBar;
	private View headerView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_integral_goods);
		initTitleBar("开心夺宝", Constant.DEFAULT_LEFT_BACK, "搜索");
		naviBar = (SortNaviBar) findViewById(R.id.sort_navi_bar);
		naviBar.setVisibility(View.VISIBLE);
		// Changing the tab or flipping the sort arrow both reload from the first page, because the
		// new search_type and sort apply to the whole list.
		naviBar.setOnNaviBarChangeListener(new SortNaviBar.OnNaviBarChangeListener() {
			@Override
			public void onNaviChanged(int lastNaviPostion, int currentNaviPostion) {
				requestJifenMallDatas(true);
			}

			@Override
			public void onArrowChanged(int naviPosition, int arrowDirection) {
				requestJifenMallDatas(true);
			}
		});
	}

	@Override
	protected void initData() {
		listview = (MyListView) findViewById(R.id.listview);
		// Passing this makes onSrollToBottom the trigger for loading the next page.
		listview.setOnMyScrollListener(this, true, true);
		datas = new ArrayList<>();
		adapter = new CommonAdapter<HomeGoodsDatas>(context, datas, R.layout.item_jifen_take) {

			@Override
			public void convert(BaseViewHolder holder, HomeGoodsDatas itemData, int position, ViewGroup parent) {
				holder.setImageByUrl(R.id.iv_img, itemData.getImg_path(), ImageUtils.imgOptionsBig);
				holder.setText(R.id.tv_title, itemData.getTitle());
				// The same discount_price drives the text and the bar, but the cast truncates:
				// 37.5 shows as "37.5%" while the bar stands at 37.
				holder.setText(R.id.tv_progress, itemData.getDiscount_price()+"%");
				ProgressBar view = (ProgressBar) holder.getView(R.id.progressBar);
				view.setProgress((int) itemData.getDiscount_price());
			}

			@Override
			public void processClick(int viewId, HomeGoodsDatas itemData) {
				super.processClick(viewId, itemData);
			}
		};
		// The header takes list position 0, which is why onItemClick subtracts one before indexing
		// datas.
		headerView  = View.inflate(context, R.layout.take_header_view, null);
		listview.addHeaderView(headerView);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// Ten items per page, sent as the size parameter of every goods request.
		pageLoadUtil = new PageLoadUtil(10);
		// The three requests run independently and may answer in any order, since each reply is
		// routed by its own id.
		requestJifenMallDatas(true);
		requestCounts();
		requestBanners();
	}

	private void requestBanners() {
		PureListRequest<Banner, MamaHaoServerError> req = new PureListRequest<>(context, "",
				this, Banner.class);
		req.setParam("apiCode", "_active_take_index_001");
		// The token is computed from the parameters set so far, so it must be the last parameter
		// added; anything set after it would not be covered.
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);
		addRequestQueue(req, REQUEST_BANNER);
	}

	private void requestCounts() {
		BeanRequest<CountData, DefaultMamahaoServerError> req = new BeanRequest<>(context, "",
				this, CountData.class, false);
		req.setParam("apiCode", "_user_info_001");
		req.setParam("userToken", MyApplication.getInstance().getUserToken());
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);
		addRequestQueue(req, REQUEST_COUNTS, new ReqTag.Builder().disAbleHideProgress());

	}

	private void requestJifenMallDatas(boolean isRefresh) {
		// The page is reset or advanced before getCurrentPage is read below, so the page parameter
		// matches this call.
		pageLoadUtil.updataPage(isRefresh);
		if (isRefresh) {
			// Only a full refresh shows the blocking progress bar; loading more while scrolling
			// relies on the list footer.
			showProgressBar(null);
		}
		PureListRequest<HomeGoodsDatas, MamaHaoServerError> req = new PureListRequest<>(context, "",
				this, HomeGoodsDatas.class);
		req.setParam("apiCode", "_jifen_take_goods_001");
		req.setParam("page", "" + pageLoadUtil.getCurrentPage());
		req.setParam("size", "" + pageLoadUtil.getPageSize());
		req.setParam("userToken", MyApplication.getInstance().getUserToken());
		// The bar's positions are zero-based and the server's values start at 1: tab 0 is sent as
		// "1", and arrow direction 1 is sent as "2".
		req.setParam("search_type",  String.valueOf(naviBar.getNaviPostion() + 1));
		req.setParam("sort", String.valueOf(naviBar.getArrowDirection() + 1));
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);

		addRequestQueue(req, REQUEST_JIFEN_MALL_DATAS, new ReqTag.Builder().handleSimpleRes(true));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_JIFEN_MALL_DATAS:
			List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
			// The new page is handed over together with the list the adapter renders, so
			// notifyDataSetChanged below shows the merged result.
			pageLoadUtil.handleDatas(datas, newDatas);
			if (pageLoadUtil.judgeHasMoreData(newDatas)) {
				listview.setFooterState(FooterListViewUtil.FOOTER_STATE_MORE);
			} else {
				listview.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);
			}
			adapter.notifyDataSetChanged();
			break;
		case REQUEST_COUNTS:
			CountData countData = (CountData)data;
			// Fills the points line in the layout with the integral value from the user info
			// reply.
			setText(R.id.tv_integral, "积分：" +countData.getIntegral() );
			break;
		case REQUEST_BANNER:
			setBanners((List<Banner>) data);
			break;
		}
	}
	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
		switch (tag.getReqId()) {
		case REQUEST_JIFEN_MALL_DATAS:
			// A failed page load passes null in place of a page, so the list and footer go through
			// the same steps as on success.
			pageLoadUtil.handleDatas(datas, null);
			if (pageLoadUtil.judgeHasMoreData(null)) {
				listview.setFooterState(FooterListViewUtil.FOOTER_STATE_MORE);
			} else {
				listview.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private ViewPager vp_home_banner;
	private int bannerCurrent = 0;
	private int bannerSize;
	private View[] dots;
	private int lastPos;

	protected void setBanners(final List<Banner> banners) {
		if (banners != null && banners.size() > 0) {
			headerView.findViewById(R.id.vp_imgs).setVisibility(View.VISIBLE);
			vp_home_banner = (ViewPager) headerView.findViewById(R.id.vp_banners);
			bannerSize = banners.size();
			// Two banners are doubled to four views while bannerSize stays 2, so dot indices still
			// come from position % 2, and the image tags 0 to 3 index the doubled list.
			if (bannerSize == 2) {
				banners.addAll(banners);
			}
			// A single banner does not loop: it gets no dots and an adapter size of 1. The timer
			// still starts, but moves nothing.
			isLoopTopPic = bannerSize == 1 ? false : true;
			if (isLoopTopPic) {
				// Builds one dot per real banner, with dot 0 red to match lastPos starting at 0.
				initHotShopDot(0, bannerSize, Integer.MAX_VALUE);
			}

			List<View> viewList = new ArrayList<>();

			for (int i = 0; i < banners.size(); i++) {
				Banner banner = banners.get(i);
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 180)));
				ImageLoader.getInstance().displayImage(banner.getImg_url(), iv, ImageUtils.imgOptionsBig);
				viewList.add(iv);
				// The tag is the view's index in banners, read back by the click listener to find
				// that banner's link.
				iv.setTag(i);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int pos = (int) v.getTag();
							Banner topPic = banners.get(pos);
							// Only banners with a non-empty to_url open WebViewActivity; others
							// ignore the tap.
							if (!TextUtils.isEmpty(topPic.getTo_url())) {
								startActivity(
										new Intent(context, WebViewActivity.class).putExtra("URI", topPic.getTo_url()));
							}
						} catch (Exception e) {

						}
					}
				});
			}
			MyViewPagerAdapter homeBannerAdapter = new MyViewPagerAdapter(viewList);
			if (isLoopTopPic) {
				// A size of Integer.MAX_VALUE lets the pager keep moving forward, and
				// onPageSelected folds each position back onto a dot; for example, position 7 with
				// 3 banners lights dot 1.
				homeBannerAdapter.setSize(Integer.MAX_VALUE);
			} else {
				homeBannerAdapter.setSize(1);
			}
			vp_home_banner.setAdapter(homeBannerAdapter);
			vp_home_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					bannerCurrent = position;
					updataDot(position % bannerSize);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// startBannerTimer only creates a Timer when none exists, so calling setBanners again
			// does not start a second ticker.
			startBannerTimer();
		}
	}

	/**
	 * Creates size dots, capped by maxSize, adds them to the header's dot row, and paints red the
	 * one at position % size.
	 */
	private void initHotShopDot(int position, int size, int maxSize) {
		LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.dot_views);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 6), CommonUtils.dip2px(context, 6));
		params.setMargins(CommonUtils.dip2px(context, 4), 0, CommonUtils.dip2px(context, 4), 0);
		dots = new View[size];
		for (int i = 0; i < size && i < maxSize; i++) {
			View dot = new View(context);
			dot.setLayoutParams(params);
			dots[i] = dot;
			layout.addView(dot);
		}
		for (int i = 0; i < dots.length; i++) {
			if (i == position % dots.length) {
				dots[i].setBackgroundResource(R.drawable.dot_red_7);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_gray_7);
			}
		}
	}

	/**
	 * Unpaints the previously red dot and paints pos red; lastPos must always name the dot
	 * currently red.
	 */
	private void updataDot(int pos) {
		dots[lastPos].setBackgroundResource(R.drawable.dot_gray_7);
		dots[pos].setBackgroundResource(R.drawable.dot_red_7);
		lastPos = pos;
	}

	private Timer timer;
	private boolean isLoopTopPic;

	private void startBannerTimer() {
		if (timer == null) {
			timer = new Timer();
			// The Timer fires on its own thread every 5000 ms after an initial 5000 ms, so pager
			// changes are posted to the UI thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// bannerCurrent is also overwritten in onPageSelected, so after a manual swipe
					// auto-advance continues from that page. Both change it on the UI thread.
					if (isLoopTopPic) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The pre-increment moves to the page after the current one, and
								// onPageSelected then updates the dots.
								vp_home_banner.setCurrentItem(++bannerCurrent);
							}
						});
					}
				}
			}, 5000L, 5000L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks after the activity is gone; nulling lets startBannerTimer
		// create a fresh Timer later.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_title_right:
			startActivity(new Intent(context, SearchActivity.class).putExtra("cat","3"));
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onSrollToBottom() {
		// Scrolling to the bottom loads the next page without clearing the list.
		requestJifenMallDatas(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the header view; clicks on header or footer are ignored
		int index = position - 1;
		if (index < 0 || index >= this.datas.size()) {
			return;
		}
		// Opens goods details with the tapped item's id, which has been shifted past the header.
		startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", this.datas.get(index).getId()));
	}

}
