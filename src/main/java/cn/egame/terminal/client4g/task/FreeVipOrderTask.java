/*
 * Sends an SMS to open, cancel or buy a package, then starts a status query on success. The
 * constructor picks the message body, the number to send to and the progress text from the role.
 * doInBackground sends the text split into parts. onPostExecute starts a query through
 * VipOrderUtil, or toasts a failure.
 */
package cn.egame.terminal.client4g.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.text.TextUtils;

import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.DialogUtil;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.client4g.utils.VipOrderUtil;
import cn.egame.terminal.client4g.utils.VipOrderUtil.VipOrderResultListener;

import java.util.List;

public class FreeVipOrderTask extends AsyncTask {
	private Activity activity;
	private int vipId;
	private VipOrderResultListener listener;
	private String content;
	private String accessCode;
	private String progressText;
	public FreeVipOrderTask(int role,int vipId, Activity activity, VipOrderResultListener listener) {
		// Roles 1 and 2 read the content and number from preferences, while role 3 builds content
		// from vipId and the IMSI. Any other role leaves content, accessCode and progressText
		// null.
		switch(role){
		case 1:	//开通
			this.content = PreferenceUtil.getOrderAccessContent(activity);
			this.accessCode = PreferenceUtil.getOrderAccessCode(activity);
			progressText=activity.getString(R.string.egame_freevip_ordering);
			break;
		case 2: //退定
			this.content = PreferenceUtil.getCancelAccessContent(activity);
			this.accessCode = PreferenceUtil.getCancelAccessCode(activity);
			progressText=activity.getString(R.string.egame_please_wait);
			break;
		case 3: //套餐订购
			// Fields are joined with "|"; for example, vipId 7 gives
			// egame_g4_pkg_order|7|<imsi>|0.
			this.content = "egame_g4_pkg_order|"+vipId+"|"+CommonUtils.getImsi(activity)+"|0";
			this.accessCode = "1180719";
			progressText=activity.getString(R.string.egame_please_wait);
			break;
		}
		this.activity = activity;
		this.listener = listener;
		this.vipId = vipId;
	}

	protected String sendSms(Void... params) {
		String result = null;
		try {
			long lastOrderTime = PreferenceUtil
					.getFreeOrderTime(activity);
			//十分钟内不可重复点击
			if (System.currentTimeMillis() - lastOrderTime > 600 * 1000) { 
				String content = this.content;
				SmsManager smsManager = SmsManager.getDefault();
				// divideMessage splits long text into SMS-sized parts, and each part is sent to
				// the same number.
				List<String> messages = smsManager.divideMessage(content);

				for (String message : messages) {
					smsManager.sendTextMessage(accessCode, null, message,
							null, null);
				}
				L.d("freevip","短信上行内容："+content+"  上行接入号："+accessCode);
				return "success";
			} else {
				return "timelimit";
			}
		} catch (Exception e) {
			// An exception leaves result null, which handleResult treats as failure.
			e.printStackTrace();
		}
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// Only "success" starts the query; "timelimit" and null both show the failure toast.
		if (!TextUtils.isEmpty(result) && result.equals("success")) {
			VipOrderUtil.getInstance().queryPackageState(0,
					vipId, activity, listener,DialogUtil.getProgressDialog(activity, progressText));
		} else {
			L.d("freevip","result="+result);
			ToastUtil.show(activity, "申请失败");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendSms();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

}
