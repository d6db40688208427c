package com.norvemex.purchase.utils;

import java.util.List;

/**
 * Page state of a paged list. updataPage picks the page to ask for next: the first page on a
 * refresh (and on the very first load), else the following one. handleDatas merges a reply into
 * the shown list: a first page replaces it, a later page is appended.
 */
public class PageLoadUtil {
    private int pageSize;
    private int currentPage = 1;
    private boolean resetData = true;
    private boolean started;

    public PageLoadUtil(int pageSize) {
        this.pageSize = pageSize;
    }

    public void updataPage(boolean isRefresh) {
        if (isRefresh || !started) {
            currentPage = 1;
            resetData = true;
        } else {
            currentPage++;
            resetData = false;
        }
        started = true;
    }

    /**
     * 1-based.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Whether the page asked for last replaces the list.
     */
    public boolean isResetData() {
        return resetData;
    }

    /**
     * Either list may be null.
     */
    @SuppressWarnings("unchecked")
    public void handleDatas(List oldDatas, List newDatas) {
        if (oldDatas == null) {
            return;
        }
        if (resetData) {
            oldDatas.clear();
        }
        if (newDatas != null) {
            oldDatas.addAll(newDatas);
        }
    }

    /**
     * A full page means more may follow.
     */
    public boolean judgeHasMoreData(List datas) {
        return datas != null && datas.size() >= pageSize;
    }
}
