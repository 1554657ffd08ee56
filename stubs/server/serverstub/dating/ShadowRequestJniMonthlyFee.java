/*
 * Robolectric runs this in place of the real method, answering from the in-process Backend member.
 */
package serverstub.dating;

import com.quatelin.request.OnQueryMemberTypeCallback;
import com.quatelin.request.RequestJniMonthlyFee;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;

/**
 * Stand-in for the native membership (monthly fee) call: the member's type from the back end's member data.
 */
@Implements(RequestJniMonthlyFee.class)
public class ShadowRequestJniMonthlyFee {

	@Implementation
	protected static long QueryMemberType(OnQueryMemberTypeCallback callback) {
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnQueryMemberType(false, Backend.ERR_NO_SESSION, Dating.noSession(), 0));
		}
		RequestJniMonthlyFee.MemberType type = member.memberType == null ? RequestJniMonthlyFee.MemberType.NORMAL_MEMBER
				: RequestJniMonthlyFee.MemberType.valueOf(member.memberType);
		return Dating.answer(() -> callback.OnQueryMemberType(true, Dating.OK, "", type.ordinal()));
	}
}
