/*
 * Adjusts a toolbar's action menu after it is laid out. One helper only turns off long-press on
 * the menu items; the other also makes each image item open and close a bookshelf popup. The popup
 * offers importing a local book, Wi-Fi transfer and bookshelf management, and each choice closes
 * the popup before starting its activity. Both helpers post their work to the toolbar because the
 * ActionMenuView and its item views exist only after the menu is inflated and laid out.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixneren.reader.R;
import com.ixneren.reader.ui.activity.ImportLocalBook;
import com.ixneren.reader.ui.activity.ManageBookshelfActivity;
import com.ixneren.reader.ui.activity.WifiBookActivity;

public class ToolbarUtil {

    public static void disableToolbarLongClick(final Toolbar toolbar) {
        if (toolbar != null) {
            // Only the first ActionMenuView child is handled, because the loop breaks after it.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < toolbar.getChildCount(); i++) {
                        if (!(toolbar.getChildAt(i) instanceof ActionMenuView)) {
                            continue;
                        }
                        ActionMenuView actionMenuView = (ActionMenuView) toolbar.getChildAt(i);
                        //通过getChildAt()获取menu item ，这样可以单独设置其属性;ActionMenuItemView继承自TextView
                        for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                            actionMenuView.getChildAt(j).setOnLongClickListener(null); //关闭长按监听
                        }
                        break;
                    }
                }
            });
        }
    }

    public static void bindToolbarMenu(final Toolbar toolbar) {
        if (toolbar != null) {
            // One popup is built per call and shared by every image item's listener, so its
            // showing state toggles correctly between clicks.
            final PopupWindow popupWindow = createBookshelfMenu(toolbar.getContext());
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < toolbar.getChildCount(); i++) {
                        if (!(toolbar.getChildAt(i) instanceof ActionMenuView)) {
                            continue;
                        }
                        ActionMenuView actionMenuView = (ActionMenuView) toolbar.getChildAt(i);
                        //通过getChildAt()获取menu item ，这样可以单独设置其属性;ActionMenuItemView继承自TextView
                        for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                            // Clearing the long-click listener stops the item's default long-press
                            // reaction.
                            actionMenuView.getChildAt(j).setOnLongClickListener(null); //关闭长按监听
                            // Image children, such as the overflow button, get the popup toggle,
                            // while text items keep their own click handling.
                            if (actionMenuView.getChildAt(j) instanceof ImageView) {
                                actionMenuView.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                        } else {
                                            // The negative y offset of 5 dp lifts the popup so
                                            // that it overlaps the anchor's bottom edge slightly.
                                            popupWindow.showAsDropDown(v, 0, -(int) DisplayUtil.dpToPx(5.0F));
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    }
                }
            });
        }
    }

    private static PopupWindow createBookshelfMenu(final Context context) {
        final PopupWindow popupWindow = new PopupWindow(context);
        View contentView = View.inflate(context, R.layout.item_menu_bookshelf, null);
        popupWindow.setContentView(contentView);
        // With focus, outside touch and a transparent background drawable, a tap outside or the
        // back key dismisses the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.update();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the popup from staying open over the started screen.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.menu_import_book:
                        ImportLocalBook.startActivity(context);
                        break;
                    case R.id.menu_wifi_book:
                        WifiBookActivity.start(context);
                        break;
                    case R.id.menu_manager_book:
                        ManageBookshelfActivity.startActivity(context);
                        break;
                }
            }
        };
        // All three items share one listener, which dispatches on the view id.
        contentView.findViewById(R.id.menu_import_book).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.menu_wifi_book).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.menu_manager_book).setOnClickListener(onClickListener);
        return popupWindow;
    }

}
