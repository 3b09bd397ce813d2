/*
 * Tests the "暂存盘点" screens: the record list, creating a record through
 * CreateTempStoreMarkUsedActivity, browsing a record's grouped products in
 * ShowGroupDetailActivity, the read-only ShowFinishedDetailActivity, deleting by long press,
 * uploading photos, and purging local rows. Server state is read through server.table and record,
 * while rows in the ZDB local database are written and read directly as LocalTempStoreRecord.
 * openList awaits the two records each test starts from, create fills the form and returns the
 * opened group, and groups and item reach the group's RecyclerView.
 */
package com.seldetia.application.function.tempstorage.markused;

import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.LocalTempStoreRecord;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.out.OutTestBase;
import com.seldetia.application.function.tempstorage.markused.create_update.head.CreateTempStoreMarkUsedActivity;
import com.seldetia.application.function.tempstorage.markused.stocktake.ShowFinishedDetailActivity;
import com.seldetia.application.function.tempstorage.markused.stocktake.ShowGroupDetailActivity;
import com.seldetia.application.function.tempstorage.markused.stocktake.ShowGroupDetailAdapter;
import com.seldetia.application.function.tempstorage.markused.stocktake.UploadAndLookImageActivity;
import com.seldetia.application.util.ZDB;
import com.sellavio.PicViewerActivity;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StocktakeTest extends OutTestBase {

    /** The local database outlives a test. */
    @Before
    public void emptyLocalRows() throws Exception {
        // Removing every LocalTempStoreRecord keeps rows saved by one test, such as the purge
        // test's, from changing what another sees.
        ZDB.getDbManager().delete(LocalTempStoreRecord.class);
    }

    private BaseTabActivity openList() {
        BaseTabActivity list = openMenuTab("暂存盘点");
        // Two records are listed before any test acts; tests that create one expect three.
        await(() -> rowCount(list) == 2);
        return list;
    }

    private static void confirm() {
        // Presses the positive action of whichever MaterialDialog is latest once one is shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Chooses the first choice of the form row of that tag (a multi-choice dialog). */
    private static void chooseFirst(CreateTempStoreMarkUsedActivity create, int tagId) {
        // get() throws NoSuchElementException if no form row carries that tag.
        BaseCreateActivity.CreateConditionItem item = create.getCreateConditionList().stream()
                .filter(it -> it.TagId == tagId).findFirst().get();
        // The row's choices must be loaded before its text view is clicked, since the dialog lists
        // them.
        await(() -> !item.SpinnerBeanList.isEmpty());
        item.BindTextView.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only index 0 is selected before the positive action confirms it.
        dialog.setSelectedIndices(new Integer[]{0});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static RecyclerView groups(ShowGroupDetailActivity group) {
        // The group's first pane must be the list backed by ShowGroupDetailAdapter, or the test
        // fails here.
        RecyclerView rv = pane(group, 0);
        assertTrue(rv.getAdapter() instanceof ShowGroupDetailAdapter);
        return rv;
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Creates a record from the list, choosing the first of the form rows of those tags; its group opens. */
    private static ShowGroupDetailActivity create(BaseTabActivity list, int... tagIds) {
        list.findViewById(R.id.tv_right_item).performClick();
        CreateTempStoreMarkUsedActivity create = open(nextStarted(), CreateTempStoreMarkUsedActivity.class);
        // The tags are chosen in the order given.
        for (int tagId : tagIds) {
            chooseFirst(create, tagId);
        }
        create.getFinishButton().performClick();
        // Finishing the form must open the new record's group and finish the form screen.
        ShowGroupDetailActivity group = open(nextStarted(), ShowGroupDetailActivity.class);
        assertTrue(create.isFinishing());
        return group;
    }

    @Test
    public void createdRecordIsListedAndOpensItsGroup() {
        BaseTabActivity list = openList();
        // Choosing the first of the -2 and -12 rows gives record 3 the hospital, service,
        // department and "覆盖" checked below, and its Id reaches the group as stock_take_id.
        ShowGroupDetailActivity group = create(list, -2, -12);
        JSONObject record = record("tempStoreRecords", 3);
        assertEquals("第一人民医院", record.getString("HospitalName"));
        assertEquals("骨科业务", record.getString("ServiceName"));
        assertEquals("骨科", record.getString("HospitalDeptName"));
        assertEquals("覆盖", record.getString("InCreaseName"));
        assertEquals(3, group.getIntent().getIntExtra("stock_take_id", 0));
        await(() -> groups(group).getAdapter().getItemCount() == 2);
        await(() -> rowCount(list) == 3);
    }

    @Test
    public void recordWithoutNoteOrDepartmentCanBeSearched() {
        BaseTabActivity list = openList();
        // Only the -2 row is chosen, so the department stays the empty string.
        create(list, -2);
        await(() -> rowCount(list) == 3);
        assertEquals("", record("tempStoreRecords", 3).getString("HospitalDeptName"));

        // the 备注 column, then its text
        ((AppCompatSpinner) list.findViewById(R.id.spinScreen)).setSelection(8);
        // Choosing the column alone does not filter; all three rows stay.
        await(() -> rowCount(list) == 3);
        ((EditText) list.findViewById(R.id.etScreenContent)).setText("月末");
        // The typed text takes effect only after the main looper runs 600 ms past it; then a
        // single record matches "月末".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> rowCount(list) == 1);
    }

    @Test
    public void groupShowsProductsNumbersAndPieces() {
        BaseTabActivity list = openList();
        // SP1001 opens the editable group view, while SP1002 opens the finished detail.
        row(list, "SP1001").performClick();
        ShowGroupDetailActivity group = open(nextStarted(), ShowGroupDetailActivity.class);
        await(() -> groups(group).getAdapter().getItemCount() == 2);
        View product = item(group, 0);
        // The product name carries its spec in parentheses on a second line, with quantity 6.
        assertEquals("骨科螺钉\n(4.5mm)", text(product, R.id.tvProductName));
        assertEquals("数量:6", text(product, R.id.tvQuantity));

        // Clicking a product expands it from 2 to 4 items, with GK-001's product number at
        // position 1; clicking that row opens position 2, whose container holds 4 pieces, the
        // fourth with barcode 6901000000012.
        product.performClick();
        assertEquals(4, groups(group).getAdapter().getItemCount());
        assertEquals("货号:GK-001", text(item(group, 1), R.id.tvProductNo));
        item(group, 1).performClick();
        ViewGroup pieces = item(group, 2).findViewById(R.id.level2Container);
        assertEquals(4, pieces.getChildCount());
        assertEquals("6901000000012", text(pieces.getChildAt(3), R.id.barcode));
    }

    private static View item(ShowGroupDetailActivity group, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so itemView
        // would then throw.
        return groups(group).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void finishedRecordOpensReadOnlyDetail() {
        BaseTabActivity list = openList();
        row(list, "SP1002").performClick();
        ShowFinishedDetailActivity finished = open(nextStarted(), ShowFinishedDetailActivity.class);
        await(() -> rowCount(finished) == 4);
        assertEquals("L2401", cell(row(finished, "GK-001"), "LotNo"));
        // The finished detail hides its right button, and a long press on a finished row opens no
        // popup.
        assertEquals(View.GONE, finished.findViewById(R.id.btnRight).getVisibility());

        row(list, "SP1002").performLongClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void finishingRecordExecutesItAndReloadsTheList() {
        BaseTabActivity list = openList();
        row(list, "SP1001").performClick();
        ShowGroupDetailActivity group = open(nextStarted(), ShowGroupDetailActivity.class);
        // The right button finishes the record; the server and the list must then both show "已完成".
        group.findViewById(R.id.btnRight).performClick();
        await(group::isFinishing);
        assertEquals("已完成", record("tempStoreRecords", 1).getString("WfStatusName"));
        await(() -> "已完成".equals(cell(row(list, "SP1001"), "WfStatusName")));

        // the finished record shows the stock it counted, not the stock of today
        server.table("tempStocks").clear();
        row(list, "SP1001").performClick();
        ShowFinishedDetailActivity finished = open(nextStarted(), ShowFinishedDetailActivity.class);
        // The finished detail still shows its four rows with the stock table emptied.
        await(() -> rowCount(finished) == 4);
    }

    @Test
    public void longPressDeletesRecord() {
        BaseTabActivity list = openList();
        row(list, "SP1001").performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(0).performClick();
        confirm();
        await(() -> rowCount(list) == 1);
        assertNull(record("tempStoreRecords", 1));
    }

    @Test
    public void photosAreUploadedAndViewed() throws Exception {
        BaseTabActivity list = openList();
        row(list, "SP1001").performClick();
        ShowGroupDetailActivity group = open(nextStarted(), ShowGroupDetailActivity.class);
        TextView photos = group.findViewById(R.id.tvLookPhotoTitle);
        // One photo is already uploaded, so the grid holds that photo and a tile that opens the
        // picker.
        await(() -> photos.getText().toString().equals("已上传图片:1张"));
        photos.performClick();
        UploadAndLookImageActivity upload = open(nextStarted(), UploadAndLookImageActivity.class);
        RecyclerView grid = pane(upload, 0);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(0).performClick();
        // The uploaded photo opens the viewer, while the tile opens the picker.
        assertEquals(PicViewerActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.getChildAt(1).performClick();
        // Picking a.png and b.png gives four tiles: the uploaded photo, the two picks, then the
        // picker tile; the 40 given for a.png is the width the viewer reports at the end.
        pick(nextStarted(), photo("a.png", 40), photo("b.png", 20));
        assertEquals(4, pane(upload, 0).getChildCount());
        // the picker opened again and cancelled: the photos chosen before stay
        pane(upload, 0).getChildAt(3).performClick();
        nextStarted();
        // Calls the album's cancel callback directly, as if the picker were dismissed.
        AlbumActivity.sCancel.onAction("");
        assertEquals(4, pane(upload, 0).getAdapter().getItemCount());
        // only the photos not yet uploaded can be deleted
        assertEquals(View.GONE, pane(upload, 0).getChildAt(0).findViewById(R.id.ivDelete).getVisibility());
        // Deleting the tile at index 2 drops b.png, which is why only a.png is uploaded below.
        pane(upload, 0).getChildAt(2).findViewById(R.id.ivDelete).performClick();
        assertEquals(3, pane(upload, 0).getAdapter().getItemCount());

        upload.findViewById(R.id.btnCenter).performClick();
        confirm();
        await(upload::isFinishing);
        JSONArray images = server.table("tempStoreImages");
        // The images table grows from one row to two, the new one named after a.png.
        assertEquals(2, images.size());
        String name = images.getJSONObject(1).getString("FileName");
        assertTrue(name.endsWith("a.png"));
        await(() -> photos.getText().toString().equals("已上传图片:2张"));

        photos.performClick();
        // In the reopened grid the second tile is the new upload; the viewer's fragment for it is
        // found by its bean's FileName.
        pane(open(nextStarted(), UploadAndLookImageActivity.class), 0).getChildAt(1).performClick();
        PicViewerActivity viewer = open(nextStarted(), PicViewerActivity.class);
        ImageView shown = viewer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> name.equals(((CommonImageBean) f.getArguments().getParcelable("parcelable_bean")).FileName))
                .findFirst().get().getView().findViewById(R.id.iv_main_pic);
        await(() -> shown.getDrawable() != null);
        assertEquals(40, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void localRowsOfRecordsNoLongerListedArePurged() throws Exception {
        // Record 1 gets a type-0 row and a type-1 row; record 77 is not among the listed records.
        save(1, 0, "OLD-1");
        save(1, 1, "SCAN-1");
        save(77, 0, "GONE-77");
        BaseTabActivity list = openList();
        // Opening the list purges the rows of record 77 but keeps both of record 1.
        await(() -> local(77).isEmpty());
        assertEquals(2, local(1).size());

        row(list, "SP1001").performClick();
        ShowGroupDetailActivity group = open(nextStarted(), ShowGroupDetailActivity.class);
        // With the extra local row the group shows three items, where
        // groupShowsProductsNumbersAndPieces sees two.
        await(() -> groups(group).getAdapter().getItemCount() == 3);
        List<String> numbers = new ArrayList<>();
        for (LocalTempStoreRecord row : local(1)) {
            numbers.add(row.Type + row.ProductNo);
        }
        // Loading the group drops the type-0 row OLD-1 but keeps the type-1 row SCAN-1, leaving
        // five local rows in all.
        assertTrue(numbers.contains("1SCAN-1"));
        assertFalse(numbers.contains("0OLD-1"));
        assertEquals(5, numbers.size());
    }

    private static void save(int recordId, int type, String productNo) throws Exception {
        LocalTempStoreRecord row = new LocalTempStoreRecord();
        row.setTempStoreRecordItemId(recordId);
        row.setType(type);
        // Gives ProductId 90 for type 0 and 91 for type 1.
        row.ProductId = 90 + type;
        row.ProductName = productNo;
        row.ProductNo = productNo;
        ZDB.getDbManager().save(row);
    }

    private static List<LocalTempStoreRecord> local(int recordId) {
        try {
            List<LocalTempStoreRecord> rows = ZDB.getDbManager().selector(LocalTempStoreRecord.class)
                    .where("TempStoreRecordItemId", "=", recordId).findAll();
            // A null result from findAll is treated as no rows, so callers can use isEmpty and
            // size.
            return rows == null ? new ArrayList<>() : rows;
        } catch (Exception e) {
            // The checked exception is rethrown unchecked so local can be called inside await
            // conditions.
            throw new IllegalStateException(e);
        }
    }
}
