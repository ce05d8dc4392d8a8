package com.bradevan.juyouhui.net.api.base;

/**
 * Full endpoint URLs, each made by adding a path to BASE_URL_OAUTH_API; none of them uses
 * BASE_URL_CELL_API.
 */
public class ConstantAPI {

    // acquire verify code
    public static final String REGISTER_AND_BIND_MOBILE_GET_CODE = BaseAPI.BASE_URL_OAUTH_API + "send_sms";

    // login
    public static final String LOGIN_COMMON_TYPE = BaseAPI.BASE_URL_OAUTH_API + "login";

    // logout
    public static final String LOGOUT_COMMON_TYPE = BaseAPI.BASE_URL_OAUTH_API + "logout";

    // forget password, acquire verify code
    public static final String FORGET_MOBILE_GET_CODE = BaseAPI.BASE_URL_OAUTH_API + "forget_mobile";


    // bind mobile phone verify code
    public static final String BIND_MOBILE_VERIFY_CODE = BaseAPI.BASE_URL_OAUTH_API + "bind_mobile";


    // third part login
    public static final String THIRD_PART_LOGIN = BaseAPI.BASE_URL_OAUTH_API + "third_login";


    // home page banner
    public static final String HOME_BANNER_URL = BaseAPI.BASE_URL_OAUTH_API + "index";

    // home page category list
    public static final String HOME_CATEGORY_LIST_URL = BaseAPI.BASE_URL_OAUTH_API + "goods_category";

    // fast purchase list
    public static final String HOME_MS_LIST_URL = BaseAPI.BASE_URL_OAUTH_API + "index";

    // fast purchase index
    public static final String MAISHA_INDEX_URL = BaseAPI.BASE_URL_OAUTH_API + "ms_index";

    // fast purchase detail
    public static final String MAISHA_DETAIL_URL = BaseAPI.BASE_URL_OAUTH_API + "ms_detail";

    //  city district
    public static final String GET_MEMBER_DISTRICT = BaseAPI.BASE_URL_OAUTH_API + "get_district";

    // cart list
    public static final String GET_MALL_CART_LIST = BaseAPI.BASE_URL_OAUTH_API + "cart_list";

    // add to cart
    public static final String GET_MALL_CART_ADD = BaseAPI.BASE_URL_OAUTH_API + "cart_add";

    // cart delete
    public static final String GET_MALL_CART_DEL = BaseAPI.BASE_URL_OAUTH_API + "cart_del";

    // reset password by phone num
    public static final String FORGET_MOBILE_SET_PASSWORD = BaseAPI.BASE_URL_OAUTH_API + "forget_password";

    // verify check code when forget reset password
    public static final String FORGET_CHECK_CODE = BaseAPI.BASE_URL_OAUTH_API + "forget_check_code";

    // change default address
    public static final String EDIT_SHIP_ADDRESS_DEFAULT = BaseAPI.BASE_URL_OAUTH_API + "ship_address_default";

    // edit address
    public static final String EDIT_SHIP_ADDRESS = BaseAPI.BASE_URL_OAUTH_API + "ship_address_edit";

    // create order
    public static final String ADD_MALL_ORDER_FORM = BaseAPI.BASE_URL_OAUTH_API + "order_add";

    // ju you hui all list
    public static final String GET_JU_YOU_HUI_ALL_LIST = BaseAPI.BASE_URL_OAUTH_API + "jyh_index";

    // juyouhui goods
    public static final String GET_JU_YOU_HUI_PRODUCT_LIST = BaseAPI.BASE_URL_OAUTH_API + "jyh_goods";

    // cart number
    public static final String GET_CART_NUM = BaseAPI.BASE_URL_OAUTH_API + "cart_number";

    // fast purchase list
    public static final String MAISHA_LIST_URL = BaseAPI.BASE_URL_OAUTH_API + "ms_list";

    // change cart quantity
    public static final String GET_MALL_CART_CHANGE_QUANTITY = BaseAPI.BASE_URL_OAUTH_API + "cart_change_quantity";

    // juyouhui detail
    public static final String JUYOUHUI_DETAIL_URL = BaseAPI.BASE_URL_OAUTH_API + "jyh_detail";

    // member zone index
    public static final String MEMBER_INDEX = BaseAPI.BASE_URL_OAUTH_API + "member_index";

    // confirm order form
    public static final String CONFIRM_MALL_ORDER_FORM = BaseAPI.BASE_URL_OAUTH_API + "order_confirm";

    // yhq all list
    public static final String GET_YOU_HUI_QUAN_ALL_LIST = BaseAPI.BASE_URL_OAUTH_API + "coupon_index";

    // yhq add my list
    public static final String GET_YOU_HUI_QUAN_ADD_TO_MY_LIST = BaseAPI.BASE_URL_OAUTH_API + "member_coupon_add";

    // yhq delete from my list
    public static final String GET_YOU_HUI_QUAN_DEL_FROM_MY_LIST = BaseAPI.BASE_URL_OAUTH_API + "member_coupon_del";

    // orderform list
    public static final String GET_MALL_ORDER_FORM_LIST = BaseAPI.BASE_URL_OAUTH_API + "order_list";

    // order detail
    public static final String GET_MALL_ORDER_DETAIL = BaseAPI.BASE_URL_OAUTH_API + "order_detail";

    // confirm delivery
    public static final String RECEIVE_MALL_ORDER = BaseAPI.BASE_URL_OAUTH_API + "order_confirm_delivery";

    // delete order
    public static final String DEL_MALL_ORDER = BaseAPI.BASE_URL_OAUTH_API + "order_del";

    // juyouhui goods detail
    public static final String JUYOUHUI_GOODS_DETAIL_URL = BaseAPI.BASE_URL_OAUTH_API + "jyh_goods_detail";

    // add address
    public static final String ADD_SHIP_ADDRESS = BaseAPI.BASE_URL_OAUTH_API + "ship_address_add";

    // delete address
    public static final String DEL_SHIP_ADDRESS = BaseAPI.BASE_URL_OAUTH_API + "ship_address_del";

    // acquire address
    public static final String GET_SHIP_ADDRESS = BaseAPI.BASE_URL_OAUTH_API + "ship_address";


    // add member juyouhui favorite
    public static final String MEMBER_JYH_FAVORITE_ADD = BaseAPI.BASE_URL_OAUTH_API + "member_jyh_favorite_add";

    // add member ms favorite
    public static final String MEMBER_MAISHA_FAVORITE_ADD = BaseAPI.BASE_URL_OAUTH_API + "member_maisha_favorite_add";

    // add member browser history
    public static final String MEMBER_GOODS_HISTORY_ADD = BaseAPI.BASE_URL_OAUTH_API + "member_goods_history_add";

    // acquire member browser history
    public static final String MEMBER_GOODS_HISTORY_GET = BaseAPI.BASE_URL_OAUTH_API + "member_goods_history";
}
