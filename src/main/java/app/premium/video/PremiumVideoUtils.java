/*
 * Static helpers for premium video screens. They set the favorite icon, pick related videos around
 * the current one, style link paint, and show remaining free-watch time as hours or minutes. They
 * also load covers sized to a third of screen width and bold-color a keyword, or a message
 * followed by hashtags.
 */
package app.premium.video;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频工具类
 */
public class PremiumVideoUtils {

    /**
     * 状态背景
     */
    public static void setFavoriteIcon(ImageView view, boolean isSelected){
        view.setImageResource(isSelected ? R.drawable.ic_pv_fav : R.drawable.ic_pv_unfav);
    }


    /**
     * 获取相关视频
     */
    public static List<LSPremiumVideoInfoItem> pickRelatedVideos(String currentId, int showCount, LSPremiumVideoInfoItem[] list) {
        // Returns at most showCount videos, never the current one. With at least showCount videos
        // it walks forward from the one after the current video, wrapping past the end and
        // skipping repeated ids. With fewer it returns every other video in list order, repeats
        // included. currentId and list must be non-null.
        LSPremiumVideoInfoItem[] videos = list;
        List<LSPremiumVideoInfoItem> items = new ArrayList<>();

        int len = videos.length;
        if(len >= showCount){
            int i = 0;
            Map<String, LSPremiumVideoInfoItem> resultMap = new HashMap<>();
            // Appending the list twice lets the walk run from any start through every video
            // without index wrapping, e.g. A,B,C,D with current C and showCount 2 yields D then A.
            List<LSPremiumVideoInfoItem> origin = Arrays.asList(videos);
            List<LSPremiumVideoInfoItem> input = new ArrayList<>();
            input.addAll(origin);
            input.addAll(origin);

            for (;i < len ; i++){
                if(currentId.equals(videos[i].videoId)){
                    break;
                }
            }
            // 未找到当前视频
            if(i == len){
                i = 0;
            }

            int start = i + 1;
            for (; start < input.size(); start++){
                // 遍历添加
                LSPremiumVideoInfoItem item = input.get(start);
                LSPremiumVideoInfoItem saved = resultMap.get(item.videoId);
                // 去重+排除当前
                if(!currentId.equals(item.videoId) && saved == null){
                    if(items.size() < showCount){
                        items.add(item);
                        resultMap.put(item.videoId, item);
                    }
                }

                // 满足
                if(items.size() == showCount){
                    break;
                }
            }
        }else{
            // 返回list
            for (int i = 0, size = videos.length; i < size; i++){
                LSPremiumVideoInfoItem item = videos[i];
                if(!currentId.equals(item.videoId)){
                    items.add(item);
                }
            }
        }
        return items;
    }



    /**
     * 链接标准颜色
     */
    public static void applyLinkStyle(Context context, TextPaint ds){
        // Changes the given paint in place, so the link color and underline apply to whatever it
        // draws next.
        ds.setColor(ContextCompat.getColor(context, R.color.color_1E9EFB));
        ds.setUnderlineText(true);
    }

    /**
     * 计算剩余时间
     */
    public static String formatRemainingTime(int totalTime, int surplusTime, int freeTime){
        // Inputs are in seconds. E.g. total 600, surplus 500 and free 300 give 100 used and 200
        // remaining, shown as "4 minutes". A negative remainder shows as "0 minutes".
        int useTime;
        // 剩余时间 = 免费体验时长 - （视频时长 - 剩余观看时长）
        useTime = totalTime - surplusTime;
        // 实际剩余观看时长 = 免费体验时长 - 使用时长
        int remainingTime = freeTime - useTime;

        return formatDurationText(remainingTime);
    }

    /**
     * 格式化展示
     * 1）如果大于或者等于2小时，描述为小时，有余数时加1小时，比如：3 hours
     * 2）如果小于2小时，描述为分钟，有余秒时加1分钟，比如0分钟40秒描述为1分钟
     * 3）负数按0处理
     * @param duration 时长，秒
     */
    public static String formatDurationText(long duration){
        String valueText;
        String units;
        if(duration < 0){
            duration = 0;
        }

        // 小时(>=2h)
        long h = duration / 3600;
        long r = duration % 3600;
        long m = r / 60;
        long s = r % 60;

        // At two hours or more any leftover minute or second adds a whole hour, e.g. 7201 s gives
        // "3 hours" while 7200 gives "2 hours".
        if(h >= 2){
            // >=2h
            h = (m > 0 || s > 0) ? (h + 1) : h;
            // 转为小时
            units = "hours";
            valueText = "" + h;
        }else{
            // 转为分钟
            m = h * 60 + m;
            m = s > 0 ? (m+ 1) : m;
            units = "minutes";
            valueText = "" + m;
        }

        return valueText + " " + units;
    }

    /**
     * 加载视频列表封面图
     */
    public static void loadCoverImage(Context context, SimpleDraweeView draweeView, String url){
        // The 4dp dimension in pixels is passed as all four radius arguments, and the height is a
        // third of the screen width, e.g. 360 on a 1080-pixel-wide screen.
        int radius = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
        int height = DisplayUtil.getScreenWidth(context) / 3;
        FrescoLoadUtil.loadUrlCenterCrop(context, draweeView, url, height, R.color.color_D8D8D8, radius,radius,radius,radius);
    }

    /**
     * Colors and bolds only the first occurrence of content in text. content must occur there: a
     * missing one makes indexOf return -1, which setSpan rejects.
     */
    public static void highlightText(Context context, TextView textView, String text, String content){
        // 需要展示的文本
        SpannableString ss = new SpannableString(text);
        // 查找关键字位置
        int start = text.indexOf(content);
        // 字符串位置
        int end = start + content.length();
        // 设置前景色
        int color = ContextCompat.getColor(context, R.color.color_ff6600);
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 加粗
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 展示视频类型标签
     */
    public static void showVideoTags(Context context, TextView textView, String message, LSPremiumVideoTypeItem[] typeItems) {
        // Builds message, a space, then a space and "#" before each tag name, e.g. "Hi" with tags
        // A and B gives "Hi  #A #B". Null or empty typeItems leave just "Hi ".
        StringBuilder builder = new StringBuilder();
        builder.append(message);
        builder.append(" ");

        // 标签
        int size = (typeItems != null) ? typeItems.length : 0;
        if(size > 0){
            for (LSPremiumVideoTypeItem item : typeItems){
                builder.append(" ");
                builder.append("#");
                builder.append(item.typeName);
            }
        }
        // 内容
		String text = builder.toString();
        SpannableString ss = new SpannableString(text);

        // 颜色、字号
        int color = ContextCompat.getColor(context, R.color.color_383838);
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_16sp);

        // 设置前景色
        // 查找关键字位置
		int start = text.indexOf(message);
		// 字符串位置
		int end = start + message.length();
		// Because text starts with message, start is 0 and the color, size and bold spans cover
		// exactly the message, leaving the tags in the view's own style.
		ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 字号
		ss.setSpan(new AbsoluteSizeSpan(fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 加粗
		ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
}
