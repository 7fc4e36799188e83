/*
 * Shows and edits the user's profile: the User singleton is asked to load it in onCreate, a
 * UserPersonalInfo event fills the fields, and the save button sends the edited values through
 * updatePersonalInfo. The onEvent handlers only receive results while the activity is registered
 * with EventBus, between onResume and onPause. Changing the birthday text recomputes the
 * constellation through getConstellation. Full-screen dialogs write the chosen sex and
 * constellation into the same TextViews the save step reads. Avatar changes go through
 * UpdateHeadImgManager, which gets activity results forwarded and hands a bitmap to uploadHeadImg;
 * the upload result comes back as a UserHeadImage event.
 */
package com.norvinex.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.manager.UpdateHeadImgManager;
import com.norvinex.android.base.utils.CameraUtil;
import com.norvinex.android.base.utils.DateTimePickDialogUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.UserInfoConstellationPicker;
import com.norvinex.android.base.widget.UserSexPicker;
import com.norvinex.lib.base.utils.CustomDialog;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.user.bean.UserHeadImage;
import com.norvinex.lib.module.user.bean.UserPersonalInfo;
import com.norvinex.lib.module.user.bean.UserPersonalInfoUpdate;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 个人信息
 */
public class UserInfoActivity extends ApActivity implements View.OnClickListener, UpdateHeadImgManager.UploadHeadImgCallback {

    /**
     * Pattern used to parse the birthday text; text in any other form makes the parse throw and
     * leaves the constellation label unchanged.
     */
    private final String DATEFORMAT = "yyyy-MM-dd";
    private RelativeLayout backBtn;
    private Button saveBtn;
    private EditText userNameET;
    private EditText userEmailET;
    private EditText userPhoneET;
    private EditText userBirthday;
    private TextView userConstellationTV;
    private SimpleDraweeView avatorIV;
    private UpdateHeadImgManager mUpdateHeadImgView;
    private LinearLayout hide_input;
    private Spinner sexSpinner;

    private ArrayAdapter<String> arr_adapter;
    private int sexValue;

    private RelativeLayout sexRL;
    /**
     * Holds the chosen sex label; the save step maps this text back to a number, so it should hold
     * one of the strings from the sex picker or R.array.sex.
     */
    private TextView sex_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        // Views are bound first because the event handlers that deliver the loaded data write
        // straight into them.
        initView();
        //加载用户数据
        User.getInstance(mContext.getApplicationContext()).getUserInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to the visible period, so the onEvent handlers below only run
        // between onResume and onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // 隐藏输入法
        hide_input = (LinearLayout) findViewById(R.id.hide_input);
        // Touching the outer layout hides the soft keyboard; the touch counts as consumed only
        // when the hide request reports success.
        hide_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(hide_input
                        .getWindowToken(), 0);
            }
        });
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        mUpdateHeadImgView =  new UpdateHeadImgManager(this);
        avatorIV = (SimpleDraweeView) findViewById(R.id.avatorIV);
        avatorIV.setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);
        sexSpinner = (Spinner) findViewById(R.id.sexSpinner);
        String[] sexs = getResources().getStringArray(R.array.sex);
        // The spinner lists the same R.array.sex strings that onEvent(UserPersonalInfo) indexes
        // with the server's sex value.
        arr_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, sexs);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(arr_adapter);
        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sexValue = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        userEmailET = (EditText) findViewById(R.id.userEmailET);
        userNameET = (EditText) findViewById(R.id.userNameET);
        userPhoneET = (EditText) findViewById(R.id.inputPhoneET);
        userBirthday = (EditText) findViewById(R.id.userBirthday);
        userConstellationTV = (TextView) findViewById(R.id.userConstellationTV);
        userConstellationTV.setOnClickListener(this);
        // Tapping the birthday opens a date picker seeded with the current text and handed this
        // field as its target.
        userBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(UserInfoActivity.this, userBirthday.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(userBirthday);
            }
        });
        userBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change of the birthday text, including when
                // onEvent(UserPersonalInfo) sets it; there the server's constellation is set right
                // after, so it replaces the computed one. Empty text leaves the label as it is.
                String dateString = userBirthday.getText().toString();
                if (!TextUtils.isEmpty(dateString)) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
                    try {
                        calendar.setTime(sdf.parse(dateString));
                        // Calendar.MONTH is zero-based, so one is added to get the 1..12 month
                        // getConstellation expects; for example, 1995-03-25 gives month 3 and day
                        // 25.
                        userConstellationTV.setText(getConstellation((calendar.get(Calendar.MONTH)) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                        userConstellationTV.invalidate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        sexRL = (RelativeLayout) findViewById(R.id.sexRL);
        sexRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexSelectorDialog();
            }
        });
        sex_text = (TextView) findViewById(R.id.sex_text);
        // The phone field starts read-only for every user type; onEvent(UserPersonalInfo) only
        // changes its end drawable or locks it again.
        userPhoneET.setFocusable(false);
        userPhoneET.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.saveBtn:
                // Reads every field as displayed. An empty email or phone skips its format check,
                // and a non-empty one that fails MatchUtil stops the save with an error toast.
                String email = userEmailET.getEditableText().toString();
                String nickname = userNameET.getEditableText().toString();
                String phone = userPhoneET.getEditableText().toString();
                String birthday = userBirthday.getEditableText().toString();
                String constellation = userConstellationTV.getText().toString();
                String sex = sex_text.getText().toString();
                // Maps the sex label back to a number: the secret label gives 0, the male label
                // gives 1, any other non-empty text gives 2, and empty text keeps 0.
                int sex_num = 0;
                if (!TextUtils.isEmpty(sex)) {
                    if (sex.equals(getString(R.string.user_secret))) {
                        sex_num = 0;
                    } else if (sex.equals(getString(R.string.user_male))) {
                        sex_num = 1;
                    } else {
                        sex_num = 2;
                    }
                }
                if (!TextUtils.isEmpty(email)) {
                    if (!MatchUtil.isEmail(email)) {
                        ApToast.showError(this, getString(R.string.address_judge_email));
                        return;
                    }
                }
                if (!TextUtils.isEmpty(phone)) {
                    if (!MatchUtil.isMobileNO(phone)) {
                        ApToast.showError(this, getString(R.string.address_judge_numberphone));
                        return;
                    }
                }
                // The outcome comes back as a UserPersonalInfoUpdate event, handled by onEvent
                // below.
                User.getInstance(mContext.getApplicationContext()).updatePersonalInfo(nickname, sex_num, birthday, constellation, phone, email);
                break;
            case R.id.avatorIV:// 头像
                mUpdateHeadImgView.showSelectPhotoDialog(getSupportFragmentManager());
                break;
            case R.id.userConstellationTV:// 星座
                showConstellationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the constellation name in R.array.constellation by month and day. DayArr holds, for
     * each month, the first day of the later sign: a day before it steps the index back by one,
     * otherwise the index equals the month. For example, (3, 10) gives 10 < DayArr[2] = 21, so the
     * index is 2, while (3, 25) gives 3. An index at or past the array length wraps to 0, as a
     * late-December date giving 12 does when the array has twelve entries. A month outside 1..12
     * makes the DayArr access throw.
     */
    private String getConstellation(int mounth, int day) {
        String[] starArr = getResources().getStringArray(R.array.constellation);
        int[] DayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};// 两个星座分割日
        int index = mounth;
        // 所查询日期在分割日之前，索引-1，否则不变
        if (day < DayArr[mounth - 1]) {
            index = index - 1;
        }
        // 返回索引指向的星座string
        if (index >= starArr.length) {
            index = 0;
        }
        return starArr[index];
    }

    /**
     * Handles the avatar upload result. On errCode 0, an isChanged string that parses as true and
     * a non-empty URL show the new image and a success toast; otherwise success stays silent. Any
     * nonzero errCode shows the failure toast.
     */
    public void onEvent(UserHeadImage bean) {
        if (bean == null || bean.obj == null) {
            return;
        }
        if (bean.errCode == 0) {
            if (Boolean.parseBoolean(bean.obj.isChanged)) {
                String img = bean.obj.headImgUrl;
                if (!TextUtils.isEmpty(img)) {
                    avatorIV.setImageURI(Uri.parse(img));
                    avatorIV.invalidate();
                    ApToast.showShort(mContext, getString(R.string.user_upload_img_success));
                }
            }
        } else {
            ApToast.showShort(mContext, getString(R.string.user_upload_img_failure));
        }
    }

    /**
     * Result of updatePersonalInfo: 0 shows success, Http.ERROR_CODE_FAILURE shows a network
     * error, and any other code shows the server's errMsg only when it is non-empty.
     */
    public void onEvent(UserPersonalInfoUpdate bean) {
        if (bean == null) {
            return;
        }
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.user_update_info_success));
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.network_error));
        } else {
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * Fills the form from the loaded profile. bean.obj.sex serves both as the spinner position and
     * as an index into R.array.sex, so it must lie within that array's range.
     */
    public void onEvent(UserPersonalInfo bean) {
        if (bean == null || bean.obj == null) {
            return;
        }
        if (bean.errCode == 0) {
            userEmailET.setText(bean.obj.email);
            userNameET.setText(bean.obj.nickName);
            userPhoneET.setText(bean.obj.phone);
            userBirthday.setText(bean.obj.birthday);
            userConstellationTV.setText(bean.obj.constellatory);
            sexSpinner.setSelection(bean.obj.sex);
            sex_text.setText(getResources().getStringArray(R.array.sex)[bean.obj.sex]);
            //判断用户类型
            if (bean.obj.utype != null && bean.obj.utype.equals("0")) {
                //用户不能手动编辑邮箱
                userEmailET.setFocusable(false);
                userEmailET.setEnabled(false);
                // setCompoundDrawables draws nothing without bounds, so the bounds are first set
                // to the drawable's minimum size.
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_layout_come);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userPhoneET.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.obj.utype != null && bean.obj.utype.equals("1")) {
                //用户不能手动编辑手机号
                userPhoneET.setFocusable(false);
                userPhoneET.setEnabled(false);
                userPhoneET.setCompoundDrawables(null, null, null, null);
            }

            FrescoUtils.setUri(avatorIV, bean.obj.headImgUrl);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the head image manager can handle the photo selection result; the manager
        // was constructed with this activity as its UploadHeadImgCallback.
        mUpdateHeadImgView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a full-screen picker seeded with the current constellation text. Tapping itemRL
     * dismisses it with no change; confirm copies the picker's value into userConstellationTV,
     * which the save step then sends.
     */
    private void showConstellationDialog() {
        final CustomDialog mDialog = new CustomDialog(this, R.style.dialog_with_fullscreen, R.layout.user_userinfo_constellation_customdialog);
        mDialog.show();
        final UserInfoConstellationPicker picker = (UserInfoConstellationPicker) mDialog.findViewById(R.id.constellationPicker);
        mDialog.findViewById(R.id.itemRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        picker.initData(userConstellationTV.getText().toString());
        mDialog.findViewById(R.id.confirmTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                String constellationValue = picker.getCurrentInfo();
                userConstellationTV.setText(constellationValue);
            }
        });
    }

    /**
     * Same pattern for sex: tapping sexRL inside the dialog dismisses it, and the confirmed text
     * becomes the label that the save step maps to a number.
     */
    private void showSexSelectorDialog() {
        final CustomDialog customDialog = new CustomDialog(this, R.style.dialog_with_fullscreen, R.layout.user_userinfo_sex_selector);
        customDialog.show();
        final UserSexPicker picker = (UserSexPicker) customDialog.findViewById(R.id.sexPicker);
        customDialog.findViewById(R.id.sexRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        picker.initData(sex_text.getText().toString());
        customDialog.findViewById(R.id.sexConfirmTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                // This local shadows the field of the same name, so the field keeps its spinner
                // value.
                String sexValue = picker.getCurrentInfo();
                sex_text.setText(sexValue);
            }
        });
    }

    /**
     * Encodes the bitmap as Base64 and sends it through User.uploadImg, with the result arriving
     * as a UserHeadImage event. The bitmap is recycled after the call, so the caller must not draw
     * it afterwards. Any exception is only printed.
     */
    @Override
    public void uploadHeadImg(Bitmap bitmap) {
        try {
            String img = CameraUtil.bitmapToBase64(bitmap);
            User.getInstance(mContext.getApplicationContext()).uploadImg(img);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
