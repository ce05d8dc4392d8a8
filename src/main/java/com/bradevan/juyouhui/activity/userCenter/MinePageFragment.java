/*
 * Builds the user-center page: nickname, avatar, an unread-message badge and five order-status
 * badges, all filled from a PersonBean that GetUserInfoRequest loads when the user is logged in.
 * With no bean, initUserInfo shows a logged-out state and makes the name open the login screen.
 * onResume checks the login state again and consults the NO_LOGIN_BACK preference. It either sends
 * a logged-out user to login or reloads the profile for a logged-in one. Each layout row opens
 * another screen or shows a toast. The fragment is itself the click listener for the six order
 * rows, and it turns the clicked row into a status code for the order list.
 */
package com.bradevan.juyouhui.activity.userCenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.mall.myCart.MyCartPageACtivity;
import com.bradevan.juyouhui.activity.mall.order.OrderFormListActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.SkimHistoryActivity;
import com.bradevan.juyouhui.address.MemberAddressActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.exception.SharedPreferencesHelper;
import com.bradevan.juyouhui.model.PersonBean;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.request.GetUserInfoRequest;
import com.bradevan.juyouhui.ui.CircularImageView;
import com.bradevan.juyouhui.ui.XRefreshLayout;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MinePageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Points to the fragment whose init ran last.
     */
    public static MinePageFragment instance;
    protected static final String TAG = "UserCenter";

    @Res(R.id.mine_page_message)
    private TextView messageTV;

    @Res(R.id.mine_page_user_0)
    private TextView user_0_TV;

    @Res(R.id.mine_page_user_1)
    private TextView user_1_TV;

    @Res(R.id.mine_page_user_2)
    private TextView user_2_TV;

    @Res(R.id.mine_page_user_3)
    private TextView user_3_TV;

    @Res(R.id.mine_page_user_4)
    private TextView user_4_TV;

    @Res(R.id.fragment_mine_page_refreshLayout)
    private XRefreshLayout refreshLayout;

    @Res(R.id.user_center_userInfo)
    private RelativeLayout userInfoLayout;

    @Res(R.id.fragment_mine_page_setting_IV)
    private ImageView settingIV;
    @Res(R.id.iv_user_photo)
    private CircularImageView iv_user_photo;

    @Res(R.id.fragment_mine_page_editProfile_IV)
    private ImageButton editProfileIV;

    @Res(R.id.fragment_mine_page_my_innermessage_layout)
    private FrameLayout innermessageLayout;

    @Res(R.id.fragment_mine_page_group_purchase_layout)
    private LinearLayout groupPurchaseLayout;

    @Res(R.id.fragment_mine_page_myProduct_Favorite_layout)
    private LinearLayout favoriteLayout;

    @Res(R.id.fragment_mine_page_my_youhuiquan_layout)
    private LinearLayout youhuiquanLayout;

    @Res(R.id.fragment_mine_page_wallet_layout)
    private LinearLayout walletLayout;

    @Res(R.id.fragment_mine_page_credits_exchange_layout)
    private LinearLayout creditsExchangeLayout;

    @Res(R.id.fragment_mine_page_skimHistory_layout)
    private LinearLayout skimHistoryLayout;

    @Res(R.id.fragment_mine_page_address_layout)
    private LinearLayout addressLayout;

    @Res(R.id.fragment_mine_page_sign_in_layout)
    private LinearLayout signInLayout;

    @Res(R.id.fragment_mine_page_more_layout)
    private LinearLayout moreLayout;

    @Res(R.id.fragment_mine_page_cart_layout)
    private LinearLayout cartLayout;

    @Res(R.id.query_all_dingdan)
    private LinearLayout layoutAll;

    @Res(R.id.fragment_mine_page_user_0_layout)
    private LinearLayout unpaidLayout;

    @Res(R.id.fragment_mine_page_user_1_layout)
    private LinearLayout unshippedLayout;

    @Res(R.id.fragment_mine_page_user_2_layout)
    private LinearLayout unreceivedLayout;

    @Res(R.id.fragment_mine_page_user_3_layout)
    private LinearLayout receivedLayout;

    @Res(R.id.fragment_mine_page_user_4_layout)
    private LinearLayout returnedLayout;

    public static final String KEY_PHOTO_PATH = "photo_path";

    private Bitmap photo;

    @Res(R.id.user_center_name)
    private TextView name;

    private HttpRequesterNew httpRequesterNew , httpRequesterNew2;

    private SharedPreferencesHelper helper;

    /**
     * Preference key whose string value, parsed as a boolean in onResume, stops the automatic jump
     * to the login screen while the user is logged out. Once the user is logged in, onResume
     * writes "false" back to it.
     */
    public static final String NO_LOGIN_BACK = "no_login_back";

    /**
     * Result of parsing the preference on the last onResume.
     */
    private boolean noLoginBack = false;

    //显示一个进度条
    private ProgressDialog progressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine_page;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        helper=new SharedPreferencesHelper(getActivity());
        // The progress dialog cannot be cancelled by the user. Its window is drawn at 0.7 alpha,
        // with the screen behind it dimmed by 0.5.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.submit_loading));
        progressDialog.setCancelable(false);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.7f;
        lp.dimAmount=0.5f;
        window.setAttributes(lp);
        // Round default avatar, drawn before any profile data arrives.
        iv_user_photo.setImageBitmap(FormatUtil.toRoundBitmap(FormatUtil.getBitmap(getActivity(), R.drawable.member_avatar)));
        // When logged in, initUserInfo runs only from the request callback, after a successful
        // response. Otherwise it runs now with personBean null, which gives the logged-out state.
        if (MyApplication.getLoginState()) {
            getUserInfo();
        } else {
            initUserInfo();
        }
        // The unread badge starts hidden; initUserInfo shows it again only for a nonzero count.
        messageTV.setVisibility(View.INVISIBLE);
        initView();
        // These six rows share this fragment's onClick, which tells them apart by view identity.
        layoutAll.setOnClickListener(this);
        unpaidLayout.setOnClickListener(this);
        unshippedLayout.setOnClickListener(this);
        unreceivedLayout.setOnClickListener(this);
        receivedLayout.setOnClickListener(this);
        returnedLayout.setOnClickListener(this);
    }

    private void initView() {
        settingIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more_Setting();
            }
        });
        // The icon is hidden; settings are reached through moreLayout, which opens MoreActivity.
        settingIV.setVisibility(View.INVISIBLE);
        refreshLayout.setOnRefreshListener(new XRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(XRefreshLayout pullToRefreshLayout) {

                // Pull-to-refresh goes through onReload, which refetches only for a logged-in
                // user.
                onReload();
            }
        });
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header opens login with flag 0 when logged out, and the profile
                // editor when logged in.
                if (!MyApplication.getLoginState()) {
                    Intent intent = new Intent(getActivity(), SoujiayiLoginActivity.class);
                    intent.putExtra("flag", 0);
                    intent.putExtra("need_login_action", true);
                    startActivity(intent);
                } else {
                    editProfile();
                }
            }
        });
        iv_user_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        editProfileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editProfile();
            }
        });

        innermessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_innermessage();
            }
        });

        groupPurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupPurchase();
            }
        });

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myProduct_Favorite();
            }
        });

        youhuiquanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_youhuiquan();
            }
        });

        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyWallet();
            }
        });

        creditsExchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creditsExchange();
            }
        });

        skimHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skimHistory();
            }
        });

        signInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                address();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreSetting();
            }
        });
        cartLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openCart();
            }
        });
    }

    private void getUserInfo(){
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
        addRequest(getUserInfoRequest, new APIDelegate<PersonBean>() {
            @Override
            public void onResponse(APIResponse<PersonBean> response) {
                // A response counts only when it is non-null, marked successful and carries
                // content. Any other response shows a toast: the network-unavailable text when the
                // response is null, or else the server's message.
                if (response != null && response.isSuccess() && response.getContentObject() != null) {
                    try {
                        // personBean is stored before initUserInfo runs, so it keeps the new value
                        // even if applying it to the views throws. Any exception thrown here is
                        // caught and reported as a data-error toast.
                        personBean = response.getContentObject();
                        LogUtil.d(TAG ,"msIndexBean-------" + personBean.toString());
                        initUserInfo();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "后台数据出错", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), response == null ? getString(R.string.network_unavailable_message) : response.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The flag is read from preferences on every resume, so a value written by another screen
        // takes effect on return.
        String noLoginBackString = helper.getString(NO_LOGIN_BACK);
        noLoginBack = FormatUtil.BooleanFormatter.formatInvariant(noLoginBackString);
        // There are three cases. Logged out with the flag unset opens login with flag 1. Logged in
        // reloads the profile. Logged out with the flag set does nothing, so the page keeps its
        // current state.
        if (!MyApplication.getLoginState() && !noLoginBack) {
            Intent intent = new Intent(getActivity(), SoujiayiLoginActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("need_login_action", true);
            startActivity(intent);
        } else if (MyApplication.getLoginState()) {
            getUserInfo();
            // Resetting the flag means a later logout is sent to login again on the next resume.
            helper.putString(NO_LOGIN_BACK, "false");
        }
    }


    /**
     * 刷新
     */
    @Override
    protected void onReload() {
        // Only a logged-in user triggers a request; a logged-out refresh just updates the time
        // label.
        super.onReload();
        if (MyApplication.getLoginState()) {
            getUserInfo();
        }
        // The current time is formatted as "yyyy.MM.dd HH:mm:ss" and parsed back with the same
        // pattern to get the value for the refresh-time label.
        refreshLayout.setRefreshTime(FormatUtil.getStringToDate("yyyy.MM.dd HH:mm:ss", FormatUtil.getCurrentDate("yyyy.MM.dd HH:mm:ss")));
        // The spinner stops right after the request is issued, not in its callback.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the analytics session that onResume started for this activity.
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 刷新信息
     */
    public void initUserInfo() {
        // A null bean means no profile has loaded, which is shown as the logged-out state.
        if (personBean != null) {
            name.setText(personBean.getNickname());
            // Returning false leaves the touch unconsumed, so it goes on to normal click handling.
            // This also replaces the login-opening listener that the logged-out branch may have
            // set.
            name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            // A zero count hides the badge; for example, a count of 3 shows "3" and makes the
            // badge visible.
            if (personBean.getMessage() == 0) {
                messageTV.setVisibility(View.INVISIBLE);
            } else {
                messageTV.setText(String.valueOf(personBean.getMessage()));
                messageTV.setVisibility(View.VISIBLE);
            }
            // The same zero rule applies to each of the five status counts in the order map. They
            // go in turn to user_0_TV through user_4_TV.
            if (personBean.getOrder().get("待付款") == 0) {
                user_0_TV.setVisibility(View.INVISIBLE);
            } else {
                user_0_TV.setText(String.valueOf(personBean.getOrder().get("待付款")));
                user_0_TV.setVisibility(View.VISIBLE);
            }
            if (personBean.getOrder().get("待发货") == 0) {
                user_1_TV.setVisibility(View.INVISIBLE);
            } else {
                user_1_TV.setText(String.valueOf(personBean.getOrder().get("待发货")));
                user_1_TV.setVisibility(View.VISIBLE);
            }
            if (personBean.getOrder().get("待收货") == 0) {
                user_2_TV.setVisibility(View.INVISIBLE);
            } else {
                user_2_TV.setText(String.valueOf(personBean.getOrder().get("待收货")));
                user_2_TV.setVisibility(View.VISIBLE);
            }
            if (personBean.getOrder().get("已收货") == 0) {
                user_3_TV.setVisibility(View.INVISIBLE);
            } else {
                user_3_TV.setText(String.valueOf(personBean.getOrder().get("已收货")));
                user_3_TV.setVisibility(View.VISIBLE);
            }
            if (personBean.getOrder().get("退货") == 0) {
                user_4_TV.setVisibility(View.INVISIBLE);
            } else {
                user_4_TV.setText(String.valueOf(personBean.getOrder().get("退货")));
                user_4_TV.setVisibility(View.VISIBLE);
            }
            // The avatar is replaced only when a URL is present; member_avatar is passed along
            // with the URL to setImageUrl.
            if (personBean.getAvatar() != null) {
                iv_user_photo.setImageUrl(personBean.getAvatar(), R.drawable.member_avatar);
            }
        } else {
            name.setText("未登录，点击登录");
            // When logged out, any touch on the name is consumed and opens login with flag 1.
            name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Intent intent = new Intent(getActivity(), SoujiayiLoginActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("need_login_action", true);
                    startActivity(intent);
                    return true;
                }
            });

            // Every badge is hidden and the default avatar restored, so no counts from an earlier
            // profile stay on screen.
            messageTV.setVisibility(View.INVISIBLE);
            user_0_TV.setVisibility(View.INVISIBLE);
            user_1_TV.setVisibility(View.INVISIBLE);
            user_2_TV.setVisibility(View.INVISIBLE);
            user_3_TV.setVisibility(View.INVISIBLE);
            user_4_TV.setVisibility(View.INVISIBLE);
            iv_user_photo.setImageBitmap(FormatUtil.toRoundBitmap(FormatUtil.getBitmap(getActivity(), R.drawable.member_avatar)));
        }
    }

    public void shareSetting() {
        ToastUtil.show(getActivity(), "分享设置");
    }

    /**
     * 我的团购
     */
    private void groupPurchase() {
        ToastUtil.show(getActivity(), "我的团购");
    }

    /**
     * 我的优惠券
     */
    public void my_youhuiquan() {
        Intent intent = new Intent(getActivity(), MyCouponActivity.class);
        startActivity(intent);
    }

    // 我的收藏
    public void myProduct_Favorite() {
        // Favorites opens only while a network connection exists; otherwise the
        // network-unavailable message is shown.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.show(getActivity(), getActivity().getString(R.string.network_unavailable_message));
        } else {
            Intent intent = new Intent(getActivity(), FavoriteIndexActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 我的钱包
     */
    private void showMyWallet() {
        ToastUtil.show(getActivity(), "我的钱包");
    }

    /**
     * 积分兑换
     */
    private void creditsExchange() {
        ToastUtil.show(getActivity(), "积分兑换");
    }

    /**
     * 浏览历史
     */
    public void skimHistory() {
        Intent intent = new Intent(getActivity(), SkimHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 地址管理
     */
    private void address() {
        Intent intent=new Intent(getActivity(),MemberAddressActivity.class);
        startActivity(intent);
    }

    /**
     * 签到
     */
    private void signIn() {
        ToastUtil.show(getActivity(), "签到");
    }

    private void more_Setting() {
    }

    /**
     * 设置
     */
    private void moreSetting() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        startActivity(intent);
    }

    /**
     * 消息
     */
    public void my_innermessage() {
    }

    /**
     * 购物车
     */
    private void openCart(){
        Intent intent = new Intent(getActivity(), MyCartPageACtivity.class);
        startActivity(intent);
    }

    /**
     * Last profile received from the server. It stays null until the first successful response and
     * decides which branch initUserInfo takes.
     */
    private PersonBean personBean;

    //按订单状态打开订单列表
    @Override
    public void onClick(View v) {

        // Only the six order rows are registered with this listener in init, so exactly one branch
        // sets the status. The codes are -1 for all orders and 1 to 5 for unpaid, unshipped,
        // unreceived, received and returned.
        Intent intent = new Intent(getActivity(), OrderFormListActivity.class);
        if (v == layoutAll) {
            intent.putExtra("status", -1);
        }
        if (v == unpaidLayout) {
            intent.putExtra("status", 1);
        }
        if (v == unshippedLayout) {
            intent.putExtra("status", 2);
        }
        if (v == unreceivedLayout) {
            intent.putExtra("status", 3);
        }
        if (v == receivedLayout) {
            intent.putExtra("status", 4);
        }
        if (v == returnedLayout) {
            intent.putExtra("status", 5);
        }
        startActivity(intent);
    }

    /**
     * 编辑个人信息界面
     */
    public void editProfile() {

        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        // The bean may be null here, because editProfileIV calls this whether or not a profile has
        // loaded.
        intent.putExtra("person", personBean);
        startActivity(intent);
    }

    /**
     * 监听返回按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        // Always returns false, so the key event is never reported as handled.
        return false;
    }
}
