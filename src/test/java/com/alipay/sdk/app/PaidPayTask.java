package com.alipay.sdk.app;

/** Test-only switch of the Alipay stand-in: makes PayTask answer paid (or unpaid again). */
public final class PaidPayTask {
    private PaidPayTask() {
    }

    public static void set(boolean paid) {
        PayTask.paidForTests = paid;
    }
}
