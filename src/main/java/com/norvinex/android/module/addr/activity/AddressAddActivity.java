/*
 * Lets the user enter a new delivery address (name, phone, region, street detail, postcode and an
 * ID card value returned by IDCardActivity), check it, and submit it through Addr. The region
 * comes from a picker built once by AddressManager. Its callback stores the province, city and
 * county ids and fills the postcode from the city's zip. Saving builds a fresh AddrBean and runs
 * checks in a fixed order, showing a toast at the first failure, then disables both save controls
 * until onEvent receives an AddrAdd from EventBus. Back navigation refills the bean from the form
 * and asks for confirmation when any field holds a value.
 */
package com.norvinex.android.module.addr.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.pickerview.OptionsPickerView;
import com.norvinex.android.module.addr.manager.AddrDaoBean;
import com.norvinex.android.module.addr.manager.AddressManager;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.addr.bean.AddrAdd;
import com.norvinex.lib.module.addr.bean.AddrBean;
import com.norvinex.lib.module.addr.manager.Addr;

import de.greenrobot.event.EventBus;

/**
 * 收货地址:新增
 */
public class AddressAddActivity extends ApActivity implements View.OnClickListener, ApDialog.OnDialogClickListener {

    /**
     * Intent extra key read in onCreate; its value decides which result code onEvent sets after a
     * successful add.
     */
    public static final String ENTER_ACTION = "enter_action";

    /**
     * Value for ENTER_ACTION that makes a successful add return result code 144, while
     * ENTER_FROM_PAY returns 145.
     */
    public static final String ENTER_FROM_CART = "enter_from_center";
    public static final String ENTER_FROM_PAY = "enter_from_pay";

    /**
     * Region ids are set only by the picker callback, so they stay null until a region is picked;
     * the county id becomes an empty string when the picked city has no county.
     */
    private String mReceiveProvinceId;
    private String mReceiveCityId;
    private String mReceiveCountyId;

    private TextView addressTV;
    private EditText inputNameET;
    private EditText inputPhoneET;
    private EditText inputIdCardET;
    private EditText inputDetailsAddressET;
    private EditText inputPostCodeET;
    private TextView saveTV;
    private RelativeLayout backBtn;

    private RelativeLayout idCardDetailRL;
    private TextView stateTV;

    /**
     * Built on the first tap of the region row and reused afterwards, so later taps reopen the
     * same picker at the previous selection.
     */
    private OptionsPickerView cityOptions;

    /**
     * Shared by saveAddr, which replaces it with a new instance, and createAddr, which refills
     * whatever instance exists for isEdit.
     */
    private AddrBean addrBean;

    private TextView userAddressDeleteTV;

    /**
     * Holds the ID card value returned by IDCardActivity; it is passed back to that screen on the
     * next visit and copied into the bean on save.
     */
    private String extra_receiver_idcard;

    /**
     * Created on the first unsaved-back prompt and reused for later ones.
     */
    private ApDialog mHintDialog;

    private String mAction = "";
    private String mZip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent; onEvent guards with TextUtils.isEmpty before
        // comparing it.
        mAction = getIntent().getStringExtra(ENTER_ACTION);
        setContentView(R.layout.address_updata_activity);
        initView();
        // Registering here and unregistering in onDestroy keeps one registration per instance.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        addressTV = (TextView) findViewById(R.id.addressTV);
        inputNameET = (EditText) findViewById(R.id.inputNameET);
        inputPhoneET = (EditText) findViewById(R.id.inputPhoneET);
        inputIdCardET = (EditText) findViewById(R.id.inputIdCardET);
        inputDetailsAddressET = (EditText) findViewById(R.id.inputDetailsAddressET);
        inputPostCodeET = (EditText) findViewById(R.id.inputPostCodeET);
        saveTV = (TextView) findViewById(R.id.saveTV);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        idCardDetailRL = (RelativeLayout) findViewById(R.id.idCardDetailRL);
        stateTV = (TextView) findViewById(R.id.stateTV);
        userAddressDeleteTV = (TextView) findViewById(R.id.userAddressDeleteTV);
        // This view is relabelled as a save action; in onClick it calls saveAddr just as saveTV
        // does.
        userAddressDeleteTV.setText(getString(R.string.user_address_save));
        userAddressDeleteTV.setTextColor(getResources().getColor(R.color.norvinex_c3));


        addressTV.setOnClickListener(this);
        saveTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        idCardDetailRL.setOnClickListener(this);
        userAddressDeleteTV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回事件
                finish();
                break;
            case R.id.userAddressDeleteTV://保存
                saveAddr();
                break;
            case R.id.addressTV://地址选择条目
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Views in one window share its token, so the phone field's token closes the
                // keyboard whichever field has focus.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(inputPhoneET.getWindowToken(), 0);
                }
                newAddrsss();
                break;
            case R.id.saveTV://保存
                saveAddr();
                break;
            case R.id.idCardDetailRL:
                // The name must be filled in before the ID card screen opens because it is passed
                // along as extra_user; an empty name only shows a toast.
                String name = inputNameET.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ApToast.showShort(mContext, getString(R.string.user_address_name_new_null));
                    break;
                }
                Intent intent = new Intent(mContext, IDCardActivity.class);
                intent.putExtra("extra_receiver_idcard", extra_receiver_idcard);
                intent.putExtra("extra_user", name);
                // Request code 500 is matched in onActivityResult together with result code 900.
                startActivityForResult(intent, 500);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && resultCode == 900) {
            if (data != null) {
                // The field is overwritten even with an empty value, but the status text changes
                // only when the returned value is non-empty.
                extra_receiver_idcard = data.getStringExtra("extra_receiver_idcard");
                if (!TextUtils.isEmpty(extra_receiver_idcard))
                    stateTV.setText(getString(R.string.user_my_idCard_detail1));
            }
        }
    }

    /**
     * 完成
     */
    private void saveAddr() {
        addrBean = new AddrBean();

        String IdCard = inputIdCardET.getText().toString().trim();

        addrBean.receiver = inputNameET.getText().toString().trim();

        addrBean.receiverIdcard = IdCard;

        addrBean.receiverPhone = inputPhoneET.getText().toString().trim();
        addrBean.provinceId = mReceiveProvinceId;//省
        addrBean.cityId = mReceiveCityId;//市
        addrBean.districtId = mReceiveCountyId;//区
        addrBean.receiverAddress = inputDetailsAddressET.getText().toString().trim();

        // Replaces the value read from inputIdCardET above, so the bean carries the ID card from
        // IDCardActivity, or null if that screen never returned one.
        addrBean.receiverIdcard = extra_receiver_idcard;

        // Length is checked on the untrimmed text. For example, "10001" has 5 characters, so the
        // postcode error shows and no other check runs.
        if (inputPostCodeET.getText().toString().length() != 6) {
            ApToast.showShort(mContext, getString(R.string.address_post_num_error));
        } else {
            addrBean.receiverZip = inputPostCodeET.getText().toString();

            // The phone must be non-empty, exactly 11 characters and all digits before
            // MatchUtil.isMobileNO is tried. For example, "1381234567a" has 11 characters but
            // fails the digit loop, so the not-11-digit toast shows.
            boolean isTel = true;
            if (!TextUtils.isEmpty(addrBean.receiverPhone)) {

                if (addrBean.receiverPhone.length() == 11) {
                    for (int i = 0; i < addrBean.receiverPhone.length(); i++) {
                        char c = addrBean.receiverPhone.charAt(i);
                        if (!Character.isDigit(c)) {
                            isTel = false;
                            break;
                        }
                    }
                    if (!isTel) {
                        ApToast.showShort(mContext, getString(R.string.address_receive_phone_not_11dig));
                        return;
                    }

                    if (!MatchUtil.isMobileNO(addrBean.receiverPhone)) {
                        ApToast.showShort(getApplicationContext(), getString(R.string.address_judge_numberphone));
                        return;
                    }

                    // The remaining checks run in this order: name format, name emptiness,
                    // province, then detail address. Each stops at its first failure with its own
                    // toast, and city and county ids are not checked.
                    if (!MatchUtil.checkNameChese(addrBean.receiver)) {
                        ApToast.showShort(getApplicationContext(), getString(R.string.address_judge_name));
                        return;
                    }

                    if (TextUtils.isEmpty(addrBean.receiver)) {
                        ApToast.showShort(getApplicationContext(), getString(R.string.address_name_error));
                        return;
                    }

                    if (TextUtils.isEmpty(addrBean.provinceId)) {
                        ApToast.showShort(getApplicationContext(), getString(R.string.address_judge_address));
                        return;
                    }


                    if (TextUtils.isEmpty(addrBean.receiverAddress)) {
                        ApToast.showShort(getApplicationContext(), getString(R.string.address_judge_details));
                        return;
                    }

                    // Both save controls stay disabled after submitting, so repeated taps do
                    // nothing until onEvent re-enables them.
                    Addr.getInstance(mContext.getApplicationContext()).addAddr(addrBean);
                    saveTV.setEnabled(false);
                    userAddressDeleteTV.setEnabled(false);
                } else {
                    ApToast.showShort(mContext, getString(R.string.address_receive_phone_not_11dig));
                }


            } else {
                ApToast.showShort(getApplicationContext(), getString(R.string.address_judge_phone));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The prompt appears whenever the form holds any value, including a region picked without
        // typing anything.
        if (isEdit()) {
            showHint();
        } else {
            super.onBackPressed();
        }
    }

    private void showHint() {

        if (mHintDialog == null) {
            mHintDialog = new ApDialog.Builder()
                    .setContext(this)
                    .setMessage(R.string.address_no_save_back_hint)
                    .setPositiveButton(R.string.text_yes)
                    .setNegativeButton(R.string.text_no)
                    .setClickDissmiss(true)
                    .setCancelable(true)
                    .create();
            mHintDialog.setOnDialogClickListener(this);
        }
        mHintDialog.show();
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Calls the superclass directly, because this.onBackPressed would run isEdit again and
            // reopen the dialog; the negative button leaves the user on the form.
            super.onBackPressed();
        }
    }

    private boolean isEdit() {
        createAddr();
        // Unlike saveAddr, this reads the postcode trimmed, so a postcode of only spaces does not
        // count as an edit.
        return !TextUtils.isEmpty(addrBean.receiver) ||
                !TextUtils.isEmpty(addrBean.receiverIdcard) ||
                !TextUtils.isEmpty(addrBean.receiverPhone) ||
                !TextUtils.isEmpty(addrBean.provinceId) ||
                !TextUtils.isEmpty(addrBean.cityId) ||
                !TextUtils.isEmpty(addrBean.districtId) ||
                !TextUtils.isEmpty(addrBean.receiverZip) ||
                !TextUtils.isEmpty(addrBean.receiverAddress);
    }

    /**
     * Refills the shared bean in place and creates one only when no save has happened yet.
     */
    private void createAddr() {
        if (addrBean == null) {
            addrBean = new AddrBean();
        }
        addrBean.receiver = inputNameET.getText().toString().trim();
        addrBean.receiverPhone = inputPhoneET.getText().toString().trim();
        addrBean.provinceId = mReceiveProvinceId;//省
        addrBean.cityId = mReceiveCityId;//市
        addrBean.districtId = mReceiveCountyId;//区
        addrBean.receiverAddress = inputDetailsAddressET.getText().toString().trim();
        addrBean.receiverZip = inputPostCodeET.getText().toString().trim();
        addrBean.receiverIdcard = extra_receiver_idcard;
    }

    /**
     * EventBus delivers the add result here only while this activity is registered, between
     * onCreate and onDestroy. Save is re-enabled on both success and failure.
     */
    public void onEvent(AddrAdd bean) {
        saveTV.setEnabled(true);
        userAddressDeleteTV.setEnabled(true);
        // An errCode of 0 counts as success; any other value keeps the form open, with the save
        // controls enabled again for another try.
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.address_add_success));
            if (!TextUtils.isEmpty(mAction)) {
                if (mAction.equals(ENTER_FROM_CART)) {
                    // ENTER_FROM_CART gives 144 and ENTER_FROM_PAY gives 145; any other or missing
                    // action finishes without setting a result.
                    setResult(144, null);
                } else if (mAction.equals(ENTER_FROM_PAY)) {
                    setResult(145, null);
                }
            }
            finish();
        } else {
            ApToast.showShort(mContext, getString(R.string.address_add_fail));
        }
    }

    private void newAddrsss() {
        if (cityOptions == null) {
            cityOptions = AddressManager
                    .getInstance(this)
                    .bulidCityOptions(this, new AddressManager.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(AddrDaoBean province, AddrDaoBean city, AddrDaoBean couny) {

                            // Names are joined without a separator, and a null county adds nothing
                            // to the text.
                            String tx = new StringBuilder()
                                    .append(province.getPickerViewText())
                                    .append(city.getPickerViewText()).append(couny == null ? "" : couny.getPickerViewText()).toString();

                            mReceiveProvinceId = province.getId();
                            mReceiveCityId = city.getId();
                            mReceiveCountyId = couny == null ? "" : couny.getId();
                            // The postcode comes from the city, not the county, and an empty zip
                            // clears the postcode field, replacing anything typed there.
                            mZip = city.getZip();

                            addressTV.setText(tx);
                            inputPostCodeET.setText(TextUtils.isEmpty(mZip) ? "" : mZip);

                            LogUtil.e("------------------->>>" + mReceiveProvinceId + "," + mReceiveCityId + "," + mReceiveCountyId);


                        }
                    });
        }

        // Turns the stored ids back into picker positions so the picker opens at the last choice;
        // the first three entries are used as the province, city and county positions.
        int[] indexs = AddressManager.getInstance(this).getCityOptionsSelect(mReceiveProvinceId, mReceiveCityId, mReceiveCountyId);
        LogUtil.e("------------------->>>" + indexs[0] + "," + indexs[1] + "," + indexs[2]);
        cityOptions.show(indexs[0], indexs[1], indexs[2]);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no AddrAdd event reaches this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
