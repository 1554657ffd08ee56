/*
 * Static helpers that turn a chat message or its MessageType into text and enum values for the UI:
 * a one-line preview of a message, the request FunctionType, the insufficient-credit category and
 * tip, and the "not supported" error. Each helper is a switch with a fallback: an empty string,
 * null or Default. As a result, types without a case produce no text or no function type instead
 * of failing.
 */
package com.quatelin.dating.livechat;

import android.content.Context;

import com.quatelin.dating.R;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCMessageItem.MessageType;
import com.quatelin.request.RequestJniLiveChat.FunctionType;

public class LiveChatMessageHelper {

    /**
     * 获取消息描述文本
     */
    public static String getMessageDisplayText(Context context, LCMessageItem msgItem){
        // The indices used below require the livechat_msg_in_type array to have at least 11
        // entries. Index 0 is the warning text, indices 1 to 3 are sent photo, emotion and voice,
        // and indices 4 to 6 are received photo, emotion and voice. Index 7 is sent video and 8
        // received video, 9 is sent MagicIcon and 10 received MagicIcon.
        String[] textView = context.getResources().getStringArray(R.array.livechat_msg_in_type);
        String messageGuid = "";

        switch (msgItem.msgType){
            case Text:
                // A Text message with a null body yields an empty string.
                if(msgItem.getTextItem().message != null){
                    messageGuid = msgItem.getTextItem().message;
                }
                break;
            case Emotion:
                // Sent items use a fixed entry. Received items format a different entry with the
                // sender's userName, for example the received photo text at index 4.
                if(msgItem.sendType == LCMessageItem.SendType.Send){
                    messageGuid = textView[2];
                }else{
                    String ladyName = msgItem.getUserItem().userName;
                    messageGuid = String.format(textView[5],ladyName);
                }
                break;
            case Photo:
                if(msgItem.sendType == LCMessageItem.SendType.Send){
                    messageGuid = textView[1];
                }else{
                    String ladyName = msgItem.getUserItem().userName;
                    messageGuid = String.format(textView[4],ladyName);
                }
                break;
            case Voice:
                if(msgItem.sendType == LCMessageItem.SendType.Send){
                    messageGuid = textView[3];
                }else{
                    String userName = msgItem.getUserItem().userName;
                    messageGuid = String.format(textView[6], userName);
                }
                break;
            case Video:
                if(msgItem.sendType == LCMessageItem.SendType.Send){
                    messageGuid = textView[7];
                }else{
                    String userName = msgItem.getUserItem().userName;
                    messageGuid = String.format(textView[8],userName);
                }
                break;
            case MagicIcon:
                if(msgItem.sendType == LCMessageItem.SendType.Send){
                    messageGuid = textView[9];
                }else{
                    String ladyName = msgItem.getUserItem().userName;
                    messageGuid = String.format(textView[10],ladyName);
                }
                break;
            case Warning:
                // Warning uses the same text whether it was sent or received. Any type without a
                // case returns the empty string.
                messageGuid = textView[0];
                break;
        }

        return messageGuid;
    }

    /**
     * 将消息类型转换为对应的FunctionType
     */
    public static FunctionType toFunctionType(LCMessageItem.MessageType messageType){
        // Video, Warning and any other type without a case return null, so callers must handle a
        // missing FunctionType.
        FunctionType functionType = null;
        switch (messageType){
            case Text: {
                functionType = FunctionType.CHAT_TEXT;
            }break;

            case Emotion: {
                functionType = FunctionType.CHAT_EMOTION;
            }break;

            case Voice: {
                functionType = FunctionType.CHAT_VOICE;
            }break;

            case Photo: {
                // A Photo message maps to the private-photo function type.
                functionType = FunctionType.CHAT_PRIVATEPHOTO;
            }break;

            case MagicIcon: {
                functionType = FunctionType.CHAT_MAGICICON;
            }break;
        }
        return functionType;
    }

    /**
     * 金额不足功能类型
     */
    public enum NoMoneyFunctionType{
        /**
         * Default is the fallback for message types that have no specific category.
         */
        Default,
        Text,
        Emotion,
        MagicIcon,
        Voice,
        SendPhoto,
        ViewPhoto,
        VideoFee,
        /**
         * ViewPhoto, VideoFee and BuyScene are never produced by toNoMoneyFunctionType. They
         * appear only when a caller passes them directly.
         */
        BuyScene
    }

    /**
     * 获取不足金额不足提示
     */
    public static String getNoMoneyTip(Context context, NoMoneyFunctionType type){
        String tip = "";
        switch (type){
            case Emotion:{
                tip = context.getString(R.string.livechat_no_money_to_send_emotion);
            }break;

            case MagicIcon:{
                tip = context.getString(R.string.livechat_no_money_to_send_magicicon);
            }break;

            case Voice:{
                tip = context.getString(R.string.livechat_no_money_to_send_voice);
            }break;

            case SendPhoto:{
                tip = context.getString(R.string.livechat_no_money_to_send_photo);
            }break;

            case ViewPhoto: {
                tip = context.getString(R.string.livechat_no_money_to_view_photo);
            } break;

            case VideoFee: {
                tip = context.getString(R.string.livechat_no_money_to_video_fee);
            } break;

            case BuyScene: {
                tip = context.getString(R.string.livechat_no_money_to_send_buy_scene);
            } break;

            case Text:
            // Text, Default and any unlisted value share the generic insufficient-credit message.
            default: {
                tip = context.getString(R.string.livechat_no_money_to_send_msg);
            }break;
        }
        return tip;
    }

    /**
     * 将消息类型转换为对应的NoMoneyFunctionType
     */
    public static NoMoneyFunctionType toNoMoneyFunctionType(MessageType messageType){
        // Starts at Default, so Video or Warning becomes Default, and getNoMoneyTip then shows the
        // generic message.
        NoMoneyFunctionType functionType = NoMoneyFunctionType.Default;
        switch (messageType){
            case Text: {
                functionType = NoMoneyFunctionType.Text;
            }break;

            case Emotion: {
                functionType = NoMoneyFunctionType.Emotion;
            }break;

            case Voice: {
                functionType = NoMoneyFunctionType.Voice;
            }break;

            case Photo: {
                // Photo maps to SendPhoto, never ViewPhoto.
                functionType = NoMoneyFunctionType.SendPhoto;
            }break;

            case MagicIcon: {
                functionType = NoMoneyFunctionType.MagicIcon;
            }break;
        }
        return functionType;
    }

    /**
     * 获取不支持对应类型消息发送错误提示
     */
    public static String getNotSupportedError(Context context, MessageType messageType){
        // Types without a case, such as Video and Warning, return an empty error string.
        String error = "";
        switch (messageType){
            case Text: {
                error = context.getString(R.string.livechat_text_notsupported_error);
            }break;

            case Emotion: {
                error = context.getString(R.string.livechat_emotion_notsupported_error);
            }break;

            case Voice: {
                error = context.getString(R.string.livechat_voice_notsupported_error);
            }break;

            case Photo: {
                error = context.getString(R.string.livechat_photo_notsupported_error);
            }break;

            case MagicIcon: {
                error = context.getString(R.string.livechat_magicIcon_notsupported_error);
            }break;
        }
        return error;
    }
}
