/*
 * Renders task rows showing a title, an award text and a state button whose text, colours, enabled
 * and selected flags come from the task's state code. Taps on that button go to an
 * OnTaskClickListener. OnCreateViewHolder returns an anonymous holder on item_task. Its setData
 * first resets the row to a default look and then applies state-specific styling, because a holder
 * is reused for different items.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.TaskItemData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class TaskAdapter extends BaseRecyclerAdapter<TaskItemData> {

    /**
     * Read only when the state button is clicked, so it may be set after binding; while null,
     * clicks do nothing.
     */
    protected OnTaskClickListener onTaskClickListener;

    public TaskAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<TaskItemData>(parent, R.layout.item_task) {
            @Override
            public void setData(final TaskItemData item) {
                super.setData(item);
                // title and text are trimmed, so neither may be null. The state is first shown as
                // its raw code and then replaced for "0", "1" and "2", so an unknown code such as
                // "3" stays visible as "3" with the default colours.
                holder.setText(R.id.task_title_tv, item.title.trim())
                        .setText(R.id.task_award_tv, item.text.trim())
                        .setText(R.id.task_state_tv, item.state);
                // These resets undo what an earlier item left on a reused row; without them a row
                // that showed a claimed task would stay greyed and disabled for a new item.
                holder.setTextColor(R.id.task_title_tv, mContext.getResources().getColor(R.color.task_title));
                holder.setTextColor(R.id.task_award_tv, mContext.getResources().getColor(R.color.task_main));
                holder.getView(R.id.task_state_tv).setEnabled(true);
                holder.getView(R.id.task_state_tv).setSelected(false);
                // item.state must be non-null here, since equals is called on it.
                if (item.state.equals("0")) {//0未完成
                    holder.getView(R.id.task_state_tv).setSelected(false);
                    holder.setText(R.id.task_state_tv, mContext.getResources().getString(R.string.to_complete));
                    holder.setTextColor(R.id.task_state_tv, mContext.getResources().getColor(R.color.task_go));
                    holder.setTextColor(R.id.task_state_tv, mContext.getResources().getColor(R.color.task_go));
                } else if (item.state.equals("2")) {//2已完成，已领取
                    // Only the claimed state disables the button and greys the title and award.
                    holder.getView(R.id.task_state_tv).setEnabled(false);
                    holder.setText(R.id.task_state_tv, mContext.getResources().getString(R.string.get_ed));
                    holder.setTextColor(R.id.task_title_tv, mContext.getResources().getColor(R.color.task_get_ed_title));
                    holder.setTextColor(R.id.task_award_tv, mContext.getResources().getColor(R.color.task_get_ed_title));
                    holder.setTextColor(R.id.task_state_tv, mContext.getResources().getColor(R.color.task_get_ed));
                } else if (item.state.equals("1")) {//1未领取，
                    holder.setText(R.id.task_state_tv, mContext.getResources().getString(R.string.get));
                    // Only the claimable state sets the button selected; every other state leaves
                    // it unselected from the reset above.
                    holder.getView(R.id.task_state_tv).setSelected(true);
                    holder.setTextColor(R.id.task_state_tv, mContext.getResources().getColor(R.color.task_get));
                }

                // The listener is attached for every state and captures the item bound at this
                // call.
                holder.setOnClickListener(R.id.task_state_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTaskClickListener != null) {
                            onTaskClickListener.onTaskClick(item);
                        }
                    }
                });
            }
        };
    }

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }

    public interface OnTaskClickListener{
        void onTaskClick(TaskItemData item);
    }
}
