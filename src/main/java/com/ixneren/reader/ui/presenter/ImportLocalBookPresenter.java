/*
 * Lists the entries of a directory for a local-book import screen and orders them for display.
 * getDirectory wraps the listing in an Observable that runs on subscription and builds one map per
 * entry with file, name, checked and size keys, plus an image key for some entries. It sorts the
 * maps by name and moves .txt entries to the end. The finished list goes to showDirectory together
 * with the directory asked for, and a failure of the whole listing goes to onError.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ImportLocalBookContract;
import com.ixneren.reader.utils.FileUtils2;
import com.ixneren.reader.utils.RxTransformers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class ImportLocalBookPresenter extends RxPresenter<ImportLocalBookContract.View> implements ImportLocalBookContract.Presenter<ImportLocalBookContract.View> {

    private BookApi bookApi;

    private final String TAG = ImportLocalBookPresenter.class.getSimpleName();


    @Inject
    public ImportLocalBookPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    @Override
    public void getDirectory(final File f) {
        Observable<ArrayList<HashMap<String, Object>>> fileHashMap = Observable.create(new Observable.OnSubscribe<ArrayList<HashMap<String, Object>>>() {
            @Override
            public void call(Subscriber<? super ArrayList<HashMap<String, Object>>> subscriber) {
                try {
                    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                    File[] files = FileUtils2.listFiles(f);
                    int size = 0;
                    // A null result from FileUtils2.listFiles leaves size at 0 and yields an empty
                    // list.
                    if (files != null) {
                        size = files.length;
                    }
                    list.clear();
                    for (int i = 0; i < size; i++) {
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            String fileName = files[i].getName();
                            // image is "0" for a directory and "txt" only for a file whose name
                            // ends in lowercase .txt; any other file gets no image key.
                            if (files[i].isDirectory()) {
                                map.put("image", "0");
                            } else if (files[i].isFile() && fileName.endsWith(".txt")) {
                                map.put("image", "txt");
                            }
                            map.put("file", files[i]);
                            map.put("name", fileName);
                            map.put("checked", false);
                            // A directory gets its child count in brackets, e.g. "(3)", a file
                            // gets its byte length as plain text, e.g. "2048", and anything else
                            // gets "(0)".
                            if (files[i].listFiles() != null) {
                                map.put("size", "(" + files[i].listFiles().length + ")");
                            } else if (files[i].isFile()) {
                                map.put("size", files[i].length() + "");
                            } else {
                                map.put("size", "(0)");
                            }
                            list.add(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // Sorting ignores case, and the .txt pass below keeps this order; for example
                    // B.txt, a, C becomes a, B.txt, C after sorting and a, C, B.txt after the
                    // move.
                    Collections.sort(list, new Comparator<HashMap<String, Object>>() {
                        @Override
                        public int compare(HashMap<String, Object> o1,
                                           HashMap<String, Object> o2) {
                            String s1 = (String) o1.get("name");
                            String s2 = (String) o2.get("name");
                            return s1.toLowerCase().compareTo(s2.toLowerCase());
                        }
                    });
                    // move .txt entries to the end, keeping their sorted order
                    List<HashMap<String, Object>> tempFiles = new ArrayList<>();
                    for (Iterator<HashMap<String, Object>> iterator = list.iterator(); iterator.hasNext(); ) {
                        HashMap<String, Object> file = iterator.next();
                        String name = (String) file.get("name");
                        // Only the name is checked, so a directory whose name ends in .txt is
                        // moved as well.
                        if (name.endsWith(".txt")) {
                            tempFiles.add(file);
                            iterator.remove();
                        }
                    }
                    list.addAll(tempFiles);
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
        addSubscrebe(fileHashMap.compose(RxTransformers.applySchedulers()).subscribe(new SampleProgressObserver<ArrayList<HashMap<String, Object>>>(mView) {
            @Override
            public void onNext(ArrayList<HashMap<String, Object>> data) {
                // The null check skips delivery when no view is attached at that point.
                if (mView != null) {
                    mView.showDirectory(data, f);
                }
            }
        }));
    }


}
