/*
 * Binds the image list to grid cells and appends one trailing add cell while fewer than 9 images
 * are present. Cells with a LocalPath load through showPublicImage and show a delete icon,
 * server-only cells load through showPrivateImage, and the add cell shows a placeholder icon. The
 * activity decides what a tap does by comparing the position with the list size.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.Glider;

import java.util.ArrayList;

/*
  @PackageName com.seldetia.application.function.tempstorage.markused.stocktake
 */
class UploadAndLookImageAdapter extends BaseQuickAdapter<CommonImageBean, BaseViewHolder> {

    public UploadAndLookImageAdapter(ArrayList<CommonImageBean> imageBeans) {
        super(R.layout.item_single_imageview, imageBeans);
    }

    /**
     * A single view type keeps every position, including the add cell past the data, on the normal
     * convert path.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Up to 9 images; otherwise one extra slot for the "add" item
        if (getData().size() >= 9) {
            // For example, 4 images give 5 cells, while 9 images give exactly 9 cells.
            return 9;
        } else {
            return getData().size() + 1;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonImageBean item) {
        AppCompatImageView image = helper.getView(R.id.ivPic);
        // Hidden by default because view holders are recycled; only cells for local images turn it
        // back on.
        helper.setGone(R.id.ivDelete, false);
        if (helper.getAdapterPosition() < getData().size()) {
            if (!TextUtils.isEmpty(item.LocalPath)) {
                Glider.showPublicImage(helper.itemView.getContext(), item.FileName, image);

                helper.setGone(R.id.ivDelete, true);
            } else if (!TextUtils.isEmpty(item.ServerUrl)) {
                Glider.showPrivateImage(helper.itemView.getContext(), item.FileName, image);
            }
        } else {
            Glider.showLocalResource(R.drawable.icon_addpic_unfocused, image);
        }

        // Registers the delete icon with the activity's child click listener, which ignores
        // positions at or past the list size.
        helper.addOnClickListener(R.id.ivDelete);
    }
}
