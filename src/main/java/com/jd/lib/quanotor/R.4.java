package com.jd.lib.quanotor;

/**
 * 资源引用辅助类
 */
public final class R {
	public static final class id {
		public static final int area_pick_view_pager = 2013724673;
		public static final int area_pick_view_tab_layout = 2013724674;
		public static final int area_recycler_view = 2013724675;
		public static final int btn_layout = 2013724679;
		public static final int btn_next = 2013724680;
		public static final int btn_set_mobile = 2013724681;
		public static final int btn_sms_send = 2013724682;
		public static final int btn_sure = 2013724683;
		public static final int btn_sure_layout = 2013724684;
		public static final int card_optimize_check_card_btn_next = 2013724685;
		public static final int cert_type_right_icon = 2013724688;
		public static final int cert_type_spinner = 2013724689;
		/** 地区 */
		public static final int confirm_address_area = 2013724693;
		/** 选择地区 */
		public static final int confirm_address_area_layout = 2013724694;
		public static final int confirm_address_desc_edit = 2013724697;
		public static final int confirm_address_next = 2013724700;
		/** 地址栏标题 */
		public static final int confirm_address_title = 2013724701;
		/** 短信验证码 */
		public static final int cp_checkcode_sms = 2013724702;
		/** 卡号 */
		public static final int cp_input_bankcard = 2013724706;
		/** 安全码 */
		public static final int cp_input_cvv = 2013724710;
		/**证件号*/
		public static final int cp_input_idcard = 2013724711;
		/**持卡人*/
		public static final int cp_input_name = 2013724712;
		/**手机*/
		public static final int cp_input_phone = 2013724713;
		/**密码*/
		public static final int cp_input_pwd = 2013724714;
		public static final int cp_keyboard_view = 2013724719;
		public static final int custom_tab_container = 2013724720;// 标签容器
		public static final int custom_tab_indicator = 2013724721;// 指示器
		public static final int custom_tab_scroll_view = 2013724722;// 水平滑动
		/** 文字描述 */
		public static final int desc_txt = 2013724726;
		/**生日*/
		public static final int edit_birthday = 2013724727;
		/**手机*/
		public static final int edit_phone = 2013724728;
		public static final int edit_sms_checkcode = 2013724729;
		public static final int id_card_tip_img = 2013724735;
		public static final int id_name_tip_img = 2013724736;
		/** loading */
		public static final int id_tv_loadingmsg = 2013724737;
		public static final int img_action = 2013724738;
		public static final int img_back = 2013724739;
		public static final int img_coupontypedesc = 2013724740;
		public static final int img_right_title = 2013724742;
		public static final int img_show = 2013724743;
		public static final int img_tip = 2013724744;
		public static final int input_container = 2013724745;
		/** 支付密码输入控件 */
		public static final int input_mobile_paypwd = 2013724746;
		/** 安全密码输入控件 */
		public static final int input_mobile_secure_paypwd = 2013724747;
		/** item容器 */
		public static final int item_container = 2013724748;
		/** 账户容器 */
		public static final int japay_payinfo_layout_account = 2013724749;
		public static final int jdpay_account_security_entrance_btn = 2013724750;
		public static final int jdpay_account_security_entrance_close_desc = 2013724751;
		public static final int jdpay_account_security_entrance_close_smallfree_btn = 2013724752;
		public static final int jdpay_account_security_entrance_colse_remark = 2013724753;
		public static final int jdpay_account_security_entrance_desc = 2013724754;
		public static final int jdpay_account_security_entrance_open_desc = 2013724755;
		public static final int jdpay_account_security_entrance_open_limit = 2013724756;
		public static final int jdpay_account_security_entrance_open_limit_desc = 2013724757;
		public static final int jdpay_account_security_entrance_protocol = 2013724758;
		public static final int jdpay_account_security_entrance_protocol_check = 2013724759;
		public static final int jdpay_account_security_entrance_title = 2013724761;
		public static final int jdpay_adapter_digital_desc_item_txt = 2013724763;
		/** 卡文案 */
		public static final int jdpay_add_new_card_top_copywriter = 2013724764;
		/** 添加银行卡页-签约协议URL */
		public static final int jdpay_addbankcard_protocol_url = 2013724765;
		/** 添加银行卡页-支持银行url */
		public static final int jdpay_addbankcard_supportbank_url = 2013724766;
		/** 地址列表弹窗标题 */
		public static final int jdpay_area_pick_title = 2013724767;
		/** 地址选择容器 */
		public static final int jdpay_area_pick_view = 2013724768;
		/** 白条协议URL */
		public static final int jdpay_baitiao_protocol_url = 2013724769;
		/** 银行协议复选框 */
		public static final int jdpay_bank_protocol_check = 2013724770;
		/** 银行协议复选框容器 */
		public static final int jdpay_bank_protocol_check_layout = 2013724771;
		/** 银行协议URL */
		public static final int jdpay_bank_protocol_url = 2013724772;
		/** 底部品牌文字 */
		public static final int jdpay_bottom_brand_text = 2013724773;
		public static final int jdpay_can_not_receive_sms_code = 2013724774;
		public static final int jdpay_can_not_receive_sms_code_i_know = 2013724775;
		public static final int jdpay_can_not_receive_sms_code_rebinding = 2013724776;
		/** 卡输入-持卡人输入框 */
		public static final int jdpay_caounter_carinput_nameinput = 2013724777;
		/** 卡号容器 */
		public static final int jdpay_card_number_container = 2013724778;
		public static final int jdpay_card_optimize_promation_frame = 2013724779;
		public static final int jdpay_cardinfo_cardnum = 2013724780;
		/**卡图片*/
		public static final int jdpay_cardinfo_img_pay = 2013724781;
		public static final int jdpay_cardinfo_scrollview = 2013724782;
		public static final int jdpay_cardinfo_txt_pay = 2013724783;
		/**卡类型：储蓄卡/信用卡*/
		public static final int jdpay_cardtype_txt_view = 2013724784;
		/**图标*/
		public static final int jdpay_check_birtyday_img_pay = 2013724785;
		/**生日*/
		public static final int jdpay_check_birtyday_txt_pay = 2013724786;
		public static final int jdpay_check_card_edit_text = 2013724787;
		/**卡号输入容器*/
		public static final int jdpay_check_card_input_container = 2013724788;
		public static final int jdpay_check_card_text_view = 2013724789;
		public static final int jdpay_check_phone_edit_text = 2013724792;
		public static final int jdpay_check_phone_input_container = 2013724793;
		public static final int jdpay_check_phone_text_view = 2013724794;
		/**忘记密码*/
		public static final int jdpay_checkpcpwd_forget_password = 2013724795;
		/** 继续支付按钮 */
		public static final int jdpay_combin_continu_pay_btn = 2013724796;
		/** 支付结果页 继续支付标题*/
		public static final int jdpay_combin_continue_title = 2013724797;
		/** 支付结果页底部信息 */
		public static final int jdpay_combin_result_bottom_info = 2013724798;
		public static final int jdpay_combin_result_bottom_logo = 2013724799;
		public static final int jdpay_combin_result_bottom_remark = 2013724800;
		/** 支付结果提示语 */
		public static final int jdpay_combin_result_orderDesc = 2013724801;
		/**组合支付结果页之继续支付上方的信息*/
		public static final int jdpay_combin_result_top_info= 2013724802;
		/**组合支付结果页之继续支付上方的logo*/
		public static final int jdpay_combin_result_top_logo = 2013724803;
		/**组合支付结果页之继续支付上方的备注信息*/
		public static final int jdpay_combin_result_top_remark = 2013724804;
		/** 组合支付 -- 通过推广 */
		public static final int jdpay_combination_by_promotion = 2013724805;
		public static final int jdpay_combination_by_title = 2013724806;
		/** 组合支付ListView */
		public static final int jdpay_combination_listview = 2013724807;
		/** 中间间隔线 */
		public static final int jdpay_combination_middle_line = 2013724808;
		/** 组合通知  */
		public static final int jdpay_combination_notice = 2013724809;
		/** 立即支付按钮 */
		public static final int jdpay_combination_pay_btn = 2013724810;
		/**公共底部*/
		public static final int jdpay_common_tip_bottom = 2013724814;
		public static final int jdpay_counter_card_optimize_name_input = 2013724815;
		public static final int jdpay_counter_full_sms_scrollview = 2013724816;

		// Fields declared in the other parts of this class
		static {
			jdpay_counter_splash_loading_content = 2013724819;
			jdpay_counter_splash_point = 2013724820;
			jdpay_counter_success_feedback_txt = 2013724821;
			jdpay_counter_success_marketing_info = 2013724822;
			jdpay_counter_success_marketing_info_more_jump = 2013724823;
			jdpay_counter_success_marketing_info_prize_amount = 2013724824;
			jdpay_counter_success_marketing_info_prize_desc = 2013724825;
			jdpay_counter_success_marketing_info_prize_name = 2013724826;
			jdpay_coupontypedesc_content = 2013724827;
			jdpay_coupontypedesc_layout = 2013724828;
			jdpay_cpdialog_btn_back = 2013724829;
			jdpay_cpdialog_btn_cancel = 2013724830;
			jdpay_cpdialog_btn_ok = 2013724831;
			jdpay_cross_border_input_cert = 2013724832;
			jdpay_cross_border_input_name = 2013724833;
			jdpay_cross_border_real_name_check_protocol = 2013724834;
			jdpay_cross_border_real_name_error_tip = 2013724835;
			jdpay_cross_border_real_name_next = 2013724836;
			jdpay_cross_border_real_name_protocol = 2013724837;
			jdpay_cross_border_real_name_protocol_layout = 2013724838;
			jdpay_cross_border_real_name_reason = 2013724839;
			jdpay_cross_border_real_name_title = 2013724840;
			jdpay_date_picker_btn_cancel = 2013724841;
			jdpay_date_picker_btn_ok = 2013724842;
			jdpay_face_pay_guide_close_btn = 2013724843;
			jdpay_face_pay_guide_open_btn = 2013724845;
			jdpay_face_protocol_check = 2013724846;
			jdpay_face_protocol_layout = 2013724847;
			jdpay_finger_protocol = 2013724848;
			jdpay_finger_protocol_check = 2013724849;
			jdpay_finger_protocol_layout = 2013724850;
			jdpay_fragment_container = 2013724851;
			jdpay_fragment_digital_btn_delete = 2013724852;
			jdpay_fragment_digital_btn_sure = 2013724853;
			jdpay_fragment_digital_deputy_desc_listview = 2013724854;
			jdpay_fragment_digital_deputy_desc_title = 2013724855;
			jdpay_fragment_digital_logo = 2013724856;
			jdpay_fragment_digital_main_desc = 2013724857;
			jdpay_fragment_digital_titlebar = 2013724859;
			jdpay_front_verify_forget_pwd = 2013724860;
			jdpay_front_verify_layout = 2013724861;
			jdpay_front_verify_mobile_paypwd = 2013724862;
			jdpay_front_verify_mobile_secure_paypwd = 2013724863;
			jdpay_front_verify_pwd_message = 2013724864;
			jdpay_front_verify_pwd_titlebar = 2013724865;
			jdpay_guide_close_btn = 2013724866;
			jdpay_guide_face_not_open_tv = 2013724867;
			jdpay_guide_fingr_not_open_tv = 2013724868;
			jdpay_guide_open_btn = 2013724869;
			jdpay_guide_small_free_not_open_tv = 2013724870;
			jdpay_image_access_third_app_user_icon = 2013724871;
			jdpay_image_access_third_app_user_nickname = 2013724872;
			jdpay_image_combine_payment_channel_logo = 2013724873;
			jdpay_image_combine_payment_channel_logo_passive = 2013724874;
			jdpay_img_paychennellogo = 2013724875;
			jdpay_input_cert = 2013724876;
			jdpay_input_certtype = 2013724878;
			jdpay_input_counter_cardnum = 2013724879;
			jdpay_input_counter_cardnum_ocr = 2013724880;
			jdpay_input_counter_cardnum_tip_img = 2013724881;
			jdpay_input_cvv = 2013724882;
			jdpay_input_cvv_layout = 2013724883;
			jdpay_input_mobile = 2013724884;
			jdpay_input_mobile_paypwd = 2013724885;
			jdpay_input_name = 2013724886;
			jdpay_input_validdata = 2013724888;
			jdpay_layout_combination_payment_change_payment_channel = 2013724890;
			jdpay_layout_combination_payment_passive = 2013724891;
			jdpay_layout_combine_payment_coupon_info = 2013724893;
			jdpay_layout_combine_payment_installment_and_coupon_info_include = 2013724895;
			jdpay_layout_combine_payment_installment_and_coupon_info_passive_include = 2013724896;
			jdpay_layout_combine_payment_installment_info = 2013724897;
			jdpay_loading = 2013724899;
			jdpay_loading_small_free_pre = 2013724900;
			jdpay_pay_check_card_and_phone_title = 2013724902;
			jdpay_pay_check_layout = 2013724903;
			jdpay_pay_check_phone_title = 2013724904;
			jdpay_pay_check_title = 2013724905;
			jdpay_pay_combination_by_img_tip = 2013724906;
			jdpay_pay_combination_by_installment_text = 2013724909;
			jdpay_pay_combination_by_installment_text_layout = 2013724910;
			jdpay_pay_combination_by_layout_common_item = 2013724911;
			jdpay_pay_combination_by_logo = 2013724912;
			jdpay_pay_combination_by_promation = 2013724913;
			jdpay_pay_combination_by_promation_frame = 2013724914;
			jdpay_pay_combination_by_txt_main = 2013724916;
			jdpay_pay_combination_by_txt_second = 2013724918;
			jdpay_pay_coupon_img_tip = 2013724920;
			jdpay_pay_coupon_layout_common_item = 2013724921;
			jdpay_pay_coupon_listview = 2013724922;
			jdpay_pay_coupon_logo = 2013724923;
			jdpay_pay_coupon_title = 2013724924;
			jdpay_pay_coupon_txt_main = 2013724925;
			jdpay_pay_coupon_txt_promation = 2013724926;
			jdpay_pay_coupon_txt_start_and_end_time = 2013724927;
			jdpay_pay_coupon_txt_use_desc = 2013724928;
			jdpay_pay_coupon_view_line = 2013724929;
			jdpay_pay_des = 2013724930;
			jdpay_pay_fenqi_baitiao_remark = 2013724931;
			jdpay_pay_fenqi_img_tip = 2013724932;
			jdpay_pay_fenqi_layout_common_item = 2013724933;
			jdpay_pay_fenqi_listview = 2013724934;
			jdpay_pay_fenqi_logo = 2013724935;
			jdpay_pay_fenqi_title = 2013724936;
			jdpay_pay_fenqi_txt_main = 2013724937;
			jdpay_pay_fenqi_txt_promation = 2013724938;
			jdpay_pay_fenqi_txt_second = 2013724939;
			jdpay_pay_fenqi_view_line = 2013724940;
			jdpay_pay_guide_face_pay_main_desc = 2013724941;
			jdpay_pay_guide_face_pay_second_desc = 2013724942;
			jdpay_pay_guide_face_pay_title = 2013724943;
			jdpay_pay_guide_face_pay_title_logo = 2013724944;
			jdpay_pay_guide_fingerprint_pay_main_desc = 2013724945;
			jdpay_pay_guide_fingerprint_pay_second_desc = 2013724946;
			jdpay_pay_guide_fingerprint_pay_title = 2013724947;
			jdpay_pay_guide_fingerprint_pay_title_logo = 2013724948;
			jdpay_pay_info_amount_layout = 2013724949;
			jdpay_pay_info_layout = 2013724950;
			jdpay_pay_mobile_set_guid_title = 2013724951;
			jdpay_pay_realname_authname_txt = 2013724952;
			jdpay_pay_realname_success_txt = 2013724953;
			jdpay_pay_set_payway_feedbakc = 2013724954;
			jdpay_pay_set_payway_help = 2013724955;
			jdpay_pay_set_payway_item_remark = 2013724956;
			jdpay_pay_set_payway_title = 2013724957;
			jdpay_pay_success_amount = 2013724958;
			jdpay_paycheck_forget_password = 2013724960;
			jdpay_paycheck_input_paypwd = 2013724961;
			jdpay_payinfo_btn_sure = 2013724962;
			jdpay_payinfo_btn_sure_layout = 2013724963;
			jdpay_payinfo_ch_unit = 2013724964;
			jdpay_payinfo_common_coupon_layout = 2013724966;
			jdpay_payinfo_counpon_img_arrows = 2013724967;
			jdpay_payinfo_coupon_layout = 2013724968;
			jdpay_payinfo_custom_title_img_back = 2013724969;
			jdpay_payinfo_fenqi_layout = 2013724971;
			jdpay_payinfo_img_main_title = 2013724972;
			jdpay_payinfo_img_pay = 2013724973;
			jdpay_payinfo_logo = 2013724974;
			jdpay_payinfo_mode_arrows = 2013724976;
			jdpay_payinfo_orderPromotionDesc = 2013724977;
			jdpay_payinfo_pay_channel_right_tip = 2013724978;
			jdpay_payinfo_recommend_btn = 2013724979;
			jdpay_payinfo_recommend_discount_des = 2013724981;
			jdpay_payinfo_recommend_front_des = 2013724982;
			jdpay_payinfo_recommend_layout = 2013724983;
			jdpay_payinfo_recommend_logo = 2013724984;
			jdpay_payinfo_recommend_rear_des = 2013724985;
			jdpay_payinfo_text_common_counpon_content = 2013724986;
			jdpay_payinfo_text_common_counpon_label = 2013724987;
			jdpay_payinfo_text_common_counpon_total_frame = 2013724988;
			jdpay_payinfo_text_common_counpon_total_text = 2013724989;
			jdpay_payinfo_text_counpon_content = 2013724990;
			jdpay_payinfo_text_counpon_label = 2013724991;
			jdpay_payinfo_text_counpon_total_frame = 2013724992;
			jdpay_payinfo_text_counpon_total_text = 2013724993;
			jdpay_payinfo_title = 2013724996;
			jdpay_payinfo_txt_account_title = 2013724997;
			jdpay_payinfo_txt_amount = 2013724998;
			jdpay_payinfo_txt_amount_channel_discount_tip = 2013725000;
			jdpay_payinfo_txt_amount_channel_discount_tip_origin = 2013725001;
			jdpay_payinfo_txt_amount_channel_foreign_exchange_tip = 2013725002;
			jdpay_payinfo_txt_amount_tip = 2013725003;
			jdpay_payinfo_txt_fenqi_content = 2013725004;
			jdpay_payinfo_txt_fenqi_label = 2013725005;
			jdpay_payinfo_txt_jd_account = 2013725006;
			jdpay_payinfo_txt_mode = 2013725007;
			jdpay_payinfo_txt_pay = 2013725008;
			jdpay_payoption_title = 2013725009;
			jdpay_paysetpayway_item = 2013725012;
			jdpay_paysetpayway_item_des = 2013725013;
			jdpay_paysetpayway_item_paywaydesc = 2013725014;
			jdpay_paysetpayway_listview = 2013725015;
			jdpay_paysetpayway_listview_bottom = 2013725016;
			jdpay_paysms_full_input_view = 2013725017;
			jdpay_paysms_full_layout = 2013725018;
			jdpay_paysms_half_input_view = 2013725019;
			jdpay_paysuccess_setmobile_title = 2013725020;
			jdpay_paysuccess_setpwd_btn = 2013725021;
			jdpay_paysuccess_setpwd_guid_btn = 2013725022;
			jdpay_paysuccess_setpwd_guid_desc = 2013725023;
			jdpay_paysuccess_setpwd_guid_logo = 2013725024;
			jdpay_paysuccess_setpwd_guid_remark = 2013725025;
			jdpay_promation_txt_view = 2013725026;
			jdpay_quick_to_card_layout = 2013725027;
			jdpay_quick_to_card_txt = 2013725028;
			jdpay_real_name_btn_next = 2013725029;
			jdpay_real_name_success_title = 2013725030;
			jdpay_realname_authname = 2013725031;
			jdpay_sdk_browser_title_back = 2013725032;
			jdpay_sdk_browser_title_close = 2013725033;
			jdpay_sdk_browser_title_txt = 2013725034;
			jdpay_sdk_browser_title_view = 2013725035;
			jdpay_sdk_not_open_small_free = 2013725036;
			jdpay_sdk_open_small_free_sure = 2013725037;
			jdpay_security_keyboard = 2013725038;
			jdpay_set_mobile_paypwd = 2013725039;
			jdpay_set_mobile_secure_paypwd = 2013725040;
			jdpay_setpwd_layout = 2013725041;
			jdpay_setpwd_title = 2013725042;
			jdpay_small_free_desc = 2013725043;
			jdpay_small_free_img = 2013725045;
			jdpay_small_free_info_titlebar = 2013725046;
			jdpay_small_free_info_txt = 2013725047;
			jdpay_small_free_listview = 2013725048;
			jdpay_small_free_message = 2013725049;
			jdpay_small_free_pre_title = 2013725050;
			jdpay_small_free_reset_pwd = 2013725051;
			jdpay_small_mobile_paypwd = 2013725052;
			jdpay_sms_check_commontips = 2013725053;
			jdpay_sms_code_tip = 2013725054;
			jdpay_sms_edit = 2013725055;
			jdpay_sms_edit_layout = 2013725056;
			jdpay_sms_full_title = 2013725057;
			jdpay_sms_half_title = 2013725058;
			jdpay_sms_half_top_empty = 2013725059;
			jdpay_sms_send_btn = 2013725060;
			jdpay_sms_sure_btn = 2013725061;
			jdpay_success_guide_smallfree_protocol = 2013725062;
			jdpay_success_guide_smallfree_protocol_check = 2013725063;
			jdpay_success_guide_smallfree_protocol_layout = 2013725064;
			jdpay_success_layout = 2013725065;
			jdpay_success_pop_logo = 2013725066;
			jdpay_text_combination_payment_channel_name = 2013725067;
			jdpay_text_combination_payment_channel_name_passive = 2013725068;
			jdpay_text_combination_payment_price = 2013725069;
			jdpay_text_combination_payment_price_passive = 2013725070;
			jdpay_text_combination_payment_remark = 2013725071;
			jdpay_text_combination_payment_remark_passive = 2013725072;
			jdpay_text_combine_payment_coupon_content = 2013725073;
			jdpay_text_combine_payment_coupon_label = 2013725074;
			jdpay_text_combine_payment_installment_content = 2013725075;
			jdpay_text_combine_payment_installment_label = 2013725076;
			jdpay_tip_dialog_ok = 2013725077;
			jdpay_title_bar = 2013725078;
			jdpay_txt_pay_amount = 2013725079;
			jdpay_up_sms_refresh_count_down = 2013725080;
			jdpay_up_sms_restore_btn = 2013725081;
			jdpay_up_sms_title = 2013725082;
			jdpay_up_sms_verify_info = 2013725084;
			jdpay_user_bank_channel_item_bank_check = 2013725085;
			jdpay_user_bank_channel_item_bank_desc = 2013725086;
			jdpay_user_bank_channel_item_bank_logo = 2013725087;
			jdpay_user_bank_channel_title = 2013725088;
			jdpay_valid_date_layout = 2013725089;
			jdpay_verify_cardbin_title = 2013725090;
			jdpay_verify_cardinfo_bin_title = 2013725091;
			jdpay_web_internal = 2013725092;
			jdypay_combination_text = 2013725093;
			jp_pay_bottom_big_brand_text = 2013725095;
			jp_pay_keyboard_view = 2013725096;
			jp_pay_quick_to_card_bind_success_tv = 2013725097;
			jp_pay_quick_to_card_pay_amount = 2013725098;
			jp_pay_quick_to_card_pay_amount_desc = 2013725099;
			jp_pay_quick_to_card_pay_coupon_select = 2013725100;
			jp_pay_quick_to_card_pay_coupon_select_desc = 2013725101;
			jp_pay_quick_to_card_pay_coupon_select_specific_discount = 2013725102;
			jp_pay_quick_to_card_pay_discount_tip = 2013725104;
			jp_pay_quick_to_card_pay_discount_tip_origin = 2013725105;
			jp_pay_quick_to_card_pay_paytool_info = 2013725108;
			jp_pay_quick_to_card_pay_paytool_logo = 2013725109;
			jp_pay_quick_to_card_pay_select_coupon_count = 2013725110;
			jp_pay_quick_to_card_pay_sure_anim = 2013725112;
			jp_pay_quick_to_card_pay_sure_btn = 2013725113;
			jp_pay_quick_to_card_pay_sure_text = 2013725115;
			jp_pay_quick_to_card_title = 2013725116;
			jp_pay_widget_char_pwd_eye = 2013725117;
			jp_pay_widget_char_pwd_input = 2013725118;
			laber_txt = 2013725119;
			layout_base = 2013725121;
			layout_change_mode = 2013725123;
			layout_common_item = 2013725125;
			layout_counter_bg = 2013725127;
			layout_custom = 2013725129;
			layout_jdpay_access_background = 2013725132;
			layout_jdpay_background_check_pwd = 2013725133;
			layout_show_button = 2013725135;
			layout_title = 2013725136;
			layout_view = 2013725138;
			listView = 2013725142;
			list_option = 2013725143;
			loadingImageView = 2013725144;
			login_btn_img = 2013725145;
			login_btn_text = 2013725146;
			login_cp_sure_btn = 2013725147;
			margin_left_space = 2013725148;
			month = 2013725149;
			need_combin_text = 2013725152;
			order_listview = 2013725153;
			pay_success_page_anim_title = 2013725154;
			payment_target_des = 2013725155;
			placeholder = 2013725156;
			progressbar_internal = 2013725158;
			receipt_loan_short_cut_arrows = 2013725160;
			receipt_loan_short_cut_card_desc = 2013725161;
			receipt_loan_short_cut_card_info_diver = 2013725162;
			receipt_loan_short_cut_card_logo = 2013725163;
			receipt_loan_short_cut_cert_num_mask = 2013725164;
			receipt_loan_short_cut_check_protocol = 2013725165;
			receipt_loan_short_cut_mobile_mask = 2013725166;
			receipt_loan_short_cut_next = 2013725167;
			receipt_loan_short_cut_protocal = 2013725168;
			receipt_loan_short_cut_title = 2013725169;
			receipt_loan_short_cut_user_name_mask = 2013725170;
			receipt_loan_short_cut_weak_real_name = 2013725171;
			recycler_item_name = 2013725172;
			recycler_item_select_img = 2013725173;
			security_keyboard = 2013725178;
			security_title_layout = 2013725179;
			send_to_user = 2013725181;
			small_free_input_mobile_paypwd = 2013725182;
			small_free_input_mobile_secure_paypwd = 2013725183;
			sms_tip = 2013725184;
			tab_item_indicator = 2013725185;
			tab_item_name = 2013725186;
			title = 2013725189;
			title_internal = 2013725190;
			title_text = 2013725192;
			tv_show = 2013725193;
			txt_action = 2013725194;
			txt_check_tip = 2013725197;
			txt_describe_tip = 2013725198;
			txt_main = 2013725200;
			txt_main_title = 2013725201;
			txt_msg = 2013725202;
			txt_name = 2013725203;
			txt_order_tip = 2013725204;
			txt_promation = 2013725205;
			txt_promation_frame = 2013725206;
			txt_right_title = 2013725208;
			txt_second = 2013725209;
			txt_sms_shouldPayDesc = 2013725211;
			txt_sms_shouldpay = 2013725212;
			txt_tip = 2013725214;
			txt_tip_hidden = 2013725215;
			txt_tip_hidden_bottom_error = 2013725216;
			txt_title_tip = 2013725217;
			user_bank_channel_list_view = 2013725218;
			username = 2013725220;
			valid_date_tip_img = 2013725221;
			view_line = 2013725225;
			view_splider = 2013725226;
			web_main = 2013725227;
			webview_errorview = 2013725229;
			year = 2013725230;
		}
	}
}
