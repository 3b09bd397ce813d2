/*
 * Checks that the picture viewer opens on the requested page and shows both of its images: a
 * 40-pixel-wide PNG written into the app's files directory, and sample_image.png. The viewer's
 * launch intent is taken from the main screen's record of started activities and used to build the
 * viewer. The page helper finds each image's ImageView by FileName, and the checks wait until both
 * have drawables.
 */
package com.sellavio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.function.assist.AssistTests;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.function.other.showimage.CommonImageBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PicViewerActivityTest extends AppTestBase {

    /**
     * Scans the pager's fragments for the one whose argument bean has this FileName, and returns
     * null when none matches; every fragment must carry those arguments and a created view.
     */
    private static ImageView page(PicViewerActivity viewer, String fileName) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            CommonImageBean bean = fragment.getArguments().getParcelable("parcelable_bean");
            if (fileName.equals(bean.FileName)) {
                return fragment.getView().findViewById(R.id.iv_main_pic);
            }
        }
        return null;
    }

    @Test
    public void viewerShowsALocalAndAServerImage() throws IOException {
        MainActivity main = AssistTests.mainScreen();
        File photo = new File(main.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<CommonImageBean> images = new ArrayList<>();
        images.add(new CommonImageBean(photo.getPath(), photo.getPath(), ""));
        images.add(new CommonImageBean(null, "sample_image.png", "files/sample_image.png"));

        // The last argument asks for page 1, the second bean; the assertion below checks the pager
        // landed there.
        PicViewerActivity.gotoCommonGridShowImageActivity(main, images, main.findViewById(R.id.ll_functions), 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() takes the viewer through create, start and resume, so the pager and its
        // fragments exist.
        PicViewerActivity viewer = Robolectric.buildActivity(PicViewerActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_pic)).getCurrentItem());

        // The drawables are checked only once both pages hold one.
        await(() -> page(viewer, "sample_image.png").getDrawable() != null
                && page(viewer, photo.getPath()).getDrawable() != null);
        assertEquals(16, page(viewer, "sample_image.png").getDrawable().getIntrinsicWidth());
        // 40 matches the bitmap written above, so each page shows its own image.
        assertEquals(40, page(viewer, photo.getPath()).getDrawable().getIntrinsicWidth());
    }
}
