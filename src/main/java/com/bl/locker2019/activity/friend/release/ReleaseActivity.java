/*
 * Lets the user write a post with up to nine images, upload the images one at a time to Qiniu
 * storage, then publish the text and the image hashes through ReleasePresenter. A release tap
 * checks the input and then starts the chain uploadImages(0) → presenter.getToken(position) →
 * upImage(position, token); each successful upload calls uploadImages(position + 1). When position
 * reaches the list size, the chain calls presenter.release(detail, pics). selectList, detail and
 * pics are shared across these steps, so the uploads must stay strictly one after another.
 */
package com.bl.locker2019.activity.friend.release;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.AlertUtils;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

@RequiresPresenter(ReleasePresenter.class)
public class ReleaseActivity extends BaseActivity<ReleasePresenter> {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txt_detail)
    TextView txt_detail;
    @BindView(R.id.tv_more)
    TextView tv_more;

    ReleaseAdapter adapter;
    /**
     * Images chosen in the picker. It is null until the first picker result. setData hands this
     * same list object to the adapter, so removing from it also changes what the adapter holds.
     */
    List<LocalMedia> selectList;
    /**
     * Shown from the release tap until either the last upload finishes or one upload fails.
     */
    Dialog progressDialog;
    private UploadManager uploadManager;

    /**
     * detail is the text captured at release time. pics holds the returned hashes joined with
     * commas in upload order; for example, three images give "h0,h1,h2".
     */
    String detail, pics;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.circle), true);
        // tv_more serves as the release button; its click reaches onRelease through the
        // ButterKnife binding.
        tv_more.setText("发布");
        tv_more.setTextColor(getResources().getColor(R.color.link));
        initWidget();
        initPicSelect();
    }

    private void initWidget() {
        progressDialog = AlertUtils.getLoadingDialog(this, "");
    }


    /**
     * Builds a three-column grid whose add tile opens the picker, and creates the upload manager
     * used by upImage.
     */
    private void initPicSelect() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new ReleaseAdapter(this);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnItemClickListener() {
            @Override
            public void onAddClickListener() {
                // The picker allows images only, at most nine, in multiple mode, and starts with
                // the current selectList already selected. Request code 188 must match the case in
                // onActivityResult.
                PictureSelector.create(ReleaseActivity.this)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageSpanCount(4)// 每行显示个数 int
                        .maxSelectNum(9) //最多选择数
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .sizeMultiplier(0.5f)
                        .setOutputCameraPath("/Cach")// 自定义拍照保存路径
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .selectionMedia(selectList)// 传入已选图片
                        .forResult(188);//结果回调onActivityResult code
            }

            @Override
            public void onDeleteClickListener(int position) {
                // The position comes from a bound image tile, so it is below selectList.size().
                // Calling setData again triggers the refresh.
                selectList.remove(position);
                adapter.setData(selectList);
            }
        });
        recyclerView.setAdapter(adapter);

        // AutoZone lets the SDK choose the upload region automatically instead of a fixed zone.
        Configuration configuration = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        uploadManager =  new UploadManager(configuration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setData(selectList);
                    break;
            }
        }
    }

    /**
     * One step of the upload chain. With two images the calls run uploadImages(0), then token 0
     * and upImage(0), then uploadImages(1), then upImage(1), then uploadImages(2); that last call
     * equals size(), so the post is published.
     */
    private void uploadImages(int position){
        if(position == selectList.size()){
            //图片上传完毕
            progressDialog.dismiss();
            getPresenter().release(detail, pics);
        }else{
            //上传图片
            getPresenter().getToken(position);
        }
    }

    /**
     * Called once the token for this position arrives. It uploads the file at that image's local
     * path using the given token.
     */
    public void upImage(final int position, String token){
        Logger.show("okhttp",token);
        try {
            uploadManager.put(selectList.get(position).getPath(), null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if(info.isOK()){
                                //返回正常
                                if(position == 0){
                                    pics = res.optString("hash");
                                }else {
                                    pics = pics + "," + res.optString("hash");
                                }
                                //上传下一张
                                uploadImages(position + 1);
                            }else {
                                // 关闭加载圈
                                progressDialog.dismiss();
                                ToastUtils.show(getString(R.string.upload_failed));
                                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                            }
                        }
                    }, null);
        } catch (Exception e) {
        }
    }

    /**
     * The dialog is shown first, so each early return must dismiss it again.
     */
    @OnClick(R.id.tv_more)
    void onRelease() {
        progressDialog.show();
        detail = txt_detail.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            progressDialog.dismiss();
            ToastUtils.show("对大家说些什么吧");
            return;
        }
        // selectList is still null if the picker has never returned a result.
        if (selectList == null || selectList.size() == 0) {
            progressDialog.dismiss();
            ToastUtils.show("请选择最少一张图片");
            return;
        }
        uploadImages(0);
    }
}
