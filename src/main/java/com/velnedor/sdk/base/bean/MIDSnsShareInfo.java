/*
 * Groups the constants used to share to third-party platforms: integer tags that pick the target
 * and string keys that name the share parameters, such as local image path, URL, message content
 * and title. The class has no fields or methods of its own.
 */
package com.velnedor.sdk.base.bean;

/**
 * 分享到第三方平台的信息
 *
 */
public class MIDSnsShareInfo {
		
	/**
	 * 
	 *	分享 的第三方标识
	 *
	 */
	public interface ThirdPartyTag{
		
		public static final int FACEBOOK = 0;
		public static final int SINA = 1;
		public static final int WEIXIN = 2;
		public static final int SMS = 3;
		
	}
	
	/**
	 * 
	 * 参数键
	 *
	 */
	public interface Params{
		/**
		 * 本地图片图片路径
		 */
		public static final String LOCAL_IMG_PATH = "local_img_path";
		
		/**
		 * 网络路径
		 */
		public static final String NET_URL = "net_url";
		
		/**
		 * 分享的消息内容
		 */
		public static final String MESSAGE_CONTENT = "message_content";
		
		/**
		 * 分享消息的标题
		 */
		public static final String MESSAGE_TITLE = "message_title";
	}
			

}
