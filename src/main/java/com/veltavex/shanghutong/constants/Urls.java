/*
 * Holds, as string constants, the addresses of the server's action endpoints and of its hosted web
 * pages, so other code can refer to a field instead of writing out a URL. Nothing here builds or
 * sends a request; each value is used as it stands or with text appended after it. Most action
 * addresses end in a semicolon, so text appended after it becomes a path parameter. Some end at
 * .act or .html and have no such separator. GET_PARAMS already ends with a JSESSIONID key, so only
 * the value needs appending. Several fields hold the very same address.
 */
package com.veltavex.shanghutong.constants;

/**
 * Every field is a static final String set from a literal, so it is a compile-time constant. Its
 * value is inlined into the classes that read it, and changing a value means recompiling those
 * readers, not just this class.
 */
public class Urls {

	// ip地址
	public static final String IP = "http://appweb.paygate.example/";

	/**
	 * Ends at .act without the semicolon that most action addresses here carry, so any text
	 * appended to it continues the path directly instead of starting a path parameter.
	 */
	public static final String BANK_LISTINFO = "https://app.paygate.example/core/funcs/moma/realnameinfo/getbankcardinfolist.act";

	/**
	 * The semicolon after .act is part of the constant. A servlet container reads anything
	 * appended after it as a path parameter rather than as more of the path, which is why the
	 * separator must stay if callers add a session value.
	 */
	public static final String ADVICE_TO_US = "https://app.paygate.example/core/funcs/moma/feedback/act/feedbackact/insertfeedback.act;";

	// 忘记密码接口
	public static final String GETBACK_PASSWORD = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getbackpassword.act";

	/**
	 * A static page on the www host over plain http, not an action on the https app host, so no
	 * session suffix applies to it.
	 */
	public static final String CONSUMER_NAME_DEMO = "http://www.paygate.example/app/mername/merchant_name.html";

	// 解绑联系人
	public static final String UNBIND_AGENT = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/unbindAgentToAppUser.act";
	// 绑定联系人
	public static final String BIND_AGENT = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/bindAgentToAppUser.act;";
	// 检测是否已经绑定了联系人
	public static final String CHECK_IS_AGENT = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/checkAppUserIsAgent.act;";
	// 检测成保费状态
	public static final String CHECK_CERTFEE = "https://app.paygate.example/core/funcs/nocd/merchantinfo/checkCertFee.act;";

	/**
	 * Uses the same nocd merchantinfo folder as CHECK_CERTFEE and NONECARD_MERCHANT_REGIST. All
	 * three end with a semicolon.
	 */
	public static final String CHECK_NONECARD_PAY = "https://app.paygate.example/core/funcs/nocd/merchantinfo/checkMerchantPayCompany.act;";

	/**
	 * A registration action under nocd. Its path is separate from the MPOS registration addresses
	 * further down, so changing those does not affect this one.
	 */
	public static final String NONECARD_MERCHANT_REGIST = "https://app.paygate.example/core/funcs/nocd/merchantinfo/registMerchant.act;";

	/**
	 * Points at the nocd tradeorder folder rather than merchantinfo, unlike the two constants
	 * above it.
	 */
	public static final String RECEIVE_ACTION = "https://app.paygate.example/core/funcs/nocd/tradeorder/receiveAction.act;";

	/**
	 * One of several app-user actions sharing the moma appuser folder. They differ only in the
	 * final action name.
	 */
	public static final String GET_BIND_NUMBER = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getappusermerchantstatus.act;";

	public static final String APP_BASIC_INFO = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getappuserbasicinfo.act;";

	/**
	 * The path asks the crma group for the agent policy list. CONSUMER_TYPE_MPOS below asks for a
	 * trade category list instead, so the two fields fetch different data.
	 */
	public static final String CONSUMER_TYPE = "https://app.paygate.example/core/funcs/crma/agentpolicy/act/agentpolicyact/getagentpolicylist.act;";
//	商户分类
    public static final String CONSUMER_TYPE_MPOS = "https://app.paygate.example/core/funcs/crma/category/act/tradecategoryact/gettradecategorylist.act;";

	/**
	 * A read action for the red activity record under the salp group.
	 */
	public static final String GET_REDPACKET = "https://app.paygate.example/core/funcs/salp/redactivity/act/redactivityact/getredactivity.act;";

	/**
	 * Reads from crma newmerchantinfo, the same folder as MPOS_REGIST_FIRST and
	 * UPLOAD_NEWMERCHANT_PHOTO. It is not the moma newmerchant folder used by the other
	 * registration addresses.
	 */
	public static final String GET_MERCHANGT_INFO = "https://app.paygate.example/core/funcs/crma/newmerchantinfo/getmposmerchantinfo.act;";

	/**
	 * The path is an update action, updateIsPopup, on the app user. Calling it changes server
	 * state rather than only reading data.
	 */
	public static final String SHOW_POSTER = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/updateIsPopup.act;";



	// 拓客管理记录
	public static final String TK_JYCX_LIST = "https://app.paygate.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;";
	// 商户交易查询
	public static final String JSCX_LIST = "https://app.paygate.example/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act;";
	// 下载授权文件
	public static final String INSERT_DRAW = "https://app.paygate.example/core/funcs/tran/drawapp/insertdrawapplication.act;";
	/**
	 * An upload action in the same tran drawapp folder as INSERT_DRAW. GET_MONEY reaches an
	 * insertdrawapplication action under a different crma path.
	 */
	public static final String UPLOAD_PIC_ORDER = "https://app.paygate.example/core/funcs/tran/drawapp/uploadpurchaseorder.act;";
	// 查询当日交易总数和金额
	public static final String TODAY_SDJY = "https://app.paygate.example/core/funcs/tran/luciacharge/act/luciachargeact/querytodaytranscation.act;";
	// 提现
	public static final String GET_MONEY = "https://app.paygate.example/core/funcs/crma/drawapp/act/drawapplicationact/insertdrawapplication.act;";
	// 取第一页文字信息


	public static final String FIRST_PAGE_TEXT = "https://app.paygate.example/core/funcs/msge/rollcontent/act/rollcontentact/getrollword.act;";
//	取第一页图片

	public static final String FIRST_PAGE_IAMGE = "https://app.paygate.example/core/funcs/msge/rollcontent/act/rollcontentact/getrollpicture.act;";
	/**
	 * A check action in moma newmerchant, the folder that also holds the registration, revoke and
	 * merchant-info actions below.
	 */
	public static final String JUDGE_IS_REGISTER_OVER = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/checkregnewmerchant.act;";

	/**
	 * Differs from SDSH_LIST only by getallmerchantlist versus getmerchantlist. RELEVANCE_LIST
	 * further down is a third list action in the same folder, keyed by phone.
	 */
	public static final String ALL_SDSH_LIST = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getallmerchantlist.act;";
	/**
	 * Reaches the plain getmerchantlist action, not the get-all variant on the line above.
	 */
	public static final String SDSH_LIST = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getmerchantlist.act;";
	// 商户签约的url
	public static final String NEW_MERT = "https://app.paygate.example/core/funcs/crma/merchantinfo/act/merchantinfoact/addmerchant.act;";
	/**
	 * Calls delmerchant in crma merchantinfo. CONSUMER_REVOKE targets a deletemerchant action
	 * under moma newmerchant, so the two names lead to separate server actions.
	 */
	public static final String CONSUMER_DIS_CONNECT = "https://app.paygate.example/core/funcs/crma/merchantinfo/act/merchantinfoact/delmerchant.act;";
	// 撤销商户申请
	public static final String CONSUMER_REVOKE = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/deletemerchant.act;";
	/**
	 * Starts the realnameinfo group: a status check, a save, a photo upload and a read share one
	 * folder.
	 */
	public static final String CHECK_REALNAMEINFO = "https://app.paygate.example/core/funcs/moma/realnameinfo/act/realnameinfoact/checkRealNameStatus.act;";
	/**
	 * The save action in the same folder as the status check above.
	 */
	public static final String VERIFY_IDENTITY = "https://app.paygate.example/core/funcs/moma/realnameinfo/act/realnameinfoact/saveRealNameInfo.act;";
	/**
	 * The only one of these four realnameinfo addresses without a trailing semicolon.
	 */
	public static final String UPLOAD_REALNAME_PHOTO = "https://app.paygate.example/core/funcs/moma/realnameinfo/act/realnameinfoact/uploadrealnameinfophoto.act";
	/**
	 * Reads back the data that VERIFY_IDENTITY saves, under the same folder.
	 */
	public static final String GET_REALNAMEINFO = "https://app.paygate.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;";
	// 请求账户余额及记录接口
	public static final String GET_BALANCE_AND_RECORD = "https://app.paygate.example/core/funcs/fima/balancesheet/act/balancesheetact/getbalancelistbypage.act;";
	// 请求积分及历史积分接口
	public static final String GET_INTEGRAL_AND_RECODE = "https://app.paygate.example/core/funcs/fima/integralsheet/act/integralsheetact/getintegrallistbypage.act;";
	// 请求余额提现接口
	public static final String BALANCE_GET = "https://app.paygate.example/core/funcs/fima/applycash/act/applycashact/insertapplycash.act;";
	/**
	 * GET_CITY, GET_DISTRICT and GET_PROVINCE are three separate list actions under baio, one
	 * folder each.
	 */
	public static final String GET_CITY = "https://app.paygate.example/core/funcs/baio/city/act/cityact/getcitylist.act;";
	/**
	 * The district list action, separate from the city and province ones.
	 */
	public static final String GET_DISTRICT = "https://app.paygate.example/core/funcs/baio/district/act/districtact/getdistrictlist.act;";
	/**
	 * The province list action, last of the three baio region lists.
	 */
	public static final String GET_PROVINCE = "https://app.paygate.example/core/funcs/baio/province/act/provinceact/getprovincelist.act;";
	// 获取总收益和各个明细
	public static final String GET_MERCHANT_PROFIT = "https://app.paygate.example/core/funcs/fima/profit/getMerchantProfitByPage.act;";
	/**
	 * Adds a bank card under moma realnameinfo. Like the two card actions after it, it has no
	 * trailing semicolon.
	 */
	public static final String ADD_BANKCARD = "https://app.paygate.example/core/funcs/moma/realnameinfo/addbankcardinfo.act";
	/**
	 * Reaches deletebankcardinfo. DELETE_BANKCARD two lines down reaches unbindbankcardinfo, so
	 * the similar names point at different actions.
	 */
	public static final String DELETA_BANKCARD = "https://app.paygate.example/core/funcs/moma/realnameinfo/deletebankcardinfo.act";
	// 解绑银行卡
	public static final String DELETE_BANKCARD = "https://app.paygate.example/core/funcs/moma/realnameinfo/unbindbankcardinfo.act";
	/**
	 * A paged bank info list under baio bankinfo. BANK below is a separate unpaged bank list.
	 */
	public static final String BANK_INFOLIST = "https://app.paygate.example/core/funcs/baio/bankinfo/act/bankinfoact/getbankinfolistbypage.act;";
	/**
	 * The unpaged bank list, a separate action from BANK_INFOLIST.
	 */
	public static final String BANK = "https://app.paygate.example/core/funcs/baio/bank/act/bankact/getbanklist.act;";
	/**
	 * The base of the https app host with a trailing slash. Every https address in this class
	 * begins with this exact prefix. IP above is a different, plain http host.
	 */
	public static final String HOST = "https://app.paygate.example/";

	// 登陆接口
	public static final String LOGIN = "https://app.paygate.example/logincheck";

	// 商户签约接口的第一步
	public static final String MPOS_REGIST_FIRST = "https://app.paygate.example/core/funcs/crma/newmerchantinfo/regmposnewmerchant.act;";
	// mpos注册接口
	public static final String MPOS_REGIST = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;";
	/**
	 * Holds exactly the same string as MPOS_REGIST, UPLOAD_CONSUMER_INFO and UPLOAD_PICTURE. Each
	 * is its own constant, so editing one leaves the others pointing at the old address.
	 */
	public static final String MPOS_REGIST_COMMIT = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;";
	/**
	 * The regmposnewmerchant action under moma newmerchant, without a semicolon. MPOS_REGIST_FIRST
	 * uses the same action name under crma newmerchantinfo.
	 */
	public static final String MPOS_REGMERCHANT = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/regmposnewmerchant.act";
	// 上传商户信息
	public static final String UPLOAD_CONSUMER_INFO = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;";
	// 获取中文验证码
	public static final String HZ_AUTH_CODE = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/getchineseauthcode.act;";
	// mpos参数接口
	public static final String GET_PARAMS = "https://app.paygate.example/core/funcs/baio/sysparam/act/systemparamact/getsystemaram.act;JSESSIONID=";

	/**
	 * Reads audit feedback for a merchant from crma auditback.
	 */
	public static final String FAILED_REASON = "https://app.paygate.example/core/funcs/crma/auditback/act/merchantauditbackact/getmerchantauditback.act;";

	/**
	 * Reads a merchant's submitted information from moma newmerchant.
	 */
	public static final String GET_APPLY_CONSUMER_INFO = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/getmerchantinfo.act;";
	/**
	 * A list action in crma mccmanage. MCC_INDEX further down calls getmccdescribe in the same
	 * folder.
	 */
	public static final String GET_MCC = "https://app.paygate.example/core/funcs/crma/mccmanage/act/mccmanageact/getmccmanagelist.act;";

	// 查询mpos后台的额度和手续费变更
	public static final String GET_RATE = "https://app.paygate.example/core/funcs/crma/change/act/changeRate/getlastchangerate.act";
	/**
	 * Reads the latest quota change. SAVE_LIMIT writes to the same changeQuota folder.
	 */
	public static final String GET_LIMIT = "https://app.paygate.example/core/funcs/crma/change/act/changeQuota/getlastchangequota.act";
	/**
	 * Reads the latest merchant change. SAVE_MERCHANT is its writing counterpart.
	 */
	public static final String GET_MERCHANT = "https://app.paygate.example/core/funcs/crma/change/act/changeMerchant/getlastchangemerchant.act";
	/**
	 * The GET_ and SAVE_ pairs share a folder each: getlast actions read the most recent change
	 * and save actions submit one. None of these six addresses ends in a semicolon.
	 */
	public static final String SAVE_RATE = "https://app.paygate.example/core/funcs/crma/change/act/changeRate/savechangerate.act";
	/**
	 * Writes a quota change, the pair of GET_LIMIT.
	 */
	public static final String SAVE_LIMIT = "https://app.paygate.example/core/funcs/crma/change/act/changeQuota/savechangequota.act";
	/**
	 * Writes a merchant change, the pair of GET_MERCHANT.
	 */
	public static final String SAVE_MERCHANT = "https://app.paygate.example/core/funcs/crma/change/act/changeMerchant/savechangemerchant.act";


	// lakala
	public static final String LAKALA_ORDER = "https://app.paygate.example/core/funcs/tran/lakalaorder/addlakalatradeorder.act";

	// 上传营业执照、身份证信息 的MPOS注册接口
	public static final String UPLOAD_PICTURE = "https://app.paygate.example/core/funcs/moma/newmerchant/act/newmerchantact/regnewmerchant.act;";
	// 正常注册前的验证码判断
	public static final String NORMAL_VERFICATION = "https://app.paygate.example//core/funcs/moma/appuser/act/appuseract/sendauthcode.act";
	// 正常注册的注册接口
	public static final String REGIST = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/registeruser.act";
	// 等注册的验证码
	public static final String VERTFICATION = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getverifycode.act";
	// 头像的上传
	public static final String UPATE_AVATAR = "https://app.paygate.example//core/funcs/moma/appuser/act/appuseract/upateAvatar.act";
	// 修改昵称
	public static final String UPATE_NICK_NAME = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/upateNickName.act";
	// 修改密码
	public static final String UPDATE_PASSWORD = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/updatepassword.act;";
	// 推荐人列表
	public static final String GET_EXPANDAPPUSER = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getExpandAppUserByPage.act;";
	// 登出接口
	public static final String LOGOUT = "https://app.paygate.example/logout;";
	// 版本更新
	public static final String UPDATE_INFO = "http://www.paygate.example/appversion1.xml";
	// 分享规则
	public static final String SHARE_RULES = "http://www.paygate.example/app/redpacket/activity-rules.html";
	// 消息中心
	public static final String GET_MESSAGE_LIST = "https://app.paygate.example/core/funcs/msge/message/getMessageList.act";
	// 删除信息
	public static final String DELETE_FLAG_MESSAGE = "https://app.paygate.example/core/funcs/msge/message/deleteFlagMessage.act";
	// 已读信息
	public static final String READ_FLAG_MESSAGE = "https://app.paygate.example/core/funcs/msge/message/readFlagMessage.act";

	// 上传MPOS签约的图片信息p
	public static final String UPLOAD_NEWMERCHANT_PHOTO = "https://app.paygate.example/core/funcs/crma/newmerchantinfo/uploanewmerchantphoto.act";

	/**
	 * pos机购买的入口的url
	 */
	// 进入POS
	public static final String WEI_SHOP = "http://weidian.com/?userid=100000000";
	/**
	 * This and the following page constants point at static pages on the www host over plain http,
	 * not at server actions.
	 */
	public static final String MACHINES_STATE = "http://www.paygate.example/app/serialnumber/explain.html";
	/**
	 * A page in the same serialnumber folder as MACHINES_STATE.
	 */
	public static final String TRA_MACHINES_STATE = "http://www.paygate.example/app/serialnumber/invitation.html";
	/**
	 * An action on the https app host with a trailing semicolon, unlike the pages around it.
	 */
	public static final String MCC_INDEX = "https://app.paygate.example/core/funcs/crma/mccmanage/act/mccmanageact/getmccdescribe.act;";
	/**
	 * One of several agreement pages in the same useragreement folder.
	 */
	public static final String REGISTER_AGREEMENT = "http://www.paygate.example/app/useragreement/zhucexieyi.html";
	/**
	 * An agreement page in the same useragreement folder.
	 */
	public static final String VERIFY_PROTOCOL = "http://www.paygate.example/app/useragreement/shimingrenzhengxieyi.html";
	/**
	 * Another page in the useragreement folder.
	 */
	public static final String NONECARD_PROTOCOL = "http://www.paygate.example/app/useragreement/wukazhifuxieyi.html";
	/**
	 * A page in the same useragreement folder.
	 */
	public static final String MERCHANTS_DEAL = "http://www.paygate.example/app/useragreement/agreement.html";
	/**
	 * The last of the useragreement pages.
	 */
	public static final String YINSI_TIAK = "http://www.paygate.example/app/useragreement/yinsitiak.html";
	/**
	 * Ends with a slash, so it names a folder rather than a single html file.
	 */
	public static final String FAQ = "http://www.paygate.example/app/faq/";

	// 关于我们
	public static final String HHR = "http://www.paygate.example/app/hhr/";
	/**
	 * Like HHR and FAQ, it ends with a slash and names a folder.
	 */
	public static final String PARTHER_RULE = "http://www.paygate.example/app/hhrgz/";
	/**
	 * Has no trailing slash, unlike HHR and PARTHER_RULE. Appending a path to it needs its own
	 * separator.
	 */
	public static final String DISCOUNT = "http://www.paygate.example/app/yhhd2";

	// 通过phone获取对应的商家的信息列表
	public static final String RELEVANCE_LIST = "https://app.paygate.example/core/funcs/moma/appuser/act/appuseract/getmerchantlistbyphone.act;";
	// 分享模块的二维码
	public static final String LOAN_SHARE = "http://appweb.paygate.example/appweb/share/mobile/xinyongdai";
	// 首页商户提款\自挂卡\充值缴费的二维码
	public static final String RECREATION_SHARE = "http://appweb.paygate.example/appweb/share/mobile/yulezhongxin";
	/**
	 * 平安贷的数据接口
	 */
//	添加平安贷款申请记录
	public static final String LOAN_APPLY = "https://app.paygate.example/core/funcs/vabs/pingan/act/pinganact/insertpinganloan.act;";
	//获取平安贷款申请记录列表
	public static final String LOAN_LIST = "https://app.paygate.example/core/funcs/vabs/pingan/act/pinganact/getpinganloanlist.act;";
	//取消平安贷款申请记录
	public static final String LOAN_CANCEL = "https://app.paygate.example/core/funcs/vabs/pingan/act/pinganact/cancelpinganloan.act;";
	//查询平安贷款状态
	public static final String LOAN_STATUS = "https://app.paygate.example/core/funcs/vabs/pingan/act/pinganact/getpinganloanstatus.act;";
	//创建卡卡贷贷款申请记录
	public static final String KAKA_LOAN = "https://app.paygate.example/core/funcs/vabs/kakaloan/addKakaLoan.act";
	//查询关于平安游戏的秘钥参数数据
	public static final String PINGAN_GAME = "https://app.paygate.example/funcs/vabs/pingangame/getpingangameurl.act;";

}
