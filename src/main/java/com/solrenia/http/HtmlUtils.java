/*
 * Builds HTML strings for an article view: fills an asset template, strips image tags, and makes a
 * video placeholder.
 */
package com.solrenia.http;

import android.content.Context;
import android.text.TextUtils;

import com.solrenia.utils.StringUtils;

import java.util.regex.Pattern;

public class HtmlUtils{
	//字体
		public static final int FONT_SIZE_SMALL = 1;
		public static final int FONT_SIZE_MIDDLE = 2;
		public static final int FONT_SIZE_BIG = 3;
		public static final int FONT_SIZE_LARGE = 4;
		public static final int FONT_SIZE_HUGE = 5;
		
		/**  
	*   
	*  @param context上下文  
	*  @param videoContent视频数据  
	*  @param content文本数据  
	*  @param fontSizeId字体大小  
	*  @param imageMode是否是流量模式(true:流量模式，false:正常)  
	*/ 
		public static String getReplaceContent(Context context, String videoContent, String content, int fontSizeId, boolean imageMode){
				//模版
		String basicTemplate = StringUtils.readFromAssets(context,"index.html");
		
		
		// String.replace swaps every occurrence, and a null piece becomes empty rather than the
		// text null.
		if(videoContent != null){
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", videoContent);
		}else {
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", "");
		}
		
		if(content != null){
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", content);
		}else {
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", "");
		}
		basicTemplate = basicTemplate.replace("{!*FontSize*!}", fontSizeId+"");//填充字号
		// The flag is inverted: imageMode true writes false into the template.
		basicTemplate = basicTemplate.replace("{!*IMAGEMODE*!}", !imageMode+"");//控制图片
		return basicTemplate;
		}
		
		public static String getPartternConten(Context context, String content){
			// Removes each img tag with a quoted src; for example, <p>a<img src="x.png"/></p>
			// becomes <p>a</p>. Tags without a quoted src stay.
			String parten = "(<img\\s*[^>]*?src\\s*=\\s*['\"])([^\"']+)[\"']\\s*.*?>";  
	        Pattern p = Pattern.compile(parten);  
	        String data = p.matcher(content).replaceAll(""); 
			return data;
		}
		
		public static String getVideoHtml(String imgUrl){
				// The image URL is HTML-escaped, and a null one appears as the text null; the link
				// calls window.video.playVideo() in the page.
				String videoHtml = "<div id='videobox'><a href='#' onclick='window.video.playVideo()'><img class='ivideo' src='" +TextUtils.htmlEncode(String.valueOf(imgUrl))+"'><span></span></a></div>";
				return videoHtml;
		}
}
