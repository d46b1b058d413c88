/*
 * Runs a checkout screen for one purchase. It reads an OMOrderBean from the launching intent,
 * fetches the server's pay-type list, shows only the types whose adapter is present, creates a
 * server order and hands it to the chosen adapter. Adapters report back through the IOMPayListener
 * methods, and a server verification call then leads to onPaymentVerified or finishPay.
 * orderInProgress blocks duplicate orders and back navigation, while wxPaying and
 * h5VerifyInProgress track a pending "wx(app)" call and a running H5 check. Both end paths notify
 * OMCallbackManager and close the SDK activities through MeltatecGameSdk.
 */
package com.meltatec.sdk.ui.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.ali.IAliService;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.google.IGoogleService;
import com.meltatec.omgbase.huawei.IHuaweiService;
import com.meltatec.omgbase.listener.IOMPayListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.EncryptUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.omgbase.wx.IWxService;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMOpenPayBean;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.bean.OMWxPayBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.AceDialogHelper;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款页
 */
public class OMChoseActivity extends OMBaseActivity implements View.OnClickListener, IOMPayListener {

    // view
    private LinearLayout progressBarLayout;
    /**
     * Made visible by showContentLayout, which also hides progressBarLayout, once loadPayList has
     * at least one usable pay type.
     */
    private RelativeLayout contentLayout;
    /**
     * initFromIntent fills this with the purchase name, not with an amount.
     */
    private TextView priceText;

    /**
     * Clicking this row only shows a wait toast while an order is in progress; otherwise it ends
     * the payment as failed.
     */
    LinearLayout backLayout;
    /**
     * Only onPayButtonClick touches the enabled state, and it only disables the button, so each
     * screen can press it once; later steps only change its text to progress tips.
     */
    private Button payButton;

    // weixin
    private LinearLayout weixinPayLayout;
    /**
     * selectPayType resets this and the other four select icons to the unselected drawable before
     * it marks the chosen one.
     */
    private ImageView weixinPaySelectImg;
    // GooglePay
    private LinearLayout googlePayLayout;
    private ImageView googlePaySelectImg;
    // ali
    private LinearLayout aliPayLayout;
    private ImageView aliPaySelectImg;
    // web
    private LinearLayout webPayLayout;
    /**
     * bindViews gives webPayLayout no click listener, so the web row can't be picked by a tap.
     * loadPayList only shows it, and selects "h5", in H5-only mode.
     */
    private ImageView webPaySelectImg;
    // huawei
    private LinearLayout huaweiPayLayout;
    private ImageView huaweiPaySelectImg;

    // 选择了的支付方式
    private String selectedPayType = null;
    // 可用支付方式
    List<String> payTypes;

    /**
     * 订单信息
     */
    OMPayOrderBean.DataBean payOrder;

    /**
     * 支付信息
     */
    private OMOrderBean orderBean;

    /**
     * 适配器
     */
    private IWxService wxService;

    /**
     * Each adapter comes from OMProvider in bindServices and may be null; loadPayList hides a
     * server pay type whose adapter is null.
     */
    private IGoogleService googleService;
    private IAliService aliService;
    private IHuaweiService huaweiService;

    /**
     * 订单进行中
     */
    private boolean orderInProgress = false;

    /**
     * H5服务器验证进行中
     */
    private boolean h5VerifyInProgress = false;

    /** 是否正在调用微信支付，用于处理微信回调不回这一极端情况*/
    private boolean wxPaying = false;

    /**
     * Set by onPaymentVerified from the server's verify result and read later by onPaySuccess for
     * analytics and the OMPayResult sent to the game.
     */
    private String payOrderNumber;
    private String orderNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OMLog.log("OMChoseActivity onCreate");
        setContentView(R.layout.m_activity_chose_pay);
        // Services must be bound and views found before initFromIntent, because loadPayList checks
        // the adapters for null and changes the row views.
        bindServices();
        bindViews();
        initFromIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 is the request code used when the account-bind screen is opened from
        // onPaymentVerified. The payment is already verified by then, so any result code from that
        // screen leads to onPaySuccess.
        if (requestCode == 1000) {
            onPaySuccess();
        } else {
            // Any other request code goes to the "hua_wei" adapter, which may be waiting for a
            // result from its own screen.
            if (huaweiService != null) {
                OMLog.log("huawei ipa return");
                huaweiService.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first, and then the payment is reported as failed with the
        // generic tip.
        super.onBackPressed();
        failPay(StringUtils.getString(R.string.m_pay_fail_tip));
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to the type string that createOrder, payByType and the adapters use;
        // the rows only change the selection, and the pay button starts the order.
        if (view.getId() == R.id.weixin_pay_layout) {
            selectPayType("wx(app)");
        } else if (view.getId() == R.id.google_pay_layout) {
            selectPayType("googlepay");
        } else if (view.getId() == R.id.ali_pay_layout) {
            selectPayType("zfb");
        } else if (view.getId() == R.id.pay_button) {
            // 创建订单
            onPayButtonClick();
        } else if (view.getId() == R.id.back_layout) {
            // 订单存在的返回处理
            if (orderInProgress) {
                // Once an order exists, the back row won't cancel it; it only asks the user to
                // wait.
                toast(R.string.m_pay_wait_tip);
            } else {
                failPay(StringUtils.getString(R.string.m_pay_fail_tip));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the "googlepay" adapter gets an onDestroy call; the other references are only
        // cleared.
        if (googleService != null) {
            googleService.onDestroy();
            googleService = null;
        }
        if (wxService != null) {
            wxService = null;
        }
        if (aliService != null) {
            aliService = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is answered here without super.onKeyDown: the method returns true while an
        // order is in progress and false otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OMLog.log("点击返回按键");
            return orderInProgress;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OMLog.log("OMChoseActivity onNewIntent");
        // 如果H5支付
        if (payOrder != null) {
            // A new intent that arrives while an H5 order exists starts the no-argument H5 check,
            // which never shows a dialog and never ends the screen on failure.
            if (payOrder.getPay_way().equals("h5")) {
                // 进行H5服务器验证
                verifyH5Order();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a "wx(app)" payment whose callback never arrived is still
        // checked with the server.
        checkPendingWxPay();
    }

    @Override
    public void onServicePayConsumption(String channelOrderNo, String payOrderNo, String orderNo, String googleProductId, String googleReceiptData, String googleSignature) {
        // An adapter reports a purchase that can now be verified with its channel order number and
        // pay order number. Every outcome ends the screen through finishPay with the generic fail
        // tip as toast; only the error text sent to the server differs between the verified case
        // and the rest.
        OMDataManager.getInstance().payVerify(channelOrderNo, payOrderNo, new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
            @Override
            public void onSuccess(OMPayResultBean.DataBean payResultBean) {
                // Pay status 5 together with game status 4 is the only result that counts as
                // verified here and in the other verify callbacks.
                if (payResultBean.getPay_status() == 5 && payResultBean.getPay_game_status() == 4) {
                    OMAnalyticsHelper.logByRechargeResult("", orderBean.getPurchaseId(), channelOrderNo, "success", orderNo, orderBean.getPayAmount(), orderBean.getPayCurrency());
                    finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "补单成功", false);
                } else {
                    finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "补单失败", false);
                }

            }

            @Override
            public void onFail(int code, String msg) {
                OMLog.log("服务器验证失败");
                finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "补单失败", false);

            }
        });
    }

    @Override
    public void onServicePayFail(String payType, String errorCode, boolean cancelThree) {
        // The work is posted to the main thread, so the flags, the analytics and finishPay's UI
        // work run there whatever thread the adapter calls back on.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Clearing wxPaying keeps checkPendingWxPay from starting a server check on the
                // next resume for a "wx(app)" call that already failed.
                if (TextUtils.equals("wx(app)", payType)) {
                    wxPaying = false;
                }
                // 上传日志
                OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                        "failure","", orderBean.getPayAmount(), orderBean.getPayCurrency());
                // cancelThree comes from the adapter and makes finishPay report result code 8
                // instead of 9 to the server.
                finishPay(StringUtils.getString(R.string.m_pay_fail_tip), errorCode,cancelThree);
            }
        });
    }

    @Override
    public void onServicePaySuccess(String orderAmount, String tradeNo, String partnerTransactionId, String googleProductId, String payType) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared for the same reason as in onServicePayFail; the adapter has answered, so
                // the resume check is not needed.
                if (TextUtils.equals("wx(app)", payType)) {
                    wxPaying = false;
                }
                // 上传日志
                OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                        "success",tradeNo, orderBean.getPayAmount(), orderBean.getPayCurrency());
                // Adapter success alone never notifies the game; only a verified server result
                // leads on to onPaymentVerified.
                verifyServerPay(orderAmount, partnerTransactionId, googleProductId);
            }
        });
    }

    /**
     * 点击取消按钮提示
     */
    private void showCancelDialog() {
        // The first callback only restores the progress text and leaves the H5 flow open, so the
        // user can check again from the verify dialog. The second callback logs a failure and ends
        // the payment.
        AceDialogHelper.showPayCancelDialog(this, new AceDialogCallback() {
            @Override
            public void onClick(@NonNull AceGameDialog dialog) {
                // 继续
                payButton.setText(StringUtils.getString(R.string.m_pay_progress_tip));
            }
        }, new AceDialogCallback() {
            @Override
            public void onClick(@NonNull AceGameDialog dialog) {
                OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                        "failure", "",orderBean.getPayAmount(), orderBean.getPayCurrency());
                finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "H5支付失败", false);
            }
        });
    }


    /**
     * 检查已调用但未收到回调的微信支付
     */
    private void checkPendingWxPay() {
        // Posted with a delay argument of 1000 after each resume. wxPaying is set only after a
        // non-null pay bean was checked in payByWeChat, so getWxPayBean is non-null here. The flag
        // is not cleared in this method, so every later resume repeats the check until an adapter
        // callback clears it.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (wxPaying) {
                    OMLog.log("此时调用了微信支付，未收到微信回调");
                    verifyServerPay(payOrder.getWxPayBean().getPrepayid(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                }
            }
        }, 1000);
    }

    /**
     * 读取订单信息
     */
    @SuppressLint("StringFormatInvalid")
    private void initFromIntent() {
        // init
        showProgressBar();
        // data
        OMOrderBean intentData = getIntent().getParcelableExtra("order");
        this.orderBean = intentData;
        // A missing "order" extra closes the screen with finish alone, so no pay-fail callback
        // reaches the game and loadPayList never runs.
        if (intentData == null) {
            finish();
            return;
        }
        priceText.setText(intentData.getPurchaseName());
        // The progress bar shown above stays up until loadPayList succeeds or ends the payment.
        loadPayList();
    }

    /**
     * 显示进度条
     */
    private void showProgressBar() {
        // This only makes the progress layout visible and does not hide contentLayout; createOrder
        // calls it again while the order is being made.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取支付列表
     */
    private void loadPayList() {
        OMLog.log("initPayList");
        OMDataManager.getInstance().getPayList(new OMHttpResponseCallback<List<OMOpenPayBean.DataBean>>() {
            @Override
            public void onSuccess(List<OMOpenPayBean.DataBean> data) {
                // The list is reused if it already exists and cleared first, so a repeated load
                // can't keep stale types.
                if (payTypes == null) {
                    payTypes = new ArrayList<>();
                } else {
                    payTypes.clear();
                }
                // init
                weixinPayLayout.setVisibility(View.GONE);
                aliPayLayout.setVisibility(View.GONE);
                googlePayLayout.setVisibility(View.GONE);
                huaweiPayLayout.setVisibility(View.GONE);
                webPayLayout.setVisibility(View.GONE);

                OMLog.log("initPayList h5 pay:" + OMSdkState.getInstance().isH5PayOnly());
                // When OMSdkState.getInstance().isH5PayOnly() is true, only H5 is offered and the server list
                // is ignored.
                if (OMSdkState.getInstance().isH5PayOnly()) {
                    webPayLayout.setVisibility(View.VISIBLE);
                    payTypes.add("h5");
                } else {
                    // payTypes follows the server's list order, and a type that appears twice in
                    // that list is added twice. Example: the server returns zfb then googlepay
                    // while aliService is null, which gives payTypes = [googlepay] with size 1, so
                    // "googlepay" is selected and ordered at once.
                    for (OMOpenPayBean.DataBean dataBean : data) {
                        if ("wx(app)".equals(dataBean.getType()) && wxService != null) {
                            weixinPayLayout.setVisibility(View.VISIBLE);
                            payTypes.add("wx(app)");
                        }
                        if ("zfb".equals(dataBean.getType()) && aliService != null) {
                            aliPayLayout.setVisibility(View.VISIBLE);
                            payTypes.add("zfb");
                        }
                        if ("googlepay".equals(dataBean.getType()) && googleService != null) {
                            googlePayLayout.setVisibility(View.VISIBLE);
                            payTypes.add("googlepay");
                        }

                        if ("hua_wei".equals(dataBean.getType()) && huaweiService != null) {
                            huaweiPayLayout.setVisibility(View.VISIBLE);
                            payTypes.add("hua_wei");
                        }
                    }
                }

                // With no usable type the screen ends straight away; payOrder is still null, so
                // finishPay sends no server report.
                if (payTypes.size() <= 0) {
                    finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "pay list is zero", false);
                    return;
                }
                OMLog.log(payTypes.toString());
                // The first usable type becomes the default selection before the content is shown.
                selectPayType(payTypes.get(0));
                showContentLayout();

                // 一种支付方式
                if (payTypes.size() == 1) {
                    // With one type the order starts without a tap, through the same path as the
                    // pay button.
                    onPayButtonClick();
                }
            }

            @Override
            public void onFail(int code, String message) {
                OMLog.log("获取支付列表异常");
                finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "get pay list fail", false);
            }
        });
    }

    /**
     * 支付宝支付流程
     */
    private void payByAlipay() {
        OMLog.log("start alipay ipa: " + orderBean.getPurchaseId());
        if (aliService != null) {
            // Passes the server's order info and pay order number to the "zfb" adapter; its result
            // comes back through this activity's IOMPayListener methods.
            aliService.pay(this, payOrder.getOrderInfo(), payOrder.getPay_order_number(), orderBean.getPayAmount(), orderBean.getPayCurrency(), "zfb", this);
        }
    }

    /**
     * Google支付流程
     */
    private void payByGoogle() {
        OMLog.log("start google ipa : " + orderBean.getPurchaseId());
        if (googleService != null) {
            // The adapter gets the purchase id and an MD5 digest, from EncryptUtils, of the
            // current user's id rather than the raw id.
            googleService.pay(this, orderBean.getPurchaseId(), EncryptUtils.encryptMD5(OMSdkState.getInstance().getUser().getUser_id()), "googlepay",this);
        } else {
            // finish
            finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "google service is null", false);
        }
    }

    /**
     * 绑定适配器
     */
    private void bindServices() {
        // Any of the four may be null when OMProvider has no such adapter; loadPayList and the
        // payBy methods check for that.
        wxService = OMProvider.getInstance().getWxService();
        googleService = OMProvider.getInstance().getGoogleService();
        aliService = OMProvider.getInstance().getAliService();
        huaweiService = OMProvider.getInstance().getHuaweiService();
    }

    /**
     * H5支付验证弹窗，并打开浏览器支付
     */
    private void showH5VerifyFailDialog() {
        // Called by payByType to start an H5 payment. Both dialog callbacks return at once while
        // an H5 check is running, so a second request is never started. The first callback passes
        // false, which ends the payment on an unverified result. The second passes true, which
        // offers showCancelDialog instead.
        AceDialogHelper.showH5PayVerifyFailDialog(this, orderBean.getPurchaseName(), orderBean.getPayCurrency() + " " + orderBean.getPayAmount(), payOrder.getPay_order_number(), new AceDialogCallback() {
            @Override
            public void onClick(@NonNull AceGameDialog dialog) {
                if (h5VerifyInProgress) {
                    return;
                }
                // 验证订单
                verifyH5Order(false);
            }
        }, new AceDialogCallback() {
            @Override
            public void onClick(@NonNull AceGameDialog dialog) {
                if (h5VerifyInProgress) {
                    return;
                }
                // 完成验证
                verifyH5Order(true);
            }
        });

        // 浏览器支付
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // The pay page opens as an ACTION_VIEW intent for the order's web URL, posted with
                // a delay argument of 300 after the dialog is requested.
                Intent intents = new Intent();
                intents.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(payOrder.getPayWebUrl());
                intents.setData(uri);
                safedk_OMBaseActivity_startActivity_9db6de97be1d49243ef91c04d6c03807(OMChoseActivity.this, intents);
            }
        }, 300);
    }



    /**
     * HUAWEI支付流程
     */
    private void payByHuawei() {
        OMLog.log("start huawei ipa: " + orderBean.getPurchaseId());
        if (huaweiService != null) {
            // The "hua_wei" adapter gets the purchase id and the server pay order number; activity
            // results it needs reach it through onActivityResult.
            huaweiService.pay(this, orderBean.getPurchaseId(), payOrder.getPay_order_number(), "hua_wei",this);
        } else {
            // finish
            finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "huawei service is null", false);
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        weixinPayLayout = (LinearLayout) findViewById(R.id.weixin_pay_layout);
        googlePayLayout = (LinearLayout) findViewById(R.id.google_pay_layout);
        huaweiPayLayout = (LinearLayout) findViewById(R.id.huawei_pay_layout);
        aliPayLayout = (LinearLayout) findViewById(R.id.ali_pay_layout);
        webPayLayout = (LinearLayout) findViewById(R.id.web_pay_layout);

        weixinPaySelectImg = (ImageView) findViewById(R.id.weixin_pay_select_img);
        googlePaySelectImg = (ImageView) findViewById(R.id.google_pay_select_img);
        aliPaySelectImg = (ImageView) findViewById(R.id.ali_pay_select_img);
        webPaySelectImg = (ImageView) findViewById(R.id.web_pay_select_img);
        huaweiPaySelectImg = (ImageView) findViewById(R.id.huawei_pay_select_img);

        priceText = (TextView) findViewById(R.id.pay_price_text);
        final TextView descText = (TextView) findViewById(R.id.pay_desc_text);
        // button
        payButton = (Button) findViewById(R.id.pay_button);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);

        // webPayLayout is left without a listener here; huaweiPayLayout has one, but onClick has
        // no branch for its id.
        payButton.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);
        googlePayLayout.setOnClickListener(this);
        huaweiPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * 验证客户端验证成功，服务器验证失败
     */
    private void showVerifyFailDialog() {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // The dialog's single callback calls finishPay with a null message, so no toast is
                // shown, the game gets the generic fail notice and the fixed error text goes to
                // the server.
                AceDialogHelper.showPayVerifyFailDialog(OMChoseActivity.this, payOrder.getPay_order_number(), new AceDialogCallback() {
                    @Override
                    public void onClick(@NonNull AceGameDialog dialog) {
                        finishPay(null, "订单验证失败", false);
                    }
                });
            }
        });
    }

    /**
     * 根据选择的支付方式
     *
     * @param payType 支付类型
     */
    private void payByType(String payType) {
        // A type that matches none of the five strings does nothing, and the order stays in
        // progress.
        if ("wx(app)".equals(payType)) {
            payByWeChat();
        } else if ("zfb".equals(payType)) {
            payByAlipay();
        } else if ("googlepay".equals(payType)) {
            payByGoogle();
        } else if ("h5".equals(payType)) {
            // H5支付
            showH5VerifyFailDialog();
        } else if ("hua_wei".equals(payType)) {
            payByHuawei();
        }
    }

    /**
     * 点击付款
     */
    private void onPayButtonClick() {
        // The button is disabled before createOrder, which also returns early while
        // orderInProgress is set, so repeated taps can't create a second order.
        payButton.setEnabled(false);
        payButton.setText(StringUtils.getString(R.string.m_pay_progress_tip));
        // 创建订单
        createOrder(selectedPayType);
    }

    /**
     * 微信支付
     */
    private void payByWeChat() {
        OMLog.log("start pay productID: " + orderBean.getPurchaseId());
        OMWxPayBean payBean = payOrder.getWxPayBean();
        // If the adapter or the pay bean is null, no pay call is made.
        if (wxService != null && payBean != null) {
            // 微信支付
            if (!wxService.isInstallWx(this)) {
                onServicePayFail("wx(app)","未安装微信客户端",false);
                return;
            }
            OMLog.log("start pay appid: " + AppConfig.readStringConfig("wechatAppId"));
            // The flag is set before the pay call, so checkPendingWxPay can still verify with the
            // server if no adapter callback ever comes.
            wxPaying = true;
            wxService.pay(this, orderBean.getPayAmount(), orderBean.getPayCurrency(),
                    payBean.getPartnerid(),
                    payBean.getPrepayid(),
                    payBean.getPackageValue(),
                    payBean.getNoncestr(),
                    String.valueOf(payBean.getTimestamp()),
                    payBean.getSign(), "wx(app)",this);
        }
    }

    /**
     * 支付成功统计
     */
    private void onPaySuccess() {
        // The analytics call is skipped without orderBean, but the OMPayResult below still reads
        // orderBean.getExtend().
        if (orderBean!=null){
            OMAnalyticsHelper.logByPurchaseSuccess(orderBean.getPurchaseName(),orderBean.getPurchaseId(),selectedPayType,orderBean.getPayAmount(),orderBean.getServerId(),payOrderNumber,orderBean.getPayCurrency());
        }

        OMUserBean userBean = OMSdkState.getInstance().getUser();
        // payOrderNumber and orderNumber must already be set by onPaymentVerified; both callers,
        // the dialog below and the result for code 1000, only run after it.
        OMCallbackManager.getInstance().notifyPaySuccess(new OMPayResult(payOrderNumber, orderNumber, userBean.getUser_id(), selectedPayType,orderBean.getExtend()));
        // 直接关闭
        MeltatecGameSdk.getInstance().finishSdkActivities();
    }

    /**
     * 调用H5服务器验证
     */
    private void verifyH5Order() {
        // Used only by onNewIntent. A verified result goes on to onPaymentVerified; any other
        // result or a failed request only clears the flag and leaves the screen open for the
        // dialog buttons.
        h5VerifyInProgress = true;
        OMLog.log("开始H5服务器验证交易:");
        payButton.setText(StringUtils.getString(R.string.m_pay_progress_tip1));
        OMDataManager.getInstance().payH5Verify(payOrder.getPay_order_number(), new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
            @Override
            public void onSuccess(OMPayResultBean.DataBean payResultBean) {
                if (payResultBean.getPay_status() == 5 && payResultBean.getPay_game_status() == 4) {
                    // 上传日志
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payResultBean.getPay_order_number(),
                            "success",payResultBean.getOrder_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                    onPaymentVerified(payResultBean.getPay_order_number(), payResultBean.getOrder_number());
                }
                h5VerifyInProgress = false;
            }

            @Override
            public void onFail(int code, String message) {
                OMLog.log("H5支付服务器验证失败");
                h5VerifyInProgress = false;
            }
        });
    }

    /**
     * 显示主页
     */
    private void showContentLayout() {
        // Posted to the main thread because loadPayList calls this from its network callback.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                progressBarLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 创建订单
     *
     * @param payType 支付类型
     */
    private void createOrder(final String payType) {
        // Without order data there is nothing to create, so the payment ends at once.
        if (orderBean == null) {
            finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "order info is null", false);
            return;
        }
        // A second call while an order is in progress returns silently; finishPay and
        // onPaymentVerified are the only places that clear the flag.
        if (orderInProgress) {
            return;
        }
        // 开始下单
        orderInProgress = true;
        showProgressBar();
        // 上传日志
        OMAnalyticsHelper.logByRechargeStartOrder(orderBean.getExtend(), orderBean.getPurchaseId(), orderBean.getPayAmount(), orderBean.getPayCurrency());

        OMDataManager.getInstance().createOrder(orderBean.getServerId(), orderBean.getPlayerId(), orderBean.getPurchaseName(), orderBean.getPurchaseId(), payType, orderBean.getPayAmount(), orderBean.getPayCurrency(), orderBean.getExtend(), new OMHttpResponseCallback<OMPayOrderBean.DataBean>() {
            @Override
            public void onSuccess(OMPayOrderBean.DataBean payOrderBean) {
                OMLog.log("下单成功，等待支付");
                // payOrder must be stored before payByType, because every payBy method and the
                // later verify and finish steps read it.
                payOrder = payOrderBean;
                // 上传日志
                OMAnalyticsHelper.logByRechargeStartOrderResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                        "success",orderBean.getPayAmount(), orderBean.getPayCurrency());
                payByType(payType);
            }

            @Override
            public void onFail(int code, String msg) {
                OMLog.log("下单失败:" + "code" + code + "  message:" + msg);
                // errorMsg is only used by the default branch below.
                String errorMsg = StringUtils.getString(R.string.m_pay_fail_tip);
                // 上传日志
                OMAnalyticsHelper.logByRechargeStartOrderResult(orderBean.getExtend(), orderBean.getPurchaseId(), "",
                        "failure",orderBean.getPayAmount(), orderBean.getPayCurrency());
                // Codes 40009 and 30029 show a dialog with m_verified_tip9. Its button reports
                // failure, calls ScreenOpenHelper.openVerifiedUserForResult and closes the screen. Codes 30023 to 30028 show
                // m_verified_tip13 and only report failure. Any other code fails at once with the
                // generic tip.
                switch (code) {
                    case 40009:
                    case 30029:
                        AceDialogHelper.showOrderCreateErrorDialog(OMChoseActivity.this, msg, StringUtils.getString(R.string.m_verified_tip9), new AceDialogCallback() {
                            @Override
                            public void onClick(@NonNull AceGameDialog dialog) {
                                // failPay(null) notifies the generic failure with no toast.
                                // payOrder is null after a failed create, so no server report is
                                // sent.
                                failPay(null);
                                ScreenOpenHelper.openVerifiedUserForResult(OMChoseActivity.this);
                                OMChoseActivity.this.finish();
                            }
                        });
                        break;

                    case 30023:
                    case 30024:
                    case 30025:
                    case 30026:
                    case 30027:
                    case 30028:
                        AceDialogHelper.showOrderCreateErrorDialog(OMChoseActivity.this, msg, StringUtils.getString(R.string.m_verified_tip13), new AceDialogCallback() {
                            @Override
                            public void onClick(@NonNull AceGameDialog dialog) {
                                failPay(null);
                            }
                        });
                        break;
                    default:
                        failPay(errorMsg);
                        break;
                }
            }
        });
    }

    /**
     * 选择支付类型
     *
     * @param type 支付类型
     */
    private void selectPayType(final String type) {
        // The type must be non-null, since equals is called on it; callers pass literals or
        // entries from payTypes.
        selectedPayType = type;

        weixinPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_unselect));
        googlePaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_unselect));
        aliPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_unselect));
        webPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_unselect));
        huaweiPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_unselect));
        if (selectedPayType.equals("wx(app)")) {
            // 微信
            weixinPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_select));
        } else if (selectedPayType.equals("googlepay")) {
            // Google
            googlePaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_select));
        } else if (selectedPayType.equals("zfb")) {
            // 支付宝
            aliPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_select));
        } else if (selectedPayType.equals("h5")) {
            // H5
            webPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_select));
        } else if (selectedPayType.equals("hua_wei")) {
            // HUAWEI
            huaweiPaySelectImg.setImageDrawable(getResources().getDrawable(R.drawable.m_icon_pay_select));
        }
    }

    /**
     * 支付验证成功
     */
    private void onPaymentVerified(String payOrderNumber, String orderNumber) {
        // Clearing the flag lets back navigation and the back row work again while the bind dialog
        // is open.
        orderInProgress = false;
        this.payOrderNumber = payOrderNumber;
        this.orderNumber = orderNumber;
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // 游客增加弹窗绑定账号
                if (OMSdkState.getInstance().getUser().isYk()) {
                    AceDialogHelper.showAccountBindDialog(OMChoseActivity.this, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            // 跳转账号绑定界面
                            Intent accountBindIntent = new Intent(OMChoseActivity.this,
                                    OMAccountBindActivity.class);
                            // Request code 1000 is matched in onActivityResult, which calls
                            // onPaySuccess when the bind screen returns.
                            safedk_OMBaseActivity_startActivityForResult_712c75f1574e5990086f4f0851d49d49(OMChoseActivity.this,accountBindIntent, 1000);
                        }
                    }, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            // Skipping the bind finishes the same way as a non-guest user.
                            onPaySuccess();
                        }
                    });
                } else {
                    onPaySuccess();
                }
            }
        });
    }

    /**
     * 支付失败
     *
     * @param msg 提示内容
     */
    private void failPay(String msg) {
        // The same text is used for the toast and for the server error text; a null msg gives no
        // toast and sends null.
        finishPay(msg, msg, false);
    }

    /**
     * 调用服务器验证
     *
     * @param partnerTransactionId 服务器用的凭证
     * @param orderAmount 未使用
     * @param googleProductId 未使用
     */
    private void verifyServerPay(final String partnerTransactionId, String orderAmount,  String googleProductId) {
        OMLog.log("开始服务器验证交易:");
        // Only partnerTransactionId is used below; the other two parameters are ignored.
        payButton.setText(StringUtils.getString(R.string.m_pay_progress_tip1));
        // 记录订单
        com.meltatec.sdk.helper.PendingPayVerifyHelper.save(payOrder.getPay_order_number(), partnerTransactionId, orderBean.getPurchaseId(), orderBean.getPayAmount(), orderBean.getPayCurrency(), orderBean.getExtend());
        OMDataManager.getInstance().payVerify(payOrder.getPay_order_number(), partnerTransactionId, new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
            @Override
            public void onSuccess(OMPayResultBean.DataBean payResultBean) {
                if (payResultBean.getPay_status() == 5 && payResultBean.getPay_game_status() == 4) {
                    // 上传日志
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payResultBean.getPay_order_number(),
                            "success",payResultBean.getOrder_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());

                    onPaymentVerified(payResultBean.getPay_order_number(), payResultBean.getOrder_number());
                    // 清除记录
                    com.meltatec.sdk.helper.PendingPayVerifyHelper.remove(payOrder.getPay_order_number());
                } else {
                    // 上传日志
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                            "failure","", orderBean.getPayAmount(), orderBean.getPayCurrency());

                    OMLog.log("服务器验证失败");
                    showVerifyFailDialog();
                }
            }

            @Override
            public void onFail(int code, String message) {
                OMLog.log("服务器验证失败");
                // 上传日志
                OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                        "failure","", orderBean.getPayAmount(), orderBean.getPayCurrency());

                // Code 30034 ends the payment at once; every other failure, like an unverified
                // result, shows the verify-fail dialog so the user can end it there.
                if (code == 30034) {
                    finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "未支付", false);
                    return;
                }
                showVerifyFailDialog();
            }
        });
    }

    /**
     * 结束订单
     *
     * @param msg 提示内容
     */
    private void finishPay(final String msg,String errorMsg, final boolean cancelThree) {
        // 服务器上传结果
        if (payOrder != null) {
            // Result code 8 is sent when cancelThree is set and 9 otherwise. The error text falls
            // back to msg when errorMsg is empty. Example: finishPay(tip, "pay list is zero",
            // false) with an order sends 9 with "pay list is zero". failPay(null) sends 9 with
            // null.
            OMDataManager.getInstance().payResult(payOrder.getPay_order_number(), cancelThree ? 8 : 9, TextUtils.isEmpty(errorMsg) ? msg : errorMsg);
        }
        // The flag is cleared before the close is posted, so the back key is no longer swallowed
        // meanwhile.
        orderInProgress = false;
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty message gives the game a fixed failure text and shows no toast;
                // otherwise the message is both toasted and passed on.
                if (msg == null || TextUtils.isEmpty(msg)) {
                    OMCallbackManager.getInstance().notifyPayFail("支付失败");
                } else {
                    OMLog.log("show Toast:" + msg);
                    toast(msg);
                    OMCallbackManager.getInstance().notifyPayFail(msg);
                }
                // This runs after every failure path, so the screen never stays open after
                // finishPay.
                MeltatecGameSdk.getInstance().finishSdkActivities();
            }
        });
    }

    /**
     * H5服务器验证
     *
     * @param errorDialog 验证失败时是否显示取消弹窗
     */
    private void verifyH5Order(boolean errorDialog) {
        // errorDialog picks what an unverified result or a failed request does: true offers
        // showCancelDialog so the user may keep waiting, false logs a failure and ends the
        // payment.
        h5VerifyInProgress = true;
        OMLog.log("开始H5服务器验证交易:");
        payButton.setText(StringUtils.getString(R.string.m_pay_progress_tip1));
        OMDataManager.getInstance().payH5Verify(payOrder.getPay_order_number(), new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
            @Override
            public void onSuccess(OMPayResultBean.DataBean payResultBean) {
                if (payResultBean.getPay_status() == 5 && payResultBean.getPay_game_status() == 4) {
                    // 上传日志
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payResultBean.getPay_order_number(),
                            "success",payResultBean.getOrder_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());

                    onPaymentVerified(payResultBean.getPay_order_number(), payResultBean.getOrder_number());
                } else {
                    if (errorDialog) {
                        showCancelDialog();
                    } else {
                        // 上传日志
                        OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                                "failure","", orderBean.getPayAmount(), orderBean.getPayCurrency());

                        OMLog.log("H5支付服务器验证失败");
                        finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "H5支付服务器验证失败", false);
                    }
                }
                // The flag is cleared only after the branch has run, so the dialog callbacks stay
                // ignored until the server has answered.
                h5VerifyInProgress = false;
            }

            @Override
            public void onFail(int code, String message) {
                OMLog.log("H5支付服务器验证失败");
                if (errorDialog) {
                    showCancelDialog();
                } else {
                    // 上传日志
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(),
                            "failure","", orderBean.getPayAmount(), orderBean.getPayCurrency());

                    finishPay(StringUtils.getString(R.string.m_pay_fail_tip), "H5支付服务器验证失败", false);
                }
                h5VerifyInProgress = false;
            }
        });
    }

    /**
     * Logs the call and then starts the intent on the given activity; a null intent is dropped
     * without starting anything.
     */
    public static void safedk_OMBaseActivity_startActivity_9db6de97be1d49243ef91c04d6c03807(OMBaseActivity oMBaseActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meltatec/sdk/ui/base/OMBaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        oMBaseActivity.startActivity(intent);
    }

    /**
     * Same as the wrapper above, but it starts the intent for a result with the given request
     * code, which here is 1000.
     */
    public static void safedk_OMBaseActivity_startActivityForResult_712c75f1574e5990086f4f0851d49d49(OMBaseActivity oMBaseActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meltatec/sdk/ui/base/OMBaseActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        oMBaseActivity.startActivityForResult(intent, i);
    }
}
