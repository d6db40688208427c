package com.norvemex.purchase.network;

/**
 * The tag a request carries back to its callback: which request it was (reqId), a caller's own
 * tag and number, and how the base screen treats the reply.
 */
public class ReqTag {
    private final int reqId;
    private final String tag;
    private final int identify;
    private final boolean handleSimpleRes;
    private final boolean handleNetworkError;
    private final boolean hideProgress;

    private ReqTag(Builder b) {
        reqId = b.reqId;
        tag = b.tag;
        identify = b.identify;
        handleSimpleRes = b.handleSimpleRes;
        handleNetworkError = b.handleNetworkError;
        hideProgress = b.hideProgress;
    }

    public int getReqId() {
        return reqId;
    }

    public String getTag() {
        return tag;
    }

    public int getIdentify() {
        return identify;
    }

    /** The server's refusal message is shown as a toast. */
    public boolean isHandleSimpleRes() {
        return handleSimpleRes;
    }

    /** A transport failure shows the error page, whose button asks again. */
    public boolean isHandleNetworkError() {
        return handleNetworkError;
    }

    public boolean isHideProgress() {
        return hideProgress;
    }

    public static class Builder {
        private int reqId;
        private String tag;
        private int identify;
        private boolean handleSimpleRes;
        private boolean handleNetworkError;
        private boolean hideProgress = true;

        public Builder reqId(int reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder identify(int identify) {
            this.identify = identify;
            return this;
        }

        public Builder handleSimpleRes(boolean handle) {
            handleSimpleRes = handle;
            return this;
        }

        public Builder handleNetworkError(boolean handle) {
            handleNetworkError = handle;
            return this;
        }

        public Builder disAbleHideProgress() {
            hideProgress = false;
            return this;
        }

        public ReqTag build() {
            return new ReqTag(this);
        }
    }
}
