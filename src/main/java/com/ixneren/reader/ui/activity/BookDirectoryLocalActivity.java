/*
 * Reuses the parent directory screen for an imported text file. loadDirectory asks the presenter
 * to parse filePath instead of fetching by book id, the download label is hidden, and the title
 * shows the file name. While parsing runs, LoadingProgressEvent posts on the main thread write a
 * percentage into the chapter-count label, which showBookDirectory later overwrites with the
 * chapter total.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;

import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.support.LoadingProgressEvent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地TXT的目录：按章节标题扫描文件得出，扫描时显示进度
 */
public class BookDirectoryLocalActivity extends BookDirectoryActivity {

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void configViews() {
        super.configViews();
        tvDownload.setVisibility(View.GONE);
    }

    @Override
    protected void loadDirectory() {
        mPresenter.getBookDirectoryFromLocal(filePath);
    }

    @Override
    public void showBookDirectory(BookDirectoryList data) {
        super.showBookDirectory(data);
        tv_title.setText(new File(filePath).getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLoadingProgress(LoadingProgressEvent event) {
        tvChapterCount.setText("正在解析目录 " + event.mProgress + "%");
    }
}
