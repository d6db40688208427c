/*
 * Discount row that lets the user spend a count of units, each worth discountUnit. A checkbox
 * switches between open mode, where the count is typed into et_discount_num, and closed mode,
 * which only shows the usable count and its value. Each update ends in setDiscountFunc, which
 * renders the label, stores count and money, and calls onNumChange. configParams must run before
 * setStateChange, closeCheckBox or setLocked can use the edit field, because the field is only
 * looked up there. setUnabled shows a fixed, read-only amount instead.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import com.norvemex.purchase.utils.ArithmeticUtil;
import com.zjfx.zandehall.R;

/**
 * 折扣选择
 */
public class DisCountView extends RelativeLayout implements View.OnClickListener,TextWatcher{
    public static final int DISCOUNT_TYPE_MADOU = 0;
    public static final int DISCOUNT_TYPE_JIFEN = 1;
	/**
	 * Shared by all instances; a view copies the matching value into discountUnit when it is
	 * configured, so later changes reach only views configured afterwards.
	 */
	public static double DISCOUNT_UNIT_MADOU = 1;
	public static double DISCOUNT_UNIT_JIFEN = 1;
	private double discountUnit;
	/**
	 * When true, checkbox clicks and typed text are ignored.
	 */
	private boolean isUnabled;
	private EditText et_discount_num;
	private int discountUsedNum;
	//判断是否是咪豆折扣还是积分折扣
	private int discountType;
	private Context context;
	
	//私有变量
	private TextView tv_discount_function;
	private MyCheckBox checkbox_discount;
	private double discountMoney;
	/**
	 * Largest count the user may type; kept at zero or above.
	 */
	private int limitUsedNum;
	private OnDisCountChangeListener onChangeListner;
	public interface OnDisCountChangeListener{
		public void onNumChange();
		public void onStateChange(boolean isChecked);
	}
	private boolean toastFlag = true;
	
	public DisCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DisCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DisCountView(Context context) {
		super(context);
		init(context);
	}
	

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.discount_view, this);
		tv_discount_function= (TextView) this.findViewById(R.id.tv_discount_function);
		checkbox_discount = (MyCheckBox) this.findViewById(R.id.checkbox_discount);

	}

	public void setUnabled(int type, int usedNum,boolean isOpen) {
		isUnabled = true;
		checkbox_discount.setUnabled(true);
		checkbox_discount.setIsChecked(isOpen);
		((TextView) findViewById(R.id.tv_discount_lable)).setText(R.string.use);
		this.discountUsedNum = usedNum;
		discountType = type;
		switch (discountType) {
		case DISCOUNT_TYPE_MADOU:
			discountUnit = DISCOUNT_UNIT_MADOU;
			break;
		case DISCOUNT_TYPE_JIFEN:
			discountUnit = DISCOUNT_UNIT_JIFEN;
			break;

		default:
			break;
		}
		// The value is cut, not rounded, to two decimals, so 2.339 becomes 2.33.
		discountMoney = ArithmeticUtil.mul(String.valueOf(usedNum), String.valueOf(discountUnit)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
		double money = discountMoney;//中间uot函数有置空动作，自己保存
		
		setDiscountFunc(false, usedNum, discountMoney);
		//还原
		this.discountUsedNum = usedNum;
		discountMoney = money;
		
	}
	
	//锁死状态
	public void setLocked() {
		isUnabled = true;
		checkbox_discount.setUnabled(true);
		// This only takes effect once configParams has looked up the edit field; after that,
		// typing is blocked and a tap shows the order-locked toast.
		if (et_discount_num != null) {
			et_discount_num.setFocusable(false);
			et_discount_num.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, context.getString(R.string.order_locked), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public void configParams(int type, boolean isOpen, int limitNum,
			OnDisCountChangeListener listener) {
		isUnabled = false;
		checkbox_discount.setUnabled(false);
		// The field lookup, listener registration and type and unit choice happen only on the
		// first call, so later calls cannot change the discount type. The listener and open state
		// are replaced on every call.
		if (et_discount_num == null) {
			this.et_discount_num = (EditText) this.findViewById(R.id.et_discount_num);
			et_discount_num.addTextChangedListener(this);
			checkbox_discount.setOnClickListener(this);
			discountType = type;
			switch (discountType) {
			case DISCOUNT_TYPE_MADOU:
				discountUnit = DISCOUNT_UNIT_MADOU;
				break;
			case DISCOUNT_TYPE_JIFEN:
				discountUnit = DISCOUNT_UNIT_JIFEN;
				break;

			default:
				break;
			}
		}
		// Set before setStateChange so any callbacks it triggers reach the new listener.
		onChangeListner = listener;
		checkbox_discount.setIsChecked(isOpen);
		setStateChange(isOpen, limitNum);
	}
	
	/**
	 * Open mode puts the limit into the field, and that text change runs onTextChanged, which
	 * computes and stores the money. Closed mode shows the limit and its value, but through
	 * setDiscountFunc(false, …) it leaves the stored count and money at zero.
	 */
	public void setStateChange(boolean isOpen,int limitNum) {
		if (limitNum < 0) {
			limitNum = 0;
		}
		limitUsedNum = limitNum;
		if (isOpen) {
			((TextView) findViewById(R.id.tv_discount_lable)).setText(R.string.use);
			et_discount_num.setVisibility(View.VISIBLE);
			et_discount_num.setText(String.valueOf(limitNum));
			et_discount_num.requestFocus();
		}else {
			((TextView) findViewById(R.id.tv_discount_lable)).setText(R.string.useable);
			et_discount_num.setVisibility(View.GONE);
			discountMoney = ArithmeticUtil.mul(String.valueOf(limitNum), String.valueOf(discountUnit)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
			setDiscountFunc(false,limitNum,discountMoney);
		}
		
	}
	
	/**
	 * Only updates the cap; text already in the field is not checked again.
	 */
	public void setLimitNum(int limitNum) {
		limitUsedNum = limitNum;
		if (limitUsedNum < 0) {
			limitUsedNum = 0;
		}
	}
	
	public boolean isOpen() {
		return checkbox_discount.isChecked();
	}

	public void closeCheckBox(int madouLimitNum) {
		this.checkbox_discount.setIsChecked(false);
		setStateChange(false,madouLimitNum);
	}
	
	/**
	 * 设置折扣
	 * 
	 */
	public void setDiscountFunc(boolean state_selected, int setNum, double money) {
		// Builds the count (only when state_selected is false), a type-specific label, then ¥ and
		// the money in colour C22. For example, false, 100, 1.0 gives "100", the label and "¥1.0".
		StringBuilder discountStr = new StringBuilder();
		if (!state_selected) {
			discountStr.append(setNum);
		}
		switch (discountType) {
		case DISCOUNT_TYPE_MADOU:
			discountStr.append(getResources().getString(R.string.madou_reduce_money));
			break;
		case DISCOUNT_TYPE_JIFEN:
			discountStr.append(getResources().getString(R.string.madou_reduce_jifen));
			break;

		default:
			break;
		}
		int redStart = discountStr.length();
		discountStr.append("¥").append(money);
		SpannableStringBuilder builder = new SpannableStringBuilder(discountStr);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C22)), redStart,
				discountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_discount_function.setText(builder);
		// Only a typed (selected) amount is kept; display-only calls leave the stored count and
		// money at zero.
		if (!state_selected) {
		    this.discountUsedNum = 0;
		    this.discountMoney = 0;
		}else {
			this.discountMoney = money;
			this.discountUsedNum = setNum;
		}
		
        if (onChangeListner != null) {
			onChangeListner.onNumChange();
		}
	}

    public int getDiscountUsedNum() {
        return discountUsedNum;
    }

	public double getDiscountMoney() {
		return discountMoney;
	}
	
	@Override
	public void onClick(View v) {
		//拦截事件
		if (isUnabled) {
		}else {
			// Only the checkbox is registered with this listener, so the cast holds; the state is
			// reported here, not applied.
			if (((MyCheckBox)v).isChecked()) {
				if (onChangeListner != null) {
					onChangeListner.onStateChange(true);
				}
			}else {
				if (onChangeListner != null) {
					onChangeListner.onStateChange(false);
				}
			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//拦截事件
		if (!isUnabled) {
			// Clearing the field counts as choosing zero units.
			if (TextUtils.isEmpty(s)) {// 输入为空时
				setDiscountFunc(true, 0, 0);
			} else {// 不为空
				int num = 0;
				try {
					num = Integer.valueOf(s.toString());
				} catch (Exception e) {
					// Integer.valueOf rejects non-digits and values past the int range. The
					// character at start is removed, and that setText runs this method again on
					// the shortened text.
					et_discount_num.setText(new StringBuilder(s).delete(start, start + 1));
					et_discount_num.setSelection(start);
					
					return;
				}
				if (num < 0) {// 输入负数
					// Drops the leading minus sign, so "-5" becomes "5".
					et_discount_num.setText(s.subSequence(1, s.length()));
					et_discount_num.setSelection(0);
				}else if (s.length() > 1 && Character.digit(s.charAt(0), 10) <= 0) {//0后面输入除0以外的数字
					// A leading zero or sign is dropped, so "05" and "+5" become "5" and "-0" becomes "0".
					et_discount_num.setText(s.subSequence(1, s.length()));
					et_discount_num.setSelection(start);
				}else {// 输入数字
					String changeText = null;
					// With limitUsedNum 50, typing "80" rewrites the field to "50", and that
					// change event then computes the money for 50.
					if (limitUsedNum < num) {
						changeText = String.valueOf(limitUsedNum);
					} else {
						discountMoney = ArithmeticUtil.mul(s.toString(), String.valueOf(discountUnit)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
					}
					
					if (changeText != null) {
						et_discount_num.setText(changeText);
						et_discount_num.setSelection(changeText.length());
					}else {
						setDiscountFunc(true, num, discountMoney);
					}
				}
			}

		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	
}
