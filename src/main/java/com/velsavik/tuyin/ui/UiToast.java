/*
 * Shows a short toast built from a custom layout, placed centred near the bottom of the screen.
 * The resource-id overload resolves its string and passes it to the text overload. A null context
 * or message shows nothing. The static lastToast lets each new toast cancel the previous one, so a
 * rapid series of toasts never queues up.
 */
package com.velsavik.tuyin.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsavik.tuyin.R;

/**
 * 统一使用设计过的 Toast 提示。
 */
public final class UiToast {

    private static Toast lastToast;

    private UiToast() {
    }

    /**
     * 展示统一样式 Toast（资源文本）。
     */
    public static void show(@Nullable Context context, int messageResId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(messageResId));
    }

    /**
     * 展示统一样式 Toast（字符串文本）。
     */
    public static void show(@Nullable Context context, @Nullable CharSequence message) {
        if (context == null || message == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        View view = LayoutInflater.from(appContext).inflate(R.layout.view_ui_toast, null, false);
        TextView tvMessage = view.findViewById(R.id.tvToastMessage);
        tvMessage.setText(message);

        // Cancelling before showing means only the newest message stays visible.
        if (lastToast != null) {
            lastToast.cancel();
        }

        Toast toast = new Toast(appContext);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The y offset lifts the toast 88 dp above the bottom edge; at density 2.0 that is 176 px.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dp(appContext, 88));
        toast.setView(view);
        toast.show();
        lastToast = toast;
    }

    private static int dp(@NonNull Context context, int dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so 88 dp at density 1.33 gives 117.04, which becomes 117
        // px.
        return (int) (dpValue * density);
    }
}
