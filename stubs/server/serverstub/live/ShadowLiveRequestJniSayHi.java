package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP;

import com.quatelin.livemodule.httprequest.OnGetSayHiResourceConfigCallback;
import com.quatelin.livemodule.httprequest.OnSendSayHiCallback;
import com.quatelin.livemodule.httprequest.RequestJniSayHi;
import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;
import com.quatelin.livemodule.httprequest.item.SayHiTextItem;
import com.quatelin.livemodule.httprequest.item.SayHiThemeItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for say-hi: the themes and texts of the data file, and a say-hi sent on one of each, stored with the
 * member's letters and paid as a letter (stamps first, then credits).
 */
@Implements(RequestJniSayHi.class)
public class ShadowLiveRequestJniSayHi {

	@Implementation
	protected static long GetSayHiResourceConfig(OnGetSayHiResourceConfigCallback callback) {
		LiveState state = LiveState.get();
		List<SayHiThemeItem> themes = new ArrayList<>();
		for (LiveState.SayHiTheme theme : state.data.sayHiThemes) {
			themes.add(new SayHiThemeItem(theme.themeId, theme.themeName, theme.themeImg));
		}
		List<SayHiTextItem> texts = new ArrayList<>();
		for (LiveState.SayHiText text : state.data.sayHiTexts) {
			texts.add(new SayHiTextItem(text.textId, text.text));
		}
		SayHiResourceConfigItem item = new SayHiResourceConfigItem(themes.toArray(new SayHiThemeItem[0]), texts.toArray(new SayHiTextItem[0]));
		return LiveState.answer(() -> callback.onGetSayHiResourceConfig(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long SendSayHi(String anchorId, String themeId, String textId, OnSendSayHiCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onSendSayHi(false, LiveState.expired(), LiveState.noSession(), ""));
		}
		LiveState.Broadcaster anchor = state.broadcaster(anchorId);
		if (anchor == null) {
			return LiveState.answer(() -> callback.onSendSayHi(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), ""));
		}
		LiveState.SayHiTheme theme = null;
		for (LiveState.SayHiTheme one : state.data.sayHiThemes) {
			if (one.themeId.equals(themeId)) {
				theme = one;
			}
		}
		LiveState.SayHiText text = null;
		for (LiveState.SayHiText one : state.data.sayHiTexts) {
			if (one.textId.equals(textId)) {
				text = one;
			}
		}
		if (theme == null || text == null) {
			return LiveState.answer(() -> callback.onSendSayHi(false, LiveState.err(HTTP_LCC_ERR_FAIL), "Please choose a card and a greeting.", ""));
		}
		boolean paid = state.chargeStamps(state.price("letterStamp"), "Say Hi", anchor.id)
				|| state.chargeCredits(state.price("letterCredit"), "Say Hi", anchor.id);
		if (!paid) {
			return LiveState.answer(() -> callback.onSendSayHi(false, LiveState.err(HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP),
					"You do not have enough credits or stamps.", ""));
		}
		LiveState.Letter letter = new LiveState.Letter();
		letter.id = state.newId("SH");
		letter.anchorId = anchor.id;
		letter.content = text.text;
		letter.sayHiThemeId = theme.themeId;
		letter.fromMember = true;
		letter.read = true;
		letter.time = LiveState.now();
		account.letters.add(letter);
		String sayHiId = letter.id;
		return LiveState.answer(() -> callback.onSendSayHi(true, LiveState.ok(), "", sayHiId));
	}
}
