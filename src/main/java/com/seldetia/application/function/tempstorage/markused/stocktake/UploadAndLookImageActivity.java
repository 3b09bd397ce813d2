/*
 * Shows the images already attached to one temporary-storage record in a three-column grid, and
 * lets the user add local photos and upload them against that record. initData fills mImageBeans
 * and mTempStoreRecord from the launching intent, and initView binds the adapter to that same
 * list, so every later add or delete changes it in place. Tapping a cell opens either the image
 * viewer or the picker; the delete icon, the picker result and cancelling the picker refresh the
 * grid and update the title and upload button. The upload button gathers the local files, asks for
 * confirmation, posts them with the record id and, on success, broadcasts SendPhotoAction and
 * closes.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.SendPhotoAction;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.sellavio.PicViewerActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.stream.Collectors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
  @PackageName com.seldetia.application.function.tempstorage.markused.stocktake
  @Description: 上传图片/查看图片
 */
public class UploadAndLookImageActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, String, String> {

    public static final int REQUEST_PERMISSION_CAMERA = 18;
    public static final int REQUEST_PERMISSION_STORAGE = 19;

    /**
     * Holds server images (empty LocalPath) and newly picked local images (LocalPath set) in one
     * list. The adapter displays this same instance, so every removal here must be followed by an
     * adapter notify.
     */
    private ArrayList<CommonImageBean> mImageBeans = new ArrayList<>();
    /**
     * Supplies the id sent with the upload; when the intent carries no record it stays null, and
     * the upload button then only shows an error toast.
     */
    private TempStoreRecord mTempStoreRecord;

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (null != intent) {
            ArrayList<CommonImageBean> imageBeanArrayList =
                    intent.getParcelableArrayListExtra(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST);
            // Null or empty extras leave the list empty, so the title later reads that there are
            // no images.
            if (imageBeanArrayList != null && !imageBeanArrayList.isEmpty()) {
                mImageBeans.addAll(imageBeanArrayList);
            }

            mTempStoreRecord = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        }
    }

    private UploadAndLookImageAdapter mAdapter;
    private AppCompatTextView mTvTitle;
    /**
     * Resolved once when the activity is constructed; tints the picker's toolbar, status bar and
     * check marks.
     */
    private final int mMainColor = ColorUtils.getColor(R.color.important_color);
    private final int mWhiteColor = ColorUtils.getColor(R.color.white);

    @Override
    public void initView() {
        super.initView();

        setTitle("上传/图片");
        //上传按钮
        setCenterBtnText("上传");
        //初始禁用上传按钮
        setCenterBtnEnable(false);

        setRightBtnVisibility(View.GONE);

        // Inflated without a parent and then added to the head container; the same view is also
        // passed to the image viewer on item taps.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_upload_look_photo, null, false);

        mTvTitle = headView.findViewById(R.id.tvTitle);
        RecyclerView rvPhoto = headView.findViewById(R.id.rvPhoto);

        // Cleared first so that the head container provided by the base class holds only this
        // header.
        mLlHeadContainer.removeAllViews();
        mLlHeadContainer.addView(headView);

        mLlFootContainer.setVisibility(View.GONE);


        mTvTitle.setText(mImageBeans.isEmpty() ? "暂无上传图片" : "图片");

        // The adapter yields at most 9 cells, so with 3 columns the grid never exceeds three rows.
        rvPhoto.setLayoutManager(new FixBugGridLayoutManager(this, 3));
        rvPhoto.addItemDecoration(new MyDecoration(this, 5));
        mAdapter = new UploadAndLookImageAdapter(mImageBeans);
        mAdapter.closeLoadAnimation();
        rvPhoto.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions at or past the list size are the trailing add cell the adapter appends, so
            // a tap there opens the picker instead of the viewer.
            if (position < mImageBeans.size()) {
                //查看大图
                PicViewerActivity.gotoCommonGridShowImageActivity(this, mImageBeans, headView, position);
            } else {
                //上传图片
                selectImage();
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The size check skips the add cell; removing an item shifts later positions down,
            // which notifyItemRemoved passes on to the grid.
            if (view.getId() == R.id.ivDelete && position < mImageBeans.size()) {
                //删除图片
                mImageBeans.remove(position);
                mAdapter.notifyItemRemoved(position);

                //是否还有文件可以上传
                boolean hasLocalImages = mImageBeans.stream().anyMatch(imageBean -> !TextUtils.isEmpty(imageBean.LocalPath));
                mTvTitle.setText(hasLocalImages ? "图片" : "暂无上传图片");
                setCenterBtnEnable(hasLocalImages);
            }
        });


        setLoadLayoutStatus(0);
    }

    /**
     * Local images are pulled out of mImageBeans and handed to the picker as already checked. The
     * picker's result then re-adds the whole selection, so a photo picked twice never appears
     * twice. Until the result arrives, only server images remain in the list; cancelling the
     * picker puts the local images back.
     */
    private void selectImage() {
        ArrayList<AlbumFile> imageArrayList = new ArrayList<>();
        if (!mImageBeans.isEmpty()) {
            imageArrayList.addAll(mImageBeans.stream()
                    .filter(bean -> !TextUtils.isEmpty(bean.LocalPath))
                    .map(bean -> {
                        AlbumFile file = new AlbumFile();
                        file.setPath(bean.LocalPath);
                        // The bean keeps no original date, so the current time is used.
                        file.setAddDate(System.currentTimeMillis());
                        return file;
                    })
                    .collect(Collectors.toList()));

            List<CommonImageBean> remainBeans = mImageBeans.stream()
                    .filter(bean -> TextUtils.isEmpty(bean.LocalPath))
                    .collect(Collectors.toList());

            mImageBeans.clear();
            mImageBeans.addAll(remainBeans);

        }
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(9 - mImageBeans.size())
                .checkedList(imageArrayList)
                .widget(Widget.newDarkBuilder(this)
                        .toolBarColor(mMainColor)
                        .statusBarColor(mMainColor)
                        .mediaItemCheckSelector(mWhiteColor, mMainColor) // Image item checkbox.
                        .bucketItemCheckSelector(mWhiteColor, mMainColor) // Bucket item check.
                        .title("选择图片")
                        .build())
                .onResult(result -> {
                    // The result includes any pre-checked files the user kept, so they are added
                    // back here, after all server images.
                    if (!result.isEmpty()) {
                        for (AlbumFile file : result) {
                            mImageBeans.add(new CommonImageBean(file.getPath(), file.getPath(), ""));
                        }
                    }

                    mTvTitle.setText(result.isEmpty() ? "暂无上传图片" : "图片");
                    setCenterBtnEnable(!result.isEmpty());

                    // Rebinds the same mImageBeans list and refreshes the whole grid, because the
                    // split above and the appends have moved positions.
                    mAdapter.setNewData(mImageBeans);

                })
                .onCancel(cancel -> {
                    // Restores the local images taken out before the picker opened; they now
                    // follow all server images, whatever their earlier order.
                    for (AlbumFile file : imageArrayList) {
                        mImageBeans.add(new CommonImageBean(file.getPath(), file.getPath(), ""));
                    }
                    mAdapter.setNewData(mImageBeans);
                })
                .start();

    }


    @Override
    public void onCenterBtnClick(View v) {
        //点击上传按钮
        checkImageList();
    }

    private void checkImageList() {
        if (mTempStoreRecord != null) {
            // Each local file is sent under the form field "file" with its own file name.
            List<Uploadable> uploadableList = mImageBeans.stream()
                    .filter(bean -> !TextUtils.isEmpty(bean.LocalPath))
                    .map(bean -> {
                        File file = new File(bean.LocalPath);
                        return new Uploadable(file, "file", file.getName());
                    })
                    .collect(Collectors.toList());

            // Reached, for example, when every image in the list came from the server.
            if (uploadableList.isEmpty()) {
                msgToast("待上传的文件为空，请拍照或从相册选择图片");
            } else {
                // The upload starts only from the dialog's confirm action.
                showConfirmDialog("提示", "图片上传后无法修改，确认上传已选择的图片至服务器？",
                        (dialog, action) -> uploadImageList(uploadableList, mTempStoreRecord.getId()));
            }

        } else {
            msgToast("单头信息有误，请退出重试");
        }
    }

    private void uploadImageList(List<Uploadable> uploadableList, int id) {
        // The progress dialog is dismissed only on failure; on success the activity finishes
        // instead.
        showProgressDialog();

        Parameter parameter = new Parameter();
        // The record id travels as parameter Id alongside the multipart files.
        parameter.addParams("Id", id);


        Api.uploadFiles("api/v2/SClientTempStore/ClientTempStoreRecordApi/UploadFilesToAzure", parameter, uploadableList, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast("照片上传成功");

                // Notifies subscribers that photos were uploaded before this screen closes.
                RxBus.getInstance().post(new SendPhotoAction());

                finish();

            }

            @Override
            public void onFail(ErrorResult error) {
                dismissProgressDialog();
                msgToast(error.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }


    /**
     * These layouts and the empty callbacks below fulfil the base class's abstract methods; this
     * screen's content lives in the header built in initView.
     */
    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_stocktake_scan;
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat llHeadContainer, LinearLayoutCompat llLeftContainer, LinearLayoutCompat llFootContainer) {

    }

    @Override
    protected void initLeftRvHead(View mLeftRvHead) {

    }

    @Override
    protected void initRightRvHead(View mRightRvHead) {

    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, String bean, int position) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, String bean, int position) {

    }
}
