/*
 * Lets the user browse device storage and add chosen files to the local bookshelf database as
 * local books. Browsing starts only after READ_EXTERNAL_STORAGE is granted, at external storage
 * when it is mounted and otherwise at the system root. Each directory listing comes back from the
 * presenter through showDirectory into mData, which the list adapter shares. rootDir holds the
 * last clicked entry, file or directory, and the back key, the previous-directory view and the add
 * button all move from it. Checked files live in hashMap keyed by row position, with list keeping
 * the order they were checked.
 */
package com.ixneren.reader.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.observer.BaseObserver;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.ui.adapter.LocalBookAdapter;
import com.ixneren.reader.ui.contract.ImportLocalBookContract;
import com.ixneren.reader.ui.presenter.ImportLocalBookPresenter;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.PermissionHelper;
import com.ixneren.reader.utils.ReaderUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.dao.BookShelfDao;

public class ImportLocalBook extends BaseActivity implements ImportLocalBookContract.View{
    @Inject
    ImportLocalBookPresenter mPresenter;

    @Bind(R.id.tv_dir_local)
    TextView dirPath;

    @Bind(R.id.tv_previous)
    TextView tv_previous;

    @Bind(R.id.lv_local)
    ListView listView;

    @Bind(R.id.btn_local_add)
    Button btn_local_add;

    /**
     * May point at a file rather than a directory, so code that needs a directory takes the parent
     * when it is a file.
     */
    private File rootDir;

    /**
     * Checked file rows keyed by position as a string, e.g. "3". Each value is that row's map,
     * which is read for "file" and "name".
     */
    private Map<String,Map<String,Object>> hashMap = new HashMap<>();
    /**
     * Holds the same keys as hashMap in the order they were checked. The add loop walks this list,
     * so the two must change together.
     */
    private List<String> list = new ArrayList<>();

    private LocalBookAdapter localBookAdapter;

    /**
     * Backing list handed to LocalBookAdapter. showDirectory refills it in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<HashMap<String, Object>> mData = new ArrayList<>();


    public static void startActivity(Context context){
        Intent intent = new Intent(context, ImportLocalBook.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.local_book;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
       ReaderUtils.tintStateListColors(mContext,btn_local_add, ReaderUtils.resolveThemeAttr(mContext,R.attr.appBg) ,ReaderUtils.resolveThemeAttr(mContext,R.attr.tmAppBg));
        // Without mounted external storage, browsing begins at the system root directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory();
        } else {
            rootDir = Environment.getRootDirectory();
        }

        localBookAdapter= new LocalBookAdapter(mData);
        listView.setAdapter(localBookAdapter);

        // Nothing is listed until the permission result arrives. On refusal the list stays empty
        // and a message is shown.
        PermissionHelper.requestPermissions(ImportLocalBook.this, new BaseObserver<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                if(granted)
                {
                    showDialog();
                    mPresenter.getDirectory(rootDir);
                    // Selections refer to row positions in the old listing, so they are dropped
                    // whenever a new directory is requested.
                    hashMap.clear();
                    list.clear();
                }
                else {
                    MessageUtil.showMessageInActivity(TAG,"拒绝权限将无法使用导入图书功能！");
                }
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, Object> map = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);//获取其点中项的map
                rootDir = (File) map.get("file");//获取点击项的路径
                if (rootDir.isDirectory()) {//如果是目录
                    mPresenter.getDirectory(rootDir);//刷新列表
                    hashMap.clear();
                    list.clear();

                } else if (rootDir.exists()) {//如果是文件的话
                    // Rows whose tv_local_import view is visible are not toggled, but rootDir has
                    // already moved to that file.
                    if (view.findViewById(R.id.tv_local_import).getVisibility() == View.VISIBLE) {
                        return;
                    }
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_local_check);
                    boolean ischeck = checkBox.isChecked();
                    checkBox.setChecked(!ischeck);
                    // ischeck is the state before the toggle. false means the row is now checked
                    // and joins both collections; true means it leaves both.
                    if (!ischeck) {
                        hashMap.put("" + position, map);
                        list.add("" + position);
                    } else {
                        hashMap.remove("" + position);
                        list.remove("" + position);
                    }
                    ((HashMap<String, Object>)localBookAdapter.getItem(position)).put("checked", !ischeck);

                }
            }
        });

        // throttleFirst lets one click through per 100 ms window.
        RxView.clicks(tv_previous).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        previousDir();
                    }
                });

        // throttleFirst lets one tap through per 2 seconds, so a quick double tap does not insert
        // the same books twice.
        RxView.clicks(btn_local_add).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (hashMap.size() != 0) {
                            StringBuilder temp=new StringBuilder();
                            // Since hashMap and list hold the same keys, list.get(i) names the
                            // i-th checked row in the order it was checked.
                            for (int i = 0; i < hashMap.size(); i++) {

                                String path = hashMap.get(list.get(i)).get("file").toString();

                                String bookname=hashMap.get(list.get(i)).get("name").toString();

                                File file = new File(path);
                                // Missing or zero-length files are skipped and their names
                                // gathered for one message, e.g. "a.txt,b.txt," which becomes
                                // "a.txt,b.txt" once the last comma is dropped.
                                if(!file.exists() || file.length()==0){//文件不存在,或者为空文件
                                    //如果该图书不存在或为空文件则不执行下面的添加操作
                                    temp.append(bookname).append(",");
                                    continue;
                                }

                                BookShelfDao bookShelfDao = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
                                BookShelf bookShelf = new BookShelf();
                                // The id is left null for the DAO's insert; every book added here
                                // gets bookid 1, isLocalBook true and its own file path.
                                bookShelf.setId(null);
                                bookShelf.setBookid(1L);
                                bookShelf.setBookname(bookname);
                                bookShelf.setAuthor("本地图书");
                                bookShelf.setCover("");
                                bookShelf.setLastReaderTime(0L);
                                bookShelf.setChapterid(0L);
                                bookShelf.setLastReadChapteridName("第1章");
                                bookShelf.setProgress(0);
                                bookShelf.setAddShelfTime(System.currentTimeMillis());
                                bookShelf.setLastUpdateChatperId(0L);
                                bookShelf.setLastUpdateChatperName("");
                                bookShelf.setIsLocalBook(true);
                                bookShelf.setFilePath(path);
                                bookShelf.setUpdate(true);
                                bookShelf.setIntro("");
                                bookShelf.setUid("0");
                                bookShelf.setCategory1("");
                                bookShelf.setCategory1_name("");
                                bookShelf.setCategory2("");
                                bookShelf.setCategory2_name("");
                                bookShelf.setComefrom("");
                                bookShelf.setData_type(5);
                                bookShelf.setAd_url("");
                                bookShelf.setAd_type(0);
                                bookShelf.setSet_top_time(0L);
                                bookShelf.setPriority(5);
                                bookShelf.setLast_update_chapter_time(0L);
                                bookShelfDao.insert(bookShelf);



                            }
                            if(temp.length()>0) {
                                // Drops the trailing comma left after the last appended name.
                                temp.deleteCharAt(temp.length() - 1);
                                MessageUtil.showMessageInActivity(TAG,temp+"不存在或内容为空，无法导入！,请重新选择");
                            }
                            //导入图书到书架后应该同步
                            RefreshBookshelfEvent refreshBookshelfEvent = new RefreshBookshelfEvent("fresh");
                            // Posted even when every selected file was skipped.
                            EventBus.getDefault().post(refreshBookshelfEvent);
                            hashMap.clear();
                            list.clear();
                            // While a selection exists, rootDir is the last clicked file, so its
                            // parent is the directory being browsed, and that listing is reloaded.
                            mPresenter.getDirectory(rootDir.getParentFile());
                        } else {
                            MessageUtil.showMessageInActivity(TAG,"请选择文件");
                        }


                    }
                });
    }

    /**
     * 返回上一级目录
     */
    private void previousDir(){



        // Goes up from rootDir, or from the directory holding it when rootDir is a file, and stops
        // at the external storage root. With that root as E, from E/Books/a.txt current is E/Books
        // and E is listed.
        try {
            if(rootDir!=null){
                File current=rootDir.isDirectory()?rootDir:rootDir.getParentFile();
                if(!Environment.getExternalStorageDirectory().equals(current)){
                    rootDir=current.getParentFile();
                    // getParentFile returns null only at the top of the filesystem.
                    if(rootDir==null){
                        MessageUtil.showMessageInActivity(TAG,"已经到根目录了");
                    }else{
                        mPresenter.getDirectory(rootDir);// 刷新列表
                        hashMap.clear();
                        list.clear();
                    }
                }else{
                    MessageUtil.showMessageInActivity(TAG,"已经到根目录了");
                }
            }
        } catch (Exception e) {
            // Any failure here, e.g. a file with no parent leaving current null, is reported the
            // same way as reaching the root.
            e.printStackTrace();
            MessageUtil.showMessageInActivity(TAG,"已经到根目录了");

        }
    }

    /**
     * 监听我们的按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A path of "/" has length 1, so Back then falls through to the default handling. At the
        // external storage root Back also falls through to the default handling.
        int length=rootDir!=null?rootDir.getAbsolutePath().length():0;
        if (keyCode == KeyEvent.KEYCODE_BACK && rootDir != null && length > 1
                && !Environment.getExternalStorageDirectory().equals(rootDir.isDirectory()?rootDir:rootDir.getParentFile())) {
            previousDir();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Back is consumed here after previousDir runs, so the activity stays open.
        return true;
    }

    @Override
    public void showDirectory(ArrayList<HashMap<String, Object>> files, File dir) {

        // Copies into mData rather than swapping the list, because the adapter was built on that
        // list object.
        if(mData!=null && localBookAdapter!=null){
            mData.clear();
            mData.addAll(files);
            localBookAdapter.notifyDataSetChanged();
        }

        dirPath.setText(dir.getAbsolutePath());//设置当前路径
    }

    /**
     * Only hides the dialog; the list keeps showing its previous listing.
     */
    @Override
    public void showError(Exception e) {
        hideDialog();
    }

    @Override
    public void complete() {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

}
