package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pairs a directory listing request for a File with a view callback that receives the entries as a
 * list of string-keyed maps, along with the directory they came from.
 */
public interface ImportLocalBookContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getDirectory(File f);
    }

    interface View extends BaseContract.BaseView {
        void showDirectory(ArrayList<HashMap<String, Object>> files, File dir);
    }
}
