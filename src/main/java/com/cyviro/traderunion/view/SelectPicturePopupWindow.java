/*
 * A focusable bottom PopupWindow holding three stacked buttons built in code. Each button reports
 * its own index to the single listener. Choosing a button does not close the window; the caller
 * dismisses it through dismissPopupWindow.
 */
package com.cyviro.traderunion.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The picture chooser at the bottom of the screen: take a photo (0), pick from the gallery (1) or
 * cancel (2); the choice goes to the listener.
 */
public class SelectPicturePopupWindow {
    /**
     * These values equal the order of the labels below, since each button reports its loop index.
     */
    public static final int TAKE_PHOTO = 0;
    public static final int PICK_PHOTO = 1;
    public static final int CANCEL = 2;

    public interface OnSelectedListener {
        void OnSelected(View v, int position);
    }

    private final PopupWindow popupWindow;
    private OnSelectedListener listener;

    public SelectPicturePopupWindow(Activity activity) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        String[] labels = {"拍照", "从相册选择", "取消"};
        for (int i = 0; i < labels.length; i++) {
            // The index is copied into a final local so that each button's click reports its own
            // position.
            final int position = i;
            Button button = new Button(activity);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after construction.
                    // Clicks made while none is set are dropped.
                    if (listener != null) {
                        listener.OnSelected(v, position);
                    }
                }
            });
            menu.addView(button);
        }
        // The last argument makes the window focusable, so it takes key input such as Back while
        // it is shown.
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside-touchable lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(Activity activity) {
        // The window is anchored to the activity's decor view at the bottom edge. It is full width
        // because of the MATCH_PARENT width above.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }

    public View getContentView() {
        return popupWindow.getContentView();
    }
}
