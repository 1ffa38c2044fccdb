/*
 * Holds the app's server endpoints and web addresses as string constants, with no methods or
 * state. Most service endpoints are built by appending a path under /services/ to GCMSERVERURL.
 * They are grouped by service area: consumer, invitation, coupon, offer, editProfile, loyalty,
 * groups, event, friend, message, huddle, consumerActivity and buzz. The rest are complete
 * literals for web pages, store links and logout pages. Several of those literals carry
 * placeholder tokens that must be replaced with real values before the address is opened.
 */
package com.k2b.smartshare.utils;

public class K2BUrl {

	/**
	 * Base for nearly every service endpoint below. Each constant built from it is a compile-time
	 * constant string, so javac copies the finished value into every class that reads it, and a
	 * changed base reaches those classes only when they are recompiled.
	 * GETCOUNTRYSERVICEAVAILABILITY spells out the same base literal instead of referring to this
	 * field, so it does not follow a change made here.
	 */
	public static final String GCMSERVERURL = "http://www.appvendor.example/kluebook_webservices";

	// --------------country service availability-----------------------------------
	public static final String GETCOUNTRYSERVICEAVAILABILITY = "http://www.appvendor.example/kluebook_webservices"
			+ "/services/consumer/getCountryServiceAvailability";

	// --------------Create PremiumMembership-----------------------------------
	public static final String GENERATESIGNUPCODE = GCMSERVERURL
			+ "/services/consumer/createPremiumMembership";

	// --------------Invitations and messages-----------------------------------

	public static final String SENDINVITATION = GCMSERVERURL
			+ "/services/invitation/sendInvitation/";

	/**
	 * Consumer-service variant of verification-code generation, ending in a slash. Text appended
	 * directly becomes a new path segment, e.g. base plus
	 * "/services/consumer/generateVerificationCode/" plus "abc". GENERATEVERIFICATIONCODE below is
	 * a different path under editProfile with no trailing slash.
	 */
	public static final String GENERATEVERIFICATIONCODE1 = GCMSERVERURL
			+ "/services/consumer/generateVerificationCode/";

	public static final String GENERATEVERIFICATIONCODE = GCMSERVERURL
			+ "/services/editProfile/generateVerificationCode";

	/**
	 * This and the other invitation lists end in '/', while SENDMESSAGESTOFRIENDS and the coupon
	 * endpoints do not. Check each constant's last character before appending anything, or a
	 * segment will be doubled-slashed or glued onto the method name.
	 */
	public static final String GETALLINVITATIONSSENT = GCMSERVERURL
			+ "/services/invitation/getAllInvitationsSent/";

	public static final String GETALLINVITATIONSBLOCKED = GCMSERVERURL
			+ "/services/invitation/getAllInvitationsBlocked/";

	public static final String GETALLINVITATIONSRECEIVED = GCMSERVERURL
			+ "/services/invitation/getAllInvitationsReceived/";

	public static final String GETALLMESSAGESFORSMARTSHARE = GCMSERVERURL
			+ "/services/message/getAllMessagesForSmartShare/";

	public static final String GETALLPICTUREGREETINGS = GCMSERVERURL
			+ "/services/message/getAllPictureGreetings/";

	public static final String UPDATEINVITATIONRESPONSE = GCMSERVERURL
			+ "/services/invitation/updateInvitationResponse/";

	public static final String SENDMESSAGESTOFRIENDS = GCMSERVERURL
			+ "/services/message/sendMessagesToFriends";

	// --------------Coupon-----------------------------------

	public static final String GETALLREVIEWSFORCOUPON = GCMSERVERURL
			+ "/services/coupon/getAllReviewsForCoupon";

	public static final String REVIEWCOUPON = GCMSERVERURL
			+ "/services/coupon/reviewCoupon";

	public static final String SENDREMINDERFORCOUPON = GCMSERVERURL
			+ "/services/coupon/sendReminderForCoupon";

	public static final String SHARECOUPON = GCMSERVERURL
			+ "/services/coupon/shareCoupon";

	public static final String GETALLSHAREDCOUPONS = GCMSERVERURL
			+ "/services/coupon/getAllSharedCoupons";

	public static final String SHOWSOCIALREWARD = GCMSERVERURL
			+ "/services/coupon/showSocialReward";

	public static final String GETCOUPONDETAILSFORCONSUMER = GCMSERVERURL
			+ "/services/coupon/getCouponDetailsForConsumer";

	public static final String GETALLCOUPONSTOPICKFORCONSUMER = GCMSERVERURL
			+ "/services/coupon/getAllCouponsToPickForConsumer";

	public static final String GETALLCOUPONSTOSHARE = GCMSERVERURL
			+ "/services/coupon/getAllCouponsToShare";

	public static final String REVERTCOUPON = GCMSERVERURL
			+ "/services/coupon/revertCoupon";

	public static final String ISSUECOUPONFROMCONSUMER = GCMSERVERURL
			+ "/services/coupon/issueCouponFromConsumer";

	public static final String GETALLCOUPONSFORCONSUMER = GCMSERVERURL
			+ "/services/coupon/getAllCouponsForConsumer";

	// --------------Offer-----------------------------------

	public static final String GETOFFERDETAILSFORCONSUMER = GCMSERVERURL
			+ "/services/offer/getOfferDetailsForConsumer/";

	public static final String REVIEWOFFER = GCMSERVERURL
			+ "/services/offer/reviewOffer";

	public static final String GETALLREVIEWSFOROFFER = GCMSERVERURL
			+ "/services/offer/getAllReviewsForOffer";

	public static final String GETALLOFFERSFORMERCHANTFORCONSUMER = GCMSERVERURL
			+ "/services/offer/getAllOffersForMerchantForConsumer";

	public static final String GETALLOFFERSFORCATEGORYFORCONSUMER = GCMSERVERURL
			+ "/services/offer/getAllOffersForCategoryForConsumer";

	public static final String GETALLOFFERSFORCONSUMER = GCMSERVERURL
			+ "/services/offer/getAllOffersForConsumer/";

	/**
	 * Despite the Offer heading above, this constant and those following it up to the
	 * change-password endpoint address the consumer and editProfile services.
	 */
	public static final String SETCONSUMERSTATUS = GCMSERVERURL
			+ "/services/consumer/setConsumerStatus/";

	public static final String GETCONSUMERSTATUS = GCMSERVERURL
			+ "/services/consumer/getConsumerStatus/";

	/**
	 * The device-id login and validateLogIn are separate paths. Only VALIDATELOGINURL ends in a
	 * slash for an appended segment.
	 */
	public static final String VALIDATELOGINWITHDEVICEID = GCMSERVERURL
			+ "/services/consumer/validateLogInWithDeviceUniqueId";
	public static final String VALIDATELOGINURL = GCMSERVERURL
			+ "/services/consumer/validateLogIn/";
	public static final String VERIFYEMAILORMOBILE = GCMSERVERURL
			+ "/services/editProfile/verifyEmailOrMobile";

	public static final String UPDATECONSUMERREGISTERLOCATION = GCMSERVERURL
			+ "/services/editProfile/updateConsumerRegisteredLocation";

	public static final String UPDATECONSUMERLOCATION = GCMSERVERURL
			+ "/services/editProfile/updateConsumerLocation";
	public static final String UPDATECONSUMERCURRENTLOCATION = GCMSERVERURL
			+ "/services/editProfile/updateConsumerCurrentLocation";
	public static final String GETCONSUMERPROFILE = GCMSERVERURL
			+ "/services/editProfile/getConsumerProfile/";
	public static final String UPDATECONSUMERPROFILE = GCMSERVERURL
			+ "/services/editProfile/updateConsumerProfile";
	/**
	 * The constant name says profile picture, but the path is updateConsumerPicture.
	 */
	public static final String UPDATECONSUMERPROFILEPICTURE = GCMSERVERURL
			+ "/services/editProfile/updateConsumerPicture";
	public static final String UPDATECONSUMERPREFERREDCATEGORIES = GCMSERVERURL
			+ "/services/editProfile/updateConsumerPreferredCategories";
	public static final String CHANGEPASSWORD = GCMSERVERURL
			+ "/services/editProfile/changePassword";
	public static final String GETALLLOYALTYTXN = GCMSERVERURL
			+ "/services/consumerTxn/getAllLoyaltyTxn";
	public static final String ISSUECARDFROMCONSUMER = GCMSERVERURL
			+ "/services/loyalty/isueCardFromConsumer";
	/**
	 * Updates participants in the groups service. ADDFRIENDSTOGROUP further down is a separate
	 * path, updateFriendsToGroup.
	 */
	public static final String UPDATEGROUPPARTICIPANTS = GCMSERVERURL
			+ "/services/groups/updateGroupParticipants";
	public static final String GETALLCONSUMERLOYALTYCARDS = GCMSERVERURL
			+ "/services/loyalty/getAllConsumerLoyaltyCards/";
	public static final String GETALLCARDSTOPICKUPFROMCONSUMER = GCMSERVERURL
			+ "/services/loyalty/getAllCardsToPickupFromConsumer/";
	public static final String CREATECONSUMERLOYALTYCARD = GCMSERVERURL
			+ "/services/loyalty/createConsumerLoyaltyCard";
	public static final String UPDATECONSUMERLOYALTYCARD = GCMSERVERURL
			+ "/services/loyalty/updateConsumerLoyaltyCard";
	public static final String DELETECONSUMERLOYALTYCARD = GCMSERVERURL
			+ "/services/loyalty/deleteConsumerLoyaltyCard";
	public static final String REVOKEDELETECONSUMERLOYALTYCARD = GCMSERVERURL
			+ "/services/loyalty/revokeDeletedConsumerLoyaltyCard";
	/**
	 * The merchant-added card delete and revoke paths end in '/', unlike the consumer card delete
	 * and revoke paths just above.
	 */
	public static final String DELETEMERCHANTLOYALTYCARD = GCMSERVERURL
			+ "/services/loyalty/deleteMerchantAddedCard/";
	public static final String REVOKEDELETEMERCHANTLOYALTYCARD = GCMSERVERURL
			+ "/services/loyalty/revokeDeletedMerchantAddedCard/";
	public static final String SHARECONSUMERLOYALTYCARD = GCMSERVERURL
			+ "/services/loyalty/shareConsumerLoyaltyCard";
	public static final String GETALLGROUPS = GCMSERVERURL
			+ "/services/groups/getAllGroups";
	public static final String GETALLMYGROUPS = GCMSERVERURL
			+ "/services/groups/getAllMyGroups";
	public static final String CREATEGROUPWITHFRIENDCONTACTS = GCMSERVERURL
			+ "/services/groups/createGroupWithFriendContacts";
	public static final String GETALLMEMBERSOFGROUP = GCMSERVERURL
			+ "/services/groups/getAllMembersOfGroup";
	public static final String CREATEGROUP = GCMSERVERURL
			+ "/services/groups/createGroup";
	public static final String DELETEGROUP = GCMSERVERURL
			+ "/services/groups/deleteGroup";
	public static final String DELETEEVENT = GCMSERVERURL
			+ "/services/event/deleteEvent";
	/**
	 * The constant name says invitees, but the path fetches all members of an event.
	 */
	public static final String SHOWINVITEES = GCMSERVERURL
			+ "/services/event/getAllMembersOfEvent";
	public static final String CREATEEVENTINVITEE = GCMSERVERURL
			+ "/services/event/createEventInvitee";
	public static final String CREATEPRIVATEEVENT = GCMSERVERURL
			+ "/services/event/createPrivateEvent";
	/**
	 * Points at updateEventForConsumer, not a generic event update.
	 */
	public static final String UPDATEEVENT = GCMSERVERURL
			+ "/services/event/updateEventForConsumer";
	public static final String ADDFRIENDSTOGROUP = GCMSERVERURL
			+ "/services/groups/updateFriendsToGroup";
	public static final String VIEWALLFRIENDS = GCMSERVERURL
			+ "/services/friend/viewAllFriends/";
	public static final String VIEWALLFRIENDSBYGROUPS = GCMSERVERURL
			+ "/services/friend/viewAllFriendsByGroups";
	public static final String VIEWALLFRIENDSBYINTERESTS = GCMSERVERURL
			+ "/services/friend/viewAllFriendsByInterests";
	public static final String VIEWALLFRIENDSBYKEYWORD = GCMSERVERURL
			+ "/services/friend/viewAllFriendsByKeyword";
	public static final String VIEWALLFRIENDSBYLOCATION = GCMSERVERURL
			+ "/services/friend/viewAllFriendsByLocation";
	public static final String VIEWALLFRIENDSBYSTATUS = GCMSERVERURL
			+ "/services/friend/viewAllFriendsByStatus";
	public static final String VIEWALLFRIENDSBYDOB = GCMSERVERURL
			+ "/services/friend/viewAllFriendsByDob";
	public static final String VIEWCONSUMERPROFILE = GCMSERVERURL
			+ "/services/friend/viewConsumerProfile";
	public static final String DELETEFRIEND = GCMSERVERURL
			+ "/services/friend/deleteFriend";
	/**
	 * The block and open calls each come in two forms. The plain path takes no suffix, and the
	 * UsingIds path is a separate endpoint.
	 */
	public static final String BLOCKFRIENDCOMMUNICATIONSTATATUS = GCMSERVERURL
			+ "/services/friend/blockFriendCommunicationStatus";
	public static final String BLOCKFRIENDCOMMUNICATIONSTATATUSUSINGIDS = GCMSERVERURL
			+ "/services/friend/blockFriendCommunicationStatusUsingIds";
	public static final String OPENFRIENDCOMMUNICATIONSTATUS = GCMSERVERURL
			+ "/services/friend/openFriendCommunicationStatus";
	public static final String OPENFRIENDCOMMUNICATIONSTATATUSUSINGIDS = GCMSERVERURL
			+ "/services/friend/openFriendCommunicationStatusUsingIds";

	public static final String GETFRIENDSFORCATEGORY = GCMSERVERURL
			+ "/services/friend/getFriendsForCategory";

	public static final String VIEWMESSAGES = GCMSERVERURL
			+ "/services/message/viewMessages/";
	public static final String GETMESSAGETHREAD = GCMSERVERURL
			+ "/services/message/getMessageThread";
	public static final String SENDSOSMESSAGE = GCMSERVERURL
			+ "/services/message/sendSOSMessage";
	public static final String DELETEMESSAGE = GCMSERVERURL
			+ "/services/message/deleteMessage";
	public static final String REPLYMESSAGE = GCMSERVERURL
			+ "/services/message/replyMessage";

	public static final String CREATEHUDDLE = GCMSERVERURL
			+ "/services/huddle/createHuddle";
	public static final String REVIEWHUDDLEMESSAGE = GCMSERVERURL
			+ "/services/huddle/reviewHuddleMessage";
	public static final String DELETEHUDDLE = GCMSERVERURL
			+ "/services/huddle/deleteHuddle";
	/**
	 * Lives under the huddle service and fetches group chat messages. GETALLHEDDLEMESSAGES below
	 * is the separate huddle-message list.
	 */
	public static final String GETALLCHATMESSAGES = GCMSERVERURL
			+ "/services/huddle/getAllGroupChatMessages";
	public static final String GETALLHEDDLEMESSAGES = GCMSERVERURL
			+ "/services/huddle/getAllHuddleMessages";
	/**
	 * Lists huddle invitations. GETALLMYINVITATIONS uses the message service, and the
	 * GETALLINVITATIONS* lists near the top use the invitation service.
	 */
	public static final String GETALLINVITATIONS = GCMSERVERURL
			+ "/services/huddle/showAllInvitationsForConsumer";
	public static final String GETHUDDLEDETAILS = GCMSERVERURL
			+ "/services/huddle/getHuddleDetails";

	public static final String FORGET_PASSWORD_URL = GCMSERVERURL
			+ "/services/consumer/forgotPassword/";

	public static final String LOGOUT = GCMSERVERURL
			+ "/services/consumer/logout";

	/**
	 * The market: scheme is handled by the device's store app rather than a browser. SHAREURL
	 * below is the https form, which any recipient can open.
	 */
	public static final String PLAYSTOREURL = "market://details?id=com.k2b.smartshare&hl=en";
	public static final String SHAREURL = "https://play.google.com/store/apps/details?id=com.k2b.smartshare&hl=en";

	/**
	 * Full page address outside the service base. --CID-- must be replaced before loading, and
	 * cntrl=android is fixed in the query.
	 */
	public static final String MYTRIKS_LOGIN_WEB_URL = "http://www.appvendor.example/signinMytriksAndroid.do?cid=--CID--&cntrl=android";

	/**
	 * Only --E_OR_M-- is a token here. The country is fixed to INDIA in the query, and the
	 * fragment selects the premium sign-up section.
	 */
	public static final String MYTRIKS_UPGRADE_PREMIUM = "http://www.appvendor.example/signupPremium.do?mobileOrEmailId=--E_OR_M--&userCountryNameForPremium=INDIA&txnMode=pre_transaction&cntrl=android#premiumSignup";
	/**
	 * Two tokens, --USERS-- and --E_OR_M--, need replacing. numberOfMonths is fixed at 12 and the
	 * country at INDIA.
	 */
	public static final String MYTRIKS_UPGRADE_BUSINESS = "http://www.appvendor.example/signupPro.do?numberOfUsers=--USERS--&mobileOrEmailId=--E_OR_M--&userCountryNameForBusiness=INDIA&txnMode=pre_transaction&numberOfMonths=12&cntrl=android#businessSignup";

	/**
	 * Tokens are spelled exactly --COUTRY_CODE--, --E_OR_M-- and --PASSWORD--. A replacement must
	 * use these spellings, or the token text is sent literally.
	 */
	public static final String MYTRIKS_LOGIN_WEB_URL_UPGRADE_BUSSINESS = "http://www.appvendor.example/signin.do?ccd=--COUTRY_CODE--&cmoe=--E_OR_M--&cpd=--PASSWORD--&cntrl=android&upgradeType=upgradeToBusiness#upgradeBusiness";

	/**
	 * Two logout pages on different hosts. Neither is derived from GCMSERVERURL, so changing the
	 * base does not move them.
	 */
	public static final String MYTRIKS_LOGOUT_WEB_URL_NEW = "http://www.rewards.example/LogoutLinkAction.do";
	public static final String MYTRIKS_LOGOUT_WEB_URL = "http://www.appvendor.example/LogoutLinkAction.do";

	/**
	 * Static help and terms pages on their own hosts, independent of the service base.
	 */
	public static final String TERMSANDCONDITIONS = "http://terms.appvendor.example/termsandconditions.html";
	public static final String SMARTSHAREHELP = "http://docs.appvendor.example/smartsharehelp.html";
	public static final String LOGINHELP = "http://docs.appvendor.example/help.html";

	// Consumer Activity Points Lookup
	public static final String GETCONSUMERACTIVITYPOINTS = GCMSERVERURL
			+ "/services/consumerActivity/getConsumerActivityPointsLookUp/";
	// getConsumerActivityRewards
	public static final String GETCOSUMERACTIVITYREWARDS = GCMSERVERURL
			+ "/services/consumerActivity/getConsumerActivityRewards/";
	// getAllMyInvitations
	public static final String GETALLMYINVITATIONS = GCMSERVERURL
			+ "/services/message/getAllMyInvitations/";

	/**
	 * Consumer-specific event details. GETEVENTDETAILSFOR addresses the general getEventDetails
	 * path.
	 */
	public static final String GETEVENTDETAILS = GCMSERVERURL
			+ "/services/event/getEventDetailsForConsumer";

	public static final String GETEVENTDETAILSFOR = GCMSERVERURL
			+ "/services/event/getEventDetails";

	public static final String GETALLEVENTS = GCMSERVERURL
			+ "/services/event/getAllEventsForConsumer";
	// ///////////////////Buzz Urls START
	// ////////////////////////////////////////////////////
	public static final String CREATEBUZZ = GCMSERVERURL
			+ "/services/buzz/createBuzz";
	public static final String DELETEBUZZ = GCMSERVERURL
			+ "/services/buzz/deleteBuzz";
	public static final String CREATEBUZZREVIEW = GCMSERVERURL
			+ "/services/buzz/createBuzzReview";
	public static final String GETALLBUZZREVIEWS = GCMSERVERURL
			+ "/services/buzz/getAllBuzzReviews";
	public static final String GETALLBUZZ = GCMSERVERURL
			+ "/services/buzz/getAllBuzz";
	// ////////////////////Buzz Urls End
	// ////////////////////////////////////////////////////////

	public final static String SHORTLISTMSG = GCMSERVERURL
			+ "/services/message/shorlistMsg";

	public final static String GETFRIENDCONVERSATIONMESSAGES = GCMSERVERURL
			+ "/services/message/getFriendConversationMessages";

	/**
	 * Same conversation lookup as GETFRIENDCONVERSATIONMESSAGES but on a separate path,
	 * getFriendConversationMessagesUsingEorM.
	 */
	public final static String CONVERSATIONMESSAGEUSINGEORM = GCMSERVERURL
			+ "/services/message/getFriendConversationMessagesUsingEorM";

	public final static String SENDPICTUREMESSAGEUSINGIDS = GCMSERVERURL
			+ "/services/message/sendPictureMessageUsingIds";

	public final static String UNSHORLISTMSG = GCMSERVERURL
			+ "/services/message/UnShorlistMsg";

	public final static String REVIEWEVENT = GCMSERVERURL
			+ "/services/event/reviewEvent";

	public final static String REPORTABUSE = GCMSERVERURL
			+ "/services/message/reportAbuse";

	/**
	 * Ends in '/', as does GETALLBRANCHES, so an appended value becomes a path segment.
	 */
	public final static String GETALLCATEGORIES = GCMSERVERURL
			+ "/services/categoryService/getAllCategories/";

	public final static String GETALLBRANCHES = GCMSERVERURL
			+ "/services/branch/getAllBranches/";

	/**
	 * Tokens here are bare words without dashes: MID, CID and CARDID. CARDID does not contain
	 * "CID", so replacing "CID" changes only the conid value.
	 */
	public final static String CARDDETAILS = "http://www.appvendor.example/viewCardDetails.do?method=cardDetails&mid=MID&conid=CID&cid=CARDID&option=embed";

	/**
	 * MID is a substring of MMID, so the order of replacement matters. Replacing "MID" with "42"
	 * first would turn mmid=MMID into mmid=M42; replace MMID before MID.
	 */
	public final static String CARDDETAILSTOBUY = "http://www.appvendor.example/viewCardDetails.do?method=cardDetails&mid=MID&mlpid=MLPID&mmid=MMID&conid=CID&option=embed";

}
