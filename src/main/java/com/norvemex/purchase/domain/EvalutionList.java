/*
 * Read-only page of reviews plus their summary. Nothing in the class sets either, so both are null
 * until filled from outside.
 */
package com.norvemex.purchase.domain;

import java.util.List;

/**
 * 商品评价列表：一页评价和评分汇总
 */
public class EvalutionList {
    private List<EvalutionListData> rows; // 评价
    private Sorceinfo sorceinfo;          // 评价汇总

    public List<EvalutionListData> getRows() {
        return rows;
    }

    public Sorceinfo getSorceinfo() {
        return sorceinfo;
    }

    /**
     * 评价总数和好评率，star 是显示用的文字
     */
    public static class Sorceinfo {
        private int count;   // 评价总数
        private String star; // 好评率

        public int getCount() {
            return count;
        }

        /**
         * Text, so the rating is shown as given rather than computed from rows.
         */
        public String getStar() {
            return star;
        }
    }
}
