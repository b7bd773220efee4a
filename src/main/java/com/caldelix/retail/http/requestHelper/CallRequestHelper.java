/*
 * A synchronous client for the call-order endpoints. Methods that take arguments copy them into a
 * Send* object and serialise it to JSON with Gson. They wrap the JSON as a request body through
 * RetrofitUtil and run the matching call on a freshly created intercepted service. The two
 * parameterless list methods send no body. Every method blocks on execute(), throws IOException on
 * transport failure and returns response.body() unchanged, which Retrofit leaves null for non-2xx
 * replies.
 */
package com.caldelix.retail.http.requestHelper;

import com.google.gson.Gson;
import com.caldelix.retail.domain.back.BackBindingRoom;
import com.caldelix.retail.domain.back.BackCall;
import com.caldelix.retail.domain.back.BackCallAgain;
import com.caldelix.retail.domain.back.BackCallInfo;
import com.caldelix.retail.domain.back.BackCancelCall;
import com.caldelix.retail.domain.back.BackCancelCallList;
import com.caldelix.retail.domain.back.BackConfirmCall;
import com.caldelix.retail.domain.back.BackFinishCall;
import com.caldelix.retail.domain.back.BackFinishCallList;
import com.caldelix.retail.domain.back.BackNegativeCallList;
import com.caldelix.retail.domain.back.BackTipCall;
import com.caldelix.retail.domain.send.SendBindingRoom;
import com.caldelix.retail.domain.send.SendCall;
import com.caldelix.retail.domain.send.SendCallAgain;
import com.caldelix.retail.domain.send.SendCallInfoList;
import com.caldelix.retail.domain.send.SendCallMapInfo;
import com.caldelix.retail.domain.send.SendCancelCall;
import com.caldelix.retail.domain.send.SendCancelCallList;
import com.caldelix.retail.domain.send.SendConfirmCall;
import com.caldelix.retail.domain.send.SendFinishCall;
import com.caldelix.retail.domain.send.SendTipCall;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.RetrofitUtil;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 叫单的网络请求辅助类
 */
public class CallRequestHelper {
	/**
	 * Private, so instances come only from getInstance.
	 */
	private CallRequestHelper(){

	}

	private static CallRequestHelper instance;

	/**
	 * Every call takes the class lock, so the null check and the creation happen atomically and
	 * all callers share one instance.
	 */
	public static CallRequestHelper getInstance(){
		synchronized (CallRequestHelper.class){
			if (instance == null){
				synchronized (CallRequestHelper.class){
					instance = new CallRequestHelper();
				}
			}
			return instance;
		}
	}

	/**
	 * 绑定房间号
	 *
	 * @param deviceId
	 * @param deviceToken
	 * @return
	 * @throws IOException
	 */
	public BackBindingRoom bindRoom(String deviceId, String deviceToken) throws IOException{
		// The device id and token become JSON fields; Gson omits null fields by default, so a null
		// argument is simply missing from the body.
		SendBindingRoom send = new SendBindingRoom();
		send.setDeviceId(deviceId);
		send.setDeviceToken(deviceToken);
		String json = new Gson().toJson(send);
		Call<BackBindingRoom> call = RetrofitAssistant.createInterceptedService().bindingRoom(RetrofitUtil.createJsonBody(json));
		// Blocks the calling thread until the reply arrives or an IOException is thrown.
		Response<BackBindingRoom> response = call.execute();
		return response.body();
	}

	/**
	 * 完成叫单
	 *
	 * @param customerId
	 * @param taskCode
	 * @param causeCode
	 * @return
	 * @throws IOException
	 */
	public BackFinishCall finishCall(long customerId, String taskCode, String causeCode) throws IOException{
		// The customer id and task code identify the order; the cause code is sent along with
		// them.
		SendFinishCall send = new SendFinishCall();
		send.setCustomerId(customerId);
		send.setTaskCode(taskCode);
		send.setCauseCode(causeCode);
		String json = new Gson().toJson(send);
		Call<BackFinishCall> call = RetrofitAssistant.createInterceptedService().finishCall(RetrofitUtil.createJsonBody(json));
		Response<BackFinishCall> response = call.execute();
		// Null when Retrofit produced no body, for example on a non-2xx status; callers must check
		// before use.
		return response.body();
	}

	/**
	 * 叫单
	 *
	 * @param customerId
	 * @param taskContent
	 * @param mapInfo
	 * @return
	 * @throws IOException
	 */
	public BackCall call(long customerId, String taskContent, SendCallMapInfo mapInfo) throws IOException{
		// mapInfo is nested as a JSON object inside the body; a null mapInfo is left out by Gson's
		// default settings.
		SendCall send = new SendCall();
		send.setCustomerId(customerId);
		send.setTaskContent(taskContent);
		send.setMapInfo(mapInfo);
		String json = new Gson().toJson(send);
		Call<BackCall> call = RetrofitAssistant.createInterceptedService().call(RetrofitUtil.createJsonBody(json));
		Response<BackCall> response = call.execute();
		return response.body();
	}

	/**
	 * 获取负面叫单列表
	 *
	 * @return
	 * @throws IOException
	 */
	public BackNegativeCallList getNegativeCallList() throws IOException{
		// This endpoint takes no parameters, so no JSON body is built.
		Call<BackNegativeCallList> call = RetrofitAssistant.createInterceptedService().negativeCallList();
		Response<BackNegativeCallList> response = call.execute();
		return response.body();
	}

	/**
	 * 重新打单
	 *
	 * @param customerId
	 * @param taskCode
	 * @param orderNum
	 * @return
	 * @throws IOException
	 */
	public BackCallAgain callAgain(long customerId, String taskCode, int orderNum) throws IOException{
		// orderNum is a primitive int, so it is always serialised, including a value of 0.
		SendCallAgain send = new SendCallAgain();
		send.setCustomerId(customerId);
		send.setTaskCode(taskCode);
		send.setOrderNum(orderNum);
		String json = new Gson().toJson(send);
		Call<BackCallAgain> call = RetrofitAssistant.createInterceptedService().callAgain(RetrofitUtil
				.createJsonBody(json));
		Response<BackCallAgain> response = call.execute();
		return response.body();
	}

	/**
	 * 取消叫单
	 *
	 * @param customerId
	 * @param taskCode
	 * @param causeCode
	 * @return
	 * @throws IOException
	 */
	public BackCancelCall cancelCall(long customerId, String taskCode, String causeCode) throws IOException{
		// Builds the same three fields as finishCall, but sends them to the cancel endpoint.
		SendCancelCall send = new SendCancelCall();
		send.setCustomerId(customerId);
		send.setTaskCode(taskCode);
		send.setCauseCode(causeCode);
		String json = new Gson().toJson(send);
		Call<BackCancelCall> call = RetrofitAssistant.createInterceptedService().cancelCall(RetrofitUtil
				.createJsonBody(json));
		Response<BackCancelCall> response = call.execute();
		return response.body();
	}

	/**
	 * 获得取消的叫单列表
	 *
	 * @param cancelType
	 * @return
	 * @throws IOException
	 */
	public BackCancelCallList cancelCallList(int cancelType) throws IOException{
		// cancelType is the only field in this request body.
		SendCancelCallList send = new SendCancelCallList();
		send.setCancelType(cancelType);
		String json = new Gson().toJson(send);
		Call<BackCancelCallList> call = RetrofitAssistant.createInterceptedService().cancelCallList(RetrofitUtil
				.createJsonBody(json));
		Response<BackCancelCallList> response = call.execute();
		return response.body();
	}


	/**
	 * 获取完成的叫单列表
	 *
	 * @return
	 * @throws IOException
	 */
	public BackFinishCallList getFinishCallList() throws IOException{
		// Like getNegativeCallList, this sends no body and returns whatever list wrapper the
		// server replies with.
		Call<BackFinishCallList> call = RetrofitAssistant.createInterceptedService().finishCallList();
		Response<BackFinishCallList> response = call.execute();
		return response.body();
	}

	/**
	 * 提醒下单
	 *
	 * @param taskCode
	 * @param tipType
	 * @param causeCode
	 * @param content
	 * @param tipMoney
	 * @return
	 * @throws IOException
	 */
	public BackTipCall tipCall(String taskCode, int tipType, String causeCode, String content,
	                           double tipMoney) throws IOException{
		// Five fields go into one body; tipType and tipMoney are primitives and are always
		// present, while null strings are omitted.
		SendTipCall send = new SendTipCall();
		send.setTaskCode(taskCode);
		send.setTipType(tipType);
		send.setCauseCode(causeCode);
		send.setContent(content);
		send.setTipMoney(tipMoney);
		String json = new Gson().toJson(send);
		Call<BackTipCall> call = RetrofitAssistant.createInterceptedService().tipCall(RetrofitUtil
				.createJsonBody(json));
		Response<BackTipCall> response = call.execute();
		return response.body();
	}

	/**
	 * 确认订单是否被接单
	 *
	 * @param taskCode
	 * @param confirmStatus
	 * @return
	 * @throws IOException
	 */
	public BackConfirmCall confirmCall(String taskCode, int confirmStatus) throws IOException{
		// The task code and confirmStatus form the body; the meaning of the status values is set
		// by the server.
		SendConfirmCall send = new SendConfirmCall();
		send.setTaskCode(taskCode);
		send.setConfirmStatus(confirmStatus);
		String json = new Gson().toJson(send);
		Call<BackConfirmCall> call = RetrofitAssistant.createInterceptedService().confirmCall(RetrofitUtil
				.createJsonBody(json));
		Response<BackConfirmCall> response = call.execute();
		return response.body();
	}

	/**
	 * 获取任务信息列表
	 *
	 * @param taskStatus
	 * @param customerId
	 * @return
	 * @throws IOException
	 */
	public List<BackCallInfo> getCallInfoList(int taskStatus, long customerId) throws IOException{
		// The reply is parsed as a bare JSON array straight into a list, not into a wrapper
		// object.
		SendCallInfoList send = new SendCallInfoList();
		send.setTaskStatus(taskStatus);
		send.setCustomerId(customerId);
		String json = new Gson().toJson(send);
		Call<List<BackCallInfo>> call = RetrofitAssistant.createInterceptedService().callInfoList(RetrofitUtil
				.createJsonBody(json));
		Response<List<BackCallInfo>> response = call.execute();
		return response.body();
	}
}
