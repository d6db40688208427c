/*
 * Connects ContactKefu's annotated fields to views in its layout and routes clicks on four of them
 * to onViewClicked. The constructor finds each id under a source view; Utils raises an error
 * naming the field when a required view is missing or has the wrong type. Click handlers are
 * wrapped in DebouncingOnClickListener. unbind undoes all of this and works only once.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvemex.purchase.widget.MyGridView;
import com.zjfx.zandehall.R;

public class ContactKefu_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, so a second unbind throws.
   */
  private ContactKefu target;

  /**
   * These four views carry click listeners and are kept so unbind can detach them.
   */
  private View viewBtTitleLeft;

  private View viewLinearLayout3;

  private View viewQuitMony;

  private View viewButtonCommit;

  @UiThread
  public ContactKefu_ViewBinding(ContactKefu target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactKefu_ViewBinding(final ContactKefu target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, and is used in the error if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.bt_title_left, "field 'btTitleLeft' and method 'onViewClicked'");
    target.btTitleLeft = Utils.castView(view, R.id.bt_title_left, "field 'btTitleLeft'", TextView.class);
    viewBtTitleLeft = view;
    // DebouncingOnClickListener calls doClick, which passes the clicked view on so onViewClicked
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.btTitleRight = Utils.findRequiredViewAsType(source, R.id.bt_title_right, "field 'btTitleRight'", TextView.class);
    target.btTitleRightSecond = Utils.findRequiredViewAsType(source, R.id.bt_title_right_second, "field 'btTitleRightSecond'", TextView.class);
    target.btTitleDividerLine = Utils.findRequiredView(source, R.id.bt_title_divider_line, "field 'btTitleDividerLine'");
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titlePrice = Utils.findRequiredViewAsType(source, R.id.title_price, "field 'titlePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout3, "field 'linearLayout3' and method 'onViewClicked'");
    target.linearLayout3 = Utils.castView(view, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
    viewLinearLayout3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView45 = Utils.findRequiredViewAsType(source, R.id.textView45, "field 'textView45'", TextView.class);
    target.textView46 = Utils.findRequiredViewAsType(source, R.id.textView46, "field 'textView46'", TextView.class);
    // relativeLayout2 gets no listener here; initView sets its click listener.
    target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.quit_mony, "field 'quitMony' and method 'onViewClicked'");
    target.quitMony = Utils.castView(view, R.id.quit_mony, "field 'quitMony'", TextView.class);
    viewQuitMony = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'linearLayout4'", LinearLayout.class);
    target.goodMony = Utils.findRequiredViewAsType(source, R.id.good_mony, "field 'goodMony'", TextView.class);
    target.goodYunfei = Utils.findRequiredViewAsType(source, R.id.good_yunfei, "field 'goodYunfei'", TextView.class);
    target.linearLayout5 = Utils.findRequiredViewAsType(source, R.id.linearLayout5, "field 'linearLayout5'", LinearLayout.class);
    // The EditText with id content fills the field named remark.
    target.remark = Utils.findRequiredViewAsType(source, R.id.content, "field 'remark'", EditText.class);
    target.linearLayout6 = Utils.findRequiredViewAsType(source, R.id.linearLayout6, "field 'linearLayout6'", LinearLayout.class);
    target.textView49 = Utils.findRequiredViewAsType(source, R.id.textView49, "field 'textView49'", TextView.class);
    target.quitGridview = Utils.findRequiredViewAsType(source, R.id.quit_gridview, "field 'quitGridview'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.button_commit, "field 'buttonCommit' and method 'onViewClicked'");
    target.buttonCommit = Utils.castView(view, R.id.button_commit, "field 'buttonCommit'", Button.class);
    viewButtonCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactKefu target = this.target;
    // Guards against a second call, after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the saved views then lose their listeners and are dropped.
    target.btTitleLeft = null;
    target.titleName = null;
    target.btTitleRight = null;
    target.btTitleRightSecond = null;
    target.btTitleDividerLine = null;
    target.goodsImg = null;
    target.title = null;
    target.titlePrice = null;
    target.linearLayout3 = null;
    target.textView45 = null;
    target.textView46 = null;
    target.relativeLayout2 = null;
    target.quitMony = null;
    target.linearLayout4 = null;
    target.goodMony = null;
    target.goodYunfei = null;
    target.linearLayout5 = null;
    target.remark = null;
    target.linearLayout6 = null;
    target.textView49 = null;
    target.quitGridview = null;
    target.buttonCommit = null;
    target.rootLayout = null;

    viewBtTitleLeft.setOnClickListener(null);
    viewBtTitleLeft = null;
    viewLinearLayout3.setOnClickListener(null);
    viewLinearLayout3 = null;
    viewQuitMony.setOnClickListener(null);
    viewQuitMony = null;
    viewButtonCommit.setOnClickListener(null);
    viewButtonCommit = null;
  }
}
