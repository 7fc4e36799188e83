/*
 * Shows the user's saved addresses in a list and lets them add, edit, delete or set a default, or
 * pick one for the caller; how it behaves depends on the ENTER_ACTION extra held in mType. On each
 * resume it registers with EventBus, shows a progress dialog and asks Addr for all addresses. The
 * onEvent handlers take the replies, refill AddrAdapter and dismiss the progress. A successful
 * set-default or delete starts another fetch, so the progress stays up until the new list arrives.
 * On leaving, setResultAddress reports the chosen address or a fixed result code; if the selected
 * aid has vanished, the default address is used instead.
 */
package com.norvinex.android.module.addr.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.module.addr.bean.AddrList;
import com.norvinex.lib.module.addr.bean.AddrRemoveAddr;
import com.norvinex.lib.module.addr.bean.SetDefaultAddrBean;
import com.norvinex.lib.module.addr.manager.Addr;

import de.greenrobot.event.EventBus;

public class AddressActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout backBtn;
    private View addBtn, noDataAddBtn;
    private ListView getAllAddrListLV;
    private TextView addNoDataTV;
    private AddrAdapter mAddApter;

    /**
     * Key of the extra that becomes mType; its value is compared against ENTER_FROM_CENTER,
     * EXTRA_ACTION_PAY, ENTER_FROM_CART and ENTER_FROM_PAY.
     */
    public static final String ENTER_ACTION = "enter_action";
    public static final String ENTER_FROM_CART = "enter_from_center";
    public static final String ENTER_FROM_PAY = "enter_from_pay";

    public static final String ENTER_AID = "enter_aid";
    public static final String ENTER_FROM_CENTER = "0";
    public static final String EXTRA_ACTION_PAY = "1";

    /**
     * Keys for the extras put on the intent that opens AddressUpdateActivity from a row's edit
     * button.
     */
    public static final String EXTRA_RECEIVER_PHONE = "extra_receiver_phone";
    public static final String EXTRA_RECEIVER = "extra_receiver";
    public static final String EXTRA_RECEIVER_IDCARD = "extra_receiver_idcard";
    public static final String EXTRA_ADDRESS = "extra_address";

    public static final String EXTRA_RECEIVER_ADDRESS = "extra_receiver_address";
    public static final String EXTRA_RECEIVER_ZIP = "extra_receiver_zip";
    public static final String EXTRA_REGIONPATH = "extra_regionpath";
    public static final String EXTRA_AID = "extra_aid";
    public static final String EXTRA_USER = "extra_user";

    /**
     * Entry mode read once in onCreate; it decides row layout, which clicks act, and what result
     * is set.
     */
    private String mType;
    /**
     * Last list with errCode 0; it stays null until the first successful fetch, and isAidDel,
     * getDefaultAddr and the edit button read it.
     */
    private AddrList addrList;
    /**
     * Aid passed in by the caller as the current selection; it marks a row with selectIV and is
     * checked on leaving.
     */
    private String selectAid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getStringExtra(ENTER_ACTION);
        //选择的aid
        selectAid = getIntent().getStringExtra(ENTER_AID);
        setContentView(R.layout.address_activity);
        initView();
        initAddrView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so events that arrive while
        // paused are not handled here.
        EventBus.getDefault().register(this);
        show(getString(R.string.common_progress_title));
        // Fetching on every resume also refreshes the list after returning from the add or update
        // screens.
        Addr.getInstance(mContext.getApplicationContext()).getAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        addBtn = findViewById(R.id.addBtn);
        addNoDataTV = (TextView) findViewById(R.id.addNoDataTV);
        noDataAddBtn = findViewById(R.id.noDataAddBtn);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        noDataAddBtn.setOnClickListener(this);
    }

    private void initAddrView() {
        mAddApter = new AddrAdapter(mContext, R.layout.address_list_item);
        getAllAddrListLV = (ListView) findViewById(R.id.getAllAddrListLV);
        getAllAddrListLV.setOnItemClickListener(this);
        getAllAddrListLV.setAdapter(mAddApter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only when the selected aid is missing is a fallback result set; super then handles
            // the key as usual.
            if (isAidDel()) {
                int position = getDefaultAddr();
                setResultAddress(position);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class AddrAdapter extends QuickAdapter<AddrList.AddrInfo> {
        /**
         * Tracks the row last tapped; convert does not read it, since the selection mark comes
         * from selectAid.
         */
        private int mSelectPosition = 0;

        public AddrAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public void setSeletePosition(int position) {
            mSelectPosition = position;
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final AddrList.AddrInfo item) {
            helper.setText(R.id.itemNameTV, item.receiver);
            helper.setText(R.id.itemPhoneTV, item.receiverPhone);
            StringBuilder builderAddress = new StringBuilder();
            builderAddress.append(item.province);
            builderAddress.append(item.city);
            // The null district is replaced on the item itself, so the edit intent's province +
            // city + district below does not get the text "null" either.
            if (item.district == null) {
                item.district = "";
            }
            builderAddress.append(item.district);
            helper.setText(R.id.itemAddressDetailsTV, builderAddress + item.receiverAddress);
            // Center mode shows the default flag through the itemSelect image; the other modes
            // hide that image and use defAddrLL and selectIV.
            if (ENTER_FROM_CENTER.equals(mType)) {
                if (item.defaultAddress == 1) {
                    helper.setImageResource(R.id.itemSelect, R.mipmap.bg_ic_addr_select);
                } else {
                    helper.setTextColorRes(R.id.addrDftTV, R.color.norvinex_c6);
                    helper.setImageResource(R.id.itemSelect, R.mipmap.bg_ic_addr_unselect);
                }
            } else {
                helper.setVisible(R.id.itemSelect, false);
                if (item.defaultAddress == 1) {
                    helper.setVisible(R.id.defAddrLL, true);
                    helper.setTextColorRes(R.id.addrDftTV, R.color.norvinex_c6);
                } else {
                    helper.setVisible(R.id.defAddrLL, false);
                }
                // Each bind sets the margin explicitly, 8 pixels for the row whose aid equals
                // selectAid and 0 otherwise, so a reused row view does not keep an old margin.
                int marginLeft = 0;
                if (!TextUtils.isEmpty(selectAid) && selectAid.equals(item.aid)) {
                    marginLeft = 8;
                    helper.setVisible(R.id.selectIV, true);
                } else
                    helper.setVisible(R.id.selectIV, false);
                View view = helper.getView(R.id.itemContentView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(marginLeft, 0, 0, 0);
                view.setLayoutParams(params);
                view.invalidate();
                view = helper.getView(R.id.itemEditView);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.setMargins(marginLeft, 0, 0, 0);
                view.setLayoutParams(lp);
                view.invalidate();
            }
            helper.setOnClickListener(R.id.itemEditView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AddressUpdateActivity.class);
                    // listSize is sent only in pay mode and only once a list has loaded.
                    if (!TextUtils.isEmpty(mType) && mType.equals(EXTRA_ACTION_PAY) && addrList != null && addrList.obj != null)
                        intent.putExtra("listSize", addrList.obj.size());
                    intent.putExtra(EXTRA_AID, item.aid);
                    intent.putExtra(EXTRA_RECEIVER_PHONE, item.receiverPhone);
                    intent.putExtra(EXTRA_RECEIVER, item.receiver);
                    intent.putExtra(EXTRA_RECEIVER_IDCARD, item.receiverIdcard);
                    intent.putExtra(EXTRA_ADDRESS, item.province + item.city + item.district);
                    intent.putExtra(EXTRA_RECEIVER_ADDRESS, item.receiverAddress);
                    intent.putExtra(EXTRA_RECEIVER_ZIP, item.receiverZip);
                    intent.putExtra(EXTRA_REGIONPATH, item.regionpath);
                    startActivity(intent);
                }
            });
            helper.setOnClickListener(R.id.itemContentView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time from the helper, and it is checked
                    // against the current count because the list may have been replaced since
                    // binding.
                    int position = helper.getPosition();
                    if (null != mAddApter && position < mAddApter.getCount()) {
                        try {
                            mAddApter.setSeletePosition(position);
                            mAddApter.notifyDataSetChanged();
                            // The screen closes only when a result was set; in center mode
                            // setResultAddress returns false, so the tap just updates the
                            // selection.
                            if (setResultAddress(position))
                                finish();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            helper.setOnClickListener(R.id.delTV, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside center mode the last remaining address cannot be deleted; for
                    // example, in pay mode with one address the toast is shown and no dialog
                    // opens.
                    if (getCount() > 1 || ENTER_FROM_CENTER.equals(mType))
                        showDeleteDialog(item.aid);
                    else
                        ApToast.showShort(mContext, getString(R.string.address_delete_lastOne));
                }
            });
            helper.setOnClickListener(R.id.defAddrLL, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting a default works only in center mode and only on a row that is not
                    // already the default; the progress shown here is dismissed by a later event
                    // handler.
                    if (ENTER_FROM_CENTER.equals(mType) && (item.defaultAddress != 1)) {
                        show(getString(R.string.user_address_set_defualt_address_ing));
                        Addr.getInstance(mContext.getApplicationContext()).setDefaultAddr(item.aid);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            if (isAidDel()) {
                int position = getDefaultAddr();
                setResultAddress(position);
            }
            finish();
            finish();
        } else if (v == addBtn || noDataAddBtn == v) {
            Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Handles the reply to getAll: it always dismisses the progress, and on errCode 0 it stores
     * the list and swaps the empty and non-empty views. With 0 items addNoDataTV and noDataAddBtn
     * show and addBtn hides.
     */
    public void onEvent(AddrList bean) {
        dismiss();
        if (bean.errCode == 0) {
            addrList = bean;
            mAddApter.replaceAll(bean.obj);
            mAddApter.notifyDataSetChanged();
            addNoDataTV.setVisibility(mAddApter.getCount() > 0 ? View.GONE : View.VISIBLE);
            addBtn.setVisibility(mAddApter.getCount() > 0 ? View.VISIBLE : View.GONE);
            noDataAddBtn.setVisibility(mAddApter.getCount() > 0 ? View.GONE : View.VISIBLE);
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    /**
     * On success it fetches again instead of dismissing; onEvent(AddrList) then dismisses the
     * progress. Any failure dismisses it at once.
     */
    public void onEvent(SetDefaultAddrBean bean) {
        if (bean.errCode == 0) {
            if (bean.obj.result == 1) {
                Addr.getInstance(mContext.getApplicationContext()).getAll();
                mAddApter.notifyDataSetChanged();
            } else {
                dismiss();
                ApToast.showShort(mContext, R.string.user_address_set_defualt_address_failure);
            }
        } else {
            dismiss();
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * A successful removal shows the server message and fetches again, leaving the progress to be
     * dismissed by onEvent(AddrList).
     */
    public void onEvent(AddrRemoveAddr bean) {
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, bean.errMsg);
            Addr.getInstance(mContext.getApplicationContext()).getAll();
            mAddApter.notifyDataSetChanged();
        } else {
            dismiss();
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * 返回键时，选择的aid是否被删除
     */
    private boolean isAidDel() {
        // No loaded list, or an empty one, counts as deleted. A null selectAid never equals any
        // aid, so it also returns true.
        if (addrList == null || addrList.obj.isEmpty())
            return true;
        for (AddrList.AddrInfo address : addrList.obj) {
            if (address.aid.equals(selectAid))
                return false;
        }
        return true;
    }

    /**
     * 返回键时，如果选择的aid被删除 就取默认地址
     */
    private int getDefaultAddr() {
        // Returns the index of the first item whose defaultAddress is 1, or 0 if none or no list;
        // for flags [0,1,1] it returns 1.
        int defPostion = 0;
        if (addrList == null)
            return defPostion;
        for (int i = 0; i < addrList.obj.size(); i++) {
            AddrList.AddrInfo address = addrList.obj.get(i);
            if (address.defaultAddress == 1) {
                defPostion = i;
                break;
            }
        }
        return defPostion;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void showDeleteDialog(final String aid) {
        final ApDialog dialog = new ApDialog.Builder()
                .setContext(mContext)
                .setTitle(R.string.text_notify)
                .setTitleGravity(Gravity.LEFT)
                .setMessage(R.string.address_delete)
                .setMessageGravity(Gravity.LEFT)
                .setMessageGravity(Gravity.CENTER_VERTICAL)
                .setClickDissmiss(true)
                .setPositiveButton(R.string.text_confirm)
                .setNegativeButton(R.string.text_cancel)
                .setCancelable(true)
                .create();
        dialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                // Only the positive button acts: it shows the progress, asks Addr to remove the
                // aid, and closes the dialog; the reply comes to onEvent(AddrRemoveAddr).
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        show(getString(R.string.common_progress_title));
                        Addr.getInstance(mContext.getApplicationContext()).removeAddr(aid);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns whether a result was set. An unknown mode sets nothing and returns false.
     */
    private boolean setResultAddress(int position) {
        if (EXTRA_ACTION_PAY.equals(mType)) {
            // In pay mode, a position past the end sets no result; with an empty list,
            // getDefaultAddr's 0 fails this check.
            if (position < mAddApter.getCount()) {
                Intent intent = new Intent();
                // Fields are joined with "###", so province A, city B, district C and street D
                // give "A###B###C###D"; user is built the same way from receiver and phone.
                intent.putExtra("address", mAddApter.getItem(position).province + "###" + mAddApter.getItem(position).city + "###" + mAddApter.getItem(position).district + "###" + mAddApter.getItem(position).receiverAddress);
                intent.putExtra("user", mAddApter.getItem(position).receiver + "###" + mAddApter.getItem(position).receiverPhone);
                intent.putExtra("receiverIdcard", mAddApter.getItem(position).receiverIdcard);
                intent.putExtra("aid", mAddApter.getItem(position).aid);

                setResult(0, intent);
                return true;
            }
        } else if (ENTER_FROM_CART.equals(mType)) {
            Intent intent = new Intent();
            intent.putExtra("flag", "success");
            // The cart mode returns code 144 with flag "success", and the pay mode returns 145
            // with no extras; neither depends on position.
            setResult(144, intent);
            return true;
        } else if (ENTER_FROM_PAY.equals(mType)) {
            Intent intent = new Intent();
            setResult(145, intent);
            return true;
        }
        return false;
    }

}
