/*
 * Edits a delivery address record. The screen is filled from intent extras, the user changes the
 * contact fields, picks a region in a picker and can enter an ID number in IDCardActivity;
 * saveAddr then validates the fields and hands an AddrBean to Addr.upadataAdd. The outcome comes
 * back later as an AddrUpdateAdd or AddrRemoveAddr event through EventBus, which this activity
 * receives only between onResume and onPause. The region ids are shared state: initValue seeds
 * them from the region path extra, the picker callback overwrites them, and saveAddr reads them.
 * mOldAddrBean keeps the starting values so that leaving with back can ask before discarding
 * edits.
 */
package com.norvinex.android.module.addr.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.norvinex.lib.module.addr.bean.AddrBean;
import com.norvinex.lib.module.addr.bean.AddrRemoveAddr;
import com.norvinex.lib.module.addr.bean.AddrUpdateAdd;
import com.norvinex.lib.module.addr.manager.Addr;

import de.greenrobot.event.EventBus;

public class AddressUpdateActivity extends ApActivity implements
        View.OnClickListener , ApDialog.OnDialogClickListener {

    private OptionsPickerView cityOptions;
    private EditText inputNameET, inputPhoneET, inputDetailsAddressET, inputPostCodeET, inputIdCardET;
    private TextView userAddressDeleteTV, stateTV, addressTV, saveTV;
    private RelativeLayout backBtn, idCardDetailRL;
    /**
     * address is the original region text, which isEdit compares against addressTV; regionpath is
     * the comma-separated region path from the intent.
     */
    String address, regionpath, aid;

    /**
     * mZip holds the zip of the last picked city. comeback_receiver_idcard is the ID returned by
     * IDCardActivity and, when non-empty, takes priority over receiverIdcard, the ID from the
     * intent.
     */
    private String mZip, receiverIdcard, comeback_receiver_idcard;
    /**
     * Province, city and county ids of the chosen region. An empty string means that level was not
     * chosen, and an empty province id blocks saving.
     */
    private String mReceiveProvinceId;
    private String mReceiveCityId;
    private String mReceiveCountyId;
    private AddrBean addrBean;
    /**
     * Snapshot of the fields as received in the intent, used as the baseline for isEdit and as the
     * fallback ID; only initValue writes to it.
     */
    private AddrBean mOldAddrBean = new AddrBean();

    /**
     * Created by showHint on first use and reused afterwards.
     */
    private ApDialog mHintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_updata_activity);

        // initView must run first, because initValue writes into the views it looks up.
        initView();
        initValue();
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        addressTV = (TextView) findViewById(R.id.addressTV);
        inputNameET = (EditText) findViewById(R.id.inputNameET);

        inputPhoneET = (EditText) findViewById(R.id.inputPhoneET);
        inputIdCardET = (EditText) findViewById(R.id.inputIdCardET);

        inputDetailsAddressET = (EditText) findViewById(R.id.inputDetailsAddressET);
        inputPostCodeET = (EditText) findViewById(R.id.inputPostCodeET);
        saveTV = (TextView) findViewById(R.id.saveTV);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        userAddressDeleteTV = (TextView) findViewById(R.id.userAddressDeleteTV);
        idCardDetailRL = (RelativeLayout) findViewById(R.id.idCardDetailRL);
        stateTV = (TextView) findViewById(R.id.stateTV);
        // userAddressDeleteTV is relabelled as a save action, and onClick sends it to saveAddr
        // just like saveTV.
        userAddressDeleteTV.setText(getString(R.string.user_address_save));
        userAddressDeleteTV.setTextColor(getResources().getColor(R.color.norvinex_c3));
        saveTV.setOnClickListener(this);
        addressTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        userAddressDeleteTV.setOnClickListener(this);
        idCardDetailRL.setOnClickListener(this);
    }

    private void initValue() {
        Intent intent = getIntent();
        aid = intent.getStringExtra("extra_aid");
        // No aid means a new address, so the second save control is hidden.
        if (TextUtils.isEmpty(aid)) {
            userAddressDeleteTV.setVisibility(View.GONE);
        }
        intent.getStringExtra("extra_receiver_phone");
        intent.getStringExtra("extra_receiver");
        receiverIdcard = intent.getStringExtra("extra_receiver_idcard");

        regionpath = intent.getStringExtra("extra_regionpath");
        address = intent.getStringExtra("extra_address");

        intent.getStringExtra("extra_receiver_address");
        intent.getStringExtra("extra_receiver_zip");

        mOldAddrBean.receiverPhone = intent.getStringExtra("extra_receiver_phone");
        mOldAddrBean.receiver = intent.getStringExtra("extra_receiver");
        mOldAddrBean.receiverIdcard = intent.getStringExtra("extra_receiver_idcard");
        regionpath = intent.getStringExtra("extra_regionpath");
        address = intent.getStringExtra("extra_address");
        mOldAddrBean.receiverAddress = intent.getStringExtra("extra_receiver_address");
        mOldAddrBean.receiverZip = intent.getStringExtra("extra_receiver_zip");

        // Only an existing address has a region path to parse. The path is split on commas and the
        // first element is skipped: "a,b,c,d" gives province b, city c and district d; "a,b,c"
        // gives province b and city c with an empty district. Any other count leaves all three ids
        // empty, so saveAddr refuses until a region is picked.
        if (!TextUtils.isEmpty(aid)) {
            String provinceId = "";
            String cityId = "";
            String districtId = "";
            {
                String provinceArr[] = regionpath.split(",");
                if (provinceArr.length == 4) {
                    provinceId = provinceArr[1];
                    cityId = provinceArr[2];
                    districtId = provinceArr[3];
                } else if (provinceArr.length == 3) {
                    provinceId = provinceArr[1];
                    cityId = provinceArr[2];
                }
            }

            mReceiveProvinceId = provinceId;
            mReceiveCityId = cityId;
            mReceiveCountyId = districtId;
        }
        LogUtil.e("address = " + address);
        addressTV.setText(address);
        inputNameET.setText(mOldAddrBean.receiver);
        inputPhoneET.setText(mOldAddrBean.receiverPhone);
        inputIdCardET.setText(mOldAddrBean.receiverIdcard);
        inputDetailsAddressET.setText(mOldAddrBean.receiverAddress);
        inputPostCodeET.setText(mOldAddrBean.receiverZip);

        // The label shows whether an ID number is already on file.
        if (!TextUtils.isEmpty(receiverIdcard)) {
            stateTV.setText(getString(R.string.user_my_idCard_detail1));
        } else {
            stateTV.setText(getString(R.string.user_my_idCard_detail));
        }

    }

    /**
     * EventBus delivers the update result here. errCode 0 shows a success toast and closes the
     * screen; otherwise the returned message is shown and the user stays to retry.
     */
    public void onEvent(AddrUpdateAdd bean) {
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.updata_success));
            finish();
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Result of a removal. The returned message is shown either way, and only errCode 0 closes the
     * screen.
     */
    public void onEvent(AddrRemoveAddr bean) {
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, bean.errMsg);
            finish();
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Asks for confirmation before removing the address with the given aid. Confirming shows a
     * progress indicator and calls removeAddr, whose outcome arrives as an AddrRemoveAddr event.
     */
    private void showDeleteDialog(final String aid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.address_delete);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                show(getString(R.string.common_progress_title));
                Addr.getInstance(mContext.getApplicationContext()).removeAddr(aid);
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.userAddressDeleteTV:
                saveAddr();
                break;
            case R.id.addressTV:
                // Hides the keyboard before opening the region picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                // isOpen若返回true，则表示输入法打开
                if (isOpen) {
                    imm.hideSoftInputFromWindow(inputPhoneET.getWindowToken(), 0);
                }
                newAddrsss();
                break;
            case R.id.saveTV:
                saveAddr();
                break;
            case R.id.idCardDetailRL:
                // The name is required here because IDCardActivity fills its name view from it.
                final String name = inputNameET.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ApToast.showShort(mContext, getString(R.string.user_address_name_new_null));
                    return;
                }
                Intent intent = new Intent(mContext, IDCardActivity.class);
                String extra_receiver_idcard;
                // An ID returned earlier in this session wins over the one the screen started
                // with, so reopening shows the latest entry.
                if (!TextUtils.isEmpty(comeback_receiver_idcard)) {
                    extra_receiver_idcard = comeback_receiver_idcard;
                } else {
                    extra_receiver_idcard = mOldAddrBean.receiverIdcard;
                }
                intent.putExtra(IDCardActivity.EXTRA_RECEIVER_IDCARD, extra_receiver_idcard);
                intent.putExtra("extra_user", name);
                intent.putExtra("extra_aid", aid);
                intent.putExtra(IDCardActivity.EXTRA, IDCardActivity.FROM_UPDATE);
                // Request code 500 is the one matched in onActivityResult.
                startActivityForResult(intent, 500);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 900 result from IDCardActivity carries a new ID. Cancelling or going back leaves
        // comeback_receiver_idcard and the label unchanged.
        if (requestCode == 500) {
            if (resultCode == 900) {
                if (data != null) {
                    comeback_receiver_idcard = data.getStringExtra(IDCardActivity.EXTRA_RECEIVER_IDCARD);
                    if (!TextUtils.isEmpty(comeback_receiver_idcard)) {
                        stateTV.setText(getString(R.string.user_my_idCard_detail1));
                    }
                }
            }
        }
    }

    /**
     * Builds addrBean from the fields and the stored region ids, then runs the checks in order and
     * stops at the first failure with a toast. Only a bean that passes every check reaches
     * Addr.upadataAdd, whose reply arrives as AddrUpdateAdd.
     */
    private void saveAddr() {
        addrBean = new AddrBean();
        addrBean.aid = aid;
        addrBean.receiverPhone = inputPhoneET.getText().toString();
        addrBean.receiver = inputNameET.getText().toString();
        addrBean.receiverIdcard = inputIdCardET.getText().toString();
        addrBean.provinceId = mReceiveProvinceId;
        addrBean.cityId = mReceiveCityId;
        addrBean.districtId = mReceiveCountyId;
        addrBean.receiverAddress = inputDetailsAddressET.getText().toString();
        addrBean.receiverZip = inputPostCodeET.getText().toString();
        String extra_receiver_idcard;
        // The ID sent is the one returned by IDCardActivity if any, else the intent's original. It
        // replaces the value just read from inputIdCardET.
        if (!TextUtils.isEmpty(comeback_receiver_idcard)) {
            extra_receiver_idcard = comeback_receiver_idcard;
        } else {
            extra_receiver_idcard = receiverIdcard;
        }
        addrBean.receiverIdcard = extra_receiver_idcard;
        // The zip must be exactly six characters, and only the length is checked here; for example
        // "10001" is rejected.
        if (inputPostCodeET.getText().toString().length() != 6) {
            ApToast.showShort(mContext, R.string.address_post_num_error);
            return;
        }

        addrBean.receiverZip = inputPostCodeET.getText().toString();
        if (!MatchUtil.isMobileNO(addrBean.receiverPhone)) {
            ApToast.showShort(mContext.getApplicationContext(), getString(R.string.address_judge_numberphone));
            return;
        }
        if (TextUtils.isEmpty(addrBean.receiverPhone)) {
            ApToast.showShort(mContext.getApplicationContext(), getString(R.string.address_judge_phone));
            return;
        }
        // The phone must be exactly 11 characters, all digits. For example "1380013800" (10
        // characters) and "1380013800a" both fail with the same message.
        if (addrBean.receiverPhone.length() == 11) {
            boolean isTel = true;
            for (int i = 0; i < addrBean.receiverPhone.length(); i++) {
                char c = addrBean.receiverPhone.charAt(i);
                if (!Character.isDigit(c)) {
                    isTel = false;
                    break;
                }
            }
            if (isTel == false) {
                ApToast.showShort(mContext, getString(R.string.address_receive_phone_not_11dig));
                return;
            }
        } else {
            ApToast.showShort(mContext, getString(R.string.address_receive_phone_not_11dig));
            return;
        }
        if (!MatchUtil.checkNameChese(addrBean.receiver)) {
            ApToast.showShort(mContext.getApplicationContext(), getString(R.string.address_judge_name));
            return;
        }
        if (TextUtils.isEmpty(addrBean.receiver)) {
            ApToast.showShort(mContext.getApplicationContext(), R.string.address_name_error);
            return;
        }

        // An empty province id means neither the region path nor the picker supplied a region.
        if (TextUtils.isEmpty(mReceiveProvinceId)) {
            ApToast.showShort(mContext.getApplicationContext(), getString(R.string.address_judge_address));
            return;
        }
        if (TextUtils.isEmpty(addrBean.receiverAddress)) {
            ApToast.showShort(mContext.getApplicationContext(), getString(R.string.address_judge_details));
            return;
        }

        Addr.getInstance(mContext.getApplicationContext()).upadataAdd(addrBean);
    }

    /**
     * Shows the region picker and builds it only once. The callback writes the three ids, puts the
     * joined region names into addressTV and the city zip into the postcode field, replacing
     * anything typed there. A null county gives an empty county id and no county text.
     */
    private void newAddrsss() {

        if (cityOptions == null) {
            cityOptions = AddressManager.getInstance(this).bulidCityOptions(this, new AddressManager.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(AddrDaoBean province, AddrDaoBean city, AddrDaoBean couny) {
                    String tx = province.getPickerViewText() + city.getPickerViewText()
                            + (couny == null ? "" : couny.getPickerViewText());
                    mReceiveProvinceId = province.getId();
                    mReceiveCityId = city.getId();
                    mReceiveCountyId = couny == null ? "" : couny.getId();
                    mZip = city.getZip();
                    addressTV.setText(tx);
                    inputPostCodeET.setText(TextUtils.isEmpty(mZip) ? "" : mZip);
                }
            });
        }

        // Preselects the picker at the positions of the current ids, so it reopens on the region
        // last chosen or loaded from the path.
        int indexs[] = AddressManager.getInstance(this).getCityOptionsSelect(mReceiveProvinceId, mReceiveCityId, mReceiveCountyId);
        LogUtil.e("------------------->>>" + indexs[0] + "," + indexs[1] + "," + indexs[2]);
        cityOptions.show(indexs[0], indexs[1], indexs[2]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because registration lasts only while the activity is resumed, events that arrive while
        // it is paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation only when a compared field differs from its starting value.
        if (isEdit()) {
            showHint();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes addrBean from the current views, reusing the bean that saveAddr built if there is
     * one.
     */
    private void createAddr() {
        if (addrBean == null) {
            addrBean = new AddrBean();
        }
        addrBean.aid = aid;
        addrBean.receiverPhone = inputPhoneET.getText().toString();
        addrBean.receiver = inputNameET.getText().toString();
        addrBean.receiverIdcard = inputIdCardET.getText().toString();
        addrBean.provinceId = mReceiveProvinceId;
        addrBean.cityId = mReceiveCityId;
        addrBean.districtId = mReceiveCountyId;
        addrBean.receiverAddress = inputDetailsAddressET.getText().toString();
        addrBean.receiverZip = inputPostCodeET.getText().toString();
    }

    /**
     * Compares name, phone, region text, postcode and detail address against the starting values;
     * the ID number is not compared. Example: if the screen started with zip "100000", picking a
     * city with a different zip changes the postcode field and makes this true.
     */
    private boolean isEdit() {
        createAddr();
        if (!sameText(mOldAddrBean.receiver, addrBean.receiver)
                || !sameText(mOldAddrBean.receiverPhone, addrBean.receiverPhone)
                || !sameText(address, addressTV.getText().toString())
                || !sameText(mOldAddrBean.receiverZip, inputPostCodeET.getText().toString())
                || !sameText(mOldAddrBean.receiverAddress, addrBean.receiverAddress)) {
            return true;
        }
        return false;
    }

    /**
     * Treats null and empty as equal, so an absent extra matches an empty field.
     */
    private static boolean sameText(String a, String b) {
        return TextUtils.equals(a == null ? "" : a, b == null ? "" : b);
    }

    private void showHint() {
        if (mHintDialog == null) {
            // Any button dismisses the dialog and it can be cancelled; only the positive button
            // acts, in onDialogClick.
            mHintDialog = new ApDialog.Builder().setContext(this).setMessage(R.string.address_no_save_back_hint).setPositiveButton(R.string.text_yes).setNegativeButton(R.string.text_no).setClickDissmiss(true).setCancelable(true).create();
            mHintDialog.setOnDialogClickListener(this);
        }
        mHintDialog.show();
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Calls the superclass directly so the isEdit check is skipped and the hint is not
            // shown again.
            super.onBackPressed();
        }
    }
}
