/*
 * Exposes navigation commands to page script running in a WebView. Each @JavascriptInterface
 * method either posts a Message with a fixed what code to the injected Handler, whose owner
 * decides what happens, or posts a RefreshUserInfoEvent on the default EventBus. The overloads
 * that take a String ignore it and delegate to the no-argument versions, so script may call them
 * with or without an argument.
 */
package com.ixneren.reader.ui.jsInterface;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.ixneren.reader.support.RefreshUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

    public class JsReadBook {
        /**
         * All navigation requests go through this handler, so the resulting work runs on its
         * looper rather than on the bridge thread that called the method.
         */
        private Handler handler;
        public JsReadBook(Handler handler) {
            this.handler = handler;
        }

        /**
         * 打开书籍详情
         * @param bookId
         */
        @JavascriptInterface
        public void openBookDetail(String bookId) {
            Message msg = handler.obtainMessage();
            msg.what = 101;
            // The book id string travels unchanged as the message object, and the handler must
            // read it back from obj.
            msg.obj = bookId;
            msg.sendToTarget();
        }

        /**
         * 打开书籍详情（任务）
         * @param bookId
         */
        @JavascriptInterface
        public void openBookDetailForTask(String bookId) {
            Message msg = handler.obtainMessage();
            msg.what = 104;
            msg.obj = bookId;
            msg.sendToTarget();
        }

        /**
         * 跳转至书城主页
         */
        @JavascriptInterface
        public void goToBookStore() {
            // No obj is set; only the what code identifies the request.
            Message msg = handler.obtainMessage();
            msg.what = 102;
            msg.sendToTarget();
        }

        /**
         * 跳转至书城主页
         */
        @JavascriptInterface
        public void goToBookStore(String obj) {
            goToBookStore();
        }

        /**
         * 跳转至登录页
         */
        @JavascriptInterface
        public void goToLogin(String obj) {
            goToLogin();
        }
        
        /**
         * 跳转至登录页
         */
        @JavascriptInterface
        public void goToLogin() {
            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.sendToTarget();
        }

        /**
         * 刷新用户信息
         * @param obj
         */
        @JavascriptInterface
        public void refreshUserInfo(String obj) {
            refreshUserInfo();
        }
        @JavascriptInterface
        public void refreshUserInfo() {
            // This bypasses the handler, so the event is posted from the calling thread and each
            // subscriber receives it according to its own thread mode.
            EventBus.getDefault().post(new RefreshUserInfoEvent());
        }

        /**
         * 跳转到卡券页面
         */
        @JavascriptInterface
        public void goToMyKits(String obj) {
            goToMyKits();
        }
        @JavascriptInterface
        public void goToMyKits() {
            Message msg = handler.obtainMessage();
            msg.what = 105;
            msg.sendToTarget();
        }


    }
