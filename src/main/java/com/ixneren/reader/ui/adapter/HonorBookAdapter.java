/*
 * Binds honor-book gift rows, each showing a gift image and a count formatted into a string
 * resource.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.HonorBookItemData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class HonorBookAdapter extends BaseRecyclerAdapter<HonorBookItemData> {

	public HonorBookAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new BaseViewHolder<HonorBookItemData>(parent,R.layout.item_honor_book){
			@Override
			public void setData(HonorBookItemData data) {
				super.setData(data);
				holder.setText(R.id.honor_book_gift_name, String.format(mContext.getString(R.string.get_gift_number),data.numbers));
				holder.setImageResource(R.id.honor_book_gift_image,data.image);
				// Names containing "hb" switch to the yuan-form string, replacing the text set
				// above. For numbers above 1000, a line break is put after every 到 in that string,
				// so 1500 wraps but 1000 does not.
				if(!TextUtils.isEmpty(data.name) && data.name.contains("hb")){
					String info = mContext.getString(R.string.get_gift_yuan);
					if(data.numbers>1000) info = info.replace("到","到\n");
					holder.setText(R.id.honor_book_gift_name, String.format(info,data.numbers));
				}
			}
		};
	}
}
