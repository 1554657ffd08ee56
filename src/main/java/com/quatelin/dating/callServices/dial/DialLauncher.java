/*
 * Chooses how a call is placed and opens the first screen of that flow. A new-day flag is worked
 * out from the guide preferences, and the login parameters decide whether the user may choose a
 * call method. When they may, info.dialType is set on the passed DialBean and
 * ChooseCallStep1Activity is opened with it and the flag. Otherwise OnlyOrderCallStep1Activity is
 * opened and dialType is left as it was.
 */
package com.quatelin.dating.callServices.dial;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.RequestJniLoveCall;

import java.util.Calendar;

public class DialLauncher {
    public void launch(Context context, DialBean info){

        GuidePreferences guidePreferences = new GuidePreferences(context);
        // isNewDay can become true only while the guide has not been marked used and has been
        // shown fewer than 3 times; if either check fails it stays false.
        boolean bShowGuide = !guidePreferences.isCallMethodGuideManUsed();
        boolean isNewDay = false;
        if (bShowGuide) {
            bShowGuide = guidePreferences.getCallMethodGuideShowTimes() < 3;
            if (bShowGuide) {
                // A stored date above -1 means the guide was shown before. Only the day-of-month
                // fields of that time and of now are compared, so the 5th against the 6th gives a
                // new day.
                if (guidePreferences.getCallMethodGuideShowDate() > -1) {
                    //已经展示过
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(guidePreferences.getCallMethodGuideShowDate());

                    Calendar current = Calendar.getInstance();
                    if (calendar.get(Calendar.DAY_OF_MONTH) != current.get(Calendar.DAY_OF_MONTH)){
                        //与当前不同天
                        isNewDay = true;
                    }
                }else{
                    isNewDay = true;
                }
            }
        }

        boolean needShowChoose = false;

        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        // All four checks must pass, including a non-empty manid and isCallBtnPriv, for the choose
        // screen to open.
        if(loginParam != null
        && loginParam.item != null
        && !TextUtils.isEmpty(loginParam.item.manid)
        && loginParam.item.isCallBtnPriv){
            needShowChoose = true;

        }

        if(needShowChoose){
            // On a new day CallTheCenter is forced. Otherwise a last-used BtnCall gives
            // CenterCallMe, an old call service gives CallTheCenter, and every other case gives
            // CenterCallMe.
            if(isNewDay){
                info.dialType = DialBean.DialType.CallTheCenter;
            }else{
                if(info.callLastUsed == RequestJniLoveCall.CallLastUsedStatus.BtnCall){
                    info.dialType = DialBean.DialType.CenterCallMe;
                }else if(info.isCallServiceOld){
                    info.dialType = DialBean.DialType.CallTheCenter;
                }else{
                    info.dialType = DialBean.DialType.CenterCallMe;
                }
            }

            ChooseCallStep1Activity.launch(context, info, isNewDay);

        }else{
            OnlyOrderCallStep1Activity.launch(context, info);
        }

    }
}
