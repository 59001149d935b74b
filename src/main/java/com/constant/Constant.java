/*
 * Builds every backend URL by appending a fixed name to one base address, mURL, which is read once
 * from a system property. All fields are public static and not final. Each endpoint string is
 * joined when the class is first loaded, in declaration order, so mURL must be declared above them
 * and the property must be set before the class is first used. Reassigning mURL later leaves every
 * endpoint field pointing at the old base. The class also holds a shared, mutable location
 * callback slot.
 */
package com.constant;

import io.rong.imkit.RongIM;

/**
 * The backend's address and the URL of each of its endpoints.
 */
public class Constant {

	/** The backend's root: system property cyrelor.url, by default this machine. */
	public static String mURL = System.getProperty("cyrelor.url", "http://127.0.0.1:8090/");

	/** Preference key: whether the app is in use. */
	public static String IS_USE_APP = "IS_USE_APP";

	/** The chat's pending location request, answered by the location screen. */
	public static RongIM.LocationProvider.LocationCallback locationCallback;

	/**
	 * Each endpoint is the base followed by its name exactly as written, so the base must end with
	 * a slash: a base of host:port/ gives host:port/ABOUT, while a base without the slash would
	 * run the name into the port.
	 */
	public static String ABOUT = mURL + "ABOUT";
	public static String ADDGOODS = mURL + "ADDGOODS";
	public static String ADDTOOL = mURL + "ADDTOOL";
	/**
	 * Names keep their case (AddAuto beside ADDGOODS), and the path is sent just as spelled, so
	 * editing one of these strings changes the path the server has to match.
	 */
	public static String AddAuto = mURL + "AddAuto";
	public static String AddCarline = mURL + "AddCarline";
	public static String AddFriendGroup = mURL + "AddFriendGroup";
	public static String AddGoodsinsure = mURL + "AddGoodsinsure";
	public static String AddMyOrders = mURL + "AddMyOrders";
	public static String AddPersonal = mURL + "AddPersonal";
	public static String AddRemote = mURL + "AddRemote";
	public static String Addloan = mURL + "Addloan";
	public static String CARDTYPE = mURL + "CARDTYPE";
	public static String CHECKVERSION = mURL + "CHECKVERSION";
	public static String COLLECTGOODS = mURL + "COLLECTGOODS";
	public static String CarAdd = mURL + "CarAdd";
	public static String CarsMessage = mURL + "CarsMessage";
	public static String CreateGroupsByUserId = mURL + "CreateGroupsByUserId";
	public static String DELCOLL = mURL + "DELCOLL";
	public static String DISTANCE = mURL + "DISTANCE";
	public static String DeleFriendNoticAudit = mURL + "DeleFriendNoticAudit";
	public static String DeleOrder = mURL + "DeleOrder";
	public static String DismissGroupsByUserId = mURL + "DismissGroupsByUserId";
	public static String FINDCARSOURCE = mURL + "FINDCARSOURCE";
	public static String FINSGOODS = mURL + "FINSGOODS";
	public static String FavoriteState = mURL + "FavoriteState";
	public static String Forgetpwd = mURL + "Forgetpwd";
	/**
	 * SearchAdapter posts a friend request here with the parameters sqid and jsid.
	 */
	public static String FriendNoticAdd = mURL + "FriendNoticAdd";
	public static String FriendNoticAudit = mURL + "FriendNoticAudit";
	public static String FriendNoticInfo = mURL + "FriendNoticInfo";
	public static String GETAREA = mURL + "GETAREA";
	public static String GETCARTYPE = mURL + "GETCARTYPE";
	public static String GETCITY = mURL + "GETCITY";
	public static String GETPROVICE = mURL + "GETPROVICE";
	public static String GIFT = mURL + "GIFT";
	public static String GOODSDETAIL = mURL + "GOODSDETAIL";
	public static String GOODSTYPE = mURL + "GOODSTYPE";
	public static String GRInsertETC = mURL + "GRInsertETC";
	public static String GRInsertGasCard = mURL + "GRInsertGasCard";
	public static String GSInsertETC = mURL + "GSInsertETC";
	public static String GSInsertGasCard = mURL + "GSInsertGasCard";
	public static String GetAvatarByUserId = mURL + "GetAvatarByUserId";
	public static String GetBalance = mURL + "GetBalance";
	public static String GetCarLineType = mURL + "GetCarLineType";
	/**
	 * The list from this endpoint is modelled by statu, whose StateId must be a whole JSON number.
	 */
	public static String GetCarState = mURL + "GetCarState";
	public static String GetCardTypeById = mURL + "GetCardTypeById";
	public static String AddCartoon = mURL + "AddCartoon";
	public static String GetCartoon = mURL + "GetCartoon";
	public static String GetFriendId = mURL + "GetFriendId";
	public static String GetGroupsByUserId = mURL + "GetGroupsByUserId";
	public static String GetGroupsPersonByUserId = mURL + "GetGroupsPersonByUserId";
	public static String GetLastGpsData = mURL + "GetLastGpsData";
	public static String GetMyOrders = mURL + "GetMyOrders";
	/**
	 * The reply from this endpoint is modelled by Token, with its result and token fields.
	 */
	public static String GetTokenByUserId = mURL + "GetTokenByUserId";
	public static String GetUFriend = mURL + "GetUFriend";
	public static String GetWithdraw = mURL + "GetWithdraw";
	public static String LoginIn = mURL + "LoginIn";
	public static String MANGERFABU = mURL + "MANGERFABU";
	public static String MODEOFTRANSPORT = mURL + "MODEOFTRANSPORT";
	public static String MYCOLLECT = mURL + "MYCOLLECT";
	public static String MYTIMECOLLECT = mURL + "MYTIMECOLLECT";
	public static String MoveFriend = mURL + "MoveFriend";
	public static String OrderStatus = mURL + "OrderStatus";
	public static String PERSON = mURL + "PERSON";
	public static String QuitGroupsByUserId = mURL + "QuitGroupsByUserId";
	public static String REDEEM = mURL + "REDEEM";
	public static String REGISTRATION = mURL + "REGISTRATION";
	public static String SendSms = mURL + "SendSms";
	/**
	 * Each user found here is modelled by SearchJavaBean and shown as one row of SearchAdapter.
	 */
	public static String SerchFriend = mURL + "SerchFriend";
	public static String TRUCT = mURL + "TRUCT";
	public static String TRUCTBRAND = mURL + "TRUCTBRAND";
	public static String TRUCTDETAIL = mURL + "TRUCTDETAIL";
	public static String TRUCTLIST = mURL + "TRUCTLIST";
	public static String TRUCTPARITY = mURL + "TRUCTPARITY";
	public static String TRUCTSEARCH = mURL + "TRUCTSEARCH";
	public static String TRUCTTYPE = mURL + "TRUCTTYPE";
	/**
	 * The list from this endpoint is modelled by UnitJavaBean, whose UnitId must be a whole JSON
	 * number.
	 */
	public static String UNIT = mURL + "UNIT";
	public static String UPDATECAR = mURL + "UPDATECAR";
	public static String UPDATECARSOURCE = mURL + "UPDATECARSOURCE";
	public static String UserReg = mURL + "UserReg";
	public static String VERIFIED = mURL + "VERIFIED";
	public static String deleteFriend = mURL + "deleteFriend";
	public static String deleteFriendGroup = mURL + "deleteFriendGroup";
	/**
	 * Like every field here it is not final, so any code can replace a single endpoint at run time
	 * without touching the others.
	 */
	public static String getlunboimg = mURL + "getlunboimg";
}
