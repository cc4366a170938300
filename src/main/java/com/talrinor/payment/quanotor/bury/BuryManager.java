/*
 * Holds the single JPBury reporter for the quanotor payment SDK and the string keys that name the
 * reported events. The first call to getJPBury loads BuryManager, whose static block runs
 * JPBury.init with RunningContext.sAppContext; only then does the nested Holder class build the
 * instance, so the init call always comes before the builder. The event keys are literal string
 * constants, and Java copies such constants into the code that reads them. Reading a key therefore
 * does not load this class and does not run JPBury.init; only getJPBury does.
 */
package com.talrinor.payment.quanotor.bury;

import com.branorio.bury.JPBury;
import com.talrinor.payment.quanotor.core.RunningContext;

/**
 * 埋点管理器
 */
public class BuryManager {

    /**
     * Package-private, unlike the other keys, so only code in this package can refer to it by
     * name.
     */
    static final String SDK_BOOT_MONITOR = "SDK_BOOT_MONITOR";

    static {
        // Runs once, when the class is first initialized, and reads RunningContext.sAppContext at
        // that moment. That field must already be set before the first getJPBury call. If this
        // block throws, the JVM reports an ExceptionInInitializerError, and any later use of the
        // class fails with NoClassDefFoundError rather than retrying.
        JPBury.init(RunningContext.sAppContext);
    }

    /**
     * Final and assigned only in the private constructor, so the shared instance keeps the same
     * reporter for the life of the class loader.
     */
    private final JPBury mJPBury;

    /**
     * Private, so the only instance is the one Holder makes. The builder gets fixed literal SDK
     * build id, name and version values, so every event sent through getJPBury carries the same
     * SDK tags. Changing these literals changes how all reported events are labelled.
     */
    private BuryManager() {
        this.mJPBury = JPBury.createBuilder()
                .sdkBuildId("android-29")
                .sdkName("quanotor")
                .sdkVersion("3.00.12.00")
                .build();
    }

    /**
     * The JVM initializes this holder on first access, which happens only inside getJPBury. That
     * makes creation lazy and gives one instance even when several threads call at once, with no
     * explicit lock. Because Holder is nested, BuryManager's static block has already run by the
     * time INSTANCE is built.
     */
    private static final class Holder {

        static final BuryManager INSTANCE = new BuryManager();
    }

    /**
     * The only public way to reach the reporter. The first call loads BuryManager, runs
     * JPBury.init and builds the instance. Later calls return the same JPBury object.
     */
    public static JPBury getJPBury() {
        return Holder.INSTANCE.mJPBury;
    }

    /**
     * Keys for calls into device and identity features: FIDO transport and registration, biometric
     * tokens and risk codes, face checks, bank card OCR, and digital certificate install, check,
     * sign and uninstall. Each value is spelled exactly like its field name.
     */
    public static final class Method {

        /**
         * Keys ending in _OLD sit beside keys of the same stem without the suffix, such as
         * TRANSPORT and TRANSPORT_OLD. They are distinct strings, so a call recorded under one key
         * is not counted under the other.
         */
        public static final String METHOD_FIDO_TRANSPORT_OLD = "METHOD_FIDO_TRANSPORT_OLD";
        public static final String METHOD_FIDO_TRANSPORT = "METHOD_FIDO_TRANSPORT";
        public static final String METHOD_FIDO_REGISTER = "METHOD_FIDO_REGISTER";

        public static final String METHOD_FIDO_UN_REGISTER = "METHOD_FIDO_UN_REGISTER";
        public static final String METHOD_FIDO_REGISTER_OLD = "METHOD_FIDO_REGISTER_OLD";
        public static final String METHOD_FIDO_CHECK_FINGER_OLD = "METHOD_FIDO_CHECK_FINGER_OLD";
        public static final String METHOD_FIDO_QUERY_DEVICE_ID_OLD = "METHOD_FIDO_QUERY_DEVICE_ID_OLD";
        public static final String METHOD_FIDO_IS_FINGERPRINT_VALID_OLD = "METHOD_FIDO_IS_FINGERPRINT_VALID_OLD";
        public static final String METHOD_FIDO_IS_FINGER_PAY_OPEN_OLD = "METHOD_FIDO_IS_FINGER_PAY_OPEN_OLD";
        public static final String METHOD_FIDO_GET_DEVICE_ID = "METHOD_FIDO_GET_DEVICE_ID";
        public static final String METHOD_BIO_GET_TOKEN_CACHE = "METHOD_BIO_GET_TOKEN_CACHE";
        public static final String METHOD_BIO_GET_TOKEN = "METHOD_BIO_GET_TOKEN";
        public static final String METHOD_BIO_GET_RISK_CODE = "METHOD_BIO_GET_RISK_CODE";
        /**
         * FACE_VERIFY and FACE_ID_VERIFY are separate keys with separate values. Events under one
         * are not grouped with events under the other.
         */
        public static final String FACE_VERIFY = "FACE_VERIFY";
        public static final String FACE_VERIFY_RELEASE = "FACE_VERIFY_RELEASE";

        public static final String FACE_ID_VERIFY = "FACE_ID_VERIFY";
        public static final String FACE_ID_VERIFY_OPEN = "FACE_ID_VERIFY_OPEN";

        public static final String BANKCARD_OCR = "BANKCARD_OCR";

        /**
         * The four certificate keys share the DIGITAL_CERT_ prefix and differ only in the action
         * suffix.
         */
        public static final String DIGITAL_CERT_INSTALL = "DIGITAL_CERT_INSTALL";
        public static final String DIGITAL_CERT_CHECK = "DIGITAL_CERT_CHECK";
        public static final String DIGITAL_CERT_GET_SIGN = "DIGITAL_CERT_GET_SIGN";
        public static final String DIGITAL_CERT_UNINSTALL = "DIGITAL_CERT_UNINSTALL";
    }

    //订单类型： 内单 外单
    public static final class OrderType {
        /**
         * These values are the Chinese words themselves, not uppercase identifiers like the other
         * keys. Code that matches or stores an order type must compare the exact text.
         */
        public static final String ORDER_INNER = "内单";
        public static final String ORDER_OUTER = "外单";
        /**
         * The unknown type has a value of its own, separate from the two named order types.
         */
        public static final String ORDER_UNKNOWN = "";
    }

    /**
     * The top-level keys name events on payment pages. They follow a PAY_<page>_PAGE_<action>
     * pattern, and most values match their field names.
     */
    public static final String PAY_PAGE_OPEN = "PAY_PAGE_OPEN";
    /**
     * The field has an underscore inside PAY_TYPE but the value reads PAYTYPE. Searches over
     * reported data must use the value, not the field name. The same applies to
     * PAY_PAGE_PAY_CHOOSE and the two WHITE_BAR fields below.
     */
    public static final String PAY_PAGE_PAY_TYPE = "PAY_PAGE_PAYTYPE";
    public static final String PAY_PAGE_PAY_CHOOSE = "PAY_PAGE_PAYCHOOSE";
    public static final String PAY_PAGE_WHITE_BAR_STAGES = "PAY_PAGE_WHITEBAR_STAGES";
    public static final String PAY_PAGE_WHITE_BAR_STAGES_CHOOSE = "PAY_PAGE_WHITEBAR_STAGES_CHOOSE";
    public static final String PAY_PAGE_WHITEBAR_DISCOUNT = "PAY_PAGE_WHITEBAR_DISCOUNT";
    public static final String PAY_PAGE_CLOSE = "PAY_PAGE_CLOSE";
    public static final String PAY_PAGE_PAYING = "PAY_PAGE_PAYING";

    public static final String PAY_PAGE_HELP = "PAY_PAGE_HELP";
    /**
     * The value uses a hyphen before SUCCESS where the field name uses an underscore, so the
     * reported key differs from the field name.
     */
    public static final String PAY_PAGE_OPEN_SUCCESS = "PAY_PAGE_OPEN-SUCCESS";

    public static final String PAY_PAY_TYPE_PAGE_CHOOSE = "PAY_PAYTYPE_PAGE_CHOOSE";
    public static final String PAY_PAY_TYPE_PAGE_CLOSE = "PAY_PAYTYPE_PAGE_CLOSE";
    public static final String PAY_PAY_TYPE_PAGE_SET = "PAY_PAYTYPE_PAGE_SET";

    /**
     * Success and failure keys for each verification step on the payment path: SMS message, short
     * and long password, fingerprint, face, and password-free entry. The values keep their
     * spellings (FALE, FAILE, POSSWD, STAET, NOPOSSWORD), and reported data carries exactly these
     * strings.
     */
    public static final class PayVerify {
        public static final String PAY_MESSAGE_PAGE_FALE = "PAY_MESSAGE_PAGE_FALE";
        public static final String PAY_MESSAGE_PAGE_SUCC = "PAY_MESSAGE_PAGE_SUCC";
        public static final String PAY_SHORTPOSSWD_PAGE_FAILE = "PAY_SHORTPOSSWD_PAGE_FAILE";
        public static final String PAY_SHORTPOSSWD_PAGE_SUCC = "PAY_SHORTPOSSWD_PAGE_SUCC";
        public static final String PAY_LONGPOSSWD_PAGE_FAILE = "PAY_LONGPOSSWD_PAGE_FAILE";
        public static final String PAY_LONGPOSSWD_PAGE_SUCC = "PAY_LONGPOSSWD_PAGE_SUCC";
        public static final String PAY_FINGERPRINT_PAGE_FAILE = "PAY_FINGERPRINT_PAGE_FAILE";
        public static final String PAY_FINGERPRINT_PAGE_SUCC = "PAY_FINGERPRINT_PAGE_SUCC";
        public static final String PAY_FACE_PAGE_FAILE = "PAY_FACE_PAGE_FAILE";
        public static final String PAY_FACE_PAGE_SUCC = "PAY_FACE_PAGE_SUCC";
        /**
         * A start key exists only for face verification. The other verification steps in this
         * class have only success and failure keys.
         */
        public static final String PAY_FACE_PAGE_START = "PAY_FACE_PAGE_START";

        public static final String PAY_NOPOSSWORD_PAGE_OPEN = "PAY_NOPOSSWORD_PAGE_OPEN";

        /**
         * These fingerprint keys use STAET and are separate from the PAGE_SUCC and PAGE_FAILE
         * fingerprint keys above, so the two pairs are counted apart.
         */
        public static final String PAY_FINGERPRINT_STAET_SUCC = "PAY_FINGERPRINT_STAET_SUCC";
        public static final String PAY_FINGERPRINT_STAET_FAILE = "PAY_FINGERPRINT_STAET_FAILE";
    }

    /**
     * Fingerprint page events in the payment flow. Compare PAY_PAYSET_FINGERPRINT_* below, which
     * belong to the settings pages.
     */
    public static final String PAY_FINGERPRINT_PAGE_OPEN = "PAY_FINGERPRINT_PAGE_OPEN";
    public static final String PAY_FINGERPRINT_PAGE_INPUTPWD = "PAY_FINGERPRINT_PAGE_INPUTPWD";
    public static final String PAY_FINGERPRINT_PAGE_CLOSE = "PAY_FINGERPRINT_PAGE_CLOSE";
    public static final String PAY_FINGERPRINT_PAGE_CANCEL = "PAY_FINGERPRINT_PAGE_CANCEL";
    public static final String PAY_FINGERPRINT_PAGE_EXIT = "PAY_FINGERPRINT_PAGE_EXIT";

    /**
     * Face page open and close, separate from the PayVerify face start, success and failure keys.
     */
    public static final String PAY_FACE_PAGE_OPEN = "PAY_FACE_PAGE_OPEN";
    public static final String PAY_FACE_PAGE_CLOSE = "PAY_FACE_PAGE_CLOSE";

    /**
     * Settings page events: opening it, choosing each setting entry and closing it.
     */
    public static final String PAY_PAYSET_PAGE_OPEN = "PAY_PAYSET_PAGE_OPEN";
    public static final String PAY_PAYSET_PAGE_PAYWAY = "PAY_PAYSET_PAGE_PAYWAY";
    public static final String PAY_PAYSET_PAGE_FREEPASSWORD = "PAY_PAYSET_PAGE_FREEPASSWORD";
    public static final String PAY_PAYSET_PAGE_DC = "PAY_PAYSET_PAGE_DC";
    public static final String PAY_PAYSET_PAGE_FACEPAY = "PAY_PAYSET_PAGE_FACEPAY";
    public static final String PAY_PAYSET_PAGE_FINGERPRINT = "PAY_PAYSET_PAGE_FINGERPRINT";
    public static final String PAY_PAYSET_PAGE_CLOSE = "PAY_PAYSET_PAGE_CLOSE";

    /**
     * Password-free settings page: open, close, switching on or off, and the agreement link.
     */
    public static final String PAY_PAYSET_FREEPASSWORD_PAGE_OPEN = "PAY_PAYSET_FREEPASSWORD_PAGE_OPEN";
    public static final String PAY_PAYSET_FREEPASSWORD_PAGE_CLOSE = "PAY_PAYSET_FREEPASSWORD_PAGE_CLOSE";
    public static final String PAY_PAYSET_FREEPASSWORD_PAGE_ON = "PAY_PAYSET_FREEPASSWORD_PAGE_ON";
    public static final String PAY_PAYSET_FREEPASSWORD_PAGE_OFF = "PAY_PAYSET_FREEPASSWORD_PAGE_OFF";
    public static final String PAY_PAYSET_FREEPASSWORD_PAGE_AGREEMENT = "PAY_PAYSET_FREEPASSWORD_PAGE_AGREEMENT";

    /**
     * DC settings page events. The DETELE spelling in the values is what gets reported.
     */
    public static final String PAY_PAYSET_DC_PAGE_OPEN = "PAY_PAYSET_DC_PAGE_OPEN";
    public static final String PAY_PAYSET_DC_PAGE_CLOSE = "PAY_PAYSET_DC_PAGE_CLOSE";
    public static final String PAY_PAYSET_DC_PAGE_DETELE = "PAY_PAYSET_DC_PAGE_DETELE";
    public static final String PAY_PAYSET_DC_PAGE_DETELE_OK = "PAY_PAYSET_DC_PAGE_DETELE_OK";
    public static final String PAY_PAYSET_DC_PAGE_DETELE_CANCEL = "PAY_PAYSET_DC_PAGE_DETELE_CANCEL";
    public static final String PAY_PAYSET_DC_PAGE_INSTALL = "PAY_PAYSET_DC_PAGE_INSTALL";

    /**
     * Fingerprint settings page, with the same open, close, on, off and agreement set as the
     * password-free page.
     */
    public static final String PAY_PAYSET_FINGERPRINT_PAGE_OPEN = "PAY_PAYSET_FINGERPRINT_PAGE_OPEN";
    public static final String PAY_PAYSET_FINGERPRINT_PAGE_CLOSE = "PAY_PAYSET_FINGERPRINT_PAGE_CLOSE";
    public static final String PAY_PAYSET_FINGERPRINT_PAGE_ON = "PAY_PAYSET_FINGERPRINT_PAGE_ON";
    public static final String PAY_PAYSET_FINGERPRINT_PAGE_OFF = "PAY_PAYSET_FINGERPRINT_PAGE_OFF";
    public static final String PAY_PAYSET_FINGERPRINT_PAGE_AGREEMENT = "PAY_PAYSET_FINGERPRINT_PAGE_AGREEMENT";


    /**
     * SMS message page in the payment flow: open, close, code input, requesting a new code, and
     * pay.
     */
    public static final String PAY_MESSAGE_PAGE_OPEN = "PAY_MESSAGE_PAGE_OPEN";
    public static final String PAY_MESSAGE_PAGE_CLOSE = "PAY_MESSAGE_PAGE_CLOSE";
    public static final String PAY_MESSAGE_PAGE_INPUT = "PAY_MESSAGE_PAGE_INPUT";
    public static final String PAY_MESSAGE_PAGE_REGAIN = "PAY_MESSAGE_PAGE_REGAIN";
    public static final String PAY_MESSAGE_PAGE_PAY = "PAY_MESSAGE_PAGE_PAY";

    /**
     * Password check page in the payment flow. PAY_PAYSET_VERIFY_* below has the same actions for
     * the settings flow, so the prefix tells the two flows apart.
     */
    public static final String PAY_PASSWORD_VERIFY_PAGE_OPEN = "PAY_PASSWORD_VERIFY_PAGE_OPEN";
    public static final String PAY_PASSWORD_VERIFY_PAGE_CLOSE = "PAY_PASSWORD_VERIFY_PAGE_CLOSE";
    public static final String PAY_PASSWORD_VERIFY_PAGE_PW_INPUT = "PAY_PASSWORD_VERIFY_PAGE_PW_INPUT";
    public static final String PAY_PASSWORD_VERIFY_PAGE_FORGET = "PAY_PASSWORD_VERIFY_PAGE_FORGET";

    /**
     * Identity check page reached from the payment password page. It mirrors
     * PAY_PAYSET_VERIFY_IDENTITY_* below action for action.
     */
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_OPEN = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_OPEN";
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_CLOSE = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_CLOSE";
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY";
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_CANCEL = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_CANCEL";
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_CODE = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_CODE";
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_OK = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_OK";
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_PHONENUMBER = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_PHONENUMBER";
    public static final String PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_REGAIN = "PAY_PASSWORD_VERIFY_IDENTITY_PAGE_VERIFY_REGAIN";

    /**
     * Long and short password pages each have open, close and input keys. Their results are
     * reported through PayVerify.
     */
    public static final String PAY_LONGPOSSWD_PAGE_OPEN = "PAY_LONGPOSSWD_PAGE_OPEN";
    public static final String PAY_LONGPOSSWD_PAGE_CLOSE = "PAY_LONGPOSSWD_PAGE_CLOSE";
    public static final String PAY_LONGPOSSWD_PAGE_INPUT = "PAY_LONGPOSSWD_PAGE_INPUT";

    public static final String PAY_SHORTPOSSWD_PAGE_OPEN = "PAY_SHORTPOSSWD_PAGE_OPEN";
    public static final String PAY_SHORTPOSSWD_PAGE_CLOSE = "PAY_SHORTPOSSWD_PAGE_CLOSE";
    public static final String PAY_SHORTPOSSWD_PAGE_INPUT = "PAY_SHORTPOSSWD_PAGE_INPUT";

    /**
     * Combination payment page events.
     */
    public static final String PAY_COMBINATION_PAGE_OPEN = "PAY_COMBINATION_PAGE_OPEN";
    public static final String PAY_COMBINATION_PAGE_PAYCHOOSE = "PAY_COMBINATION_PAGE_PAYCHOOSE";
    public static final String PAY_COMBINATION_PAGE_CHANGE_PAYTYPE = "PAY_COMBINATION_PAGE_CHANGE_PAYTYPE";
    public static final String PAY_COMBINATION_PAGE_WHITEBAR__DISCOUNT = "PAY_COMBINATION_PAGE_WHITEBAR__DISCOUNT";
    public static final String PAY_COMBINATION_PAGE_WHITEBAR__STAGES = "PAY_COMBINATION_PAGE_WHITEBAR__STAGES";
    public static final String PAY_COMBINATION_PAGE_PAYING = "PAY_COMBINATION_PAGE_PAYING";
    public static final String PAY_COMBINATION_PAGE_CLOSE = "PAY_COMBINATION_PAGE_CLOSE";

    public static final String PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_CHOOSE = "PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_CHOOSE";
    public static final String PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_NOTUSED = "PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_NOTUSED";
    public static final String PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_CLOSE = "PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_CLOSE";

    /**
     * The stages page keys use one underscore, unlike the discount keys just above.
     */
    public static final String PAY_COMBINATION_WHITEBAR_STAGES_PAGE_CHOOSE = "PAY_COMBINATION_WHITEBAR_STAGES_PAGE_CHOOSE";
    public static final String PAY_COMBINATION_WHITEBAR_STAGES_PAGE_CLOSE = "PAY_COMBINATION_WHITEBAR_STAGES_PAGE_CLOSE";

    /**
     * The value ends in an underscore with no action word, while the other keys in this group add
     * OPEN, OK, CLOSE or a number after the same prefix.
     */
    public static final String PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_ = "PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_";
    public static final String PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_OPEN = "PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_OPEN";
    public static final String PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_OK = "PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_OK";
    /**
     * The number suffixes are part of the key text. Each one is a separate reported event.
     */
    public static final String PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_500 = "PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_500";
    public static final String PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_300 = "PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_300";
    public static final String PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_200 = "PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_200";
    public static final String PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_CLOSE = "PAY_PAYSET_FREEPASSWORD_CHOOSE_PAGE_CLOSE";

    /**
     * Discount page keys for the single-method payment page, without the double underscore used by
     * the combination versions.
     */
    public static final String PAY_WHITEBAR_DISCOUNT_PAGE_CHOOSE = "PAY_WHITEBAR_DISCOUNT_PAGE_CHOOSE";
    public static final String PAY_WHITEBAR_DISCOUNT_PAGE_NOTUSED = "PAY_WHITEBAR_DISCOUNT_PAGE_NOTUSED";
    public static final String PAY_WHITEBAR_DISCOUNT_PAGE_CLOSE = "PAY_WHITEBAR_DISCOUNT_PAGE_CLOSE";

    /**
     * DC verification page: open, close, help, code input, requesting a new code, and next.
     */
    public static final String PAY_PAYSET_DC_VERIFY_PAGE_OPEN = "PAY_PAYSET_DC_VERIFY_PAGE_OPEN";
    public static final String PAY_PAYSET_DC_VERIFY_PAGE_CLOSE = "PAY_PAYSET_DC_VERIFY_PAGE_CLOSE";
    public static final String PAY_PAYSET_DC_VERIFY_PAGE_VERIFY_HELP = "PAY_PAYSET_DC_VERIFY_PAGE_VERIFY_HELP";
    public static final String PAY_PAYSET_DC_VERIFY_PAGE_VERIFY_CODE = "PAY_PAYSET_DC_VERIFY_PAGE_VERIFY_CODE";
    public static final String PAY_PAYSET_DC_VERIFY_PAGE_VERIFY_REGAIN = "PAY_PAYSET_DC_VERIFY_PAGE_VERIFY_REGAIN";
    public static final String PAY_PAYSET_DC_VERIFY_PAGE_NEXT = "PAY_PAYSET_DC_VERIFY_PAGE_NEXT";

    public static final String PAY_PAYSET_VERIFY_PAGE_OPEN = "PAY_PAYSET_VERIFY_PAGE_OPEN";
    public static final String PAY_PAYSET_VERIFY_PAGE_CLOSE = "PAY_PAYSET_VERIFY_PAGE_CLOSE";
    public static final String PAY_PAYSET_VERIFY_PAGE_PW_INPUT = "PAY_PAYSET_VERIFY_PAGE_PW_INPUT";
    public static final String PAY_PAYSET_VERIFY_PAGE_FORGET = "PAY_PAYSET_VERIFY_PAGE_FORGET";

    /**
     * Identity check page within settings, with the same eight actions as the payment-flow
     * identity keys.
     */
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_OPEN = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_OPEN";
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_CLOSE = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_CLOSE";
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY";
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_CANCEL = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_CANCEL";
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_CODE = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_CODE";
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_OK = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_OK";
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_PHONENUMBER = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_PHONENUMBER";
    public static final String PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_REGAIN = "PAY_PAYSET_VERIFY_IDENTITY_PAGE_VERIFY_REGAIN";

    /**
     * Bank card entry page: open, close, verify, the supported-bank list and card number input.
     */
    public static final String PAY_BANK_PAGE_OPEN = "PAY_BANK_PAGE_OPEN";
    public static final String PAY_BANK_PAGE_CLOSE = "PAY_BANK_PAGE_CLOSE";
    public static final String PAY_BANK_PAGE_VERIFY = "PAY_BANK_PAGE_VERIFY";
    public static final String PAY_BANK_PAGE_BANK_SUPPORT = "PAY_BANK_PAGE_BANK_SUPPORT";
    public static final String PAY_BANK_PAGE_CARD_INPUT = "PAY_BANK_PAGE_CARD_INPUT";

    /**
     * Card detail completion page. It has input, delete and readme keys for name, certificate and
     * phone, plus validity OK and cancel. Only CVV2 has an input key and no delete or readme key.
     */
    public static final String PAY_BANK_COMPLETE_PAGE_OPEN = "PAY_BANK_COMPLETE_PAGE_OPEN";
    public static final String PAY_BANK_COMPLETE_PAGE_CLOSE = "PAY_BANK_COMPLETE_PAGE_CLOSE";

    public static final String PAY_BANK_COMPLETE_PAGE_NEXT = "PAY_BANK_COMPLETE_PAGE_NEXT";
    public static final String PAY_BANK_COMPLETE_PAGE_NAME_INPUT = "PAY_BANK_COMPLETE_PAGE_NAME_INPUT";
    public static final String PAY_BANK_COMPLETE_PAGE_CVV2_INPUT = "PAY_BANK_COMPLETE_PAGE_CVV2_INPUT";
    public static final String PAY_BANK_COMPLETE_PAGE_CERTIFICATE_INPUT = "PAY_BANK_COMPLETE_PAGE_CERTIFICATE_INPUT";
    public static final String PAY_BANK_COMPLETE_PAGE_PHONE_INPUT = "PAY_BANK_COMPLETE_PAGE_PHONE_INPUT";
    public static final String PAY_BANK_COMPLETE_PAGE_VALIDITY = "PAY_BANK_COMPLETE_PAGE_VALIDITY";

    public static final String PAY_BANK_COMPLETE_PAGE_AGREEMENT = "PAY_BANK_COMPLETE_PAGE_AGREEMENT";
    public static final String PAY_BANK_COMPLETE_PAGE_NAME_DELETE = "PAY_BANK_COMPLETE_PAGE_NAME_DELETE";
    public static final String PAY_BANK_COMPLETE_PAGE_CERTIFICATE_DELETE = "PAY_BANK_COMPLETE_PAGE_CERTIFICATE_DELETE";
    public static final String PAY_BANK_COMPLETE_PAGE_PHONE_DELETE = "PAY_BANK_COMPLETE_PAGE_PHONE_DELETE";
    public static final String PAY_BANK_COMPLETE_PAGE_VALIDITY_OK = "PAY_BANK_COMPLETE_PAGE_VALIDITY_OK";
    public static final String PAY_BANK_COMPLETE_PAGE_VALIDITY_CANCEL = "PAY_BANK_COMPLETE_PAGE_VALIDITY_CANCEL";
    public static final String PAY_BANK_COMPLETE_PAGE_NAME_README = "PAY_BANK_COMPLETE_PAGE_NAME_README";
    public static final String PAY_BANK_COMPLETE_PAGE_CERTIFICATE_README = "PAY_BANK_COMPLETE_PAGE_CERTIFICATE_README";
    public static final String PAY_BANK_COMPLETE_PAGE_PHONE_README = "PAY_BANK_COMPLETE_PAGE_PHONE_README";

    /**
     * Bank SMS page: open, close, code input, requesting a new code, help, and the combined
     * confirm-and-pay action.
     */
    public static final String PAY_BANK_MESSAGE_PAGE_OPEN = "PAY_BANK_MESSAGE_PAGE_OPEN";
    public static final String PAY_BANK_MESSAGE_PAGE_CLOSE = "PAY_BANK_MESSAGE_PAGE_CLOSE";
    public static final String PAY_BANK_MESSAGE_PAGE_VERIFY_INPUT = "PAY_BANK_MESSAGE_PAGE_VERIFY_INPUT";
    public static final String PAY_BANK_MESSAGE_PAGE_VERIFY_REGAIN = "PAY_BANK_MESSAGE_PAGE_VERIFY_REGAIN";
    public static final String PAY_BANK_MESSAGE_PAGE_VERIFY_HELP = "PAY_BANK_MESSAGE_PAGE_VERIFY_HELP";
    public static final String PAY_BANK_MESSAGE_PAGE_OKANDPAY = "PAY_BANK_MESSAGE_PAGE_OKANDPAY";


    /**
     * Keys for the quick pay flow: direct pay, password-only checks, outcomes after a password
     * check, entry points, and order timeout or error.
     */
    public static final class QuickPay {
        public static final String QUICK_PAY_DIRECT_PAY = "QUICK_PAY_DIRECT_PAY";
        public static final String QUICK_PAY_DIRECT_PAY_SUCCESS = "QUICK_PAY_DIRECT_PAY_SUCCESS";
        public static final String QUICK_PAY_ONLY_VERIFY_PWD = "QUICK_PAY_ONLY_VERIFY_PWD";
        public static final String QUICK_PAY_ONLY_VERIFY_PWD_SUCCESS = "QUICK_PAY_ONLY_VERIFY_PWD_SUCCESS";
        public static final String QUICK_PAY_VERIFY_PWD_SUCCESS = "QUICK_PAY_VERIFY_PWD_SUCCESS";
        public static final String QUICK_PAY_VERIFY_PWD_PAY_SUCCESS = "QUICK_PAY_VERIFY_PWD_PAY_SUCCESS";
        public static final String QUICK_PAY_VERIFY_PWD_PAY_FAILURE = "QUICK_PAY_VERIFY_PWD_PAY_FAILURE";
        /**
         * This key starts with PAY_VERITY rather than QUICK_PAY, so grouping events by the
         * QUICK_PAY prefix leaves it out.
         */
        public static final String PAY_VERITY_ORDER_FAILE = "PAY_VERITY_ORDER_FAILE";
        public static final String QUICK_PAY_PAGE_VERIFY_ENTRANCE = "QUICK_PAY_PAGE_VERIFY_ENTRANCE";
        public static final String QUICK_PAY_PAGE_VERIFY_PWD = "QUICK_PAY_PAGE_VERIFY_PWD";
        public static final String QUICK_PAY_ONLY_VERIFY_ENTRANCE = "QUICK_PAY_ONLY_VERIFY_ENTRANCE";
        public static final String QUICK_PAY_ORDER_TIMEOUT = "QUICK_PAY_ORDER_TIMEOUT";
        public static final String QUICK_PAY_ORDER_EXCEPTION = "QUICK_PAY_ORDER_EXCEPTION";

    }

    /**
     * Keys for the flow from quick pay to bank card payment. They include the bank page pay and
     * discount actions and the event for leaving this flow and refreshing the counter.
     */
    public static final class QuickToCard {
        public static final String BANK_PAY_PAGE_PAYING = "BANK_PAY_PAGE_PAYING";
        public static final String BANK_PAY_PAGE_DISCOUNT = "BANK_PAY_PAGE_DISCOUNT";
        public static final String PAY_BANK_PAGE_ONE_CLICK_BANK = "PAY_BANK_PAGE_ONE_CLICK_BANK";
        public static final String QUICK_TO_CARD_EXIT_AND_REFRESH_COUNTER = "QUICK_TO_CARD_EXIT_AND_REFRESH_COUNTER";
    }

}
