/*
 * Base class for the app's screens. onCreate registers the activity with AppManager, then calls
 * initView and initData. Each setContentView wraps the layout in a FrameLayout with the
 * common_pages overlay (progress, blank, error) on top. Requests queued through addRequestQueue
 * carry a ReqTag holding the caller's id. Their replies come back through the ApiCallBack methods,
 * which hide the progress and handle errors as the tag asks, then call onResponseSuccess or
 * onResponseFailure. Methods that take a BaseFragment act on that fragment's overlay, or on this
 * screen's when it is null or has none.
 */
package com.norvemex.purchase.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.ApiCallBack;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.AppManager;
import com.zjfx.zandehall.R;

/**
 * Base of the screens: onCreate runs initView then initData, clicks go to processClick, replies
 * of the requests it queues go to onResponseSuccess / onResponseFailure. It lays the common
 * progress, blank and error pages over the content.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ApiCallBack {
    /**
     * Set to this in onCreate before initView, so subclasses can use it in initView and initData.
     */
    protected Context context;
    /** The title bar's views, found by initTitleBar. */
    protected TextView bt_title_left, title_name, bt_title_right;
    /**
     * This screen's overlay, set by setContentView; it stays null until then, so the page methods
     * need content set first.
     */
    private View commonPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with removeActivity in onDestroy.
        AppManager.getInstance().addActivity(this);
        // Subclasses set content and find views in initView; initData relies on them.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void processClick(View v);

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // root is stretched to fill the frame.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // The content is added before the pages, so the pages draw above it.
        FrameLayout root = new FrameLayout(this);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each call builds a new overlay and replaces commonPages.
        commonPages = addCommonPages(root, this);
        super.setContentView(root);
    }

    /** Adds the common pages over content; their buttons report to listener. */
    static View addCommonPages(ViewGroup content, View.OnClickListener listener) {
        // Inflated with attachToRoot false and then added, so pages is the common_pages root
        // itself rather than content.
        View pages = LayoutInflater.from(content.getContext()).inflate(R.layout.common_pages, content, false);
        content.addView(pages);
        pages.findViewById(R.id.common_blank_page_bt).setOnClickListener(listener);
        pages.findViewById(R.id.common_error_page_bt).setOnClickListener(listener);
        return pages;
    }

    private View pages(BaseFragment fragment) {
        // Falls back to the screen's overlay when fragment is null or its pages were never set.
        return fragment != null && fragment.commonPages != null ? fragment.commonPages : commonPages;
    }

    /** The title bar's back button closes the screen unless the screen's own click did. */
    @Override
    public void onClick(View v) {
        // Every click handled here reaches processClick, including the title buttons and the
        // common pages' buttons.
        processClick(v);
        if (v.getId() == R.id.bt_title_left && !isFinishing()) {
            finish();
        }
    }

    public void initTitleBar(String title, int leftDrawable, String rightText) {
        bt_title_left = findTextView(R.id.bt_title_left);
        // A leftDrawable of 0 shows no icon.
        bt_title_left.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
        bt_title_left.setOnClickListener(this);
        title_name = findTextView(R.id.title_name);
        title_name.setText(title);
        bt_title_right = findTextView(R.id.bt_title_right);
        bt_title_right.setText(rightText);
        // A null or empty rightText hides the right button, so screens without one pass null.
        bt_title_right.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        bt_title_right.setOnClickListener(this);
    }

    /** Inflates the ViewStub with the given id in place. */
    public View inflateView(int viewStubId) {
        // The stub is replaced when inflated, so each stub id can be inflated only once.
        return ((ViewStub) findViewById(viewStubId)).inflate();
    }

    public void showProgressBar(BaseFragment fragment) {
        pages(fragment).findViewById(R.id.common_progress).setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(BaseFragment fragment) {
        pages(fragment).findViewById(R.id.common_progress).setVisibility(View.GONE);
    }

    /** The blank page of fragment (null: of this screen); its button reports to processClick. */
    public void showBlankPage(BaseFragment fragment, int imgRes, String text, String btnText, int unused) {
        View pages = pages(fragment);
        ((ImageView) pages.findViewById(R.id.common_blank_page_img)).setImageResource(imgRes);
        ((TextView) pages.findViewById(R.id.common_blank_page_tv)).setText(text);
        TextView button = (TextView) pages.findViewById(R.id.common_blank_page_bt);
        button.setText(btnText);
        // A null or empty btnText hides the button.
        button.setVisibility(TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        pages.findViewById(R.id.common_blank_page).setVisibility(View.VISIBLE);
    }

    public void hideBlankPage(BaseFragment fragment) {
        pages(fragment).findViewById(R.id.common_blank_page).setVisibility(View.GONE);
    }

    public void showErrorPage(BaseFragment fragment) {
        pages(fragment).findViewById(R.id.common_error_page).setVisibility(View.VISIBLE);
    }

    /** Hides the error page and asks again. */
    public void refreshHttp(BaseFragment fragment) {
        pages(fragment).findViewById(R.id.common_error_page).setVisibility(View.GONE);
        // A null fragment means the screen itself asks again.
        if (fragment == null) {
            reQueryHttp();
        } else {
            fragment.reQueryHttp();
        }
    }

    /** Sends this screen's requests again. */
    protected void reQueryHttp() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        findTextView(id).setText(text);
    }

    public String getIntentExtra(String name) {
        // Returns null when the extra is absent or is not a String.
        return getIntent().getStringExtra(name);
    }

    public int getIntentExtra(String name, int defaultValue) {
        return getIntent().getIntExtra(name, defaultValue);
    }

    public boolean getIntentExtra(String name, boolean defaultValue) {
        return getIntent().getBooleanExtra(name, defaultValue);
    }

    public void jumpToNextActivity(Class<?> cls, boolean finishSelf) {
        startActivity(new Intent(this, cls));
        if (finishSelf) {
            finish();
        }
    }

    public void addRequestQueue(Request<?> request, int reqId) {
        // A plain builder, so the progress and error flags keep ReqTag.Builder's defaults.
        addRequestQueue(request, reqId, new ReqTag.Builder());
    }

    public void addRequestQueue(Request<?> request, int reqId, ReqTag.Builder builder) {
        // Sets reqId on the caller's builder, overriding any earlier value.
        request.setTag(builder.reqId(reqId).build());
        NetworkManager.getInstance().addRequest(request);
    }

    @Override
    public void onApiOnSuccess(Object tag, Object data) {
        ReqTag reqTag = (ReqTag) tag;
        // Always hides the screen's own progress, never a fragment's; without the flag the
        // progress stays until the subclass hides it.
        if (reqTag.isHideProgress()) {
            hideProgressBar(null);
        }
        onResponseSuccess(reqTag, data);
    }

    @Override
    public void onApiFailure(Object tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        ReqTag reqTag = (ReqTag) tag;
        // Runs before the subclass hook, so the toast or error page is already up when
        // onResponseFailure runs.
        handleFailure(null, reqTag, error, clientError);
        onResponseFailure(reqTag, error, clientError);
    }

    /** What every failed reply does first: hide the progress, show the message or error page. */
    void handleFailure(BaseFragment fragment, ReqTag tag, MamaHaoServerError error,
                       AbstractRequest.MamaHaoError clientError) {
        if (tag.isHideProgress()) {
            hideProgressBar(fragment);
        }
        // The server error is checked first. For example, with error non-null, handleSimpleRes
        // false, and clientError non-null with handleNetworkError true, the else branch runs and
        // the error page shows.
        if (error != null && tag.isHandleSimpleRes()) {
            showToast(error.msg);
        } else if (clientError != null && tag.isHandleNetworkError()) {
            showErrorPage(fragment);
        }
    }

    /**
     * Both hooks do nothing by default, so subclasses override only the ones they need.
     */
    protected void onResponseSuccess(ReqTag tag, Object data) {
    }

    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
    }
}
