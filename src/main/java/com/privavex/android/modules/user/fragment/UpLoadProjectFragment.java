/*
 * A form fragment collects a person's real name, ID card number, company name, legal
 * representative, phone and company address, then validates them and hands them on when the next
 * button is tapped. When its activity is created it reads the host intent's "from" extra, binds
 * the views and wires the button. In "checking" or "modification" mode it pre-fills the fields
 * from a bean given earlier through info(). On a passing check it advances the host, copies the
 * read strings into that bean and passes it to the callback set by setCallBack.
 */
package com.privavex.android.modules.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.user.activity.fragmentactivity.FragmentActiveImpl;
import com.privavex.android.modules.user.activity.fragmentactivity.FragmentImpl;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivity;
import com.privavex.android.modules.user.entity.UpDateInfoBean;
import com.privavex.android.modules.user.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpLoadProjectFragment extends App78BaseFragment implements FragmentImpl {

    private View view;
    private Button next_bt;
    private EditText username_et;
    private EditText idnumber_et;
    private EditText companyname_et;
    private EditText legalrepresentative_et;
    private EditText contactway_et;
    private EditText companyaddress_et;
    FragmentActiveImpl mAct;
    /**
     * Page index this fragment answers to; isComplate only runs validation when the caller asks
     * about this same index.
     */
    private int currPage;

    boolean result = false;
    private TextView top_tv;
    /**
     * Holds the "from" extra: "checking" gives a read-only, pre-filled form, "modification" gives
     * an editable pre-filled form, and the empty default gives a blank editable form.
     */
    private String parent_activity = "";

    public UpLoadProjectFragment setCurrPage(int currPage) {
        this.currPage = currPage;
        return this;
    }

    /**
     * These six strings hold the text last read by checkInfo, so they stay empty until a check has
     * run.
     */
    String realName = "";
    String idCardNo = "";
    String companyName = "";
    String legalRepresentative = "";
    String phone = "";
    String companyAddress = "";

    UpDateInfoBean upDateInfoBean;

    /**
     * Creates the bean on first use, then always overwrites all six fields with the last-read
     * strings and returns that same instance. A bean passed in through info() is therefore changed
     * in place rather than replaced.
     */
    public UpDateInfoBean getUpInfo() {

        if (upDateInfoBean == null) {
            upDateInfoBean = new UpDateInfoBean();
            upDateInfoBean.setRealName(realName);
            upDateInfoBean.setIdCardNo(idCardNo);
            upDateInfoBean.setCompanyName(companyName);
            upDateInfoBean.setLegalRepresentative(legalRepresentative);
            upDateInfoBean.setPhone(phone);
            upDateInfoBean.setCompanyAddress(companyAddress);
        } else {
            upDateInfoBean.setRealName(realName);
            upDateInfoBean.setIdCardNo(idCardNo);
            upDateInfoBean.setCompanyName(companyName);
            upDateInfoBean.setLegalRepresentative(legalRepresentative);
            upDateInfoBean.setPhone(phone);
            upDateInfoBean.setCompanyAddress(companyAddress);
        }
        return upDateInfoBean;
    }

    /**
     * Must be set before the next button passes validation, because postParam calls it directly.
     */
    MyUpLoadProjectActivity.MyCallBack call = null;

    public void setCallBack(MyUpLoadProjectActivity.MyCallBack cb) {
        this.call = cb;
    }

    public void postParam(UpDateInfoBean upDateInfoBean) {
        call.callBack(upDateInfoBean);
    }

    /**
     * A missing intent or extras bundle leaves parent_activity as "", so the form opens blank and
     * editable.
     */
    private void initparam() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                parent_activity = bundle.getString("from", "");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement FragmentActiveImpl. initparam has to run before
        // findView, which branches on parent_activity. The view itself is already inflated by
        // onCreateView at this point.
        mAct = (FragmentActiveImpl) getActivity();
        initparam();
        findView();
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_uploadproject, container, false);
        return view;
    }

    private void findView() {

        next_bt = (Button) view.findViewById(R.id.next_bt);

        top_tv = (TextView) view.findViewById(R.id.uptop_tv);

        username_et = (EditText) view.findViewById(R.id.username_et);

        idnumber_et = (EditText) view.findViewById(R.id.idnumber_et);

        companyname_et = (EditText) view.findViewById(R.id.companyname_et);

        legalrepresentative_et = (EditText) view.findViewById(R.id.legalrepresentative_et);

        contactway_et = (EditText) view.findViewById(R.id.contactway_et);

        companyaddress_et = (EditText) view.findViewById(R.id.companyaddress_et);

        // Hides the header and the next button, and drops the key listeners so the fields show
        // text but cannot be typed into.
        if (parent_activity.equals("checking")) {
            top_tv.setVisibility(View.GONE);
            next_bt.setVisibility(View.GONE);

            username_et.setKeyListener(null);

            idnumber_et.setKeyListener(null);

            companyname_et.setKeyListener(null);

            legalrepresentative_et.setKeyListener(null);

            contactway_et.setKeyListener(null);

            companyaddress_et.setKeyListener(null);
        }

        // Pre-filling reads upDateInfoBean, so info() must have supplied a bean before the
        // activity is created in these two modes.
        if (parent_activity.equals("checking") || parent_activity.equals("modification")) {
            username_et.setText(upDateInfoBean.getRealName());

            idnumber_et.setText(upDateInfoBean.getIdCardNo());

            companyname_et.setText(upDateInfoBean.getCompanyName());

            legalrepresentative_et.setText(upDateInfoBean.getLegalRepresentative());

            contactway_et.setText(upDateInfoBean.getPhone());

            companyaddress_et.setText(upDateInfoBean.getCompanyAddress());
        }


    }

    private void init() {

        next_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard via the phone field before validating, so any error toast
                // stays visible.
                Util.hideSoftKeyboard(getActivity(), contactway_et);

                // The fragment passes its own currPage here, so the page comparison always matches
                // and checkInfo always runs.
                if (isComplate(currPage)) {
                    // The host is told to advance before the bean is refreshed and posted to the
                    // callback.
                    mAct.next();
                    if (upDateInfoBean == null) {
                        upDateInfoBean = new UpDateInfoBean();
                        upDateInfoBean.setRealName(realName);
                        upDateInfoBean.setIdCardNo(idCardNo);
                        upDateInfoBean.setCompanyName(companyName);
                        upDateInfoBean.setLegalRepresentative(legalRepresentative);
                        upDateInfoBean.setPhone(phone);
                        upDateInfoBean.setCompanyAddress(companyAddress);
                    } else {
                        upDateInfoBean.setRealName(realName);
                        upDateInfoBean.setIdCardNo(idCardNo);
                        upDateInfoBean.setCompanyName(companyName);
                        upDateInfoBean.setLegalRepresentative(legalRepresentative);
                        upDateInfoBean.setPhone(phone);
                        upDateInfoBean.setCompanyAddress(companyAddress);
                    }
                    postParam(upDateInfoBean);
                }
            }
        });

    }


    // 校验填入的信息
    private boolean checkInfo() {
        // This local shadows the field of the same name and stays false on every failure path.
        boolean result = false;

        realName = username_et.getText().toString();
        idCardNo = idnumber_et.getText().toString();
        companyName = companyname_et.getText().toString();
        legalRepresentative = legalrepresentative_et.getText().toString();
        phone = contactway_et.getText().toString();
        companyAddress = companyaddress_et.getText().toString();

        // TextUtils.isEmpty treats only zero-length text as missing, so a field containing just
        // spaces passes this check.
        if (TextUtils.isEmpty(realName)
                || TextUtils.isEmpty(idCardNo)
                || TextUtils.isEmpty(companyName)
                || TextUtils.isEmpty(legalRepresentative)
                || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(companyAddress)) {
            Util.showSToast(getContext(), "请填写完整您要上传的资料!");
        } else {
            // The whole phone string must be digits and hyphens. For example, "010-12345678"
            // passes, while "+8613800000000" fails on the plus sign.
            String regEx = "[0-9\\-]+";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                Util.showSToast(getContext(), "请填写正确的联系方式");
            } else {
                // 判断字节长度
                try {
                    // Length is measured in GBK bytes: a Chinese character takes 2 bytes and an
                    // ASCII character 1. So 24 bytes allows 12 Chinese characters or 24 Latin
                    // letters, and the address limit of 60 bytes allows 30 Chinese characters.
                    if (realName.getBytes("GBK").length > 24) {
                        Util.showSToast(getContext(), "姓名不能超过12个字");
                        return result;
                    } else if (legalRepresentative.getBytes("GBK").length > 24) {
                        Util.showSToast(getContext(), "法人代表不能超过12个字");
                        return result;
                    } else if (companyAddress.getBytes("GBK").length > 60) {
                        Util.showSToast(getContext(), "公司地址不能超过30个字");
                        return result;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The ID must be 15 or 18 characters long: all digits except the last, which may
                // be a digit or a letter. For example, 17 digits followed by "X" passes, but 16
                // characters fail both alternatives.
                String idCard = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])"; // 校验身份证号
                Pattern idCardPattern = Pattern.compile(idCard);
                Matcher idCardMatcher = idCardPattern.matcher(idCardNo);
                if (!idCardMatcher.matches()) {
                    Util.showSToast(getContext(), "请填写正确的身份证号");
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isComplate(int currPage) {
        // When the page index differs, this returns false without reading any field or showing a
        // toast.
        return this.currPage == currPage ? checkInfo() : false;
    }


    @Override
    public void info(UpDateInfoBean upDateInfoBean) {
        // Only the first bean supplied is kept; later calls are ignored while a bean is already
        // held.
        if (this.upDateInfoBean == null)
            this.upDateInfoBean = upDateInfoBean;
    }
}
