/*
 * Renders one row of the local import list from a HashMap with the keys "image", "name", "size",
 * "file" and "checked", choosing the icon, the check box and the imported marker for each entry.
 * createViewHolder looks up the five child views once. showData then fills them for each position,
 * querying the bookshelf table by the entry's file path to tell whether the file is already on the
 * shelf.
 */
package com.ixneren.reader.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.dao.BookShelfDao;

/**
 * 本地导入适配器
 */

public class LocalBookAdapter extends MyBaseAdapter {

    public LocalBookAdapter(List list) {
        super(list);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_local;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView size;
        CheckBox checkBox;
        TextView flag;
    }

    @Override
    public Object createViewHolder(View view, int item) {
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.image_local_book);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.size = (TextView) view.findViewById(R.id.size);
        holder.checkBox = (CheckBox) view.findViewById(R.id.cb_local_check);
        holder.flag = (TextView) view.findViewById(R.id.tv_local_import);
        return holder;
    }

    @Override
    public void showData(int position, Object holder, Object clickListener, Object data) {
        ViewHolder vh = (ViewHolder) holder;
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        // An "image" value of exactly "0" shows the folder icon; a missing value or any other
        // value shows the text icon.
        if (map.get("image") == null || !map.get("image").equals("0"))
            vh.imageView.setImageResource(R.drawable.txt);
        else
            vh.imageView.setImageResource(R.drawable.dir);
        vh.name.setText(map.get("name").toString());

        // When "size" is absent, calling toString throws; the exception is caught and the size
        // view is hidden, so the row still renders.
        try {
            vh.size.setText(map.get("size").toString());
        } catch (Exception e) {
            e.printStackTrace();
            vh.size.setVisibility(View.GONE);
        }

        // The File's string form is matched against FilePath; a non-empty result means this file
        // is already on the bookshelf.
        List<BookShelf> list = ReaderApplication.getInstance().getDaoSession().getBookShelfDao().
                queryBuilder().where(BookShelfDao.Properties.FilePath.eq(map.get("file").toString())).build().list();

        // Directories get neither a check box nor the imported marker. For a file, exactly one of
        // the two shows: the check box when no shelf row matches, the marker otherwise. "checked"
        // must hold a Boolean because it is unboxed.
        if (((File) map.get("file")).isDirectory()) {
            vh.checkBox.setVisibility(View.GONE);
            vh.flag.setVisibility(View.GONE);
        } else {
            vh.checkBox.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            vh.flag.setVisibility(list.size() != 0 ? View.VISIBLE : View.GONE);
            vh.checkBox.setChecked(((boolean) map.get("checked")));
        }
    }
}
