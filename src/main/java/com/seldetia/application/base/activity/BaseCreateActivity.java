/*
 * Builds a bill-creation form inside the middle container and posts it. The subclass's rows, plus
 * an optional unit row, are given views first; the note and the button follow. Only after every
 * row has its view does each row start loading its choices. Choosing a value through select()
 * clears and reloads every row that needs it. The per-row loadVersion counter makes a late answer
 * to an outdated request do nothing. On the button, required rows are checked, then create()
 * gathers each row's value() into one map for the request.
 */
package com.seldetia.application.base.activity;

import android.app.DatePickerDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A form that creates a bill: one row per condition (a choice loaded from the condition's URL, a
 * local choice, a date or typed text), a note and a create button, above the list of the screen.
 * A row whose NeedTagIds name other rows is loaded with their values and again whenever one of
 * them changes. Creating posts every condition's ParameterName=value to getCreateUrl(): as a
 * form, or as a JSON object when createPostModel() is 2.
 */
public abstract class BaseCreateActivity<T extends BasePresenter, E extends BaseModel, A, B> extends BaseListToolbarActivity<T, E, A, B> {

    /**
     * A value a condition row offers: what it sends is getParameterValue(), what it shows is toString().
     */
    public interface SpinnerBean {
        String getParameterValue();
    }

    /**
     * Renames a needed row's ParameterName when item's list is asked for.
     */
    public interface SearchParameterNameFilter {
        /**
         * Called in loadConditionData() once for each needed row, with that row's ParameterName.
         * The returned string becomes the request key for that row's value. For example, the -2
         * preset turns CompanyId into Id.
         */
        String parameterNameFilter(String name, CreateConditionItem item);
    }

    /**
     * The search icon of a row was tapped.
     */
    public interface OnSearchIconClickListener {
        /**
         * Wired by addRow() only when a row has a listener; the row's search icon is shown only
         * then.
         */
        void onClick(View view, CreateConditionItem item);
    }

    /**
     * The conditions of the form, in order (a named type, so that get() gives a
     * CreateConditionItem to subclasses that extend this class raw).
     */
    public static class CreateConditionList extends ArrayList<CreateConditionItem> {
    }

    /**
     * TagId of the unit row added when isNeedUnitView() is true. loadConditionData() recognises it
     * and fetches the unit list instead of using a URL. getCommonConditionItem() has no case for
     * this code.
     */
    private static final int TAG_UNIT = -3;

    /**
     * Set in initHeadAndFootContainer(). create() reads it only when isNeedNoteView() is true.
     */
    protected AppCompatEditText noteView;
    private TextView mFinishButton;
    /**
     * The same instance for the activity's life. It is refilled in initHeadAndFootContainer() and
     * searched by findByTag() and select().
     */
    private final CreateConditionList mCreateConditionList = new CreateConditionList();
    /**
     * True only while select() writes a row's text. The row's TextWatcher then leaves
     * ParameterValue alone. Without it, choosing a bean whose value is "3" and whose text is
     * "Name" on a focused editable row would set ParameterValue to "Name".
     */
    private boolean mSelecting = false;
    /**
     * Returned to the base list as its left and right data; this class adds nothing to either.
     */
    private final List<A> mLeftList = new ArrayList<>();
    private final List<B> mRightList = new ArrayList<>();

    /**
     * One row of the form.
     */
    public static class CreateConditionItem {
        /**
         * Shown as the row's label, and used as the picker dialog's title and in the toasts naming
         * the row.
         */
        public String ConditionTitle;
        /**
         * Where the row's choices (BaseBean rows) come from.
         */
        public String URL;
        /**
         * The key create() sends this row's value under; rows with an empty name are left out.
         * Rows that need this one also use it as the key in their load request, unless their
         * filter renames it.
         */
        public String ParameterName;
        /**
         * The value sent; for a choice the chosen bean's getParameterValue() (comma-joined when
         * several are chosen).
         */
        public String ParameterValue;
        /**
         * Matched by findByTag() against other rows' NeedTagIds; with duplicate TagIds the first
         * row in the list wins. The values -8 and TAG_UNIT select special loading paths.
         */
        public int TagId;
        /**
         * Rows (by TagId) whose ParameterName=ParameterValue go with the request for this row's
         * choices; the row is empty until they all have a value.
         */
        public int[] NeedTagIds;
        /**
         * After choices arrive, the first one is chosen, but only if ParameterValue is still
         * empty.
         */
        public boolean isAutoSelectedFirst = false;
        /**
         * The choices are SpinnerBeanList, filled by the form or by onNeedGetDataFromLocal().
         */
        public boolean GetDataFromLocal = false;
        /**
         * False makes loadConditionData() return at once. Unless GetDataFromLocal is set, it also
         * hides the arrow.
         */
        public boolean NeedGetData = true;
        /**
         * Makes the text focusable; the TextWatcher then copies typed text into ParameterValue.
         * The text itself no longer opens the picker, only the arrow does.
         */
        public boolean TextViewCanEdit = false;
        /**
         * False hides the arrow and disables tap-to-pick, whatever the data source.
         */
        public boolean ShowSpinner = true;
        /**
         * Checked by onFinishButtonClick() against value(), so text-backed rows are checked on
         * their text.
         */
        public boolean isNecessary = false;
        public boolean isMultiSelect = false;
        /**
         * Send the row's text instead of ParameterValue.
         */
        public boolean GetParameterValueFromEditText = false;
        /**
         * Replaced wholesale by loaded(), and cleared by select() whenever a row this one needs
         * changes. An empty list makes pick() show a toast instead of a dialog.
         */
        public List<SpinnerBean> SpinnerBeanList = new ArrayList<>();
        /**
         * Its params are copied into each load request before the needed rows' values are added.
         */
        public Parameter ExtParameter;
        public SearchParameterNameFilter SearchParameterNameFilter;
        public OnSearchIconClickListener SearchIconOnclickListener;
        /**
         * Assigned in addRow(); select() writes to it, so a row must have been added before
         * anything is selected in it.
         */
        public ConditionTextView BindTextView;
        public int TitleLeftIconRes;
        /**
         * Bumped on every loadConditionData() call, including calls that return early. Each
         * callback compares the version it captured. For example, if the company changes twice,
         * the hospital row reaches version 2. The answer to request 1 then arrives with 1 ≠ 2 and
         * is dropped.
         */
        private int loadVersion;

        /**
         * A ready-made row: -1 company, -2 business unit, -4 hospital, -5 hospital person, -6 agent,
         * -8 bill date, -10 urgency, -11 producer, -12 hospital department, -15 staff.
         */
        public static CreateConditionItem getCommonConditionItem(int code) {
            // Every preset starts auto-selecting; an unknown code falls to default, leaving title,
            // name, URL and NeedTagIds null.
            CreateConditionItem item = new CreateConditionItem();
            item.TagId = code;
            item.isAutoSelectedFirst = true;
            switch (code) {
                case -1:
                    item.set("公司:", "CompanyId", CommonApi.COMMON_LISTCOMPANYONLY);
                    break;
                case -2:
                    item.set("业务单元:", "ServiceId", CommonApi.COMMON_LISTSERVICEONLY, -1);
                    // When business units are loaded, the company row's value is sent as Id rather
                    // than CompanyId.
                    item.SearchParameterNameFilter = (name, it) -> "CompanyId".equals(name) ? "Id" : name;
                    break;
                case -4:
                    // Hospitals wait for both company (-1) and business unit (-2); while either is
                    // empty, loading sends no request.
                    item.set("医院:", "HospitalId", CommonApi.COMMON_LISTHOSPITALONLY, -1, -2);
                    break;
                case -5:
                    item.set("医生:", "HospitalPersonId", CommonApi.COMMON_LISTHOSPITALPERSONONLY, -4);
                    // A doctor is never chosen automatically; the user has to pick one.
                    item.isAutoSelectedFirst = false;
                    break;
                case -6:
                    item.set("代理商:", "AgentId", CommonApi.COMMON_LISTAGENTBYSC, -1, -2);
                    break;
                case -8:
                    // No URL: loadConditionData() asks the server for the date instead, and pick()
                    // opens a date picker.
                    item.set("单据日期:", "BillDate", null);
                    break;
                case -10:
                    item.set("是否加急:", "IsUrgent", null);
                    // Only two local choices, so no request is made. When nothing is set, loading
                    // selects the first, 普通.
                    item.GetDataFromLocal = true;
                    item.SpinnerBeanList.add(new BaseBean(0, "普通"));
                    item.SpinnerBeanList.add(new BaseBean(1, "加急"));
                    break;
                case -11:
                    item.set("厂家:", "ProducerId", CommonApi.COMMON_LISTPRODUCERONLY, -1, -2);
                    break;
                case -12:
                    item.set("部门:", "HospitalDeptId", CommonApi.COMMON_HOSPITALDEPT, -4);
                    break;
                case -15:
                    // Staff need the company (-1) and the hospital (-4), so they reload when
                    // either changes.
                    item.set("业务员:", "StaffId", CommonApi.COMMON_LISTSTAFFPLUS, -1, -4);
                    break;
                default:
                    break;
            }
            return item;
        }

        /**
         * Keeps the preset's URL, needs and flags; only the label is replaced.
         */
        public static CreateConditionItem getCommonConditionItem(int code, String title) {
            CreateConditionItem item = getCommonConditionItem(code);
            item.ConditionTitle = title;
            return item;
        }

        /**
         * With no needTagIds, varargs gives an empty array, not null, so the row needs nothing and
         * never waits.
         */
        private void set(String title, String parameterName, String url, int... needTagIds) {
            ConditionTitle = title;
            ParameterName = parameterName;
            URL = url;
            NeedTagIds = needTagIds;
        }

        /**
         * Used by create() and the required check. Loading of dependent rows always reads
         * ParameterValue instead.
         */
        private String value() {
            return GetParameterValueFromEditText && BindTextView != null ? BindTextView.getValue() : ParameterValue;
        }
    }

    /**
     * Called on each build of the containers; null is allowed and means no subclass rows.
     */
    protected abstract List<CreateConditionItem> initCreateConditionList();

    /**
     * An empty result makes create() return before showing any progress.
     */
    protected abstract String getCreateUrl();

    /**
     * The bill was created: the server's message and the new bill's Id.
     */
    protected abstract void createSuccess(String okMsg, int newId);

    /**
     * Fills item.SpinnerBeanList of a GetDataFromLocal row.
     */
    protected abstract void onNeedGetDataFromLocal(CreateConditionItem item);

    /**
     * Fixed ParameterName/ParameterValue pairs sent with the create.
     */
    protected List<CreateConditionItem> getExtCreateConditionList() {
        // These rows get no view. They are appended after the form's rows, so a shared
        // ParameterName takes their value() while keeping the form row's place in the map.
        return null;
    }

    /**
     * 2 posts the create as a JSON object, anything else as a form.
     */
    protected int createPostModel() {
        // Any value other than 2, including this default of 1, posts form parameters.
        return 1;
    }

    /**
     * Adds a 单元 choice (UnitId) after the conditions.
     */
    protected boolean isNeedUnitView() {
        // The unit row goes after the subclass's rows, auto-selects its first unit and is sent as
        // UnitId.
        return false;
    }

    /**
     * False hides the note row and leaves Note out of the request.
     */
    protected boolean isNeedNoteView() {
        return true;
    }

    /**
     * False only hides the button; create() can still be called directly.
     */
    protected boolean needCreateButton() {
        return true;
    }

    /**
     * The live list, not a copy; changes made through it affect loading and create().
     */
    public CreateConditionList getCreateConditionList() {
        return mCreateConditionList;
    }

    /**
     * The container of the condition rows, the note and the create button (in that order).
     */
    public LinearLayoutCompat getConditionContainer() {
        return mLlMiddleContainer;
    }

    public TextView getFinishButton() {
        return mFinishButton;
    }

    @Override
    public void initView() {
        super.initView();
        hideButtons();
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat head, LinearLayoutCompat middle, LinearLayoutCompat foot) {
        super.initHeadAndFootContainer(head, middle, foot);
        // The row list is rebuilt from initCreateConditionList() each time this runs.
        mCreateConditionList.clear();
        List<CreateConditionItem> items = initCreateConditionList();
        if (items != null) {
            mCreateConditionList.addAll(items);
        }
        if (isNeedUnitView()) {
            CreateConditionItem unit = new CreateConditionItem();
            unit.set("单元:", "UnitId", null);
            unit.TagId = TAG_UNIT;
            unit.isAutoSelectedFirst = true;
            mCreateConditionList.add(unit);
        }
        // Every row gets its view before any load starts. Local rows select synchronously, and
        // select() writes into dependents' BindTextView, which would still be null here if loading
        // were interleaved with this loop.
        for (CreateConditionItem item : mCreateConditionList) {
            addRow(middle, item);
        }
        // The note follows the rows and the button follows the note, giving the container order
        // rows, note, button.
        View noteRow = LayoutInflater.from(this).inflate(R.layout.item_create_note, middle, false);
        noteView = noteRow.findViewById(R.id.etNote);
        noteRow.setVisibility(isNeedNoteView() ? View.VISIBLE : View.GONE);
        middle.addView(noteRow);
        mFinishButton = (TextView) LayoutInflater.from(this).inflate(R.layout.item_create_button, middle, false);
        mFinishButton.setOnClickListener(v -> onFinishButtonClick());
        mFinishButton.setVisibility(needCreateButton() ? View.VISIBLE : View.GONE);
        middle.addView(mFinishButton);
        middle.setVisibility(View.VISIBLE);
        // Rows load in list order. A row whose needed rows are still empty returns at once and is
        // reloaded when select() fills them.
        for (CreateConditionItem item : mCreateConditionList) {
            loadConditionData(item);
        }
    }

    private void addRow(ViewGroup parent, CreateConditionItem item) {
        View row = addConditionRow(parent, item.ConditionTitle, item.TitleLeftIconRes);
        ConditionTextView value = row.findViewById(R.id.etConditionValue);
        item.BindTextView = value;
        // A preset value is shown as text; loadConditionData() then skips the row because
        // ParameterValue is already set.
        if (item.ParameterValue != null) {
            value.setText(item.ParameterValue);
        }
        // A row is pickable only when its picker is shown and it has a source, either remote or
        // local.
        boolean pickable = item.ShowSpinner && (item.NeedGetData || item.GetDataFromLocal);
        value.setFocusable(item.TextViewCanEdit);
        value.setFocusableInTouchMode(item.TextViewCanEdit);
        View arrow = row.findViewById(R.id.ivConditionArrow);
        arrow.setVisibility(pickable ? View.VISIBLE : View.GONE);
        arrow.setOnClickListener(v -> pick(item));
        // On editable rows a tap on the text edits it, so the picker opens only from the arrow.
        if (pickable && !item.TextViewCanEdit) {
            value.setOnClickListener(v -> pick(item));
        }
        if (item.TextViewCanEdit) {
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // typed text is the value until a choice is made
                    if (value.isFocused() && !mSelecting) {
                        item.ParameterValue = s.toString();
                    }
                }
            });
        }
        if (item.SearchIconOnclickListener != null) {
            View search = row.findViewById(R.id.ivConditionSearch);
            search.setVisibility(View.VISIBLE);
            search.setOnClickListener(v -> item.SearchIconOnclickListener.onClick(v, item));
        }
        // Local choices are filled here, before loadConditionData() looks for a first one to
        // auto-select.
        if (item.GetDataFromLocal) {
            onNeedGetDataFromLocal(item);
        }
    }

    /**
     * Returns null for an unknown tag. loadConditionData() then skips that need rather than
     * waiting on it.
     */
    private CreateConditionItem findByTag(int tagId) {
        for (CreateConditionItem item : mCreateConditionList) {
            if (item.TagId == tagId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Loads the row's choices (or today's server date for the bill date), picking the first when
     * isAutoSelectedFirst and nothing is chosen yet.
     */
    private void loadConditionData(CreateConditionItem item) {
        // The bump comes before the early returns, so a row that stops being loadable also drops
        // any answer still pending.
        int version = ++item.loadVersion;
        // A row that already has a value is not reloaded. select() nulls dependents first so that
        // they do reload.
        if (!item.NeedGetData || !TextUtils.isEmpty(item.ParameterValue)) {
            return;
        }
        // The server's date string becomes both value and text. The empty check keeps a date the
        // user picked before the answer arrived.
        if (item.TagId == -8) {
            CommonApi.getServerDate(new MVPApiListener<CommonApi.ServerDateV2>() {
                @Override
                public void onSuccess(CommonApi.ServerDateV2 date) {
                    if (version == item.loadVersion && TextUtils.isEmpty(item.ParameterValue) && date.getData() != null) {
                        select(item, date.getData(), date.getData());
                    }
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
            return;
        }
        if (item.GetDataFromLocal) {
            autoSelectFirst(item);
            return;
        }
        // Units are turned into BaseBean(UnitId, UnitName) so that loaded() and pick() treat them
        // like any other choices.
        if (item.TagId == TAG_UNIT) {
            CommonApi.getCommonUnitList(new MVPApiListener<List<CommonApi.Unit>>() {
                @Override
                public void onSuccess(List<CommonApi.Unit> units) {
                    List<BaseBean> beans = new ArrayList<>();
                    for (CommonApi.Unit unit : units) {
                        beans.add(new BaseBean(unit.UnitId, unit.UnitName));
                    }
                    loaded(item, version, beans);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
            return;
        }
        if (TextUtils.isEmpty(item.URL)) {
            return;
        }
        Parameter parameter = new Parameter();
        if (item.ExtParameter != null) {
            parameter.getParams().putAll(item.ExtParameter.getParams());
        }
        // Example: a hospital row needs -1 and -2. If the company is "5" but the business unit is
        // empty, it returns here with no request. Once the unit is chosen, select() reloads it
        // with CompanyId=5 and ServiceId set.
        if (item.NeedTagIds != null) {
            for (int tagId : item.NeedTagIds) {
                CreateConditionItem need = findByTag(tagId);
                if (need == null) {
                    continue;
                }
                if (TextUtils.isEmpty(need.ParameterValue)) {
                    return;
                }
                String name = need.ParameterName;
                if (item.SearchParameterNameFilter != null) {
                    name = item.SearchParameterNameFilter.parameterNameFilter(name, item);
                }
                parameter.addParams(name, need.ParameterValue);
            }
        }
        Api.getDataList(item.URL, parameter, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> beans) {
                loaded(item, version, beans);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only a toast is shown; the row keeps whatever choices it had.
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseBean.class);
    }

    private void loaded(CreateConditionItem item, int version, List<BaseBean> beans) {
        // An answer to an older request is ignored, whether or not it arrived first.
        if (version != item.loadVersion) {
            return;
        }
        item.SpinnerBeanList.clear();
        item.SpinnerBeanList.addAll(beans);
        autoSelectFirst(item);
    }

    /**
     * The value comes from getParameterValue() and the shown text from toString().
     */
    private void autoSelectFirst(CreateConditionItem item) {
        if (item.isAutoSelectedFirst && !item.SpinnerBeanList.isEmpty() && TextUtils.isEmpty(item.ParameterValue)) {
            SpinnerBean first = item.SpinnerBeanList.get(0);
            select(item, first.getParameterValue(), String.valueOf(first));
        }
    }

    /**
     * Sets the row's value and text, then reloads the rows that need this one.
     */
    private void select(CreateConditionItem item, String value, String text) {
        // The value is set before the text. Dependents reloaded below therefore already see the
        // new value when they build their requests.
        item.ParameterValue = value;
        mSelecting = true;
        item.BindTextView.setText(text);
        mSelecting = false;
        // Each row listing this TagId is emptied and reloaded, and its own select() cascades
        // further. Example: picking a company empties -2, -4, -6, -11 and -15. Hospital (-4)
        // waits, since -2 is now empty. Once -2 auto-selects, its select() reloads -4, and -4's
        // choice then reloads -5, -12 and -15.
        for (CreateConditionItem other : mCreateConditionList) {
            if (other.NeedTagIds == null || other == item) {
                continue;
            }
            for (int tagId : other.NeedTagIds) {
                if (tagId == item.TagId) {
                    other.ParameterValue = null;
                    other.BindTextView.setText("");
                    other.SpinnerBeanList.clear();
                    loadConditionData(other);
                    // A row that lists the same tag twice is reloaded only once.
                    break;
                }
            }
        }
    }

    /**
     * Lets the user choose the row's value: a date, or one (or several) of its choices.
     */
    private void pick(CreateConditionItem item) {
        if (item.TagId == -8) {
            // The picker opens on the device's current date, not on the row's value.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, (view, year, month, day) -> {
                // The picker's month is zero-based, hence +1; the result is zero-padded
                // yyyy-MM-dd, used as both value and text.
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
                select(item, date, date);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            return;
        }
        List<SpinnerBean> beans = item.SpinnerBeanList;
        // This is reached, for example, when a dependent row is tapped before the rows it needs
        // have values.
        if (beans.isEmpty()) {
            msgToast(getString(R.string.list_no_choice, item.ConditionTitle));
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(item.ConditionTitle).items(beans);
        if (item.isMultiSelect) {
            // Values and texts are comma-joined in the order of the checked indices; choosing
            // values 3 and 7 gives "3,7". With nothing checked, both are "", and the dependents
            // still reload.
            builder.itemsCallbackMultiChoice(null, (dialog, which, text) -> {
                StringBuilder values = new StringBuilder();
                StringBuilder texts = new StringBuilder();
                for (Integer index : which) {
                    values.append(values.length() == 0 ? "" : ",").append(beans.get(index).getParameterValue());
                    texts.append(texts.length() == 0 ? "" : ",").append(beans.get(index));
                }
                select(item, values.toString(), texts.toString());
                return true;
            }).positiveText(R.string.list_confirm);
        } else {
            builder.itemsCallback((dialog, view, which, text) ->
                    select(item, beans.get(which).getParameterValue(), String.valueOf(beans.get(which))));
        }
        builder.show();
    }

    /**
     * Checks that every isNecessary row has a value, then create().
     */
    protected void onFinishButtonClick() {
        // Stops at the first required row that is empty, in list order. Rows from
        // getExtCreateConditionList() are not checked.
        for (CreateConditionItem item : mCreateConditionList) {
            if (item.isNecessary && TextUtils.isEmpty(item.value())) {
                msgToast(getString(R.string.list_condition_necessary, item.ConditionTitle));
                return;
            }
        }
        create();
    }

    /**
     * Posts the conditions, the fixed ones of getExtCreateConditionList() and the note to
     * getCreateUrl(); createSuccess() hears the answer.
     */
    protected void create() {
        String url = getCreateUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Insertion order follows the rows. A later row with the same name replaces the value but
        // keeps the first position.
        Map<String, Object> values = new LinkedHashMap<>();
        List<CreateConditionItem> all = new ArrayList<>(mCreateConditionList);
        List<CreateConditionItem> ext = getExtCreateConditionList();
        if (ext != null) {
            all.addAll(ext);
        }
        for (CreateConditionItem item : all) {
            String value = item.value();
            // A null value (for example, a dependent cleared by select()) is left out, but an
            // empty string is sent as empty.
            if (!TextUtils.isEmpty(item.ParameterName) && value != null) {
                values.put(item.ParameterName, value);
            }
        }
        if (isNeedNoteView()) {
            // Put last, so it replaces any row also named Note; a null text is sent as "".
            values.put("Note", noteView.getText() == null ? "" : noteView.getText().toString());
        }
        MVPApiListener<BaseSuccessResult> listener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                dismissProgressDialog();
                // getData() is handed over as the new bill's Id.
                createSuccess(result.getOkMsg(), result.getData());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
        showProgressDialog();
        // The same map is sent either as a JSON text body or as form parameters.
        if (createPostModel() == 2) {
            Api.postJsonStr(url, new JSONObject(values).toJSONString(), listener, BaseSuccessResult.class);
        } else {
            Parameter parameter = new Parameter();
            parameter.getParams().putAll(values);
            Api.post(url, parameter, listener, BaseSuccessResult.class);
        }
    }

    /**
     * The base list is given this class's two empty lists.
     */
    @Override
    protected List<A> getLeftRvList() {
        return mLeftList;
    }

    @Override
    protected List<B> getRightRvList() {
        return mRightList;
    }

    /**
     * Both sides use the single-box layout. The head and row binding below do nothing, so any list
     * content is up to subclasses.
     */
    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected void initLeftRvHead(View head) {
    }

    @Override
    protected void initRightRvHead(View head) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, A item, int position) {
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, B item, int position) {
    }
}
