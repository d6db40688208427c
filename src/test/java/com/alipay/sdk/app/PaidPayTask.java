package com.alipay.sdk.app;

/** Test code only: makes the Alipay stand-in answer paid (true) or unpaid (false, its own answer). */
public final class PaidPayTask {
    private PaidPayTask() {
    }

    public static void set(boolean paid) {
        PayTask.paidForTests = paid;
    }
}
