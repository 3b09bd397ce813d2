/*
 * Shows a list of OperationDetail rows and reports the row the user taps. getView inflates the
 * content, wires the cancel text to dismiss, and attaches a vertical RecyclerView with dividers.
 * Its inner adapter reads the list and callback held by the enclosing dialog. Tapping a row passes
 * that row's detail to the callback, and the list is kept by reference, not copied.
 */
package com.seldetia.application.wiget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.wiget.functions.Action1;
import com.seldetia.application.wiget.recyclerview.DividerItemDecoration;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import java.util.List;

public class OperationStageScanDialog extends OverLayer {
    /**
     * Read at bind time and again at click time, so the detail passed to the callback is whatever
     * sits at the tapped position at that moment.
     */
    private List<OperationDetail> data;
    /**
     * May be null; a tap then does nothing.
     */
    private Action1<OperationDetail> mCall;

    public OperationStageScanDialog(Context context, List<OperationDetail> data, Action1<OperationDetail> call) {
        super(context);

        this.data = data;
        this.mCall = call;
    }

    @Override
    public View getView(Context context, ViewGroup parent) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_pop_operation_at_stage_scan, parent, false);
        RecyclerView rcy = layout.findViewById(R.id.rcy_pop_operation_at_stage);

        TextView txtCancel = layout.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rcy.setLayoutManager(new FixBugLinearLayoutManager(context));
        rcy.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Each getView call creates a new adapter, and it reads data live rather than taking a
        // copy.
        rcy.setAdapter(new PopwindowAdapter());

        return layout;
    }

    /**
     * A non-static inner class, so it reaches data and mCall of the enclosing dialog directly.
     */
    class PopwindowAdapter extends RecyclerView.Adapter<PopwindowAdapter.PopwindowViewHolder>{

        @NonNull
        @Override
        public PopwindowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PopwindowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_at_stage_scan, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PopwindowAdapter.PopwindowViewHolder holder, int position) {
            OperationDetail detail = data.get(position);

            holder.txtProductNo.setText(detail.ProductNo);
            holder.txtLotNo.setText(detail.LotNo);
            // The validity-date view receives SourceTypeName, and the in-date view below receives
            // Toltal, turned into text by string concatenation.
            holder.txtValidDate.setText(detail.SourceTypeName);
            holder.txtMark.setText(detail.MarkType);
            holder.txtService.setText(detail.ServiceName);
            holder.txtInDate.setText(detail.Toltal+"");
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so onBindViewHolder is never reached with it.
            return data == null ? 0 : data.size();
        }

        class PopwindowViewHolder extends RecyclerView.ViewHolder{

            /**
             * 产品号
             */
            private final TextView txtProductNo;
            /**
             * 批号
             */
            private final TextView txtLotNo;
            /**
             * 有效期
             */
            private final TextView txtValidDate;
            /**
             * 标识
             */
            private final TextView txtMark;
            /**
             * 服务
             */
            private final TextView txtService;
            /**
             * 进仓日期
             */
            private final TextView txtInDate;

            PopwindowViewHolder(@NonNull View itemView) {
                super(itemView);

                /**
                 * 产品号
                 */
                txtProductNo = itemView.findViewById(R.id.txt_product_no);
                /**
                 * 批号
                 */
                txtLotNo = itemView.findViewById(R.id.txt_lot_no);
                /**
                 * 有效期
                 */
                txtValidDate = itemView.findViewById(R.id.txt_valid_date);
                /**
                 * 标识
                 */
                txtMark = itemView.findViewById(R.id.txt_mark);
                /**
                 * 服务
                 */
                txtService = itemView.findViewById(R.id.txt_service);
                /**
                 * 进仓日期
                 */
                txtInDate = itemView.findViewById(R.id.txt_InDate);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                        // holder is not bound to a position, such as during a data change, and
                        // such taps are ignored.
                        int position = getAdapterPosition();
                        if (position < 0) return;

                        if (mCall != null) mCall.call(data.get(position));
                    }
                });
            }
        }
    }
}
