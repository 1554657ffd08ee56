/*
 * Declares an empty final class in this package, with no members.
 */
package com.quatelin.livemodule.liveshow.liveroom;

public final class LiveRoomRequestConstants {
}
