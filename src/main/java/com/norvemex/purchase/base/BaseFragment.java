/*
 * Hosts a subclass's content and BaseActivity's common pages in one FrameLayout, built on the
 * first onCreateView and reused after that. onActivityCreated and setUserVisibleHint both lead
 * into firstVisible. Whichever comes last, the activity being created or the fragment becoming
 * visible, fires onFirstUserVisible, and it never fires again. Clicks go to processClick. API
 * replies go first to the hosting activity for progress and failure handling, then to the
 * onResponse hooks. The find and setText helpers search rootView, so they need onCreateView to
 * have run.
 */
package com.norvemex.purchase.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.ApiCallBack;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;

/**
 * Base of the fragments, in the style of BaseActivity: initView builds the view, initData runs
 * once it is attached, and onFirstUserVisible the first time the user sees the fragment. The view
 * is kept, so a page that a pager re-attaches shows what it filled. Requests are queued through
 * the hosting BaseActivity; their replies come back here.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ApiCallBack {
    /**
     * Set in onAttach by casting the host, so a host that is not a BaseActivity throws there. It
     * stays null before attach, which is why the reply handlers check it.
     */
    protected BaseActivity baseActivity;
    protected Context context;
    protected View rootView;
    View commonPages;
    /**
     * Set after the first onActivityCreated and never cleared. So initData runs once per instance
     * even when the view is created again, and a visible hint that arrives before this point is
     * not acted on yet.
     */
    private boolean isPrepared;
    /**
     * Cleared by firstVisible so onFirstUserVisible runs once per instance.
     */
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            FrameLayout root = new FrameLayout(context);
            // Added before the common pages, so in the FrameLayout those pages are drawn on top of
            // the content.
            root.addView(initView(inflater, root));
            commonPages = BaseActivity.addCommonPages(root, this);
            rootView = root;
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isPrepared) {
            initData(savedInstanceState);
        }
        isPrepared = true;
        // The support Fragment's hint defaults to true, so a fragment not managed by a pager
        // reaches onFirstUserVisible here. A pager page whose hint turned true before this point
        // is caught here too.
        if (getUserVisibleHint()) {
            firstVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a pager sets the hint to true before the activity is created. isPrepared is
        // false, so nothing runs, and onActivityCreated later sees the hint and calls
        // firstVisible.
        if (isVisibleToUser && isPrepared) {
            firstVisible();
        }
    }

    private void firstVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void processClick(View v);

    /** Runs once, the first time the fragment is shown to the user. */
    protected void onFirstUserVisible() {
    }

    /** Sends this fragment's requests again. */
    protected void reQueryHttp() {
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public TextView findTextView(int id) {
        return (TextView) rootView.findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) rootView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        findTextView(id).setText(text);
    }

    /** Shows defaultText when text is empty. */
    public void setText(int id, CharSequence text, CharSequence defaultText) {
        // Only null or zero length counts as empty; a string of spaces is shown as is.
        setText(id, text == null || text.length() == 0 ? defaultText : text);
    }

    @Override
    public void onApiOnSuccess(Object tag, Object data) {
        // Every request sent with this callback must carry a ReqTag, or this cast throws.
        ReqTag reqTag = (ReqTag) tag;
        // The progress bar is hidden only when the tag asks for it.
        if (reqTag.isHideProgress() && baseActivity != null) {
            baseActivity.hideProgressBar(this);
        }
        onResponseSuccess(reqTag, data);
    }

    @Override
    public void onApiFailure(Object tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        ReqTag reqTag = (ReqTag) tag;
        // The activity handles the failure first. The subclass hook then runs even when no
        // activity is attached.
        if (baseActivity != null) {
            baseActivity.handleFailure(this, reqTag, error, clientError);
        }
        onResponseFailure(reqTag, error, clientError);
    }

    protected void onResponseSuccess(ReqTag tag, Object data) {
    }

    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
    }
}
