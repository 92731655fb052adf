/*
 * Builds a modal dialog with a title, an optional message, an optional extra view and two buttons,
 * sized to 80% of the screen width. The setters only store values and return the dialog so calls
 * can be chained. Nothing reaches the views until onCreate runs init, so values set after the
 * first show are ignored; changeMessage is the one way to update text afterwards. The layout, ids
 * and theme are looked up by name through ResourceUtil at run time instead of through compiled
 * resource ids.
 */
package com.jc.jinchanlib.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.jinchanlib.common.ResourceUtil;

public class CustomDialog extends Dialog {

    /**
     * Used by init to inflate the layout, to resolve resource names and to read the display
     * metrics.
     */
    private Context context;
    /**
     * These four strings start empty, and empty means "use the default": the title falls back to a
     * fixed string, the message view is hidden, and button texts are applied only when both are
     * set.
     */
    private String title = "";
    private String message = "";
    private String confirmBtnText = "";
    private String cancelBtnText = "";
    /**
     * Stays null until init runs; changeMessage checks for that.
     */
    private TextView tvTitle;
    private TextView tvMessage;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;
    /**
     * Extra view appended to the layout's container, but only on API 16 or newer.
     */
    private View customView;

    public CustomDialog(Context context) {
        // The theme is resolved by the name "jcNormalDialogStyle" from the caller's context.
        super(context, ResourceUtil.getStyleId(context, "jcNormalDialogStyle"));
        this.context = context;
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CustomDialog setView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * The confirm button never closes the dialog on its own, so the listener has to dismiss it if
     * it should close; with a null listener, a click does nothing.
     */
    public CustomDialog setConfirmButton(String text, OnConfirmClickListener onClickListener) {
        this.confirmBtnText = text;
        this.onConfirmClickListener = onClickListener;
        return this;
    }

    /**
     * The cancel button closes the dialog before it calls this listener; a null listener just
     * closes it.
     */
    public CustomDialog setCancelButton(String text, OnCancelClickListener onClickListener) {
        this.cancelBtnText = text;
        this.onCancelClickListener = onClickListener;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Meant to run once, from onCreate. A second call would inflate a new layout and try to give
     * customView a second parent, which Android rejects.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "jc_dialog_normal"), null);
        this.setContentView(view);
        LinearLayout container = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "jc_dialog_container"));
        if (customView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.addView(customView);
        }

        this.tvTitle = (TextView) view.findViewById(ResourceUtil.getId(context, "jc_dialog_title"));
        this.tvMessage = (TextView) view.findViewById(ResourceUtil.getId(context, "jc_dialog_message"));
        final Button btnConfirm = (Button) view.findViewById(ResourceUtil.getId(context, "jc_dialog_confirm_btn"));
        Button btnCancel = (Button) view.findViewById(ResourceUtil.getId(context, "jc_dialog_cancel_btn"));
        // A null or empty title shows a fixed fallback string instead.
        tvTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        // Texts are applied only as a pair. For example, calling setConfirmButton("OK", l) alone
        // leaves both buttons with the layout's own text.
        if (!TextUtils.isEmpty(confirmBtnText) && !TextUtils.isEmpty(cancelBtnText)) {
            btnConfirm.setText(confirmBtnText);
            btnCancel.setText(cancelBtnText);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.doConfirm();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog the way the Back key does, then notifies the listener.
                CustomDialog.this.onBackPressed();
                if (onCancelClickListener != null) {
                    onCancelClickListener.doCancel();
                }
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = this.context.getResources().getDisplayMetrics();
        // Only the width is set, to 80% of the screen; for example, 1080 px wide gives 864 px. The
        // height is left as the layout gives it.
        lp.width = (int) ((double) d.widthPixels * 0.8D);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Does nothing before the dialog is first shown. If the message was empty at init, the view
     * stays GONE, so new text set here is not visible.
     */
    public void changeMessage(String msg) {
        if (this.tvMessage != null) {
            this.tvMessage.setText(msg);
        }

    }

    public interface OnConfirmClickListener {
        void doConfirm();
    }

    public interface OnCancelClickListener {
        void doCancel();
    }
}
