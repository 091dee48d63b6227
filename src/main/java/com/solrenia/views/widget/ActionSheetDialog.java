/*
 * Builds a bottom sheet dialog in code. builder() creates a vertical root holding an item column
 * with a cancel row beneath it, then a full-width dialog at the bottom of the window. builder()
 * must be called before setCancelable, setCanceledOnTouchOutside, addSheetItem or show, since
 * those use the dialog and item layout it creates. Each item reports its 1-based position and then
 * dismisses the dialog. Row backgrounds follow StyleManager's night mode at the moment each row is
 * made.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

/**
 * 从底部弹出的选项列表：builder()后用addSheetItem添加选项，最后一项为"取消"
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Night("#8a9bb0");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        /**
         * The hex string is parsed again on every call.
         */
        public int getColor() {
            return Color.parseColor(color);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static final int DEFAULT_TEXT_SIZE = 18;

    private Context context;
    private Dialog dialog;
    private LinearLayout itemLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        boolean night = StyleManager.getInstance().isNightMode();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(night ? Color.parseColor("#3e4d60") : Color.parseColor("#f6f6f6"));
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cancel row sits outside itemLayout, so it never takes an item number.
        TextView cancel = createItem("取消", night ? SheetItemColor.Night.getColor() : Color.GRAY, DEFAULT_TEXT_SIZE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8 dp margin shows the root background as a gap above cancel.
        lp.topMargin = dip(8);
        root.addView(cancel, lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no listener is called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.share_dialog);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_animation);
        WindowManager.LayoutParams windowLp = window.getAttributes();
        // The window is stretched to full width and wrapped in height after setContentView, so the
        // sheet spans the screen's bottom.
        windowLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowLp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        return addSheetItem(strItem, color, DEFAULT_TEXT_SIZE, listener);
    }

    /** textSize单位sp */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, int textSize,
                                          final OnSheetItemClickListener listener) {
        // Numbers rows in the order they are added: the first is 1, the second is 2, and so on.
        final int which = itemLayout.getChildCount() + 1;
        // A null colour falls back to Blue.
        TextView item = createItem(strItem, (color == null ? SheetItemColor.Blue : color).getColor(), textSize);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                // The listener runs before the dialog is dismissed.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 1 px bottom margin lets the root background show as a divider between rows.
        lp.bottomMargin = 1;
        itemLayout.addView(item, lp);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createItem(String text, int color, int textSize) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        item.setGravity(Gravity.CENTER);
        item.setMinHeight(dip(45));
        item.setBackgroundColor(StyleManager.getInstance().isNightMode()
                ? Color.parseColor("#465568") : Color.WHITE);
        return item;
    }

    private int dip(float dp) {
        // Converts dp to px, rounding to nearest. For example, 45 dp at density 2.75 gives 123.75
        // + 0.5, which truncates to 124.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
