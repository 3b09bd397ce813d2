/*
 * Shows a popup overlay listing storage locations with their quantities, and hands the chosen row
 * back to the caller. The constructor stores the rows and a callback. getView inflates the popup,
 * wires the cancel text to dismiss, and attaches an inner RecyclerView adapter. That adapter reads
 * the outer class's data list directly. Tapping a row passes that row's bean to the callback; the
 * popup itself stays open.
 */
package com.seldetia.application.function.operation.operationapply;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.bean.operationlose.ShowOperationLocationBean;
import com.seldetia.application.wiget.OverLayer;
import com.seldetia.application.wiget.functions.Action1;
import com.seldetia.application.wiget.recyclerview.DividerItemDecoration;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import java.util.List;

public class ShowOperationLocationDialog extends OverLayer{

	/**
	 * Held by reference, not copied, and may be null; the adapter treats null as an empty list.
	 */
	private List<ShowOperationLocationBean.RowsBean> data;
	/**
	 * May be null, in which case tapping a row does nothing.
	 */
	private Action1<ShowOperationLocationBean.RowsBean> mCall;
	
	public ShowOperationLocationDialog(Context context,List<ShowOperationLocationBean.RowsBean> data,Action1<ShowOperationLocationBean.RowsBean> call) {
		super(context);
		this.data = data;
		mCall = call;
	}

	@Override
	public View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_pop_show_location, parent,false);
		RecyclerView recyclerView = view.findViewById(R.id.rcy_pop_show_location);
		TextView txt_cancel = view.findViewById(R.id.txt_cancel);

		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The list is laid out vertically, with a divider drawn between rows.
		recyclerView.setLayoutManager(new FixBugLinearLayoutManager(context));
		recyclerView.addItemDecoration(new DividerItemDecoration(context,LinearLayoutManager.VERTICAL));
		recyclerView.setAdapter(new PopwindowAdapter());
		return view;
	}

	class PopwindowAdapter extends RecyclerView.Adapter<PopwindowAdapter.PopwindowViewHolder>{

		@Override
		public PopwindowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PopwindowViewHolder(LayoutInflater.from
				(parent.getContext()).inflate(R.layout.item_show_location,parent,false));
		}

		@Override
		public void onBindViewHolder(PopwindowViewHolder holder, int position) {
			ShowOperationLocationBean.RowsBean rowsBean = data.get(position);
			holder.txt_StoreLocationName.setText(rowsBean.getStoreLocationName());
			// Concatenating with an empty string turns a numeric quantity into a String. A bare
			// int passed to setText would be read as a string resource id instead.
			holder.txt_Quantity.setText(rowsBean.getQuantity() + "");
		}

		@Override
		public int getItemCount() {
			// A null list yields zero rows, so onBindViewHolder is never asked to read it.
			return data == null ? 0 : data.size();
		}

		class PopwindowViewHolder extends RecyclerView.ViewHolder {
			private final TextView txt_Quantity;
			private final TextView txt_StoreLocationName;

			PopwindowViewHolder(View itemView) {
				super(itemView);
				txt_Quantity = itemView.findViewById(R.id.txt_Quantity);
				txt_StoreLocationName = itemView.findViewById(R.id.txt_StoreLocationName);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getAdapterPosition returns NO_POSITION (-1) while the item is being
						// removed or before a data change is laid out. The guard stops
						// data.get(-1) from being called.
						int position = getAdapterPosition();
						if(position < 0)
							return;
						if (mCall != null) {
							mCall.call(data.get(position));
						}
					}
				});
			}

		}
	}
}
