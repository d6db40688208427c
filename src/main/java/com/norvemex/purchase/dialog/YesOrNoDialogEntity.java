package com.norvemex.purchase.dialog;

/**
 * Texts of a YesOrNoDialog. A null cancelText leaves only the ok button.
 */
public class YesOrNoDialogEntity {
    private String message;
    private String cancelText;
    private String okText;

    public YesOrNoDialogEntity(String message, String cancelText, String okText) {
        this.message = message;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public String getMessage() {
        return message;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getOkText() {
        return okText;
    }
}
