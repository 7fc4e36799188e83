/*
 * Lets the user edit or delete one saved delivery address. The address comes either as a parcel in
 * the intent or is fetched by ID, and onEvent(BeanAddrInfo) fills the form when the fetch returns.
 * Edits collect in a lazily created UpdateAddressRequest. A new community goes through the
 * location screen, then a reverse geocode, then a server lookup that adds province, city and
 * district IDs. Save checks only the changed fields and posts them with the tag updateAddress, and
 * delete posts with delAddress. Both replies return through onEvent(AffoBeanAddressResult), which
 * closes the page with the aid and the operation type.
 */
package com.norvinex.android.afudaojia.addr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.ValidationUtils;
import com.dranerel.lib.geo.GeoSearchHelper;
import com.dranerel.lib.net.client.ad.AddressApi;
import com.dranerel.lib.net.client.ad.LocationApi;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.addr.widget.AddressPickerDialog;
import com.norvinex.android.afudaojia.bean.AffoBeanAddressResult;
import com.norvinex.android.afudaojia.bean.AffoBeanCityList;
import com.norvinex.android.afudaojia.bean.AffoBeanSelectLocationItem;
import com.norvinex.android.afudaojia.bean.inner.AddressInfo;
import com.norvinex.android.afudaojia.bean.request.DelAddressRequest;
import com.norvinex.android.afudaojia.bean.request.UpdateAddressRequest;
import com.norvinex.android.template.bean.BeanAddrInfo;
import com.norvinex.android.template.bean.BeanPosotionAddr;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import de.greenrobot.event.EventBus;

/**
 * Desc:  收货地址修改&删除页面
 */
public class AffoAddressUpdateActivity extends ApActivity implements View.OnClickListener,
        CommonDialog.ButtonListener, GeoSearchHelper.Geo2AddressCallback {

    /**
     * 收货地址关键字，可通过此关键字传入收货地址参数，如果不传此参数，可传入收货地址ID，将尝试从服务器拉取收货地址
     */
    public static final String EXTRA_ADDRESS_KEY = "EXTRA_ADDRESS";
    /**
     * 收货地址ID，如果传入此参数，并且上述关键字对应的参数中未传入数据，将尝试请求服务器获取收货地址
     */
    public static final String EXTRA_ADDRESS_AID_KEY = "EXTRA_ADDRESS_AID";
    /**
     * 用于控制是否显示删除按钮，传入true显示，false不显示
     */
    public static final String EXTRA_IS_DEL_KEY = "EXTRA_IS_DEL";
    /**
     * 修改收货地址标识
     */
    public static final String TYPE_UPDATE_VALUE = "TYPE_UPDATE";
    /**
     * 删除收货地址标识
     */
    public static final String TYPE_DEL_VALUE = "TYPE_DEL";

    // 打开选择位置页面请求码
    private static final int REQUEST_SELECT_LOCATION = 100;

    private EditText receiverNameEdit; // 收货人姓名编辑框
    private EditText receiverPhoneEdit; // 收货人手机编辑框
    private EditText houseNumberEdit; // 门牌号编辑框
    private TextView cityText; // 所选城市文本
    private TextView buildText; // 所选小区文本
    private View deleteView; // 删除按钮

    /**
     * Set only from a successful, non-empty city-list event; while it is null, tapping the city
     * row requests the list instead of opening the picker.
     */
    private AffoBeanCityList cityList; // 城市列表

    /**
     * Created on first need with the edited address's aid; it receives only values the user
     * changed or picked, so fields never touched stay unset.
     */
    private UpdateAddressRequest updateRequest; // 更新收货地址请求封装
    private AddressPickerDialog addressPicker; // 地址选择器

    /**
     * Null until set from the intent parcel or from onEvent(BeanAddrInfo); while null, hasChanges
     * reports no change.
     */
    private AddressInfo addressInfo; // 待修改的收货地址
    private GeoSearchHelper geoSearchHelper; // 坐标搜索类

    /**
     * Built on the first back press with unsaved edits and reused for later ones.
     */
    private CommonDialog backConfirmDialog; //  返回键提示对话框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affo_address_add_activity);
        // 获取收货地址
        if (getIntent().hasExtra(EXTRA_ADDRESS_KEY)) {
            // 传入收货地址参数不为空
            addressInfo = getIntent().getParcelableExtra(EXTRA_ADDRESS_KEY);
        } else {
            // -1 means no ID was passed; with neither extra, addressInfo stays null and the form
            // is left empty.
            long aid = getIntent().getLongExtra(EXTRA_ADDRESS_AID_KEY, -1);
            // The reply arrives later as a BeanAddrInfo event, which reaches this activity only
            // after onResume has registered it.
            if (aid != -1) {
                // 传入收货地址ID不为空
                LocationApi.getInstance().requestAddress(aid);
            }
        }
        // initViews must run first, because bindListeners uses deleteView, which initViews
        // assigns.
        initViews();
        bindListeners();
        // The city list is loaded up front, without opening the picker. Tapping the city row loads
        // it again, to open the picker, when no list is cached.
        AddressApi.getInstance().setAutoLoading(false);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 设置标题
        ((TextView) findViewById(R.id.titleTV)).setText(R.string.affo_update_address_title);
        receiverNameEdit = (EditText) findViewById(R.id.inputNameET);
        receiverPhoneEdit = (EditText) findViewById(R.id.inputPhoneET);
        houseNumberEdit = (EditText) findViewById(R.id.inputDoorplateET);
        cityText = (TextView) findViewById(R.id.cityTV);
        buildText = (TextView) findViewById(R.id.buildTV);
        deleteView = findViewById(R.id.deleteTV);

        // The delete row is shown by default; only an explicit false for EXTRA_IS_DEL hides it.
        deleteView.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_DEL_KEY, true)
                ? android.view.View.VISIBLE : android.view.View.GONE);

        // On the ID path addressInfo is still null here, so nothing is filled;
        // onEvent(BeanAddrInfo) calls this again once the address arrives.
        fillFieldsFromAddress();

        // 地址选择器
        addressPicker = new AddressPickerDialog.Builder().setContext(this).setOnCityPickedListener(new AddressPickerDialog.OnCityPickedListener() {
            @Override
            public void onCityPicked(int options) {
                // options is used as an index into cityList.data, the same list handed to
                // showCities.
                AffoBeanCityList.DataBean addr = cityList.data.get(options);
                if (updateRequest == null) updateRequest = new UpdateAddressRequest(addressInfo.aid);
                // 设置所在城市及小区
                cityText.setText(addr.cityName);
                // Changing city clears the community, so saveAddress refuses to submit until a
                // community in the new city is picked on the location screen.
                buildText.setText(R.string.affo_address_build);
                updateRequest.receiverCity = addr.cityName;
                updateRequest.residenceCommunity = null;
            }
        }).build();
    }

    /**
     * Copies the stored address into the form and does nothing while addressInfo is null, so it
     * can run before a fetched address has arrived.
     */
    private void fillFieldsFromAddress() {
        // 将地址显示到各个文本框
        if (addressInfo != null) {
            receiverNameEdit.setText(addressInfo.receiver);
            receiverPhoneEdit.setText(addressInfo.receiverPhone);
            houseNumberEdit.setText(addressInfo.houseNumber);
            cityText.setText(addressInfo.receiverCity);
            buildText.setText(addressInfo.residenceCommunity);
        }
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.cityLL).setOnClickListener(this);
        findViewById(R.id.buildLL).setOnClickListener(this);
        findViewById(R.id.saveTV).setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // 创建坐标搜索类
        geoSearchHelper = GeoSearchHelper.create(this);
        // The reverse-geocode reply started in onActivityResult comes back to onGeo2AddressResult
        // on this activity.
        geoSearchHelper.setGeo2AddressCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the location screen is handled; a cancel leaves the
        // request as it was.
        if (Activity.RESULT_OK == resultCode && REQUEST_SELECT_LOCATION == requestCode) {
            AffoBeanSelectLocationItem location = data.getParcelableExtra("RESULT_ADDRESS");
            if (updateRequest == null) updateRequest = new UpdateAddressRequest(addressInfo.aid);

            // City, community and coordinates are stored at once; the province, city and district
            // IDs are added later by onEvent(BeanPosotionAddr), after the reverse geocode.
            updateRequest.receiverCity = location.city;
            updateRequest.residenceCommunity = location.name;
            updateRequest.latitude = location.latitude;
            updateRequest.longitude = location.longitude;
            // 发起坐标搜索请求，为了获取省、县相关数据
            geoSearchHelper.reverseGeocode(location.latitude, location.longitude);
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open picker is closed first, then unsaved edits are confirmed, and
        // only then does the activity close.
        if (addressPicker.isShowing()) {
            // 如果地址选择器正在显示则关闭
            addressPicker.dismiss();
        } else if (hasChanges()) {
            // 如果用户编辑了地址相关信息，需要提示用户未保存
            showBackConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 注册事件监听
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so every onEvent handler runs only while this
        // activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                onBackPressed();
                break;
            case R.id.saveTV:
                saveAddress();
                break;
            case R.id.cityLL:
                hideKeyboard();
                // A cached non-empty list opens the picker at once, with the currently shown city
                // name passed for preselection.
                if (cityList != null && !cityList.data.isEmpty()) {
                    addressPicker.showCities(cityList.data, cityText.getText().toString());
                    addressPicker.show();
                } else {
                    showLoading();
                    // Loads the city list again. The picker opens from onEvent(AffoBeanCityList)
                    // once a non-empty list arrives with its extra flag set.
                    AddressApi.getInstance().setAutoLoading(true);
                }
                break;
            case R.id.deleteTV:
                showDeleteDialog();
                break;
            case R.id.buildLL:
                Intent intent = new Intent(this, AffoSelectLocationActivity.class);
                // The city is sent to the location screen only after it has changed in this
                // session; the stored city is never sent.
                if (updateRequest != null && !TextUtils.isEmpty(updateRequest.receiverCity)) {
                    intent.putExtra("EXTRA_CITY", updateRequest.receiverCity);
                }
                startActivityForResult(intent, REQUEST_SELECT_LOCATION);
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active, using the phone
        // field's window token, which shares the window of all the form fields.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(receiverPhoneEdit.getWindowToken(), 0);
        }
    }

    /**
     * 保存收货地址
     */
    private void saveAddress() {
        // 判断是否编辑收货地址相关信息
        if (!hasChanges()) {
            // With nothing edited, the page closes without a request and without setting a result.
            finish();
        } else {
            if (updateRequest == null) updateRequest = new UpdateAddressRequest(addressInfo.aid);
            String receiver = receiverNameEdit.getText().toString();
            String houseNumber = houseNumberEdit.getText().toString();
            String receiverPhone = receiverPhoneEdit.getText().toString();

            // 判断收货人是否发生变化
            if (!addressInfo.receiver.equals(receiver)) {
                // Each field is checked only when it differs from the stored value, and only then
                // copied into updateRequest; the first failure shows a toast and stops the save,
                // leaving earlier copied values in the request.
                if (TextUtils.isEmpty(receiver)) {
                    ToastHelper.showWarningToast(getApplicationContext(), getString(R.string.affo_input_address_name_err_hint));
                    return;
                }
                // 收货人姓名格式校验
                if (!ValidationUtils.isValidName(receiver)) {
                    ToastHelper.showWarningToast(getApplicationContext(), getString(R.string.address_judge_name));
                    return;
                }
                updateRequest.receiver = receiver;
            }

            // 判断收货人手机号是否发生变化
            if (!addressInfo.receiverPhone.equals(receiverPhone)) {
                if (TextUtils.isEmpty(receiverPhone)) {
                    ToastHelper.showWarningToast(getApplicationContext(), getString(R.string.address_judge_phone));
                    return;
                }
                // The phone must have exactly 11 characters, all digits: 1380013800 has 10 and
                // fails here, and 138-0013-80 has 11 but fails the digit loop below;
                // Character.isDigit also accepts non-ASCII decimal digits.
                if (receiverPhone.length() != 11) {
                    ToastHelper.showWarningToast(context, getString(R.string.affo_input_address_phone_err_hint));
                    return;
                }
                boolean isTel = true;
                for (int i = 0; i < receiverPhone.length(); i++) {
                    char c = receiverPhone.charAt(i);
                    if (!Character.isDigit(c)) {
                        isTel = false;
                        break;
                    }
                }
                if (!isTel) {
                    ToastHelper.showWarningToast(context, getString(R.string.affo_input_address_phone_err_hint));
                    return;
                }
                updateRequest.receiverPhone = receiverPhone;
            }
            // 判断小区跟城市是否一致
            if (!TextUtils.isEmpty(updateRequest.receiverCity) && TextUtils.isEmpty(updateRequest.residenceCommunity)) {
                // A city without a community happens after a new city is picked, because that
                // clears the community; the save waits until one is chosen.
                ToastHelper.showWarningToast(context, getString(R.string.affo_add_address_build_hint));
                return;
            }
            // 判断门牌号是否发生变化
            if (!addressInfo.houseNumber.equals(houseNumber)) {
                if (TextUtils.isEmpty(houseNumber)) {
                    ToastHelper.showWarningToast(context, getString(R.string.affo_add_address_doorplate_hint));
                    return;
                }
                updateRequest.houseNumber = houseNumber;
            }
            // 收货地址由小区加门牌号组成，小区未修改时取原有小区
            if (updateRequest.houseNumber != null || !TextUtils.isEmpty(updateRequest.residenceCommunity)) {
                // receiverAddress is rebuilt when the house number or community changed, from the
                // new community or else the stored one, followed by the form's house number:
                // "Garden A" and "3-201" give "Garden A3-201".
                updateRequest.receiverAddress = (TextUtils.isEmpty(updateRequest.residenceCommunity)
                        ? addressInfo.residenceCommunity : updateRequest.residenceCommunity) + houseNumber;
            }

            // The user ID is read at submit time, not when the page opens.
            updateRequest.uin = UserPrefs.getUin();
            // 显示loading
            showLoading();
            // The reply comes back as an AffoBeanAddressResult tagged updateAddress, which onEvent
            // matches to close the page.
            Logger.d("---------------------->>>" + updateRequest.toJson());
            // 开始提交服务器
            AddressApi.getInstance().postUpdate(updateRequest.toJson(), "updateAddress");
        }
    }

    /**
     * 表单是否有改变过
     *
     * @return true 有改变过 false 没改变过
     */
    private boolean hasChanges() {
        // With no address loaded there is nothing to compare, so back and save simply close the
        // page.
        if (addressInfo == null) return false;
        // City and community count only once updateRequest exists; name, phone and house number
        // are compared straight from the form, so text that is typed and then restored to the
        // original counts as unchanged.
        return (updateRequest != null &&
                (!addressInfo.receiverCity.equals(updateRequest.receiverCity) || !addressInfo.residenceCommunity.equals(updateRequest.residenceCommunity)))
                || !addressInfo.receiver.equals(receiverNameEdit.getText().toString())
                || !addressInfo.receiverPhone.equals(receiverPhoneEdit.getText().toString())
                || !addressInfo.houseNumber.equals(houseNumberEdit.getText().toString());
    }

    /**
     * 显示返回拦截对话框，以防止用户误操作导致退出
     */
    private void showBackConfirmDialog() {
        if (backConfirmDialog == null) {
            backConfirmDialog = new CommonDialog.Builder()
                    .setContext(this)
                    .setMessage(R.string.address_no_save_back_hint)
                    .setPositiveButton(R.string.text_yes)
                    .setNegativeButton(R.string.text_no)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .build();
            // This activity is the listener; see onButtonClick.
            backConfirmDialog.setButtonListener(this);
        }
        backConfirmDialog.show();
    }

    @Override
    public void onButtonClick(int tag, int which, Dialog dlg) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Calls super.onBackPressed directly, bypassing this class's onBackPressed so the
            // unsaved-changes check does not run again.
            super.onBackPressed();
        }
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        // A new dialog is built on each tap; its listener acts only on the positive button.
        final CommonDialog dialog = new CommonDialog.Builder()
                .setContext(context)
                .setTitle(R.string.text_notify)
                .setTitleGravity(Gravity.CENTER)
                .setMessage(R.string.address_delete)
                .setMessageGravity(Gravity.CENTER)
                .setCancelable(true)
                .setPositiveButton(R.string.text_confirm)
                .setNegativeButton(R.string.text_cancel)
                .setCanceledOnTouchOutside(true)
                .build();
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading();
                    DelAddressRequest request = new DelAddressRequest();
                    // The delete targets this address's aid, and its reply is matched by the
                    // delAddress tag in onEvent(AffoBeanAddressResult).
                    request.aid = addressInfo.aid;
                    // 发起删除操作
                    AddressApi.getInstance().postDelete(request.toJson(), "delAddress");
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 根据地址ID获取收货地址事件
     *
     * @param bean 收货地址信息
     */
    public void onEvent(BeanAddrInfo bean) {
        // 隐藏loading
        hideLoading();

        // On success a new AddressInfo replaces any earlier one, and the form is refilled from it,
        // overwriting whatever the user had typed.
        if (bean.isSuccessCode()) {
            // 数据获取正常
            addressInfo = new AddressInfo();
            addressInfo.receiver = bean.data.receiver;
            addressInfo.receiverPhone = bean.data.receiverPhone;
            addressInfo.receiverCity = bean.data.receiverCity;
            addressInfo.residenceCommunity = bean.data.residenceCommunity;
            addressInfo.houseNumber = bean.data.houseNumber;
            addressInfo.latitude = bean.data.latitude;
            addressInfo.longitude = bean.data.longitude;
            addressInfo.aid = Long.valueOf(bean.data.aid);
            fillFieldsFromAddress();
        } else {
            // An error code selects the generic network message; any other failure shows the
            // address-detail failure text.
            ToastHelper.showWarningToast(this, bean.isErrorCode() ? getString(R.string.text_network_error)
                    : getString(R.string.user_address_addr_detalis_fail));
        }
    }

    /**
     * 获取城市列表事件
     *
     * @param bean 城市列表
     */
    public void onEvent(AffoBeanCityList bean) {
        // 隐藏loading
        hideLoading();

        if (bean.isSuccessCode()) {
            // An empty list is not cached, so the next tap on the city row requests it again.
            if (!bean.data.isEmpty()) {
                // 缓存城市列表
                cityList = bean;
                // extra is cast to Boolean and decides whether this load opens the picker, so a
                // load that should not open it only fills the cache.
                if ((Boolean) bean.extra) {
                    addressPicker.showCities(cityList.data, cityText.getText().toString());
                    addressPicker.show();
                }
            }
        } else {
            // Failures are reported only for loads meant to open the picker; other failed loads
            // show nothing.
            if ((Boolean) bean.extra) {
                ToastHelper.showWarningToast(this, bean.isErrorCode() ? getString(R.string.text_network_error)
                        : getString(R.string.affo_get_city_err_hint));
            }
        }
    }

    /**
     * 根据经纬度获取省市区事件
     *
     * @param bean 省市区
     */
    public void onEvent(BeanPosotionAddr bean) {
        hideLoading();
        // This reply follows the reverse geocode started from onActivityResult, which created
        // updateRequest before that request was sent.
        if (bean.isSuccessCode()) {
            // 设置城市信息到请求
            updateRequest.cityId = bean.data.defaultCityId.addressId;
            // The server's city name replaces the one from the location screen, so the city shown
            // can differ from the one that was picked.
            updateRequest.receiverCity = bean.data.defaultCityId.addressName;
            // 城市
            cityText.setText(updateRequest.receiverCity);

            updateRequest.provinceId = bean.data.defaultProvince.addressId;
            updateRequest.receiverProvince = bean.data.defaultProvince.addressName;

            updateRequest.districtId = bean.data.defaultDistrictId.addressId;
            updateRequest.receiverDistrict = bean.data.defaultDistrictId.addressName;
            // The zip code is taken from the district entry.
            updateRequest.receiverZip = bean.data.defaultDistrictId.zipCode;

            // 小区
            buildText.setText(updateRequest.residenceCommunity);
        } else {
            // On failure the request keeps the city, community and coordinates from
            // onActivityResult, but has no province, city or district IDs.
            ToastHelper.showWarningToast(this, bean.isErrorCode() ? getString(R.string.text_network_error) : bean.desc);
        }
    }

    /**
     * 收货地址操作事件
     *
     * @param bean 收货地址操作
     */
    public void onEvent(AffoBeanAddressResult bean) {
        hideLoading();
        // Only replies carrying this page's own updateAddress or delAddress tags are handled; any
        // other address result only hides the loading indicator above.
        if (bean != null && (bean.isEquals("delAddress") || bean.isEquals("updateAddress"))) {
            // Success closes the page first, with true for a delete, and the toast follows.
            if (bean.isSuccessCode()) {
                // 操作成功，关闭界面
                finishWithResult(bean.isEquals("delAddress"));
                // 并显示相应提示
                ToastHelper.showWarningToast(this, bean.isEquals("delAddress")
                        ? getString(R.string.affo_del_address_hint)
                        : getString(R.string.affo_update_address_hint));
            } else {
                ToastHelper.showWarningToast(this, bean.isErrorCode() ? getString(R.string.text_network_error) : bean.desc);
            }
        }
    }

    /**
     * 设置返回结果，并返回修改之后的收货地址
     *
     * @param operate true 为删除，false 为更新
     */
    public void finishWithResult(boolean operate) {
        Intent data = new Intent();
        // The caller receives the aid and TYPE_DEL or TYPE_UPDATE; the edited fields themselves
        // are not returned.
        data.putExtra("RESULT_AID", addressInfo.aid);
        data.putExtra("TYPE_OPERATE", operate ? TYPE_DEL_VALUE : TYPE_UPDATE_VALUE);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    /**
     * A null or failed result, or one without address_component, leaves updateRequest with the
     * picked city, community and coordinates but no IDs, and shows no message.
     */
    @Override
    public void onGeo2AddressResult(int statusCode, Geo2AddressResultObject object, String desc) {
        // 逆地址信息返回
        if (object != null && object.isStatusOk() && object.result != null) {
            Geo2AddressResultObject.ReverseAddressResult address = object.result;
            if (address.address_component != null) {
                // The loading indicator shown here is hidden in onEvent(BeanPosotionAddr) when the
                // ID lookup replies.
                showLoading();
                // 将坐标搜索返回的省市区信息提交到网络层获取省市区相关的ID
                LocationApi.getInstance().setPositionAddress(address.address_component.province, address.address_component.city, address.address_component.district);
            }
        }
    }
}
