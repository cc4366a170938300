/*
 * Sends payment-code requests to the server and keeps the locally cached payment-code info up to
 * date. Each public method fills a protocol parameter object, encrypts the pin and other sensitive
 * fields with EncryptTool, and sends it through the client inherited from PayModel. Most methods
 * use onlineExecute with a ResultNotifier. Others hand the work to RunningContext.threadPool(),
 * call mNetClient.payExecute and wait for it, then report through a ResultCallbackAdapter or an
 * Android Handler Message. Successful open, entrance and pay-method calls load the
 * LoginHistoryData from LocalAccountDal, merge in the returned PaymentcodeInfo or channel, and
 * save it back, so later calls can reuse the cached seed.
 */
package com.selroza.payment.paymentcode.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.dal.LocalAccountDal;
import com.selroza.payment.paymentcode.entity.AKSPayCodeData;
import com.selroza.payment.paymentcode.entity.CardsInfo;
import com.selroza.payment.paymentcode.entity.LoginHistoryData;
import com.selroza.payment.paymentcode.entity.PayChannel;
import com.selroza.payment.paymentcode.entity.PayCodeCloseResultData;
import com.selroza.payment.paymentcode.entity.PayResultData;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.entity.RepeatSmsCodeResultData;
import com.selroza.payment.paymentcode.entity.SeedEncodeInfo;
import com.selroza.payment.paymentcode.entity.ServerTimeInfo;
import com.selroza.payment.paymentcode.mock.PaymentCodeMockProtocol;
import com.selroza.payment.paymentcode.protocol.AKSpushDataParam;
import com.selroza.payment.paymentcode.protocol.GetPaymentcodeInfoParam;
import com.selroza.payment.paymentcode.protocol.GetServerTimeInfoParam;
import com.selroza.payment.paymentcode.protocol.GetUserCardListParam;
import com.selroza.payment.paymentcode.protocol.LargeAmountSMSVerifyParam;
import com.selroza.payment.paymentcode.protocol.OpenPaymentcodeParam;
import com.selroza.payment.paymentcode.protocol.PayMentCodeCPUrl;
import com.selroza.payment.paymentcode.protocol.PaymentCodeProtocol;
import com.selroza.payment.paymentcode.protocol.QueryPayResultParam;
import com.selroza.payment.paymentcode.protocol.RepeatSmsCodeParam;
import com.selroza.payment.paymentcode.protocol.SetBizPayMethodParam;
import com.selroza.payment.paymentcode.protocol.SetPaymentcodeSwitchParam;
import com.selroza.payment.paymentcode.protocol.SignAgreementParam;
import com.selroza.payment.paymentcode.protocol.UpdatePaymentCodeSeedParam;
import com.branorio.network.ResultCallbackAdapter;
import com.branorio.network.TypedResultCallbackAdapter;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.ResultNotifyTask;
import com.talrinor.maframe.TypedResultNotifier;
import com.talrinor.maframe.concurrent.Callbackable;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.dal.OnlinePayClient;
import com.talrinor.payment.quanotor.core.model.PayModel;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

import java.util.List;

public class PaymentCodeModel extends PayModel {
  static {
    // 添加协议类
    OnlinePayClient.addProtocol(new PaymentCodeProtocol());

    // The mock protocol is registered next to the real PaymentCodeProtocol only when
    // RunningContext.mock is set when the class loads; otherwise only the real protocol is added.
    if(RunningContext.mock) {
      OnlinePayClient.addMockProtocol("付款码", new PaymentCodeMockProtocol(), new PaymentCodeProtocol());
    }
  }

  /**
   * The context is kept by PayModel as mContext, which the ResultNotifyTask-based methods below
   * pass to execute().
   */
  public PaymentCodeModel(Context context) {
    super(context);
  }

  /**
   * 入口参数获取接口
   */
  public void entrance1(final String token, final ResultNotifier<PaymentcodeInfo> notifier) {

      new ResultNotifyTask<PaymentcodeInfo>(notifier) {
        @Override
        protected void onExecute() {


          RunningContext.threadPool().execute(new Runnable() {
            @Override
            public void run() {

              GetPaymentcodeInfoParam protocol = new GetPaymentcodeInfoParam();
              // The pin is taken from the new parameter object's own field and overwritten with
              // its encrypted form; the same step appears in almost every request below.
              protocol.pin = EncryptTool.encryptStr(protocol.pin);
              protocol.token = token;
              protocol.data = JDPayCode.randomEncodeData;

              PayMentCodeCPUrl.paymentCode("entrance");

              Callbackable<Result<PaymentcodeInfo>> callbackable = new Callbackable<Result<PaymentcodeInfo>>() {

                @Override
                public void callback(Result<PaymentcodeInfo> result) {
                  new ResultCallbackAdapter<PaymentcodeInfo>(notifier).callback(result);
                }
              };

            }
          });


        }
      }.execute(mContext);



  }

  /**
   * Runs on a pool thread and waits for payExecute, so the cache is updated before the notifier
   * hears of the result.
   */
  public void entrance(final String token, final ResultNotifier<PaymentcodeInfo> notifier) {

    new ResultNotifyTask<PaymentcodeInfo>(notifier) {
      @Override
      protected void onExecute() {


        RunningContext.threadPool().execute(new Runnable() {
          @Override
          public void run() {

            GetPaymentcodeInfoParam protocol = new GetPaymentcodeInfoParam();
            protocol.pin = EncryptTool.encryptStr(protocol.pin);
            protocol.token = token;
            protocol.data = JDPayCode.randomEncodeData;

            Result<PaymentcodeInfo> infoResult = mNetClient.payExecute(protocol);

            // Only a successful result with a body updates the cache; any other result, including
            // null, goes straight to the notifier.
            if (infoResult != null && infoResult.code == Result.OK && infoResult.obj != null) {
              LocalAccountDal localAccountDal = new LocalAccountDal();
              LoginHistoryData loginHistoryData = localAccountDal.loadLoginHistory();
              // Without saved login history nothing is cached, but the result is still delivered
              // at the end of run().
              if (loginHistoryData != null) {


                // Keeps the old seed when the server returns none. For example, if the cached seed
                // is "abc" and the response seed is empty, the response gets "abc" before it
                // replaces the cached info.
                if (loginHistoryData.mPaymentcodeInfo != null && TextUtils.isEmpty(infoResult.obj.seed))
                  infoResult.obj.seed = loginHistoryData.mPaymentcodeInfo.seed;
                // setTimeDiffer runs after the seed merge and before the object is stored, so the
                // saved info carries the updated time difference.
                infoResult.obj.setTimeDiffer();
                loginHistoryData.mPaymentcodeInfo = infoResult.obj;


                localAccountDal.saveLoginHistory(loginHistoryData);
              }
            }

            // Runs on the pool thread for every outcome, so the notifier may receive a failed or
            // null result.
            new ResultCallbackAdapter<PaymentcodeInfo>(notifier).callback(infoResult);


          }
        });


      }
    }.execute(mContext);
  }

  /**
   * 获取当前服务器时间接口
   */
  public void getServerTimeInfo(ResultNotifier<ServerTimeInfo> notifier) {
    // Sends only the encrypted pin.
    GetServerTimeInfoParam protocol = new GetServerTimeInfoParam();
    protocol.pin = EncryptTool.encryptStr(protocol.pin);

    onlineExecute(protocol, notifier);
  }

  /**
   * 付款码签约接口
   */
  public void signAgreement(String token, ResultNotifier<PaymentcodeInfo> notifier) {
    SignAgreementParam protocol = new SignAgreementParam();
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    protocol.token = token;

    onlineExecute(protocol, notifier);
  }

  /**
   * 开通付款码接口
   */
  public void openPaymentCodeWithSmsCode(String token, String payPassword, String activateCode, String resultCode, ResultNotifier<PaymentcodeInfo> notifier) {
    // Encrypts the password, pin and activation code; the token and openResult are sent as given.
    OpenPaymentcodeParam protocol = new OpenPaymentcodeParam();
    protocol.token = token;
    protocol.password = EncryptTool.encryptStr(payPassword);
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    protocol.activeCode = EncryptTool.encryptStr(activateCode);
    protocol.openResult = resultCode;

    onlineExecute(protocol, notifier);
  }

  /**
   * 开通付款码接口
   */
  public void openPaymentCode(final String token, String password, String activeCode, String resultCode, final TypedResultNotifier<PaymentcodeInfo, String, List<CheckErrorInfo>> notifier) {
    OpenPaymentcodeParam protocol = new OpenPaymentcodeParam();
    protocol.token = token;
    protocol.password = EncryptTool.encryptStr(password);
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    // Unlike openPaymentCodeWithSmsCode, the activation code is sent as given, without EncryptTool.
    protocol.activeCode = activeCode;
    protocol.openResult = resultCode;

    // Settles the seed in three steps before the notifier is told: first the seed from the
    // response, then the cached seed, then a fresh info request.
    onlineExecute(protocol, new TypedResultCallbackAdapter<PaymentcodeInfo, String, List<CheckErrorInfo>>(notifier) {
      @Override
      public void callback(Result<PaymentcodeInfo> result) {
        if (result != null && result.code == Result.OK && result.obj != null) {
          LocalAccountDal localAccountDal = new LocalAccountDal();

          LoginHistoryData loginHistoryData = localAccountDal.loadLoginHistory();
          if (loginHistoryData != null) {


            //返回结果中无seed时，先用本地缓存的seed，否则重新查询付款码信息
            if (!TextUtils.isEmpty(result.obj.seed)) {
              result.obj.setTimeDiffer();
              loginHistoryData.mPaymentcodeInfo = result.obj;
            } else if (loginHistoryData.mPaymentcodeInfo != null && !TextUtils.isEmpty(loginHistoryData.mPaymentcodeInfo.seed)) {
              result.obj.seed = loginHistoryData.mPaymentcodeInfo.seed;
              result.obj.setTimeDiffer();
              loginHistoryData.mPaymentcodeInfo = result.obj;
            } else {

              // Third case: no seed anywhere, so the entrance info request is sent again and
              // waited for inside this callback.
              GetPaymentcodeInfoParam protocol = new GetPaymentcodeInfoParam();
              protocol.token = token;
              protocol.pin = EncryptTool.encryptStr(protocol.pin);
              protocol.data = JDPayCode.randomEncodeData;


              Result<PaymentcodeInfo> infoResult = mNetClient.payExecute(protocol);

              // If the extra request fails, the cached info stays as it was, though the history is
              // still saved below. The notifier always receives the open result, not this one.
              if (infoResult != null && infoResult.code == Result.OK && infoResult.obj != null) {
                infoResult.obj.setTimeDiffer();
                loginHistoryData.mPaymentcodeInfo = infoResult.obj;
              }

            }
            localAccountDal.saveLoginHistory(loginHistoryData);
          }
        }
        // The notifier is called only after the history has been saved, so readers of the cache
        // see the merged info.
        super.callback(result);
      }
    });
  }

  /**
   * 关闭付款码接口
   *
   * @param token
   * @param notifier
   */
  public void closePaymentCode(String token, ResultNotifier<PayCodeCloseResultData> notifier) {
    SetPaymentcodeSwitchParam protocol = new SetPaymentcodeSwitchParam();
    protocol.token = token;
    protocol.pin = EncryptTool.encryptStr(protocol.pin);

    // The override only passes the result on; closing does not touch the local cache.
    onlineExecute(protocol, new ResultCallbackAdapter<PayCodeCloseResultData>(notifier) {
      @Override
      public void callback(Result<PayCodeCloseResultData> result) {


        super.callback(result);
      }
    });
  }

  /**
   * 设置支付方式并获取seed的接口
   */
  public void setPayMethod_1(String token, final PayChannel channel, ResultNotifier<SeedEncodeInfo> notifier) {
    // The channel's type, id and sign are copied into the request along with the encrypted pin,
    // the shared random data and the token.
    SetBizPayMethodParam protocol = new SetBizPayMethodParam();
    protocol.channelType = (channel.channelType);
    protocol.channelId = (channel.channelId);
    protocol.channelSign = (channel.channelSign);
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    protocol.data = JDPayCode.randomEncodeData;
    protocol.token = token;
    onlineExecute(protocol, new ResultCallbackAdapter<SeedEncodeInfo>(notifier) {
      @Override
      public void callback(Result<SeedEncodeInfo> result) {
        // On success the cached info's payChannel becomes the chosen channel, whether or not the
        // server returned a body. This happens only when cached info already exists.
        if (result.code == Result.OK) {
          if (channel != null) {
            LocalAccountDal localAccountDal = new LocalAccountDal();
            LoginHistoryData loginHistoryData = localAccountDal.loadLoginHistory();
            if (loginHistoryData != null && loginHistoryData.mPaymentcodeInfo != null) {

              if (result.obj != null) {
                loginHistoryData.mPaymentcodeInfo.payChannel = channel;
              } else {
                loginHistoryData.mPaymentcodeInfo.payChannel = channel;
              }
              localAccountDal.saveLoginHistory(loginHistoryData);
            }
          }
        }
        super.callback(result);
      }
    });

  }


  /**
   * 设置支付方式
   */
  public void setPayMethod(final String token, final PayChannel payChannel, final Handler handler) {

    // A null notifier is passed because the result goes out as a Handler message; the task is used
    // only to start onExecute with mContext.
    new ResultNotifyTask<Void>(null) {
      @Override
      protected void onExecute() {

        RunningContext.threadPool().execute(new Runnable() {
          @Override
          public void run() {
            SetBizPayMethodParam protocol = new SetBizPayMethodParam();
            protocol.channelType = (payChannel.channelType);
            protocol.channelId = (payChannel.channelId);
            protocol.channelSign = (payChannel.channelSign);
            protocol.pin = EncryptTool.encryptStr(protocol.pin);
            protocol.data = JDPayCode.randomEncodeData;
            protocol.token = token;

            final Message message = new Message();

            try {
              Result<String> result = mNetClient.payExecute(protocol);

              // The message code is the result code. On OK the payload is the returned string,
              // otherwise it is the server message. For example, a failed call with code 5 and
              // message "x" sends what=5 and obj="x".
              message.what = result.code;
              if (result.code == Result.OK) {
                message.obj = result.obj;
              } else {
                message.obj = result.message;
              }

            } catch (Exception e) {
              // Any exception from the request or its result becomes what=-1 with no object.
              message.what = -1;

              message.obj = null;

            }

            // sendMessage queues the message on the handler's looper, so the handler processes it
            // on its own thread, not on the pool thread.
            handler.sendMessage(message);
          }
        });

      }
    }.execute(mContext);

  }

  /**
   * 付款码 重新获取验证码
   *
   * @param openResult
   */
  public void repeatSmsCode(String token, final String openResult, ResultNotifier<RepeatSmsCodeResultData> notifier) {

    // Resends the SMS code for the open flow given by openResult; only the pin is encrypted.
    RepeatSmsCodeParam protocol = new RepeatSmsCodeParam();
    protocol.token = token;
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    protocol.openResult = openResult;

    onlineExecute(protocol, notifier);
  }

  /**
   * 查询支付结果接口
   *
   * @param token
   * @param seed
   * @param payCode
   * @param notifier
   */
  public void queryPayResult(String token, String seed, String payCode, ResultNotifier<PayResultData> notifier) {
    // The payment code is encrypted, while the seed is sent as given next to it.
    QueryPayResultParam protocol = new QueryPayResultParam();
    protocol.token = token;
    protocol.paymentCode = EncryptTool.encryptStr(payCode);
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    protocol.seed = seed;

    onlineExecute(protocol, notifier);
  }

  /**
   * 获取用户所有银行卡列表命令
   */
  public void getCardList(String token, ResultNotifier<CardsInfo> notifier) {

    // Requests the user's card list with the token and the encrypted pin.
    GetUserCardListParam protocol = new GetUserCardListParam();
    protocol.pin = EncryptTool.encryptStr(protocol.pin);

    protocol.token = token;

    onlineExecute(protocol, notifier);
  }


  /**
   * 大额短信验证接口
   *
   * @param code
   * @param notifier
   * @param cpTradeNum
   */
  public void largeAmountSMSVerify(String code, String cpTradeNum, ResultNotifier<Void> notifier) {
    // The verification code and trade number are sent as given; only the pin is encrypted.
    LargeAmountSMSVerifyParam protocol = new LargeAmountSMSVerifyParam();
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    protocol.code = code;
    protocol.cpTradeNum = cpTradeNum;
    onlineExecute(protocol, notifier);
  }

  /**
   * 上报付款码信息给服务器
   *
   * @param payCodeList
   * @param collectType
   */
  public void pushAKSData(List<AKSPayCodeData> payCodeList, String collectType, String token, ResultNotifier<Void> notifier) {
    // The list and collectType are passed unchanged together with the token and encrypted pin.
    AKSpushDataParam protocol = new AKSpushDataParam();
    protocol.pin = EncryptTool.encryptStr(protocol.pin);
    protocol.token = token;
    protocol.collectType = collectType;
    protocol.payCodeList = payCodeList;
    onlineExecute(protocol, notifier);
  }

  /**
   * 按支付渠道更新seed
   */
  public void updateSeed_1(String token, String channelType, String channelId, String channelSign, ResultNotifier<SeedEncodeInfo> notifier) {
    // Sends only the token and the three channel fields; no pin or random data is set on this
    // request.
    UpdatePaymentCodeSeedParam protocol = new UpdatePaymentCodeSeedParam();
    protocol.token = token;
    protocol.channelType = (channelType);
    protocol.channelId = channelId;
    protocol.channelSign = channelSign;

    onlineExecute(protocol, notifier);
  }

  /**
   * Uses the same Handler scheme as setPayMethod. The result code becomes what, the payload or
   * message becomes obj, and an exception gives what=-1 with a null obj.
   */
  public void updateSeed(final String token, final String channelType, final String channelId, final String channelSign, final Handler handler) {
    new ResultNotifyTask<SeedEncodeInfo>(null) {
      @Override
      protected void onExecute() {

        RunningContext.threadPool().execute(new Runnable() {
          @Override
          public void run() {
            UpdatePaymentCodeSeedParam protocol = new UpdatePaymentCodeSeedParam();
            protocol.token = token;
            protocol.channelType = (channelType);
            protocol.channelId = channelId;
            protocol.channelSign = channelSign;

            final Message message = new Message();

            try {
              Result<String> result = mNetClient.payExecute(protocol);

              message.what = result.code;
              if (result.code == Result.OK) {
                message.obj = result.obj;
              } else {
                message.obj = result.message;
              }
            } catch (Exception e) {
              message.what = -1;
              message.obj = null;
            }

            handler.sendMessage(message);
          }
        });

      }
    }.execute(mContext);
  }


}
