/*
 * Part of the backend stand-in (see Backend): SMS codes, sign-in, registration, password, chat
 * tokens, the app version, the toolbox links, the home banners and the provinces with their cities
 * and areas.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class CoreApi {

	/** The current app version offered by CHECKVERSION (the manifest's versionName: no update). */
	public static String version = "1.0";

	static final Random random = new Random();

	/** The code last sent to each phone: the SMS can't be sent here, so the stand-in keeps (and prints) it. */
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();

	/** When each phone's code was sent: like the app's resend countdown, a code holds for 300 seconds. */
	static final Map<String, Long> codeTimes = new ConcurrentHashMap<String, Long>();

	/** The code the SMS to this phone carried, or null. */
	public static String code(String phone) {
		return codes.get(phone);
	}

	/** Whether the code sent with a request is the one last sent to the phone, less than 300 seconds ago. */
	static boolean sent(String phone, String code) {
		Long time = codeTimes.get(phone.trim());
		return !code.trim().isEmpty() && code.trim().equals(codes.get(phone.trim()))
				&& System.currentTimeMillis() - time < 300 * 1000;
	}

	/** Province → city → areas. */
	static final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<String, Map<String, List<String>>>();

	static void region(String province, String city, String... areas) {
		if (!regions.containsKey(province)) {
			regions.put(province, new LinkedHashMap<String, List<String>>());
		}
		regions.get(province).put(city, Arrays.asList(areas));
	}

	static {
		region("安徽省", "合肥市", "蜀山区", "包河区", "庐阳区", "瑶海区");
		region("安徽省", "芜湖市", "镜湖区", "弋江区", "鸠江区");
		region("安徽省", "马鞍山市", "花山区", "雨山区", "博望区");
		region("江苏省", "南京市", "玄武区", "鼓楼区", "江宁区");
		region("江苏省", "苏州市", "姑苏区", "吴中区", "相城区");
		region("浙江省", "杭州市", "上城区", "西湖区", "滨江区");
		region("浙江省", "宁波市", "海曙区", "江北区", "鄞州区");
		region("上海市", "上海市", "黄浦区", "徐汇区", "浦东新区");
		region("北京市", "北京市", "东城区", "朝阳区", "海淀区");
	}

	/** The toolbox: toolid → name and link. */
	static final Map<Integer, String[]> tools = new LinkedHashMap<Integer, String[]>();

	static {
		tools.put(2, new String[] { "里程查询", "https://tools.example.com/mileage" });
		tools.put(12, new String[] { "违章查询", "https://tools.example.com/violation" });
		tools.put(6, new String[] { "油价查询", "https://tools.example.com/oilprice" });
		tools.put(8, new String[] { "路况查询", "https://tools.example.com/traffic" });
		tools.put(3, new String[] { "限行查询", "https://tools.example.com/restriction" });
		tools.put(13, new String[] { "常用电话", "https://tools.example.com/phones" });
		tools.put(14, new String[] { "常见问题", "https://tools.example.com/faq" });
	}

	static void register() {
		Backend.on("SendSms", req -> {
			String phone = req.get("username").trim();
			if (phone.isEmpty()) {
				return Backend.obj("result", "false", "msg", "请输入手机号码");
			}
			codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
			codeTimes.put(phone, System.currentTimeMillis());
			System.out.println("SMS to " + phone + ": " + codes.get(phone));
			return Backend.obj("result", "true");
		});
		// Signs in with the phone and the code sent to it.
		Backend.on("LoginIn", req -> {
			String phone = req.get("UserName").trim();
			if (phone.isEmpty()) {
				return Backend.obj("result", "false", "msg", "请输入手机号码");
			}
			if (!sent(phone, req.get("Code"))) {
				return Backend.obj("result", "false", "msg", "验证码错误");
			}
			Backend.Row user = Backend.find("users", "UserName", phone);
			if (user == null) {
				user = Backend.insert("users", Backend.obj("UserName", phone));
			}
			return Backend.obj("result", "true", "msg", "登录成功", "Data", user.str("Id"));
		});
		Backend.on("UserReg", req -> {
			String phone = req.get("UserName").trim();
			if (phone.isEmpty() || req.get("UserPwd").isEmpty()) {
				return Backend.obj("result", "false", "msg", "手机号和密码不能为空");
			}
			if (!sent(phone, req.get("Code"))) {
				return Backend.obj("result", "false", "msg", "验证码失效");
			}
			if (Backend.find("users", "UserName", phone) != null) {
				return Backend.obj("result", "false", "msg", "该手机号已注册");
			}
			Backend.insert("users", Backend.obj("UserName", phone, "UserPwd", req.get("UserPwd"), "RoleId",
					req.getInt("RoleId")));
			return Backend.obj("result", "true", "msg", "注册成功");
		});
		Backend.on("Forgetpwd", req -> {
			if (!sent(req.get("RegTel"), req.get("Code"))) {
				return Backend.obj("Result", "error", "Msg", "验证码失效", "Date", "False");
			}
			Backend.Row user = Backend.find("users", "UserName", req.get("RegTel").trim());
			if (user == null) {
				return Backend.obj("Result", "error", "Msg", "该手机号未注册", "Date", "False");
			}
			user.put("UserPwd", req.get("NewPwd"));
			return Backend.obj("Result", "success", "Msg", "修改成功", "Date", "True");
		});
		Backend.on("GetTokenByUserId", req -> {
			Backend.Row user = Backend.find("users", "Id", req.getInt("userid"));
			if (user == null) {
				return Backend.obj("result", "error", "msg", "用户不存在");
			}
			if (user.str("Token").isEmpty()) {
				user.put("Token", "tk" + user.num("Id") + "-" + Integer.toHexString(random.nextInt()));
			}
			return Backend.obj("result", "success", "token", user.str("Token"));
		});
		Backend.on("CHECKVERSION", req -> Backend.obj("result", "success", "Data", Backend.obj("Version", version,
				"AppUrl", Backend.root() + "cyrelor.apk", "AppName",
				"cyrelor")));
		// The download the update offers; no build of the app is kept here, so it is a stand-in file.
		Backend.on("cyrelor.apk", req -> ("cyrelor " + version).getBytes("UTF-8"));
		Backend.on("ADDTOOL", req -> {
			String[] tool = tools.get(req.getInt("toolid"));
			if (tool == null) {
				return Backend.obj("result", "error", "Msg", "该工具不存在");
			}
			return Backend.obj("result", "success", "Msg", "", "Data",
					Backend.obj("ToolId", req.getInt("toolid"), "ToolName", tool[0], "LinkUrl", tool[1]));
		});
		Backend.on("getlunboimg", req -> {
			List<Object> banners = new ArrayList<Object>();
			banners.add(Backend.obj("Id", 1, "Name", "车源货源 一键发布", "Sort", 1, "LType", 1, "LinkUrl",
					"https://www.example.com/news/1", "ImgPaths", Backend.root() + "UploadFiles/banner1.png"));
			banners.add(Backend.obj("Id", 2, "Name", "一卡通 加油更省", "Sort", 2, "LType", 1, "LinkUrl", "#",
					"ImgPaths", Backend.root() + "UploadFiles/banner2.png"));
			banners.add(Backend.obj("Id", 3, "Name", "保险销售", "Sort", 3, "LType", 1, "LinkUrl",
					"https://www.example.com/news/3", "ImgPaths", Backend.root() + "UploadFiles/banner3.png"));
			return Backend.obj("result", "success", "msg", "", "data", banners);
		});
		Backend.on("GETPROVICE", req -> new ArrayList<String>(regions.keySet()));
		Backend.on("GETCITY", req -> {
			Map<String, List<String>> cities = regions.get(req.get("strProv"));
			return cities == null ? new ArrayList<String>() : new ArrayList<String>(cities.keySet());
		});
		Backend.on("GETAREA", req -> {
			for (Map<String, List<String>> cities : regions.values()) {
				if (cities.containsKey(req.get("strCity"))) {
					return cities.get(req.get("strCity"));
				}
			}
			return new ArrayList<String>();
		});
	}
}
