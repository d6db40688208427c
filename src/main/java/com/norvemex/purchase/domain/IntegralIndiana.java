/*
 * Holds one points-draw round as string fields and converts some of them on read. integral,
 * totalPeople and needPeople are parsed to int with fallbacks. join_number and attendTime read as
 * "0" when empty, and isselfwin becomes a boolean. Setters store the raw strings unchanged, so
 * parsing happens on every get and bad text is never rejected when set. The class implements
 * Serializable.
 */
package com.norvemex.purchase.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class IntegralIndiana implements Serializable{
    private String integral;    //积分
	private String number;		//商品期号
	private String totalPeople;			//总需参与人
	private String needPeople;			//参与率
	private String winningIcon;			//获奖人头像
	private String winningId;			//获奖者Id
	private String winningName;			//获奖者姓名
	private String winningTime;			//揭晓时间
	private String winningNumber;		//购买码
    private String join_number;
    private String isselfwin;
    private String state;
    private String isAttend;
    private String attendTime;

    /**
     * The same list reference is stored and returned; the getter gives null until a list is set.
     */
    private List<IntegralIndianaRecord> integralIndianaRecords;


    /**
     * A null or empty join_number reads as "0", so callers always get text; any other value,
     * numeric or not, is returned unchanged.
     */
    public String getJoin_number() {
        return TextUtils.isEmpty(join_number) ? "0" : join_number;
    }

    public void setJoin_number(String join_number) {
        this.join_number = join_number;
    }

    /**
     * Only the exact string "1" counts as true; null, "0", " 1" or anything else gives false.
     */
    public boolean getIsselfwin() {
        return "1".equals(isselfwin);
    }

    public void setIsselfwin(String isselfwin) {
        this.isselfwin = isselfwin;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsAttend() {
        return isAttend;
    }

    public void setIsAttend(String isAttend) {
        this.isAttend = isAttend;
    }

    /**
     * Same fallback as getJoin_number: a null or empty attendTime reads as "0".
     */
    public String getAttendTime() {
        return TextUtils.isEmpty(attendTime) ? "0" : attendTime;
    }

    public void setAttendTime(String attendTime) {
        this.attendTime = attendTime;
    }

    /**
     * Returns 0 when integral is null, empty or unparsable. For example "12a", or "3000000000"
     * (past int range), both reach the empty catch and give 0, so bad data reads as zero points.
     */
    public int getIntegral() {
        int result =0;
        if(!TextUtils.isEmpty(integral)) {
            try {
                result = Integer.parseInt(integral);
            }
            catch (Exception e) {}
        }
        return result;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The fallback is 100, not 0: a null, empty or unparsable totalPeople reads as 100. An
     * explicit "0" still parses to 0.
     */
    public int getTotalPeople() {
        int result =100;
        if(!TextUtils.isEmpty(totalPeople)) {
            try {
                result = Integer.parseInt(totalPeople);
            }
            catch (Exception e) {}
        }
        return result;
    }

    public void setTotalPeople(String totalPeople) {
        this.totalPeople = totalPeople;
    }

    /**
     * Parses the same way as getIntegral, with 0 for null, empty or bad text.
     */
    public int getNeedPeople() {
        int result =0;
        if(!TextUtils.isEmpty(needPeople)) {
            try {
                result = Integer.parseInt(needPeople);
            }
            catch (Exception e) {}
        }
        return result;
    }

    public void setNeedPeople(String needPeople) {
        this.needPeople = needPeople;
    }

    public String getWinningIcon() {
        return winningIcon;
    }

    public void setWinningIcon(String winningIcon) {
        this.winningIcon = winningIcon;
    }

    public String getWinningId() {
        return winningId;
    }

    public void setWinningId(String winningId) {
        this.winningId = winningId;
    }

    public String getWinningName() {
        return winningName;
    }

    public void setWinningName(String winningName) {
        this.winningName = winningName;
    }

    public String getWinningTime() {
        return winningTime;
    }

    public void setWinningTime(String winningTime) {
        this.winningTime = winningTime;
    }

    public String getWinningNumber() {
        return winningNumber;
    }

    public void setWinningNumber(String winningNumber) {
        this.winningNumber = winningNumber;
    }

    public List<IntegralIndianaRecord> getIntegralIndianaRecords() {
        return integralIndianaRecords;
    }

    public void setIntegralIndianaRecords(List<IntegralIndianaRecord> integralIndianaRecords) {
        this.integralIndianaRecords = integralIndianaRecords;
    }
}
