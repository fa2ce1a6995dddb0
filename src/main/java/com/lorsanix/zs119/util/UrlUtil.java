/*
 * Builds the request URLs the app uses for its remote API. Almost every public method joins a base
 * address, an endpoint path, a '?' and the query string from getInterfaceDesKey. That query
 * carries the current Unix time in seconds and a digest of that time combined with
 * Constant.interface_KEY. The timestamp is recomputed on every call, so calls made in different
 * seconds return different strings. Most endpoints take their base from getRootURL, but some
 * methods name root_url, test_root_url or fhjd_test_url directly, and those ignore isTest.
 */
package com.lorsanix.zs119.util;

import java.net.URLEncoder;
import java.util.Date;

public class UrlUtil {
	
	/**
	 * Selects the base returned by getRootURL. Nothing in this class assigns it after its initial
	 * true, so within the code here getRootURL yields test_root_url.
	 */
	private static boolean isTest = true;
	
	/**
	 * Read once when the class is initialised: the system property zs119.root_url is used if set,
	 * otherwise the default literal. Setting the property after UrlUtil has loaded does not change
	 * this field.
	 */
	private static String test_root_url = System.getProperty("zs119.root_url", "http://test-api.example/index.php/");
	/**
	 * Production base. getRootURL returns it only when isTest is false, while getHomeVideoUrl and
	 * getVideoMore prefix it directly.
	 */
	private static String root_url = "http://api.example/index.php/";
	
	/**
	 * Static fields initialise in textual order, so this declaration must stay below test_root_url
	 * to receive its value. Every fhjd endpoint builds on this copy, independent of isTest.
	 */
	private static String fhjd_test_url = test_root_url;
	
	/**
	 * Returned unchanged by getImgURL, with no signed query appended.
	 */
	private static String imag_url = "http://avatar.example/avatar.php";
	
	/**
	 * Produces the signed query string that follows the '?' in endpoint URLs. Example: if the
	 * clock reads 5000 ms, time is 5, the digest is taken over the text 5 followed by
	 * Constant.interface_KEY, and the result is time=5&encry_time= followed by the UTF-8
	 * URL-encoded digest.
	 */
	private static  String getInterfaceDesKey(){
		
		// Returned as null when any step in the try block throws; in that case only the stack
		// trace is printed.
		String des = null;
		try {
			// Integer division by 1000 drops the milliseconds, so every call within the same
			// second produces the same time value and therefore the same query string.
			long time = (new Date().getTime())/1000;
			String encry_time = Md5Util.getMD5Str(time + Constant.interface_KEY);
			// URLEncoder.encode with a charset name declares a checked exception, which is why
			// this sits inside the try block. Encoding keeps any reserved characters in the digest
			// from breaking the query.
			des = "time="+time+"&"+"encry_time="+URLEncoder.encode(encry_time,"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return des;
	}

	public static String getRootURL(){
		// With isTest left at true this returns test_root_url, which may itself come from the
		// zs119.root_url system property.
		return isTest ? test_root_url : root_url;
	}
	
	/**
	 *  获取考试试题的地址
	 */
	public static String getExamUrl(){
		// Same path and query as getBetchExamUrl; the two return identical strings when called in
		// the same second.
		return getRootURL() + "exam/getexam?"+getInterfaceDesKey();
	}
    /**
     *  获取今日答题
     */
    public static String getBetchExamUrl(){
        // Identical to getExamUrl, so editing one path leaves the other unchanged.
        return getRootURL() + "exam/getexam?"+getInterfaceDesKey();
    }
	
	/**
	 *  答题界面广告显示
	 */
	public static String getAdUrl() {
		// Like most endpoints here, it follows isTest through getRootURL.
		return getRootURL() + "exam/getad?" + getInterfaceDesKey();
	}

    /**
     *  获取复习试题的地址
     */
    public static String getReviewExamUrl(){
        return getRootURL() + "exam/reviewexam?"+getInterfaceDesKey();
    }
	/**
	 *  提交考试试题的API
	 */
	public static String getExamLogUrl(){
		return getRootURL() + "exam/examlog?"+getInterfaceDesKey();
	}
	
	public static String getExamRankUrl(){
		return getRootURL() + "exam/examrank?"+getInterfaceDesKey();
	}
	
	public static String getUserInfoUrl (){
		return getRootURL() + "exam/getuser?"+getInterfaceDesKey();
	}
	
	public static String getUpdateUserInfoUrl (){
		return getRootURL()+"exam/updateuser?"+getInterfaceDesKey();
	}
	
	public static String getNewsUrl(){
		return getRootURL()+"firenews/getnews?"+getInterfaceDesKey();
	}
	
	public static String getGuideUrl(){
		// Builds the same new/getheader endpoint as getHeaderUrl.
		return getRootURL()+"new/getheader?" + getInterfaceDesKey();
	}

	public static String getNewsinfoUrl(){
		// Requests getnewsinfo from the new/ module, whereas getNewNewsinfoUrl requests it from
		// firenews/.
		return getRootURL()+"new/getnewsinfo?" + getInterfaceDesKey();
	}

	public static String getNewNewsinfoUrl(){
		return getRootURL()+"firenews/getnewsinfo?" + getInterfaceDesKey();
	}
	
	
	public static String getHeaderUrl(){
		// Same endpoint as getGuideUrl.
		return getRootURL()+"new/getheader?" + getInterfaceDesKey();
	}
	
	public static String getPushMessageUrl(){
		return getRootURL()+"message/index?"+getInterfaceDesKey();		
	}
	
	public static String getSystemInfoUrl(){
		return getRootURL()+"firemsg/systemMessage?"+getInterfaceDesKey();
	}
	
	public static String getPersonInfoUrl(){
		return getRootURL()+"firemsg/personalMessage?"+getInterfaceDesKey();
	}
	
	public static String getAppVersionUrl1(){
		return getRootURL()+"help/version?"+getInterfaceDesKey();
	}
	
	public static String getMidAppVersionUrl(){
		// Uses help/wghVersion, a separate path from help/version in getAppVersionUrl1.
		return getRootURL()+"help/wghVersion?"+getInterfaceDesKey();
	}
    /**
     * 获取视频列表
     * */
	public static String getHomeVideoUrl(){
		// Prefixed with root_url instead of getRootURL, so it targets the production base even
		// while isTest is true.
		return root_url+"firevideo/all?"+getInterfaceDesKey();
	}
    /**
     * 获取视频更多
     */
	public static String getVideoMore(){
		// Like getHomeVideoUrl, pinned to root_url regardless of isTest.
		return root_url+"firevideo/one?"+getInterfaceDesKey();
	}
	
	public static String getActionCountInfoUrl (){
		return getRootURL()+"exam/actioncount?"+getInterfaceDesKey();
	}
	
	public static String getSendDiscussUrl(){
		return getRootURL()+"new/comment?" + getInterfaceDesKey();
	}
	
	public static String getCommentListUrl(){
		return getRootURL()+"new/commentList?" + getInterfaceDesKey();
	}
	
	/**备案提交接口**/
	public static String getBeianUrl(){
		return getRootURL()+"firebeian/add?" + getInterfaceDesKey();
	}
	/**获取备案列表接口**/
	public static String getBeianListUrl(){
		return getRootURL()+"firebeian/getlist?" + getInterfaceDesKey();
	}
	/**消息列表**/
	public static String getMsgListUrl(){
		return getRootURL()+"firemsg/getmsglist?" + getInterfaceDesKey();
	}
	/**消息详情**/
	public static String getMsgListDetailUrl(){
		return getRootURL()+"firemsg/getmsginfo?" + getInterfaceDesKey();
	}
	
	/**上传隐患**/
	public static String getDangerAddUrl(){
		return getRootURL()+"firedanger/add?" + getInterfaceDesKey();
	}
	
	/**获取隐患列表**/
	public static String getDangerListUrl(){
		return getRootURL()+"firedanger/getinfo?" + getInterfaceDesKey();
	}
	
	/**用户注册URL**/
	public static String getUserRegUrl(){
		return getRootURL()+"users/reg?" + getInterfaceDesKey();
	}
	
	/**用户登录**/
	public static String getUserLoginUrl(){
		// Returns the same string as getLogin.
		return getRootURL()+"users/login?" + getInterfaceDesKey();
	}
	
	public static String getShortUrl(){
		// A fixed absolute address on an outside service. No base prefix and no signed query
		// string are added, unlike the endpoints around it.
		return "http://api.t.sina.com.cn/short_url/shorten.json";
	}
	
	public static String getCheckPhoneUrl(){
		return getRootURL()+"users/phoneCheck?"+getInterfaceDesKey();
	}
	
	public static String getBackPswUrl(){
		return getRootURL()+"users/check?"+getInterfaceDesKey();
	}
	
	public static String getBackPswNextUrl(){
		return getRootURL()+"users/FindPassword?"+getInterfaceDesKey();
	}
	public static String getUpdatePswUrl(){
		return getRootURL()+"users/changePassword?"+getInterfaceDesKey();
	}

	public static String getChPassword() {
		return getRootURL() + "users/chPassword?" + getInterfaceDesKey();
	}
	
	public static String getUpdateUserInfo4zs119Url(){
		return getRootURL()+"users/updateUserInfo?"+getInterfaceDesKey();
	}
	
	public static String getUpdateUserCheckUrl(){
		return getRootURL()+"users/updateUserCheck?"+getInterfaceDesKey();
	}
	
	public static String  getupdateConfidentialUrl(){
		return getRootURL()+"users/updateConfidential?"+getInterfaceDesKey();
	}
	
	public static String   getfireonekeyAddUrl(){
		// Same fireonekey/add endpoint as getUploadSOSMess.
		return getRootURL()+"fireonekey/add?"+getInterfaceDesKey();
	}
	
	public static String   getUserInformationUrl(){
		return getRootURL()+"users/getUserInformation?"+getInterfaceDesKey();
	}
	
	public static String   getIsCall119(){
		return getRootURL()+"users/isDial?"+getInterfaceDesKey();
	}
	
	public static String   getPolicePhone(){
		return getRootURL()+"firepolice/PoliceTelephone?"+getInterfaceDesKey();
	}
	
	public static String   getUploadSOSMess(){
		// Identical to getfireonekeyAddUrl.
		return getRootURL()+"fireonekey/add?"+getInterfaceDesKey();
	}
	
	public static String   getLogoutSOS(){
		return getRootURL()+"users/exitDial?"+getInterfaceDesKey();
	}
	
	/**
	 * 隐患跟踪url list
	 * */
	public static String getGgtzSearchUrl()
	{
		return getRootURL()+"fireSuperviseResult/list?"+getInterfaceDesKey();
	}
	
	/**学训营预约北京**/
	public static String getBeiJingYuYueUrl(){
		return getRootURL()+"firetrain/index?"+getInterfaceDesKey();
	}
	
	/**
	 * 学训营预约 各区
	 * */
	public static String getXiaQuYuYueUrl(){
		return getRootURL()+"firetrain/type?"+getInterfaceDesKey();
	}
	
	//火灾隐患
	public static String getMyYhkpDetail(){
		return getRootURL()+"firedanger/GetInformation?"+getInterfaceDesKey();
	}
	
	//首页定位 新闻
	public static String getHomePostion(){
		return getRootURL()+"firenews/GetIspostionNews?"+getInterfaceDesKey();
	}
	
	
	public static String uploadHeader(){
		return getRootURL()+"users/uploadAvatar?"+getInterfaceDesKey();
	}
	
	
	public static String getIssues(){
		return getRootURL()+"firenews/GetIssue?"+getInterfaceDesKey();
	}
	
	public static String addFireescape(){
		return getRootURL()+"fireEscape/add?"+getInterfaceDesKey();
	}
	
	public static String allFireescape(){
		return getRootURL()+"fireEscape/all?"+getInterfaceDesKey();
	}
	
	public static String escFireescape(){
		return getRootURL()+"fireEscape/escapeing?"+getInterfaceDesKey();
	}
	
	public static String getEnterInfo(){
		return getRootURL()+"users/GetUserInfo?"+getInterfaceDesKey();
	}
	
	public static String CountCapacity(){
		return getRootURL()+"users/record?"+getInterfaceDesKey();
	}
	
	public static String firedangerCheck(){
		return getRootURL()+"firedanger/check?"+getInterfaceDesKey();
	}
	
	public static String usersCity(){
		return getRootURL()+"users/city?"+getInterfaceDesKey();
	}
	public static String getPersonDetail(){
		return getRootURL()+"firemsg/MsgInfo?"+getInterfaceDesKey();
	}
	public static String getDegree(){
		return getRootURL()+"users/getGroups?"+getInterfaceDesKey();
	}
	
	public static String getUploadDeviceToken(){
		return getRootURL()+"users/getUserDeviceToken?"+getInterfaceDesKey();
	}
	
	public static String getUnReadMsg(){
		return getRootURL()+"firemsg/notRead?"+getInterfaceDesKey();
	}
	
	public static String getBkbxList(){
		return getRootURL()+"fireLAS/list?"+getInterfaceDesKey();
	}
	
	public static String getUserInfo(){
		// Prefixed with fhjd_test_url, which holds test_root_url's value from class
		// initialisation. This method and the other fhjd endpoints below therefore ignore isTest.
		return fhjd_test_url+"fhjdUser/getUserInfo?"+getInterfaceDesKey();
	}
	
	public static String getFhjdDutyUser(){
		return fhjd_test_url+"fhjdUser/getDutyUser?"+getInterfaceDesKey();
	}
	public static String updateFhjdDutyUser(){
		return fhjd_test_url+"fhjdUser/updateDutyUser?"+getInterfaceDesKey();
	}
	
	
	
	/****防火监督*****/
	public static String getFhjdTask(){
		// The supervision-task endpoints from here on share the fhjdTask/ module on fhjd_test_url.
		return fhjd_test_url+"fhjdTask/getTask?"+getInterfaceDesKey();
	}
	
	public static String getSameTask(){
		return fhjd_test_url+"fhjdTask/GetSameTask?"+getInterfaceDesKey();
	}
	
	public static String getFhjdSonTask(){
		return fhjd_test_url+"fhjdTask/getSonTask?"+getInterfaceDesKey();
	}
	public static String taskCommit(){
		// A distinct path from commitTask: this one requests fhjdTask/taskCommit.
		return fhjd_test_url+"fhjdTask/taskCommit?"+getInterfaceDesKey();
	}
	
	public static String commitTask(){
		// Requests fhjdTask/commitTask, not the taskCommit path used just above.
		return fhjd_test_url+"fhjdTask/commitTask?"+getInterfaceDesKey();
	}
	
	public static String getFhjdDate(){
		return fhjd_test_url+"fhjdTask/getDate?"+getInterfaceDesKey();
	}
	
	
	
	public static String FhjdAddComment(){
		// Comment endpoints live under fhjdComment/ but still use the fhjd_test_url base.
		return fhjd_test_url+"fhjdComment/addComment?"+getInterfaceDesKey();
	}
	
	public static String getFhjdComment(){
		return fhjd_test_url+"fhjdComment/getComment?"+getInterfaceDesKey();
	}
	
	//表格状态
	public static String getFormStatus(){
		return fhjd_test_url+"fhjdTask/recordStatus?"+getInterfaceDesKey();
	}
	
	//创建表格
	public static String createForms(){
		return fhjd_test_url+"fhjdTask/updateRecord?"+getInterfaceDesKey();
	}
	
	//今日抽查
	public static String getTodayDuty(){
		return fhjd_test_url+"fhjdTask/GetTodayTask?"+getInterfaceDesKey();
	}
	
	//抽查定位
	public static String locationDutys(){
		return fhjd_test_url+"fhjdTask/DingWei?"+getInterfaceDesKey();
	}
	
	//表格数量
	public static String getUnreadBg(){
		return fhjd_test_url+"fhjdTask/GetRecordNum?"+getInterfaceDesKey();
	}
	
	
	public static String getUnCreateGb(){
		return fhjd_test_url+"fhjdTask/GetRecord?"+getInterfaceDesKey();
	}
	
	public static String getCheckFriends(){
		// The base returns to getRootURL here, except in the methods below that name test_root_url
		// directly.
		return getRootURL()+"users/CheckFriends?"+getInterfaceDesKey();
	}
	
	public static String getMessage(){
		return getRootURL()+"users/SendMessages?"+getInterfaceDesKey();
	}
	public static String getDepts(){
		return getRootURL()+"users/getDepartment?"+getInterfaceDesKey();
	}
	public static String getCompanys(){
		return getRootURL()+"users/getJob?"+getInterfaceDesKey();
	}
	public static String getStarInfo(){
		// Pinned to test_root_url, bypassing getRootURL and isTest. The same holds for
		// getGameUserInfo, updateGameUserInfo, star, getDeclaration, achievement, personalRank,
		// userExit, checkgold and winOrLose.
		return test_root_url+"game/getStar?"+getInterfaceDesKey();
	}
	public static String getUploadCoinLog(){
		// Goes through getRootURL, unlike the neighbouring getStarInfo.
		return getRootURL()+"exam/UploadCoinLog?"+getInterfaceDesKey();
	}
	public static String getSaveStarInfo(){
		return getRootURL()+"exam/SaveStarInfo?"+getInterfaceDesKey();
	}
	public static String getGameUserInfo(){
		return test_root_url+"users/getGameUserInfo?"+getInterfaceDesKey();
	}
	public static String updateGameUserInfo(){
		return test_root_url+"users/updateGameUserInfo?"+getInterfaceDesKey();
	}
	public static String getLogin(){
		// Same endpoint as getUserLoginUrl.
		return getRootURL()+"users/login?"+getInterfaceDesKey();
	}
	public static String star(){
		return test_root_url+"game/star?"+getInterfaceDesKey();
	}
    /**
     * 生命之星 奖励
     * */
	public static String getGameRewardUrl(){
		// Goes through getRootURL, whereas star and getStarInfo in the same game/ module use
		// test_root_url.
		return getRootURL()+"game/reward?"+getInterfaceDesKey();
	}
	/**
	 * 获取本周训答次数
	 * */
	public static String getAnswerChance(){
		return getRootURL()+"users/getThisWeekAnswerNum?"+getInterfaceDesKey();
	}
	/**
	 * 部门排名
	 * */
	public static String getDeptRank(){
		return getRootURL()+"users/rank?"+getInterfaceDesKey();
	}
	/**
	 * 获取宣传标语
	 * */
	public static String getDeclaration(){
		return test_root_url+"users/getDeclaration?"+getInterfaceDesKey();
	}
	public static String getImgURL(){
		// No query string is appended; this is the bare address held in imag_url.
		return imag_url;
	}
	public static String achievement(){
		return test_root_url+"users/achievement?"+getInterfaceDesKey();
	}
	public static String personalRank(){
		return test_root_url+"users/personalRank?"+getInterfaceDesKey();
	}
	/**
     *  获取加密的答题
     */
    public static String getEncryQuestionUrl(){
        // Follows isTest, like getExamUrl, but requests the EncryptGetexam path instead of
        // getexam.
        return getRootURL() + "exam/EncryptGetexam?"+getInterfaceDesKey();
    }
    /**
     * 注销
     * */
    public static String getLogOut(){
        return getRootURL() + "users/LogOut?"+getInterfaceDesKey();
    }
    /**
     *  提交答题
     */
    public static String getDNPWSubAnswerUrl() {
        return getRootURL() + "game/answer?" + getInterfaceDesKey();
    }
    /**
     * 用户退出
     * */
    public static String userExit(){
        // Pinned to test_root_url, while getLogOut above goes through getRootURL.
        return test_root_url + "users/userExit?" + getInterfaceDesKey();
    }
    public static String checkgold(){
    	// The local variable makes no difference: the result has the same shape as the
    	// single-expression methods, namely base, path, '?' and signed query.
    	String url = test_root_url + "users/checkGold?" 
		+ getInterfaceDesKey() ;
    	return url;
    }
    public static String getSupportUrl(){
    	// Uses getRootURL, unlike checkgold and winOrLose beside it, which name test_root_url.
    	String url = getRootURL() + "fireLAS/one?" 
		+ getInterfaceDesKey() ;
    	return url;
    }
    public static String winOrLose(){
    	String url = test_root_url + "game/WinOrLose?" 
		+ getInterfaceDesKey() ;
    	return url;
    }
    /**************************************************/
	/**------微帮安个人获取信息-------*/
	public static String getMyInfoUrl(){
		// The wghTestVersion/ endpoints from here to the end of the class all resolve against
		// getRootURL, so they follow isTest.
		String  url =  getRootURL() + "wghTestVersion/GetMyInfo?" 
								+ getInterfaceDesKey() ;
		return url;
	}
     
    /**------获取店铺内部基本信息-----*/
     public static String getDianpuBaseInfoUrl(){
    	 String url = getRootURL() + "wghTestVersion/GetInfo?"
    			 			+ getInterfaceDesKey();
    	 return url;
    	 
     }
     /**------获取店铺内部消防员工信息-----*/
     public static String getDianpuXfInfoUrl(){
    	 String url = getRootURL() + "wghTestVersion/GetQRCode?"
    			 			+ getInterfaceDesKey();
    	 return url;
    	 
     }
     /**-------申请创微帮-----------------*/
     public static String getUserBuildUrl(){
    	 String url = getRootURL() + "wghTestVersion/userBuild?"
		+ getInterfaceDesKey();
    	 return url;
    	 
     }
     /**-------申请加入微帮-----------------*/
     public static String getUserJoinUrl(){
    	 String url = getRootURL() + "wghTestVersion/userJoin?"
		+ getInterfaceDesKey();
    	 return url;
    	 
     }
     /**--------删除微帮-------- */
     public static String getDeleteDianpuUrl(){
    	 String url = getRootURL() + "wghTestVersion/deleteJob?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**--------获取微帮简介-------- */
     public static String getWgUrl(){
    	 String url = getRootURL() + "wghTestVersion/GetWg?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**--------修改微帮名称-------- */
     public static String getUpdateUsernameUrl(){
    	 String url = getRootURL() + "wghTestVersion/UpdateUsername?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**--------修改微帮简介-------- */
     public static String getChangeWGUrl(){
    	 String url = getRootURL() + "wghTestVersion/ChangeWG?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**--------修改基本信息 -------- */
     public static String getUpdateIBDataUrl(){
    	 String url = getRootURL() + "wghTestVersion/UpdateJBData?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**--------添加消防员工-------- */
     public static String getAddXFDataUrl(){
    	 String url = getRootURL() + "wghTestVersion/UpdateXFData?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**--------删除消防员工-------- */
     public static String getDeleteXFDataUrl(){
    	 String url = getRootURL() + "wghTestVersion/deleteName?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**--------消防员工信息修改-------- */
     public static String getUpdateXFDataUrl(){
    	 String url = getRootURL() + "wghTestVersion/UpdateName?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**---------获取微店员工消防信息----------*/
     public static String getEmployeeInfo(){
    	 String url = getRootURL() + "wghTestVersion/getYuanGong?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**---------删除微店员工消防信息----------*/
     public static String  getdeleteEmployee(){
    	 String url = getRootURL() + "wghTestVersion/deleteYuanGong?"
		+ getInterfaceDesKey();
		return url;
    	 
     }
     /**---------修改员工权限信息----------*/
     public static String getUpdatePermission(){
    	 String  url = getRootURL() + "wghTestVersion/UpdatePermission?"
    			 	   + getInterfaceDesKey();
    	 return url;
     }
     
     /**---------填写扫描的二维码----------*/
     public static String getCommitQRCode(){
    	 // Builds the same wghTestVersion/CommitQRCode URL as getCommitQRCode2.
    	 String url = getRootURL() + "wghTestVersion/CommitQRCode?"
		+ getInterfaceDesKey();
			return url;
    	 
     }
     /**---------获取历史记录----------*/
     public static String getMonthDayHistory(){
    	 String url = getRootURL() + "wghTestVersion/history?"
		+ getInterfaceDesKey();
			return url;
    	 
     }
     /**---------设置过二维码的信息----------*/
     public static String  getBuildXFData(){
    	 String url = getRootURL() + "wghTestVersion/BuildXFData?"
		+ getInterfaceDesKey();
			return url;
     }
     /**--------整改意见信息 ----------------*/
     public static String getDrillInfo(){
    	 String url = getRootURL() + "wghTestVersion/GetDrillInfo?"
		+ getInterfaceDesKey();
			return url;
     }
     /**--------整改意见提交 ----------------*/
     public static String UpdateDrillInfo(){
    	 String url = getRootURL() + "wghTestVersion/UpdateDrillInfo?"
		+ getInterfaceDesKey();
			return url;
     }
     /**--------整改状态提交 ----------------*/
     public static String UpdateDrillStatus(){
    	 String url = getRootURL() + "wghTestVersion/UpdateDrillStatus?"
		+ getInterfaceDesKey();
			return url;
     }
     /**--------获取训答信息 ----------------*/
     public static String getXfTestInfo(){
    	 String url = getRootURL() + "wghTestVersion/GetAnswerInfo?"
		+ getInterfaceDesKey();
			return url;
     }
     /**--------获取列表 ----------------*/
     public static String getCpList(){
    	 String url = getRootURL() + "wghTestVersion/GetCplist?"
		+ getInterfaceDesKey();
			return url;
     }
     /**--------首页信息（新） ----------------*/
     public static String getFirstPageUrl(){
    	 String url = getRootURL() + "wghTestVersion/newFirstPage?"
		+ getInterfaceDesKey();
			return url;
     }
     /**--------新版签到记录 ----------------*/
     public static String getWeekXgHistory(){
    	 // Requests NewGetQRCode, a different path from the GetQRCode one used by
    	 // getDianpuXfInfoUrl.
    	 String url = getRootURL() + "wghTestVersion/NewGetQRCode?"
		+ getInterfaceDesKey();
			return url;
     }
     /**-------提交扫描的二维码（新） ------------*/
     public static String getCommitQRCode2(){
    	 // Identical path to getCommitQRCode.
    	 String url = getRootURL() + "wghTestVersion/CommitQRCode?"
		+ getInterfaceDesKey();
			return url;
     }
     /**-------群部首页消息推送(新) ------------*/
     public static String getHomePushInfo(){
    	 // Requests getRead, whereas getHomePushReaded below requests setRead on the same module.
    	 String url = getRootURL() + "wghTestVersion/getRead?"
		+ getInterfaceDesKey();
			return url;
     }
     /**-------群部首页未读/已读(新) ------------*/
     public static String getHomePushReaded(){
    	 String url = getRootURL() + "wghTestVersion/setRead?"
		+ getInterfaceDesKey();
			return url;
     }
}
