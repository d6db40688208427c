package com.norvemex.purchase.pay;

/**
 * 支付宝返回的结果，格式为 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus; // 结果码，"9000" 成功，"8000" 处理中

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
    }

    /**
     * The text between "key={" and the next "}", or null when the key is absent.
     */
    private static String getValue(String rawResult, String key) {
        if (rawResult == null) {
            return null;
        }
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf("}", start);
        return end < 0 ? rawResult.substring(start) : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
